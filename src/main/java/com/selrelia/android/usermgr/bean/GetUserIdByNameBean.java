/*
 * Carries a user ID and a user name in protocol form. getMessage leaves the request body empty
 * behind the header for idx 0, and writes RtnCode, UserID and UserName for idx 1. parse delegates
 * to getParseResult with a new GetUserIdByNameHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetUserIdByNameHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by GetUserIdByNameHandler.
 */
public class GetUserIdByNameBean extends Message implements MessageEx {
	public String mUserId;
	public String mUserName;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// The header is built before the try block, so it is computed even when a field later
		// fails.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("UserName", mUserName);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// Any UserMgrException from addField aborts the whole message, so no partial XML is
			// encoded.
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public GetUserIdByNameBean parse(String data) {
		return (GetUserIdByNameBean) getParseResult(data, new GetUserIdByNameHandler());
	}

	@Override
	public GetUserIdByNameBean parse(String data, int mode) {
		return (GetUserIdByNameBean) getParseResult(data, mode, new GetUserIdByNameHandler());
	}
}
