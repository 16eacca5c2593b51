/*
 * Reports an unbind result to the "unBindSnsAccount" callback, reaching the controller through the
 * wrapped SinaBindListener's thread; success means exception type 0. The base-class handling then
 * runs whether or not a callback was waiting.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;

class SinaUnbindListener extends UserMgringListener {

	final SinaBindListener listener;
	
	SinaUnbindListener(SinaBindListener listener) {
		this.listener = listener;
	}
	@Override
	public void bindSNSAccountListener(UserMgrException exception) {
		//自己在回调接口内处理回调的逻辑
		UserMgrCallback callback = listener.thread.controller.mUserMgrCallbackMaps
				.get("unBindSnsAccount");
		if (callback != null) {
			callback.actionUnBindSinaResult(exception.getMessage(), 
					exception.getExceptionType() == 0);
			listener.thread.controller.mUserMgrCallbackMaps.remove("unBindSnsAccount");
		}
		super.bindSNSAccountListener(exception);
	}
}
