/*
 * Builds the friendship request message, which carries only a user ID, and its RtnCode-only
 * response, with the same header, tag wrapping and encoding choice as the other beans. Replies
 * share the logout reply format. parse runs the text through LogoutHandler and takes the
 * LogoutReqBean it produces. It copies that bean's header, return code and user ID into a new
 * MakeFriendShipBean, so each parse returns a fresh instance.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.LogoutHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class MakeFriendShipBean extends Message implements MessageEx,Serializable {
	private static final long serialVersionUID = 1L;
	public String mUserId;

	public MakeFriendShipBean() {
	}

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = "";
		// idx 0: 请求, 1: 返回
		if (idx == 0) {
			// Only the request gets a header.
			header = getHeaderStr(idx);
		}
		String body = "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
			body = "<Body>" + "\n" + element.writeToString() + "</Body>" + "\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			// Null here tells the caller that building the fields failed.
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
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
			body = "<Body>" + "\n" + element.writeToString() + "</Body>" + "\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}// try end
		String message = "<Message>" + "\n" + header + body + "</Message>" + "\n";
		
		// mode 0 means enCode, anything else gzip.
		if (mode == 0) {
			return enCode(message);
		}
		return enCodeGzip(message);
	}

	// 返回报文与注销相同，借用LogoutHandler解析
	@Override
	public MakeFriendShipBean parse(String data) {
		// The cast assumes LogoutHandler builds a LogoutReqBean; its result is used at once, so it
		// must not be null here.
		LogoutReqBean loguotRespBean = (LogoutReqBean) getParseResult(data,
				new LogoutHandler());
		MakeFriendShipBean makeFriendShipBean = new MakeFriendShipBean();
		// Only header, return code and user ID carry over; other LogoutReqBean fields such as
		// mSession and mBusinessID are dropped.
		makeFriendShipBean.setHeader(loguotRespBean.getHeader());
		makeFriendShipBean.setRtnCode(loguotRespBean.getRtnCode());
		makeFriendShipBean.mUserId = loguotRespBean.mUserId;
		
		return makeFriendShipBean;
	}
	
	@Override
	public MakeFriendShipBean parse(String data, int mode) {
		// Same copying as parse(String), with mode forwarded to getParseResult.
		LogoutReqBean loguotRespBean = (LogoutReqBean) getParseResult(data, mode, new LogoutHandler());
		MakeFriendShipBean makeFriendShipBean = new MakeFriendShipBean();
		makeFriendShipBean.setHeader(loguotRespBean.getHeader());
		makeFriendShipBean.setRtnCode(loguotRespBean.getRtnCode());
		makeFriendShipBean.mUserId = loguotRespBean.mUserId;

		return makeFriendShipBean;
	}

}
