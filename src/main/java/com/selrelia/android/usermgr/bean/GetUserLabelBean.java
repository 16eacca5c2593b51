/*
 * Carries a user ID, a business ID and a LabelItem list. getMessage sends UserID and BusinessID
 * after the header for idx 0, and the same two preceded by RtnCode for idx 1. parse runs a new
 * GetUserLabelHandler through getParseResult.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetUserLabelHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import java.util.ArrayList;

/**
 * Protocol bean parsed by GetUserLabelHandler.
 */
public class GetUserLabelBean extends Message implements MessageEx {
	public String mUserId;
	public String mBusinessId;
	/**
	 * getMessage does not serialise this list in either form.
	 */
	public ArrayList<LabelItem> labels = new ArrayList<LabelItem>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// Example: idx 0 with mUserId set gives the header, then a Body with UserID and
		// BusinessID. idx 1 gives the same fields preceded by RtnCode and no header.
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				element.addField("BusinessID", mBusinessId);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("BusinessID", mBusinessId);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public GetUserLabelBean parse(String data) {
		return (GetUserLabelBean) getParseResult(data, new GetUserLabelHandler());
	}

	@Override
	public GetUserLabelBean parse(String data, int mode) {
		return (GetUserLabelBean) getParseResult(data, mode, new GetUserLabelHandler());
	}
}
