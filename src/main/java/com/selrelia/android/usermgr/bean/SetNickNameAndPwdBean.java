/*
 * Builds and reads the XML message for setting a nickname and password. The version 0 request
 * sends nickname, password, account, business ID and private password after a header. The version
 * 1 reply carries RtnCode, user ID, nickname, session ID, company ID and name, private password
 * and remaining time, with no header. Both getMessage overloads share this layout and differ only
 * in the encoder they choose, and parse reads incoming text through SetNickNameAndPwdHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.SetNickNameAndPwdHandler;

import java.io.Serializable;

/**
 *  @file SetNickNameAndPwdBean.java
 *  @Description 手机接收设置 密码/昵称  消息body
 *  
*/
public class SetNickNameAndPwdBean extends Message implements MessageEx,
Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 昵称 */
	public String mNickName;
	
	/** 密码 */
	public String mPassWord;
	
	/** 账号 */
	public String mAccount;
	
	/** 用户id */
	public String mUserId;
	
	/** 业务号*/
	public String mBusinessId;
	
	/** 私密密码*/
	public String mPrivatePassword;
	
	/** sessionId */
	public String mSession;
	
	/** 剩余时间（RemainTime） */
	public String mServerTime;
	
	/** 公司id */
	public String mCompanyId;
	/** 公司名称 */
	public String mCompanyName;
	
	@Override
	public String getMessage(int version) {
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			// Version 1 replies have no header.
			str = getHeaderStr(version);
		}
		try {
			if (version == 0) {

				element.addField("NickName", mNickName);
				// The password is written only in the request; the reply layout has no Password
				// tag.
				element.addField("Password", mPassWord);
				element.addField("Account", mAccount);
				element.addField("BusinessID", mBusinessId);
				// PrivatePassword appears in both the request and the reply.
				element.addField("PrivatePassword", mPrivatePassword);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
				// mUserId and mSession are written only in the reply.
				element.addField("UserID", mUserId);
				element.addField("NickName", mNickName);
				element.addField("SessionId", mSession);
				element.addField("CompanyId", mCompanyId);
				element.addField("CompanyName", mCompanyName);
				element.addField("PrivatePassword", mPrivatePassword);
				// mServerTime is written under the tag RemainTime, so field name and tag differ.
				element.addField("RemainTime", mServerTime);
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			// On a UserMgrException the message is dropped and null is returned.
			e.printStackTrace();
			return null;
		}
		// This overload always uses enCodeGzip.
		return enCodeGzip("<Message>\n"
				+ str + sb_body.toString() + "</Message>\n");
	}

	public String getMessage(int version,int mode){
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			str = getHeaderStr(version);
		}
		try {
			if (version == 0) {

				element.addField("NickName", mNickName);
				element.addField("Password", mPassWord);
				element.addField("Account", mAccount);
				element.addField("BusinessID", mBusinessId);
				element.addField("PrivatePassword", mPrivatePassword);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
				element.addField("NickName", mNickName);
				element.addField("SessionId", mSession);
				element.addField("CompanyId", mCompanyId);
				element.addField("CompanyName", mCompanyName);
				element.addField("PrivatePassword", mPrivatePassword);
				element.addField("RemainTime", mServerTime);
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}

		String message = "";
		// mode 0 uses enCode; any other mode uses enCodeGzip.
		if(mode == 0){
			message = enCode("<Message>\n"
					+ str + sb_body.toString() + "</Message>\n");
		}else{
			message = enCodeGzip("<Message>\n"
					+ str + sb_body.toString() + "</Message>\n");
		}
		return message;
		
	}

	@Override
	public SetNickNameAndPwdBean parse(String xml) {
		// Creates a new handler on each call and casts the result to SetNickNameAndPwdBean,
		// throwing ClassCastException for any other type.
		return (SetNickNameAndPwdBean) getParseResult(xml,
				new SetNickNameAndPwdHandler());
	}
	@Override
	public SetNickNameAndPwdBean parse(String xml, int mode) {
		// Passes mode through to getParseResult as well.
		return (SetNickNameAndPwdBean) getParseResult(xml,mode, new SetNickNameAndPwdHandler());
	}

}
