/*
 * Builds the JSON body of the request with command ID 0x402 from a terminal ID, app ID, ACID and
 * SdkID, all set through setters before getJSONObject is called.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAfficheRequest extends BaseRequest {
	
	private static final long serialVersionUID = -1193388507085248806L;
	private String TerminalID;
	private String AppID;
	private String ACID;
	private int    SdkID;
	
	/**
	 * The strings start empty, so none of them reaches the JSON until a setter gives it text,
	 * while SdkID defaults to 1.
	 */
	public QueryAfficheRequest() {
		super();
		TerminalID = "";
		AppID = "";
		ACID = "";
		SdkID = 1;
		this.CommandID = 0x402;
	}

	public String getACID() {
		return ACID;
	}

	public String getAppID() {
		return AppID;
	}

	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		if(!TextUtils.isEmpty(this.TerminalID)) {
			obj.put("TerminalID", TerminalID);
		}
		if(!TextUtils.isEmpty(this.AppID)) {
			obj.put("AppID", AppID);
		}
		if(!TextUtils.isEmpty(this.ACID)) {
			obj.put("ACID", ACID);
		}
		// SdkID is written unconditionally, so the resulting object is never empty.
		obj.put("SdkID", this.SdkID);
		
		return obj;
	}

	public int getSdkID() {
		return SdkID;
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

	public void setSdkID(int sdkID) {
		SdkID = sdkID;
	}

	public void setTerminalID(String terminalID) {
		TerminalID = terminalID;
	}
}
