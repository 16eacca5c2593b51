package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by GetOrderRecordHandler).
 */
public class Function {
	public String mFunctionID;
	public String mName;
	public String mDescription;
	public String mByAccount;
	public String mBusinessID;
	public String mIconUrl;
	public String mDateBegin;
	public String mDateEnd;
}
