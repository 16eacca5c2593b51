/*
 * Carries a business ID, a type, a user ID, a score and a title. getMessage writes BusinessID,
 * Type and UserID after the header for idx 0, and those plus RtnCode, Score and Title for idx 1.
 * Parsing hands the text to getParseResult with a new GetUserScoreInfoHandler and casts the
 * result.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetUserScoreInfoHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

/**
 * Protocol bean parsed by GetUserScoreInfoHandler.
 */
public class GetUserScoreInfoBean extends Message implements MessageEx {
	public String mBusinessID;
	public String mType;
	public String mUserId;
	public String mScore;
	public String mTitle;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				// Score and Title are left out of the idx 0 body, so they may stay null without
				// being sent.
				element.addField("BusinessID", mBusinessID);
				element.addField("Type", mType);
				element.addField("UserID", mUserId);
			} else if (idx == 1) {
				// The order here differs from idx 0: UserID comes before BusinessID and Type.
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("BusinessID", mBusinessID);
				element.addField("Type", mType);
				element.addField("Score", mScore);
				element.addField("Title", mTitle);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public GetUserScoreInfoBean parse(String data) {
		return (GetUserScoreInfoBean) getParseResult(data, new GetUserScoreInfoHandler());
	}

	@Override
	public GetUserScoreInfoBean parse(String data, int mode) {
		return (GetUserScoreInfoBean) getParseResult(data, mode, new GetUserScoreInfoHandler());
	}
}
