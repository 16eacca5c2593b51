package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import org.json.JSONException;

/**
 *  userAuth   用户认证
 *  
 */
public class UserAuthMessageResponse extends BaseResponse {

	/**
	 * 用户类型
	 */
	public int UserType;
	/**
	 * 是否需要更新平台DC信息
	 */
	public int NeedUpdateDc;
	/**
	 * 是否需要获取手机号
	 */
	public int IfGetMsisdn;
	/**
	 * 平台dc信息
	 */
	public String UserDC;
	/**
	 * 通用通道号码
	 */
	public String ChannelInfo;
	/**
	 * 是否需要激活
	 */
	public int IfActive;
	/**
	 * 用户帐户名
	 */
	public String LoginName;
	/**
	 * 用户余额
	 */
	public int Balance;

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 2483680067135420447L;

	public UserAuthMessageResponse() {
		super();
		this.CommandID = 32775;
	}

	/**
	 * @return the balance
	 */
	public int getBalance() {
		return Balance;
	}

	/**
	 * @return the channelInfo
	 */
	public String getChannelInfo() {
		return ChannelInfo;
	}

	/**
	 * @return the ifActive
	 */
	public int getIfActive() {
		return IfActive;
	}

	/**
	 * @return the ifGetMsisdn
	 */
	public int getIfGetMsisdn() {
		return IfGetMsisdn;
	}

	/**
	 * @return the loginName
	 */
	public String getLoginName() {
		return LoginName;
	}

	/**
	 * @return the needUpdateDc
	 */
	public int getNeedUpdateDc() {
		return NeedUpdateDc;
	}

	/**
	 * @return the userDC
	 */
	public String getUserDC() {
		return UserDC;
	}

	/**
	 * @return the userType
	 */
	public int getUserType() {
		return UserType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse
	 * #parseJson(java.lang.String)
	 */
	@Override
	public void parseJson(String json) throws JSONException,
			ParseJsonException {
		super.parseJson(json);
		// The eight fields are read only when RetCode is 0, and a missing body then throws. Each
		// key is optional: when absent or JSON null the field keeps its current value, 0 for ints
		// and null for strings on a fresh instance.
		if (this.RetCode == 0) {
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}

			if (!mBodyJsonObject.isNull("UserType")) {
				this.UserType = mBodyJsonObject.getInt("UserType");
			}
			if (!mBodyJsonObject.isNull("NeedUpdateDc")) {
				this.NeedUpdateDc = mBodyJsonObject.getInt("NeedUpdateDc");
			}
			if (!mBodyJsonObject.isNull("IfGetMsisdn")) {
				this.IfGetMsisdn = mBodyJsonObject.getInt("IfGetMsisdn");
			}
			if (!mBodyJsonObject.isNull("UserDC")) {
				this.UserDC = mBodyJsonObject.getString("UserDC");
			}
			if (!mBodyJsonObject.isNull("ChannelInfo")) {
				// getString converts a non-string value to text, so a numeric ChannelInfo such as
				// 10086 becomes "10086".
				this.ChannelInfo = mBodyJsonObject.getString("ChannelInfo");
			}
			if (!mBodyJsonObject.isNull("IfActive")) {
				this.IfActive = mBodyJsonObject.getInt("IfActive");
			}
			if (!mBodyJsonObject.isNull("LoginName")) {
				this.LoginName = mBodyJsonObject.getString("LoginName");
			}
			// getInt also accepts numeric strings and truncates fractions, so "12.7" yields 12. A
			// non-numeric value throws JSONException and stops the parse, leaving fields read
			// earlier already set.
			if (!mBodyJsonObject.isNull("Balance")) {
				this.Balance = mBodyJsonObject.getInt("Balance");
			}
		}
	}

	/**
	 * @param balance
	 *            the balance to set
	 */
	public void setBalance(int balance) {
		Balance = balance;
	}

	/**
	 * @param channelInfo
	 *            the channelInfo to set
	 */
	public void setChannelInfo(String channelInfo) {
		ChannelInfo = channelInfo;
	}

	/**
	 * @param ifActive
	 *            the ifActive to set
	 */
	public void setIfActive(int ifActive) {
		IfActive = ifActive;
	}

	/**
	 * @param ifGetMsisdn
	 *            the ifGetMsisdn to set
	 */
	public void setIfGetMsisdn(int ifGetMsisdn) {
		IfGetMsisdn = ifGetMsisdn;
	}

	/**
	 * @param loginName
	 *            the loginName to set
	 */
	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	/**
	 * @param needUpdateDc
	 *            the needUpdateDc to set
	 */
	public void setNeedUpdateDc(int needUpdateDc) {
		NeedUpdateDc = needUpdateDc;
	}

	/**
	 * @param userDC
	 *            the userDC to set
	 */
	public void setUserDC(String userDC) {
		UserDC = userDC;
	}

	/**
	 * @param userType
	 *            the userType to set
	 */
	public void setUserType(int userType) {
		UserType = userType;
	}

	/**
	 * The output comes from the shared mBuffer after the base call, not from the base return
	 * value. The field order here differs from the parse order.
	 */
	@Override
	public String toString() {
		super.toString();
		mBuffer.append(" UserType:" + UserType);
		mBuffer.append(" UserDC:" + UserDC);
		mBuffer.append(" NeedUpdateDc:" + NeedUpdateDc);
		mBuffer.append(" IfGetMsisdn:" + IfGetMsisdn);
		mBuffer.append(" ChannelInfo:" + ChannelInfo);
		mBuffer.append(" IfActive:" + IfActive);
		mBuffer.append(" LoginName:" + LoginName);
		mBuffer.append(" Balance:" + Balance);
		return mBuffer.toString();
	}

}
