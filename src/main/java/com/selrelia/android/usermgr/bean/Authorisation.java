package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by GetDevicePowerHandler).
 */
public class Authorisation {
	public String mAuthNum;
	public String mAuthName;
	public String mAuthValue;
	public String mAuthDescription;
	public String mByAccount;
}
