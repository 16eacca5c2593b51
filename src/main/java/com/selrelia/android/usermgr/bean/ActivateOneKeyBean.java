/*
 * Carries a one-key activation exchange as XML built by getMessage and passed to enCodeGzip; the
 * parse methods read a reply back through a new ActivateOneKeyHandler and cast it to this type.
 * idx 0 writes Esn, PhoneNum and BusinessID after the header; idx 1 writes the reply set, starting
 * with RtnCode, with no header.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.ActivateOneKeyHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by ActivateOneKeyHandler.
 */
public class ActivateOneKeyBean extends Message implements MessageEx {
	public String mEsn;
	public String mPhonenum;
	public String mBusinessId;
	public String mUserId;
	/**
	 * Written under the tag Time.
	 */
	public String mLoginTime;
	/**
	 * Written under the tag SessionId.
	 */
	public String mSession;
	public String mIsNewUser;
	public String mType;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// Only idx 0 gets a header; any value other than 0 or 1 also leaves the body without
		// fields.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("Esn", mEsn);
				element.addField("PhoneNum", mPhonenum);
				element.addField("BusinessID", mBusinessId);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("Esn", mEsn);
				element.addField("Time", mLoginTime);
				element.addField("SessionId", mSession);
				element.addField("PhoneNum", mPhonenum);
				element.addField("IsNewUser", mIsNewUser);
				element.addField("Type", mType);
				element.addField("BusinessID", mBusinessId);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public ActivateOneKeyBean parse(String data) {
		return (ActivateOneKeyBean) getParseResult(data, new ActivateOneKeyHandler());
	}

	@Override
	public ActivateOneKeyBean parse(String data, int mode) {
		return (ActivateOneKeyBean) getParseResult(data, mode, new ActivateOneKeyHandler());
	}
}
