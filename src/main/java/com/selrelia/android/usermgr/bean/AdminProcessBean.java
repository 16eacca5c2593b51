/*
 * Builds and parses the admin-process message: getMessage lays out Message, header and Body as XML
 * text for enCodeGzip, and parse runs the data through a new AdminProcessHandler and casts the
 * result. idx 0 adds no body fields; idx 1 writes RtnCode, UserID and Type.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.AdminProcessHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by AdminProcessHandler.
 */
public class AdminProcessBean extends Message implements MessageEx {
	public String mUserId;
	public String mType;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("Type", mType);
			}
		} catch (UserMgrException e) {
			// On UserMgrException the partly built element is dropped and null is returned.
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public AdminProcessBean parse(String data) {
		return (AdminProcessBean) getParseResult(data, new AdminProcessHandler());
	}

	@Override
	public AdminProcessBean parse(String data, int mode) {
		return (AdminProcessBean) getParseResult(data, mode, new AdminProcessHandler());
	}
}
