package com.selrelia.android.usermgr.jar;

import android.content.Context;

import java.util.HashMap;

/**
 * The user manager as the apps reach it (UserMgr.getUserMgr): the signed-in user, session login,
 * logout and the user's score.
 */
public interface IUserMgr {
	HashMap<String, String> getUserInfo();

	boolean isCYUserExisted(Context context);

	boolean LoginByCyAccount(String businessId, UserMgrCallback callback);

	void userLogOut(String userId, UserMgrCallback callback);

	void getUserScoreInfo(String userId, String businessId, String phoneNum, UserMgrCallback callback);

	void getRuleOfScoreInfo(String businessId, String userId, String type, UserMgrCallback callback);
}
