/*
 * Builds and parses the messages that bind a third-party account to a user. A type 0 request sends
 * the third-party identity, passwords, business id, step and type behind the header; a type 1
 * reply sends the return code with the resulting account state: ids, user name, passwords,
 * session, activation and stop flags, remaining time, first-login flag, server URL, time and
 * new-user flag. parse turns received text back into a bean through BindSNSAccountHandler, and
 * both builders return null when a field fails.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.BindSNSAccountHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class BindSNSAccountBean extends Message implements Serializable ,MessageEx{
	
	private static final long serialVersionUID = 1L;
	
	public String mThirdPartyType;

	public String mThirdPartyUserName;

	public String mThirdPartyID;

	/**
	 * Sent under the element name ThirdPartyPassword in type 0 messages.
	 */
	public String mSNSPassword;

	public String mPrivatePassword;

	public String mNewPassword;

	/**
	 * Defaults to "0", so a type 0 request always carries a Type value even when the caller never
	 * sets one.
	 */
	public String mType = "0";

	public String mBusinessID;

	public String mHandleStep;

	/**
	 * Starts as the empty string and is written as the Time element of type 1 replies.
	 */
	public String mLoginTime = "";

	/**
	 * Written under the name SessionId in type 1 replies.
	 */
	public String mSession;

	public String mUserName;

	/**
	 * Written under the name ProtectPassword in type 1 replies.
	 */
	public String mProtectedPassword;

	public String mSnsID;
	
	/**
	 * This and the following status fields up to mIsNewUser are written only in type 1 replies,
	 * never in requests.
	 */
	public String mIsActivate;
	
	public String mIsStop;
	
	public String mIsFirstLogin;
	
	public String mRemainTime;
	
	public String mServerUrl;
	
	public String mIsNewUser;

	public String mAuthCode;

	public String mUserId;

	@Override
	public String getMessage(int type) {
		String str = "";
		String header = "";
		Element e = new Element();

		if (type == 0) {
			header = getHeaderStr(type);
		}
		try {
			if (type == 0) {
				e.addField("UserID", mUserId);
				e.addField("ThirdPartyType", mThirdPartyType);
				e.addField("ThirdPartyUserName", mThirdPartyUserName);
				e.addField("ThirdPartyID", mThirdPartyID);
				e.addField("ThirdPartyPassword", mSNSPassword);
				e.addField("PrivatePassword", mPrivatePassword);
				e.addField("NewPassword", mNewPassword);
				e.addField("BusinessID", mBusinessID);
				e.addField("HandleStep", mHandleStep);
				e.addField("Type", mType);
			} else if (type == 1) {
				// Unlike the request branch, no header is attached; of these names only UserID and
				// PrivatePassword also appear in requests.
				e.addField("RtnCode", mRtnCode);
				e.addField("UserID", mUserId);
				e.addField("SnsID", mSnsID);
				e.addField("UserName", mUserName);
				e.addField("PrivatePassword", mPrivatePassword);
				e.addField("ProtectPassword", mProtectedPassword);
				e.addField("SessionId", mSession);
				e.addField("IsActivate", mIsActivate);
				e.addField("IsStop", mIsStop);
				e.addField("RemainTime", mRemainTime);
				e.addField("IsFirstLogin", mIsFirstLogin);
				e.addField("ServerUrl", mServerUrl);
				e.addField("Time", mLoginTime);
				e.addField("IsNewUser",mIsNewUser);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			// Any field failure discards the partly built body, prints the trace and returns null.
			e1.printStackTrace();
			return null;
		}

		return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
	}

	@Override
	public BindSNSAccountBean parse(String str) {
		return (BindSNSAccountBean)getParseResult(str, new BindSNSAccountHandler());
	}

	public String getMessage(int type, int enCodeFlag) {
		String str = "";
		String header = "";
		Element e = new Element();

		if (type == 0) {
			header = getHeaderStr(type);
		}
		try {
			if (type == 0) {
				e.addField("UserID", mUserId);
				e.addField("ThirdPartyType", mThirdPartyType);
				e.addField("ThirdPartyUserName", mThirdPartyUserName);
				e.addField("ThirdPartyID", mThirdPartyID);
				e.addField("ThirdPartyPassword", mSNSPassword);
				e.addField("PrivatePassword", mPrivatePassword);
				e.addField("NewPassword", mNewPassword);
				e.addField("BusinessID", mBusinessID);
				e.addField("HandleStep", mHandleStep);
				e.addField("Type", mType);
			} else if (type == 1) {
				e.addField("RtnCode", mRtnCode);
				e.addField("UserID", mUserId);
				e.addField("SnsID", mSnsID);
				e.addField("UserName", mUserName);
				e.addField("PrivatePassword", mPrivatePassword);
				e.addField("ProtectPassword", mProtectedPassword);
				e.addField("SessionId", mSession);
				e.addField("IsActivate", mIsActivate);
				e.addField("IsStop", mIsStop);
				e.addField("RemainTime", mRemainTime);
				e.addField("IsFirstLogin", mIsFirstLogin);
				e.addField("ServerUrl", mServerUrl);
				e.addField("Time", mLoginTime);
				e.addField("IsNewUser",mIsNewUser);
			}
			str = "<Body>\n" + e.writeToString() + "</Body>\n";
		} catch (UserMgrException e1) {
			e1.printStackTrace();
			return null;
		}

		// A flag of 0 sends the finished text to enCode; 1 or any other value sends it to
		// enCodeGzip.
		if (enCodeFlag == 0) {
			return enCode("<Message>\n" + header + str + "</Message>\n");
		}else {
			return enCodeGzip("<Message>\n" + header + str + "</Message>\n");
		}
	}

	@Override
	public BindSNSAccountBean parse(String str, int enCodeFlag) {
		return (BindSNSAccountBean)getParseResult(str, enCodeFlag, new BindSNSAccountHandler());
	}

}
