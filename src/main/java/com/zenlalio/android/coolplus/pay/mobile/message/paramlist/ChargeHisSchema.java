/*
 * Holds one charge-history record read from a JSON object. parseJson copies twelve keys into
 * public fields of the same names and returns the same instance. toString joins them into one line
 * of label:value pairs.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeHisSchema implements Serializable,ParseJson<ChargeHisSchema> {
	private static final long serialVersionUID = 2572540337682096644L;
	/**
	 * The int fields hold what getInt returns, so a JSON decimal such as 12.7 is cut to 12.
	 * Strings stay null and ints stay 0 until parseJson finds their key or a setter runs.
	 */
	public int Balance;
	public String CPOprID;
	public String CardNo;
	public String CardType;
	public String ChargeTime;
	public String ErrCode;
	public String Status;
	public int IlAmount;
	public int PAmount;
	public int PayFee;
	public int ReqSource;
	public int ChargeType;
	public int getBalance() {
		return Balance;
	}
	public String getCPOprID() {
		return CPOprID;
	}
	public String getCardNo() {
		return CardNo;
	}
	public String getCardType() {
		return CardType;
	}
	public String getChargeTime() {
		return ChargeTime;
	}

	public int getChargeType() {
		return ChargeType;
	}

	public String getErrCode() {
		return ErrCode;
	}

	public int getIlAmount() {
		return IlAmount;
	}

	public int getPAmount() {
		return PAmount;
	}

	public int getPayFee() {
		return PayFee;
	}

	public int getReqSource() {
		return ReqSource;
	}

	public String getStatus() {
		return Status;
	}
	
	/**
	 * Null input throws ParseJsonException before anything is assigned. Every key is optional:
	 * absent or JSON-null keys are skipped and the field keeps its earlier value, so reusing one
	 * instance for two records can mix their values.
	 */
	@Override
	public ChargeHisSchema parseJson(JSONObject obj) throws JSONException,
			ParseJsonException {
		
		if(obj == null) {
			throw new ParseJsonException("JSONObject is null");
		}
		
		if(!obj.isNull("CardType")) {
			this.CardType = obj.getString("CardType");
		}
		if(!obj.isNull("CardNo")) {
			this.CardNo = obj.getString("CardNo");
		}
		
		if(!obj.isNull("ChargeTime")) {
			this.ChargeTime = obj.getString("ChargeTime");
		}
		
		if(!obj.isNull("CPOprID")) {
			this.CPOprID = obj.getString("CPOprID");
		}
		
		if(!obj.isNull("Status")) {
			this.Status = obj.getString("Status");
		}
		
		if(!obj.isNull("ErrCode")) {
			this.ErrCode = obj.getString("ErrCode");
		}
		// The six int keys are read after the six string keys. getString turns any non-null value
		// into text, but a non-numeric value here makes getInt throw JSONException, with the
		// string fields already updated.
		if(!obj.isNull("ReqSource")) {
			this.ReqSource = obj.getInt("ReqSource");
		}
		if(!obj.isNull("ChargeType")) {
			this.ChargeType = obj.getInt("ChargeType");
		}
		if(!obj.isNull("IlAmount")) {
			this.IlAmount = obj.getInt("IlAmount");
		}
		if(!obj.isNull("PayFee")) {
			this.PayFee = obj.getInt("PayFee");
		}
		if(!obj.isNull("Balance")) {
			this.Balance = obj.getInt("Balance");
		}
		if(!obj.isNull("PAmount")) {
			this.PAmount = obj.getInt("PAmount");
		}
		
		return this;
	}
	
	/**
	 * Setters change only the named field and apply no range check; a negative balance, for
	 * example, is kept as given.
	 */
	public void setBalance(int balance) {
		Balance = balance;
	}
	
	public void setCPOprID(String cpOprID) {
		CPOprID = cpOprID;
	}
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public void setChargeTime(String chargeTime) {
		ChargeTime = chargeTime;
	}
	public void setChargeType(int chargeType) {
		ChargeType = chargeType;
	}
	public void setErrCode(String errCode) {
		ErrCode = errCode;
	}
	public void setIlAmount(int ilAmount) {
		IlAmount = ilAmount;
	}
	public void setPAmount(int pAmount) {
		PAmount = pAmount;
	}

	public void setPayFee(int payFee) {
		PayFee = payFee;
	}

	public void setReqSource(int reqSource) {
		ReqSource = reqSource;
	}
	
	public void setStatus(String status) {
		Status = status;
	}
	
	/**
	 * Labels follow the parse order, not the declaration order; null strings print as null.
	 */
	@Override
	public String toString(){
		return "CardType:" + this.CardType +
			   " CPOprID:" + this.CPOprID +
			   " CardNo:" +  this.CardNo +
			   " ChargeTime:" + this.ChargeTime +
			   " CPOprID:" + this.CPOprID +
			   " Status:" + this.Status +
			   " ErrCode:" + this.ErrCode +
			   " ReqSource:" + this.ReqSource +
			   " ChargeType:" + this.ChargeType +
			   " IlAmount:" + this.IlAmount + 
			   " PayFee:" + this.PayFee + 
			   " Balance:" + this.Balance +
			   " PAmount:" + this.PAmount;

	}

}
