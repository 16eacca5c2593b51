/*
 * Carries the get-friends exchange: getMessage builds XML for enCodeGzip, and parse casts the
 * result of a new GetFriendsHandler. The request lists user ids; the reply written for idx 1 has
 * only RtnCode.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetFriendsHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import java.util.ArrayList;

/**
 * Protocol bean parsed by GetFriendsHandler.
 */
public class GetFriendsBean extends Message implements MessageEx {
	/**
	 * Read only when idx is 0; mUsers is never written by getMessage.
	 */
	public ArrayList<String> mUserIds = new ArrayList<String>();
	public ArrayList<CoolUser> mUsers = new ArrayList<CoolUser>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				// One UserID field per entry in list order, so ids [u1, u2] give two fields, and
				// an empty list gives a body with none.
				for (String userId : mUserIds) {
					element.addField("UserID", userId);
				}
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
	public GetFriendsBean parse(String data) {
		return (GetFriendsBean) getParseResult(data, new GetFriendsHandler());
	}

	@Override
	public GetFriendsBean parse(String data, int mode) {
		return (GetFriendsBean) getParseResult(data, mode, new GetFriendsHandler());
	}
}
