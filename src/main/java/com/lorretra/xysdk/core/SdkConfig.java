/*
 * Holds static settings that the pay pages and ApiClient read at the time of each request, so all
 * of them must be set before PayActivity starts.
 */
package com.lorretra.xysdk.core;

import android.app.Activity;

import com.lorretra.xysdk.bean.AppListBean;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.bean.WebPayConfig;
import com.lorretra.xysdk.callback.PayCallbackListener;

/**
 * Settings the game sets before it starts PayActivity.
 */
public class SdkConfig {
    public static Activity gameActivity;
    public static PaymentInfo paymentInfo;
    public static AppListBean.AppInfo appInfo;
    public static String accountPhone = "";
    public static boolean xybEnabled = true;
    public static boolean couponsEnabled = true;
    /**
     * If left null, the coupon request sends an empty channel.
     */
    public static String couponChannel;
    public static WebPayConfig webPayConfig;
    public static PayCallbackListener payCallbackListener;
    /**
     * The backend's address, such as "https://host:port", without a trailing slash.
     */
    public static String serverUrl;
}
