/*
 * Holds the reply that lists subscription history records. parseJson reads TotalNum, RecordNum and
 * SubHisList from the body once the base class has parsed the envelope. parseJsonArray turns that
 * array into SubHisSchema objects.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJsonArray;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.SubHisSchema;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetSubHisMessageResponse extends BaseResponse implements
				ParseJsonArray<SubHisSchema>{

	private static final long serialVersionUID = -1153249913154136104L;

	/**
	 * 某CP的包月记录总数
	 */
	public int TotalNum;
	
	
	/**
	 * 此次返回的数量
	 */
	public int RecordNum;
	
	/**
	 * 某CP的包月记录列表
	 */
	public ArrayList<SubHisSchema> SubHisList;
	
	public GetSubHisMessageResponse(){
		super();
		CommandID = 33030;
	}
	
	public int getTotalNum(){
		return TotalNum;
	}
	public int getRecordNum(){
		return RecordNum;
	}
	public ArrayList<SubHisSchema> getSubHisList(){
		return SubHisList;
	}
	
	@Override
	public void parseJson(String json) throws JSONException, ParseException {
		super.parseJson(json);
		// Body fields are read only when RetCode is 0. Otherwise they keep their prior values,
		// which are 0 and null on a new object.
		if (RetCode == 0) {
			if (null == mBodyJsonObject) {
				throw new ParseJsonException("body is null");
			}
			// isNull is true both for a missing key and for JSON null, so either case leaves the
			// field unchanged.
			if (!mBodyJsonObject.isNull("TotalNum")) {
				TotalNum = mBodyJsonObject.getInt("TotalNum");
			}
			if (!mBodyJsonObject.isNull("RecordNum")) {
				RecordNum = mBodyJsonObject.getInt("RecordNum");
			}
			// has() only checks that the key exists, so a JSON null value here makes getJSONArray
			// throw JSONException. Nothing checks the list size against RecordNum.
			if (mBodyJsonObject.has("SubHisList")) {
				SubHisList = parseJsonArray(mBodyJsonObject
						.getJSONArray("SubHisList"));
			}
		}
	}
	/**
	 * Keeps array order and makes one SubHisSchema per element. Three objects give a list of size
	 * 3, and an empty array gives an empty list.
	 */
	@Override
	public ArrayList<SubHisSchema> parseJsonArray(JSONArray jsonArray)
			throws ParseJsonException, JSONException {
		if (null == jsonArray) {
			throw new ParseJsonException("JSONArray is null");
		}

		ArrayList<SubHisSchema> vec = new ArrayList<SubHisSchema>();
		int size = jsonArray.length();
		for (int i = 0; i < size; ++i) {
			SubHisSchema data = new SubHisSchema();
			data.parseJson(jsonArray.getJSONObject(i));
			vec.add(data);
		}
		return vec;
	}
	
	public void setRecordNum(int recordNum) {
		RecordNum = recordNum;
	}
	
	public void setSubHisList(ArrayList<SubHisSchema> subHisList) {
		SubHisList = subHisList;
	}
	
	public void setTotalNum(int totalNum) {
		TotalNum = totalNum;
	}
	
	@Override
	public String toString() {
		super.toString();
	      mBuffer.append(" TotalNum:" + TotalNum)
			.append(" RecordNum:" + RecordNum)
			.append(" SubHisList:"
					+ ToolUtils.hashListToString(SubHisList));
		return mBuffer.toString();
	}
}
