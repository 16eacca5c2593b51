/*
 * Builds and reads the business-inspect message. getMessage(0) sends session, business and user
 * with the header, and getMessage(1) sends only the return code. parse reads a new bean back
 * through UsermgrBusinessInspectHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.UsermgrBusinessInspectHandler;

/**
 * Protocol bean parsed by UsermgrBusinessInspectHandler.
 */
public class UsermgrBusinessInspectBean extends Message implements MessageEx {
	public String mSession;
	public String mBusinessID;
	public String mUserId;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// idx 0 is the request and the only idx that gets a header.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("Session", mSession);
				element.addField("BusinessID", mBusinessID);
				element.addField("UserID", mUserId);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// If one field fails, the caller gets null, not a partial message.
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public UsermgrBusinessInspectBean parse(String data) {
		// Each parse makes a new handler, so every call gets its own.
		return (UsermgrBusinessInspectBean) getParseResult(data, new UsermgrBusinessInspectHandler());
	}

	@Override
	public UsermgrBusinessInspectBean parse(String data, int mode) {
		return (UsermgrBusinessInspectBean) getParseResult(data, mode, new UsermgrBusinessInspectHandler());
	}
}
