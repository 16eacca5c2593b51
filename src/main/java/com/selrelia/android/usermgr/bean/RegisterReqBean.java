/*
 * Builds and reads the register message. getMessage(0) writes the request from the four public
 * fields and getMessage(1) writes the reply, with the inherited return code and the user. parse
 * turns received data back into a bean through RegisterReqHandler. The caller sets the fields
 * before getMessage, and the handler fills them on parse.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.RegisterReqHandler;

/**
 * Protocol bean parsed by RegisterReqHandler.
 */
public class RegisterReqBean extends Message implements MessageEx {
	public String mPassword;
	public String mBusinessID;
	public String mRegisterType;
	public String mUserId;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// Only the request (idx 0) carries the header; the reply and any other idx get an empty
		// one.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				element.addField("Password", mPassword);
				element.addField("BusinessID", mBusinessID);
				element.addField("RegisterType", mRegisterType);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// If one field fails to add, the caller gets null rather than a half-built message.
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public RegisterReqBean parse(String data) {
		// Each parse makes its own RegisterReqHandler, and the result is cast back to this bean
		// type.
		return (RegisterReqBean) getParseResult(data, new RegisterReqHandler());
	}

	@Override
	public RegisterReqBean parse(String data, int mode) {
		return (RegisterReqBean) getParseResult(data, mode, new RegisterReqHandler());
	}
}
