/*
 * Holds two lists, user IDs and AccountItem entries, that getMessage never serialises. idx 0 sends
 * just the header and idx 1 sends only RtnCode. Both parse overloads cast the result of
 * getParseResult run with a new GetAccountByUserIdHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetAccountByUserIdHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import java.util.ArrayList;

/**
 * Protocol bean parsed by GetAccountByUserIdHandler.
 */
public class GetUserAccountByUserIdBean extends Message implements MessageEx {
	public ArrayList<String> mUserIds = new ArrayList<String>();
	public ArrayList<AccountItem> mAccountItems = new ArrayList<AccountItem>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public GetUserAccountByUserIdBean parse(String data) {
		// The cast throws ClassCastException if getParseResult returns an object of another type;
		// a null result passes through as null.
		return (GetUserAccountByUserIdBean) getParseResult(data, new GetAccountByUserIdHandler());
	}

	@Override
	public GetUserAccountByUserIdBean parse(String data, int mode) {
		return (GetUserAccountByUserIdBean) getParseResult(data, mode, new GetAccountByUserIdHandler());
	}
}
