/*
 * Holds the fields of a payment result as plain strings, with one getter and one setter per field
 * and no validation or conversion.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.payplugin.hanxin;

public class HanXinXml {
	/**
	 * Every field starts null because there is no constructor or initializer, so each getter
	 * returns null until its setter has been called.
	 */
	private String merchantId;
	private String merchantOrderId;
	private String merchantOrderTime;
	private String merchantName;
	private String merchantOrderDesc;
	private String transtimeout;
	private String converRate;
	/**
	 * Amount, conversion rate and currency are kept as text, so callers must parse them before
	 * doing arithmetic.
	 */
	private String setlAmt;
	private String setlCurrency;
	private String backEndUrl;
	private String cupsQid;
	private String cupsTraceNum;
	private String cupsTraceTime;
	private String settleDate;
	/**
	 * cupsRespCode and respCode are stored independently, and setting one leaves the other
	 * unchanged.
	 */
	private String cupsRespCode;
	/**
	 * respCode matches the element that ParseXml.RESPCODE_BEG and RESPCODE_END delimit, so a value
	 * found with findXmlElement can be stored through setRespCode.
	 */
	private String respCode;
	private String respDesc;
	
	/**
	 * Getters return the stored reference directly, with no defaulting for unset fields.
	 */
	public String getBackEndUrl() {
		return backEndUrl;
	}
	public String getConverRate() {
		return converRate;
	}
	public String getCupsQid() {
		return cupsQid;
	}
	public String getCupsRespCode() {
		return cupsRespCode;
	}
	public String getCupsTraceNum() {
		return cupsTraceNum;
	}
	public String getCupsTraceTime() {
		return cupsTraceTime;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public String getMerchantOrderDesc() {
		return merchantOrderDesc;
	}
	public String getMerchantOrderId() {
		return merchantOrderId;
	}
	public String getMerchantOrderTime() {
		return merchantOrderTime;
	}
	public String getRespCode() {
		return respCode;
	}
	public String getRespDesc() {
		return respDesc;
	}
	public String getSetlAmt() {
		return setlAmt;
	}
	public String getSetlCurrency() {
		return setlCurrency;
	}
	public String getSettleDate() {
		return settleDate;
	}
	public String getTranstimeout() {
		return transtimeout;
	}
	/**
	 * Setters accept any value, including null or empty, and overwrite the previous one.
	 */
	public void setBackEndUrl(String backEndUrl) {
		this.backEndUrl = backEndUrl;
	}
	public void setConverRate(String converRate) {
		this.converRate = converRate;
	}
	public void setCupsQid(String cupsQid) {
		this.cupsQid = cupsQid;
	}
	public void setCupsRespCode(String cupsRespCode) {
		this.cupsRespCode = cupsRespCode;
	}
	public void setCupsTraceNum(String cupsTraceNum) {
		this.cupsTraceNum = cupsTraceNum;
	}
	public void setCupsTraceTime(String cupsTraceTime) {
		this.cupsTraceTime = cupsTraceTime;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public void setMerchantOrderDesc(String merchantOrderDesc) {
		this.merchantOrderDesc = merchantOrderDesc;
	}
	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}
	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
	public void setSetlAmt(String setlAmt) {
		this.setlAmt = setlAmt;
	}
	public void setSetlCurrency(String setlCurrency) {
		this.setlCurrency = setlCurrency;
	}
	public void setSettleDate(String settleDate) {
		this.settleDate = settleDate;
	}
	public void setTranstimeout(String transtimeout) {
		this.transtimeout = transtimeout;
	}
	
}
