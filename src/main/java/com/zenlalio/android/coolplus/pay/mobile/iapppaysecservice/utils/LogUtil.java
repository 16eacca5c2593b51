package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

/**
 * The cashier's log calls, handed on to the SDK loader's log (mpay LogUtil), which prints only in its debug build.
 */
public class LogUtil {

	public static void e(String msg) {
		com.zenlalio.android.coolplus.mpay.tools.LogUtil.e(msg);
	}

	public static void e(String tag, String method, String msg) {
		com.zenlalio.android.coolplus.mpay.tools.LogUtil.e(tag + " " + method + " " + msg);
	}

	public static String getMsgString(String msg, int count) {
		return com.zenlalio.android.coolplus.mpay.tools.LogUtil.getMsgString(msg, count);
	}
}
