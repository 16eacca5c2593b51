/*
 * Builds and parses the message that looks up a device's display name by its device ID. A request
 * (type 0) sends a header with DeviceID and BusinessID. A result (type 1) sends RtnCode and
 * DeviceNAME without a header. The fields go into one Element wrapped in Body and Message tags and
 * are encoded, and parse uses a new GetDeNameByEsnHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetDeNameByEsnHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

/**
 * 根据设备ESN获取设备名    
 */
public class GetDeNameByEsnBean extends Message implements Serializable, MessageEx{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 设备id
	 */
	public String mDeviceId;
	
	/**
	 * 业务id
	 */
	public String mBusinessId;
	
	/**
	 * 返回 设备名用于展示
	 */
	public String mDeviceName;

	/**
	 * Returns null on a UserMgrException. Any type other than 0 or 1 gives an empty Body inside
	 * the envelope.
	 */
	@Override
	public String getMessage(int type) {
		Element element = new Element();
		String message = "";
		String header = "";
		String body = "";
		if (type == 0){
			header = getHeaderStr(type);
		}
		try{
			if (type == 0){
                // 封装请求
				element.addField("DeviceID", mDeviceId);
				element.addField("BusinessID", mBusinessId);
			}else if (type == 1){ 
				//封装结果
				element.addField("RtnCode", mRtnCode); 
				// The result tag is spelled DeviceNAME. Because XML element names are
				// case-sensitive, a reader must use exactly this spelling.
				element.addField("DeviceNAME", mDeviceName);		
			}
			body = "<Body>\n" + element.writeToString() + "</Body>\n";
		}catch(UserMgrException e){
			e.printStackTrace();
			return null;
		}
		message = "<Message>\n" + header + body + "</Message>\n"; 
		return enCodeGzip(message); 
	}
	
	/**
	 * Builds the same XML as getMessage(type). mEncodeType 0 returns enCode output and any other
	 * value returns enCodeGzip output.
	 */
	public String getMessage(int type, int mEncodeType) {
		Element element = new Element();
		String message = "";
		String header = "";
		String body = "";
		if (type == 0){
			header = getHeaderStr(type);
		}
		try{
			if (type == 0){
                // 封装请求
				element.addField("DeviceID", mDeviceId);
				element.addField("BusinessID", mBusinessId);
			}else if (type == 1){ 
				//封装结果
				element.addField("RtnCode", mRtnCode); 
				element.addField("DeviceNAME", mDeviceName);		
			}
			body = "<Body>\n" + element.writeToString() + "</Body>\n";
		}catch(UserMgrException e){
			e.printStackTrace();
			return null;
		}
		message = "<Message>\n" + header + body + "</Message>\n"; 
		if (mEncodeType == 0){
			return enCode(message);
		}else {
			return enCodeGzip(message);
		}
		
	}
	
	@Override
	public GetDeNameByEsnBean parse( String xml) {
		// A fresh handler is made for each call, and the base-class result is cast back to this
		// bean type.
		return (GetDeNameByEsnBean) getParseResult(xml, new GetDeNameByEsnHandler());
	}
	
	@Override
	public GetDeNameByEsnBean parse( String xml, int mEncodeType) {
		// The encode type is forwarded unchanged to getParseResult.
		return (GetDeNameByEsnBean) getParseResult(xml, mEncodeType, new GetDeNameByEsnHandler());
	}

}
