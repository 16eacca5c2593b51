/*
 * Builds the step 0 message, carrying SMS content and a business id. It also builds the step 1
 * message, carrying the return code, user id, session, phone number, type, login time and new-user
 * flag. It parses text back into this type via LoginByContentHandler. A single Element takes the
 * fields for the requested step, and its output is wrapped in Body and then Message, with a
 * getHeaderStr header at step 0 only. The one-argument getMessage always applies enCodeGzip, while
 * the two-argument form applies enCode when isEncrypt is 0.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.LoginByContentHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class LoginByContentBean extends Message implements Serializable, MessageEx {
	private static final long serialVersionUID = 1L;

	public String mSmsContent;
	public String mBusinessId;

	public String mUserId;
	/**
	 * At step 1 this is written under the field name SessionId, and mLoginTime is written under
	 * Time.
	 */
	public String mSession;
	public String mPhonenum;
	public String mType;
	public String mLoginTime;
	public String mIsNewUser;

	public LoginByContentBean() {
		super();
	}

	@Override
	public LoginByContentBean parse(String message) {
		return getParseResult(message, new LoginByContentHandler());
	}

	/**
	 * Returns null on UserMgrException. A step other than 0 or 1 gives a Body holding the output
	 * of an empty Element.
	 */
	@Override
	public String getMessage(int step) {
		Element loginEle = new Element();
		String head = "";
		String body = "";
		if (step == 0) {
			head = getHeaderStr(step);
		}
		try {
			if (step == 0) {
				loginEle.addField("SmsContent", mSmsContent);
				loginEle.addField("BusinessID", mBusinessId);
			} else if (step == 1) {
				loginEle.addField("RtnCode", mRtnCode);
				loginEle.addField("UserID", mUserId);
				loginEle.addField("SessionId", mSession);
				loginEle.addField("PhoneNum", mPhonenum);
				loginEle.addField("Type", mType);
				loginEle.addField("Time", mLoginTime);
				loginEle.addField("IsNewUser", mIsNewUser);
			}
			body = "<Body>\n" + loginEle.writeToString() + "</Body>\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		return enCodeGzip("<Message>\n" + head + body + "</Message>\n");
	}

	@Override
	public LoginByContentBean parse(String message, int isEncrypt) {
		return getParseResult(message, isEncrypt, new LoginByContentHandler());
	}

	/**
	 * Builds the same text as getMessage(int). isEncrypt 0 selects enCode, and any other value,
	 * such as 1, selects enCodeGzip.
	 */
	public String getMessage(int step, int isEncrypt) {
		Element loginEle = new Element();
		String head = "";
		String body = "";
		if (step == 0) {
			head = getHeaderStr(step);
		}
		try {
			if (step == 0) {
				loginEle.addField("SmsContent", mSmsContent);
				loginEle.addField("BusinessID", mBusinessId);
			} else if (step == 1) {
				loginEle.addField("RtnCode", mRtnCode);
				loginEle.addField("UserID", mUserId);
				loginEle.addField("SessionId", mSession);
				loginEle.addField("PhoneNum", mPhonenum);
				loginEle.addField("Type", mType);
				loginEle.addField("Time", mLoginTime);
				loginEle.addField("IsNewUser", mIsNewUser);
			}
			body = "<Body>\n" + loginEle.writeToString() + "</Body>\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}

		if (isEncrypt == 0) {
			return enCode("<Message>\n" + head + body + "</Message>\n");
		} else {
			return enCodeGzip("<Message>\n" + head + body + "</Message>\n");
		}
	}
}
