/*
 * Hosts PayWebFragment for an H5 payment. The url and config come from the intent extras, and the
 * fragment's outcome ends the activity. The result code is always RESULT_OK, so a caller must read
 * the "pay_result" extra to tell success from cancel.
 */
package com.lorretra.xysdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorretra.xysdk.bean.WebPayConfig;
import com.lorretra.xysdk.callback.PayResultListener;

/**
 * The SDK's own web pay page for an H5 charge. It finishes with RESULT_OK and "pay_result" success
 * once the page reaches the return address, or cancel when it is closed.
 */
public class PayWebActivity extends Activity implements PayResultListener {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_CONFIG = "web_pay_config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // newInstance already adds the fragment, and its commit runs later on the main thread, so
        // the listener is in place before the page loads.
        PayWebFragment.newInstance(this, 1989, intent.getStringExtra(EXTRA_URL),
                (WebPayConfig) intent.getSerializableExtra(EXTRA_CONFIG)).setListener(this);
    }

    @Override
    public void onSuccess() {
        finishWithResult("success");
    }

    @Override
    public void onFailure() {
        finishWithResult("cancel");
    }

    private void finishWithResult(String result) {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
