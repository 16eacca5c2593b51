/*
 * Finishes the "loginForUpdate" flow after the user-info request chained by
 * LoginForUpdateListener. It saves again the login session captured before that request, then
 * reports whether both the lookup and the save succeeded.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class LoginForUpdateUserInfoResult extends Result {

	/**
	 * Session read before the user-info request. It is null when none was stored, and then no save
	 * is attempted.
	 */
	private final LoginInfo loginInfo;
	final LoginForUpdateListener listener;
	
	LoginForUpdateUserInfoResult(LoginForUpdateListener listener, LoginInfo loginInfo) {
		this.listener = listener;
		this.loginInfo = loginInfo;
	}
	@Override
	public void getUserInfoCallback(UserMgrException exception, int type) {
		UserMgrCallback callback = listener.owner.owner.controller.mUserMgrCallbackMaps
				.get("loginForUpdate");
		if (callback != null) {
			// The session is saved only when the lookup succeeded. If the save fails, the report
			// is (true, false) and the method returns, skipping the base-class handling below.
			if (exception.getExceptionType() == 0 && loginInfo != null
					&& !SharedPreferencesUtils.setPreferenceLoginSession(listener.owner.owner.controller.mContext, loginInfo)) {//保存session失败
				callback.actionLoginForUpdate(exception.getMessage(), true,
						false);
				return;
			}
			callback.actionLoginForUpdate(exception.getMessage(), true,
					exception.getExceptionType() == 0);
		}
		super.getUserInfoCallback(exception, type);
	}
}
