/*
 * Builds and reads the XML messages for logging in with a user ID plus an existing session, on top
 * of the Message base class. getMessage with idx 0 writes a request from the five request fields
 * under a header from getHeaderStr. With idx 1 it writes a response body from the inherited
 * mRtnCode, the nested loginReqBean, mUser and each entry of thirdParties. Both forms wrap the
 * text in <Message> tags and encode it, by gzip unless the two-argument form gets mode 0. parse
 * hands the received text and a LoginByUidAndSesIdHandler to getParseResult and casts the result
 * back to this type.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.LoginByUidAndSesIdHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;
import java.util.ArrayList;

public class LoginByUidAndSesIdBean extends Message implements Serializable,MessageEx
{
	private static final long serialVersionUID = 1L;
	// 请求
	public String mUserId;
	public String mBusinessID;
	public String mSession;
	public String mPrivatePassword;
	public String mProtectedPassword;
	//返回数据
	public LoginReqBean loginReqBean;
	public User mUser;
	public ArrayList<ThirdParty> thirdParties;
	/**
	 * 构造方法
	 */
	public LoginByUidAndSesIdBean() {
		this.mUser = new User();
		this.loginReqBean = new LoginReqBean();
		this.thirdParties = new ArrayList<ThirdParty>();
	}
	@Override
	public String getMessage(int idx)
	{
		Element element = new Element();
		String header = "";
		String body = "";
		
		// idx 0: 请求, 1: 返回
		if (idx == 0) {
			// Only a request carries a header; for idx 1 the header stays empty and the message
			// goes straight from <Message> to <Body>.
			header = getHeaderStr(idx);
		}
		
		try
		{
			// An idx other than 0 or 1 leaves body empty, so the result is just an encoded
			// <Message> wrapper with no body.
			if (idx == 0)
			{
				element.addField("UserID", this.mUserId);
				element.addField("BusinessID", this.mBusinessID);
				// The request sends the session under the tag UIDSession, while the response's
				// LoginBean block writes it as LoginSession.
				element.addField("UIDSession", this.mSession);
				element.addField("PrivatePassword", this.mPrivatePassword);
				element.addField("ProtectPassword", this.mProtectedPassword);
				body = "<Body>" + element.writeToString() + "</Body>";
				
			} 
			else if (idx == 1)
			{
				// The response body is built in a fixed order: RtnCode, one <LoginBean> block, the
				// XML from mUser.toXml, then one <Item> per third party, all inside <Body>.
				StringBuilder informationStringBuilder = new StringBuilder();
				informationStringBuilder.append("<Body>");
				Element element2 = new Element();
				// RtnCode goes into the first Element on its own and is written before element2,
				// so it sits directly after <Body> and outside <LoginBean>.
				element.addField("RtnCode", this.mRtnCode);
				informationStringBuilder.append(element.writeToString());
				if (loginReqBean != null) {
					informationStringBuilder
							.append("<LoginBean>");
					element2.addField("UserID", loginReqBean.mUserId);
					element2.addField("UserName", loginReqBean.mUserName);
					element2.addField("LoginSession",
							loginReqBean.mSession);

					// These two passwords come from this bean's own request fields, not from
					// loginReqBean, so the LoginBean block echoes whatever this object holds.
					element2.addField("PrivatePassword", this.mPrivatePassword);
					element2.addField("ProtectPassword", this.mProtectedPassword);

					element2.addField("IsActivate",
							loginReqBean.mIsActivate);
					element2.addField("IsStop", loginReqBean.mIsStop);
					element2.addField("RemainTime",
							loginReqBean.mRemainTime);
					element2.addField("IsFirstLogin",
							loginReqBean.mIsFirstLogin);
					element2.addField("ServerUrl", loginReqBean.mServerUrl);
					element2.addField("SnsID", loginReqBean.mSnsID);
					element2.addField("Time", loginReqBean.mLoginTime);
					element2.addField("Password",
							loginReqBean.mPassword);
					element2.addField("IsNewUser",
							loginReqBean.mIsNewUser);
					informationStringBuilder.append(element2.writeToString());

					informationStringBuilder.append("</LoginBean>");
				}
				if (mUser != null) {
					informationStringBuilder.append(mUser.toXml());
				}
				if (thirdParties != null) {
					// An empty list adds nothing; each entry gets its own Element and is wrapped
					// in its own <Item> tags.
					for (ThirdParty thirdparty : thirdParties) {
						Element elementThird = new Element();

						// 第三方类型
						elementThird.addField("ThirdPartyType",
								thirdparty.mThirdPartyType);
						// 第三方用户名
						elementThird.addField("ThirdPartyUserName",
								thirdparty.mThirdPartyUserName);
						elementThird.addField("ThirdPartyID",
								thirdparty.mThirdPartyID);
						// 第三方用户密码
						elementThird.addField("ThirdPartyPassword",
								thirdparty.mThirdPatryPassword);
						informationStringBuilder.append("<Item>"
								+ elementThird.writeToString() + "</Item>");
					}

				}
				informationStringBuilder.append("</Body>");
				body = informationStringBuilder.toString();
			} 
		}catch (UserMgrException e) {
			// A UserMgrException from addField or writeToString makes the whole method return
			// null, so callers must check for null before sending.
			e.printStackTrace();
			return null;
		}// try end
		
		// Unlike the other beans, the body here has no newlines of its own; only the <Message>
		// tags are followed by a newline.
		String message = "<Message>\n" + header + body + "</Message>\n";
		
		// This single-argument form always gzips.
		return enCodeGzip(message);
	}

	/**
	 * mode 0: enCode, 其他: enCodeGzip
	 */
	public String getMessage(int idx, int mode)
	{
		// Same construction as getMessage(int) step by step; only the final encoding differs, so a
		// change to the field list must be made in both.
		Element element = new Element();
		String header = "";
		String body = "";
		
		if (idx == 0) {
			header = getHeaderStr(idx);
		}
		
		try
		{
			if (idx == 0)
			{
				element.addField("UserID", this.mUserId);
				element.addField("BusinessID", this.mBusinessID);
				element.addField("UIDSession", this.mSession);
				element.addField("PrivatePassword", this.mPrivatePassword);
				element.addField("ProtectPassword", this.mProtectedPassword);
				body = "<Body>" + element.writeToString() + "</Body>";
				
			} 
			else if (idx == 1)
			{
				StringBuilder informationStringBuilder = new StringBuilder();
				informationStringBuilder.append("<Body>");
				Element element2 = new Element();
				element.addField("RtnCode", this.mRtnCode);
				informationStringBuilder.append(element.writeToString());
				if (loginReqBean != null) {
					informationStringBuilder
							.append("<LoginBean>");
					element2.addField("UserID", loginReqBean.mUserId);
					element2.addField("UserName", loginReqBean.mUserName);
					element2.addField("LoginSession",
							loginReqBean.mSession);

					element2.addField("PrivatePassword", this.mPrivatePassword);
					element2.addField("ProtectPassword", this.mProtectedPassword);

					element2.addField("IsActivate",
							loginReqBean.mIsActivate);
					element2.addField("IsStop", loginReqBean.mIsStop);
					element2.addField("RemainTime",
							loginReqBean.mRemainTime);
					element2.addField("IsFirstLogin",
							loginReqBean.mIsFirstLogin);
					element2.addField("ServerUrl", loginReqBean.mServerUrl);
					element2.addField("SnsID", loginReqBean.mSnsID);
					element2.addField("Time", loginReqBean.mLoginTime);
					element2.addField("Password",
							loginReqBean.mPassword);
					element2.addField("IsNewUser",
							loginReqBean.mIsNewUser);
					informationStringBuilder.append(element2.writeToString());

					informationStringBuilder.append("</LoginBean>");
				}
				if (mUser != null) {
					informationStringBuilder.append(mUser.toXml());
				}
				if (thirdParties != null) {
					for (ThirdParty thirdparty : thirdParties) {
						Element elementThird = new Element();

						// 第三方类型
						elementThird.addField("ThirdPartyType",
								thirdparty.mThirdPartyType);
						// 第三方用户名
						elementThird.addField("ThirdPartyUserName",
								thirdparty.mThirdPartyUserName);
						elementThird.addField("ThirdPartyID",
								thirdparty.mThirdPartyID);
						// 第三方用户密码
						elementThird.addField("ThirdPartyPassword",
								thirdparty.mThirdPatryPassword);
						informationStringBuilder.append("<Item>"
								+ elementThird.writeToString() + "</Item>");
					}

				}
				informationStringBuilder.append("</Body>");
				body = informationStringBuilder.toString();
			} 
		}catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}// try end
		
		String message = "<Message>\n" + header + body + "</Message>\n";
		
		// Only mode 0 selects enCode; any other value, such as 1 or -1, falls through to
		// enCodeGzip.
		if ( mode == 0 ) {
			return enCode(message);
		} else {
			return enCodeGzip(message);
		}
	}

	@Override
	public LoginByUidAndSesIdBean parse(String data) {
		// The cast assumes getParseResult returns the object LoginByUidAndSesIdHandler built as
		// this type.
		return (LoginByUidAndSesIdBean) getParseResult(data, new LoginByUidAndSesIdHandler());
	}

	@Override
	public LoginByUidAndSesIdBean parse(String data, int mode) {
		// Same as parse(String), but forwards mode to getParseResult.
		return (LoginByUidAndSesIdBean) getParseResult(data, mode, new LoginByUidAndSesIdHandler());
	}


}
