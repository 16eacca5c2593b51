/*
 * Builds the two messages of a login by a known user id and session, and parses text back through
 * LoginByIdHandler. Step 0 sends UserID and SessionId after a getHeaderStr header. Step 1 sends,
 * with no header, the return code, session, user id, user name, both password fields, and the
 * activation and first-login flags. The fields for the chosen step go into one Element, which is
 * wrapped in Body and then Message. The one-argument getMessage always ends in enCodeGzip, while
 * the two-argument form uses enCode when isEncrypt is 0.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.LoginByIdHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

/**
 * 登陆接口（已知用户信息，无密码登陆）
 */
public class LoginByIdBean extends Message implements Serializable, MessageEx {
	private static final long serialVersionUID = 1L;

	public String mUserId;
	public String mUserName;
	/**
	 * Written under the name SessionId at both steps.
	 */
	public String mSession;

	public String mIsActivate;
	public String mPrivatePassword;
	/**
	 * Written as ProtectPassword at step 1.
	 */
	public String mProtectedPassword;
	public String mIsFirstLogin;

	public LoginByIdBean() {
		super();
	}

	@Override
	public LoginByIdBean parse(String message) {
		return getParseResult(message, new LoginByIdHandler());
	}

	/**
	 * Returns null on UserMgrException. Step 1 writes SessionId before UserID, which is the
	 * reverse of the order at step 0.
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
				loginEle.addField("UserID", mUserId);
				loginEle.addField("SessionId", mSession);
			} else if (step == 1) {
				loginEle.addField("RtnCode", mRtnCode);
				loginEle.addField("SessionId", mSession);
				loginEle.addField("UserID", mUserId);
				loginEle.addField("UserName", mUserName);
				loginEle.addField("PrivatePassword", mPrivatePassword);
				loginEle.addField("ProtectPassword", mProtectedPassword);
				loginEle.addField("IsActivate", mIsActivate);
				loginEle.addField("IsFirstLogin", mIsFirstLogin);
			}
			body = "<Body>\n" + loginEle.writeToString() + "</Body>\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		return enCodeGzip("<Message>\n" + head + body + "</Message>\n");
	}

	/**
	 * The result type T is inferred at the call site rather than fixed to LoginByIdBean, as it is
	 * in the one-argument parse.
	 */
	@Override
	public <T extends Message> T parse(String message, int isEncrypt) {
		return getParseResult(message, isEncrypt, new LoginByIdHandler());
	}

	/**
	 * Builds the same text as getMessage(int). isEncrypt 0 picks enCode, and any other value picks
	 * enCodeGzip.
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
				loginEle.addField("UserID", mUserId);
				loginEle.addField("SessionId", mSession);
			} else if (step == 1) {
				loginEle.addField("RtnCode", mRtnCode);
				loginEle.addField("SessionId", mSession);
				loginEle.addField("UserID", mUserId);
				loginEle.addField("UserName", mUserName);
				loginEle.addField("PrivatePassword", mPrivatePassword);
				loginEle.addField("ProtectPassword", mProtectedPassword);
				loginEle.addField("IsActivate", mIsActivate);
				loginEle.addField("IsFirstLogin", mIsFirstLogin);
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
