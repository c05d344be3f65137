/*
 * Builds explicit intents for the two outside pay pages: a payment activity reached by class name,
 * and PayWebActivity with a page address and a WebPayConfig.
 */
package com.lorretra.xysdk.util;

import android.content.Context;
import android.content.Intent;

import com.lorretra.xysdk.bean.WebPayConfig;
import com.lorretra.xysdk.pay.PayWebActivity;

/**
 * Intents of the pages that pay outside the pay page. Each answers its result as the extra
 * "pay_result": success, fail, cancel or invalid.
 */
public class IntentUtils {
    public static final String PING_PP_ACTIVITY = "com.pingplusplus.android.PaymentActivity";
    public static final String EXTRA_CHARGE = PING_PP_ACTIVITY + ".CHARGE";

    /**
     * The payment app's activity, named by class name so that no payment library is compiled in.
     */
    public static Intent getPingPPIntent(Context context, String charge) {
        Intent intent = new Intent();
        // The package is the host app's own, so the activity has to be declared in that app's
        // manifest for the intent to start.
        intent.setClassName(context.getPackageName(), PING_PP_ACTIVITY);
        intent.putExtra(EXTRA_CHARGE, charge);
        return intent;
    }

    public static Intent getH5ChargeWebIntent(Context context, String url, WebPayConfig webPayConfig) {
        Intent intent = new Intent(context, PayWebActivity.class);
        // The keys are PayWebActivity's own constants, so both sides read the same names.
        intent.putExtra(PayWebActivity.EXTRA_URL, url);
        intent.putExtra(PayWebActivity.EXTRA_CONFIG, webPayConfig);
        return intent;
    }
}
