/*
 * Collects a terminal ID, app ID and ACID for the request with command ID 0x113, and writes each
 * one into a JSONObject only when it holds text.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务端上报终端ID、应用ID和ACID
 */
public class RecordAcidRequest extends BaseRequest {

	private static final long serialVersionUID = 3399289380036650365L;
	private String TerminalID;
	private String AppID;
	private String ACID;
	/**
	 * The three strings are left null, so an object serialized before any setter runs is an empty
	 * JSON object.
	 */
	public RecordAcidRequest() {
		super();
		this.CommandID = 0x113;
	}
	public String getACID() {
		return ACID;
	}
	public String getAppID() {
		return AppID;
	}
	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		if(!TextUtils.isEmpty(TerminalID)) {
			obj.put("TerminalID", TerminalID);
		}
		if(!TextUtils.isEmpty(AppID)) {
			obj.put("AppID", AppID);
		}
		if(!TextUtils.isEmpty(ACID)) {
			obj.put("ACID", ACID);
		}
		return obj;
	}
	public String getTerminalID() {
		return TerminalID;
	}
	public void setACID(String aCID) {
		ACID = aCID;
	}
	public void setAppID(String appID) {
		AppID = appID;
	}
	public void setTerminalID(String terminalID) {
		TerminalID = terminalID;
	}
	
	
}
