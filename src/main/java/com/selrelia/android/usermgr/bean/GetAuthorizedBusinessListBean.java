/*
 * Holds the authorized-business-list exchange; getMessage builds XML for enCodeGzip, and parse
 * casts the result of a new GetAuthorizedBusinessListHandler. idx 0 writes the header and no body
 * fields; idx 1 writes only RtnCode.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetAuthorizedBusinessListHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import java.util.ArrayList;

/**
 * Protocol bean parsed by GetAuthorizedBusinessListHandler.
 */
public class GetAuthorizedBusinessListBean extends Message implements MessageEx {
	public String mUserId;
	/**
	 * Neither this nor mUserId is written by getMessage, so the request carries no ids from these
	 * fields.
	 */
	public String mOtherId;
	/**
	 * Starts empty; getMessage never writes it.
	 */
	public ArrayList<Business> mBusinesses = new ArrayList<Business>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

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
	public GetAuthorizedBusinessListBean parse(String data) {
		return (GetAuthorizedBusinessListBean) getParseResult(data, new GetAuthorizedBusinessListHandler());
	}

	@Override
	public GetAuthorizedBusinessListBean parse(String data, int mode) {
		// Passes mode on to getParseResult together with the new handler.
		return (GetAuthorizedBusinessListBean) getParseResult(data, mode, new GetAuthorizedBusinessListHandler());
	}
}
