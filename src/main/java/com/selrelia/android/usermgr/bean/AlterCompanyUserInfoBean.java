/*
 * Holds the alter-company-user-info exchange; getMessage builds XML for enCodeGzip, and parse
 * casts what getParseResult gives with a new AlterCompanyUserInfoHandler. idx 0 writes an empty
 * body; idx 1 writes RtnCode, DeleteID and AlterType.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.AlterCompanyUserInfoHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import java.util.ArrayList;

/**
 * Protocol bean parsed by AlterCompanyUserInfoHandler.
 */
public class AlterCompanyUserInfoBean extends Message implements MessageEx {
	public String mDeleteID;
	/**
	 * Written under the tag AlterType.
	 */
	public String mType;
	/**
	 * Starts empty and is never written by getMessage.
	 */
	public ArrayList<UserInfoBean> mUsers = new ArrayList<UserInfoBean>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("DeleteID", mDeleteID);
				element.addField("AlterType", mType);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		// For idx 1 the text runs <Message>, newline, <Body>, newline, the element's text,
		// </Body>, </Message>; a header would sit before <Body> only for idx 0.
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public AlterCompanyUserInfoBean parse(String data) {
		return (AlterCompanyUserInfoBean) getParseResult(data, new AlterCompanyUserInfoHandler());
	}

	@Override
	public AlterCompanyUserInfoBean parse(String data, int mode) {
		return (AlterCompanyUserInfoBean) getParseResult(data, mode, new AlterCompanyUserInfoHandler());
	}
}
