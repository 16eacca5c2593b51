/*
 * Stand-in for the com.ehoo.app SMS-billing SDK, which can't be had here: only the members the app
 * calls. It sends no SMS and charges nothing; see PaySDK for what it answers.
 */
package com.ehoo.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's settings and start. init answers on the main thread with INIT_OK, which only lets the
 * app start a payment; every payment then answers unpaid (ResultBean.isSuccess() false).
 */
public final class PaySDK {
    public static final String INIT_OK = "0000";

    static String merId;
    static String openAppId;
    static String feeType;
    static PaySDKEventListenerIF eventListener;
    private static final String initAnswer = INIT_OK;
    private static final boolean paidAnswer = false;

    private PaySDK() {
    }

    static boolean paidAnswer() {
        return paidAnswer;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void setMerID(String id) {
        merId = id;
    }

    public static void setOpenAppID(String id) {
        openAppId = id;
    }

    public static void setFeetype(String type) {
        feeType = type;
    }

    public static void setExEventListener(PaySDKEventListenerIF listener) {
        eventListener = listener;
    }

    public static void init(Context context, final OnInitListener listener) {
        final String code = initAnswer;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(code);
            }
        });
    }

    /** Goes on with a finance charge that the SDK announced; none is ever pending here. */
    public static void setExFinaceContinue(String exOrderNo) {
    }
}
