/*
 * Builds request messages as JSON with a shared header and a subclass-supplied body. Subclasses
 * set their own CommandID and fill in body fields. toJson writes the header fields into
 * mJsonObject. It then calls the subclass's getJSONObject() and nests the result under "Body". The
 * instance is Serializable, but its JSON buffer is not serialized and is rebuilt when the object
 * is read back.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.CommandID;
import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.GetJson;
import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.IRequest;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements IRequest, Serializable, GetJson, CommandID {


	public final static int NODE_TYPE_UI = 0;
	public final static int NODE_TYPE_SERVICE = 1;
	private static final long serialVersionUID = 1064766153542759928L;
	/**
	 * Public header fields are written by toJson under keys of the same name, and subclass
	 * constructors replace CommandID.
	 */
	public int CommandID = 1;
	public int MsgID = 0;
	public int NodeType = NODE_TYPE_UI;
	public String NodeID = "absc";
	public String Version = "3.3.0";
	public String TokenID ="";
	public int RetCode = 0;
	public String ErrorMsg = "";
	/**
	 * Transient, so it is not serialized; on deserialization its initializer is not rerun, which
	 * is why readObject must recreate it before toJson can use it.
	 */
	protected transient JSONObject mJsonObject = new JSONObject();
	public BaseRequest(){

	}
	public BaseRequest(int cmdId, int msgID){
		this.CommandID = cmdId;
		this.MsgID = msgID;
		
	}
	/**
	 * Restores the serialized fields first, then supplies a fresh empty JSONObject so toJson does
	 * not dereference null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		mJsonObject = new JSONObject();
	}
	public BaseRequest(int cmdId, int msgID, int nodeType, String nodeId, String tokenId){
		this.CommandID = cmdId;
		this.MsgID = msgID;
		this.NodeType = nodeType;
		this.NodeID = nodeId;
		this.TokenID = tokenId;
	}
	
	/**
	 * Returns null rather than an empty JSONArray when the input is null or has no elements;
	 * otherwise order is kept, e.g. {"a","b"} becomes ["a","b"].
	 */
	protected JSONArray arrayToJsonArray(String[] array){
		if(array != null && array.length>0){
			int size = array.length;
			JSONArray jsonArray = new JSONArray();
			for(int i=0;i<size;i++){
				jsonArray.put(array[i]);
			}
			return jsonArray;
		}	
		return  null;
	}
	
	
	public void setMessageId(int msgid){
		MsgID = msgid;
	}
	
	public void setNodeId(String nodeId){
		NodeID = nodeId;
	}
	
	public void setTokenId(String tokenId){
		TokenID = tokenId;
	}
	
	
	/**
	 * Header keys are put first and the body last, so the output always has CommandID, MsgID,
	 * NodeType, RetCode and Version, plus Body when present.
	 */
	@Override
	public String toJson() throws JSONException {
		mJsonObject.put("CommandID", CommandID);
		mJsonObject.put("MsgID", MsgID);
		mJsonObject.put("NodeType", NodeType);
		mJsonObject.put("RetCode", RetCode);
		// NodeID and TokenID are omitted when null or empty, so a request built without a token
		// carries no TokenID key.
		if(NodeID != null && !"".equals(NodeID)){
			mJsonObject.put("NodeID", NodeID);
		}
		mJsonObject.put("Version", Version);
		if(TokenID != null && !"".equals(TokenID)){
			mJsonObject.put("TokenID", TokenID);
		}
		
		
		// A null body from the subclass leaves the Body key out entirely.
		JSONObject bodyJson = getJSONObject();
		if (bodyJson !=null){
			mJsonObject.put("Body", bodyJson);
		}
		
		
		return mJsonObject.toString();
	}

	

}
