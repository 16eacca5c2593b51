/*
 * Builds a request with command ID 259 that reports a payment outcome. Its body holds fee,
 * transaction, ACID and CPOrderID strings plus Price, PayAccount and PayResult. Fields can be set
 * through the eight-argument constructor, the setters or direct assignment. getJSONObject writes
 * each string only when non-empty and always writes the three ints.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConfirmMessageRequest extends BaseRequest {

	private static final long serialVersionUID = 5437044696810327603L;
	public String FeeID;
	public String TransID;
	public String PayTransID;
	public String ACID;
	public String CPOrderID;
	public int Price;
	public int PayAccount;
	public int PayResult;
	
	public PayConfirmMessageRequest(){
		this.CommandID = 259;
	}
	
	
	
	
	
	/**
	 * super() runs BaseRequest's no-argument constructor, which leaves CommandID at its default,
	 * so it is set to 259 afterwards.
	 */
	public PayConfirmMessageRequest(String feeID, String transID,
			String payTransID, String aCID, String cPOrderID,
			int price, int payAccount, int payResult) {
		super();
		this.CommandID = 259;
		this.FeeID = feeID;
		this.TransID = transID;
		this.PayTransID = payTransID;
		this.ACID = aCID;
		this.CPOrderID = cPOrderID;
		this.Price = price;
		this.PayAccount = payAccount;
		this.PayResult = payResult;
	}




	/**
	 * These getters and the setters below read and write the public fields directly, with no
	 * validation.
	 */
	public String getACID() {
		return ACID;
	}




	public String getCPOrderID() {
		return CPOrderID;
	}




	public String getFeeID() {
		return FeeID;
	}




	@Override
	public JSONObject getJSONObject() throws JSONException {
//		{ 
//			"FeeID":FeeID,
//			"TransID": TransID,
//			"PayTransID" : PayTransID, 
//			"ACID" : ACID,
//			"CPOrderID" : CPOrderID,  
//			"Price" :Price,
//			"PayAccount" :PayAccount,
//			"PayResult": PayResult
//			}
		JSONObject json = new JSONObject();
		// Each string field is skipped when null or empty, so a partly filled request still
		// serializes.
		if(!TextUtils.isEmpty(FeeID)){
			json.put("FeeID", FeeID);
		}
		if(!TextUtils.isEmpty(TransID)){
			json.put("TransID", TransID);
		}
		
		if(!TextUtils.isEmpty(PayTransID)){
			json.put("PayTransID", PayTransID);
		}
		if(!TextUtils.isEmpty(ACID)){
			json.put("ACID", ACID);
		}
		
		if(!TextUtils.isEmpty(CPOrderID)){
			json.put("CPOrderID", CPOrderID);
		}
		
		// Price, PayAccount and PayResult have no unset state and are always written, as 0 when
		// never assigned.
		json.put("Price", Price);
		
		json.put("PayAccount", PayAccount);
				
		json.put("PayResult", PayResult);
		
		return json;
	}




	public int getPayAccount() {
		return PayAccount;
	}




	public int getPayResult() {
		return PayResult;
	}




	public String getPayTransID() {
		return PayTransID;
	}




	public int getPrice() {
		return Price;
	}




	public String getTransID() {
		return TransID;
	}




	public void setACID(String aCID) {
		ACID = aCID;
	}




	public void setCPOrderID(String cPOrderID) {
		CPOrderID = cPOrderID;
	}




	public void setFeeID(String feeID) {
		FeeID = feeID;
	}




	public void setPayAccount(int payAccount) {
		PayAccount = payAccount;
	}




	public void setPayResult(int payResult) {
		PayResult = payResult;
	}




	public void setPayTransID(String payTransID) {
		PayTransID = payTransID;
	}




	public void setPrice(int price) {
		Price = price;
	}




	public void setTransID(String transID) {
		TransID = transID;
	}

}
