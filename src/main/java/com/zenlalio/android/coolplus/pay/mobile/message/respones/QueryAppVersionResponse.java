/*
 * Holds the app version reply: version text, package size, download address and a must-update
 * flag. parseJson copies each field from the body when RetCode is 0. Each field starts at a
 * non-null default, so the getters return that default when the body omits a key.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import org.json.JSONException;

public class QueryAppVersionResponse extends BaseResponse {

	private static final long serialVersionUID = -2161430050704866402L;


	/**
	 * App版本
	 */
	private String AppVersion = "";
	
	/**
	 * Apk大小
	 */
	private int ApkSize = 0;
	
	/**
	 * 下载地址
	 */
	private String DLUrl = "";
	
	/**
	 * 是否强制更新
	 */
	private int IfMust = 0;
	
	public int getApkSize(){
		return ApkSize;
	}
	
	public String getAppVersion(){
		return AppVersion;
	}
	
	public String getDLUrl(){
		return DLUrl;
	}
	
	public int getIfMust(){
		return IfMust;
	}
	
	public void setApkSize(int size){
		ApkSize = size;
	}
	
	public void setAppVersion(String appVersion){
		AppVersion = appVersion;
	}
	
	public void setDLUrl(String url){
		DLUrl = url;
	}
	
	public void setIfMust(int flag){
		IfMust = flag;
	}

	@Override
	public void parseJson(String json) throws JSONException, ParseException {
		super.parseJson(json);
		// A nonzero RetCode skips the body, and all four fields keep their current values.
		if (RetCode == 0) {
			if (null == mBodyJsonObject) {
				throw new ParseJsonException("body is null");
			}
			if (!mBodyJsonObject.isNull("AppVersion")) {
				AppVersion = mBodyJsonObject.getString("AppVersion");
			}
			// getInt accepts a number or a numeric string. Any other text throws JSONException,
			// and by then AppVersion has already been updated.
			if (!mBodyJsonObject.isNull("ApkSize")) {
				ApkSize = mBodyJsonObject.getInt("ApkSize");
			}
			if (!mBodyJsonObject.isNull("DLUrl")) {
				DLUrl = mBodyJsonObject.getString("DLUrl");
			}
			if (!mBodyJsonObject.isNull("IfMust")) {
				IfMust = mBodyJsonObject.getInt("IfMust");
			}
		}
	}

}
