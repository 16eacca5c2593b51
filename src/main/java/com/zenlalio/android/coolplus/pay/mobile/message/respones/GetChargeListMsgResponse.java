/*
 * Parses a charge type list response: when RetCode is success it reads the count and turns each
 * ChargetypeList element into a ChargetypeSchema.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.ChargetypeSchema;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetChargeListMsgResponse extends BaseResponse
{
	private static final long serialVersionUID = -6915426217678063184L;
	public int ChargetypeNum;
	public ArrayList<ChargetypeSchema> ChargetypeList;
	public GetChargeListMsgResponse()
	{
		// Preset before parsing; the response's own CommandID replaces it when present.
		CommandID = 33318;
	}
	public ArrayList<ChargetypeSchema> getChargetypeList()
	{
		return ChargetypeList;
	}
	/**
	 * Throws ParseJsonException for a null array, returns an empty list for an empty one, and
	 * keeps the element order.
	 */
	public ArrayList<ChargetypeSchema> parseChargetypeListJsonArray(
			JSONArray jsonArray) throws ParseJsonException, JSONException
	{
		if (jsonArray == null)
			throw new ParseJsonException("JSONArray is null");
		ArrayList<ChargetypeSchema> list = new ArrayList<ChargetypeSchema>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			ChargetypeSchema param = new ChargetypeSchema();
			param.parseJson(jsonArray.getJSONObject(i));
			list.add(param);
		}
		return list;
	}
	public void parseJson(String json) throws JSONException,
			ParseException
	{
		super.parseJson(json);
		if (RetCode == RETCODE_SUCCESS) {
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}
			if (!mBodyJsonObject.isNull("ChargetypeNum"))
				ChargetypeNum = mBodyJsonObject.getInt("ChargetypeNum");
			
			// ChargetypeNum and the list length are stored independently, and neither is checked
			// against the other.
			if(mBodyJsonObject.has("ChargetypeList")){
				ChargetypeList = parseChargetypeListJsonArray(mBodyJsonObject.getJSONArray("ChargetypeList"));
			}
			
		}
	}
	public void setChargetypeList(ArrayList<ChargetypeSchema> chargetypeList)
	{
		ChargetypeList = chargetypeList;
	}
	
}
