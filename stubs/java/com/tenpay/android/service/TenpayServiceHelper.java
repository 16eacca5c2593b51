package com.tenpay.android.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Stand-in for the Tenpay payment service helper (a billing service that can't be had here). The service app
 * is looked up for real; it is not installed here and nothing installs it. A payment is answered unpaid:
 * the reply message holds JSON {statusCode, info, result} with a non-zero status.
 */
public class TenpayServiceHelper {
    static final String SERVICE_PACKAGE = "com.tenpay.android.service";

    private final Context context;

    public TenpayServiceHelper(Context context) {
        this.context = context;
    }

    public boolean isTenpayServiceInstalled() {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The service would come from an app store, which is not there: nothing is installed. */
    public void installTenpayService() {
    }

    public void pay(HashMap<String, String> params, Handler handler, int what) {
        Message msg = handler.obtainMessage(what,
                "{\"statusCode\":\"66200001\",\"info\":\"财付通服务不可用，未支付\",\"result\":\"\"}");
        handler.sendMessage(msg);
    }
}
