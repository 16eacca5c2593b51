/*
 * Holds a user ID, a token, an account and a VIP flag for one protocol exchange. getMessage puts
 * all four plus RtnCode into the idx 1 body, sends only the header for idx 0, and wraps the result
 * in Message, Header and Body XML before encoding. Parsing goes through getParseResult with a new
 * GetUserInfoByKuPanTokenHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetUserInfoByKuPanTokenHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by GetUserInfoByKuPanTokenHandler.
 */
public class GetUserInfoByKuPanTokenBean extends Message implements MessageEx {
	public String mUserId;
	public String mKupanToken;
	public String mUserAccount;
	public String mIsVip;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("KuPanToken", mKupanToken);
				element.addField("Acount", mUserAccount);
				element.addField("IsVip", mIsVip);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		// Fields appear inside Body in the order addField was called, after the header built at
		// the start.
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public GetUserInfoByKuPanTokenBean parse(String data) {
		return (GetUserInfoByKuPanTokenBean) getParseResult(data, new GetUserInfoByKuPanTokenHandler());
	}

	@Override
	public GetUserInfoByKuPanTokenBean parse(String data, int mode) {
		return (GetUserInfoByKuPanTokenBean) getParseResult(data, mode, new GetUserInfoByKuPanTokenHandler());
	}
}
