/*
 * Holds the function-register exchange: getMessage builds XML for enCodeGzip, and parse casts the
 * result of a new FunctionRegisterHandler. The request (idx 0) is the header alone; the reply (idx
 * 1) is just RtnCode.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.FunctionRegisterHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by FunctionRegisterHandler.
 */
public class FunctionRegisterBean extends Message implements MessageEx {
	public String mUserId;
	/**
	 * A single Business, null until assigned; getMessage writes neither it nor mUserId.
	 */
	public Business mBusiness;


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
			// A failed addField makes the method return null instead of partial text.
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public FunctionRegisterBean parse(String data) {
		return (FunctionRegisterBean) getParseResult(data, new FunctionRegisterHandler());
	}

	@Override
	public FunctionRegisterBean parse(String data, int mode) {
		return (FunctionRegisterBean) getParseResult(data, mode, new FunctionRegisterHandler());
	}
}
