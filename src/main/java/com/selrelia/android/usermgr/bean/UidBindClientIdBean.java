/*
 * Turns a request carrying user, device, app and client ids into protocol text, and reads replies
 * back into this class. getMessage fills one Element with either the request fields (cMethodType
 * 0, plus a header from the inherited getHeaderStr) or only the inherited mRtnCode (cMethodType
 * 1). It wraps that Element in Body and Message tags and passes the text to an inherited encoder.
 * parse hands incoming text to getParseResult with a fresh UidBindClientIdHandler and casts the
 * result back.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.UidBindClientIdHandler;

import java.io.Serializable;

public class UidBindClientIdBean extends Message implements
		MessageEx, Serializable {

	private static final long serialVersionUID = 1L;
	public String	mUserId;
	public String	mDeviceId;
	/**
	 * Sent under the tag DeviceNAME, not under a tag named after this field.
	 */
	public String	mDeviceType;
	public String	mAppId;
	public String	mClientId;
	public String	mType;
	
	@Override
	public String getMessage(int cMethodType) {
		Element mEl = new Element();
		StringBuffer tBody = new StringBuffer();
		String tHeader = "";
		// Only cMethodType 0 gets a header, so with 1 or any other value the Message holds just
		// the Body.
		if (cMethodType == 0) {
			tHeader = getHeaderStr(cMethodType);
		}
		try {
			if (cMethodType == 0) {
				mEl.addField("UserID", mUserId);
				mEl.addField("DeviceID", mDeviceId);
				mEl.addField("Type", mType);
				mEl.addField("AppId", mAppId);
				mEl.addField("DeviceNAME", mDeviceType);
				mEl.addField("ClientId", mClientId);
			} else if (cMethodType == 1) {
				// This is the reply side, so only the inherited return code is written; a
				// cMethodType other than 0 or 1 leaves the Body without fields.
				mEl.addField("RtnCode", mRtnCode);
			}
			
			// 头部
			tBody.append("<Body>\n");
			tBody.append(mEl.writeToString());
			
			// 尾部
			tBody.append("</Body>\n");
		} catch (UserMgrException e) {
			// A UserMgrException while building the fields prints its trace and returns null, so
			// callers must check for null.
			e.printStackTrace();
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
	 * Builds the same text as getMessage(int) but lets the caller pick the encoder: type 0 goes
	 * through enCode, and every other value (1, 2, -1) goes through enCodeGzip.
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
				mEl.addField("DeviceID", mDeviceId);
				mEl.addField("Type", mType);
				mEl.addField("AppId", mAppId);
				mEl.addField("DeviceNAME", mDeviceType);
				mEl.addField("ClientId", mClientId);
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
	public UidBindClientIdBean parse(String cMessage) {
		// The cast throws ClassCastException if getParseResult yields an object of another class.
		return (UidBindClientIdBean) getParseResult(cMessage,
				new UidBindClientIdHandler());
	}

	@Override
	public UidBindClientIdBean parse(String cMessage, int type) {
		return (UidBindClientIdBean) getParseResult(cMessage, type,
				new UidBindClientIdHandler());
	}

}
