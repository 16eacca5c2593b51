package com.zenlalio.android.coolplus.pay.mobile.message.respones;

import android.net.ParseException;

import org.json.JSONException;

/**
 * RSP_QueryResult 查询订支付订单结果
 * 
 */
public class QueryResultMessageResponse extends BaseResponse {

	/**
	 * 支付状态
	 */
	public int OrderStatus;
	/**
	 * 支付金额
	 */
	public int Amount;
	/**
	 * 错误信息
	 */
	public String ErrorMsg;

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -3269361847937412122L;

	public QueryResultMessageResponse() {
		super();
		this.CommandID = 33288;
	}

	/**
	 * This constructor does not set CommandID, so the value stays as the base constructor leaves
	 * it, unlike the no-argument one.
	 */
	public QueryResultMessageResponse(int orderStatus, int amount, String errormsg) {
		super();
		OrderStatus = orderStatus;
		Amount = amount;
		ErrorMsg = errormsg;
	}

	/**
	 * @return the amount
	 */
	public int getAmount() {
		return Amount;
	}

	/**
	 * @return the errormsg
	 */
	public String getErrormsg() {
		return ErrorMsg;
	}

	/**
	 * @return the orderStatus
	 */
	public int getOrderStatus() {
		return OrderStatus;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse
	 * #parseJson(java.lang.String)
	 */
	@Override
	public void parseJson(String json) throws JSONException, ParseException {
		super.parseJson(json);
		// OrderStatus and Amount are read only when RetCode is 0. On any other code they keep
		// their prior values, and a missing body on success is an error.
		if (this.RetCode == 0) {
			if (mBodyJsonObject == null) {
				throw new ParseJsonException("body is null");
			}

			// A key that is absent or JSON null leaves the field unchanged, which is 0 on a fresh
			// instance.
			if (!mBodyJsonObject.isNull("OrderStatus")) {
				this.OrderStatus = mBodyJsonObject.getInt("OrderStatus");
			}
			if (!mBodyJsonObject.isNull("Amount")) {
				this.Amount = mBodyJsonObject.getInt("Amount");
			}
			
		}
		// ErrorMsg is read whatever the result code, so the body may be missing here
		if (mBodyJsonObject != null && !mBodyJsonObject.isNull("ErrorMsg")) {
			this.ErrorMsg = mBodyJsonObject.getString("ErrorMsg");
		}
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(int amount) {
		Amount = amount;
	}

	/**
	 * @param errormsg
	 *            the errormsg to set
	 */
	@Override
	public void setErrorMsg(String errormsg) {
		ErrorMsg = errormsg;
	}

	/**
	 * @param orderStatus
	 *            the orderStatus to set
	 */
	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

}
