/*
 * Shows the recharge page in a WebView inside the pay flow, addressed by the account phone from
 * SdkConfig, and closes itself through the fragment listener that BaseFragment holds. The back
 * button first calls ApiClient.getAccountInfo. It hides the page once that request answers,
 * whether it succeeds or fails, so the page always closes and the pay page beneath it shows again.
 */
package com.lorretra.xysdk.pay;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.callback.RequestCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.SdkConfig;
import com.lorretra.xysdk.tools.ResourceUtils;

/**
 * The backend's XY-coin recharge page for the account. Going back reloads the account first, so
 * the pay page below shows the new balance.
 */
public class RechargeFragment extends BaseFragment {

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected int layoutId() {
        // The layout is looked up by name in the host app and has to contain views named web_view
        // and btn_back, which initView finds.
        return ResourceUtils.getLayId(context, "xy_fragment_recharge");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view) {
        WebView webView = (WebView) view.findViewById(ResourceUtils.getWidgetId(context, "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Uri.encode escapes the phone, so a value such as "+86 138" reaches the query as
        // "%2B86%20138".
        webView.loadUrl(SdkConfig.serverUrl + "/recharge?phone=" + Uri.encode(SdkConfig.accountPhone));

        view.findViewById(ResourceUtils.getWidgetId(context, "btn_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getAccountInfo(new RequestCallback<AccountResultBean>() {
                    @Override
                    public void onSuccess(AccountResultBean result) {
                        hide();
                    }

                    @Override
                    public void onFailure(int errorType, String message) {
                        // Failure closes the page too, so a backend error never keeps the user on
                        // it.
                        hide();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String logTag() {
        return RechargeFragment.class.getName();
    }

    private void hide() {
        // The page may already be closed by the system back while the account loads.
        if (getActivity() == null) {
            return;
        }
        // runOnUiThread runs the fragment change on the UI thread, whichever thread the callback
        // answers on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragmentChangeListener.onFragmentHide(RechargeFragment.this);
            }
        });
    }
}
