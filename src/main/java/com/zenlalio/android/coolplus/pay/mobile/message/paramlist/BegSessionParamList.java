/*
 * Collects device, SIM and client details and turns them into a JSON array of {ParamName,
 * ParamValue} objects, one for each field that has a value. Callers fill the public fields
 * directly or through setters, then call getJsonArray. The number of entries emitted is kept in
 * number and read back with getNumber or getParamNumber. Empty fields are left out of the array
 * instead of being sent as empty strings.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.GetJsonArray;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BegSessionParamList implements GetJsonArray, Serializable {
	private static final long serialVersionUID = -2615469572367161017L;

	/**
	 * Counts the entries added by getJsonArray. The method never resets it, so a second call on
	 * the same object adds to the first count: 3 entries per call reads 6 after two calls, unless
	 * setNumber(0) runs between them.
	 */
	private int number;

	/**
	 * 系统类型
	 */
	public String OSType = "2";

	/**
	 * 系统版本
	 */
	public String OSVersion = "";

	/**
	 * SIM卡的IMSI
	 */
	public String IMSI = "";

	/**
	 * SIM卡的短信中心号码
	 */
	public String SMSC = "";

	/**
	 * CPID
	 */
	public String CPID = "";

	/**
	 * 项目ID
	 */
	public String ProjectID = "";

	/**
	 * App的项目ID
	 */
	public String StoreProjectID = "";

	/**
	 * App类型
	 */
	public String AppType = "";

	/**
	 * 终端的芯片型号
	 */
	public String ChipType = "";

	/**
	 * 终端的分辨率
	 */
	public String Pixel = "";

	/**
	 * 屏幕是否为触摸屏
	 */
	public String IsTouchScreen = "";

	/**
	 * 终端的运行时环境
	 */
	public String RunTimeEnv = "";

	/**
	 * 用户终端所使用的中间件
	 */
	public String MiddleWare = "";

	/**
	 * WapVersion
	 */
	public String WapVersion = "";

	/**
	 * SIM卡卡序列号
	 */
	public String SimCardNum = "";

	/**
	 * 客户端版本号
	 */
	public String ClientVersion = "";

	/**
	 * 终端类型
	 */
	public String TerminalType = "";

	/**
	 * 分辨率
	 */
	public String Resolution = "";

	/**
	 * 手机型号
	 */
	public String Model = "";

	/**
	 * IMEI
	 */
	public String IMEI = "";

	/**
	 * Emitted after IMEI, and only when TextUtils.isEmpty is false.
	 */
	public String AndroidID = "";

	/**
	 * The default 0 means "not set": getJsonArray emits RamSize only when it differs from 0. It
	 * goes into the array as a JSON number, while every other entry is a string.
	 */
	public double RamSize;

	/**
	 * wlan mac id
	 */
	public String MacID = "";

	public String getAndroidID() {
		return AndroidID;
	}

	public String getAppType() {
		return AppType;
	}

	public String getCPID() {
		return CPID;
	}

	public String getChipType() {
		return ChipType;
	}

	public String getClientVersion() {
		return ClientVersion;
	}

	public String getIMEI() {
		return IMEI;
	}

	public String getIMSI() {
		return IMSI;
	}

	public String getIsTouchScreen() {
		return IsTouchScreen;
	}

	/**
	 * Entries come in a fixed order: OSType through SimCardNum, then RamSize, then ClientVersion
	 * through MacID. This differs from the field declaration order. With only the defaults plus
	 * IMEI "123", the result is [{ParamName:OSType, ParamValue:2}, {ParamName:IMEI,
	 * ParamValue:123}] and number rises by 2. JSONObject.put throws JSONException only for NaN or
	 * infinite numbers, so RamSize is the one value that can raise it.
	 */
	@Override
	public JSONArray getJsonArray() throws JSONException {
		JSONArray jsonArray = new JSONArray();

		// OSType defaults to "2", so this entry is emitted unless a caller sets OSType to null or
		// "".
		if ((OSType != null) && !"".equals(OSType)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "OSType");
			sessionObj.put("ParamValue", OSType);
			jsonArray.put(sessionObj);
			number++;
		}

		// Each block builds a fresh JSONObject. ParamName repeats the field's name exactly, case
		// included, so renaming a field leaves the sent name unchanged unless the literal is
		// edited too.
		if ((OSVersion != null) && !"".equals(OSVersion)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "OSVersion");
			sessionObj.put("ParamValue", OSVersion);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((IMSI != null) && !"".equals(IMSI)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "IMSI");
			sessionObj.put("ParamValue", IMSI);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((SMSC != null) && !"".equals(SMSC)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "SMSC");
			sessionObj.put("ParamValue", SMSC);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((CPID != null) && !"".equals(CPID)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "CPID");
			sessionObj.put("ParamValue", CPID);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((ProjectID != null) && !"".equals(ProjectID)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "ProjectID");
			sessionObj.put("ParamValue", ProjectID);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((StoreProjectID != null) && !"".equals(StoreProjectID)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "StoreProjectID");
			sessionObj.put("ParamValue", StoreProjectID);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((AppType != null) && !"".equals(AppType)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "AppType");
			sessionObj.put("ParamValue", AppType);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((ChipType != null) && !"".equals(ChipType)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "ChipType");
			sessionObj.put("ParamValue", ChipType);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((Pixel != null) && !"".equals(Pixel)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "Pixel");
			sessionObj.put("ParamValue", Pixel);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((IsTouchScreen != null) && !"".equals(IsTouchScreen)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "IsTouchScreen");
			sessionObj.put("ParamValue", IsTouchScreen);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((RunTimeEnv != null) && !"".equals(RunTimeEnv)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "RunTimeEnv");
			sessionObj.put("ParamValue", RunTimeEnv);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((MiddleWare != null) && !"".equals(MiddleWare)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "MiddleWare");
			sessionObj.put("ParamValue", MiddleWare);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((WapVersion != null) && !"".equals(WapVersion)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "WapVersion");
			sessionObj.put("ParamValue", WapVersion);
			jsonArray.put(sessionObj);
			number++;
		}

		if ((SimCardNum != null) && !"".equals(SimCardNum)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "SimCardNum");
			sessionObj.put("ParamValue", SimCardNum);
			jsonArray.put(sessionObj);
			number++;
		}

		// Only compared with 0, so a negative value is still sent. NaN passes this check and then
		// makes put throw JSONException.
		if (RamSize != 0) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "RamSize");
			sessionObj.put("ParamValue", RamSize);
			jsonArray.put(sessionObj);
			number++;
		}

		// From here the test is TextUtils.isEmpty, which skips null and "" just like the explicit
		// checks above; whitespace-only values are still sent.
		if (!TextUtils.isEmpty(ClientVersion)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "ClientVersion");
			sessionObj.put("ParamValue", ClientVersion);
			jsonArray.put(sessionObj);
			number++;
		}

		if (!TextUtils.isEmpty(TerminalType)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "TerminalType");
			sessionObj.put("ParamValue", TerminalType);
			jsonArray.put(sessionObj);
			number++;
		}

		if (!TextUtils.isEmpty(Resolution)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "Resolution");
			sessionObj.put("ParamValue", Resolution);
			jsonArray.put(sessionObj);
			number++;
		}

		if (!TextUtils.isEmpty(Model)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "Model");
			sessionObj.put("ParamValue", Model);
			jsonArray.put(sessionObj);
			number++;
		}

		if (!TextUtils.isEmpty(IMEI)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "IMEI");
			sessionObj.put("ParamValue", IMEI);
			jsonArray.put(sessionObj);
			number++;
		}

		if (!TextUtils.isEmpty(AndroidID)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "AndroidID");
			sessionObj.put("ParamValue", AndroidID);
			jsonArray.put(sessionObj);
			number++;
		}

		// MacID is the last entry. A fully populated object yields 23 entries and adds 23 to
		// number.
		if (!TextUtils.isEmpty(MacID)) {
			JSONObject sessionObj = new JSONObject();
			sessionObj.put("ParamName", "MacID");
			sessionObj.put("ParamValue", MacID);
			jsonArray.put(sessionObj);
			number++;
		}

		// A new array is built on each call; number is the only state the method changes.
		return jsonArray;
	}

	public String getMacID() {
		return MacID;
	}

	public String getMiddleWare() {
		return MiddleWare;
	}

	public String getModel() {
		return Model;
	}

	/**
	 * getNumber and getParamNumber return the same counter; it stays 0 until getJsonArray has run.
	 */
	public int getNumber() {
		return number;
	}

	public String getOSType() {
		return OSType;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public int getParamNumber() {
		return number;
	}

	public String getPixel() {
		return Pixel;
	}

	public String getProjectID() {
		return ProjectID;
	}

	public double getRamSize() {
		return RamSize;
	}

	public String getResolution() {
		return Resolution;
	}

	public String getRunTimeEnv() {
		return RunTimeEnv;
	}

	public String getSMSC() {
		return SMSC;
	}

	public String getSimCardNum() {
		return SimCardNum;
	}

	public String getStoreProjectID() {
		return StoreProjectID;
	}

	public String getTerminalType() {
		return TerminalType;
	}

	public String getWapVersion() {
		return WapVersion;
	}

	public void setAndroidID(String androidID) {
		AndroidID = androidID;
	}

	public void setAppType(String appType) {
		AppType = appType;
	}

	public void setCPID(String cpid) {
		CPID = cpid;
	}

	public void setChipType(String chipType) {
		ChipType = chipType;
	}

	public void setClientVersion(String clientVersion) {
		ClientVersion = clientVersion;
	}

	public void setIMEI(String imei) {
		IMEI = imei;
	}

	public void setIMSI(String imsi) {
		IMSI = imsi;
	}

	public void setIsTouchScreen(String isTouchScreen) {
		IsTouchScreen = isTouchScreen;
	}

	public void setMacID(String macID) {
		MacID = macID;
	}

	public void setMiddleWare(String middleWare) {
		MiddleWare = middleWare;
	}

	public void setModel(String model) {
		Model = model;
	}

	/**
	 * Overwrites the count, for example to reset it to 0 before building the array again.
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	public void setOSType(String osType) {
		OSType = osType;
	}

	public void setOSVersion(String osVersion) {
		OSVersion = osVersion;
	}

	public void setPixel(String pixel) {
		Pixel = pixel;
	}

	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}

	/**
	 * Setting 0 drops RamSize from the next array built.
	 */
	public void setRamSize(double ramSize) {
		RamSize = ramSize;
	}

	public void setResolution(String resolution) {
		Resolution = resolution;
	}

	public void setRunTimeEnv(String runTimeEnv) {
		RunTimeEnv = runTimeEnv;
	}

	public void setSMSC(String smsc) {
		SMSC = smsc;
	}

	public void setSimCardNum(String simCardNum) {
		SimCardNum = simCardNum;
	}

	public void setStoreProjectID(String storeProjectID) {
		StoreProjectID = storeProjectID;
	}

	public void setTerminalType(String terminalType) {
		TerminalType = terminalType;
	}

	public void setWapVersion(String wapVersion) {
		WapVersion = wapVersion;
	}
}
