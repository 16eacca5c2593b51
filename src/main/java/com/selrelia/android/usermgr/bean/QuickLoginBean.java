/*
 * Carries login request data, third-party entries, user info and credentials, but getMessage uses
 * only four of its fields. It writes UserID, BusinessID, Password and PrivatePassword after the
 * header for idx 0, and only RtnCode for idx 1. Parsing passes the text and a new
 * QuickLoginHandler to getParseResult and casts the result.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QuickLoginHandler;

import java.util.ArrayList;

/**
 * Protocol bean parsed by QuickLoginHandler.
 */
public class QuickLoginBean extends Message implements MessageEx {
	/**
	 * loginReqBean, thirdParties and mUserInfo are created eagerly, so they are never null on a
	 * fresh bean, though getMessage does not serialise them.
	 */
	public LoginReqBean loginReqBean = new LoginReqBean();
	public ArrayList<ThirdParty> thirdParties = new ArrayList<ThirdParty>();
	public String mPassword;
	public String mPrivatePassword;
	public UserInfo mUserInfo = new UserInfo();
	public String mUserId;
	public String mBusinessID;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				element.addField("BusinessID", mBusinessID);
				element.addField("Password", mPassword);
				element.addField("PrivatePassword", mPrivatePassword);
			} else if (idx == 1) {
				// The idx 1 form carries no user data, only RtnCode.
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
	public QuickLoginBean parse(String data) {
		return (QuickLoginBean) getParseResult(data, new QuickLoginHandler());
	}

	@Override
	public QuickLoginBean parse(String data, int mode) {
		return (QuickLoginBean) getParseResult(data, mode, new QuickLoginHandler());
	}
}
