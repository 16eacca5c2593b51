/*
 * Carries the get-activate-link exchange: getMessage builds XML for enCodeGzip, and parse casts
 * the result of a new GetActivateLinkHandler. idx 0 writes UserID and ActivateType after the
 * header; idx 1 writes only RtnCode.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetActivateLinkHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by GetActivateLinkHandler.
 */
public class GetActivateLinkBean extends Message implements MessageEx {
	public String mUserId;
	/**
	 * An int that starts at 0 and is turned into text only when the request is built.
	 */
	public int mActivateType;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				// String.valueOf turns 3 into "3" and the default 0 into "0", so this field is
				// always present in the request.
				element.addField("ActivateType", String.valueOf(mActivateType));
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
	public GetActivateLinkBean parse(String data) {
		return (GetActivateLinkBean) getParseResult(data, new GetActivateLinkHandler());
	}

	@Override
	public GetActivateLinkBean parse(String data, int mode) {
		return (GetActivateLinkBean) getParseResult(data, mode, new GetActivateLinkHandler());
	}
}
