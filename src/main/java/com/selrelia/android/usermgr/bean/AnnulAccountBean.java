/*
 * Holds the annul-account exchange; getMessage builds XML for enCodeGzip, and parse casts the
 * result of a new AnnulAccountHandler. idx 0 writes only the header with no body fields; idx 1
 * writes RtnCode, UserID, Password and Reason.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.AnnulAccountHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by AnnulAccountHandler.
 */
public class AnnulAccountBean extends Message implements MessageEx {
	public String mUserId;
	/**
	 * Written under the single tag Password.
	 */
	public String mPasswords;
	public String mReason;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("Password", mPasswords);
				element.addField("Reason", mReason);
			}
		} catch (UserMgrException e) {
			// Callers get null, not partial text, when a field can't be added, so each caller must
			// handle a missing message.
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public AnnulAccountBean parse(String data) {
		return (AnnulAccountBean) getParseResult(data, new AnnulAccountHandler());
	}

	@Override
	public AnnulAccountBean parse(String data, int mode) {
		return (AnnulAccountBean) getParseResult(data, mode, new AnnulAccountHandler());
	}
}
