/*
 * Builds and parses the XML messages for changing a user's nickname. A request (idx 0) sends the
 * user ID and new nickname under a header; a response (idx 1) sends only RtnCode. Both are wrapped
 * in <Body> and <Message> tags and encoded, gzip by default or enCode with mode 0, and parse reads
 * replies through a ModNickNameHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.ModNickNameHandler;

import java.io.Serializable;

public class ModNickNameBean extends Message implements MessageEx,Serializable {
	private static final long serialVersionUID = 1L;
	public String mNickName;
	public String mUserId;

	public ModNickNameBean() {

	}

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = "";
		// idx 0: 请求, 1: 返回
		if (idx == 0) {
			header = getHeaderStr(idx);
		}
		String body = "";
		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				// The nickname is written as given, with no trimming or length check in this
				// method.
				element.addField("NickName", mNickName);

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
			// An idx other than 0 or 1 gives a body with no fields.
			body = "<Body>" + "\n" + element.writeToString() + "</Body>" + "\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			// A null return signals a UserMgrException.
			return null;
		}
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
				element.addField("NickName", mNickName);

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
			body = "<Body>" + "\n" + element.writeToString() + "</Body>" + "\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>" + "\n" + header + body + "</Message>"
				+ "\n";
		
		
		// Only mode 0 skips gzip.
		if (mode == 0) {
			return enCode(message);
		}
		return enCodeGzip(message);
		
	}

	@Override
	public ModNickNameBean parse(String data) {
		// The cast assumes ModNickNameHandler's result is a ModNickNameBean.
		return (ModNickNameBean) getParseResult(data, new ModNickNameHandler());
	}
	
	@Override
	public ModNickNameBean parse(String data, int mode) {
		return (ModNickNameBean) getParseResult(data, mode, new ModNickNameHandler());
	}
}
