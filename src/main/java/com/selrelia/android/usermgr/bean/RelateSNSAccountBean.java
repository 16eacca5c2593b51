/*
 * Builds and reads the message that relates a third-party (SNS) account to a user. getMessage(0)
 * writes the request from the user and third-party fields plus the handling type. getMessage(1)
 * writes only the return code. parse fills a new bean from received data through
 * RelateSNSAccountHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.RelateSNSAccountHandler;

/**
 * Protocol bean parsed by RelateSNSAccountHandler.
 */
public class RelateSNSAccountBean extends Message implements MessageEx {
	public String mUserId;
	public String mThirdPartyID;
	public String mThirdPartyUserName;
	public String mThirdPartyType;
	public String mThirdPartyPassword;
	public String mHandleType;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// The header goes into the request only; idx 1 and any other value leave it empty.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				element.addField("ThirdPartyID", mThirdPartyID);
				element.addField("ThirdPartyUserName", mThirdPartyUserName);
				element.addField("ThirdPartyType", mThirdPartyType);
				element.addField("ThirdPartyPassword", mThirdPartyPassword);
				element.addField("HandleType", mHandleType);
			} else if (idx == 1) {
				// The reply body holds the return code alone, unlike the request's six fields.
				element.addField("RtnCode", mRtnCode);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// If any field fails to add, the whole message is dropped and the caller gets null.
			return null;
		}
		// An idx other than 0 or 1 still yields a message, with an empty Body and no header.
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public RelateSNSAccountBean parse(String data) {
		return (RelateSNSAccountBean) getParseResult(data, new RelateSNSAccountHandler());
	}

	@Override
	public RelateSNSAccountBean parse(String data, int mode) {
		return (RelateSNSAccountBean) getParseResult(data, mode, new RelateSNSAccountHandler());
	}
}
