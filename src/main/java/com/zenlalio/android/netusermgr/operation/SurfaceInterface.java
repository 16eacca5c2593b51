/*
 * Keeps the signed-in user's profile in its own preferences file, one key per field. readUserInfo
 * always returns a full bean, and modifyUserInfo overwrites every key. The personal-information
 * requests do not contact a server here. They copy the user manager's stored profile into a JSON
 * object whose tags match what Parse reads, and send it at once as the login broadcast. Nothing is
 * sent when the user manager has no data.
 */
package com.zenlalio.android.netusermgr.operation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.zenlalio.android.netusermgr.beans.NetUserMgrInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login service's store of the signed-in user (readUserInfo, modifyUserInfo), and its requests for
 * the user's personal information: the answer comes back as the login broadcast with LoginResult 4 and
 * the PersonalInfo JSON, made from the profile the user manager keeps.
 */
public class SurfaceInterface {
	/**
	 * This is a separate file from CommonFunction's "netusermgr" preferences, so the profile and
	 * the login flags are stored apart.
	 */
	private static final String PREFERENCES = "netusermgr_user";
	/**
	 * The action of the login broadcast. Both senders shown set the package to their own, so only
	 * receivers in that package get it.
	 */
	public static final String ACTION_LOGIN = "com.zenlalio.android.netusermgr";

	/**
	 * Never returns null. On a fresh install every string is empty and sex is 0.
	 */
	public static NetUserMgrInfoBean readUserInfo(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		NetUserMgrInfoBean bean = new NetUserMgrInfoBean();
		bean.setmUserID(p.getString("userId", ""));
		bean.setmPassword(p.getString("password", ""));
		bean.setmName(p.getString("name", ""));
		bean.setmMobileNo(p.getString("mobileNo", ""));
		bean.setmEmail(p.getString("email", ""));
		bean.setmNickName(p.getString("nickName", ""));
		bean.setmBirthday(p.getString("birthday", ""));
		bean.setmAddress(p.getString("address", ""));
		bean.setmIdNO(p.getString("idNo", ""));
		bean.setmCompany(p.getString("company", ""));
		bean.setmPosition(p.getString("position", ""));
		bean.setmHobby(p.getString("hobby", ""));
		bean.setmAge(p.getString("age", ""));
		bean.setmCity(p.getString("city", ""));
		bean.setmOccupation(p.getString("occupation", ""));
		bean.setmPostCode(p.getString("postCode", ""));
		bean.setmSex(p.getInt("sex", 0));
		bean.setmHeadPic(p.getString("headPic", ""));
		bean.setmReserveText(p.getString("reserveText", ""));
		return bean;
	}

	/**
	 * Every field is written, and commit blocks until the write is done. A null string removes its
	 * key, so the next read returns an empty string for it.
	 */
	public static void modifyUserInfo(Context context, NetUserMgrInfoBean bean) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString("userId", bean.getmUserID())
				.putString("password", bean.getmPassword())
				.putString("name", bean.getmName())
				.putString("mobileNo", bean.getmMobileNo())
				.putString("email", bean.getmEmail())
				.putString("nickName", bean.getmNickName())
				.putString("birthday", bean.getmBirthday())
				.putString("address", bean.getmAddress())
				.putString("idNo", bean.getmIdNO())
				.putString("company", bean.getmCompany())
				.putString("position", bean.getmPosition())
				.putString("hobby", bean.getmHobby())
				.putString("age", bean.getmAge())
				.putString("city", bean.getmCity())
				.putString("occupation", bean.getmOccupation())
				.putString("postCode", bean.getmPostCode())
				.putInt("sex", bean.getmSex())
				.putString("headPic", bean.getmHeadPic())
				.putString("reserveText", bean.getmReserveText())
				.commit();
	}

	/** Asks the XY server for the user's personal information. */
	public static void sendGetPrivateInfoRequest(Context context, String userId) {
		// Just delegates, so both request methods produce the same broadcast.
		sendByGetInfoRequestEx(context, userId);
	}

	/** Asks for the user's personal information; it comes back as the login broadcast. */
	public static void sendByGetInfoRequestEx(Context context, String userId) {
		UserMgrBean.UserData data = SharedPreferencesUtils.getUserData(context);
		// With no stored user data nothing is broadcast, so a receiver waiting for LoginResult 4
		// hears nothing.
		if (data == null) {
			return;
		}
		JSONObject info = new JSONObject();
		try {
			// With Android's org.json, putting a null value removes the key. A missing profile
			// field is therefore left out, and Parse reads it back as an empty string.
			info.put("Name", data.mName);
			info.put("MobileNo", data.mMobileNumber);
			info.put("Email", data.mEmail);
			info.put("NickName", data.mNickName);
			info.put("BirthDay", data.mBirthday);
			info.put("Address", data.mAddress);
			info.put("IDNO", data.mIdNo);
			info.put("Company", data.mCompany);
			info.put("Position", data.mPosition);
			info.put("Hobby", data.mHobby);
			info.put("Age", data.mAge);
			info.put("CityId", data.mCity);
			info.put("Occupation", data.mOccupation);
			info.put("PostCode", data.mPostCode);
			info.put("Sex", data.mSex);
			info.put("IconUrl", data.mIconUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(ACTION_LOGIN);
		intent.setPackage(context.getPackageName());
		// LoginResult 4 marks a personal-information answer, alongside LoginActivity's results 0
		// and 1.
		intent.putExtra("LoginResult", 4);
		intent.putExtra("PersonalInfo", info.toString());
		context.sendBroadcast(intent);
	}
}
