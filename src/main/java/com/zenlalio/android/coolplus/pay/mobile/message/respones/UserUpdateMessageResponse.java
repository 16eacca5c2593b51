/*
 * Response made only of the header; the constructor sets CommandID once the base setup is done.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.respones;

/**
 * 用户信息更新响应，只有消息头
 */
public class UserUpdateMessageResponse extends BaseResponse {

	private static final long serialVersionUID = 26310456462744L;

	public UserUpdateMessageResponse() {
		super();
		CommandID = 32776;
	}
}
