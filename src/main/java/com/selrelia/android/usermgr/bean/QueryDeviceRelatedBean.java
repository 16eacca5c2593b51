/*
 * Carries a user ID, a password and a Device list. getMessage writes UserID and Password after the
 * header for idx 0, and the same two after RtnCode for idx 1, and never writes the list. Both
 * parse overloads run a new QueryDeviceRelatedHandler through getParseResult.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QueryDeviceRelatedHandler;
import java.util.ArrayList;

/**
 * Protocol bean parsed by QueryDeviceRelatedHandler.
 */
public class QueryDeviceRelatedBean extends Message implements MessageEx {
	public String mUserId;
	public String mPassword;
	/**
	 * Starts empty; neither message form reads it.
	 */
	public ArrayList<Device> mDevices = new ArrayList<Device>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				// The password goes into the request body as given, with nothing transforming it
				// before encoding.
				element.addField("Password", mPassword);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("Password", mPassword);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public QueryDeviceRelatedBean parse(String data) {
		return (QueryDeviceRelatedBean) getParseResult(data, new QueryDeviceRelatedHandler());
	}

	@Override
	public QueryDeviceRelatedBean parse(String data, int mode) {
		return (QueryDeviceRelatedBean) getParseResult(data, mode, new QueryDeviceRelatedHandler());
	}
}
