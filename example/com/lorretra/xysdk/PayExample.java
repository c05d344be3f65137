/*
 * Drives the pay page end to end in a Robolectric test: it fills a BackendStub with a balance, a
 * rebate and two coupons, points SdkConfig at that stub, then starts PayActivity. The test
 * advances the main looper itself while the request threads answer, and it waits until tv_rebate
 * is filled. It then prints each labelled field and the checked pay channel, clicks the page's
 * back button and tears down the activity and the stub.
 */
package com.lorretra.xysdk;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.bean.AppListBean;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.bean.WebPayConfig;
import com.lorretra.xysdk.callback.PayCallbackListener;
import com.lorretra.xysdk.core.SdkConfig;
import com.lorretra.xysdk.pay.PayActivity;
import com.lorretra.xysdk.stub.BackendStub;
import com.lorretra.xysdk.view.PayActionItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part: it starts the backend stand-in with an account, sets SdkConfig, opens the pay
 * page under Robolectric and prints what the page shows. Run with: mvn -q test -Dtest=PayExample
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

    @Test
    public void run() throws Exception {
        BackendStub backend = new BackendStub();
        // Amounts are in fen, so 5000 is 50 yuan of XY coin, and the order set below is 3000 fen.
        backend.setBalance(5000);
        backend.setRebate(90);
        // The coupon list shows this coupon as 85 / 10.0 = 8.5, "8.5折券". It shows the next one as
        // "满10减3", and the order's 3000 fen reaches that coupon's 1000-fen floor.
        backend.addCoupon("{\"id\":1,\"category\":\"discount\",\"rate\":85}");
        backend.addCoupon("{\"id\":2,\"category\":\"reduction\",\"overamount\":1000,\"reduceamount\":300}");

        SdkConfig.serverUrl = backend.getUrl();
        SdkConfig.gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.appInfo = new AppListBean.AppInfo();
        SdkConfig.appInfo.setAppid("1001");
        SdkConfig.accountPhone = "13912345678";
        SdkConfig.xybEnabled = true;
        SdkConfig.couponsEnabled = true;
        SdkConfig.webPayConfig = new WebPayConfig();
        SdkConfig.webPayConfig.setReturnUrl(backend.getUrl() + "/return");
        SdkConfig.paymentInfo = new PaymentInfo();
        SdkConfig.paymentInfo.setAmount(3000);
        SdkConfig.paymentInfo.setProductName("钻石x300");
        SdkConfig.paymentInfo.setRoleName("剑客");
        SdkConfig.payCallbackListener = new PayCallbackListener() {
            @Override
            public void onPayFinished(int code) {
                System.out.println("pay callback: " + code);
            }
        };

        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class).setup();
        PayActivity page = controller.get();
        // lets the account, coupon and rebate requests answer
        for (int i = 0; i < 300 && text(page, "tv_rebate").isEmpty(); i++) {
            // Each round moves the looper 100 ms of virtual time, then sleeps 10 ms of real time
            // so the request threads can finish. After at most 300 rounds, about 30 seconds of
            // looper time, it stops waiting for tv_rebate.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // A last real pause and a full idle run whatever answers arrived after tv_rebate filled
        // in.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        String[] shown = {"tv_title", "tv_account", "tv_amount", "tv_product_name", "tv_rebate", "tv_coupon_info", "tv_pay_value", "tv_reduce"};
        String[] labels = {"title", "account", "balance", "product", "rebate", "coupon", "pay value", "saving"};
        for (int i = 0; i < shown.length; i++) {
            System.out.println(labels[i] + ": " + text(page, shown[i]));
        }
        for (String item : new String[]{"pay_action_xyb", "pay_action_wechat", "pay_action_ali", "pay_action_wx_h5"}) {
            PayActionItemView channel = (PayActionItemView) find(page, item);
            if (channel.isChecked()) {
                System.out.println("channel: " + channel.getText());
            }
        }

        // Closing through the page's own button before driving the activity to destroy lets the
        // SDK's closing code run while the stub still answers.
        find(page, "btn_back").performClick();
        controller.pause().stop().destroy();
        backend.stop();
    }

    private static View find(Activity page, String id) {
        // Resolves the view id from its name in the app's own package, then finds that view on the
        // page.
        return page.findViewById(page.getResources().getIdentifier(id, "id", page.getPackageName()));
    }

    private static String text(Activity page, String id) {
        return ((TextView) find(page, id)).getText().toString();
    }
}
