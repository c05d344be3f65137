/*
 * Follows the pay page into the pages it opens while the backend answers. It covers the coupon
 * list, the recharge page, XY-coin pay with its result page, the payment app's results, and web
 * pay either inside the page or in PayWebActivity. Results from started activities are fed back
 * with receiveResult.
 */
package com.lorretra.xysdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lorretra.xysdk.tools.PayCache;
import com.lorretra.xysdk.util.IntentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pages that the pay page opens, with the backend stand-in.
 */
public class PayPagesTest extends PayPageTestBase {

    /**
     * Opening waits until the coupon text appears, and the later steps rely on that state.
     */
    private void openWithDiscountCoupon() throws Exception {
        backend.addCoupon("{\"id\":1,\"category\":\"discount\",\"rate\":85}");
        open();
        awaitText("已使用8.5折券");
    }

    private void pay(String payAction) {
        view(payAction).performClick();
        view("btn_pay").performClick();
    }

    /**
     * peek leaves the intent queued until the condition holds, and get then takes it off.
     */
    private Intent awaitStartedActivity() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivityForResult() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private WebView awaitWebView() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view("web_view") != null;
            }
        });
        return (WebView) view("web_view");
    }

    /**
     * Delivers RESULT_OK with the pay_result extra to the pay activity, as a returning pay page
     * does.
     */
    private void answer(Intent started, String payResult) {
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("pay_result", payResult));
        idle();
    }

    @Test
    public void couponListPicksAnotherCoupon() throws Exception {
        // With an amount of 1000, coupon 2 (over 500, minus 100) can apply and coupon 6 (over
        // 5000) cannot. Coupon 3 has a locktime an hour ahead and is not listed.
        backend.addCoupon("{\"id\":2,\"category\":\"reduction\",\"overamount\":500,\"reduceamount\":100}");
        backend.addCoupon("{\"id\":6,\"category\":\"reduction\",\"overamount\":5000,\"reduceamount\":1000}");
        backend.addCoupon("{\"id\":3,\"category\":\"discount\",\"rate\":50,\"locktime\":" + (System.currentTimeMillis() / 1000 + 3600) + "}");
        openWithDiscountCoupon();
        view("container_coupons_info").performClick();
        idle();

        assertTrue(findText(view("ll_coupons"), "8.5折券").isSelected());
        // findText matches whole texts, so "5折券" does not hit "8.5折券". null therefore means coupon
        // 3 is absent.
        assertNull(findText(view("ll_coupons"), "5折券"));
        findText(view("ll_coupons"), "满50减10").performClick();
        // Coupon 6 needs 5000, more than the amount, so it is refused with a toast.
        awaitText("未满足优惠券使用条件");
        findText(view("ll_coupons"), "满5减1").performClick();
        idle();

        assertEquals("已使用满5减1", text("tv_coupon_info"));
        // 1000 minus 100 is 900, shown as "¥9.0", and the coupon id lands in PayCache.
        assertEquals("¥9.0", text("tv_pay_value"));
        assertEquals("2", PayCache.couponId);
    }

    @Test
    public void rechargeRaisesTheBalanceAndEnablesPaying() throws Exception {
        open();
        awaitText("0.0");
        view("pay_action_xyb").performClick();
        view("btn_recharge").performClick();
        idle();
        assertTrue(view("web_view") instanceof WebView);

        // The balance is raised on the backend only, so it can reach the page only through the
        // account reload that the back button triggers.
        backend.setBalance(5000);
        view("btn_back").performClick();
        awaitText("50.0");

        assertTrue(view("btn_pay").isEnabled());
    }

    @Test
    public void xyCoinPayShowsTheResultAndReports202() throws Exception {
        backend.setBalance(2000);
        open();
        awaitText("20.0");
        pay("pay_action_xyb");
        awaitText("支付成功");

        assertEquals("¥10.0", text("tv_pay_value"));
        assertEquals("角色: 剑客", text("tv_role"));
        assertEquals("商品: 月卡", text("tv_product"));
        assertEquals(1000, backend.getBalance());
        view("btn_close").performClick();
        idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // The result page's close button finishes the activity, and the code is read after
        // teardown.
        assertEquals(202, payCode);
    }

    @Test
    public void paymentAppAnswersEachResult() throws Exception {
        openWithDiscountCoupon();
        pay("pay_action_ali");
        // The payment activity is started for result by class name, with a charge that holds the
        // backend's order number.
        Intent started = awaitStartedActivity();

        assertEquals(IntentUtils.PING_PP_ACTIVITY, started.getComponent().getClassName());
        assertTrue(started.getStringExtra(IntentUtils.EXTRA_CHARGE).contains("\"orderno\":\"XY1\""));
        // The same started intent is answered four times, and each result shows its own text.
        answer(started, "fail");
        awaitText("支付失败，请重新尝试");
        answer(started, "invalid");
        awaitText("未安装支付插件");
        answer(started, "cancel");
        awaitText("取消支付");
        // Cancel also drops the coupon: both the page and PayCache go back to none.
        assertEquals("不使用优惠券", text("tv_coupon_info"));
        assertEquals("0", PayCache.couponId);

        answer(started, "success");
        awaitText("支付成功");
    }

    @Test
    public void webPayReachesTheReturnAddressOrIsClosed() throws Exception {
        openWithDiscountCoupon();
        pay("pay_action_wx_h5");
        WebView webView = awaitWebView();
        ShadowWebView web = shadowOf(webView);
        // Here web pay opens in a WebView on top of the pay page, loading h5pay for the order.
        assertEquals(backend.getUrl() + "/h5pay?orderno=XY1", web.getLastLoadedUrl());

        // The client claims the app-scheme address and starts an activity with it as data.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?orderno=XY1"));
        assertEquals("weixin://wap/pay?orderno=XY1", shadowOf(activity).getNextStartedActivity().getDataString());
        view("btn_close").performClick();
        idle();
        // Closing the web page without paying clears the coupon, and 203 is read after teardown.
        assertEquals("不使用优惠券", text("tv_coupon_info"));
        controller.pause().stop().destroy();
        assertEquals(203, payCode);

        // A second activity pays again, and reaching SdkConfig's return address counts as paid.
        open();
        pay("pay_action_wx_h5");
        webView = awaitWebView();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, backend.getUrl() + "/return?orderno=XY2");
        awaitText("支付成功");
    }

    @Test
    public void h5PayActivityAnswersSuccess() throws Exception {
        // With this backend answer, the same channel starts PayWebActivity instead of showing the
        // page in place.
        backend.answer(3, 1989);
        open();
        pay("pay_action_wx_h5");
        Intent started = awaitStartedActivity();
        ActivityController<PayWebActivity> web = Robolectric.buildActivity(PayWebActivity.class, started).setup();
        idle();
        WebView webView = (WebView) web.get().findViewById(web.get().getResources().getIdentifier("web_view", "id", web.get().getPackageName()));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, backend.getUrl() + "/return?orderno=XY1");
        idle();

        assertTrue(web.get().isFinishing());
        // PayWebActivity's result code and intent are handed back to the pay activity as its
        // result.
        shadowOf(activity).receiveResult(started, shadowOf(web.get()).getResultCode(), shadowOf(web.get()).getResultIntent());
        awaitText("支付成功");
    }
}
