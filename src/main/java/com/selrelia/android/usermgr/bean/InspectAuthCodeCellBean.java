/*
 * Carries a user ID, an auth code and a type. getMessage sends UserID and AuthCode after the
 * header for idx 0, and RtnCode, UserID, AuthCode and Type for idx 1, then encodes the Message
 * envelope. Parse calls give getParseResult a new InspectAuthCodeCellHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.InspectAuthCodeCellHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by InspectAuthCodeCellHandler.
 */
public class InspectAuthCodeCellBean extends Message implements MessageEx {
	public String mUserId;
	public String mAuthCode;
	public String mType;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				// mType is not part of the idx 0 body; only the idx 1 form includes it.
				element.addField("UserID", mUserId);
				element.addField("AuthCode", mAuthCode);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("AuthCode", mAuthCode);
				element.addField("Type", mType);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public InspectAuthCodeCellBean parse(String data) {
		return (InspectAuthCodeCellBean) getParseResult(data, new InspectAuthCodeCellHandler());
	}

	@Override
	public InspectAuthCodeCellBean parse(String data, int mode) {
		// The mode argument is passed straight through; this overload differs from the other only
		// by that argument.
		return (InspectAuthCodeCellBean) getParseResult(data, mode, new InspectAuthCodeCellHandler());
	}
}
