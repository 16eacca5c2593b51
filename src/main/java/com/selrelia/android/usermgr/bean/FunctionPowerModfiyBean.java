/*
 * Holds the function-power change exchange; getMessage builds XML for enCodeGzip, and parse casts
 * the result of a new FunctionPowerModfiyHandler. idx 0 gives the header with an empty body, and
 * idx 1 gives only RtnCode.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.FunctionPowerModfiyHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by FunctionPowerModfiyHandler.
 */
public class FunctionPowerModfiyBean extends Message implements MessageEx {
	/**
	 * None of these three fields reaches the text getMessage builds.
	 */
	public String mUserId;
	public String mReviseType;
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
	public FunctionPowerModfiyBean parse(String data) {
		return (FunctionPowerModfiyBean) getParseResult(data, new FunctionPowerModfiyHandler());
	}

	/**
	 * Takes an extra mode, handed unchanged to getParseResult along with the new handler.
	 */
	@Override
	public FunctionPowerModfiyBean parse(String data, int mode) {
		return (FunctionPowerModfiyBean) getParseResult(data, mode, new FunctionPowerModfiyHandler());
	}
}
