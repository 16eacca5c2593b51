package com.selrelia.android.usermgr.bean;

/**
 * One account's answer in a user-inspect reply (UsersInspectHandler): the account and its result.
 */
public class Result {
	public int mResult;
	public String mUserID;
}
