package com.selrelia.android.usermgr.utils;

/**
 * Constants of the user manager.
 */
public class ConstantUtils {
	/** Status text types that SharedPreferencesUtils.setStatuText keeps. */
	public static final String TEXT_STATUS_VOICE = "voice";
	public static final String TEXT_STATUS_HEADICON = "headicon";

	/** The language the user manager shows. */
	public enum SystemLanguage {
	}
}
