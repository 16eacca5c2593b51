/*
 * Reply made of the message header alone; the constructor sets CommandID after the base
 * constructor runs.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

/**
 * 支付确认响应，只有消息头
 */
public class PayConfirmMessageResponse extends BaseResponse {

	private static final long serialVersionUID = 19744571156570L;

	public PayConfirmMessageResponse() {
		super();
		CommandID = 33027;
	}
}
