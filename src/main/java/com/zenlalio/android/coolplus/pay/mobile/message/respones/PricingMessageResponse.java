/*
 * Holds the pricing reply: fee type, trial data, names, service contacts, two flags, two key
 * strings and five typed lists. parseJson reads each scalar straight from the body. It hands each
 * array to its own parse method, which builds a list of schema objects by calling their parseJson
 * per element. Counts and lists are stored separately, and nothing links a count to its list size.
 * toString writes every field except the counts of fee info, pay types, activities and accounts
 * into one line.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.AccountSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.ActivitySchema;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.FeeinfoSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PackageSchema;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.PaytypeSchema;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PricingMessageResponse extends BaseResponse {

	private static final long serialVersionUID = 8536816043758788146L;

	/**
	 * Both flags start at 1 and stay 1 when the body omits them or sends null. A body with
	 * "CacheFlag":0 makes getCacheFlag return 0.
	 */
	public int CacheFlag = 1;
	public int SyncRespFlag = 1;

	public int getCacheFlag() {
		return CacheFlag;
	}

	public int getSyncRespFlag() {
		return SyncRespFlag;
	}

	public void setCacheFlag(int cacheFlag) {
		CacheFlag = cacheFlag;
	}
	
	public void setSyncRespFlag(int syncRespFlag) {
		SyncRespFlag = syncRespFlag;
	}
	
	/**
	 * 计费点种类
	 */
	public int FeeType;

	/**
	 * Private, so it is set only by parseJson or setPkgNum. It is not compared with the size of
	 * PkgList.
	 */
	private int PkgNum;

	/**
	 * 试用用户使用次数
	 */
	public int FreeuseCount;

	/**
	 * 试用截止时间
	 */
	public String EndTime;

	/**
	 * 计费提示
	 */
	public String Tips;

	/**
	 * 计费事务流水号
	 */
	public String TransID;

	/**
	 * CP名称
	 */
	public String CpName;

	/**
	 * 商品名称
	 */
	public String WaresName;

	/**
	 * 计费点名称
	 */
	public String ChargePointName;

	/**
	 * 计费信息数量
	 */
	public int FeeinfoNum;

	/**
	 * 计费信息列表
	 */
	public ArrayList<FeeinfoSchema> FeeinfoList;

	/**
	 * 支付方式数量
	 */
	public int PaytypeNum;

	/**
	 * 支付方式列表
	 */
	public ArrayList<PaytypeSchema> PaytypeList;

	/**
	 * 活动信息数量
	 */
	public int ActivityNum;

	/**
	 * 活动信息列表
	 */
	public ArrayList<ActivitySchema> ActivityList;

	/**
	 * 账号数量
	 */
	public int AccountNum;

	/**
	 * 账号列表
	 */
	public ArrayList<AccountSchema> AccountList;

	/**
	 * This string and AppModKey are copied from the body as they are. This class does no further
	 * work on either.
	 */
	public String AppRespKey;

	public String AppModKey;

	/**
	 * 第三方CPID
	 */
	public String ExCpId;

	/**
	 * CP客服电话
	 */
	public String CpServiceNo;

	/**
	 * CP客服邮箱
	 */
	public String CpServiceEmail;

	/**
	 * CP客服时间
	 */
	public String CpServiceTime;

	/**
	 * CP帮助信息
	 */
	public String CpHelpInfo;

	/**
	 * Tags the object with its CommandID. Every other field keeps its declared default until
	 * parseJson or a setter runs.
	 */
	public PricingMessageResponse() {
		super();
		CommandID = 33026;
	}

	/**
	 * Fields are assigned one at a time in body order. A JSONException thrown partway, for example
	 * from a malformed list, leaves the earlier fields set and the later ones unchanged.
	 */
	@Override
	public void parseJson(String json) throws JSONException, ParseException {
		super.parseJson(json);
		// With a nonzero RetCode the body is ignored entirely, and no exception is raised for a
		// null body.
		if (RetCode == 0) {
			if (null == mBodyJsonObject) {
				throw new ParseJsonException("body is null");
			}
			// getInt accepts numbers and numeric strings and throws JSONException on other text.
			// getString returns the text form of any non-null value.
			if (!mBodyJsonObject.isNull("FeeType")) {
				FeeType = mBodyJsonObject
						.getInt("FeeType");
			}
			if (!mBodyJsonObject.isNull("FreeuseCount")) {
				FreeuseCount = mBodyJsonObject
						.getInt("FreeuseCount");
			}
			if (!mBodyJsonObject.isNull("EndTime")) {
				EndTime = mBodyJsonObject
						.getString("EndTime");
			}
			if (!mBodyJsonObject.isNull("Tips")) {
				Tips = mBodyJsonObject.getString("Tips");
			}
			if (!mBodyJsonObject.isNull("TransID")) {
				TransID = mBodyJsonObject
						.getString("TransID");
			}
			if (!mBodyJsonObject.isNull("CpName")) {
				CpName = mBodyJsonObject
						.getString("CpName");
			}
			if (!mBodyJsonObject.isNull("WaresName")) {
				WaresName = mBodyJsonObject
						.getString("WaresName");
			}
			if (!mBodyJsonObject.isNull("ChargePointName")) {
				ChargePointName = mBodyJsonObject
						.getString("ChargePointName");
			}
			// Lists are guarded by has() rather than isNull. A key that is present with a JSON
			// null value reaches getJSONArray, which throws JSONException.
			if (mBodyJsonObject.has("FeeinfoList")) {
				FeeinfoList = parseFeeinfoListJsonArray(mBodyJsonObject
						.getJSONArray("FeeinfoList"));
			}
			// This count is read independently of PaytypeList. PaytypeNum 3 with a two-element
			// array stores 3 and a list of size 2.
			if (!mBodyJsonObject.isNull("PaytypeNum")) {
				PaytypeNum = mBodyJsonObject
						.getInt("PaytypeNum");
			}
			if (mBodyJsonObject.has("PaytypeList")) {
				PaytypeList = parsePaytypeListJsonArray(mBodyJsonObject
						.getJSONArray("PaytypeList"));
			}
			if (!mBodyJsonObject.isNull("ActivityNum")) {
				ActivityNum = mBodyJsonObject
						.getInt("ActivityNum");
			}
			if (mBodyJsonObject.has("ActivityList")) {
				ActivityList = parseActivityListJsonArray(mBodyJsonObject
						.getJSONArray("ActivityList"));
			}
			if (!mBodyJsonObject.isNull("AccountNum")) {
				AccountNum = mBodyJsonObject
						.getInt("AccountNum");
			}
			if (mBodyJsonObject.has("AccountList")) {
				AccountList = parseAccountListJsonArray(mBodyJsonObject
						.getJSONArray("AccountList"));
			}
			if (!mBodyJsonObject.isNull("AppRespKey")) {
				AppRespKey = mBodyJsonObject
						.getString("AppRespKey");
			}
			if (!mBodyJsonObject.isNull("AppModKey")) {
				AppModKey = mBodyJsonObject
						.getString("AppModKey");
			}
			if (!mBodyJsonObject.isNull("ExCpId")) {
				ExCpId = mBodyJsonObject
						.getString("ExCpId");
			}
			if (!mBodyJsonObject.isNull("CacheFlag")) {
				CacheFlag = mBodyJsonObject.getInt("CacheFlag");
			}
			if (!mBodyJsonObject.isNull("SyncRespFlag")) {
				SyncRespFlag = mBodyJsonObject
						.getInt("SyncRespFlag");
			}
			if (!mBodyJsonObject.isNull("CpServiceNo")) {
				CpServiceNo = mBodyJsonObject
						.getString("CpServiceNo");
			}
			if (!mBodyJsonObject.isNull("CpServiceEmail")) {
				CpServiceEmail = mBodyJsonObject
						.getString("CpServiceEmail");
			}
			if (!mBodyJsonObject.isNull("CpServiceTime")) {
				CpServiceTime = mBodyJsonObject
						.getString("CpServiceTime");
			}
			if (!mBodyJsonObject.isNull("CpHelpInfo")) {
				CpHelpInfo = mBodyJsonObject
						.getString("CpHelpInfo");
			}
			if (!mBodyJsonObject.isNull("PkgNum")) {
				PkgNum = mBodyJsonObject
						.getInt("PkgNum");
			}
			// PkgList is declared further down the class, which Java allows for fields used in
			// methods.
			if (mBodyJsonObject.has("PkgList")) {
				PkgList = parsePackageListJsonArray(mBodyJsonObject
						.getJSONArray("PkgList"));
			}
		}
	}

	/**
	 * Returns a new list in array order, and an empty array gives an empty list. An element that
	 * is not an object makes getJSONObject throw. An exception from a schema's parseJson also
	 * propagates, so the caller's field is not assigned.
	 */
	public ArrayList<PaytypeSchema> parsePaytypeListJsonArray(
			JSONArray jsonArray) throws ParseJsonException, JSONException {
		if (null == jsonArray) {
			throw new ParseJsonException("JSONArray is null");
		}

		ArrayList<PaytypeSchema> vec = new ArrayList<PaytypeSchema>();
		int size = jsonArray.length();
		for (int i = 0; i < size; ++i) {
			PaytypeSchema data = new PaytypeSchema();
			data.parseJson(jsonArray.getJSONObject(i));
			vec.add(data);
		}
		return vec;
	}
	
	/**
	 * Private, so it is reached only through parseJson, getPkgList and setPkgList.
	 */
	private ArrayList<PackageSchema> PkgList;
	
	public int getPkgNum() {
		return PkgNum;
	}
	public void setPkgNum(int pkgNum) {
		PkgNum = pkgNum;
	}
	/**
	 * Returns the stored list itself, so changes made by the caller show up in this response.
	 */
	public ArrayList<PackageSchema> getPkgList() {
		return PkgList;
	}
	public void setPkgList(ArrayList<PackageSchema> pkgList) {
		PkgList = pkgList;
	}
	/**
	 * Follows the same pattern as the pay type parser, building PackageSchema objects in array
	 * order.
	 */
	public ArrayList<PackageSchema> parsePackageListJsonArray(
			JSONArray jsonArray) throws ParseJsonException, JSONException {
		if (null == jsonArray) {
			throw new ParseJsonException("JSONArray is null");
		}

		ArrayList<PackageSchema> vec = new ArrayList<PackageSchema>();
		int size = jsonArray.length();
		for (int i = 0; i < size; ++i) {
			PackageSchema data = new PackageSchema();
			data.parseJson(jsonArray.getJSONObject(i));
			vec.add(data);
		}
		return vec;
	}

	/**
	 * Follows the same pattern, with one FeeinfoSchema per array element.
	 */
	public ArrayList<FeeinfoSchema> parseFeeinfoListJsonArray(
			JSONArray jsonArray) throws ParseJsonException, JSONException {
		if (null == jsonArray) {
			throw new ParseJsonException("JSONArray is null");
		}

		ArrayList<FeeinfoSchema> vec = new ArrayList<FeeinfoSchema>();
		int size = jsonArray.length();
		for (int i = 0; i < size; ++i) {
			FeeinfoSchema data = new FeeinfoSchema();
			data.parseJson(jsonArray.getJSONObject(i));
			vec.add(data);
		}
		return vec;
	}

	/**
	 * Follows the same pattern, with one ActivitySchema per array element.
	 */
	public ArrayList<ActivitySchema> parseActivityListJsonArray(
			JSONArray jsonArray) throws ParseJsonException, JSONException {
		if (null == jsonArray) {
			throw new ParseJsonException("JSONArray is null");
		}

		ArrayList<ActivitySchema> vec = new ArrayList<ActivitySchema>();
		int size = jsonArray.length();
		for (int i = 0; i < size; ++i) {
			ActivitySchema data = new ActivitySchema();
			data.parseJson(jsonArray.getJSONObject(i));
			vec.add(data);
		}
		return vec;
	}

	/**
	 * Follows the same pattern, with one AccountSchema per array element.
	 */
	public ArrayList<AccountSchema> parseAccountListJsonArray(
			JSONArray jsonArray) throws ParseJsonException, JSONException {
		if (null == jsonArray) {
			throw new ParseJsonException("JSONArray is null");
		}

		ArrayList<AccountSchema> vec = new ArrayList<AccountSchema>();
		int size = jsonArray.length();
		for (int i = 0; i < size; ++i) {
			AccountSchema data = new AccountSchema();
			data.parseJson(jsonArray.getJSONObject(i));
			vec.add(data);
		}
		return vec;
	}
	
	/**
	 * The getters return fields as stored. The list getters hand back the same list objects, not
	 * copies.
	 */
	public int getFeeType() {
		return FeeType;
	}

	public int getFreeuseCount() {
		return FreeuseCount;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getTips() {
		return Tips;
	}

	public String getTransID() {
		return TransID;
	}

	public String getCpName() {
		return CpName;
	}

	public String getWaresName() {
		return WaresName;
	}

	public String getChargePointName() {
		return ChargePointName;
	}

	public int getFeeinfoNum() {
		return FeeinfoNum;
	}

	public ArrayList<FeeinfoSchema> getFeeinfoList() {
		return FeeinfoList;
	}

	public int getPaytypeNum() {
		return PaytypeNum;
	}

	public ArrayList<PaytypeSchema> getPaytypeList() {
		return PaytypeList;
	}

	public int getActivityNum() {
		return ActivityNum;
	}

	public ArrayList<ActivitySchema> getActivityList() {
		return ActivityList;
	}

	public int getAccountNum() {
		return AccountNum;
	}

	public ArrayList<AccountSchema> getAccountList() {
		return AccountList;
	}

	public String getAppRespKey() {
		return AppRespKey;
	}

	public String getAppModKey() {
		return AppModKey;
	}

	public String getExCpId() {
		return ExCpId;
	}

	public String getCpServiceNo() {
		return CpServiceNo;
	}

	public String getCpServiceEmail() {
		return CpServiceEmail;
	}

	public String getCpServiceTime() {
		return CpServiceTime;
	}

	public String getCpHelpInfo() {
		return CpHelpInfo;
	}

	/**
	 * The setters replace fields without any checks, so counts and lists can drift apart.
	 */
	public void setFeeType(int feeType) {
		FeeType = feeType;
	}

	public void setFreeuseCount(int freeuseCount) {
		FreeuseCount = freeuseCount;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public void setTips(String tips) {
		Tips = tips;
	}

	public void setTransID(String transID) {
		TransID = transID;
	}

	public void setCpName(String cpName) {
		CpName = cpName;
	}

	public void setWaresName(String waresName) {
		WaresName = waresName;
	}

	public void setChargePointName(String chargePointName) {
		ChargePointName = chargePointName;
	}

	public void setFeeinfoNum(int feeinfoNum) {
		FeeinfoNum = feeinfoNum;
	}

	public void setFeeinfoList(ArrayList<FeeinfoSchema> feeinfoList) {
		FeeinfoList = feeinfoList;
	}

	public void setPaytypeNum(int paytypeNum) {
		PaytypeNum = paytypeNum;
	}

	public void setPaytypeList(ArrayList<PaytypeSchema> paytypeList) {
		PaytypeList = paytypeList;
	}

	public void setActivityNum(int activityNum) {
		ActivityNum = activityNum;
	}

	public void setActivityList(ArrayList<ActivitySchema> activityList) {
		ActivityList = activityList;
	}

	public void setAccountNum(int accountNum) {
		AccountNum = accountNum;
	}

	public void setAccountList(ArrayList<AccountSchema> accountList) {
		AccountList = accountList;
	}

	public void setAppRespKey(String appRespKey) {
		AppRespKey = appRespKey;
	}

	public void setAppModKey(String appModKey) {
		AppModKey = appModKey;
	}

	public void setExCpId(String exCpId) {
		ExCpId = exCpId;
	}

	public void setCpServiceNo(String cpServiceNo) {
		CpServiceNo = cpServiceNo;
	}

	public void setCpServiceEmail(String cpServiceEmail) {
		CpServiceEmail = cpServiceEmail;
	}

	public void setCpServiceTime(String cpServiceTime) {
		CpServiceTime = cpServiceTime;
	}

	public void setCpHelpInfo(String cpHelpInfo) {
		CpHelpInfo = cpHelpInfo;
	}

	/**
	 * Lists are rendered through ToolUtils.hashListToString. The scalars are concatenated
	 * directly, so a null string prints as "null".
	 */
	@Override
	public String toString() {
		super.toString();
		// Builds into a local StringBuffer rather than the inherited mBuffer. The returned text
		// therefore starts at FeeType and holds only this class's fields.
		StringBuffer sb = new StringBuffer();
		sb.append(" FeeType:" + FeeType)
				.append(" FreeuseCount:" + FreeuseCount)
				.append(" EndTime:" + EndTime).append(" Tips:" + Tips)
				.append(" TransID:" + TransID).append(" CpName:" + CpName)
				.append(" WaresName:" + WaresName)
				.append(" ChargePointName:" + ChargePointName)
				.append(" FeeinfoList:"
						+ ToolUtils.hashListToString(FeeinfoList))
				.append(" PaytypeList:"
						+ ToolUtils.hashListToString(PaytypeList))
				.append(" AccountList:"
						+ ToolUtils.hashListToString(AccountList))
				.append(" ActivityList:"
						+ ToolUtils.hashListToString(ActivityList))
				.append(" PkgList:"
						+ ToolUtils.hashListToString(PkgList))
				.append(" AppRespKey:" + AppRespKey)
				.append(" AppModKey:" + AppModKey)
				.append(" CacheFlag:" + CacheFlag)
				.append(" SyncRespFlag:" + SyncRespFlag)
				.append(" CpServiceNo:" + CpServiceNo)
				.append(" CpServiceEmail:" + CpServiceEmail)
				.append(" CpServiceTime:" + CpServiceTime)
				.append(" CpHelpInfo:" + CpHelpInfo)
				.append(" PkgNum:" + PkgNum);
		return sb.toString();
	}

}
