/*
 * Builds and reads the XML message that reports a device's ESN and phone number. In getMessage,
 * version 0 writes both values after a header, and version 1 writes only RtnCode with no header.
 * Either overload wraps the Element output in Body and Message tags before encoding, and parse
 * reads incoming text back through SendCurrentOneKeyInfoHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.SendCurrentOneKeyInfoHandler;

import java.io.Serializable;

/**
 *  @file SendCurrentOneKeyInfoBean.java
 *  @Description 手机发送当前一键信息（Esn、手机号）消息body
 *  
*/
public class SendCurrentOneKeyInfoBean extends Message implements Serializable, MessageEx {
	private static final long serialVersionUID = 1L;
	/** 设备ESN */
	public String mEsn;
	/** 手机号 */
	public String mPhonenum;
	
	@Override
	public String getMessage(int version) {
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			str = getHeaderStr(version);
		}
		try {
			if (version == 0) {

				element.addField("Esn", mEsn);
				// The field mPhonenum goes out under the tag PhoneNum.
				element.addField("PhoneNum", mPhonenum);
			} else if (version == 1) {
				// A reply carries nothing but the return code.
				element.addField("RtnCode", mRtnCode);
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			// A failure while adding fields ends in a null return.
			e.printStackTrace();
			return null;
		}
		// This overload is fixed to enCodeGzip; the two-argument overload picks the encoder by
		// mode.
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

				element.addField("Esn", mEsn);
				element.addField("PhoneNum", mPhonenum);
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
		// mode 0 picks enCode, and all other values pick enCodeGzip.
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
	public SendCurrentOneKeyInfoBean parse(String xml) {
		// Creates a fresh handler for each parse and casts the result to this type.
		return (SendCurrentOneKeyInfoBean) getParseResult(xml,
				new SendCurrentOneKeyInfoHandler());
	}
	
	@Override
	public SendCurrentOneKeyInfoBean parse(String xml, int mode) {
		// Same as parse(xml), with mode forwarded.
		return (SendCurrentOneKeyInfoBean) getParseResult(xml,mode, new SendCurrentOneKeyInfoHandler());
	}
	
}
