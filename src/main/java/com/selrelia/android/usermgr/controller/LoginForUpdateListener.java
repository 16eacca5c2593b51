/*
 * Handles the login result for the "loginForUpdate" flow. On success it reads the saved login
 * session. If that session holds a server user id, it chains a user-info request, and
 * LoginForUpdateUserInfoResult sends the final report. In every other case it reports at once and
 * removes the callback. The controller is reached through owner.owner, so the ConCellCodeListener
 * passed in must have an owner thread with a controller.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class LoginForUpdateListener extends UserMgringListener{

	final ConCellCodeListener owner;
	
	LoginForUpdateListener(ConCellCodeListener owner) {
		this.owner = owner;
	}

	@Override
	public void loginListener(final UserMgrException exception, String session) {
		UserMgrCallback callback = owner.owner.controller.mUserMgrCallbackMaps
				.get("loginForUpdate");
		if (callback != null) {
			if (exception.getExceptionType() == 0) {
				LoginInfo info = SharedPreferencesUtils
						.getPreferenceLoginSession(owner.owner.controller.mContext);
				String userServerId = null;
				if(info!=null){
					userServerId = info.mUserServerId;
				}
				// With no server id there is nothing to pass to the user-info request, so success
				// is reported as (true, false) and the flow ends here.
				if (TextUtils.isEmpty(userServerId)) {// 这里做个处理，防止userServerId为空却又登录成功不能获取用户信息
					callback.actionLoginForUpdate(exception.getMessage(), true,
							false);
					owner.owner.controller.mUserMgrCallbackMaps
							.remove("loginForUpdate");
				} else {// 获取用户信息
					owner.owner.controller.getUserInfo(userServerId,false, new LoginForUpdateUserInfoResult(this,info));
				}
			}else if (exception.getExceptionType() == 1105) {
				callback.actionLoginForUpdate(exception.getMessage(), false,
						false);
				owner.owner.controller.mUserMgrCallbackMaps
						.remove("loginForUpdate");
			}
			else{
				callback.actionLoginForUpdate(exception.getMessage(), true,
						exception.getExceptionType() == 0);
				owner.owner.controller.mUserMgrCallbackMaps.remove("loginForUpdate");
			}
		}
	}
}
