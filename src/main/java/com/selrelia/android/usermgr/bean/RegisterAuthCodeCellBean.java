/*
 * Carries one user ID. getMessage writes it after the header for idx 0 and writes only RtnCode for
 * idx 1, then wraps the body in the Message envelope and encodes it. The parse overloads give
 * getParseResult a new RegisterAuthCodeCellHandler and cast the result.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.RegisterAuthCodeCellHandler;

/**
 * Protocol bean parsed by RegisterAuthCodeCellHandler.
 */
public class RegisterAuthCodeCellBean extends Message implements MessageEx {
	public String mUserId;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
			} else if (idx == 1) {
				// The idx 1 form omits UserID; only the request form sends it.
				element.addField("RtnCode", mRtnCode);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// A null return means addField threw; the stack trace is printed first.
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public RegisterAuthCodeCellBean parse(String data) {
		return (RegisterAuthCodeCellBean) getParseResult(data, new RegisterAuthCodeCellHandler());
	}

	@Override
	public RegisterAuthCodeCellBean parse(String data, int mode) {
		return (RegisterAuthCodeCellBean) getParseResult(data, mode, new RegisterAuthCodeCellHandler());
	}
}
