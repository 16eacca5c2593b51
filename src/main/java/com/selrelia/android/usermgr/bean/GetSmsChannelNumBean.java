/*
 * Carries one value, mSendSmsNum, through the protocol. getMessage produces a header-only request
 * for idx 0, or a body with RtnCode and SendSmsNum for idx 1. Each parse call builds a fresh
 * GetSmsChannelNumHandler for getParseResult.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetSmsChannelNumHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by GetSmsChannelNumHandler.
 */
public class GetSmsChannelNumBean extends Message implements MessageEx {
	public String mSendSmsNum;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// An idx other than 0 or 1 yields no header and an empty body, yet still returns an
		// encoded message rather than null.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("SendSmsNum", mSendSmsNum);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public GetSmsChannelNumBean parse(String data) {
		return (GetSmsChannelNumBean) getParseResult(data, new GetSmsChannelNumHandler());
	}

	@Override
	public GetSmsChannelNumBean parse(String data, int mode) {
		return (GetSmsChannelNumBean) getParseResult(data, mode, new GetSmsChannelNumHandler());
	}
}
