/*
 * Drives one in-game payment screen: it shows the balance and the product, lets the user pick
 * exactly one pay channel and possibly a coupon, works out the final price, and hands the order to
 * PaymentTask. Results come back through messageHandler, through the PayWebFragment listener,
 * through OrderPoller or through onActivityResult, and all of them end in onSuccess or onFailure.
 * The async account, coupon and rebate requests each hop to the game activity's UI thread and then
 * re-run the same refresh chain: selectOptimalCoupons, then updateCouponsContainer, then
 * updateCostContainer. payResultCode records the latest state and is reported to
 * SdkConfig.payCallbackListener when the view is destroyed.
 */
package com.lorretra.xysdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.callback.PayResultListener;
import com.lorretra.xysdk.callback.RequestCallback;
import com.lorretra.xysdk.core.AccountData;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.SdkConfig;
import com.lorretra.xysdk.tools.OrderPoller;
import com.lorretra.xysdk.tools.PayCache;
import com.lorretra.xysdk.tools.PaymentTask;
import com.lorretra.xysdk.tools.PlatformUtils;
import com.lorretra.xysdk.tools.ResourceUtils;
import com.lorretra.xysdk.tools.StatisticsUtils;
import com.lorretra.xysdk.ui.view.LoadingView;
import com.lorretra.xysdk.util.IntentUtils;
import com.lorretra.xysdk.util.StringUtils;
import com.lorretra.xysdk.util.TipsUtils;
import com.lorretra.xysdk.view.PayActionItemView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for coupon picks, for pay results from the web pay fragment and for
 * checks on the pay channel items. All amounts read from SdkConfig.paymentInfo and
 * AccountData.balance are treated as cents and divided by 100 only for display.
 */
public class PayFragment extends BaseFragment implements CouponSelector.CouponSelectListener, PayResultListener, PayActionItemView.ActionCheckedListener {

    // 未完成任何操作
    private int payResultCode = 204;

    private TextView arrowIcon;
    private LinearLayout xybContainer;
    private TextView accountText;
    private TextView backButton;
    private TextView titleText;
    private TextView amountText;
    private TextView productNameText;
    private LinearLayout couponsContainer;
    private LinearLayout reduceContainer;
    private TextView couponInfoText;
    private TextView reduceText;
    private TextView payValueText;
    private TextView remainingInfoText;
    private TextView rechargeButton;
    private TextView payButton;
    private LoadingView loadingView;
    /**
     * Built in initData and attached to couponsContainer only when updateCouponsContainer finds
     * usable coupons, so the row is not clickable otherwise.
     */
    private View.OnClickListener couponClickListener;

    /**
     * The three child fragments are created on first use and then reused, so later visits keep
     * their state apart from what is pushed into them again.
     */
    private CouponListFragment couponListFragment;
    private RechargeFragment rechargeFragment;
    private PayResultFragment payResultFragment;
    /**
     * Null means no coupon; onShowEnsureDialog then sends coupon id "0".
     */
    private CouponBaseBean selectedCoupon;
    /**
     * Kept in the same order as the positions given in initView, because onActionChecked uses the
     * position as an index into this list.
     */
    private List<PayActionItemView> payActionItems = new LinkedList<>();

    private TextView rebateText;
    private View internalRebateView;
    /**
     * A percentage of the full price: 85 means the user pays 85%. It stays 0 until
     * requestInternalRebate succeeds.
     */
    private double internalRebate = 0.0;

