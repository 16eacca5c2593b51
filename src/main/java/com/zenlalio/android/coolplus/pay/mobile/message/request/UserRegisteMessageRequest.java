/*
 * Builds the request with command ID 0x06 from a user type and a UserRegisterParamList, and
 * serializes them through getJSONObject.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.UserRegisterParamList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息说明
 * 用户创建请求；用户的属性信息放在ParamList中，ParamNum为其中参数的个数。
 */
public class UserRegisteMessageRequest extends BaseRequest {

	private static final long serialVersionUID = -3279212174603917144L;
	//用户登陆认证类型
	private int UserType;
	private UserRegisterParamList ParamList;
	private int ParamNum;
	/**
	 * 创建一个新用户
	 */
	public UserRegisteMessageRequest(){
		super();
		this.CommandID = 0x06;
	}

	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		// UserType is always written, as 0 when it was never set.
		obj.put("UserType", this.UserType);
		if(this.ParamList != null) {
			obj.put("ParamList", this.ParamList.getJsonArray());
		}
		// Overwrites any value given to setParamNum with the list's getParamNumber() result, or
		// with 0 when there is no list, so getParamNum afterwards returns the count that was sent.
		this.ParamNum = this.ParamList!=null?this.ParamList.getParamNumber():0;
		obj.put("ParamNum", this.ParamNum);
		return obj;
	}

	public UserRegisterParamList getParamList() {
		return ParamList;
	}

	public int getParamNum() {
		return ParamNum;
	}
	public int getUserType() {
		return UserType;
	}

	public void setParamList(UserRegisterParamList paramList) {
		ParamList = paramList;
	}

	/**
	 * Any value set here is replaced the next time getJSONObject runs.
	 */
	public void setParamNum(int paramNum) {
		ParamNum = paramNum;
	}


	public void setUserType(int userType) {
		UserType = userType;
	}

}
