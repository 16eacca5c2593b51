package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by QueryUserIdByNickNameHandler).
 */
public class QueryUserIdItem {
	public String mNickName;
	public String mUserId;
}
