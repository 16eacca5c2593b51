/*
 * Carries a user ID plus activation and stop flags as strings. getMessage sends only the header
 * for idx 0, and writes RtnCode, UserID, IsActivate and IsStop for idx 1. The parse overloads give
 * getParseResult a new QueryAccountStatusHandler and cast the result.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QueryAccountStatusHandler;

/**
 * Protocol bean parsed by QueryAccountStatusHandler.
 */
public class QueryAccountStatusBean extends Message implements MessageEx {
	public String mUserId;
	/**
	 * The flags are kept as raw strings, so no value range is enforced here.
	 */
	public String mIsActivate;
	public String mIsStop;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("IsActivate", mIsActivate);
				// Fields appear in the body in the order they are added here.
				element.addField("IsStop", mIsStop);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public QueryAccountStatusBean parse(String data) {
		return (QueryAccountStatusBean) getParseResult(data, new QueryAccountStatusHandler());
	}

	@Override
	public QueryAccountStatusBean parse(String data, int mode) {
		return (QueryAccountStatusBean) getParseResult(data, mode, new QueryAccountStatusHandler());
	}
}
