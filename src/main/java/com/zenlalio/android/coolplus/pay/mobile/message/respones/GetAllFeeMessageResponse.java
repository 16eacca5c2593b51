/*
 * Parses a response that lists price data. When RetCode is success it reads the price version and
 * the activity count. Two helpers with the same loop convert the Waresinfo and ActivityList arrays
 * into lists of WaresinfoSchema and ActivitySchema objects.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.ActivitySchema;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.WaresinfoSchema;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetAllFeeMessageResponse extends BaseResponse
{
	private static final long serialVersionUID = -3627062427285985404L;
	
	public int PriceVersion;
	public ArrayList<WaresinfoSchema> Waresinfo;
	public int ActivityNum;
	public ArrayList<ActivitySchema> ActivityList;

	
	public GetAllFeeMessageResponse()
	{
		CommandID = 33041;
	}

	public ArrayList<ActivitySchema> getActivityList()
	{
		return ActivityList;
	}
	public int getActivityNum()
	{
		return ActivityNum;
	}
	public int getPriceVersion()
	{
		return PriceVersion;
	}
	public ArrayList<WaresinfoSchema> getWaresinfo()
	{
		return Waresinfo;
	}
	/**
	 * Throws ParseJsonException for a null array and returns an empty list for an empty one. Each
	 * element is parsed by a fresh ActivitySchema, in order.
	 */
	public ArrayList<ActivitySchema> parseActivityListJsonArray(
			JSONArray jsonArray) throws ParseJsonException, JSONException
	{
		if (jsonArray == null)
			throw new ParseJsonException("JSONArray is null");
		ArrayList<ActivitySchema> list = new ArrayList<ActivitySchema>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			ActivitySchema param = new ActivitySchema();
			param.parseJson(jsonArray.getJSONObject(i));
			list.add(param);
		}
		return list;
	}
	public void parseJson(String json) throws JSONException,
			ParseException
	{
		super.parseJson(json);
		// Only a success code leads into the body; otherwise every field keeps its default of 0 or
		// null.
		if (RetCode == RETCODE_SUCCESS) {
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}
			if (!mBodyJsonObject.isNull("PriceVersion"))
				PriceVersion = mBodyJsonObject.getInt("PriceVersion");

			
			// A list is assigned only when its key is present. A body without Waresinfo leaves the
			// field null, whereas an empty array yields an empty list.
			if(mBodyJsonObject.has("Waresinfo")){
				Waresinfo = parseWaresinfoListJsonArray(mBodyJsonObject.getJSONArray("Waresinfo"));
			}
			
			// ActivityNum is stored as sent and is not checked against the size of ActivityList.
			if (!mBodyJsonObject.isNull("ActivityNum"))
				ActivityNum = mBodyJsonObject.getInt("ActivityNum");

			if(mBodyJsonObject.has("ActivityList")){
				ActivityList = parseActivityListJsonArray(mBodyJsonObject.getJSONArray("ActivityList"));
			}
		}
	}
	/**
	 * Uses the same loop as parseActivityListJsonArray, with one WaresinfoSchema per element. A
	 * non-object element makes getJSONObject throw JSONException.
	 */
	public ArrayList<WaresinfoSchema> parseWaresinfoListJsonArray(
			JSONArray jsonArray) throws ParseJsonException, JSONException
	{
		if (jsonArray == null)
			throw new ParseJsonException("JSONArray is null");
		ArrayList<WaresinfoSchema> list = new ArrayList<WaresinfoSchema>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++) {
			WaresinfoSchema param = new WaresinfoSchema();
			param.parseJson(jsonArray.getJSONObject(i));
			list.add(param);
		}
		return list;
	}
	public void setActivityList(ArrayList<ActivitySchema> activityList)
	{
		ActivityList = activityList;
	}
	public void setActivityNum(int activityNum)
	{
		ActivityNum = activityNum;
	}
	public void setPriceVersion(int priceVersion)
	{
		PriceVersion = priceVersion;
	}
	public void setWaresinfo(ArrayList<WaresinfoSchema> waresinfo)
	{
		Waresinfo = waresinfo;
	}
	public String toString()
	{
		super.toString();
		StringBuffer sb = new StringBuffer();
		sb.append(" PriceVersion:" + PriceVersion);
		sb.append(" Waresinfo:" + ToolUtils.hashListToString(Waresinfo));
		sb.append(" ActivityNum:" + ActivityNum);
		sb.append(" ActivityList:" + ToolUtils.hashListToString(ActivityList));
		return sb.toString();
	}
}
