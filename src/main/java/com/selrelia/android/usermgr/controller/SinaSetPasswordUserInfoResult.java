/*
 * Finishes the set-SNS-password flow started by SinaSetPasswordListener. It reports the user-info
 * result to "setSnsAccountPassword" and removes that entry.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class SinaSetPasswordUserInfoResult extends Result {
	final SinaSetPasswordListener listener;
	
	SinaSetPasswordUserInfoResult(SinaSetPasswordListener listener) {
		this.listener = listener;
	}
	

	@Override
	public void getUserInfoCallback(UserMgrException exception, int type) {
		UserMgrCallback callback = listener.controller.mUserMgrCallbackMaps
				.get("setSnsAccountPassword");
		if (callback != null) {
			// On success the stored SNS jid is reset to an empty string before the report. Nothing
			// is changed when no callback is waiting.
			if(exception.getExceptionType() == 0){
				SharedPreferencesUtils.setSNSJid(listener.controller.mContext, "");
			}
			callback.actionSetSinaPasswordResult(exception.getMessage(), exception.getExceptionType() == 0);
			listener.controller.mUserMgrCallbackMaps.remove("setSnsAccountPassword");
		}
	}

}
