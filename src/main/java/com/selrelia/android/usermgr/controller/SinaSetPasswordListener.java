/*
 * Reacts to the SNS login made for setting an SNS account password. On success it reads the stored
 * LoginInfo. If a session is present, it fetches user info, and SinaSetPasswordUserInfoResult
 * sends the report. A failed login, missing info or null session reports an empty message with
 * false to "setSnsAccountPassword" and removes that entry.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

class SinaSetPasswordListener extends UserMgringListener {

	final Controller controller;
	
	SinaSetPasswordListener(Controller controller) {
		this.controller = controller;
	}
	@Override
	public void loginSNSAccountListener(UserMgrException exception) {
		try{
			// 登录sns
			if (exception.getExceptionType() == 0) {
				LoginInfo loginInfo = SharedPreferencesUtils
						.getLoginInfo(controller.mContext);
				if(loginInfo==null){
					UserMgrCallback callback = controller.mUserMgrCallbackMaps
							.get("setSnsAccountPassword");
					if (callback != null) {
						callback.actionSetSinaPasswordResult("", false);
						controller.mUserMgrCallbackMaps.remove("setSnsAccountPassword");
					}
					return;
				}
				// Only a null session stops the flow here. An empty string still goes on to the
				// user-info request.
				if(loginInfo.mSession==null){
					UserMgrCallback callback = controller.mUserMgrCallbackMaps
							.get("setSnsAccountPassword");
					if (callback != null) {
						callback.actionSetSinaPasswordResult("", false);
						controller.mUserMgrCallbackMaps.remove("setSnsAccountPassword");
					}
					return;
				}
				// The result keeps this listener so that it can reach the controller's callback
				// map and context.
				SinaSetPasswordUserInfoResult result = new SinaSetPasswordUserInfoResult(this);
				controller.getUserInfo(loginInfo.mUserServerId,false, result);
			} else {
				UserMgrCallback callback = controller.mUserMgrCallbackMaps
						.get("setSnsAccountPassword");
				if (callback != null) {
					callback.actionSetSinaPasswordResult("", false);
					controller.mUserMgrCallbackMaps.remove("setSnsAccountPassword");
				}
			}
		}catch (Exception e1){e1.printStackTrace();}
	}
}
