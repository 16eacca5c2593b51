/*
 * Holds the function-power query exchange: getMessage builds XML for enCodeGzip, and parse casts
 * the result of a new FunctionPowerGetHandler. idx 0 writes the header and no body fields; idx 1
 * writes only RtnCode.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.FunctionPowerGetHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by FunctionPowerGetHandler.
 */
public class FunctionPowerGetBean extends Message implements MessageEx {
	/**
	 * Neither this nor any other field below is written by getMessage; only the return code is.
	 */
	public String mHave;
	public String mUserId;
	public String mDeviceId;
	public Business mBusiness;
	public Function mFunction;
	/**
	 * Kept apart from mFunction; getMessage writes neither.
	 */
	public String mFunctionID;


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
	public FunctionPowerGetBean parse(String data) {
		return (FunctionPowerGetBean) getParseResult(data, new FunctionPowerGetHandler());
	}

	@Override
	public FunctionPowerGetBean parse(String data, int mode) {
		return (FunctionPowerGetBean) getParseResult(data, mode, new FunctionPowerGetHandler());
	}
}
