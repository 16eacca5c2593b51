/*
 * Stand-in for the com.ehoo.app SMS-billing SDK, which can't be had here: only the members the app
 * calls. It sends no SMS and charges nothing; see PaySDK for what it answers.
 */
package com.ehoo.app;

import android.content.Context;

/** One payment: start() answers the listener on the main thread, unpaid unless a test set it. */
public class Pay {
    private PayOption option;
    private OnPayListener listener;

    public Pay(Context context) {
    }

    public void setPayOptions(PayOption option) {
        this.option = option;
    }

    public void setOnPayListener(OnPayListener listener) {
        this.listener = listener;
    }

    public void start() {
        final OnPayListener l = listener;
        final ResultBean result = new ResultBean(PaySDK.paidAnswer());
        if (l == null) {
            return;
        }
        PaySDK.post(new Runnable() {
            @Override
            public void run() {
                l.onPostPayResult(result);
            }
        });
    }
}
