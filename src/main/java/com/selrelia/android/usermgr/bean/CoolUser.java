/*
 * Holds one user's profile values as plain public strings with no methods; each field stays null
 * until something assigns it.
 */
package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by GetFriendsHandler).
 */
public class CoolUser {
	public String mVoiceUrl;
	public String mUserId;
	public String mNickName;
	public String mSex;
	public String mMood;
	public String mIconUrl;
	public String mAccountId;
	public String mSnsId;
	public String mBindPhoneNum;
	public String mBindEmail;
	public String mBindSinaAccount;
	public String mBindEmailStatus;
	public String mBindPhoneNumStatus;
	public String mSelfNum;
	public String accountStatus;
	public String mSelfEmail;
}
