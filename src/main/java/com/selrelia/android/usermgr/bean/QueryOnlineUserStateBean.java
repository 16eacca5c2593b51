/*
 * Builds and parses the online-user-state exchange. getMessage renders the bean as Message/Body
 * XML text and encodes it. With decodeType 0 it writes a request holding the header and UserID;
 * with 1 it writes a response holding RtnCode and UsersSate, without a header. parse hands
 * incoming text to a QueryOnlineUserStateHandler through the inherited getParseResult and returns
 * the result cast to this class.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QueryOnlineUserStateHandler;

import java.io.Serializable;

public class QueryOnlineUserStateBean extends Message implements Serializable,MessageEx {

	private static final long serialVersionUID = 1L;

	public String mUserId;
	/**
	 * Written and read only in the response form, under the element name UsersSate spelled as
	 * here.
	 */
	public String mUsersSate;
	
	/**
	 * Always encodes with enCodeGzip. If adding or writing a field throws UserMgrException, the
	 * trace is printed and null is returned.
	 */
	@Override
	public String getMessage(int decodeType) {
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		String body = "";
		try {
			// Only 0 and 1 add fields; any other decodeType gives a Body with no fields and no
			// header.
			if (decodeType == 0) {
				e.addField("UserID", mUserId);
			} else if (decodeType == 1) {
				e.addField("RtnCode", mRtnCode);
				e.addField("UsersSate", mUsersSate);
			}
			body = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException exp) {
			exp.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + head + body + "</Message>\n";
		return enCodeGzip(message);
	}
	
	/**
	 * Builds the same text as the one-argument form. zipType 0 selects enCode, and any other value
	 * selects enCodeGzip.
	 */
	public String getMessage(int decodeType, int zipType) {
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		String body = "";
		try {
			if (decodeType == 0) {
				e.addField("UserID", mUserId);
			} else if (decodeType == 1) {
				e.addField("RtnCode", mRtnCode);
				e.addField("UsersSate", mUsersSate);
			}
			body = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException exp) {
			exp.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + head + body + "</Message>\n";
		if(zipType == 0){
			return enCode(message);
		}else{
			return enCodeGzip(message);
		}
	}

	@Override
	public QueryOnlineUserStateBean parse(String sf) {
		return (QueryOnlineUserStateBean) getParseResult(sf, new QueryOnlineUserStateHandler());
	}
	
	@Override
	public QueryOnlineUserStateBean parse(String sf, int parseType) {
		return (QueryOnlineUserStateBean) getParseResult(sf, parseType, new QueryOnlineUserStateHandler());
	}
}
