/*
 * Shows short toasts centred on screen, from literal text or from a string resource name.
 */
package com.lorretra.xysdk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts in the middle of the screen.
 */
public class TipsUtils {

    public static void showCenterTips(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenterTipsById(Context context, String name) {
        // The name goes through StringUtils.getString, so it has to name an existing string
        // resource.
        showCenterTips(context, StringUtils.getString(context, name));
    }
}
