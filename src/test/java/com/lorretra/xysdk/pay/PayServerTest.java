/*
 * Drives the pay page through PayPageTestBase against the local backend stub: each test sets the
 * backend's balance, rebate, coupons or forced answers, then opens the page and waits for its
 * texts. The price in these tests is ¥10.0, as the asserts show (an 80% coupon gives ¥8.0 and
 * -2.0). Backend state carries across the several opens within one test, so a rebate set earlier
 * still applies to later openings.
 */
package com.lorretra.xysdk.pay;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.core.AccountData;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The pay page with the backend stand-in: loading, prices, paying and polling.
 */
public class PayServerTest extends PayPageTestBase {
    private static final String DISCOUNT_85 = "{\"id\":1,\"category\":\"discount\",\"rate\":85}";
    private static final String DISCOUNT_80 = "{\"id\":4,\"category\":\"discount\",\"rate\":80}";
    private static final String REDUCTION_5_1 = "{\"id\":2,\"category\":\"reduction\",\"overamount\":500,\"reduceamount\":100}";

    private static String frozen() {
        // The lock time is in seconds and one hour ahead, so the backend treats the coupon as
        // locked. Its rate of 50 would save the most (¥5.0), which shows that a locked coupon is
        // passed over.
        return "{\"id\":3,\"category\":\"discount\",\"rate\":50,\"locktime\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
    }

    /**
     * Opens the page with these coupons already loaded.
     */
    private void openWithCoupons(String... coupons) {
        // Puts these coupons into AccountData before the page opens, so the page chooses from them
        // even when the backend does not hold them; the refusal test relies on this.
        AccountData.setCouponsList(new Gson().<List<CouponBaseBean>>fromJson("[" + String.join(",", coupons) + "]",
                new TypeToken<List<CouponBaseBean>>() {
                }.getType()));
        open();
    }

    @Test
    public void loadsCouponsAndPicksTheOneThatSavesMost() throws Exception {
        backend.addCoupon(DISCOUNT_85);
        backend.addCoupon(REDUCTION_5_1);
        backend.addCoupon(frozen());
        open();
        // The 85% coupon saves ¥1.5 against ¥1.0 for the 5-minus-1 reduction, and the locked 50%
        // coupon is skipped.
        awaitText("已使用8.5折券");
        assertEquals("¥8.5", text("tv_pay_value"));
        // All three coupons are stored, the locked one included, even though the page does not
        // offer it.
        assertEquals(3, AccountData.getCouponsList().size());

        // Against the 85% coupon's ¥1.5, a 5-minus-2 reduction saves ¥2.0, so the choice flips to
        // it.
        openWithCoupons(DISCOUNT_85, "{\"id\":2,\"category\":\"reduction\",\"overamount\":500,\"reduceamount\":200}");
        awaitText("已使用满5减2");

        // With no threshold and an mreduceamount, the coupon is shown as a splittable voucher.
        openWithCoupons("{\"id\":5,\"category\":\"reduction\",\"overamount\":0,\"reduceamount\":300,\"mreduceamount\":300}");
        awaitText("已使用3元可拆分代金券");

        // The ¥20 threshold is above the ¥10 price, so no coupon applies, although one is listed.
        openWithCoupons("{\"id\":2,\"category\":\"reduction\",\"overamount\":2000,\"reduceamount\":100}");
        awaitText("不使用优惠券");

        openWithCoupons(frozen());
        awaitText("暂无优惠券");
    }

    @Test
    public void rebateRedoesTheCouponChoiceAndThePrice() throws Exception {
        // The rebate brings the price down to ¥9.0. The 9.50 threshold of the reduction then
        // cannot be met, so the 95% coupon wins: 9.0 × 0.95 = 8.55, and the saving is 10 − 8.55 =
        // 1.45. Without the rebate, the ¥1.0 reduction would beat the ¥0.5 discount.
        backend.setRebate(90);
        backend.addCoupon("{\"id\":1,\"category\":\"discount\",\"rate\":95}");
        backend.addCoupon("{\"id\":2,\"category\":\"reduction\",\"overamount\":950,\"reduceamount\":100}");
        open();
        awaitText("9.0折");
        awaitText("已使用9.5折券");
        assertEquals("¥8.55", text("tv_pay_value"));
        assertEquals("-1.45", text("tv_reduce"));
    }

