/*
 * Carries a user ID and a user name across the protocol. getMessage emits a header with an empty
 * body for idx 0, or RtnCode, UserID and UserName for idx 1. Both parse overloads build a new
 * GetUserNameByIdHandler for getParseResult, and the second also passes mode.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetUserNameByIdHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by GetUserNameByIdHandler.
 */
public class GetUserNameByIdBean extends Message implements MessageEx {
	public String mUserId;
	public String mUserName;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			// Nothing is added for idx 0, so the request body is just the Body tags around an
			// element with no fields.
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("UserName", mUserName);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public GetUserNameByIdBean parse(String data) {
		return (GetUserNameByIdBean) getParseResult(data, new GetUserNameByIdHandler());
	}

	@Override
	public GetUserNameByIdBean parse(String data, int mode) {
		return (GetUserNameByIdBean) getParseResult(data, mode, new GetUserNameByIdHandler());
	}
}
