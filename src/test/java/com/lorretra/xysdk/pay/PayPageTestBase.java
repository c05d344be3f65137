/*
 * Gives each pay-page test a fresh BackendStub and the same game setup in the static SdkConfig,
 * AccountData and PayCache fields. It offers helpers to open PayActivity, run its main looper, and
 * find views and texts on the fragment on top. Requests reach the backend off the main thread, so
 * await alternates looper time with real sleeps until a condition holds.
 */
package com.lorretra.xysdk.pay;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.AppListBean;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.bean.WebPayConfig;
import com.lorretra.xysdk.callback.PayCallbackListener;
import com.lorretra.xysdk.core.AccountData;
import com.lorretra.xysdk.core.SdkConfig;
import com.lorretra.xysdk.stub.BackendStub;
import com.lorretra.xysdk.tools.PayCache;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sets SdkConfig as a game does, with the backend stand-in, and opens PayActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PayPageTestBase {
    protected BackendStub backend;
    protected ActivityController<PayActivity> controller;
    protected PayActivity activity;
    /**
     * Written by the PayCallbackListener set in setUpGame, and 0 until the page reports.
     */
    protected int payCode;

    @Before
    public void setUpGame() throws Exception {
        backend = new BackendStub();
        // Every request of the page goes to this test's backend.
        SdkConfig.serverUrl = backend.getUrl();
        SdkConfig.gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkConfig.appInfo = new AppListBean.AppInfo();
        SdkConfig.appInfo.setAppid("1001");
        SdkConfig.accountPhone = "13812345678";
        SdkConfig.xybEnabled = true;
        SdkConfig.couponsEnabled = true;
        SdkConfig.webPayConfig = new WebPayConfig();
        SdkConfig.webPayConfig.setReturnUrl(backend.getUrl() + "/return");
        SdkConfig.paymentInfo = new PaymentInfo();
        SdkConfig.paymentInfo.setAmount(1000);
        SdkConfig.paymentInfo.setProductName("月卡");
        SdkConfig.paymentInfo.setRoleName("剑客");
        SdkConfig.payCallbackListener = new PayCallbackListener() {
            @Override
            public void onPayFinished(int code) {
                payCode = code;
            }
        };
        // These fields are static and outlive a test, so each one is reset here. Otherwise a
        // balance, a coupon list or a picked coupon would carry over from an earlier test.
        AccountData.balance = 0;
        AccountData.setCouponsList(null);
        AccountData.setReloadBill(true);
        PayCache.couponId = "0";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected void open() {
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(PayActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void idle() {
        // Runs the main-looper tasks that fall due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper, its clock moving on, until the requests answer and the condition holds.
     */
    protected void await(Callable<Boolean> condition) throws Exception {
        // There are at most 1000 rounds of 100 ms looper time and 10 ms real sleep. That gives up
        // to 100 s on the looper clock, enough for OrderPoller's 3000 ms delays, and about 10 s
        // plus idle time in real time for the backend to answer.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so one that is never met fails here.
        assertTrue(condition.call());
    }

    /**
     * Waits until a shown view or the latest toast has this text.
     */
    protected void awaitText(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest toast stays latest until another one is shown, so a text toasted
                // earlier still matches.
                return text.equals(ShadowToast.getTextOfLatestToast()) || findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    protected TextView findText(View view, String text) {
        // isShown requires the view and all its parents to be visible. The search is depth-first
        // and returns the first match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view with this id on the page on top.
     */
    protected View view(String id) {
        // The last fragment the FragmentManager lists is taken as the one on top. null comes back
        // when it has no view with this id.
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView()
                .findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    protected String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }
}
