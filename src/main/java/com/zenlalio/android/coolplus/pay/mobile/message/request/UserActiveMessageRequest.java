/*
 * Builds the request with command ID 0x17 from an ActiveType, an optional UserActiveParamList and
 * a ParamNum count, and turns them into a JSONObject.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.UserActiveParamList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActiveMessageRequest extends BaseRequest {

	private static final long serialVersionUID = -3971218441320354169L;
	public int ActiveType;
	public UserActiveParamList ParamList;
	/**
	 * Sent as stored, because getJSONObject does not count ParamList, so the caller keeps this in
	 * step with the list.
	 */
	public int ParamNum = 0;

	public UserActiveMessageRequest(){
		super();
		this.CommandID = 0x17;
	}

	public int getActiveType() {
		return ActiveType;
	}

	public JSONObject getJSONObject() throws JSONException{
		JSONObject obj = new JSONObject();
		obj.put("ActiveType", this.ActiveType);
		// Without a list the ParamList key is simply omitted, while ActiveType and ParamNum are
		// still written.
		if(this.ParamList != null) {
			obj.put("ParamList", this.ParamList.getJsonArray());
		}
		obj.put("ParamNum", this.ParamNum);

		return obj;
	}

	public UserActiveParamList getParamList() {
		return ParamList;
	}

	public int getParamNum() {
		return ParamNum;
	}

	public void setActiveType(int activeType) {
		ActiveType = activeType;
	}

	public void setParamList(UserActiveParamList paramList) {
		ParamList = paramList;
	}

	public void setParamNum(int paramNum) {
		ParamNum = paramNum;
	}


}
