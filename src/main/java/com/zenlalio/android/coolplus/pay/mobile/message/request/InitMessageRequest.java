/*
 * Builds a request with command ID 769 whose body sends a terminal ID, three key sequence numbers,
 * a client public key, a client mod key and a client version. Values come from the seven-argument
 * constructor or from direct assignment to the public fields. getJSONObject always writes the
 * three ints but skips any string that is null or empty.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InitMessageRequest extends BaseRequest {

	private static final long serialVersionUID = 9024362795293536638L;
	public int SignKeySeq;
	public int KeyBegSeq;
	public int KeyEndSeq;
	public String ClientPublicKey;
	public String ClientModKey;
	public String ClientVersion;
	public String TerminalID;
	
	/**
	 * Leaves every body field unset, so unless fields are assigned the body holds only the three
	 * sequence ints, each as 0.
	 */
	public InitMessageRequest(){
		this.CommandID = 769;
	}
	
	/**
	 * Fills all seven body fields at once; MsgID and the other header fields keep the BaseRequest
	 * defaults.
	 */
	public InitMessageRequest(String terminalID, int signKeySeq, int keyBegSeq, int keyEndSeq, String clientPublicKey, String clientModKey, String clientVersion) {
		this.CommandID = 769;
		this.TerminalID = terminalID;
		this.SignKeySeq = signKeySeq;
		this.KeyBegSeq = keyBegSeq;
		this.KeyEndSeq = keyEndSeq;
		this.ClientPublicKey = clientPublicKey;
		this.ClientModKey = clientModKey;
		this.ClientVersion = clientVersion;
	
	}
	
	@Override
	public JSONObject getJSONObject() throws JSONException {
		
		 //{ TerminalID : TerminalID, SignKeySeq : SignKeySeq, KeyBegSeq : KeyBegSeq, 
		  // KeyEndSeq : KeyEndSeq, ClientPublicKey : ClientPublicKey, 
		  // ClientModKey : ClientModKey, ClientVersion : ClientVersion}
		
		JSONObject json = new JSONObject();
		if(!TextUtils.isEmpty(TerminalID)){
			json.put("TerminalID", TerminalID);
		}
		// SignKeySeq, KeyBegSeq and KeyEndSeq go out even when 0, unlike the strings that follow.
		json.put("SignKeySeq", SignKeySeq);
		
		json.put("KeyBegSeq", KeyBegSeq);
		
		json.put("KeyEndSeq", KeyEndSeq);
		
		if(!TextUtils.isEmpty(ClientPublicKey)){
			json.put("ClientPublicKey", ClientPublicKey);
		}
		if(!TextUtils.isEmpty(ClientModKey)){
			json.put("ClientModKey", ClientModKey);
		}
		if(!TextUtils.isEmpty(ClientVersion)){
			json.put("ClientVersion", ClientVersion);
		}
		
		return json;
	}

}
