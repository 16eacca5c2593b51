/*
 * Builds and parses the message that requests a Baidu authentication token for a user and returns
 * it. A request (type 0) has a header and the UserID, UserName, BusinessID, Password and IsValid
 * fields. A result (type 1) has RtnCode, BaiduToken, UserID, Ftoken, SessionKey and SessionSecret,
 * and no header. The chosen fields go into one Element, are wrapped in Body and Message tags, and
 * are encoded. parse reads a reply through a new GetBaiduTokenHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetBaiduTokenHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;

/**
 * 获取百度鉴权token接口体
 */
public class GetBaiDuTokenBean extends Message implements Serializable, MessageEx{

	private static final long serialVersionUID = 1L;

	/**
	 *  用户ID
	 */
	public String mUserId;
	
	/**
	 *  用户名称
	 */
	public String mUserName;
	
	/**
	 *  业务ID值
	 */
	public String mBusinessId;
	
	/**
	 *  用户密码
	 */
	public String mPassword;
	
	/**
	 *  是否有效
	 */
	public String mIsValid;
	
	/**
	 *  百度鉴权token
	 */
	public String mBaiduToken;
	
	/**
	 *  AccessToken 刷新的时候使用的一个Token
	 */
	public String mFreshToken;
	
	/**
	 *  百度用户账号的一个密钥
	 */
	public String mSessionKey;
	
	/**
	 *  百度用户账号的一个密钥
	 */
	public String mSessionSecret;
	
	/**
	 * Any type other than 0 or 1 adds no fields, so the output is an empty Body inside the Message
	 * envelope.
	 */
	@Override
	public String getMessage(int type) {
		Element element = new Element();
		String message = "";
		String header = "";
		String body = "";
		if (type == 0){
			header = getHeaderStr(type);
		}
		try{
			//封装请求
			if (type == 0){
				element.addField("UserID", mUserId);
				element.addField("UserName", mUserName);
				element.addField("BusinessID", mBusinessId);
				element.addField("Password", mPassword);
				element.addField("IsValid", mIsValid);
			}else if (type == 1){ //封装结果
				element.addField("RtnCode", mRtnCode); 
				element.addField("BaiduToken", mBaiduToken);
				element.addField("UserID", mUserId);
				// The refresh token is written under the tag Ftoken, so the tag name and the field
				// name differ.
				element.addField("Ftoken", mFreshToken);
				element.addField("SessionKey", mSessionKey);
				element.addField("SessionSecret", mSessionSecret);
			}
			body = "<Body>\n" + element.writeToString() + "</Body>\n";
		}catch(UserMgrException e){
			// If addField or writeToString throws, the method returns null instead of a partial
			// message, so callers must check for null before sending.
			e.printStackTrace();
			return null;
		}
		message = "<Message>\n" + header + body + "</Message>\n"; 
		return enCodeGzip(message); 
	}
	
	/**
	 * Builds the identical body. mEncodeType 0 returns enCode output, any other value returns
	 * enCodeGzip output, and a UserMgrException returns null.
	 */
	public String getMessage(int type, int mEncodeType) {
		Element element = new Element();
		String message = "";
		String header = "";
		String body = "";
		if (type == 0){
			header = getHeaderStr(type);
		}
		try{
			//封装请求
			if (type == 0){
				element.addField("UserID", mUserId);
				element.addField("UserName", mUserName);
				element.addField("BusinessID", mBusinessId);
				element.addField("Password", mPassword);
				element.addField("IsValid", mIsValid);
			}else if (type == 1){ //封装结果
				element.addField("RtnCode", mRtnCode); 
				element.addField("BaiduToken", mBaiduToken);
				element.addField("UserID", mUserId);
				element.addField("Ftoken", mFreshToken);
				element.addField("SessionKey", mSessionKey);
				element.addField("SessionSecret", mSessionSecret);
			}
			body = "<Body>\n" + element.writeToString() + "</Body>\n";
		}catch(UserMgrException e){
			e.printStackTrace();
			return null;
		}
		message = "<Message>\n" + header + body + "</Message>\n"; 
		if (mEncodeType == 0) {
			return enCode(message); 
		}else {
			return enCodeGzip(message);
		}
		
	}
	
	@Override
	public GetBaiDuTokenBean parse(String xml) {
		// A fresh handler is created per call, and the parsed result is cast to this bean type.
		return (GetBaiDuTokenBean) getParseResult(xml, new GetBaiduTokenHandler());
	}
	
	@Override
	public GetBaiDuTokenBean parse(String xml, int mEncodeType) {
		// The encode type is forwarded unchanged so getParseResult can undo the matching encoding.
		return (GetBaiDuTokenBean) getParseResult(xml, mEncodeType, new GetBaiduTokenHandler());
	}
	
}
