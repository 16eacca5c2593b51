/*
 * Builds and parses the messages that register a business entry for a user. A type 0 request
 * carries the user id, business id, name, icon URL and description under a header; a type 1 reply
 * carries only the return code; parse reads a reply through BusinessRegisterHandler. Field
 * failures end the build with a null result.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.BusinessRegisterHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class BusinessRegisterBean extends Message implements MessageEx, Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Written under the name BName; mIconUrl and mDescription likewise become BIconUrl and
	 * BDescription.
	 */
	public String mName;

	public String mBusinessID;

	public String mIconUrl;

	public String mDescription;

	public String mUserId;
	
	@Override
	public String getMessage(int type) {
		String str = "";
		String header = "";
		Element e = new Element();

		// Header text is requested only for requests; with type 1 the Message holds just the Body.
		if (type == 0) {
			header = getHeaderStr(type);
		}
		try {
			if (type == 0) {
				e.addField("UserID", mUserId);
				e.addField("BusinessID", mBusinessID);
				e.addField("BName", mName);
				e.addField("BIconUrl", mIconUrl);
				e.addField("BDescription", mDescription);
			} else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			// The exception is only printed, so the caller sees null and no error detail.
			e1.printStackTrace();
			return null;
		}

		return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
	}

	@Override
	public BusinessRegisterBean parse(String str) {
		return (BusinessRegisterBean)getParseResult(str, new BusinessRegisterHandler());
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
				e.addField("BusinessID", mBusinessID);
				e.addField("BName", mName);
				e.addField("BIconUrl", mIconUrl);
				e.addField("BDescription", mDescription);
			} else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		// For example getMessage(0, 0) encodes with enCode while getMessage(0, 5) encodes with
		// enCodeGzip, since only 0 is tested.
		if (enCodeFlag == 0) {
			return enCode("<Message>\n" + header + str + "</Message>\n");
		}else {
			return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
		}
	}


	@Override
	public BusinessRegisterBean parse(String str, int enCodeFlag) {
		return (BusinessRegisterBean)getParseResult(str, enCodeFlag, new BusinessRegisterHandler());
	}
	

}
