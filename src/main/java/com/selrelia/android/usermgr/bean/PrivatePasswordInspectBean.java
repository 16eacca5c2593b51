/*
 * Carries a user ID and a private password. getMessage sends only the header for idx 0, and for
 * idx 1 writes RtnCode, UserID and PrivatePassword into the body. Parsing hands the text and a new
 * PrivatePasswordInspectHandler to getParseResult and casts the result.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.PrivatePasswordInspectHandler;

/**
 * Protocol bean parsed by PrivatePasswordInspectHandler.
 */
public class PrivatePasswordInspectBean extends Message implements MessageEx {
	public String mUserId;
	public String mPrivatePassword;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// getHeaderStr is called only for idx 0, so the idx 1 form has no header.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				// The private password enters the body unchanged before the envelope is encoded.
				element.addField("PrivatePassword", mPrivatePassword);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public PrivatePasswordInspectBean parse(String data) {
		return (PrivatePasswordInspectBean) getParseResult(data, new PrivatePasswordInspectHandler());
	}

	@Override
	public PrivatePasswordInspectBean parse(String data, int mode) {
		return (PrivatePasswordInspectBean) getParseResult(data, mode, new PrivatePasswordInspectHandler());
	}
}
