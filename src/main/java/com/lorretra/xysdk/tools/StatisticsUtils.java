/*
 * Forwards a page click event to ApiClient.sendStatistics, with page, event and extra unchanged.
 */
package com.lorretra.xysdk.tools;

import android.content.Context;

import com.lorretra.xysdk.core.ApiClient;

public class StatisticsUtils {

    /**
     * Sends a click on a page to the backend without waiting for it.
     */
    public static void clickStatistics(Context context, String page, String event, String extra) {
        ApiClient.sendStatistics(page, event, extra);
    }
}
