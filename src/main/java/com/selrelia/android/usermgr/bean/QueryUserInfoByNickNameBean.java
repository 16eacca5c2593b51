/*
 * Builds and parses the query for a user's information by nickname. getMessage with decodeType 0
 * writes a header plus NickName, Cid and gtype. With 1 it writes RtnCode and, when mUser is set,
 * the XML from mUser.toXml() after it. The Message text is gzip-encoded unless the two-argument
 * form gets zipType 0. parse runs incoming text through a QueryUserInfoByNickNameHandler via
 * getParseResult and casts the result to this class.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QueryUserInfoByNickNameHandler;

import java.io.Serializable;

public class QueryUserInfoByNickNameBean extends Message implements Serializable, MessageEx {
	private static final long serialVersionUID = 1L;

	public String mNickName;
	public String mCid;
	public String mGType;
	/**
	 * Optional in the response; when it is null, the body carries only RtnCode.
	 */
	public User mUser;

	@Override
	public String getMessage(int decodeType) {
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		String body = "";
		try {
			// Each branch assigns the whole body, with no line breaks after Body. A decodeType
			// other than 0 or 1 leaves body empty, giving "<Message>\n</Message>\n".
			if (decodeType == 0) {
				e.addField("NickName", mNickName);
				e.addField("Cid", mCid);
				e.addField("gtype", mGType);
				body = "<Body>" + e.writeToString() + "</Body>";
			} else if (decodeType == 1) {
				e.addField("RtnCode", mRtnCode);
				if (mUser != null) {
					body = "<Body>" + e.writeToString() + mUser.toXml() + "</Body>";
				} else {
					body = "<Body>" + e.writeToString() + "</Body>";
				}
			}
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
				e.addField("NickName", mNickName);
				e.addField("Cid", mCid);
				e.addField("gtype", mGType);
				body = "<Body>" + e.writeToString() + "</Body>";
			} else if (decodeType == 1) {
				e.addField("RtnCode", mRtnCode);
				if (mUser != null) {
					body = "<Body>" + e.writeToString() + mUser.toXml() + "</Body>";
				} else {
					body = "<Body>" + e.writeToString() + "</Body>";
				}
			}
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
	public QueryUserInfoByNickNameBean parse(String sf) {
		return (QueryUserInfoByNickNameBean) getParseResult(sf, new QueryUserInfoByNickNameHandler());
	}
	
	@Override
	public QueryUserInfoByNickNameBean parse(String sf, int parseType) {
		return (QueryUserInfoByNickNameBean) getParseResult(sf, parseType,new QueryUserInfoByNickNameHandler());
	}

}
