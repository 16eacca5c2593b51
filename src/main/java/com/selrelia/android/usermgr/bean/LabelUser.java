package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by GetInfoByLabelNameHandler).
 */
public class LabelUser {
	public String mUserId;
	public String mNickName;
}
