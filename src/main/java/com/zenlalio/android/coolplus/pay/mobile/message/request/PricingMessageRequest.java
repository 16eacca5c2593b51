/*
 * Holds the values of a pricing request and turns them into a JSONObject through getJSONObject. A
 * caller fills it either through the ten-argument constructor or through the no-argument
 * constructor plus setters, and both constructors set the inherited CommandID to 0x102.
 * ChargePoint, Quantity, Price, CacheAuthTimes, CPOrderID and ACID are always put. WaresID,
 * AppSign, IMSI, NotifyUrl and CpPrivate are put only when non-empty.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.request;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PricingMessageRequest extends BaseRequest{
	private static final long serialVersionUID = -5581516243355675245L;
	private String WaresID;  //商品ID
	private int ChargePoint;  //计费点
	private int Quantity;  //商品数量
	private int Price;  //金额
	private String CPOrderID;  //合作商订单ID
	private String AppSign;  //应用签名
	private int CacheAuthTimes;
	/**
	 * Starts as an empty string rather than null, so a request that never sets ACID still sends
	 * the key with an empty value.
	 */
	private String ACID = "";
	private String IMSI;
	private String CpPrivate;
	private String NotifyUrl;
	
	public PricingMessageRequest(){
		super();
		CommandID = 0x102;
	}
	
	/**
	 * Copies each argument into its field. NotifyUrl is not among the arguments and stays null
	 * until setNotifyUrl is called, which keeps it out of the JSON.
	 */
	public PricingMessageRequest(String WaresID,
			                  int ChargePoint,
			                  int Quantity,
			                  int Price,
			                  String CPOrderID,
			                  String AppSign,
			                  int CacheAuthTimes,
			                  int ComAmount,
			                  String ACID,
			                  String IMSI){
		super();
		CommandID = 0x102;
		this.WaresID = WaresID;
		this.ChargePoint = ChargePoint;
		this.Quantity = Quantity;
		this.Price = Price;
		this.CPOrderID= CPOrderID;
		this.AppSign = AppSign;
		this.CacheAuthTimes = CacheAuthTimes;
		this.ACID = ACID;
		this.IMSI = IMSI;
		this.CpPrivate = CpPrivate;
		}

	public String getACID() {
		return ACID;
	}

	public String getAppSign() {
		return AppSign;
	}

	public String getCPOrderID() {
		return CPOrderID;
	}

	public int getCacheAuthTimes() {
		return CacheAuthTimes;
	}

	public int getChargePoint() {
		return ChargePoint;
	}

	public String getCpPrivate() {
		return CpPrivate;
	}

	public String getIMSI() {
		return IMSI;
	}

	public JSONObject getJSONObject() throws JSONException{
		JSONObject obj = new JSONObject();
		// TextUtils.isEmpty treats null and "" alike, so either one leaves WaresID out.
		if (!TextUtils.isEmpty(WaresID)) {
			obj.put("WaresID", WaresID);
		}
		// The int fields are always written, so a request built with the no-argument constructor
		// sends 0 for each of them.
		obj.put("ChargePoint", ChargePoint);
		obj.put("Quantity", Quantity);
		obj.put("Price", Price);
		obj.put("CPOrderID", CPOrderID);

		// AppSign, IMSI, NotifyUrl and CpPrivate go in only when StringUtil.isEmpty reports them
		// as not empty.
		if (!StringUtil.isEmpty(AppSign)) {
			obj.put("AppSign", AppSign);
		}

		obj.put("CacheAuthTimes",CacheAuthTimes);
		obj.put("ACID", ACID);

		if (!StringUtil.isEmpty(IMSI)) {
			obj.put("IMSI", IMSI);
		}

		if (!StringUtil.isEmpty(NotifyUrl)) {
			obj.put("NotifyUrl", NotifyUrl);
		}

		if (!StringUtil.isEmpty(CpPrivate)) {
			obj.put("CpPrivate", CpPrivate);
		}

		return obj;
	}

	public String getNotifyUrl() {
		return NotifyUrl;
	}

	public int getPrice() {
		return Price;
	}
	
	public int getQuantity() {
		return Quantity;
	}
	
	public String getWaresID() {
		return WaresID;
	}
	
	public void setACID(String ACID) {
		this.ACID = ACID;
	}

	public void setAppSign(String appSign) {
		AppSign = appSign;
	}

	public void setCPOrderID(String cPOrderID) {
		CPOrderID = cPOrderID;
	}

	public void setCacheAuthTimes(int cacheAuthTimes) {
		CacheAuthTimes = cacheAuthTimes;
	}

	public void setChargePoint(int chargePoint) {
		ChargePoint = chargePoint;
	}

	public void setCpPrivate(String cpPrivate) {
		CpPrivate = cpPrivate;
	}

	public void setIMSI(String iMSI) {
		IMSI = iMSI;
	}

	public void setNotifyUrl(String notifyUrl) {
		NotifyUrl = notifyUrl;
	}

	public void setPrice(int price) {
		Price = price;
	}

	public void setQuantity(int quantity) {
		Quantity = quantity;
	}

	public void setWaresID(String waresID) {
		WaresID = waresID;
	}
}
