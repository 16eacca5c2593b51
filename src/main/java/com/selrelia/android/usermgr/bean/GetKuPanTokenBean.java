/*
 * Holds the KuPan-token exchange; getMessage builds XML for enCodeGzip, and parse casts the result
 * of a new GetKuPanTokenHandler. idx 0 sends the header with no body fields; idx 1 writes RtnCode
 * and all eight fields below.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetKuPanTokenHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by GetKuPanTokenHandler.
 */
public class GetKuPanTokenBean extends Message implements MessageEx {
	public String mUserId;
	public String mPassword;
	public String mUserName;
	public String mIsValid;
	public String mIsCheckPwd;
	/**
	 * Written under the tag KuPanToken.
	 */
	public String mKupanToken;
	public String mUrl;
	/**
	 * Written under the short tag AppVn.
	 */
	public String mAppVersion;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// Empty for idx 1, so that reply text has no header between <Message> and <Body>.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("Password", mPassword);
				element.addField("UserName", mUserName);
				element.addField("IsValid", mIsValid);
				element.addField("IsCheckPwd", mIsCheckPwd);
				element.addField("KuPanToken", mKupanToken);
				element.addField("Url", mUrl);
				element.addField("AppVn", mAppVersion);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	/**
	 * Throws ClassCastException if getParseResult returns an object of another type.
	 */
	@Override
	public GetKuPanTokenBean parse(String data) {
		return (GetKuPanTokenBean) getParseResult(data, new GetKuPanTokenHandler());
	}

	@Override
	public GetKuPanTokenBean parse(String data, int mode) {
		return (GetKuPanTokenBean) getParseResult(data, mode, new GetKuPanTokenHandler());
	}
}
