/*
 * Header-only reply; CommandID is assigned after super(), so it replaces whatever the base
 * constructor set.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

/**
 * 支付结果通知响应，只有消息头
 */
public class PayResultNotifyMsgResponse extends BaseResponse {

	private static final long serialVersionUID = 26731037138599L;

	public PayResultNotifyMsgResponse() {
		super();
		CommandID = 33317;
	}
}
