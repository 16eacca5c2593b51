/*
 * Builds and parses the XML messages for logging out. A request (idx 0) carries a header and the
 * user ID, business ID and session; a response (idx 1) carries only RtnCode. The body is wrapped
 * in <Body> and <Message> tags and encoded by gzip, or by enCode when the two-argument getMessage
 * gets mode 0, and parse reads text back through a LogoutHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.LogoutHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class LogoutReqBean extends Message implements Serializable,MessageEx {
	private static final long serialVersionUID = 7198294597241712888L;
	public String mUserId;
	public String mBusinessID;
	public String mSession;

	public LogoutReqBean() {

	}

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = "";
		// idx 0: 请求, 1: 返回
		if (idx == 0) {
			// Responses get no header, so header stays empty for idx 1.
			header = getHeaderStr(idx);
		}
		String body = "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				element.addField("BusinessID", mBusinessID);
				element.addField("Session", mSession);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
			// Any other idx gives a body with no fields.
			body = "<Body>" + "\n" + element.writeToString() + "</Body>" + "\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			// Returns null on a UserMgrException, after printing the stack trace.
			return null;
		}// try end
		String message = "<Message>" + "\n" + header + body + "</Message>"
				+ "\n";
		return enCodeGzip(message);
	}
	
	/**
	 * mode 0: enCode, 其他: enCodeGzip
	 */
	public String getMessage(int idx, int mode) {
		Element element = new Element();
		String header = "";
		if (idx == 0) {
			header = getHeaderStr(idx);
		}
		String body = "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				element.addField("BusinessID", mBusinessID);
				element.addField("Session", mSession);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
			body = "<Body>" + "\n" + element.writeToString() + "</Body>" + "\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}// try end
		String message = "<Message>" + "\n" + header + body + "</Message>" + "\n";
		
		// Only 0 selects enCode.
		if (mode == 0) {
			return enCode(message);
		}
		return enCodeGzip(message);
	}

	@Override
	public LogoutReqBean parse(String data) {
		// MakeFriendShipBean also parses its replies through this handler and copies fields out of
		// the resulting LogoutReqBean.
		return (LogoutReqBean) getParseResult(data, new LogoutHandler());
	}

	@Override
	public LogoutReqBean parse(String data, int mode) {
		return (LogoutReqBean) getParseResult(data, mode, new LogoutHandler());
	}
	

	
}
