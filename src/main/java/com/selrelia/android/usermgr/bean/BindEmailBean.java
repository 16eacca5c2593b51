/*
 * Builds and parses the messages that bind an email address to a user account. For type 0 the user
 * id, address and activation type go into the body under the header from getHeaderStr; for type 1
 * only mRtnCode is written and no header is added. parse builds the bean back from text through
 * BindEmailHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.BindEmailHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class BindEmailBean extends Message implements Serializable ,MessageEx{

	private static final long serialVersionUID = 1L;
	
	public String mUserEmail;

	/**
	 * Written under the element name ActivateType in type 0 messages.
	 */
	public String mActiveType;

	public String mUserId;

	@Override
	public String getMessage(int type) {
		String str = "";
		String header = "";
		Element e = new Element();

		if (type == 0) {
			header = getHeaderStr(type);
		}
		try {
			if (type == 0) {
				e.addField("UserID", mUserId);
				e.addField("UserEmail", mUserEmail);
				e.addField("ActivateType", mActiveType);
			} 
			else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			// A UserMgrException from addField or writeToString makes the method print the trace
			// and return null.
			e1.printStackTrace();
			return null;
		}

		return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
	}

	@Override
	public BindEmailBean parse(String str) {
		return (BindEmailBean)getParseResult(str, new BindEmailHandler());
	}

	public String getMessage(int type, int enCodeFlag) {
		String str = "";
		String header = "";
		Element e = new Element();

		if (type == 0) {
			header = getHeaderStr(type);
		}
		try {
			if (type == 0) {
				e.addField("UserID", mUserId);
				e.addField("UserEmail", mUserEmail);
				e.addField("ActivateType", mActiveType);
			} 
			else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		// getMessage(1, 0) yields "<Message>\n<Body>\n", the RtnCode element, then
		// "</Body>\n</Message>\n" passed to enCode; a flag of 1 sends the same text to enCodeGzip.
		if (enCodeFlag == 0) {
			return enCode("<Message>\n" + header + str + "</Message>\n");
		}else {
			return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
		}
	}

	@Override
	public BindEmailBean parse(String str, int enCodeFlag) {
		return (BindEmailBean)getParseResult(str, enCodeFlag, new BindEmailHandler());
	}

}
