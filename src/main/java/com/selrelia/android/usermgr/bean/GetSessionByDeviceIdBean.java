/*
 * Serialises and parses a session-by-device exchange. getMessage emits a header with an empty body
 * for idx 0, or RtnCode, UserID and DeviceId for idx 1. Each parse call delegates to
 * getParseResult with a new GetSessionByDeviceIdHandler.
 */
package com.selrelia.android.usermgr.bean;

import java.util.ArrayList;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetSessionByDeviceIdHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by GetSessionByDeviceIdHandler.
 */
public class GetSessionByDeviceIdBean extends Message implements MessageEx {
	/**
	 * getMessage does not touch this list; neither body includes the sessions.
	 */
	public ArrayList<String> mSessions = new ArrayList<String>();
	public String mUserId;
	public String mDeviceId;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			// For idx 0 nothing goes between the Body tags, so only the header from getHeaderStr
			// carries data.
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("DeviceId", mDeviceId);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public GetSessionByDeviceIdBean parse(String data) {
		return (GetSessionByDeviceIdBean) getParseResult(data, new GetSessionByDeviceIdHandler());
	}

	@Override
	public GetSessionByDeviceIdBean parse(String data, int mode) {
		return (GetSessionByDeviceIdBean) getParseResult(data, mode, new GetSessionByDeviceIdHandler());
	}
}
