/*
 * Builds and parses the messages of a private-password check. The same mPrivatePassword field is
 * written under the name Password in a type 0 request and under PrivatePassword in a type 1 reply,
 * next to RtnCode; only the request gets the header. parse reads text back through
 * CheckPrivatePWEmptyHandler, and both builders return null when a field fails.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.CheckPrivatePWEmptyHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class CheckPrivatePWEmptyBean extends Message implements Serializable, MessageEx {
	
	private static final long serialVersionUID = 1L;
	
	public String mPrivatePassword;

	public String mUserId;

	@Override
	public String getMessage(int type) {
		String str = "";
		String header = "";
		Element e = new Element();

		// Type 1 replies get no header, only the Body.
		if (type == 0) {
			header = getHeaderStr(type);
		}
		try {
			if (type == 0) {
				e.addField("UserID", mUserId);
				e.addField("Password", mPrivatePassword);
			} 
			else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
				e.addField("PrivatePassword", mPrivatePassword);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			// The trace is printed and null returned, so no partly built message is ever encoded.
			e1.printStackTrace();
			return null;
		}

		return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
	}

	@Override
	public CheckPrivatePWEmptyBean parse(String str) {
		return (CheckPrivatePWEmptyBean)getParseResult(str, new CheckPrivatePWEmptyHandler());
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
				e.addField("Password", mPrivatePassword);
			} 
			else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
				e.addField("PrivatePassword", mPrivatePassword);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		// getMessage(1, 0) passes the reply with RtnCode and PrivatePassword to enCode;
		// getMessage(1, 1) passes the same text to enCodeGzip.
		if (enCodeFlag == 0) {
			return enCode("<Message>\n" + header + str + "</Message>\n");
		}else {
			return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
		}
	}
	@Override
	public CheckPrivatePWEmptyBean parse(String str, int enCodeFlag) {
		return (CheckPrivatePWEmptyBean)getParseResult(str, enCodeFlag, new CheckPrivatePWEmptyHandler());
	}

}
