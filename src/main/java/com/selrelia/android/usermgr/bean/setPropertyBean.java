/*
 * Builds the message that sets a user's properties for a business, and reads its answer through
 * SetPropertyHandler. getMessage(0) writes the user, property type, time span and business as
 * plain fields, then one Item element per PropertyItem with that item's name and value.
 * getMessage(1) writes only the return code.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.SetPropertyHandler;

import java.util.ArrayList;

/**
 * Protocol bean parsed by SetPropertyHandler.
 */
public class setPropertyBean extends Message implements MessageEx {
	public String mUserId;
	public String mPropertyType;
	public ArrayList<PropertyItem> mPropertyItems = new ArrayList<PropertyItem>();
	public String mStartTime;
	public String mEndTime;
	public String mBusinessId;

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		// The items are collected apart from the element because each one needs its own Item
		// wrapper; they go after the plain fields in the Body.
		StringBuilder items = new StringBuilder();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				element.addField("PropertyType", mPropertyType);
				element.addField("StartTime", mStartTime);
				element.addField("EndTime", mEndTime);
				element.addField("BusinessID", mBusinessId);
				// For example, two items a=1 and b=2 give an Item with PropertyName a and
				// PropertyValue 1, then the same for b, in list order. An empty list gives no Item
				// at all.
				for (PropertyItem property : mPropertyItems) {
					Element item = new Element();
					item.addField("PropertyName", property.mPropertyName);
					item.addField("PropertyValue", property.mPropertyValue);
					items.append("<Item>\n").append(item.writeToString()).append("</Item>\n");
				}
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			// A failure inside any item also drops the whole message, even if the plain fields
			// were already added.
			return null;
		}
		// For idx 1, items is empty, so only the return code goes into the Body.
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + items + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public setPropertyBean parse(String data) {
		return (setPropertyBean) getParseResult(data, new SetPropertyHandler());
	}

	@Override
	public setPropertyBean parse(String data, int mode) {
		return (setPropertyBean) getParseResult(data, mode, new SetPropertyHandler());
	}
}
