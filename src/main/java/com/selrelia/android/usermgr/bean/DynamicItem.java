package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by PublishStautsHandler).
 */
public class DynamicItem {
	public String mBusinessId;
	public String mFunctionId;
}
