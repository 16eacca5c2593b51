package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by GetUserLabelHandler).
 */
public class LabelItem {
	public String labelName;
	public String labelId;
}
