/*
 * Shows a web pay page as a fragment laid over the activity's content, outside any page stack.
 * newInstance adds the fragment directly, close removes it, and then the listener learns the
 * outcome. Its WebViewClient checks each address the page navigates to. It then ends the page as
 * paid, hands the address to another app, or loads it in place.
 */
package com.lorretra.xysdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorretra.xysdk.bean.WebPayConfig;
import com.lorretra.xysdk.callback.PayResultListener;
import com.lorretra.xysdk.tools.ResourceUtils;

/**
 * A web pay page over the activity's content. Reaching the config's return address means paid;
 * a wallet app's address is handed on to that app; closing it means not paid.
 */
public class PayWebFragment extends BaseFragment {
    private String url;
    private WebPayConfig webPayConfig;
    private PayResultListener listener;

    /**
     * payCode is the backend's result code that asked for this page.
     */
    public static PayWebFragment newInstance(Activity activity, int payCode, String url, WebPayConfig webPayConfig) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putSerializable("config", webPayConfig);
        PayWebFragment fragment = new PayWebFragment();
        fragment.setArguments(args);
        // The fragment commits itself, so callers get back a page that is already scheduled and
        // only need to set the listener.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        return fragment;
    }

    public void setListener(PayResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void getParameter(Bundle bundle) {
        url = bundle.getString("url");
        webPayConfig = (WebPayConfig) bundle.getSerializable("config");
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_pay_web");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view) {
        WebView webView = (WebView) view.findViewById(ResourceUtils.getWidgetId(context, "web_view"));
        // JavaScript is turned on for the loaded pay pages, which is why the lint warning is
        // suppressed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(webPayConfig.getReturnUrl())) {
                    // The page is removed before the listener runs, so a listener that finishes
                    // the activity finds the page already gone.
                    close();
                    listener.onSuccess();
                    return true;
                }
                if (!url.startsWith("http")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Returning false lets the WebView load ordinary web addresses itself.
                return false;
            }
        });
        webView.loadUrl(url);

        view.findViewById(ResourceUtils.getWidgetId(context, "btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the page by hand counts as not paid.
                close();
                listener.onFailure();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String logTag() {
        return PayWebFragment.class.getName();
    }

    private void close() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
