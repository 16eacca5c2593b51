package com.unionpay.upomp.bypay.util;

/**
 * Stand-in for the UnionPay mobile payment plug-in (UPOMP), a billing service that can't be had here: it only
 * keeps the package name of the app that calls it. The payment screen, SplashActivity, answers unpaid.
 */
public class Utils {
    private static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }
}
