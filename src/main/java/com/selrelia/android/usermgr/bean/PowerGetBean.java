/*
 * Carries a user ID, a last ID and lists of Business and Authorisation entries. getMessage writes
 * only the header for idx 0, and RtnCode, UserID and LastID for idx 1, leaving both lists out. The
 * parse overloads delegate to getParseResult with a new PowerGetHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.PowerGetHandler;
import java.util.ArrayList;

/**
 * Protocol bean parsed by PowerGetHandler.
 */
public class PowerGetBean extends Message implements MessageEx {
	public String mUserId;
	public String mLastId;
	/**
	 * Both lists start empty rather than null, so code iterating them on a fresh bean needs no
	 * null check.
	 */
	public ArrayList<Business> mBusinesses = new ArrayList<Business>();
	public ArrayList<Authorisation> mAuthorisations = new ArrayList<Authorisation>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("LastID", mLastId);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public PowerGetBean parse(String data) {
		return (PowerGetBean) getParseResult(data, new PowerGetHandler());
	}

	@Override
	public PowerGetBean parse(String data, int mode) {
		return (PowerGetBean) getParseResult(data, mode, new PowerGetHandler());
	}
}
