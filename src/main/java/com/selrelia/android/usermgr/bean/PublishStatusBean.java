/*
 * Carries a user ID and a DynamicItem list. getMessage emits only the header for idx 0, and
 * RtnCode plus UserID for idx 1, and never writes the list. Both parse overloads run a new
 * PublishStautsHandler via getParseResult and cast the result to this type.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.PublishStautsHandler;
import java.util.ArrayList;

/**
 * Protocol bean parsed by PublishStautsHandler.
 */
public class PublishStatusBean extends Message implements MessageEx {
	public String mUserId;
	/**
	 * Starts empty; getMessage neither reads nor clears it.
	 */
	public ArrayList<DynamicItem> mDynamicItems = new ArrayList<DynamicItem>();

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
			// A failing addField is logged by printStackTrace and turned into a null return.
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public PublishStatusBean parse(String data) {
		return (PublishStatusBean) getParseResult(data, new PublishStautsHandler());
	}

	@Override
	public PublishStatusBean parse(String data, int mode) {
		return (PublishStatusBean) getParseResult(data, mode, new PublishStautsHandler());
	}
}
