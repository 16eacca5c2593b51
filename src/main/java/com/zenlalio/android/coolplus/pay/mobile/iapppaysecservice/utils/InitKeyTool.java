package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Whether a key exchange has to run before a session: the saved keys are loaded, and they are legal when a
 * key sequence and the server's public key are there.
 */
public class InitKeyTool {

	public static boolean isLelagalKeySeq(Context context) {
		InitKeyHelper helper = InitKeyHelper.getInstance();
		helper.load(context);
		return helper.getKeySeq() > 0 && !TextUtils.isEmpty(helper.getServPublicKey())
				&& !TextUtils.isEmpty(helper.getServModuleKey()) && !TextUtils.isEmpty(helper.getClientPrivateKey());
	}

	/** Drops the saved keys and the session data kept beside them. */
	public static void cleanAllCache(Context context) {
		InitKeyHelper.getInstance().init();
		new PreferencesHelper(context, InitKeyHelper.FILE).clear();
	}
}
