/*
 * Builds and parses the messages that cancel an account authority. A type 0 request carries
 * mUserId as UserID and mOrderUserId as OrderUserID behind the header; a type 1 reply carries only
 * the return code; parse reads received text through CancelAccountAuthorityHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.CancelAccountAuthorityHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class CancelAccountAuthorityBean extends Message implements MessageEx, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String mOrderUserId;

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
				e.addField("OrderUserID", mOrderUserId);
			} 
			else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			// A failed field add or write is printed and yields null instead of a message.
			e1.printStackTrace();
			return null;
		}

		// The one-argument form offers no choice of encoding: it always passes the text to
		// enCodeGzip.
		return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
	}

	@Override
	public CancelAccountAuthorityBean parse(String str) {
		return (CancelAccountAuthorityBean)getParseResult(str, new CancelAccountAuthorityHandler());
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
				e.addField("OrderUserID", mOrderUserId);
			} 
			else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		// A flag of 0 routes to enCode and all other values to enCodeGzip, so getMessage(type, 1)
		// matches getMessage(type).
		if (enCodeFlag == 0) {
			return enCode("<Message>\n" + header + str + "</Message>\n");
		}else {
			return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
		}
	}

	@Override
	public CancelAccountAuthorityBean parse(String str, int enCodeFlag) {
		// The result of getParseResult is cast to this class; a null result passes through the
		// cast unchanged.
		return (CancelAccountAuthorityBean)getParseResult(str, enCodeFlag, new CancelAccountAuthorityHandler());
	}

}
