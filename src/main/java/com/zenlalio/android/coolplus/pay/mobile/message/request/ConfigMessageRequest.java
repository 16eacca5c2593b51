/*
 * Builds a request with command ID 17 whose body holds only CfgVersion. When CfgVersion is null or
 * empty, the body is an empty object, which toJson still nests under Body.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigMessageRequest extends BaseRequest {

	private static final long serialVersionUID = 2837539754060877849L;
	
	private String CfgVersion;
	
	public ConfigMessageRequest(){
		this.CommandID = 17;
	}
	
	
	/**
	 * Same as the no-argument form, with the version to send filled in.
	 */
	public ConfigMessageRequest(String cfgVersion){
		this.CommandID = 17;
		this.CfgVersion = cfgVersion;
	}
	
	
	public String getCfgVersion() {
		return CfgVersion;
	}


	@Override
	public JSONObject getJSONObject() throws JSONException {
		
		JSONObject json = new JSONObject();
		if(!TextUtils.isEmpty(CfgVersion)){
			json.put("CfgVersion", CfgVersion);
		}
		return json;
		
	}


	public void setCfgVersion(String cfgVersion) {
		CfgVersion = cfgVersion;
	}
	
	


}
