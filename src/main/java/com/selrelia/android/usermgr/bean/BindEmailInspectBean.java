/*
 * Builds and parses the message pair for the email inspection step: a type 0 request holds only
 * UserID and ActivateType behind the header, a type 1 reply holds only RtnCode, and parse reads
 * text back into a bean through BindEmailInspectHandler. Both builders return null instead of
 * throwing when a field cannot be added or written.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.BindEmailInspectHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class BindEmailInspectBean extends Message implements Serializable ,MessageEx{

	private static final long serialVersionUID = 1L;
	
	public String mActiveType;

	public String mUserId;

	@Override
	public String getMessage(int type) {
		String str = "";
		String header = "";
		Element e = new Element();

		// The header is fetched only for type 0, so replies start directly with Body.
		if (type == 0) {
			header = getHeaderStr(type);
		}
		try {
			if (type == 0) {
				e.addField("UserID", mUserId);
				e.addField("ActivateType", mActiveType);
			} else if (type == 1) {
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
	public BindEmailInspectBean parse(String str) {
		return (BindEmailInspectBean)getParseResult(str, new BindEmailInspectHandler());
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
				e.addField("ActivateType", mActiveType);
			} else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		// Zero selects enCode; every other flag value selects enCodeGzip.
		if (enCodeFlag == 0) {
			return enCode("<Message>\n" + header + str + "</Message>\n");
		}else {
			return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
		}
	}

	@Override
	public BindEmailInspectBean parse(String str, int enCodeFlag) {
		// The result of getParseResult is cast to this class, so a non-null result of another type
		// would throw ClassCastException.
		return (BindEmailInspectBean)getParseResult(str, enCodeFlag, new BindEmailInspectHandler());
	}

}
