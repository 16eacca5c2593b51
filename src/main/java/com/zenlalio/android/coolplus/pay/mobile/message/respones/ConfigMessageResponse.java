/*
 * Parses a configuration response. When RetCode is success it reads the config version and count
 * from the body. parseJsonArray turns each ParamList array element into a ParamList object, and
 * these are folded into a name-to-value map.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJsonArray;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.ParamList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ConfigMessageResponse extends BaseResponse implements
		ParseJsonArray<ParamList>
{
	private static final long serialVersionUID = 7115018528702987498L;

	public String CfgVersion;
	public int ParamNum;
	public HashMap<String, String> paramList;

	public ConfigMessageResponse()
	{
		CommandID = 32785;
	}
	public String getCfgVersion()
	{
		return CfgVersion;
	}
	public HashMap<String, String> getParamList()
	{
		return paramList;
	}
	public int getParamNum()
	{
		return ParamNum;
	}
	public void parseJson(String json) throws JSONException,
			ParseJsonException
	{
		super.parseJson(json);
		if (RetCode == RETCODE_SUCCESS) {
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}
			if (!mBodyJsonObject.isNull("CfgVersion"))
				CfgVersion = mBodyJsonObject.getString("CfgVersion");

			if (!mBodyJsonObject.isNull("ParamNum"))
				ParamNum = mBodyJsonObject.getInt("ParamNum");

			// has is true even when the value is JSON null; in that case getJSONArray throws
			// JSONException.
			if (mBodyJsonObject.has("ParamList")) {
				ArrayList<ParamList> mList = parseJsonArray(mBodyJsonObject
						.getJSONArray("ParamList"));
				// An empty array leaves paramList null rather than an empty map. A repeated
				// ParamName keeps its last value: A=1 followed by A=2 gives A=2.
				if (mList != null && mList.size() > 0) {
					paramList = new HashMap<String, String>();
					for (ParamList paramListMap : mList) {
						paramList.put(paramListMap.ParamName,paramListMap.ParamValue);
					}
				}
					
			}
		}
	}
	/**
	 * Builds one ParamList per element, in array order. Each element must be an object, or
	 * getJSONObject throws.
	 */
	public ArrayList<ParamList> parseJsonArray(JSONArray jsonArray)
			throws ParseJsonException, JSONException
	{
		if (jsonArray == null)
			throw new ParseJsonException("JSONArray is null");
		ArrayList<ParamList> list = new ArrayList<ParamList>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			ParamList param = new ParamList();
			param.parseJson(jsonArray.getJSONObject(i));
			list.add(param);
		}
		return list;
	}
	public void setCfgVersion(String cfgVersion)
	{
		CfgVersion = cfgVersion;
	}
	public void setParamList(HashMap<String, String> paramList)
	{
		this.paramList = paramList;
	}
	public void setParamNum(int paramNum)
	{
		ParamNum = paramNum;
	}

	public String toString()
	{
		// Must run first, because the lines below append to the mBuffer it recreates.
		super.toString();
		mBuffer.append(" CfgVersion:" + CfgVersion).append(
				" ParamList:" + ToolUtils.hashMapToString(paramList));
		return mBuffer.toString();
	}
}