    /**
     * Rounds half-up to two decimals through the text from StringUtils.getUnsignedAmount, and maps
     * zero or negative input to 0. For example, if that text is "12.345" the result is 12.35.
     * Callers use it both on yuan values and on cent values.
     */
    public static double convertRate2Decimal(double value) {
        if (value == 0 || value < 0) {
            return 0;
        }

        String valueText = StringUtils.getUnsignedAmount(value);

        BigDecimal bigDecimal = new BigDecimal(valueText);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Same rounding as convertRate2Decimal but without the clamp to 0, so a negative value is not
     * turned into 0 here.
     */
    public static double convertRate2DecimalBeMinus(double value) {
        String valueText = StringUtils.getUnsignedAmount(value);

        BigDecimal bigDecimal = new BigDecimal(valueText);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static PayFragment newInstance() {
        Bundle args = new Bundle();
        PayFragment fragment = new PayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public double getInternalRebate() {
        // A custom app id turns the rebate off entirely, so every price and coupon calculation
        // that goes through this getter sees 0.
        if (!TextUtils.isEmpty(SdkConfig.paymentInfo.getCustomAppId())) {
            return 0;
        }

        return internalRebate;
    }

    /**
     * Converts the cent balance to yuan text. For example, a balance of 1234 becomes 12.34. A zero
     * or negative balance is shown as 0.
     */
    private String getAmount() {
        int amount = AccountData.balance;
        double shownAmount = 0;
        if (amount > 0) {
            shownAmount = amount / 100.0;
        }

        return StringUtils.getUnsignedAmount(shownAmount);
    }

    /**
     * Hides the low-balance hint and the recharge button first, so that only the balance branch
     * can bring them back.
     */
    private void checkRemainingSum() {
        remainingInfoText.setVisibility(View.GONE);
        rechargeButton.setVisibility(View.GONE);
        // The order amount is scaled by the rebate but not by a coupon, which matches
        // onShowEnsureDialog, since it never sends a coupon id for the balance mode. For example,
        // an amount of 1000 with rebate 80 needs a balance of at least 800 cents.
        if (isSelectXyPay()) {
            double orderAmount = SdkConfig.paymentInfo.getAmount();
            if (getInternalRebate() != 0) {
                orderAmount = orderAmount * (getInternalRebate() / 100.0);
            }

            if (AccountData.balance < orderAmount) {
                remainingInfoText.setVisibility(View.VISIBLE);
                rechargeButton.setVisibility(View.VISIBLE);
                payButton.setEnabled(false);
            } else {
                payButton.setEnabled(true);
            }
        } else {
            // Outside the balance mode this branch only turns the button on when some item is
            // checked, and leaves it unchanged otherwise.
            for (int i = 0; i < payActionItems.size(); i++) {
                if (payActionItems.get(i).isChecked()) {
                    payButton.setEnabled(true);
                    return;
                }
            }
        }
    }

    /**
     * Looks only at the first checked item and returns whether its pay mode is 0, the mode
     * initView gives to the pay_action_xyb item. It returns false when nothing is checked.
     */
    private boolean isSelectXyPay() {
        for (int i = 0; i < payActionItems.size(); i++) {
            if (payActionItems.get(i).isChecked()) {
                if (payActionItems.get(i).getPayMode() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Receives the outcome codes from PaymentTask. Every message first hides the loading view that
     * onShowEnsureDialog showed, then branches on msg.what.
     */
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingView.dismiss();
            switch (msg.what) {
                case 2003:
                    onSuccess();
                    break;

                case -18:
                    payResultCode = 205;
                    TipsUtils.showCenterTipsById(context, "xy_tips_unauthenticated_never_pay");
                    break;

                // msg.obj is expected to be JSON with an "orderno" field. If it cannot be parsed,
                // or the field is empty, the message is dropped without changing payResultCode.
                case 2030:
                    String result = "";
                    try {
                        JSONObject jsonObj = new JSONObject(String.valueOf(msg.obj));
                        result = jsonObj.getString("orderno");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(result)) {
                        return;
                    }

                    // 主动轮询订单支付结果
                    String customId = "";
                    // The poller is keyed by the custom app id when there is one, and otherwise by
                    // the SDK's own app id. This mirrors the custom app id checks used elsewhere
                    // in this class.
                    if (SdkConfig.paymentInfo == null || TextUtils.isEmpty(SdkConfig.paymentInfo.getCustomAppId())) {
                        customId = SdkConfig.appInfo.getAppid();
                    } else {
                        customId = SdkConfig.paymentInfo.getCustomAppId();
                    }

                    // A successful poll reaches the same onSuccess as every other path, and that
                    // method moves to the UI thread itself.
                    OrderPoller orderPoller = new OrderPoller(result, customId, true);
                    orderPoller.setListener(new OrderPoller.PollListener() {
                        @Override
                        public void onSuccess() {
                            PayFragment.this.onSuccess();
                        }

                        @Override
                        public void onTimeout() {
                        }
                    });

                    orderPoller.start();

                    break;

                case 2000:
                case 2001:
                    payResultCode = 203;
                    String payUrl = (String) msg.obj;
                    // The web pay fragment reports back through this fragment's PayResultListener
                    // methods, onSuccess and onFailure.
                    PayWebFragment.newInstance(getActivity(), msg.what, payUrl, SdkConfig.webPayConfig).setListener(PayFragment.this);
                    break;

                case 2002:
                    payResultCode = 203;
                    // The intent is built from the raw msg.obj before the JSON is checked. A
                    // non-empty "from" field shows it in a toast and returns without launching
                    // anything. If the field is missing, getString throws, the exception is
                    // logged, and the intent is still launched.
                    Intent intent = IntentUtils.getPingPPIntent(getContext(), (String) msg.obj);
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        final String from = "from:" + jsonObject.getString("from");
                        if (!TextUtils.isEmpty(jsonObject.getString("from"))) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), from, Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Request code 1 is the code that onActivityResult waits for.
                    startActivityForResult(intent, 1);
                    break;

                case 2029:
                    payResultCode = 205;

                    // Falls back to the generic network error text when the task supplied no
                    // message.
                    String errMsg = (String) msg.obj;
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = StringUtils.getString(context, "xy_tips_network_error");
                    }
                    TipsUtils.showCenterTips(context, errMsg);
                    break;

                case 1989:
                    payResultCode = 203;
                    Intent aliPayH5intent = IntentUtils.getH5ChargeWebIntent(context, (String) msg.obj, SdkConfig.webPayConfig);
                    // Uses request code 1 as well, so its result goes through the same
                    // onActivityResult branch as the intent above.
                    startActivityForResult(aliPayH5intent, 1);
                    break;
                case 3:
                    // Goes back by clicking the title-bar back button, which calls the activity's
                    // onBackPressed.
                    backButton.performClick();
                    break;
                case 3030:
                    payResultCode = 205;
                    TipsUtils.showCenterTipsById(context, "xy_tips_coupons_disable_try_later");
                    break;
                case 3001:
                    payResultCode = 205;
                    TipsUtils.showCenterTipsById(context, "xy_tips_network_error");
                    break;
                case 3002:
                    payResultCode = 205;
                    TipsUtils.showCenterTipsById(context, "xy_tips_pay_error_please_contact_service");
                    break;
                case 3003:
                    payResultCode = 205;
                    TipsUtils.showCenterTipsById(context, "xy_tips_pay_error_please_try_again");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected int layoutId() {
        return ResourceUtils.getLayId(context, "xy_fragment_pay_new");
    }

    /**
     * Binds the widgets by resource name through ResourceUtils and registers the pay channel
     * items. The positions are assigned consecutively in list order, so the pay_action_wechat item
     * gets position 0 when the balance item is dropped and position 1 when it is kept.
     */
    @Override
    protected void initView(View view) {
        arrowIcon = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "btn_arrow"));
        xybContainer = (LinearLayout) view.findViewById(ResourceUtils.getWidgetId(context, "ll_xyb"));
        accountText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_account"));
        backButton = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "btn_back"));
        titleText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_title"));
        amountText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_amount"));
        productNameText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_product_name"));
        couponsContainer = (LinearLayout) view.findViewById(ResourceUtils.getWidgetId(context, "container_coupons_info"));
        couponInfoText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_coupon_info"));
        reduceText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_reduce"));
        payValueText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_pay_value"));
        remainingInfoText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_remaining_info"));
        rechargeButton = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "btn_recharge"));
        payButton = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "btn_pay"));
        loadingView = (LoadingView) view.findViewById(ResourceUtils.getWidgetId(context, "loading_view"));
        rebateText = (TextView) view.findViewById(ResourceUtils.getWidgetId(context, "tv_rebate"));
        internalRebateView = view.findViewById(ResourceUtils.getWidgetId(context, "ll_internal_rebate"));
        reduceContainer = (LinearLayout) view.findViewById(ResourceUtils.getWidgetId(context, "ll_reduce"));
        boolean useXyb = true;
        // The balance mode is offered only when SdkConfig.xybEnabled is set and there is no custom
        // app id.
        if (!SdkConfig.xybEnabled || !TextUtils.isEmpty(SdkConfig.paymentInfo.getCustomAppId())) {
            useXyb = false;
        }

        int index = 0;
        if (useXyb) {
            PayActionItemView actionItem = (PayActionItemView) view.findViewById(ResourceUtils.getWidgetId(context, "pay_action_xyb"));
            actionItem.setPosition(index);
            actionItem.setPayMode(0);
            actionItem.setListener(this);
            payActionItems.add(actionItem);
            index++;
        } else {
            // Hides the balance item and also removes it from the grid, so that it takes no cell
            // there; the balance row container is hidden as well.
            view.findViewById(ResourceUtils.getWidgetId(context, "pay_action_xyb")).setVisibility(View.GONE);
            final GridLayout gridLayoutRoot = (GridLayout) view.findViewById(ResourceUtils.getWidgetId(context, "grid_layout"));

            gridLayoutRoot.removeView(view.findViewById(ResourceUtils.getWidgetId(context, "pay_action_xyb")));

            xybContainer.setVisibility(View.GONE);
        }

        // Pay modes set here: 4 for pay_action_wechat, 2 for pay_action_ali and 3 for
        // pay_action_wx_h5. Mode 0 belongs only to the balance item.
        PayActionItemView actionItem = (PayActionItemView) view.findViewById(ResourceUtils.getWidgetId(context, "pay_action_wechat"));
        actionItem.setPosition(index);
        actionItem.setPayMode(4);
        actionItem.setListener(this);
        payActionItems.add(actionItem);
        index++;

        actionItem = (PayActionItemView) view.findViewById(ResourceUtils.getWidgetId(context, "pay_action_ali"));
        actionItem.setPosition(index);
        actionItem.setListener(this);
        actionItem.setPayMode(2);
        payActionItems.add(actionItem);
        index++;


        actionItem = (PayActionItemView) view.findViewById(ResourceUtils.getWidgetId(context, "pay_action_wx_h5"));
        actionItem.setPosition(index);
        actionItem.setListener(this);
        actionItem.setPayMode(3);
        payActionItems.add(actionItem);
    }

    @Override
    protected void initData() {

        // Masks the middle of the phone number by keeping characters 0 to 2 and everything from
        // index 7 on. An 11-character number therefore shows 3 characters, four asterisks, then
        // its last 4 characters.
        if (!SdkConfig.accountPhone.trim().isEmpty()) {
            accountText.setText(SdkConfig.accountPhone.substring(0, 3) + "****" + SdkConfig.accountPhone.substring(7));
        }

        couponClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowCouponList();
            }
        };

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        titleText.setText(StringUtils.getString(getContext(), "xy_title_xy_pay"));
        amountText.setText(getAmount());
        productNameText.setText(SdkConfig.paymentInfo.getProductName());

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowRecharge();
            }
        });


        // The button starts disabled. Until the user checks an item, or until checkRemainingSum or
        // updateData runs, no payment can be started from here.
        payButton.setEnabled(false);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the order is sent, the button is locked for 2 seconds so that repeated
                // taps do not fire more orders. The delayed re-enable first checks that the view
                // still has a context.
                onShowEnsureDialog();
                payButton.setEnabled(false);
                payButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(payButton != null && payButton.getContext() != null) {
                            payButton.setEnabled(true);
                        }
                    }
                }, 2000);
            }
        });

        // init payChannel
        for (int i = 0; i < payActionItems.size(); i++) {
            if(PlatformUtils.platformIsPhone() && 3 == payActionItems.get(i).getPayMode()){
                payActionItems.get(i).setChecked(true);
            }
            else if(!PlatformUtils.platformIsPhone() && 4 == payActionItems.get(i).getPayMode()){
                payActionItems.get(i).setChecked(true);
            }
        }
    }

    /**
     * Runs the three requests only once per fragment, the first time both isPrepared and
     * isFirstLoad hold. The requests run in parallel, and each one refreshes its own part of the
     * UI when it completes.
     */
    @Override
    protected void loadData() {
        if (isPrepared && isFirstLoad) {
            requestAccount();
            requestCouponsData();
            requestInternalRebate();
            isFirstLoad = false;
        }
    }

    @Override
    protected String logTag() {
        return PayFragment.class.getName();
    }

    /**
     * Does nothing when no fragmentChangeListener is set. The recharge fragment shares this
     * fragment's listener so that it can switch screens itself.
     */
    private void onShowRecharge() {
        if (fragmentChangeListener != null) {
            if (rechargeFragment == null) {
                rechargeFragment = new RechargeFragment();
                rechargeFragment.setFragmentChangeListener(fragmentChangeListener);
            }

            fragmentChangeListener.onFragmentShow(rechargeFragment);
        }
    }

    /**
     * Passes -1 when no coupon is chosen. The price passed on is the rebated price truncated to
     * whole cents. For example, an amount of 999 with rebate 85 gives 849.15, which is passed as
     * 849.
     */
    private void onShowCouponList() {
        if (fragmentChangeListener != null) {
            int selectCouponId = -1;
            if (selectedCoupon == null) {
                selectCouponId = -1;
            } else {
                selectCouponId = selectedCoupon.getId();
            }


            double internalRebate = getInternalRebate();
            double price = SdkConfig.paymentInfo.getAmount();
            if (internalRebate > 0) {
                price = price * (getInternalRebate() / 100.0);
            }

            if (couponListFragment == null) {
                couponListFragment = new CouponListFragment(selectCouponId, (int) price);

                couponListFragment.setIndex(getIndex() + 1);
                couponListFragment.setProductPrice((int) price);
                couponListFragment.setFragmentChangeListener(fragmentChangeListener);
                couponListFragment.setSelectListener(this);
            } else {
                couponListFragment.setTicketId(selectCouponId);
                couponListFragment.setProductPrice((int) price);
                couponListFragment.updateData();
            }

            fragmentChangeListener.onFragmentShow(couponListFragment);
        }
    }

    /**
     * Flags the bill for reloading and shows the loading view before starting the task. The
     * loading view is hidden again when messageHandler receives the result.
     */
    private void onShowEnsureDialog() {
        AccountData.setReloadBill(true);
        loadingView.showLoading();

        PayActionItemView checkedActionItem = null;
        for (int i = 0; i < payActionItems.size(); i++) {
            if (payActionItems.get(i).isChecked()) {
                checkedActionItem = payActionItems.get(i);
                break;
            }
        }

        StatisticsUtils.clickStatistics(getContext(), "pay", "14", "");

        PaymentTask paymentTask = new PaymentTask(messageHandler);
        // Coupons are never sent with the balance mode (pay mode 0), and "0" stands for no coupon.
        String couponID = "0";
        if (selectedCoupon != null && checkedActionItem.getPayMode() != 0) {
            couponID = String.valueOf(selectedCoupon.getId());
        }
        paymentTask.doPay(checkedActionItem.getPayMode(), SdkConfig.paymentInfo, couponID);
    }

    /**
     * The result fragment is built only once, using the pay value text that is on screen at that
     * moment. Without a listener the activity is finished instead.
     */
    private void onShowPayResultFragment() {
        if (fragmentChangeListener != null) {
            if (payResultFragment == null) {
                PayActionItemView checkedActionItem = null;
                for (int i = 0; i < payActionItems.size(); i++) {
                    if (payActionItems.get(i).isChecked()) {
                        checkedActionItem = payActionItems.get(i);
                        break;
                    }
                }

                String payValue = payValueText.getText().toString();
                String roleNameKey = StringUtils.getString(context, "xy_role_name");
                String productNameKey = StringUtils.getString(context, "xy_product_name");
                String roleNameValue = SdkConfig.paymentInfo.getRoleName();
                String productNameValue = SdkConfig.paymentInfo.getProductName();
                payResultFragment = PayResultFragment.newInstance(
                        1,
                        checkedActionItem.getPayMode(),
                        payValue,
                        roleNameKey,
                        productNameKey,
                        roleNameValue,
                        productNameValue);
                payResultFragment.setIndex(getIndex() + 1);
                payResultFragment.setFragmentChangeListener(fragmentChangeListener);
            }

            fragmentChangeListener.onFragmentShow(payResultFragment);
        } else {
            getActivity().finish();
        }
        // Set after the screen change; updateData sees 202 and removes this fragment the next time
        // it runs.
        payResultCode = 202;

    }

    /**
     * Fetches the account only when AccountData reports that an update is needed. On success it
     * re-reads AccountData.balance through getAmount on the UI thread.
     */
    private void requestAccount() {
        if (AccountData.needUpdateAccount()) {
            ApiClient.getAccountInfo(new RequestCallback<AccountResultBean>() {
                @Override
                public void onSuccess(AccountResultBean result) {
                    SdkConfig.gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            amountText.setText(getAmount());

                        }
                    });

                }

                @Override
                public void onFailure(int errorType, String message) {
                    SdkConfig.gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }
    }

    /**
     * Public so that it can be re-run from outside. The field is written on the callback thread,
     * and the UI work is then posted to the game activity.
     */
    public void requestInternalRebate() {
        ApiClient.getInternalRebate(new RequestCallback<Double>() {
            @Override
            public void onFailure(int errorType, String message) {
                super.onFailure(errorType, message);
            }

            @Override
            public void onSuccess(Double result) {
                super.onSuccess(result);
                internalRebate = result;

                SdkConfig.gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A positive rebate shows the rebate label and re-runs the coupon choice,
                        // because selectOptimalCoupons judges coupons against the rebated price.
                        // The label shows the percentage divided by 10, so 85 appears as 8.5折.
                        if (getInternalRebate() > 0) {
                            rebateText.setVisibility(View.VISIBLE);
                            internalRebateView.setVisibility(View.VISIBLE);

                            selectOptimalCoupons();
                            updateCouponsContainer();
                            updateCostContainer();
                            updateData();
                            rebateText.setText(getInternalRebate() / 10.0 + "折");
                        } else {
                            rebateText.setVisibility(View.GONE);
                            internalRebateView.setVisibility(View.GONE);

                        }
                    }
                });
            }
        });
    }

    /**
     * A null coupon list means the coupons have not been fetched yet. In that case the loading
     * view is shown and they are synced; otherwise the cached list is used at once.
     */
    private void requestCouponsData() {
        if (AccountData.getCouponsList() == null) {
            loadingView.showLoading();
            syncCouponsData();
        } else {
            selectOptimalCoupons();
            updateCouponsContainer();
            updateCostContainer();
        }
    }

    /**
     * Guards against starting a second coupon request while one is in flight. Both callbacks clear
     * it before they hop to the UI thread.
     */
    boolean couponsSyncing = false;

    private void syncCouponsData() {
        if (couponsSyncing) {
            return;
        }

        couponsSyncing = true;
        ApiClient.getCoupons(0, SdkConfig.couponChannel, new RequestCallback<CouponOwnedInfo>() {
            @Override
            public void onSuccess(CouponOwnedInfo result) {
                couponsSyncing = false;
                SdkConfig.gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.dismiss();
                        selectOptimalCoupons();
                        updateCouponsContainer();
                        updateCostContainer();
                    }
                });
            }

            // Failure also re-runs the refresh chain, so the screen reflects whatever coupon list
            // AccountData holds at that point.
            @Override
            public void onFailure(int errorType, String message) {
                couponsSyncing = false;
                SdkConfig.gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.dismiss();
                        selectOptimalCoupons();
                        updateCouponsContainer();
                        updateCostContainer();
                    }
                });
            }
        });
    }

    private void selectOptimalCoupons() {

        new Throwable().printStackTrace();

        // Coupons are off when couponsEnabled is false or there is a custom app id, and the
        // selection is cleared in both cases.
        if (!SdkConfig.couponsEnabled || !TextUtils.isEmpty(SdkConfig.paymentInfo.getCustomAppId())) {
            selectedCoupon = null;
            return;
        }

        List<CouponBaseBean> couponList = getValidCoupon();
        if (couponList == null || couponList.isEmpty()) {
            selectedCoupon = null;
            return;
        }

        // Coupons are judged against the rebated price, truncated to whole cents.
        double internalRebate = getInternalRebate();
        int price = SdkConfig.paymentInfo.getAmount();
        if (internalRebate > 0) {
            price = (int) (price * (getInternalRebate() / 100.0));
        }

        int selectedDiscountIndex = -1;
        int selectedDiscount = 100;
        int selectedReductionIndex = -1;
        int selectedReduction = 0;

        int size = couponList.size();
        CouponBaseBean couponBean = null;
        // Picks the discount coupon with the lowest rate, and keeps the first one on a tie because
        // the comparison is strict. It also picks the reduction coupon with the largest cut among
        // those whose threshold (overamount) is at most the price. A discount coupon needs a rate
        // below 100 to be picked at all.
        for (int i = 0; i < size; i++) {
            couponBean = couponList.get(i);
            if (couponBean.getLocktime() > System.currentTimeMillis() / 1000) {
                continue;
            }

            if (CouponBaseBean.CATEGORY_DISCOUNT.equals(couponBean.getCategory())) {
                if (couponBean.getRate() < selectedDiscount) {
                    selectedDiscount = couponBean.getRate();
                    selectedDiscountIndex = i;
                }
            } else if (CouponBaseBean.CATEGORY_REDUCTION.equals(couponBean.getCategory())) {
                if (price < couponBean.getOveramount()) {
                    // 不满足优惠金额
                    continue;
                }

                if (couponBean.getReduceamount() > selectedReduction) {
                    selectedReduction = couponBean.getReduceamount();
                    selectedReductionIndex = i;
                }
            }
        }

        if (selectedDiscountIndex < 0 && selectedReductionIndex < 0) {
            selectedCoupon = null;
            return;
        }

        if (selectedDiscountIndex >= 0 && selectedReductionIndex < 0) {
            selectedCoupon = couponList.get(selectedDiscountIndex);
        } else if (selectedDiscountIndex < 0 && selectedReductionIndex >= 0) {
            selectedCoupon = couponList.get(selectedReductionIndex);
        } else {
            // Compares the cents saved by each kind of coupon, and a tie goes to the reduction
            // coupon. For example, with price 10000, rate 90 saves 1000; a reduction of 1500 beats
            // it, while a reduction of 800 does not.
            if (price * (100 - selectedDiscount) / 100.0 > selectedReduction) {
                selectedCoupon = couponList.get(selectedDiscountIndex);
            } else {
                selectedCoupon = couponList.get(selectedReductionIndex);
            }
        }
    }

    /**
     * Removes locked coupons in place from the list object that AccountData.getCouponsList
     * returns, then returns that same object.
     */
    private List<CouponBaseBean> getValidCoupon() {
        List<CouponBaseBean> list = AccountData.getCouponsList();
        removeFreezeCoupon(list);

        return list;
    }

    @SuppressLint("SetTextI18n")
    private void updateCouponsContainer() {
        // Called from async callbacks; getResources needs the fragment attached, so nothing is
        // done once it is detached.
        if (!this.isAdded()) {
            return;
        }

        // First resets the row to gray, with no click action and no arrow. Only the branch with
        // usable coupons makes it active again.
        int alertColorId = ResourceUtils.getColorID(this.context, "xysdk_title_color");
        int grayColorId = ResourceUtils.getColorID(this.context, "xy_gray");
        couponInfoText.setTextColor(getResources().getColor(grayColorId));
        couponsContainer.setOnClickListener(null);
        arrowIcon.setVisibility(View.GONE);
        if (isSelectXyPay() || !SdkConfig.couponsEnabled || !TextUtils.isEmpty(SdkConfig.paymentInfo.getCustomAppId())) {
            couponInfoText.setText(StringUtils.getString(context, "xy_tips_currently_unavailable"));
            return;
        }

        List<CouponBaseBean> couponList = getValidCoupon();
        if (couponList == null || couponList.isEmpty()) {
            couponInfoText.setText(StringUtils.getString(context, "xy_tips_no_coupons"));
            return;
        }

        couponsContainer.setOnClickListener(couponClickListener);
        arrowIcon.setVisibility(View.VISIBLE);
        if (selectedCoupon != null) {
            couponInfoText.setTextColor(getResources().getColor(alertColorId));
            if (CouponBaseBean.CATEGORY_DISCOUNT.equals(selectedCoupon.getCategory())) {
                String discount = String.valueOf(selectedCoupon.getRate());
                // The rate is shown as a one-decimal 折 value. For example, a rate of 85 shows
                // 8.5折, and a single-digit rate of 5 shows 0.5折.
                if (discount.length() == 1) {
                    couponInfoText.setText("已使用0." + discount + "折券");
                } else {
                    couponInfoText.setText("已使用" + discount.substring(0, 1) + "." + discount.substring(1, 2) + "折券");
                }
            } else if (CouponBaseBean.CATEGORY_REDUCTION.equals(selectedCoupon.getCategory())) {
                // When overamount is 0, the amount is read from getMreduceamount rather than
                // getReduceamount. With the pattern "0.##" an amount of 1500 is shown as 15.
                if (selectedCoupon.getOveramount() == 0) {
                    double reduceAmount = selectedCoupon.getMreduceamount();
                    reduceAmount = reduceAmount / 100.0;
                    DecimalFormat df = new DecimalFormat("0.##");
                    String greenCoupon = df.format(reduceAmount);
                    couponInfoText.setText("已使用" + greenCoupon + "元可拆分代金券");
                } else {
                    // A threshold coupon with overamount 10000 and reduceamount 1500 is shown as
                    // 已使用满100减15.
                    double reduce = selectedCoupon.getReduceamount();
                    reduce = reduce / 100.0;

                    double fullAmount = selectedCoupon.getOveramount();
                    fullAmount = fullAmount / 100.0;

                    DecimalFormat decimalFormat = new DecimalFormat("0.##");
                    String strReduce = decimalFormat.format(reduce);
                    String strFullAmount = decimalFormat.format(fullAmount);
                    couponInfoText.setText("已使用满" + strFullAmount + "减" + strReduce);
                }
            }
        } else {
            couponInfoText.setText(StringUtils.getString(context, "xy_tips_no_use_coupon"));
        }
    }

    private void removeFreezeCoupon(List<CouponBaseBean> cList) {
        // Drops the coupons whose locktime, in seconds, is still ahead.
        if (cList == null) {
            return;
        }
        Iterator<CouponBaseBean> iterator = cList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getLocktime() > System.currentTimeMillis() / 1000) {
                iterator.remove();
            }
        }
    }


    /**
     * Writes the final pay value and the total saving in yuan. The rebate saving (discountPrice)
     * is added to any coupon saving, so the reduce row shows both together.
     */
    @SuppressLint("SetTextI18n")
    private void updateCostContainer() {
        if (!this.isAdded()) {
            return;
        }

        int amount = SdkConfig.paymentInfo.getAmount();
        // With no coupon, or in the balance mode, the reduce row is hidden and only the rebated
        // price is shown, rounded up to a whole cent. For example, an amount of 999 with rebate 85
        // gives 849.15, which rounds up to 850 and is shown as 8.5.
        if (selectedCoupon == null || isSelectXyPay()) {
            if (getInternalRebate() == 0) {
                reduceContainer.setVisibility(View.GONE);
                double price = amount;

                payValueText.setText(StringUtils.getString(context, "xy_prefix_rmb_symbol") + String.valueOf(convertRate2Decimal(price / 100.0)));
            } else {
                double price = amount * (getInternalRebate() / 100.0);
                price = Math.ceil(price);
                reduceContainer.setVisibility(View.GONE);
                payValueText.setText(StringUtils.getString(context, "xy_prefix_rmb_symbol") + String.valueOf(convertRate2Decimal(price / 100.0)));
            }
            return;
        }

        reduceContainer.setVisibility(View.VISIBLE);

        double discountPrice = 0;

        double price = amount;
        // For example, an amount of 999 with rebate 85 gives price 850 and discountPrice 1.49.
        if (getInternalRebate() > 0) {
            price = Math.ceil(amount * (getInternalRebate() / 100.0));
            discountPrice = (amount - price) / 100.0;
        }

        if (selectedCoupon != null) {
            if (CouponBaseBean.CATEGORY_DISCOUNT.equals(selectedCoupon.getCategory())) {
                double priceFinal;

                double rate = selectedCoupon.getRate();
                // Applies the rate in cents and rounds to two decimals. For example, price 850
                // with rate 90 gives 765.0, so ¥7.65 is shown. The saving is then 0.85 plus the
                // rebate saving of 1.49, shown as -2.34.
                priceFinal = convertRate2Decimal(price * rate / 100);

                payValueText.setText(StringUtils.getString(context, "xy_prefix_rmb_symbol") + String.valueOf(convertRate2Decimal(priceFinal / 100.0)));

                double discount = (price - priceFinal) / 100.0;
                discount += discountPrice;
                reduceText.setText("-" + convertRate2DecimalBeMinus(discount));

            } else if (CouponBaseBean.CATEGORY_REDUCTION.equals(selectedCoupon.getCategory())) {
                double priceFinal;

                // A cut at or above the price gives a value that convertRate2Decimal clamps to 0.
                // In that case the saving shown is the whole rebated price plus the rebate saving.
                // For example, price 850 with a cut of 1000 shows a saving of -9.99.
                priceFinal = price - selectedCoupon.getReduceamount();
                priceFinal = convertRate2Decimal(priceFinal / 100.0);

                payValueText.setText(StringUtils.getString(context, "xy_prefix_rmb_symbol") + String.valueOf(priceFinal));
                if (selectedCoupon.getReduceamount() >= price) {
                    discountPrice += price / 100.0;
                    discountPrice = convertRate2Decimal(discountPrice);
                    reduceText.setText("-" + discountPrice);
                } else {
                    double discount = selectedCoupon.getReduceamount();
                    discount = discount / 100.0;
                    discount += discountPrice;
                    discount = convertRate2Decimal(discount);
                    reduceText.setText("-" + discount);
                }


            }
        } else {
            payValueText.setText(StringUtils.getString(context, "xy_prefix_rmb_symbol") + String.valueOf(price / 100.0));
            reduceText.setText(String.valueOf(discountPrice));
        }
    }

    /**
     * A null coupon clears the selection and stores "0" in PayCache.couponId; otherwise the
     * coupon's id is stored there as text.
     */
    @Override
    public void onCouponSelect(CouponBaseBean couponBean) {
        selectedCoupon = couponBean;
        updateCouponsContainer();
        updateCostContainer();
        PayCache.couponId = couponBean == null ? "0" : String.valueOf(couponBean.getId());
    }

    /**
     * Unchecks every item except the one at the given position, so at most one item stays checked.
     * The pay button ends up enabled only if that position is in the list. checkRemainingSum runs
     * last so that a short balance can turn the button off again.
     */
    @Override
    public void onActionChecked(int position) {
        payButton.setEnabled(false);
        for (int i = 0; i < payActionItems.size(); i++) {
            if (i == position) {
                payButton.setEnabled(true);
                continue;
            }

            payActionItems.get(i).setChecked(false);
        }
        updateCouponsContainer();
        updateCostContainer();
        checkRemainingSum();
    }

    /**
     * Only request code 1 with RESULT_OK and a non-empty "pay_result" extra is handled. "fail" and
     * any unknown value share the default branch; the order of the case labels does not change
     * which branch a value takes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    String result = data.getExtras().getString("pay_result");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }

                    switch (result) {
                        case "success": // 支付成功
                            onSuccess();
                            break;
                        case "fail":
                        default:
                            TipsUtils.showCenterTips(context, "支付失败，请重新尝试");
                            onFailure();
                            break;
                        case "cancel": // 支付取消
                            TipsUtils.showCenterTips(context, "取消支付");
                            onFailure();
                            break;
                        case "invalid": // 未安装支付插件
                            TipsUtils.showCenterTips(context, "未安装支付插件");
                            onFailure();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Can be called by the poller, the web pay listener or onActivityResult, so the screen change
     * is posted to the UI thread.
     */
    @Override
    public void onSuccess() {
        // An answer that comes after the page was left has no page to show its result on.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onShowPayResultFragment();
            }
        });
    }

    /**
     * A failed payment drops the current coupon, which also resets PayCache.couponId to "0".
     */
    @Override
    public void onFailure() {
        onCouponSelect(null);
    }

    /**
     * Reports the result before the base class tears the view down. A screen left without any
     * action reports the initial value 204.
     */
    @Override
    public void onDestroyView() {
        onPayCallback();
        super.onDestroyView();
    }

    private void onPayCallback() {
        if (SdkConfig.payCallbackListener != null) {
            SdkConfig.payCallbackListener.onPayFinished(payResultCode);
        }
    }

    /**
     * Refreshes the balance text and the pay button state. Once a result has been shown (code
     * 202), it removes this fragment, or finishes the activity when no listener is set.
     */
    @Override
    public void updateData() {
        amountText.setText(getAmount());
        checkRemainingSum();
        if (payResultCode == 202) {
            if (fragmentChangeListener != null) {
                fragmentChangeListener.onFragmentHide(this);
            } else {
                getActivity().finish();
            }
        }
    }
}
