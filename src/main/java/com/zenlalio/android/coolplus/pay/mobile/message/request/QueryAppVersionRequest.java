/*
 * Builds the JSON body of the request with command ID 0x401 from an app ID, ACID and app version
 * given through setters.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAppVersionRequest extends BaseRequest {

	private static final long serialVersionUID = -2645933338761870230L;
	private String AppID;
	private String ACID;
	private String AppVersion;
	
	/**
	 * All three strings start empty rather than null.
	 */
	public QueryAppVersionRequest() {
		super();
		this.AppID = "";
		ACID = "";
		AppVersion = "";
		this.CommandID  = 0x401;
	}

	public String getACID() {
		return ACID;
	}

	public String getAppID() {
		return AppID;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		
		// TextUtils.isEmpty skips both null and empty values.
		if(!TextUtils.isEmpty(this.AppID)) {
			obj.put("AppID", this.AppID);
		}
		// ACID is written even when empty, unlike AppID and AppVersion, so with the defaults the
		// result is {"ACID":""}.
		obj.put("ACID", this.ACID);
		if(!TextUtils.isEmpty(this.AppVersion)) {
			obj.put("AppVersion", this.AppVersion);
		}
		return obj;
	}

	public void setACID(String aCID) {
		ACID = aCID;
	}

	public void setAppID(String appID) {
		AppID = appID;
	}

	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
}
