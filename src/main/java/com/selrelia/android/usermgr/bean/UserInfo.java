/*
 * Holds a company user's profile as plain public strings. It has no methods and no defaults, so
 * every field stays null until the code that fills it sets a value.
 */
package com.selrelia.android.usermgr.bean;

/**
 * A company user's profile, as NetOperate.getDaoUserEx stores it.
 */
public class UserInfo {
	public String mCompany;
	public String mNickName;
	public String mMood;
	public String mIconUrl;
	public String mOnSelfData;
	public String mSex;
	public String mCollege;
	public String mVoiceUrl;
	public String mCompId;
	public String mCompName;
	public String mDepartment;
	public String mJobNum;
	public String mTrueName;
	public String mBEmailStatus;
	public String mBindEmail;
	public String mBNumStatus;
	public String mBindPhoneNum;
	public String mCompEmail;
	public String mCompEmailS;
}
