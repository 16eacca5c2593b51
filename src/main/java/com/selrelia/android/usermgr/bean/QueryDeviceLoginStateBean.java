/*
 * Carries a device ID, a device type and a login state. getMessage writes DeviceId and DeviceNAME
 * after the header for idx 0, and RtnCode, LoginDeviceId, LoginDeviceType and LoginState for idx
 * 1. The parse overloads give getParseResult a new QueryDeviceLoginStateHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QueryDeviceLoginStateHandler;

/**
 * Protocol bean parsed by QueryDeviceLoginStateHandler.
 */
public class QueryDeviceLoginStateBean extends Message implements MessageEx {
	public String mDeviceId;
	public String mDeviceType;
	/**
	 * Written only in the idx 1 body.
	 */
	public String mLoginState;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("DeviceId", mDeviceId);
				// mDeviceType is sent under the DeviceNAME element here, while idx 1 writes the
				// same field as LoginDeviceType. The two forms use different tag names for the
				// same values.
				element.addField("DeviceNAME", mDeviceType);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("LoginDeviceId", mDeviceId);
				element.addField("LoginDeviceType", mDeviceType);
				element.addField("LoginState", mLoginState);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public QueryDeviceLoginStateBean parse(String data) {
		return (QueryDeviceLoginStateBean) getParseResult(data, new QueryDeviceLoginStateHandler());
	}

	@Override
	public QueryDeviceLoginStateBean parse(String data, int mode) {
		return (QueryDeviceLoginStateBean) getParseResult(data, mode, new QueryDeviceLoginStateHandler());
	}
}
