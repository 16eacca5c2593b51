/*
 * Builds and parses the XML messages for changing a password. The request (idx 0) sends the user
 * ID, a type value and the new and old passwords, hashed with EncryptUtils.getMD5String while
 * mMD5avalible is true; the response (idx 1) sends only RtnCode. Messages get <Body> and <Message>
 * wrappers and are encoded by gzip, or by enCode when the two-argument getMessage gets mode 0.
 * parse delegates to getParseResult with a ModPasswordsHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.ModPasswordsHandler;

import java.io.Serializable;

public class ModPasswordReqBean extends Message implements Serializable,MessageEx {
	private static final long serialVersionUID = 2476181219550660688L;
	public String mNewPassword;
	public String mOldPassword;
	public String mType;
	public String mUserId;
	
	/**
	 * Defaults to true; set it before getMessage(0) to choose between MD5 digests and plain text
	 * for both password fields at once, so a request never mixes a hashed and a plain value.
	 */
	public boolean mMD5avalible = true;
	public ModPasswordReqBean() {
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
				element.addField("Type", mType);
				if (mMD5avalible) {
					// NewPassword is written before OldPassword; only the field values are hashed,
					// so mNewPassword and mOldPassword keep their plain text.
					element.addField("NewPassword", EncryptUtils.getMD5String(mNewPassword));
					element.addField("OldPassword", EncryptUtils.getMD5String(mOldPassword));
				} else {
					element.addField("NewPassword", mNewPassword);
					element.addField("OldPassword", mOldPassword);
				}
			} else if (idx == 1) {
				// The response carries only the return code.
				element.addField("RtnCode", mRtnCode);
			}
			body = "<Body>" + "\n" + element.writeToString() + "</Body>" + "\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			// A UserMgrException from the fields makes the method return null.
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
				element.addField("Type", mType);
				if (mMD5avalible) {
					element.addField("NewPassword", EncryptUtils.getMD5String(mNewPassword));
					element.addField("OldPassword", EncryptUtils.getMD5String(mOldPassword));
				} else {
					element.addField("NewPassword", mNewPassword);
					element.addField("OldPassword", mOldPassword);
				}
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
			body = "<Body>" + "\n" + element.writeToString() + "</Body>" + "\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}// try end
		String message = "<Message>" + "\n" + header + body + "</Message>"
				+ "\n";
		
		// Only mode 0 selects enCode; any other value gzips.
		if (mode == 0) {
			return enCode(message);
		}
		return enCodeGzip(message);
	}

	@Override
	public ModPasswordReqBean parse(String data) {
		// The cast assumes ModPasswordsHandler's result is a ModPasswordReqBean.
		return (ModPasswordReqBean) getParseResult(data, new ModPasswordsHandler());
	}

	@Override
	public ModPasswordReqBean parse(String data, int mode) {
		return (ModPasswordReqBean) getParseResult(data, mode, new ModPasswordsHandler());
	}
	
}
