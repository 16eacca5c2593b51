/*
 * Turns an SMS pay configuration reply into a version string, two integer flags and a
 * name-to-value map. parseJson first lets the base class parse the message, then reads the body
 * fields only when RetCode is 0. The ParamList array goes through parseJsonArray, which builds one
 * ParamList per element, and those results are folded into the map.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJsonArray;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.ParamList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取短信支付配置信息
 * 
 */
public class SMSPayConfigMessageResponse extends BaseResponse implements
		ParseJsonArray<ParamList> {
	/**
	 * 短信配置版本号
	 */
	private String cfgVersion;
	/**
	 * 是否注册激活
	 */
	private int ifRegiste;
	/**
	 * 参数量
	 */
	private int paramNum;
	/**
	 * 参数列表
	 */
	private HashMap<String, String> paramList;
			 
	private static final long serialVersionUID = 7013702469764142330L;

	public String getCfgVersion() {
		return cfgVersion;
	}

	/**
	 * @return the ifRegiste
	 */
	public int getIfRegiste() {
		return ifRegiste;
	}

	/**
	 * @return the paramList
	 */
	public HashMap<String, String> getParamList() {
		return paramList;
	}

	public int getParamNum() {
		return paramNum;
	}

	@Override
	public void parseJson(String json) throws JSONException, ParseJsonException {
		super.parseJson(json);
		if (RetCode == 0) {
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}
			// Each scalar is set only when its key is present and not JSON null, so missing keys
			// leave earlier values or the defaults (null, 0) in place.
			if (!mBodyJsonObject.isNull("SMSCfgVersion")) {
				cfgVersion = mBodyJsonObject
						.getString("SMSCfgVersion");
			}
			if (!mBodyJsonObject.isNull("IfRegiste")) {
				ifRegiste = mBodyJsonObject
						.getInt("IfRegiste");
			}
			if (!mBodyJsonObject.isNull("ParamNum")) {
				paramNum = mBodyJsonObject
						.getInt("ParamNum");
			}
			// has is used here rather than isNull, so a ParamList key holding JSON null reaches
			// getJSONArray, which throws JSONException.
			if (mBodyJsonObject.has("ParamList")) {
				JSONArray jArray = mBodyJsonObject.getJSONArray("ParamList");
				List<ParamList> instList = parseJsonArray(jArray);
				// An empty array leaves paramList as it was; otherwise a new map replaces it.
				// Duplicate ParamName entries overwrite each other, so with two entries of the
				// same name the later value wins. ParamNum is not compared with the array length.
				if (instList != null && instList.size() > 0){
					paramList = new HashMap<String, String>();
					for (ParamList param : instList) {
						paramList.put(param.ParamName, param.ParamValue);
					}
				}
			}

		}
	}

	@Override
	public List<ParamList> parseJsonArray(JSONArray jsonArray)
			throws ParseJsonException, JSONException {
		// A null array is rejected. Each element must be a JSON object, or getJSONObject throws
		// JSONException and no partial list is returned.
		if (jsonArray == null)
			throw new ParseJsonException("JSONArray is null");
		List<ParamList> instList = new ArrayList<ParamList>();
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
			ParamList instruction = new ParamList();
			instruction.parseJson(jsonArray.getJSONObject(i));
			instList.add(instruction);
		}
		return instList;
	}

	public void setCfgVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}

	/**
	 * @param ifRegiste the ifRegiste to set
	 */
	public void setIfRegiste(int ifRegiste) {
		this.ifRegiste = ifRegiste;
	}

	/**
	 * @param paramList the paramList to set
	 */
	public void setParamList(HashMap<String, String> paramList) {
		this.paramList = paramList;
	}

	public void setParamNum(int paramNum) {
		this.paramNum = paramNum;
	}

	@Override
	public String toString() {
		return "SMSPayConfigMessageResponse [cfgVersion=" + cfgVersion
				+ ", ifRegiste=" + ifRegiste + ", paramNum=" + paramNum
				+ ", paramList=" + paramList + ", mJsonObject=" + mJsonObject
				+ ", mBodyJsonObject=" + mBodyJsonObject + ", mBuffer="
				+ mBuffer + ", CommandID=" + CommandID + ", MsgID=" + MsgID
				+ ", NodeType=" + NodeType + ", NodeID=" + NodeID
				+ ", Version=" + Version + ", TokenID=" + TokenID
				+ ", ErrorMsg=" + ErrorMsg + ", RetCode=" + RetCode + "]";
	}

}
