package com.selrelia.android.usermgr.utils;

/**
 * Constants of the user manager.
 */
public class ConstantUtils {
	/** Status text types that SharedPreferencesUtils.setStatuText keeps. */
	public static final String TEXT_STATUS_VOICE = "voice";
	public static final String TEXT_STATUS_HEADICON = "headicon";

	/** Permission a receiver must hold to get the broadcasts that carry the user's ids, session or password. */
	public static final String PERMISSION_ACCOUNT_BROADCAST = "com.selrelia.android.usermgr.permission.ACCOUNT_BROADCAST";

	/** The language the user manager shows. */
	public enum SystemLanguage {
	}
}
