/*
 * Holds one account entry read from a JSON object. parseJson copies the AccountID, Status,
 * AccountDesc, AccountType and Amount keys into the public fields and returns the same instance;
 * toString prints them as label:value pairs.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSchema implements Serializable, ParseJson<AccountSchema> {
	private static final long serialVersionUID = -5251607338972821094L;
	public String AccountID;
	public String Status;
	public String AccountDesc;
	public int AccountType;
	public int Amount;

	public String getAccountDesc() {
		return AccountDesc;
	}

	public String getAccountID() {
		return AccountID;
	}

	public int getAccountType() {
		return AccountType;
	}

	public int getAmount() {
		return Amount;
	}

	public String getStatus() {
		return Status;
	}

	/**
	 * A null object throws ParseJsonException. Keys that are absent or JSON null are skipped, so
	 * those fields keep earlier values (null or 0 on a fresh instance). getInt accepts numbers and
	 * numeric strings; any other value throws JSONException, and fields set before it stay
	 * assigned.
	 */
	@Override
	public AccountSchema parseJson(JSONObject obj) throws JSONException,
			ParseJsonException {

		if (obj == null) {
			throw new ParseJsonException("JSONObject is null");
		}

		if (!obj.isNull("AccountID")) {
			this.AccountID = obj.getString("AccountID");
		}

		if (!obj.isNull("Status")) {
			this.Status = obj.getString("Status");
		}

		if (!obj.isNull("AccountDesc")) {
			this.AccountDesc = obj.getString("AccountDesc");
		}

		if (!obj.isNull("AccountType")) {
			this.AccountType = obj.getInt("AccountType");
		}

		if (!obj.isNull("Amount")) {
			this.Amount = obj.getInt("Amount");
		}

		return this;
	}

	public void setAccountDesc(String accountDesc) {
		AccountDesc = accountDesc;
	}
	

	public void setAccountID(String accountID) {
		AccountID = accountID;
	}

	public void setAccountType(int accountType) {
		AccountType = accountType;
	}

	public void setAmount(int amount) {
		Amount = amount;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * Unset strings print as null.
	 */
	@Override
	public String toString() {
		return "AccountID:" + AccountID + " Status:" + Status + " AccountDesc:"
				+ AccountDesc + " AccountType:" + AccountType + " Amount:"
				+ Amount;
	}
}
