/*
 * Shows the outcome of one payment. newInstance packs the values into the arguments, getParameter
 * reads them back in onCreate, and initView writes them into the layout's text views. Because the
 * values live in the arguments, a re-created fragment shows the same values. The close button
 * hands the page back to the FragmentChangeListener.
 */
package com.lorretra.xysdk.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.util.StringUtils;

/**
 * The result of a payment: its channel, the value paid, the role and the product.
 */
public class PayResultFragment extends BaseFragment {
    private int type;
    private int payMode;
    private String payValue;
    private String roleNameKey;
    private String productNameKey;
    private String roleNameValue;
    private String productNameValue;

    /**
     * type 1: paid.
     */
    public static PayResultFragment newInstance(int type, int payMode, String payValue, String roleNameKey, String productNameKey,
                                                String roleNameValue, String productNameValue) {
        // These keys must match the ones read in getParameter.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("payMode", payMode);
        args.putString("payValue", payValue);
        args.putString("roleNameKey", roleNameKey);
        args.putString("productNameKey", productNameKey);
        args.putString("roleNameValue", roleNameValue);
        args.putString("productNameValue", productNameValue);
        PayResultFragment fragment = new PayResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle bundle) {
        type = bundle.getInt("type");
        payMode = bundle.getInt("payMode");
        payValue = bundle.getString("payValue");
        roleNameKey = bundle.getString("roleNameKey");
        productNameKey = bundle.getString("productNameKey");
        roleNameValue = bundle.getString("roleNameValue");
        productNameValue = bundle.getString("productNameValue");
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_pay_result");
    }

    @Override
    protected void initView(View view) {
        // Any type other than 1 shows the failure text.
        setText(view, "tv_result", StringUtils.getString(context, type == 1 ? "xy_pay_success" : "xy_pay_fail"));
        // payMode picks a string by name, so payMode 2 reads xy_pay_mode_2; every mode used needs
        // such a string.
        setText(view, "tv_pay_mode", StringUtils.getString(context, "xy_pay_mode_" + payMode));
        setText(view, "tv_pay_value", payValue);
        // A key "Role" with value "Swordsman" shows as "Role: Swordsman"; a null part prints as
        // "null".
        setText(view, "tv_role", roleNameKey + ": " + roleNameValue);
        setText(view, "tv_product", productNameKey + ": " + productNameValue);
        view.findViewById(ResourceUtils.getWidgetId(context, "btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs fragmentChangeListener set by whoever shows this page.
                fragmentChangeListener.onFragmentHide(PayResultFragment.this);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String logTag() {
        return PayResultFragment.class.getName();
    }

    /**
     * Finds each view by its resource name; the name must refer to a TextView in the layout.
     */
    private void setText(View view, String id, String text) {
        ((TextView) view.findViewById(ResourceUtils.getWidgetId(context, id))).setText(text);
    }
}
