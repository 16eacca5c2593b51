/*
 * Builds a command-1 request whose body carries a client name, a client DC, an optional TempKey
 * and an optional BegSessionParamList. The constructors differ in whether they set the node type,
 * node id and token, and the parameter list. Each one derives ParamNum from the list's count, or
 * uses 0. getJSONObject recomputes ParamNum from the list every time and writes that value back to
 * the field.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.BegSessionParamList;

import org.json.JSONException;
import org.json.JSONObject;

public class BegSessionMessageRequest extends BaseRequest {

	private static final long serialVersionUID = -5042834137562608923L;
	private String ClientName = "000000000000000";
	private String ClientDC = "";
	private String TempKey = "";
	/**
	 * Stays 2 only with the no-argument constructor; other constructors set it from the list or to
	 * 0, and getJSONObject replaces it anyway.
	 */
	private int ParamNum = 2;
	private BegSessionParamList ParamList ;
	
	/**
	 * Uses the superclass defaults, so MsgID is 0, NodeType is NODE_TYPE_UI and ParamList is null
	 * until set.
	 */
	public BegSessionMessageRequest (){
		this.CommandID = 1;
	}
	
	public BegSessionMessageRequest(int msgID, int nodeType, String clientName, String clientDC){
		super(1,msgID);
		this.ClientName = clientName;
		this.ClientDC = clientDC;
		this.ParamNum = 0;
		this.NodeType = nodeType;
	}
	/**
	 * ParamNum comes from paramList.getParamNumber() when a list is given, else 0; the list is
	 * kept so getJSONObject can emit it.
	 */
	public BegSessionMessageRequest(int msgID, int nodeType, String clientName, String clientDC, BegSessionParamList paramList){
		super(1,msgID);
		this.ClientName = clientName;
		this.ClientDC = clientDC;
		int num = 0;
		if(paramList != null){
			num =  paramList.getParamNumber();
			
		}
		this.ParamNum = num;
		this.ParamList = paramList;
		this.NodeType = nodeType;
	}
	/**
	 * Goes through the five-argument superclass constructor so NodeID and TokenID come from the
	 * arguments; no parameter list is stored.
	 */
	public BegSessionMessageRequest(int msgID, int nodeType, String nodeId, String tokenId, String clientName, String clientDC){
		super(1,msgID, nodeType, nodeId, tokenId);
		this.ClientName = clientName;
		this.ClientDC = clientDC;
		this.ParamNum = 0;
	}
	
	
	/**
	 * Leaves NodeType at NODE_TYPE_UI from BaseRequest.
	 */
	public BegSessionMessageRequest(int msgID, String clientName, String clientDC){
		super(1,msgID);
		this.ClientName = clientName;
		this.ClientDC = clientDC;
		this.ParamNum = 0;
	}
	public BegSessionMessageRequest(int msgID, String clientName, String clientDC, BegSessionParamList paramList){
		super(1,msgID);
		this.ClientName = clientName;
		this.ClientDC = clientDC;
		int num = 0;
		if(paramList != null){
			num =  paramList.getParamNumber();
			
		}
		this.ParamNum = num;
		this.ParamList = paramList;
	}
	public String getClientDC() {
		return ClientDC;
	}

	public String getClientName() {
		return ClientName;
	}
	@Override
	public JSONObject getJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		// TextUtils.isEmpty treats null and "" alike, so unset strings produce no key.
		if(!TextUtils.isEmpty(ClientName)){
			json.put("ClientName", ClientName);
		}
		if(!TextUtils.isEmpty(ClientDC)){
			json.put("ClientDC", ClientDC);
		}
		
		if(!TextUtils.isEmpty(TempKey)){
			json.put("TempKey", TempKey);
		}
		
		if (ParamList != null){
			json.put("ParamList", ParamList.getJsonArray());
		}
		
		// Recomputed so the sent count matches the list, e.g. a list reporting 3 gives ParamNum 3
		// even after setParamNum(5); with no list it is 0, and getParamNum then returns this
		// value.
		int paramNum = 0;
		if(ParamList != null){
			paramNum = ParamList.getParamNumber();
			
		}
		
		ParamNum = paramNum;
		json.put("ParamNum",ParamNum);
		return json;
	}


	public BegSessionParamList getParamList() {
		return ParamList;
	}


	public int getParamNum() {
		return ParamNum;
	}


	public String getTempKey() {
		return TempKey;
	}


	public void setClientDC(String clientDC) {
		this.ClientDC = clientDC;
	}

	public void setClientName(String clientName) {
		this.ClientName = clientName;
	}

	public void setParamList(BegSessionParamList paramList) {
		this.ParamList = paramList;
	}

	public void setParamNum(int paramNum) {
		this.ParamNum = paramNum;
	}


	public void setTempKey(String tempKey) {
		this.TempKey = tempKey;
	}
	
	
}
