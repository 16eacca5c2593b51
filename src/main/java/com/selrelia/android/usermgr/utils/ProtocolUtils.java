/*
 * Builds the request header and the message body for the protocol layer. getHeader fixes protocol
 * version "1.1", packet type "1001" and device type "0". It fills device and app details from
 * SystemUtils and takes protocol code, session and user id from headerExtras. getMessage wraps a
 * MessageEx in a Protocol and returns its message text.
 */
package com.selrelia.android.usermgr.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.Protocol;

import java.util.Map;

/**
 *
 * @Description: 协议相关
 */
public class ProtocolUtils {
		
	/**
	 *
	 * @Description: 新协议的头协议header
	 */
    public static Header getHeader(Context context, Map<String, Object> headerExtras){
    	Header mHeader = new Header();
    	mHeader.mProtocolVersion = "1.1";
    	mHeader.mPacketType = "1001";
    	// headerExtras must not be null. A missing key leaves the field null, and a value that is
    	// not a String throws ClassCastException.
    	mHeader.mProtocolCode = (String)headerExtras.get("ProtocolCode");
    	mHeader.mDeviceName = SystemUtils.getDeviceName();
    	mHeader.mDeviceId = SystemUtils.getPhoneImei(context);
    	mHeader.mSession = (String)headerExtras.get("Session");
    	mHeader.mDeviceType = "0";
    	mHeader.mOSVersion = SystemUtils.getCoreVer();
    	mHeader.mUserGid = (String)headerExtras.get("UserGid");
    	mHeader.mClientIP = SystemUtils.getClientIp();
    	mHeader.mAppVersion = SystemUtils.getAPPVer(context);
    	String regType = SharedPreferencesUtils.getUserMgrRegType(context);
    	// A null or empty stored registration type falls back to "0".
    	if(TextUtils.isEmpty(regType)){
    		regType = "0";
    	}
    	mHeader.mRegType = regType;
		return mHeader;
    }
    
    /**
     * 获取message数据
     */
    public static String getMessage(Context context, MessageEx messageEx){
    	String message = "";
    	Protocol protocol = new Protocol(messageEx);
    	message = protocol.getMessage(0);
    	return message;
    }
}
