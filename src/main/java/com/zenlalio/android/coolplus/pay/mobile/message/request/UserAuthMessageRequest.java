/*
 * Carries an authentication type, name and password for the request with command ID 0x07, and
 * writes each one into a JSONObject only when it is present.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息提要
 *  APP向支付平台上传用户身份信息（认证类型、认证名称、认证口令）。
 *
 */
public class UserAuthMessageRequest extends BaseRequest {
	private static final long serialVersionUID = -2245219198711542894L;
	// 认证类型
	private Integer AuthType;
	// 认证名称
	private String AuthName;
	// 认证口令
	private String Password;

	public UserAuthMessageRequest(){
		super();
		this.CommandID = 0x07;
	}

	public UserAuthMessageRequest(int authType, String authName, String password){
		super();
		this.CommandID = 0x07;
		this.AuthType = authType;
		this.AuthName = authName;
		this.Password = password;
	}

	public String getAuthName() {
		return AuthName;
	}

	/**
	 * Unboxes AuthType, so calling this before a type is set, as after the no-argument
	 * constructor, throws NullPointerException.
	 */
	public int getAuthType() {
		return AuthType;
	}
	
	public JSONObject getJSONObject() throws JSONException{
		JSONObject obj = new JSONObject();
		// A boxed Integer lets an unset type be told apart from 0 and left out of the JSON.
		if(AuthType != null) {
		 obj.put("AuthType", AuthType);
	    }
		// AuthName and Password are skipped when they are null or empty.
		if(!TextUtils.isEmpty(AuthName)) {
		obj.put("AuthName", AuthName);
		}
		if(!TextUtils.isEmpty(Password)) {
		obj.put("Password", this.Password);
		}
		return obj;
	}

	public String getPassword() {
		return Password;
	}

	public void setAuthName(String authName) {
		AuthName = authName;
	}

	public void setAuthType(int authType) {
		AuthType = authType;
	}

	public void setPassword(String password) {
		Password = password;
	}
}
