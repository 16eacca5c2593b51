/*
 * Builds and reads the message that carries a user id with an account name and account type.
 * getMessage writes those three fields for cMethodType 0, after the header from getHeaderStr, or
 * only the inherited mRtnCode for cMethodType 1. It nests them in Body and Message tags and
 * encodes the text. parse delegates to getParseResult with a new UnBindCellPhoneHandler for each
 * call.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.UnBindCellPhoneHandler;

import java.io.Serializable;

public class UnbindCellPhoneBean extends Message implements
		MessageEx, Serializable {

	private static final long serialVersionUID = 1L;
	public String	mUserId;
	public String	mAccountName;
	public String	mAccountType;
	
	@Override
	public String getMessage(int cMethodType) {
		Element mEl = new Element();
		StringBuffer tBody = new StringBuffer();
		String tHeader = "";
		if (cMethodType == 0) {
			// The header is built only for the request side; reply text starts straight with the
			// Body.
			tHeader = getHeaderStr(cMethodType);
		}
		try {
			if (cMethodType == 0) {
				mEl.addField("UserID", mUserId);
				mEl.addField("AccountName", mAccountName);
				mEl.addField("AccountType", mAccountType);
			} else if (cMethodType == 1) {
				// Any cMethodType besides 0 and 1 still yields a Message, with an empty Body.
				mEl.addField("RtnCode", mRtnCode);
			}
			
			// 头部
			tBody.append("<Body>\n");
			tBody.append(mEl.writeToString());
			
			// 尾部
			tBody.append("</Body>\n");
		} catch (UserMgrException e) {
			e.printStackTrace();
			// On UserMgrException the trace is printed and null returned instead of encoded text.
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
	 * Same body as getMessage(int); only the final step differs: type 0 selects enCode, any other
	 * type selects enCodeGzip.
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
				mEl.addField("AccountName", mAccountName);
				mEl.addField("AccountType", mAccountType);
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
	public UnbindCellPhoneBean parse(String cMessage) {
		return (UnbindCellPhoneBean) getParseResult(cMessage,
				new UnBindCellPhoneHandler());
	}

	@Override
	public UnbindCellPhoneBean parse(String cMessage, int type) {
		// The type argument is passed unchanged to getParseResult with the handler.
		return (UnbindCellPhoneBean) getParseResult(cMessage, type,
				new UnBindCellPhoneHandler());
	}

}
