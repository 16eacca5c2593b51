/*
 * Carries the get-info-by-label exchange: getMessage builds XML for enCodeGzip, and parse casts
 * the result of a new GetInfoByLabelNameHandler. The request (idx 0) sends LabelName and
 * BusinessID; the reply (idx 1) sends RtnCode, then BusinessID and LabelName in that order.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetInfoByLabelNameHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import java.util.ArrayList;

/**
 * Protocol bean parsed by GetInfoByLabelNameHandler.
 */
public class GetInfoByLabelNameBean extends Message implements MessageEx {
	/**
	 * Written under LabelName in both the request and the reply.
	 */
	public String mLableName;
	public String mBusinessId;
	/**
	 * Starts empty and is never written by getMessage.
	 */
	public ArrayList<LabelUser> lUsers = new ArrayList<LabelUser>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("LabelName", mLableName);
				element.addField("BusinessID", mBusinessId);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("BusinessID", mBusinessId);
				element.addField("LabelName", mLableName);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		// The built text goes to enCodeGzip, and whatever that returns is the result.
		return enCodeGzip(message);
	}

	@Override
	public GetInfoByLabelNameBean parse(String data) {
		return (GetInfoByLabelNameBean) getParseResult(data, new GetInfoByLabelNameHandler());
	}

	@Override
	public GetInfoByLabelNameBean parse(String data, int mode) {
		return (GetInfoByLabelNameBean) getParseResult(data, mode, new GetInfoByLabelNameHandler());
	}
}
