/*
 * Builds a request with command ID 550 whose body holds only the public IMSI field, left out when
 * null or empty.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChargeListMsgRequest extends BaseRequest {

	private static final long serialVersionUID = -687980289666700482L;
	
	public String IMSI;
	
	public GetChargeListMsgRequest(){
		this.CommandID = 550;
	}

	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		if(!TextUtils.isEmpty(IMSI)){
			json.put("IMSI", IMSI);
		}
		return json;
	}

}
