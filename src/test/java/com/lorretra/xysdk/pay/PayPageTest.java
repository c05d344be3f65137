/*
 * Drives PayActivity with every request failing. Each assertion therefore shows what the page
 * builds from SdkConfig and AccountData alone: the header, the default pay channel by screen size,
 * the XY-coin shortfall state, and what the back button reports.
 */
package com.lorretra.xysdk.pay;

import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.core.AccountData;
import com.lorretra.xysdk.core.SdkConfig;
import com.lorretra.xysdk.view.PayActionItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The pay page on its own: the backend is down, so its requests fail and leave the page as it is.
 */
public class PayPageTest extends PayPageTestBase {

    @Before
    public void backendDown() {
        backend.stop();
        // This runs after the base setup has reset the balance to 0, and 1234 is displayed as
        // "12.34".
        AccountData.balance = 1234;
    }

    private PayActionItemView item(String id) {
        return (PayActionItemView) view(id);
    }

    @Test
    public void opensWithAccountBalanceProductAndScreenChannel() {
        open();

        assertEquals("XY支付", text("tv_title"));
        // The phone 13812345678 from the base setup shows with its middle four digits masked.
        assertEquals("138****5678", text("tv_account"));
        assertEquals("12.34", text("tv_amount"));
        assertEquals("月卡", text("tv_product_name"));
        assertTrue(item("pay_action_wx_h5").isChecked());
        assertFalse(item("pay_action_wechat").isChecked());
        assertTrue(view("btn_pay").isEnabled());

        controller.destroy();
        // sw720dp makes smallestScreenWidthDp 720, so PlatformUtils.platformIsPhone is false and
        // the wechat channel is checked instead of wx_h5. The first activity is destroyed before
        // the second one opens.
        RuntimeEnvironment.setQualifiers("sw720dp");
        open();

        assertTrue(item("pay_action_wechat").isChecked());
        assertFalse(item("pay_action_wx_h5").isChecked());
        assertTrue(view("btn_pay").isEnabled());
    }

    @Test
    public void xyCoinShortOfTheAmountAsksForRecharge() {
        // An amount of 2000 against a balance of 1234 leaves XY coin short.
        SdkConfig.paymentInfo.setAmount(2000);
        open();
        item("pay_action_xyb").performClick();

        assertTrue(item("pay_action_xyb").isChecked());
        assertFalse(item("pay_action_wx_h5").isChecked());
        assertEquals(View.VISIBLE, view("tv_remaining_info").getVisibility());
        assertEquals(View.VISIBLE, view("btn_recharge").getVisibility());
        assertFalse(view("btn_pay").isEnabled());
        assertEquals("暂不可用", text("tv_coupon_info"));

        // Leaving XY coin hides the recharge button and enables paying again.
        item("pay_action_ali").performClick();

        assertFalse(item("pay_action_xyb").isChecked());
        assertEquals(View.GONE, view("btn_recharge").getVisibility());
        assertTrue(view("btn_pay").isEnabled());
    }

    @Test
    public void xyCoinOffLeavesTheGrid() {
        SdkConfig.xybEnabled = false;
        open();

        // The item is removed from the page rather than hidden, so view returns null.
        assertNull(view("pay_action_xyb"));
        assertEquals(View.GONE, view("ll_xyb").getVisibility());
        assertTrue(item("pay_action_wx_h5").isChecked());
    }

    @Test
    public void backWithNothingDoneFinishesAndReports204() {
        open();
        ((TextView) view("btn_back")).performClick();

        assertTrue(activity.isFinishing());
        // payCode is read only after the activity is torn down.
        controller.pause().stop().destroy();
        assertEquals(204, payCode);
    }
}
