/*
 * Packs a user id together with new and old token values, an expiry, a refresh value and a session
 * key and secret into protocol text, and parses replies. For cMethodType 0, getMessage prepends
 * the getHeaderStr header and writes seven fields into one Element. For cMethodType 1 it writes
 * only the inherited mRtnCode. The Element is wrapped in Body and Message tags and encoded. parse
 * uses getParseResult with a new UpDateBaiDuTokenHandler and casts to this class.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.UpDateBaiDuTokenHandler;

import java.io.Serializable;

public class UpDateBaiDuTokenBean extends Message implements
		Serializable, MessageEx {

	private static final long	serialVersionUID	= 1L;
	public String				mUserId;
	public String				mNewBaiduToken;
	public String				mOldBaiduToken;
	/**
	 * Written under the tag TokenExpiresin, with a lower-case i, so the receiving side must match
	 * that spelling.
	 */
	public String				mTokenExpiresIn;
	/**
	 * Written under the tag Ftoken.
	 */
	public String				mFreshToken;
	public String				mSessionKey;
	public String				mSessionSecret;
	
	@Override
	public String getMessage(int cMethodType) {
		Element mEl = new Element();
		StringBuffer tBody = new StringBuffer();
		String tHeader = "";
		if (cMethodType == 0) {
			tHeader = getHeaderStr(cMethodType);
		}
		try {
			if (cMethodType == 0) {
				mEl.addField("UserID", mUserId);
				mEl.addField("NewBaiduToken", mNewBaiduToken);
				mEl.addField("OldBaiduToken", mOldBaiduToken);
				// Field order here is the order the tags appear in the Body, since each addField
				// call appends to the same Element.
				mEl.addField("TokenExpiresin", mTokenExpiresIn);
				mEl.addField("Ftoken", mFreshToken);
				mEl.addField("SessionKey", mSessionKey);
				mEl.addField("SessionSecret", mSessionSecret);
			} else if (cMethodType == 1) {
				mEl.addField("RtnCode", mRtnCode);
			}
			
			// 头部
			tBody.append("<Body>\n");
			tBody.append(mEl.writeToString());
			
			// 尾部
			tBody.append("</Body>\n");
			
		} catch (UserMgrException e) {
			e.printStackTrace();
			// Any UserMgrException from building the fields ends in a printed trace and a null
			// return.
			return null;
		}
		
		StringBuffer tMsg = new StringBuffer();
		tMsg.append("<Message>\n");
		tMsg.append(tHeader);
		tMsg.append(tBody.toString());
		tMsg.append("</Message>\n");
		
		return enCodeGzip(tMsg.toString());
	}
	
	/**
	 * Repeats the text building of getMessage(int); type 0 encodes with enCode, every other value
	 * with enCodeGzip.
	 */
	public String getMessage(int cMethodType, int type) {
		Element mEl = new Element();
		StringBuffer tBody = new StringBuffer();
		String tHeader = "";
		if (cMethodType == 0) {
			tHeader = getHeaderStr(cMethodType);
		}
		try {
			if (cMethodType == 0) {
				mEl.addField("UserID", mUserId);
				mEl.addField("NewBaiduToken", mNewBaiduToken);
				mEl.addField("OldBaiduToken", mOldBaiduToken);
				mEl.addField("TokenExpiresin", mTokenExpiresIn);
				mEl.addField("Ftoken", mFreshToken);
				mEl.addField("SessionKey", mSessionKey);
				mEl.addField("SessionSecret", mSessionSecret);
			} else if (cMethodType == 1) {
				mEl.addField("RtnCode", mRtnCode);
			}
			
			// 头部
			tBody.append("<Body>\n");
			tBody.append(mEl.writeToString());
			
			// 尾部
			tBody.append("</Body>\n");
			
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		
		StringBuffer tMsg = new StringBuffer();
		tMsg.append("<Message>\n");
		tMsg.append(tHeader);
		tMsg.append(tBody.toString());
		tMsg.append("</Message>\n");
		
		String tBoday;
		if (type == 0) {
			tBoday = enCode(tMsg.toString());
		} else {
			tBoday = enCodeGzip(tMsg.toString());
		}
		return tBoday;
	}
	
	@Override
	public UpDateBaiDuTokenBean parse(String cMessage) {
		return (UpDateBaiDuTokenBean) getParseResult(cMessage,
				new UpDateBaiDuTokenHandler());
	}
	
	@Override
	public UpDateBaiDuTokenBean parse(String cMessage, int type) {
		// The type value goes straight to getParseResult along with a new handler.
		return (UpDateBaiDuTokenBean) getParseResult(cMessage, type,
				new UpDateBaiDuTokenHandler());
	}
}
