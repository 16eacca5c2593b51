/*
 * Builds and reads the XML message for releasing a device. Each getMessage call fills a fresh
 * Element from the public fields, wraps it in Body and Message tags and hands the text to an
 * encoder from Message. Version 0 produces the request with a header, and version 1 produces the
 * reply, which carries only RtnCode. The parse methods turn incoming text back into a bean through
 * ReleaseDeviceHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.ReleaseDeviceHandler;

import java.io.Serializable;

/**
 * 设备注销Bean
 * 
 */
public class ReleaseDeviceBean extends Message implements MessageEx,
		Serializable {

	private static final long serialVersionUID = 1L;
	/** 用户ID */
	public String mUserId;
	/** 设备ID */
	public String mDeviceId;
	/** 类型 */
	public String mType;

	/** 是否要清除用户数据 */
	public String mIsClearUserdata;

	@Override
	public String getMessage(int version) {
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		// Only version 0 gets a header; for version 1 str stays empty, so the reply is just
		// Message wrapping Body.
		if (version == 0) {
			str = getHeaderStr(version);
		}
		try {
			// A version other than 0 or 1 adds no fields, giving an empty Body.
			if (version == 0) {

				element.addField("UserID", mUserId);
				element.addField("DeviceId", mDeviceId);
				element.addField("Type", mType);
				element.addField("IsClearUserdata",
						mIsClearUserdata);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			// A UserMgrException while building the fields ends the call with null, so callers
			// must check for null before sending.
			e.printStackTrace();
			return null;
		}
		// This overload always uses enCodeGzip, which matches getMessage(version, mode) with any
		// nonzero mode.
		return enCodeGzip("<Message>\n"
				+ str + sb_body.toString() + "</Message>\n");
	}

	public String getMessage(int version,int mode){
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			str = getHeaderStr(version);
		}
		try {
			if (version == 0) {

				element.addField("UserID", mUserId);
				element.addField("DeviceId", mDeviceId);
				element.addField("Type", mType);
				element.addField("IsClearUserdata",
						mIsClearUserdata);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		
		String message = "";
		// mode 0 selects enCode; every other value, negative ones included, selects enCodeGzip.
		if(mode == 0){
			message = enCode("<Message>\n"
					+ str + sb_body.toString() + "</Message>\n");
		}else{
			message = enCodeGzip("<Message>\n"
					+ str + sb_body.toString() + "</Message>\n");
		}
		
		return message;
	}

	@Override
	public ReleaseDeviceBean parse(String xml) {
		// Creates a new handler on each call; the cast throws ClassCastException if getParseResult
		// yields anything other than a ReleaseDeviceBean.
		return (ReleaseDeviceBean) getParseResult(xml,
				new ReleaseDeviceHandler());
	}

	@Override
	public ReleaseDeviceBean parse(String xml, int mode) {
		// Passes mode through to getParseResult along with a fresh handler, and casts the result
		// the same way.
		return (ReleaseDeviceBean) getParseResult(xml,mode, new ReleaseDeviceHandler());
	}
}
