/*
 * Turns a JSON string into a GetPrivateMsgRespBean, mapping each tag to one field. It returns null
 * for null input or for text that is not a JSON object. Otherwise every field is set: optString
 * gives an empty string for a missing tag and the string form of any other value.
 */
package com.zenlalio.android.netusermgr.operation;

import com.zenlalio.android.netusermgr.beans.GetPrivateMsgRespBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the personal information of a login broadcast: a JSON object with the user manager's tag
 * names (Name, MobileNo, Email, NickName, ...).
 */
public class Parse {
	public static GetPrivateMsgRespBean parsePrivateInfo(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			GetPrivateMsgRespBean bean = new GetPrivateMsgRespBean();
			bean.setmName(o.optString("Name"));
			bean.setmMobileNo(o.optString("MobileNo"));
			bean.setmEmail(o.optString("Email"));
			bean.setmNickName(o.optString("NickName"));
			// The tag is BirthDay, with a capital D, which matches what SurfaceInterface writes.
			bean.setmBirthday(o.optString("BirthDay"));
			bean.setmAddress(o.optString("Address"));
			bean.setmIDNO(o.optString("IDNO"));
			bean.setmCompany(o.optString("Company"));
			bean.setmPosition(o.optString("Position"));
			bean.setmHobby(o.optString("Hobby"));
			bean.setmAge(o.optString("Age"));
			bean.setmCityId(o.optString("CityId"));
			bean.setmOccupation(o.optString("Occupation"));
			bean.setmPostCode(o.optString("PostCode"));
			bean.setmSex(o.optString("Sex"));
			// The tag names differ from the field names here: IconUrl feeds mLogo, and ContactTel
			// feeds mTel.
			bean.setmLogo(o.optString("IconUrl"));
			bean.setmTel(o.optString("ContactTel"));
			return bean;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
