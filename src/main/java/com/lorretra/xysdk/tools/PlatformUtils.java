/*
 * Tells a phone from a larger screen by the device configuration.
 */
package com.lorretra.xysdk.tools;

import android.content.res.Resources;

public class PlatformUtils {

    /**
     * True on a phone-sized screen: its smallest width is under 600dp.
     */
    public static boolean platformIsPhone() {
        // Resources.getSystem gives the device-wide configuration, not one tied to the app's
        // context.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
    }
}
