/*
 * Holds the order-record exchange; getMessage builds XML for enCodeGzip, and parse casts the
 * result of a new GetOrderRecordHandler. idx 0 sends the header with no body fields; idx 1 writes
 * RtnCode and UserID.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetOrderRecordHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import java.util.ArrayList;

/**
 * Protocol bean parsed by GetOrderRecordHandler.
 */
public class GetOrderRecordBean extends Message implements MessageEx {
	public String mUserId;
	/**
	 * Starts empty and getMessage never writes it, so reply text built here lists no functions.
	 */
	public ArrayList<Function> mFunctions = new ArrayList<Function>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// Null, not partial text, when addField throws UserMgrException.
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public GetOrderRecordBean parse(String data) {
		return (GetOrderRecordBean) getParseResult(data, new GetOrderRecordHandler());
	}

	@Override
	public GetOrderRecordBean parse(String data, int mode) {
		return (GetOrderRecordBean) getParseResult(data, mode, new GetOrderRecordHandler());
	}
}
