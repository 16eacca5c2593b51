/*
 * Carries a business ID, a type and a ScoreTacticBean list in user-manager protocol form.
 * getMessage builds an XML body from the public fields: BusinessID and Type after a header for idx
 * 0, and RtnCode plus those two for idx 1. Both parse overloads pass raw text and a fresh
 * GetScoreWayInfoHandler to the inherited getParseResult.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetScoreWayInfoHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import java.util.ArrayList;

/**
 * Protocol bean parsed by GetScoreWayInfoHandler.
 */
public class GetScoreWayInfoBean extends Message implements MessageEx {
	public String mBusinessID;
	public String mType;
	/**
	 * getMessage never writes this list, so it is in neither outgoing body.
	 */
	public ArrayList<ScoreTacticBean> mScoreTactic = new ArrayList<ScoreTacticBean>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// Only idx 0 gets a header. For idx 1, or any other value, the header is an empty string.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("BusinessID", mBusinessID);
				element.addField("Type", mType);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("BusinessID", mBusinessID);
				element.addField("Type", mType);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// The caller gets null rather than a partial message when addField fails.
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public GetScoreWayInfoBean parse(String data) {
		return (GetScoreWayInfoBean) getParseResult(data, new GetScoreWayInfoHandler());
	}

	@Override
	public GetScoreWayInfoBean parse(String data, int mode) {
		return (GetScoreWayInfoBean) getParseResult(data, mode, new GetScoreWayInfoHandler());
	}
}
