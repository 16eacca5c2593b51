/*
 * Holds the values of one signed-in session as public Strings, each null until it is set.
 */
package com.selrelia.android.usermgr.utils;

/**
 * The signed-in session as SharedPreferencesUtils stores it.
 */
public class LoginInfo {
	public String mUserId;
	public String mUserServerId;
	public String mPassword;
	public String mSession;
	public String mFirstLogin;
	public String mRemainTime;
	public String mLoginTime;
	public String mRegisterType;
	public String mNickName;
	public String mIconUrl;
}
