/*
 * Builds the message that checks a user's password, and parses the reply. For cMethodType 0,
 * getMessage writes the getHeaderStr header, then UserID, Business, Type and Password fields into
 * one Element. When mMD5avalible is true, the password is first run through
 * EncryptUtils.getMD5String. For cMethodType 1, getMessage writes only the inherited mRtnCode. The
 * Element is then wrapped in Body and Message tags and encoded. parse forwards to getParseResult
 * with a UserInspectByPasswordHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.UserInspectByPasswordHandler;

import java.io.Serializable;

public class UserInspectByPasswordBean extends Message implements MessageEx, Serializable {
    
	private static final long serialVersionUID = 1L;
	public String mUserId;
	/**
	 * Sent under the tag Business, not BusinessID.
	 */
	public String mBusinessId;
	/**
	 * Plain password as given by the caller; what is sent depends on mMD5avalible.
	 */
	public String mPasswords;
	public String mType;
	/**
	 * True by default, so the password is sent through getMD5String unless a caller sets this to
	 * false before getMessage.
	 */
	public boolean mMD5avalible = true;

	public UserInspectByPasswordBean() {
		// Type defaults to "0" for every new instance; callers overwrite the public field to send
		// another value.
		mType = "0";
	}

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
				mEl.addField("Business", mBusinessId);
				mEl.addField("Type", mType);
				if (mMD5avalible) {
					//密码转换成MD5格式
					mEl.addField("Password", EncryptUtils.getMD5String(mPasswords));
				} else {
					// With the flag false, mPasswords is written unchanged.
					mEl.addField("Password", mPasswords);
				}
			} else if (cMethodType == 1) {
				// Reply side: the return code only; any other cMethodType yields an empty Body.
				mEl.addField("RtnCode", mRtnCode);
			}

			// 头部
			tBody.append("<Body>\n");
			tBody.append(mEl.writeToString());

			// 尾部
			tBody.append("</Body>\n");

		} catch (UserMgrException e) {
			e.printStackTrace();
			// A UserMgrException while building the fields prints its trace and returns null.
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
	 * Same text as getMessage(int), including the password handling; type 0 uses enCode, every
	 * other value enCodeGzip.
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
				mEl.addField("Business", mBusinessId);
				mEl.addField("Type", mType);
				if (mMD5avalible) {
					//密码转换成MD5格式
					mEl.addField("Password", EncryptUtils.getMD5String(mPasswords));
				} else {
					mEl.addField("Password", mPasswords);
				}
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
	public UserInspectByPasswordBean parse(String cMessage) {
		return (UserInspectByPasswordBean) getParseResult(cMessage, new UserInspectByPasswordHandler());
	}

	@Override
	public UserInspectByPasswordBean parse(String cMessage, int type) {
		return (UserInspectByPasswordBean) getParseResult(cMessage, type,
				new UserInspectByPasswordHandler());
	}

}
