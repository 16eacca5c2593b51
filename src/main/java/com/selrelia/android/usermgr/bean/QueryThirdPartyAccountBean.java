/*
 * Builds and parses the query for third-party accounts tied to a user. getMessage with decodeType
 * 0 writes a header and the UserID. With 1 it writes RtnCode followed by one Item per entry of
 * mAccountList, carrying type, user name, ID and password. The Message text is then encoded, with
 * gzip by default. parse passes incoming text to a QueryThirdPartyAccountHandler through
 * getParseResult and casts the result to this class.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QueryThirdPartyAccountHandler;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryThirdPartyAccountBean extends Message implements Serializable, MessageEx {

	private static final long serialVersionUID = 1L;

	public String mUserId;
	/**
	 * Read only for the response form; an empty list leaves just RtnCode in the body.
	 */
	public ArrayList<ThirdParty> mAccountList = new ArrayList<ThirdParty>();;

	@Override
	public String getMessage(int decodeType) {
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		String body = "";
		try {
			StringBuffer tmp = new StringBuffer();
			if (decodeType == 0) {
				e.addField("UserID", mUserId);
			} else if (decodeType == 1) {
				e.addField("RtnCode", mRtnCode);
				// Each Item is written with no line breaks around it. For example, two accounts
				// give "<Item>...</Item><Item>...</Item>" directly after the RtnCode field.
				for (ThirdParty t : mAccountList) {
					Element e1 = new Element();
					e1.addField("ThirdPartyType", t.mThirdPartyType);
					e1.addField("ThirdPartyUserName", t.mThirdPartyUserName);
					e1.addField("ThirdPartyID", t.mThirdPartyID);
					// The element name is ThirdPartyPassword, filled from the field named
					// mThirdPatryPassword.
					e1.addField("ThirdPartyPassword", t.mThirdPatryPassword);
					tmp.append("<Item>" + e1.writeToString() + "</Item>");
				}
			}
			body = "<Body>\n" + e.writeToString() + tmp.toString() + "</Body>\n";
		} catch (UserMgrException exp) {
			exp.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + head + body + "</Message>\n";
		return enCodeGzip(message);
	}
	
	public String getMessage(int decodeType, int zipType) {
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		String body = "";
		try {
			StringBuffer tmp = new StringBuffer();
			if (decodeType == 0) {
				e.addField("UserID", mUserId);
			} else if (decodeType == 1) {
				e.addField("RtnCode", mRtnCode);
				for (ThirdParty t : mAccountList) {
					Element e1 = new Element();
					e1.addField("ThirdPartyType", t.mThirdPartyType);
					e1.addField("ThirdPartyUserName", t.mThirdPartyUserName);
					e1.addField("ThirdPartyID", t.mThirdPartyID);
					e1.addField("ThirdPartyPassword", t.mThirdPatryPassword);
					tmp.append("<Item>" + e1.writeToString() + "</Item>");
				}
			}
			body = "<Body>\n" + e.writeToString() + tmp.toString() + "</Body>\n";
		} catch (UserMgrException exp) {
			exp.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + head + body + "</Message>\n";
		// zipType 0 selects enCode; any other value selects enCodeGzip.
		if(zipType == 0){
			return enCode(message);
		}else{
			return enCodeGzip(message);
		}
	}

	@Override
	public QueryThirdPartyAccountBean parse(String sf) {
		return (QueryThirdPartyAccountBean) getParseResult(sf, new QueryThirdPartyAccountHandler());
	}
	
	@Override
	public QueryThirdPartyAccountBean parse(String sf, int parseType) {
		return (QueryThirdPartyAccountBean) getParseResult(sf,parseType, new QueryThirdPartyAccountHandler());
	}
}