    @Test
    public void priceAndSavingOfEachCouponKind() throws Exception {
        openWithCoupons(DISCOUNT_80);
        awaitText("¥8.0");
        assertEquals("-2.0", text("tv_reduce"));

        // The rebate stays in effect for the rest of this test: 10 × 0.9 × 0.8 = 7.2. Below, 9.0 −
        // 1.5 = 7.5, and a ¥12 reduction bottoms out at ¥0.0 with the full ¥10 shown as saved.
        backend.setRebate(90);
        openWithCoupons(DISCOUNT_80);
        awaitText("¥7.2");
        assertEquals("-2.8", text("tv_reduce"));

        openWithCoupons("{\"id\":2,\"category\":\"reduction\",\"overamount\":500,\"reduceamount\":150}");
        awaitText("¥7.5");
        assertEquals("-2.5", text("tv_reduce"));

        openWithCoupons("{\"id\":2,\"category\":\"reduction\",\"overamount\":500,\"reduceamount\":1200}");
        awaitText("¥0.0");
        assertEquals("-10.0", text("tv_reduce"));
    }

    /**
     * Pays by WeChat, which the backend answers with an order to poll, and waits for the polls.
     */
    private void payAndAwaitPolls(final int polls) throws Exception {
        open();
        view("pay_action_wechat").performClick();
        view("btn_pay").performClick();
        // The backend counts every order query, so the count shows how many polls the page has
        // made.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.getOrderQueries() >= polls;
            }
        });
    }

    @Test
    public void pollsTheOrderUntilItIsPaid() throws Exception {
        payAndAwaitPolls(2);
        backend.markOrdersPaid();

        awaitText("支付成功");
    }

    /**
     * Lets the last answers reach the main looper.
     */
    private void settle() throws Exception {
        // Roughly 50 short rounds of idling and sleeping give late replies time to reach the main
        // looper; a poll or result that arrived in this window would then be caught by the asserts
        // that follow.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void anOrderPaidAfterThePageIsLeftShowsNothing() throws Exception {
        payAndAwaitPolls(1);
        // The page is destroyed before the order is paid. Waiting for a second query confirms that
        // the paid answer was sent, and the reported code must still stay 204.
        controller.pause().stop().destroy();
        backend.markOrdersPaid();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.getOrderQueries() >= 2;
            }
        });
        settle();

        assertEquals(204, payCode);
    }

    @Test
    public void stopsPollingAnUnpaidOrderAfterItsTries() throws Exception {
        payAndAwaitPolls(20);
        settle();

        // Exactly 20 means that no further poll came during the settle window.
        assertEquals(20, backend.getOrderQueries());
        assertNull(findText(activity.getWindow().getDecorView(), "支付成功"));
    }

    @Test
    public void refusalsShowTheirTextsAndReport205() throws Exception {
        // The page shows a balance of 20.0, and the backend is then dropped to 100 fen behind its
        // back, so the page lets the payment go ahead and the backend's own balance check refuses
        // it.
        backend.setBalance(2000);
        open();
        awaitText("20.0");
        backend.setBalance(100);
        payAndExpect("pay_action_xyb", "XY币余额不足");
        // The refusal also has to reach the backend as a "pay/14" statistics entry.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.getStatistics().contains("pay/14");
            }
        });

        // The forced code of 2029 comes back with an empty message, and the page shows the network
        // text rather than the balance text.
        backend.answer(0, 2029);
        open();
        payAndExpect("pay_action_xyb", "网络异常，请稍后重试");

        // Coupon 9 exists only on the page side, so the backend refuses it as unusable.
        openWithCoupons("{\"id\":9,\"category\":\"discount\",\"rate\":85}");
        payAndExpect("pay_action_ali", "优惠券暂不可用，请稍后重试");

        open();
        // The server cannot be restarted once stopped, so this case has to come last.
        backend.stop();
        payAndExpect("pay_action_ali", "网络异常，请稍后重试");
    }

    private void payAndExpect(String payAction, String tips) throws Exception {
        view(payAction).performClick();
        view("btn_pay").performClick();
        awaitText(tips);
        // The page has to be destroyed before payCode holds the reported 205.
        controller.pause().stop().destroy();
        assertEquals(205, payCode);
    }
}
