/*
 * Plain holder for update details: version string, APK size in bytes, download address and a
 * must-update flag. Fields start as an empty string or zero, and the setters store values
 * unchanged, so null can replace those defaults.
 */
package com.zenlalio.android.coolplus.pay.api.android.statistics;

/**
 * 版本更新数据模型。
 */
public class AppVersionInfo {

	/**
	 * 应用版本。
	 */
	private String AppVersion = "";

	/**
	 * apk字节数。
	 */
	private int ApkSize = 0;

	/**
	 * 下载地址。
	 */
	private String DLUrl = "";

	/**
	 * 是否必须更新。
	 */
	private int IfMust = 0;

	public int getApkSize() {
		return ApkSize;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public String getDLUrl() {
		return DLUrl;
	}

	public int getIfMust() {
		return IfMust;
	}

	public void setApkSize(int apkSize) {
		ApkSize = apkSize;
	}

	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}

	public void setDLUrl(String dLUrl) {
		DLUrl = dLUrl;
	}

	public void setIfMust(int ifMust) {
		IfMust = ifMust;
	}

}
