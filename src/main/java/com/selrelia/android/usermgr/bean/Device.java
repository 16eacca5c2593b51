package com.selrelia.android.usermgr.bean;

/**
 * An item of a protocol reply (read by QueryDeviceRelatedHandler).
 */
public class Device {
	public String mDeviceId;
	public String mDeviceName;
	public String mMyDevice;
	public String mHasStopped;
	public String mBindDate;
	public String mType;
}
