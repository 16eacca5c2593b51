/*
 * Builds and reads the XML message for sending share content along with an email address and phone
 * number. In getMessage, version 0 writes email, phone number and content after a header, version
 * 1 writes just RtnCode with no header, and other versions leave Body empty. The result is wrapped
 * in Body and Message tags and encoded, and parse decodes incoming text through SendShareHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.SendShareHandler;

import java.io.Serializable;

/**
 *  @file SendShareBean.java
 *  @Description 手机发送分享消息body
 *  
*/
public class SendShareBean extends Message implements Serializable, MessageEx {
	private static final long serialVersionUID = 1L;
	/** 邮箱 */
	public String mEmail;
	/** 手机号 */
	public String mPhoneNum;
	/**分享内容*/
	public String mContent;
	@Override
	public String getMessage(int version) {
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			// Only the version 0 request gets a header.
			str = getHeaderStr(version);
		}
		try {
			if (version == 0) {

				element.addField("Email", mEmail);
				element.addField("PhoneNum", mPhoneNum);
				element.addField("Content", mContent);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			// A UserMgrException makes the method return null.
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

				element.addField("Email", mEmail);
				element.addField("PhoneNum", mPhoneNum);
				element.addField("Content", mContent);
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
		// Example: getMessage(1, 0) encodes Message, Body and RtnCode with enCode, while mode 1
		// would use enCodeGzip.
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
	public SendShareBean parse(String xml) {
		// Each call builds its own handler and casts the result to SendShareBean.
		return (SendShareBean) getParseResult(xml,
				new SendShareHandler());
	}
	@Override
	public SendShareBean parse(String xml, int mode) {
		// Forwards mode to getParseResult as well.
		return (SendShareBean) getParseResult(xml,mode, new SendShareHandler());
	}
	
}
