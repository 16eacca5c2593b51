/*
 * Builds a request with command ID 513 whose body carries TransID, FeeID, OldPayTransID, Fee and
 * PayAccount. getJSONObject writes the three strings only when non-empty and always writes the two
 * ints.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMessageRequest extends BaseRequest {

	private static final long serialVersionUID = 8157763752581847456L;
	public String TransID;
	public String FeeID;
	public String OldPayTransID;
	public int Fee;
	public int PayAccount;
	
	public PayMessageRequest(){
		this.CommandID = 513;
	}
	
	
	/**
	 * Argument order differs from field order: fee and payAccount come before the last argument,
	 * which fills OldPayTransID.
	 */
	public PayMessageRequest(String transID, String feeID, int fee, int payAccount, String oldPayTranid){
		this.CommandID = 513;
		this.TransID = transID;
		this.FeeID = feeID;
		this.Fee = fee;
		this.PayAccount = payAccount;
		this.OldPayTransID = oldPayTranid;
	}
	

	
	
	public int getFee() {
		return Fee;
	}




	public String getFeeID() {
		return FeeID;
	}




	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		if(!TextUtils.isEmpty(TransID)){
			json.put("TransID", TransID);
		}
		
		if(!TextUtils.isEmpty(FeeID)){
			json.put("FeeID", FeeID);
		}
		
		if(!TextUtils.isEmpty(OldPayTransID)){
			json.put("OldPayTransID", OldPayTransID);
		}
		
		// Fee and PayAccount are always written, so a zero amount is sent rather than omitted.
		json.put("Fee", Fee);
		
		json.put("PayAccount", PayAccount);
		return json;
	}




	public String getOldPayTransID() {
		return OldPayTransID;
	}




	public int getPayAccount() {
		return PayAccount;
	}




	public String getTransID() {
		return TransID;
	}




	public void setFee(int fee) {
		Fee = fee;
	}




	public void setFeeID(String feeID) {
		FeeID = feeID;
	}




	public void setOldPayTransID(String oldPayTransID) {
		OldPayTransID = oldPayTransID;
	}




	public void setPayAccount(int payAccount) {
		PayAccount = payAccount;
	}




	public void setTransID(String transID) {
		TransID = transID;
	}




	
}
