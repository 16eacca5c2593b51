/*
 * Header-only response whose constructor runs the base setup first and then sets its own
 * CommandID.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

/**
 * 结束会话响应，只有消息头
 */
public class EndSessionMessageResponse extends BaseResponse {

	private static final long serialVersionUID = 3365136916792L;

	public EndSessionMessageResponse() {
		super();
		CommandID = 32770;
	}
}
