package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by QueryUserIdHandle).
 */
public class CreateIdItem {
	public String mAccount;
	public String mType;
	public String mUserId;
}
