/*
 * Holds the fields of a user update request and serializes the ones that are set into a JSON array
 * of {"ParamName", "ParamValue"} objects. getJsonArray reads the public fields directly, so values
 * can be filled either through the setters or by assigning the fields. Unlike the registration
 * list, it keeps no count of emitted entries and stores QuestionID as a string, so every field,
 * QuestionID included, is left out when null or empty. getJsonArray touches only local variables,
 * so repeated calls on an unchanged instance return equal arrays.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.GetJsonArray;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdateParamList implements GetJsonArray, Serializable {

	private static final long serialVersionUID = -4075053697315264328L;
	public String Msisdn;
	public String Email;
	public String Password;
	public String PayPwd;
	public String Sex;
	public String CompanyName;
	public String CompanyShortName;
	public String Corporation;
	public String UserCardType;
	public String UserCardNo;
	public String City;
	public String Address;
	public String OldPwd;
	/**
	 * Kept as a string rather than an int, so it is sent as a JSON string, and an unset value is
	 * skipped instead of defaulting to 0.
	 */
	public String QuestionID;
	public String PwdAns;

	/**
	 * All fields start out null, so an instance built here and serialized without any setter calls
	 * yields an empty array.
	 */
	public UserUpdateParamList() {

	}

	public String getAddress() {
		return Address;
	}

	public String getCity() {
		return City;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getCompanyShortName() {
		return CompanyShortName;
	}

	public String getCorporation() {
		return Corporation;
	}

	public String getEmail() {
		return Email;
	}

	@Override
	public JSONArray getJsonArray() throws JSONException {
		// Entries are appended in the order of the checks below, which differs from the field
		// declaration order: Password comes first, and QuestionID comes last, after PwdAns.
		JSONArray jsonArray = new JSONArray();
		JSONObject param;

		// Every block follows the same rule: a null or "" field produces no entry, and any other
		// string, including one made only of spaces, is sent unchanged.
		if (Password != null && !"".equals(Password)) {
			param = new JSONObject();
			param.put("ParamName", "Password");
			param.put("ParamValue", Password);
			jsonArray.put(param);
		}

		if (Msisdn != null && !"".equals(Msisdn)) {
			param = new JSONObject();
			param.put("ParamName", "Msisdn");
			param.put("ParamValue", Msisdn);
			jsonArray.put(param);
		}

		if (Email != null && !"".equals(Email)) {
			param = new JSONObject();
			param.put("ParamName", "Email");
			param.put("ParamValue", Email);
			jsonArray.put(param);
		}

		if (Sex != null && !"".equals(Sex)) {
			param = new JSONObject();
			param.put("ParamName", "Sex");
			param.put("ParamValue", Sex);
			jsonArray.put(param);
		}

		if (UserCardType != null && !"".equals(UserCardType)) {
			param = new JSONObject();
			param.put("ParamName", "UserCardType");
			param.put("ParamValue", UserCardType);
			jsonArray.put(param);
		}

		if (UserCardNo != null && !"".equals(UserCardNo)) {
			param = new JSONObject();
			param.put("ParamName", "UserCardNo");
			param.put("ParamValue", UserCardNo);
			jsonArray.put(param);
		}

		if (City != null && !"".equals(City)) {
			param = new JSONObject();
			param.put("ParamName", "City");
			param.put("ParamValue", City);
			jsonArray.put(param);
		}

		if (CompanyName != null && !"".equals(CompanyName)) {
			param = new JSONObject();
			param.put("ParamName", "CompanyName");
			param.put("ParamValue", CompanyName);
			jsonArray.put(param);
		}

		if (CompanyShortName != null && !"".equals(CompanyShortName)) {
			param = new JSONObject();
			param.put("ParamName", "CompanyShortName");
			param.put("ParamValue", CompanyShortName);
			jsonArray.put(param);
		}

		if (Corporation != null && !"".equals(Corporation)) {
			param = new JSONObject();
			param.put("ParamName", "Corporation");
			param.put("ParamValue", Corporation);
			jsonArray.put(param);
		}

		if (Address != null && !"".equals(Address)) {
			param = new JSONObject();
			param.put("ParamName", "Address");
			param.put("ParamValue", Address);
			jsonArray.put(param);
		}

		if (PayPwd != null && !"".equals(PayPwd)) {
			param = new JSONObject();
			param.put("ParamName", "PayPwd");
			param.put("ParamValue", PayPwd);
			jsonArray.put(param);
		}

		// OldPwd is added after PayPwd and before PwdAns. The registration list has no such
		// parameter.
		if (OldPwd != null && !"".equals(OldPwd)) {
			param = new JSONObject();
			param.put("ParamName", "OldPwd");
			param.put("ParamValue", OldPwd);
			jsonArray.put(param);
		}

		if (PwdAns != null && !"".equals(PwdAns)) {
			param = new JSONObject();
			param.put("ParamName", "PwdAns");
			param.put("ParamValue", PwdAns);
			jsonArray.put(param);
		}

		// The value is put as a string, so "3" arrives as the JSON string "3", not the number 3.
		if (QuestionID != null && !"".equals(QuestionID)) {
			param = new JSONObject();
			param.put("ParamName", "QuestionID");
			param.put("ParamValue", QuestionID);
			jsonArray.put(param);
		}
		// For example, with only Email and City set, the result holds two entries, Email first and
		// then City.
		return jsonArray;
	}

	public String getMsisdn() {
		return Msisdn;
	}

	public String getOldPwd() {
		return OldPwd;
	}

	public String getPassword() {
		return Password;
	}

	public String getPayPwd() {
		return PayPwd;
	}

	public String getPwdAns() {
		return PwdAns;
	}

	public String getQuestionID() {
		return QuestionID;
	}

	public String getSex() {
		return Sex;
	}

	public String getUserCardNo() {
		return UserCardNo;
	}

	public String getUserCardType() {
		return UserCardType;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public void setCity(String City) {
		this.City = City;
	}

	public void setCompanyName(String CompanyName) {
		this.CompanyName = CompanyName;
	}

	public void setCompanyShortName(String CompanyShortName) {
		this.CompanyShortName = CompanyShortName;
	}

	public void setCorporation(String Corporation) {
		this.Corporation = Corporation;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public void setMsisdn(String Msisdn) {
		this.Msisdn = Msisdn;
	}

	public void setOldPwd(String OldPwd) {
		this.OldPwd = OldPwd;
	}

	public void setPassword(String Password) {
		this.Password = Password;
	}

	public void setPayPwd(String PayPwd) {
		this.PayPwd = PayPwd;
	}

	public void setPwdAns(String PwdAns) {
		this.PwdAns = PwdAns;
	}

	public void setQuestionID(String QuestionID) {
		this.QuestionID = QuestionID;
	}

	public void setSex(String Sex) {
		this.Sex = Sex;
	}

	public void setUserCardNo(String UserCardNo) {
		this.UserCardNo = UserCardNo;
	}

	public void setUserCardType(String UserCardType) {
		this.UserCardType = UserCardType;
	}
}
