/*
 * Holds the activate-account message: getMessage builds its XML text and hands it to enCodeGzip,
 * and both parse methods feed data to a new ActivateAccountHandler and cast the result to this
 * type. For idx 0 the body gets no fields, so only the header from getHeaderStr(0) is carried; idx
 * 1 writes RtnCode and UserID.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.ActivateAccountHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by ActivateAccountHandler.
 */
public class ActivateAccountBean extends Message implements MessageEx {
	public String mUserId;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
			}
		} catch (UserMgrException e) {
			// If addField throws UserMgrException, the build stops here and null is returned, so
			// callers must check for null.
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public ActivateAccountBean parse(String data) {
		return (ActivateAccountBean) getParseResult(data, new ActivateAccountHandler());
	}

	@Override
	public ActivateAccountBean parse(String data, int mode) {
		return (ActivateAccountBean) getParseResult(data, mode, new ActivateAccountHandler());
	}
}
