package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by AppUseRecordHandler).
 */
public class App {
	public String mAppName;
	public String mIconUrl;
	public String mDescription;
	public String mVersion;
	public String mTime;
}
