package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by StatusHandler).
 */
public class Status {
	public String mStatusId;
	public String mUserId;
	public String mContent;
	public String mTime;
	public String mIconUrl;

}
