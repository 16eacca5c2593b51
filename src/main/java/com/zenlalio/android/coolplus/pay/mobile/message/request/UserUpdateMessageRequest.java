/*
 * Builds the request with command ID 0x08 around a UserUpdateParamList and a ParamNum count, set
 * through the constructor or setters, and serializes them through getJSONObject.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.UserUpdateParamList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息说明:
 * 用户信息更新请求；要更新的信息放在ParamList中。
 *
 */
public class UserUpdateMessageRequest extends BaseRequest {

	private static final long serialVersionUID = -7967692963133765984L;
	private UserUpdateParamList ParamList;
	/**
	 * Not derived from ParamList: it defaults to 0 and is sent exactly as set, so the caller keeps
	 * it matching the list.
	 */
	public int ParamNum;
	
	public UserUpdateMessageRequest(){
		super();
		this.CommandID = 0x08;
	}

	public UserUpdateMessageRequest(UserUpdateParamList paramList) {
		super();
		this.CommandID = 0x08;
		ParamList = paramList;
	}

	/**
	 * 该方法返回包含本请求键值对的json对象
	 * @return json对象
	 */
	public JSONObject getJSONObject() throws JSONException{
		JSONObject obj = new JSONObject();
		// A null list leaves the ParamList key out, while ParamNum is still written.
		if(this.ParamList != null) {
			obj.put("ParamList", this.ParamList.getJsonArray());
		}
		obj.put("ParamNum", this.ParamNum);
		
		return obj;
	}


	public UserUpdateParamList getParamList() {
		return ParamList;
	}

	public int getParamNum() {
		return ParamNum;
	}

	public void setParamList(UserUpdateParamList paramList) {
		ParamList = paramList;
	}

	public void setParamNum(int paramNum) {
		ParamNum = paramNum;
	}
}
