/*
 * Builds and parses the XML messages of a password login. With idx 0 it writes a request under a
 * header with the user ID, password, business ID, private and protect passwords and auth code.
 * With idx 1 it writes a response of RtnCode plus the session and account-status fields. The body
 * is wrapped in <Body> and <Message> tags with newlines and encoded, by gzip unless the
 * two-argument getMessage gets mode 0, and parse delegates to getParseResult with a LoginHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.LoginHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

public class LoginReqBean extends Message implements Serializable,MessageEx {
	private static final long serialVersionUID = -6735444597688060450L;
	// 请求字段
	public String mUserId;
	public String mAuthCode;
	public String mPassword;
	public String mBusinessID;
	public String mPrivatePassword;
	public String mProtectedPassword;
	// 返回数据字段
	public String mUserName;
	public String mSession;
	public String mIsActivate;
	public String mIsStop;
	public String mRemainTime;
	public String mIsFirstLogin;
	public String mServerUrl;
	public String mSnsID;
	public String mLoginTime;
	public String mIsNewUser;
	
	/**
	 * When true, which is the default, the request sends the digest from EncryptUtils.getMD5String
	 * instead of the plain password; set it to false before getMessage to send mPassword as is. It
	 * has no effect on idx 1.
	 */
	public boolean mMD5avalible = true;
	public LoginReqBean() {
	}

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = "";
		String body = "";
		// idx 0: 请求, 1: 返回
		if (idx == 0) {
			header = getHeaderStr(idx);
		}

		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				// The digest is computed at each call and only the field value is hashed, so
				// mPassword keeps the plain text.
				if (mMD5avalible) {
					// MD5加密后的密码
					element.addField("Password", EncryptUtils.getMD5String(mPassword));
				} else {
					element.addField("Password", mPassword);
				}
				element.addField("BusinessID", mBusinessID);
				element.addField("PrivatePassword", mPrivatePassword);
				element.addField("ProtectPassword", mProtectedPassword);
				element.addField("AuthCode", mAuthCode);
			} else if (idx == 1) {
				// The response writes the session under the tag Session, whereas
				// LoginByUidAndSesIdBean's LoginBean block uses LoginSession for the same field.
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("UserName", mUserName);
				element.addField("Session", mSession);
				element.addField("PrivatePassword", mPrivatePassword);
				element.addField("ProtectPassword", mProtectedPassword);
				element.addField("IsActivate", mIsActivate);
				element.addField("IsStop", mIsStop);
				element.addField("RemainTime", mRemainTime);
				element.addField("IsFirstLogin", mIsFirstLogin);
				element.addField("ServerUrl", mServerUrl);
				element.addField("SnsID", mSnsID);
				element.addField("Time", mLoginTime);
				element.addField("IsNewUser", mIsNewUser);
			}
			// For an idx other than 0 or 1 the element has no fields, so the body holds only the
			// <Body> tags around what an empty Element writes.
			body = "<Body>" + "\n" + element.writeToString() + "</Body>" + "\n";
		} catch (UserMgrException e) {
			// A UserMgrException while adding or writing fields turns the whole result into null.
			e.printStackTrace();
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
		// Duplicate of getMessage(int) up to the encoding step, so field changes must be made in
		// both.
		Element element = new Element();
		String header = "";
		String body = "";
		if (idx == 0) {
			header = getHeaderStr(idx);
		}

		try {
			if (idx == 0) {
				element.addField("UserID", mUserId);
				if (mMD5avalible) {
					// MD5加密后的密码
					element.addField("Password", EncryptUtils.getMD5String(mPassword));
				} else {
					element.addField("Password", mPassword);
				}
				element.addField("BusinessID", mBusinessID);
				element.addField("PrivatePassword", mPrivatePassword);
				element.addField("ProtectPassword", mProtectedPassword);
				element.addField("AuthCode", mAuthCode);
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("UserName", mUserName);
				element.addField("Session", mSession);
				element.addField("PrivatePassword", mPrivatePassword);
				element.addField("ProtectPassword", mProtectedPassword);
				element.addField("IsActivate", mIsActivate);
				element.addField("IsStop", mIsStop);
				element.addField("RemainTime", mRemainTime);
				element.addField("IsFirstLogin", mIsFirstLogin);
				element.addField("ServerUrl", mServerUrl);
				element.addField("SnsID", mSnsID);
				element.addField("Time", mLoginTime);
				element.addField("IsNewUser", mIsNewUser);
			}
			body = "<Body>" + "\n" + element.writeToString() + "</Body>" + "\n";
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}// try end
		String message = "<Message>" + "\n" + header + body + "</Message>"
				+ "\n";

		// Only mode 0 picks enCode; every other value gzips.
		if (mode == 0) { 
			return enCode(message);
		}
		return enCodeGzip(message);
		
	}

	@Override
	public LoginReqBean parse(String data) {
		// Casts the object that getParseResult builds through LoginHandler to this type.
		return (LoginReqBean) getParseResult(data, new LoginHandler());
	}
	
	@Override
	public LoginReqBean parse(String data, int mode) {
		return (LoginReqBean) getParseResult(data, mode, new LoginHandler());
	}


}
