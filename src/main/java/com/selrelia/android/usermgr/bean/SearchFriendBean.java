/*
 * Builds and reads the XML message for a friend search. In getMessage, version 0 sends the
 * searching user's ID and search type after a header. Version 1 sends RtnCode followed by one
 * nested CoolUser block built from mUser. The two overloads differ only in the encoder they
 * choose, and parse decodes incoming text through SearchFriendHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.SearchFriendHandler;

import java.io.Serializable;

public class SearchFriendBean extends Message implements MessageEx,
		Serializable {

	private static final long serialVersionUID = 1L;
	/** 用户ID */
	public String mUserId;
	/** 搜索类型 */
	public String mSearchType;
	
	/**
	 * The found user, read only when building a version 1 reply; it must be non-null then, or the
	 * field reads throw NullPointerException.
	 */
	public CoolUser mUser;

	@Override
	public String getMessage(int version) {
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			str = getHeaderStr(version);
		}
		try {
			// Collects the nested CoolUser markup; it stays empty for version 0, so the request
			// Body holds only the flat fields.
			StringBuffer sb = new StringBuffer();
			if (version == 0) {
				
				element.addField("UserID", mUserId);
				element.addField("SearchType", mSearchType);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
				// A separate Element puts the user's four fields inside the CoolUser tags rather
				// than beside RtnCode.
				Element element2 = new Element();
				
				element2.addField("CoolUserID", mUser.mUserId);
				element2.addField("NickName", mUser.mNickName);
				element2.addField("Mood", mUser.mMood);
				element2.addField("IconUrl", mUser.mIconUrl);
				
				// No newline is added around CoolUser, unlike the Body and Message tags.
				sb.append("<CoolUser>" + element2.writeToString() + "</CoolUser>");
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			// Order matters: the flat fields come first, then the CoolUser block, so a reply reads
			// RtnCode and then <CoolUser>...</CoolUser> inside Body.
			sb_body.append("<Body>\n" + element.writeToString()+sb.toString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			// Returns null on a UserMgrException, including one raised by the nested Element.
			e.printStackTrace();
			return null;
		}
		return enCodeGzip("<Message>\n"
				+ str + sb_body.toString() + "</Message>\n");
	}

	public String getMessage(int version,int mode){
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			str = getHeaderStr(version);
		}
		try {
			StringBuffer sb = new StringBuffer();
			if (version == 0) {
				
				element.addField("UserID", mUserId);
				element.addField("SearchType", mSearchType);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
				Element element2 = new Element();
				
				element2.addField("CoolUserID", mUser.mUserId);
				element2.addField("NickName", mUser.mNickName);
				element2.addField("Mood", mUser.mMood);
				element2.addField("IconUrl", mUser.mIconUrl);
				
				sb.append("<CoolUser>" + element2.writeToString() + "</CoolUser>");
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString()+sb.toString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		
		String message = "";
		// mode 0 uses enCode; any other mode uses enCodeGzip, the only encoder the one-argument
		// overload uses.
		if(mode == 0){
			message = enCode("<Message>\n"
					+ str + sb_body.toString() + "</Message>\n");
		}else{
			message = enCodeGzip("<Message>\n"
					+ str + sb_body.toString() + "</Message>\n");
		}
		return message;
	}

	@Override
	public SearchFriendBean parse(String xml) {
		// Creates a fresh handler on each call and casts the result to SearchFriendBean, throwing
		// ClassCastException for any other type.
		return (SearchFriendBean) getParseResult(xml,
				new SearchFriendHandler());
	}
	
	@Override
	public SearchFriendBean parse(String xml, int mode) {
		// Same as parse(xml), with mode forwarded to getParseResult.
		return (SearchFriendBean) getParseResult(xml,mode, new SearchFriendHandler());
	}
}
