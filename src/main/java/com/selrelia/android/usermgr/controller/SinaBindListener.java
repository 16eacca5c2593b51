/*
 * Reports the bind-SNS-account result to the "bindSnsAccount" callback. It reaches the controller
 * through the SinaBindThread that created it.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LogUtils;

class SinaBindListener extends UserMgringListener{

	final SinaBindThread thread;
	
	SinaBindListener(SinaBindThread thread) {
		this.thread = thread;
	}
	@Override
	public void bindSNSAccountListener(UserMgrException exception) {
		UserMgrCallback callback = thread.controller.mUserMgrCallbackMaps
				.get("bindSnsAccount");
		// Type 1147 reports (false, false) and skips the base-class handling. Every other type
		// reports (false, type == 0) and then runs the base handling, even when no callback was
		// waiting.
		if (exception.getExceptionType() == 1147) {
			if (callback != null) {
				
				callback.actionBindSinaResult(exception.getMessage(), false, false);
				thread.controller.mUserMgrCallbackMaps.remove("bindSnsAccount");
				LogUtils.i("thz", "user is null");
				LogUtils.i("thz", "WeiboException");
			}
		} else {
			if (callback != null) {
				callback.actionBindSinaResult(exception.getMessage(), false, exception.getExceptionType() == 0);
				thread.controller.mUserMgrCallbackMaps.remove("bindSnsAccount");
			}
			
			super.bindSNSAccountListener(exception);
		}
	}
}
