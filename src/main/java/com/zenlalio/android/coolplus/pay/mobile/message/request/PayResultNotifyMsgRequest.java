/*
 * Builds a request with command ID 549 whose body writes PayTransID only when non-empty and always
 * writes PayAccount and Fee, as 0 when unset.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultNotifyMsgRequest extends BaseRequest {

	private static final long serialVersionUID = -687980289666700482L;
	
	public String PayTransID;
	public int PayAccount;
	public int Fee;
	
	public PayResultNotifyMsgRequest(){
		this.CommandID = 549;
	}

	
	
	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		if(!TextUtils.isEmpty(PayTransID)){
			json.put("PayTransID", PayTransID);
		}
		json.put("PayAccount", PayAccount);
		json.put("Fee", Fee);
		return json;
	}
}
