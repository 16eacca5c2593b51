package com.selrelia.android.usermgr.protocol;

/**
 * The Header element of every request and reply; Message.getHeaderStr writes these fields in order and
 * ParseHandlerEx reads them back.
 */
public class Header {
	public String mProtocolVersion;
	public String mOSVersion;
	public String mDeviceId;
	public String mPacketType;
	public String mProtocolCode;
	public String mDeviceType;
	public String mDeviceName;
	public String mUserGid;
	public String mSession;
	public String mClientIP;
	public String mClientLan;
	public String mRegType;
	public String mAppVersion;
}
