/*
 * Wraps a single PayTransID for the request with command ID 0x208, and getJSONObject writes that
 * one field and nothing else.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该请求用来查询是否有支付结果存在
 *
 */
public class QueryResultMessageRequest extends BaseRequest {

	private static final long serialVersionUID = -3918854885321307626L;
	public String PayTransID;
	public QueryResultMessageRequest() {
		super();
		this.CommandID = 0x208;
	}
	public JSONObject getJSONObject() throws JSONException {
		JSONObject obj = new JSONObject();
		// PayTransID is public, so callers may set it directly or through setPayTransID before
		// this runs.
		obj.put("PayTransID", this.PayTransID);
		return obj;
	}
	public String getPayTransID() {
		return PayTransID;
	}

	public void setPayTransID(String payTransID) {
		PayTransID = payTransID;
	}
	
	

}
