/*
 * Builds a request with command ID 547 from public fields the caller assigns directly.
 * OldPayTransID, TransID, FeeID and OrderDesc are written only when non-empty.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMsgRequest extends BaseRequest {

	private static final long serialVersionUID = 4139422962035868149L;

	public String OldPayTransID;
	public String TransID;
	public String FeeID;
	public int PayAccount;
	public int Fee;
	public int Denomination;
	public String OrderDesc;

	
	public OrderMsgRequest(){
		this.CommandID = 547;
	}
	
	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		if(!TextUtils.isEmpty(OldPayTransID)){
			json.put("OldPayTransID", OldPayTransID);
		}
		if(!TextUtils.isEmpty(TransID)){
			json.put("TransID", TransID);
		}
		if(!TextUtils.isEmpty(FeeID)){
			json.put("FeeID", FeeID);
		}	
		
		// PayAccount, Fee and Denomination are always written, so unset values go out as 0.
		json.put("PayAccount", PayAccount);
		json.put("Fee", Fee);
		json.put("Denomination", Denomination);
		if(!TextUtils.isEmpty(OrderDesc)){
			json.put("OrderDesc", OrderDesc);
		}
		return json;
	}

}
