/*
 * Builds and reads the XML message for submitting an authentication code. In getMessage, version 0
 * produces the request with a header plus the user ID, auth code and activation type. Version 1
 * produces the reply with RtnCode and the company ID and name. The text is wrapped in Body and
 * Message tags and passed to an encoder from Message, and parse goes the other way through
 * SendAuthCodeHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.SendAuthCodeHandler;

import java.io.Serializable;

/**
 *  @file SendAuthCodeBean.java
 *  @Description 手机发送激活码消息body
 *  
*/
public class SendAuthCodeBean extends Message implements Serializable, MessageEx {
	private static final long serialVersionUID = 1L;
	/** 用户ID */
	public String mUserId;
	/** 验证码 */
	public String mAuthCode;
	
	/** 激活类型*/
	public String mActiveType;
	
	/** 公司id */
	public String mCompanyId;
	/** 公司名称 */
	public String mCompanyName;
	
	@Override
	public String getMessage(int version) {
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			// Version 1 replies omit the header.
			str = getHeaderStr(version);
		}
		try {
			if (version == 0) {

				element.addField("UserID", mUserId);
				element.addField("AuthCode", mAuthCode);
				// The field mActiveType is written under the tag ActivateType, so the tag and
				// field names differ.
				element.addField("ActivateType", mActiveType);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("CompanyId", mCompanyId);
				element.addField("CompanyName", mCompanyName);
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			// Any UserMgrException yields null instead of a partial message.
			e.printStackTrace();
			return null;
		}
		// This overload always uses enCodeGzip.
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
				element.addField("AuthCode", mAuthCode);
				element.addField("ActivateType", mActiveType);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("CompanyId", mCompanyId);
				element.addField("CompanyName", mCompanyName);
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
		// Worked case: getMessage(0, 0) gives the header plus request fields encoded with enCode;
		// getMessage(0, 5) sends the same text through enCodeGzip.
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
	public SendAuthCodeBean parse(String xml) {
		// Creates a new handler on each call and casts the result to SendAuthCodeBean, throwing
		// ClassCastException for any other type.
		return (SendAuthCodeBean) getParseResult(xml,
				new SendAuthCodeHandler());
	}
	@Override
	public SendAuthCodeBean parse(String xml, int mode) {
		// Also forwards mode to getParseResult.
		return (SendAuthCodeBean) getParseResult(xml,mode, new SendAuthCodeHandler());
	}
}
