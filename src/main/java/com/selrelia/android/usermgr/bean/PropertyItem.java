package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by QuerySettingInfoHandler).
 */
public class PropertyItem {
	public String mPropertyName;
	public String mPropertyValue;
}
