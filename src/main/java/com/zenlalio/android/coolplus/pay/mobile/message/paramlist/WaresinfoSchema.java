/*
 * Maps a goods-information JSON object onto plain fields, including two nested lists of pay types
 * and charge points. parseJson copies each scalar only when its key is present and non-null. It
 * then hands the PaytypeList and ChargePointList arrays to the two list parsers, which build one
 * schema per element by calling that element's parseJson. parseJson fills and returns the same
 * instance, so calls can be chained, and fields absent from the JSON keep whatever value they had
 * before. toString joins every field, rendering both lists through ToolUtils.hashListToString.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaresinfoSchema implements Serializable,
		ParseJson<WaresinfoSchema> {

	private static final long serialVersionUID = -655483959105892476L;

	public String CpName;// 运营商名称
	public String CpServiceNo;// 客服号码
	public String CpServiceEmail;// 客服邮箱
	public String CpServiceTime;// 客服时间
	public String WaresName;// 商品名称
	/**
	 * Read from the payload's PaytypeNum key as given. parseJson does not compare it with the size
	 * of PaytypeList, and ChargePointNum is likewise read separately from ChargePointList.
	 */
	public int PaytypeNum;// 支付类型个数
	public int ChargePointNum;// 充值点个数
	public ArrayList<PaytypeSchema> PaytypeList;// 支付类型表
	public ArrayList<ChargePointSchema> ChargePointList;// 充值点数据列表

	public ArrayList<ChargePointSchema> getChargePointList() {
		return ChargePointList;
	}

	public int getChargePointNum() {
		return ChargePointNum;
	}

	public String getCpName() {
		return CpName;
	}

	public String getCpServiceEmail() {
		return CpServiceEmail;
	}

	public String getCpServiceNo() {
		return CpServiceNo;
	}

	public String getCpServiceTime() {
		return CpServiceTime;
	}

	public ArrayList<PaytypeSchema> getPaytypeList() {
		return PaytypeList;
	}

	public int getPaytypeNum() {
		return PaytypeNum;
	}

	public String getWaresName() {
		return WaresName;
	}

	public ArrayList<ChargePointSchema> parseChargePointListJsonArray(
			JSONArray json) throws ParseJsonException, JSONException {
		// A null array is reported as ParseJsonException rather than JSONException, matching the
		// null check in parseJson.
		if (json == null) {
			throw new ParseJsonException("JSONArray is null");
		}
		ArrayList<ChargePointSchema> chargePointlist = new ArrayList<ChargePointSchema>();
		int size = json.length();

		for (int i = 0; i < size; i++) {
			ChargePointSchema chargePoint = new ChargePointSchema();
			// getJSONObject throws JSONException when an element is not an object, which aborts
			// the whole list, so no partial list is returned.
			chargePoint.parseJson(json.getJSONObject(i));
			chargePointlist.add(chargePoint);
		}
		return chargePointlist;
	}

	@Override
	public WaresinfoSchema parseJson(JSONObject json) throws JSONException,
			ParseJsonException {

		// Null input fails with ParseJsonException before any field is touched, which leaves the
		// instance unchanged.
		if (json == null) {
			throw new ParseJsonException("JSONObject is null");
		}
		// isNull is true both for a missing key and for an explicit JSON null, and in either case
		// the previous field value is kept. For example, parsing {"CpName":null} leaves CpName as
		// it was.
		if (!json.isNull("CpName")) {
			this.CpName = json.getString("CpName");
		}
		if (!json.isNull("CpServiceNo")) {
			this.CpServiceNo = json.getString("CpServiceNo");
		}
		if (!json.isNull("CpServiceEmail")) {
			this.CpServiceEmail = json.getString("CpServiceEmail");
		}
		if (!json.isNull("CpServiceTime")) {
			this.CpServiceTime = json.getString("CpServiceTime");
		}
		if (!json.isNull("WaresName")) {
			this.WaresName = json.getString("WaresName");
		}
		if (!json.isNull("PaytypeNum")) {
			// getInt accepts either a number or a numeric string, so 5 and "5" both give 5. A
			// non-numeric value throws JSONException.
			this.PaytypeNum = json.getInt("PaytypeNum");
		}
		if (!json.isNull("ChargePointNum")) {
			this.ChargePointNum = json.getInt("ChargePointNum");
		}

		// The lists are checked with has rather than isNull, so a key that is present with a JSON
		// null value reaches getJSONArray. getJSONArray throws JSONException for any value that is
		// not an array.
		if (json.has("PaytypeList")) {
			this.PaytypeList = parsePaytypeListJsonArray(json
					.getJSONArray("PaytypeList"));
		}
		if (json.has("ChargePointList")) {
			this.ChargePointList = parseChargePointListJsonArray(json
					.getJSONArray("ChargePointList"));
		}
		return this;
	}

	/**
	 * 解析json中的PaytypeList并且返回支付方式列表
	 */
	public ArrayList<PaytypeSchema> parsePaytypeListJsonArray(JSONArray json)
			throws ParseJsonException, JSONException {
		if (json == null) {
			throw new ParseJsonException("JSONArray is null");
		}
		ArrayList<PaytypeSchema> paytypelist = new ArrayList<PaytypeSchema>();
		int size = json.length();
		for (int i = 0; i < size; i++) {
			PaytypeSchema paytype = new PaytypeSchema();
			paytype.parseJson(json.getJSONObject(i));
			paytypelist.add(paytype);
		}
		return paytypelist;
	}

	public void setChargePointList(ArrayList<ChargePointSchema> ChargePointList) {
		this.ChargePointList = ChargePointList;
	}

	public void setChargePointNum(int ChargePointNum) {
		this.ChargePointNum = ChargePointNum;
	}

	public void setCpName(String CpName) {
		this.CpName = CpName;
	}

	public void setCpServiceEmail(String CpServiceEmail) {
		this.CpServiceEmail = CpServiceEmail;
	}

	public void setCpServiceNo(String CpServiceNo) {
		this.CpServiceNo = CpServiceNo;
	}

	public void setCpServiceTime(String CpServiceTime) {
		this.CpServiceTime = CpServiceTime;
	}

	public void setPaytypeList(ArrayList<PaytypeSchema> PaytypeList) {
		this.PaytypeList = PaytypeList;
	}

	public void setPaytypeNum(int PaytypeNum) {
		this.PaytypeNum = PaytypeNum;
	}

	public void setWaresName(String WaresName) {
		this.WaresName = WaresName;
	}

	@Override
	public String toString() {

		StringBuilder string = new StringBuilder();
		string.append("CpName:" + CpName + " ");
		string.append("CpServiceNo:" + CpServiceNo + " ");
		string.append("CpServiceEmail:" + CpServiceEmail + " ");
		string.append("CpServiceTime:" + CpServiceTime + " ");
		string.append("WaresName:" + WaresName + " ");
		string.append("PaytypeNum:" + PaytypeNum + " ");
		string.append("ChargePointNum:" + ChargePointNum + " ");
		string.append("PaytypeList:" + ToolUtils.hashListToString(PaytypeList)
				+ " ");
		string.append("ChargePointList:"
				+ ToolUtils.hashListToString(ChargePointList));

		return string.toString();
	}
}
