/*
 * Builds and parses the user-grade query. getMessage with decodeType 0 produces a request with the
 * header and UserID. With 1 it produces a response without a header, carrying RtnCode, RoleType,
 * RoleScore and RoleInfo. The Message/Body text is encoded with enCodeGzip, or with enCode when
 * the two-argument form gets zipType 0. parse sends incoming text through a QueryUserGradeHandler
 * via getParseResult and casts the result to this class.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QueryUserGradeHandler;

import java.io.Serializable;

public class QueryUserGradeBean extends Message implements MessageEx, Serializable {

	private static final long serialVersionUID = 1L;

	public String mUserId;
	/**
	 * The three role fields are written only in the response form; getMessage ignores them
	 * otherwise.
	 */
	public String mRoleType;
	public String mRoleScore;
	public String mRoleInfo;

	@Override
	public String getMessage(int decodeType) {
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		String body = "";
		try {
			// A decodeType other than 0 or 1 adds no fields and no header.
			if (decodeType == 0) {
				e.addField("UserID", mUserId);
			} else if (decodeType == 1) {
				e.addField("RtnCode", mRtnCode);
				e.addField("RoleType", mRoleType);
				e.addField("RoleScore", mRoleScore);
				e.addField("RoleInfo", mRoleInfo);
			}
			body = "<Body>\n" + e.writeToString() + "</Body>\n";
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
			if (decodeType == 0) {
				e.addField("UserID", mUserId);
			} else if (decodeType == 1) {
				e.addField("RtnCode", mRtnCode);
				e.addField("RoleType", mRoleType);
				e.addField("RoleScore", mRoleScore);
				e.addField("RoleInfo", mRoleInfo);
			}
			body = "<Body>\n" + e.writeToString() + "</Body>\n";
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
	public QueryUserGradeBean parse(String sf) {
		return (QueryUserGradeBean) getParseResult(sf, new QueryUserGradeHandler());
	}
	
	@Override
	public QueryUserGradeBean parse(String sf, int parseType) {
		return (QueryUserGradeBean) getParseResult(sf,parseType, new QueryUserGradeHandler());
	}
}
