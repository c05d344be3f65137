/*
 * Polls ApiClient.getOrderState for one order through a main-looper Handler and reports to a
 * PollListener. start schedules the first request one interval ahead. Each answer is re-posted to
 * the main looper, which then reports success, schedules the next request, or reports a timeout
 * once the tries are spent. A failed request counts as unpaid and still uses up a try.
 */
package com.lorretra.xysdk.tools;

import android.os.Handler;
import android.os.Looper;

import com.lorretra.xysdk.callback.RequestCallback;
import com.lorretra.xysdk.core.ApiClient;

/**
 * Asks the backend for an order's state every few seconds, on the main thread's clock, until it
 * is paid or the tries run out.
 */
public class OrderPoller {
    private static final long INTERVAL_MILLIS = 3000;
    private static final int MAX_TRIES = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String orderNo;
    private final String appId;
    private int triesLeft;
    private PollListener listener;

    public interface PollListener {
        void onSuccess();

        void onTimeout();
    }

    /**
     * loop false asks only once.
     */
    public OrderPoller(String orderNo, String appId, boolean loop) {
        this.orderNo = orderNo;
        this.appId = appId;
        // With loop, 20 tries 3000 ms apart give up after about a minute plus request time.
        // Without it there is one request after 3 s, then onTimeout if the order is unpaid,
        // because triesLeft drops from 1 to 0.
        this.triesLeft = loop ? MAX_TRIES : 1;
    }

    public void setListener(PollListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.postDelayed(poll, INTERVAL_MILLIS);
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            triesLeft--;
            ApiClient.getOrderState(orderNo, appId, new RequestCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean paid) {
                    answer(paid);
                }

                @Override
                public void onFailure(int errorType, String message) {
                    answer(false);
                }
            });
        }
    };

    /**
     * setListener has to come before start, because this calls the listener directly.
     */
    private void answer(final boolean paid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSuccess();
                } else if (triesLeft > 0) {
                    handler.postDelayed(poll, INTERVAL_MILLIS);
                } else {
                    listener.onTimeout();
                }
            }
        });
    }
}
