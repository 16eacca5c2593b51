/*
 * Carries the alter-user-label exchange: getMessage writes the XML that enCodeGzip receives, and
 * parse reads a reply through a new AlterUserLabelHandler with a cast to this type. The request
 * (idx 0) has a header, then UserID, BusinessID, Type and the labels; the reply (idx 1) has
 * RtnCode and the same three fields but no labels.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.AlterUserLabelHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import java.util.ArrayList;

/**
 * Protocol bean parsed by AlterUserLabelHandler.
 */
public class AlterUserLabelBean extends Message implements MessageEx {
	public String mUserId;
	public String mBusinessId;
	public String mType;
	/**
	 * Sent only in the request, as one LabelName field for each entry.
	 */
	public ArrayList<String> labels = new ArrayList<String>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				element.addField("BusinessID", mBusinessId);
				element.addField("Type", mType);
				// Labels go in list order, so labels [a, b] become two LabelName fields, a then b;
				// an empty list adds none.
				for (String label : labels) {
					element.addField("LabelName", label);
				}
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("BusinessID", mBusinessId);
				element.addField("Type", mType);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public AlterUserLabelBean parse(String data) {
		return (AlterUserLabelBean) getParseResult(data, new AlterUserLabelHandler());
	}

	@Override
	public AlterUserLabelBean parse(String data, int mode) {
		return (AlterUserLabelBean) getParseResult(data, mode, new AlterUserLabelHandler());
	}
}
