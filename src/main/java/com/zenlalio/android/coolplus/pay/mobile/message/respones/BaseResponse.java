/*
 * Parses the envelope shared by the responses in this package: parseJson reads the top-level JSON
 * object, copies its header keys into fields and keeps the nested Body object in mBodyJsonObject.
 * Subclasses preset CommandID in their constructors, call super.parseJson before reading Body
 * keys, and read the body only when RetCode is success. toString rebuilds mBuffer so that
 * subclasses can append their own fields after calling it.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.CommandID;
import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.IResponse;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseResponse implements IResponse, Serializable ,CommandID{
	private static final long serialVersionUID = -9202709350423042613L;
	/**
	 * 0表示操作成功
	 */
	public static final int RETCODE_SUCCESS = 0x00;
	/**
	 * 请求参数缺少或错误
	 */
	public static final int RETCODE_LESS_PARAM = 0x02;
	/**
	 * 网络断开
	 */
	public static final int RETCODE_UNNCONNECT = -0x02;
	/**
	 * 服务器上该用户已有一个过期会话
	 */
	public static final int RETCODE_OPEN_SESSION_OLD=0x09;
	/**
	 * 网络异常
	 */
	public static final int RETCODE_NETWORK_EXCEPTION = -0x01;

	/**
	 * Recreated by every toString call. Subclass toString methods append to it, so
	 * super.toString() must run first or the buffer is null or holds older text.
	 */
	protected transient StringBuffer mBuffer;

	public transient int CommandID;
	public transient int MsgID;
	public transient int NodeType;
	public transient String NodeID = "";
	public transient String Version = "";
	public transient String TokenID = "";
	/**
	 * Defaults to the network-exception code, so a response that was never parsed, or whose JSON
	 * has no RetCode, does not read as success. It is the only header field here that is not
	 * transient, so Java serialization keeps it.
	 */
	public int RetCode = RETCODE_NETWORK_EXCEPTION;
	public transient String ErrorMsg = "";

	/**
	 * 响应Body部分参数
	 */
	public transient JSONObject mBodyJsonObject;
	/**
	 * 响应整个json
	 */
	protected transient JSONObject mJsonObject;
	public transient String jsonPk;

	
	public int getCommandID() {
		return CommandID;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public String getJsonPk() {
		return jsonPk;
	}

	public int getMsgID() {
		return MsgID;
	}

	public String getNodeID() {
		return NodeID;
	}

	public int getNodeType() {
		return NodeType;
	}

	public int getRetCode() {
		return RetCode;
	}

	public String getTokenID() {
		return TokenID;
	}

	public String getVersion() {
		return Version;
	}

	/**
	 * Copies each element as a string, in order. It returns null rather than an empty array for a
	 * null or empty input: ["a","b"] gives {"a","b"}, and [] gives null.
	 */
	public String[] parseArray(JSONArray jsonArray) throws JSONException {
		String[] array = null;
		if (jsonArray != null) {
			int len = jsonArray.length();
			if (0 != len) {
				array = new String[len];
				for (int i = 0; i < len; ++i) {
					array[i] = jsonArray.getString(i);
				}
			}
		}
		return array;
	}

	@Override
	public void parseJson(String json) 
			throws JSONException, ParseException {
		if (null == json || "".equals(json)) {
			throw new ParseJsonException("response is null.");
		}
		// The whole object is kept so that subclasses can reach keys outside Body.
		mJsonObject = (JSONObject) new JSONTokener(json).nextValue();
		// isNull is true both for a missing key and for an explicit JSON null. Either case leaves
		// the field at its default or at a value set earlier, such as a CommandID preset by a
		// constructor.
		if (!mJsonObject.isNull("Body"))
			mBodyJsonObject = mJsonObject.getJSONObject("Body");
		if (!mJsonObject.isNull("CommandID"))
			CommandID = mJsonObject.getInt("CommandID");

		if (!mJsonObject.isNull("MsgID"))
			MsgID = mJsonObject.getInt("MsgID");

		if (!mJsonObject.isNull("NodeType"))
			NodeType = mJsonObject.getInt("NodeType");

		if (!mJsonObject.isNull("NodeID"))
			NodeID = mJsonObject.getString("NodeID");

		if (!mJsonObject.isNull("Version"))
			Version = mJsonObject.getString("Version");

		if (!mJsonObject.isNull("TokenID"))
			TokenID = mJsonObject.getString("TokenID");

		if (!mJsonObject.isNull("RetCode"))
			RetCode = mJsonObject.getInt("RetCode");

		if (!mJsonObject.isNull("ErrorMsg"))
			ErrorMsg = mJsonObject.getString("ErrorMsg");
	}

	public void setCommandID(int commandID) {
		CommandID = commandID;
	}

	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}

	public void setJsonPk(String jsonPk) {
		this.jsonPk = jsonPk;
	}

	public void setMsgID(int msgID) {
		MsgID = msgID;
	}

	public void setNodeID(String nodeID) {
		NodeID = nodeID;
	}

	public void setNodeType(int nodeType) {
		NodeType = nodeType;
	}

	public void setRetCode(int retCode) {
		RetCode = retCode;
	}

	public void setTokenID(String tokenID) {
		TokenID = tokenID;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String toString() {
		mBuffer = new StringBuffer();
		mBuffer.append("CommandID:" + CommandID).append(" MsgID:" + MsgID)
				.append(" NodeType:" + NodeType).append(" NodeID:" + NodeID)
				.append(" Version:" + Version).append(" TokenID:" + TokenID)
				.append(" RetCode:" + RetCode);
		return mBuffer.toString();
	} 

}
