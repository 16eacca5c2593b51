/*
 * Parses a charge history response. When RetCode is success it reads TotalNum, RecordNum and the
 * ChargeHisList array, which parseJsonArray turns into ChargeHisSchema objects. toString appends
 * these values to the base header text.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJsonArray;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.ChargeHisSchema;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetChrHisMessageResponse extends BaseResponse implements
		ParseJsonArray<ChargeHisSchema>
{
	private static final long serialVersionUID = 8540045832065905710L;
	public int TotalNum;
	public int RecordNum;
	public ArrayList<ChargeHisSchema> ChargeHisList;

	
	public GetChrHisMessageResponse()
	{
		CommandID = 33284;
	}
	public ArrayList<ChargeHisSchema> getChargeHisList()
	{
		return ChargeHisList;
	}
	public int getRecordNum()
	{
		return RecordNum;
	}
	public int getTotalNum()
	{
		return TotalNum;
	}
	public void parseJson(String json) throws JSONException,
			ParseException
	{
		super.parseJson(json);
		// When RetCode is not success, the counts stay 0 and the list stays null, so RetCode has
		// to be checked before these values are used.
		if (RetCode == RETCODE_SUCCESS) {
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}
			if (!mBodyJsonObject.isNull("TotalNum"))
				TotalNum = mBodyJsonObject.getInt("TotalNum");

			if (!mBodyJsonObject.isNull("RecordNum"))
				RecordNum = mBodyJsonObject.getInt("RecordNum");

			// The list is assigned only when the key exists. An empty array gives an empty list
			// rather than null.
			if (mBodyJsonObject.has("ChargeHisList")) {
				ChargeHisList = parseJsonArray(mBodyJsonObject
						.getJSONArray("ChargeHisList"));
			}
		}
	}
	/**
	 * Implements ParseJsonArray with one ChargeHisSchema per element, in order. A null array
	 * raises ParseJsonException.
	 */
	public ArrayList<ChargeHisSchema> parseJsonArray(JSONArray jsonArray)
			throws ParseJsonException, JSONException
	{
		if (jsonArray == null)
			throw new ParseJsonException("JSONArray is null");
		ArrayList<ChargeHisSchema> list = new ArrayList<ChargeHisSchema>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			ChargeHisSchema param = new ChargeHisSchema();
			param.parseJson(jsonArray.getJSONObject(i));
			list.add(param);
		}
		return list;
	}
	public void setChargeHisList(ArrayList<ChargeHisSchema> chargeHisList)
	{
		ChargeHisList = chargeHisList;
	}

	public void setRecordNum(int recordNum)
	{
		RecordNum = recordNum;
	}

	public void setTotalNum(int totalNum)
	{
		TotalNum = totalNum;
	}
	@Override
	public String toString()
	{
		// Must run first, because it recreates mBuffer with the header fields that the lines below
		// extend.
		super.toString();
		mBuffer.append(" TotalNum:" + TotalNum)
				.append(" RecordNum:" + RecordNum)
				.append(" ChargeHisList:" + ToolUtils
						.hashListToString(ChargeHisList));
		return mBuffer.toString();
	}
}
