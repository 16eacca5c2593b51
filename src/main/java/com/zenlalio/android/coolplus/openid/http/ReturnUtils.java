/*
 * Two null-safe checks that count a reply as successful only when it exists and its uid is
 * non-zero, one for bind replies and one for general replies.
 */
package com.zenlalio.android.coolplus.openid.http;

import com.zenlalio.android.coolplus.openid.http.protocol.resp.BaseResponse;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.BindBaseResp;

public class ReturnUtils {

	/**
	 * 判断是否绑定成功
	 */
	public static boolean isBindSuccess(BindBaseResp resp) {
		if (resp != null && resp.getUid() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否返回成功
	 */
	public static boolean isReturnSuccess(BaseResponse resp) {
		if (resp != null && resp.getUid() != 0) {
			return true;
		} else {
			return false;
		}
	}
}
