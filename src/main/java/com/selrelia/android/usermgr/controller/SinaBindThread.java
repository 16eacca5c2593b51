/*
 * Binds a Weibo account to a server user on its own thread. It switches a wap APN to its net form,
 * then gets an xAuth access token with the given user id and password, then loads the Weibo user.
 * Finally it asks the network user manager to bind, and SinaBindListener delivers the final
 * result. Each earlier failure reports (false) straight to the "bindSnsAccount" callback and
 * removes it.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;
import com.selrelia.android.usermgr.utils.LogUtils;

import weibo4j.User;
import weibo4j.Weibo;
import weibo4j.WeiboException;
import weibo4j.http.AccessToken;

class SinaBindThread extends Thread {

	final Controller controller;
	private final String userId;
	private final String password;
	private final String userServerId;

	SinaBindThread(Controller controller,String userId,String password,String userServerId) {
		this.controller = controller;
		this.userId = userId;
		this.password = password;
		this.userServerId = userServerId;
	}

	@Override
	public void run() {
		// Only "cmwap" and "ctwap" are switched, to "cmnet" and "ctnet". After each switch the
		// thread waits two seconds before any Weibo call. An empty APN or any other value is left
		// unchanged.
		String old = controller.fetchPreferApn(controller.mContext);
		if (!TextUtils.isEmpty(old)) {
			if ("cmwap".equals(old)) {
				controller.updateApn(controller.mContext, "cmnet");
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if ("ctwap".equals(old)) {
				controller.updateApn(controller.mContext, "ctnet");
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		AccessToken accessToken;
		Weibo weibo;
		weibo = new Weibo();
		weibo.setOAuthConsumer("YOUR_APP_KEY",
				"YOUR_APP_SECRET");
		weibo.setXauthAccountInfor(userId, password);
		try {
			accessToken = weibo.getXAuthAccessToken(userId, password,
					"client_auth");
			// A null token ends the thread here, reporting an empty message.
			if (accessToken == null) {
				UserMgrCallback callback = controller.mUserMgrCallbackMaps
						.get("bindSnsAccount");
				if (callback != null) {
					callback.actionBindSinaResult("", false, false);
					controller.mUserMgrCallbackMaps.remove("bindSnsAccount");
					LogUtils.i("thz", "user is null");
				}
				return;
			}
			String sinacode = accessToken.getUserId();
			LogUtils.i("thz", "uid : " + sinacode);
			LogUtils.i("thz", "nick : " + accessToken.getScreenName());
			User sinaUser = weibo.showUser(sinacode);
			if (sinaUser == null) {
				UserMgrCallback callback = controller.mUserMgrCallbackMaps
						.get("bindSnsAccount");
				if (callback != null) {
					callback.actionBindSinaResult("", false, false);
					controller.mUserMgrCallbackMaps.remove("bindSnsAccount");
					LogUtils.i("thz", "user is null");
				}
			} else {
				String nick = sinaUser.getScreenName();
				// The Weibo uid from the token is sent as the SNS code, together with the literal
				// "0" and the same user id and password.
				INetUserMgrImpl.getInstance(controller.mContext).bindSnsAccount(
						userServerId,
						sinacode,
						"0",
						userId,
						password,
						new SinaBindListener(this));
			}
		} catch (WeiboException e1) {
			e1.printStackTrace();

			LogUtils.i("thz", "e1.getStatusCode()" + e1.getStatusCode());
			LogUtils.i("thz", "e1.getMessage()" + e1.getMessage());
			// The error code is taken from the exception. A message containing "3A5+" gives 1152,
			// and one containing "3A101+" gives 1153; that check runs second, so it wins if both
			// appear. Status -1 gives 1151 and overrides both. Example: status -1 with "3A5+" in
			// the message reports "1151". Otherwise the code stays empty.
			String code = "";
			if (!TextUtils.isEmpty(e1.getMessage())) {
				if (e1.getMessage().contains("3A5+")) {
					code = String.valueOf(1152);
				}
				if (e1.getMessage().contains("3A101+")) {
					code = String.valueOf(1153);
				}
			}
			if (e1.getStatusCode() == -1) {
				code = String.valueOf(1151);
			}

			UserMgrCallback callback = controller.mUserMgrCallbackMaps
					.get("bindSnsAccount");
			if (callback != null) {
				callback.actionBindSinaResult(code, false, false);
				controller.mUserMgrCallbackMaps.remove("bindSnsAccount");
				LogUtils.i("thz", "user is null");
				LogUtils.i("thz", "WeiboException");
			}
			return;
		}
	}

}
