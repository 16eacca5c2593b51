/*
 * Builds a request with command ID 533 from public fields the caller assigns directly. Strings are
 * written only when non-empty, while PayAccount, Fee and Denomination are always written.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPayMsgRequest extends BaseRequest {

	private static final long serialVersionUID = 4139422962035868149L;

	public String OldPayTransID;
	public String TransID;
	public String FeeID;
	public int PayAccount;
	public int Fee;
	public String PmID;
	public String PcID;
	public int Denomination;
	public String CardID;
	public String CardPwd;
	public String CardType;

	
	/**
	 * Only a no-argument constructor exists, so the body fields must be assigned before toJson is
	 * called.
	 */
	public CardPayMsgRequest(){
		this.CommandID = 533;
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
		
		// Int fields have no unset state, so a field never assigned goes out as 0 rather than
		// being omitted.
		json.put("PayAccount", PayAccount);

		json.put("Fee", Fee);


		if(!TextUtils.isEmpty(PmID)){
			json.put("PmID", PmID);
		}
		if(!TextUtils.isEmpty(PcID)){
			json.put("PcID", PcID);
		}

		json.put("Denomination", Denomination);
		
		if(!TextUtils.isEmpty(CardID)){
			json.put("CardID", CardID);
		}
		if(!TextUtils.isEmpty(CardPwd)){
			json.put("CardPwd", CardPwd);
		}
		if(!TextUtils.isEmpty(CardType)){
			json.put("CardType", CardType);
		}
		
		return json;
	}

}
