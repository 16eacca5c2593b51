package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Alipay secure-payment helper (a billing service that can't be had here): it looks for the
 * Alipay payment service app for real, which is not installed here, so the payment stops before it starts.
 */
public class MobileSecurePayHelper {
    static final String SERVICE_PACKAGE = "com.alipay.android.app";

    private final Context context;

    public MobileSecurePayHelper(Context context) {
        this.context = context;
    }

    public boolean detectMobile_sp() {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
