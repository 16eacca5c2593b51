/*
 * Builds and reads the password-change message that carries an inspect code. getMessage(0) writes
 * the password, the inspect code and the user, and getMessage(1) writes the return code. parse
 * reads a new bean through WebModifyPWHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.WebModifyPWHandler;

/**
 * Protocol bean parsed by WebModifyPWHandler.
 */
public class WebModifyPWBean extends Message implements MessageEx {
	public boolean mMD5avalible;
	public String mPassword;
	public String mInspectCode;
	public String mUserId;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// The header is written for the request (idx 0) only.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				// The password is written exactly as the field holds it; getMessage itself neither
				// hashes nor checks it.
				element.addField("Password", mPassword);
				element.addField("InspectCode", mInspectCode);
				element.addField("UserID", mUserId);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// A field that fails to add makes the whole result null.
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public WebModifyPWBean parse(String data) {
		return (WebModifyPWBean) getParseResult(data, new WebModifyPWHandler());
	}

	@Override
	public WebModifyPWBean parse(String data, int mode) {
		return (WebModifyPWBean) getParseResult(data, mode, new WebModifyPWHandler());
	}
}
