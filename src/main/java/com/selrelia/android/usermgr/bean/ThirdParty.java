package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by QueryThirdPartyAccountHandler).
 */
public class ThirdParty {
	public String mThirdPartyType;
	public String mThirdPartyID;
	public String mThirdPartyUserName;
	public String mThirdPatryPassword;
}
