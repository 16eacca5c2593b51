/*
 * Builds and parses the messages that check a link code for a user. A type 0 request sends UserID
 * and LinkCode behind the header, a type 1 reply sends only RtnCode, and parse reads text back
 * through CheckLinkHandler. Each builder returns null when a field cannot be added or written.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.CheckLinkHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class CheckLinkBean extends Message implements MessageEx, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String mLinkCode;

	public String mUserId;
	
	@Override
	public String getMessage(int type) {
		String str = "";
		String header = "";
		Element e = new Element();

		// Only type 0 fetches a header; a type other than 0 or 1 still produces a Message, with an
		// empty Body.
		if (type == 0) {
			header = getHeaderStr(type);
		}

		try {
			if (type == 0) {
				e.addField("UserID", mUserId);
				e.addField("LinkCode", mLinkCode);
			}
			else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
	}

	@Override
	public CheckLinkBean parse(String str) {
		return (CheckLinkBean)getParseResult(str, new CheckLinkHandler());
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
				e.addField("LinkCode", mLinkCode);
			}
			else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		// Zero picks enCode; any nonzero flag such as 1 or -1 picks enCodeGzip.
		if (enCodeFlag == 0) {
			return enCode("<Message>\n" + header + str + "</Message>\n");
		}else {
			return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
		}
	}

	@Override
	public CheckLinkBean parse(String str, int enCodeFlag) {
		// The handler-driven result is cast to CheckLinkBean before it is returned.
		return (CheckLinkBean)getParseResult(str, enCodeFlag, new CheckLinkHandler());
	}

}
