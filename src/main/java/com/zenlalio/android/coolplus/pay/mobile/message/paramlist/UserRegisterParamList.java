/*
 * Holds the fields of a user registration request and turns them into a JSON array of name/value
 * entries for the request's parameter node. getJsonArray checks the fields in a fixed order and
 * adds one {"ParamName", "ParamValue"} object for each field that has a value, bumping the number
 * counter for every object it adds. getNumber and getParamNumber then report that count, so they
 * give a meaningful result only after getJsonArray has run.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.GetJsonArray;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterParamList implements GetJsonArray, Serializable {
	private static final long serialVersionUID = -2714677982087709881L;
	
	/**
	 * getJsonArray increments this once for every entry it adds and never clears it, so a second
	 * call on the same instance adds its count on top of the first. setNumber can overwrite it at
	 * any time.
	 */
	private int number;// 参数个数
	public String RegSource;// 注册来源
	public String Msisdn;// 用户手机号码
	public String Email;// 账户邮箱地址
	public String UserName;// 用户名
	public String Password;// 账户密码
	public String PayPwd;// 账户支付密码
	public String ifSmsNotify;// 是否接收账户变动通知
	public int QuestionID;// 提示问题编号
	public String PwdAns;// 提示问题答案

	public String getEmail() {
		return Email;
	}

	public String getIfSmsNotify() {
		return ifSmsNotify;
	}

	/**
	 * 得到parameter节点的参数
	 */
	@Override
	public JSONArray getJsonArray() throws JSONException {
		JSONArray jsonArray = new JSONArray();
		JSONObject param;
		
		// A string field that is null or "" is skipped, so an unset field produces neither an
		// entry nor an increment.
		if (RegSource != null && !"".equals(RegSource)) {
			param = new JSONObject();
			param.put("ParamName", "RegSource");
			param.put("ParamValue", RegSource);
			jsonArray.put(param);
			number++;
		}
		
		if (Msisdn != null && !"".equals(Msisdn)) {
			param = new JSONObject();
			param.put("ParamName", "Msisdn");
			param.put("ParamValue", Msisdn);
			jsonArray.put(param);
			number++;
		}
		
		if (Email != null && !"".equals(Email)) {
			param = new JSONObject();
			param.put("ParamName", "Email");
			param.put("ParamValue", Email);
			jsonArray.put(param);
			number++;
		}
		
		if (UserName != null && !"".equals(UserName)) {
			param = new JSONObject();
			param.put("ParamName", "UserName");
			param.put("ParamValue", UserName);
			jsonArray.put(param);
			number++;
		}
		
		if (Password != null && !"".equals(Password)) {
			param = new JSONObject();
			param.put("ParamName", "Password");
			param.put("ParamValue", Password);
			jsonArray.put(param);
			number++;
		}
		
		if (PayPwd != null && !"".equals(PayPwd)) {
			param = new JSONObject();
			param.put("ParamName", "PayPwd");
			param.put("ParamValue", PayPwd);
			jsonArray.put(param);
			number++;
		}
		
		if (ifSmsNotify != null && !"".equals(ifSmsNotify)) {
			param = new JSONObject();
			param.put("ParamName", "ifSmsNotify");
			param.put("ParamValue", ifSmsNotify);
			jsonArray.put(param);
			number++;
		}
		
		// Unlike the string fields, this int cannot be null and defaults to 0. An instance whose
		// setQuestionID was never called still sends QuestionID 0, and only a negative value such
		// as -1 leaves it out.
		if (QuestionID >= 0) {
			param = new JSONObject();
			param.put("ParamName", "QuestionID");
			// The value is stored as a JSON number, not a string.
			param.put("ParamValue", QuestionID);
			jsonArray.put(param);
			number++;
		}
		
		if (PwdAns != null && !"".equals(PwdAns)) {
			param = new JSONObject();
			param.put("ParamName", "PwdAns");
			param.put("ParamValue", PwdAns);
			jsonArray.put(param);
			number++;
		}
		
		// With every string field empty and QuestionID negative, the returned array is empty and
		// number is unchanged.
		return jsonArray;
	}

	public String getMsisdn() {
		return Msisdn;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Returns the same counter as getNumber.
	 */
	public int getParamNumber() {
		return number;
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

	public int getQuestionID() {
		return QuestionID;
	}

	public String getRegSource() {
		return RegSource;
	}

	public String getUserName() {
		return UserName;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public void setIfSmsNotify(String ifSmsNotify) {
		this.ifSmsNotify = ifSmsNotify;
	}

	public void setMsisdn(String Msisdn) {
		this.Msisdn = Msisdn;
	}

	public void setNumber(int number) {
		this.number = number;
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

	public void setQuestionID(int QuestionID) {
		this.QuestionID = QuestionID;
	}

	public void setRegSource(String RegSource) {
		this.RegSource = RegSource;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
}
