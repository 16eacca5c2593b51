/*
 * Holds a user ID, a password and an auth code for one protocol exchange. getMessage writes none
 * of them for idx 0, sending only the header, and writes all three after RtnCode for idx 1. The
 * parse overloads run a new InspectAuthCodeHandler through getParseResult.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.InspectAuthCodeHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by InspectAuthCodeHandler.
 */
public class InspectAuthCodeBean extends Message implements MessageEx {
	public String mUserId;
	public String mPassword;
	public String mAuthCode;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				// The password goes into the XML as given; nothing transforms it before
				// enCodeGzip.
				element.addField("Password", mPassword);
				element.addField("AuthCode", mAuthCode);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		// The full envelope string goes to enCodeGzip, and its return value is handed back
		// unchanged.
		return enCodeGzip(message);
	}

	@Override
	public InspectAuthCodeBean parse(String data) {
		return (InspectAuthCodeBean) getParseResult(data, new InspectAuthCodeHandler());
	}

	@Override
	public InspectAuthCodeBean parse(String data, int mode) {
		return (InspectAuthCodeBean) getParseResult(data, mode, new InspectAuthCodeHandler());
	}
}
