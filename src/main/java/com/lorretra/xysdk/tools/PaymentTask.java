/*
 * Wraps ApiClient.pay for one payment and turns its answer into a single Message on the given
 * Handler, so the outcome is handled on that handler's thread.
 */
package com.lorretra.xysdk.tools;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.callback.RequestCallback;
import com.lorretra.xysdk.core.ApiClient;

/**
 * Asks the backend to pay and hands the handler one Message: what is the backend's result code,
 * obj its data as text (a page address, a charge, {"orderno":…}) or else its message.
 */
public class PaymentTask {
    private final Handler handler;

    public PaymentTask(Handler handler) {
        this.handler = handler;
    }

    public void doPay(int payMode, PaymentInfo paymentInfo, String couponId) {
        ApiClient.pay(payMode, paymentInfo, couponId, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                String data = ApiClient.getText(result, "data");
                // isEmpty covers both a null and an empty data field:
                // {"rc":0,"data":"","msg":"ok"} sends obj "ok".
                if (TextUtils.isEmpty(data)) {
                    data = ApiClient.getText(result, "msg");
                }
                handler.obtainMessage(result.get("rc").getAsInt(), data).sendToTarget();
            }

            @Override
            public void onFailure(int errorType, String message) {
                // On failure, what is ApiClient's error type rather than an rc, and obj is its
                // message.
                handler.obtainMessage(errorType, message).sendToTarget();
            }
        });
    }
}
