package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay secure payer (a billing service that can't be had here): without the payment
 * service there is nothing to hand the order to, so it is not paid and false comes back.
 */
public class MobileSecurePayer {

    public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
        return false;
    }
}
