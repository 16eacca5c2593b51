/*
 * Logs the current user out by sending a request with protocol code "0005" and the stored server
 * id and session, then clears local login state, removes the account and sends broadcasts. After a
 * request is sent, the listener gets code 0 and the cleanup runs in a finally block, so the
 * server's answer does not change the outcome. With no stored session no request is made; the
 * listener is told 0 and local state is cleared at once. userMgrLogoutCallback reads the stored
 * session before wiping it, so its broadcasts name the user being logged out.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.usermgr.account.UserAccountCallback;
import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.LogoutReqBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ConstantUtils;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销操作
 * 
 */
public class LogoutOperate extends NetOperate {

	
	/**
	 * Resets every stored login item: an empty LoginInfo replaces the session, string fields
	 * become "", and user data, bind info and bound devices become null. Sina login data and the
	 * new-user flag are cleared as well.
	 */
	private void initAllInfo(Context context){
		/**
		 * LoginInfo
		 */
		LoginInfo loginInfo = new LoginInfo();
		SharedPreferencesUtils.setPreferenceLoginSession(context, loginInfo);		
		SharedPreferencesUtils.setBindSnsAccount(context, "");
		SharedPreferencesUtils.setSNSJid(context, "");
		
		SharedPreferencesUtils.setPrivatePassword(context, "");
		SharedPreferencesUtils.setQuickLoginType(context, "");
		/**
		 * UserData
		 */		
		SharedPreferencesUtils.setUserData(context, null);
		SharedPreferencesUtils.setBindInfo(context, null);
		SharedPreferencesUtils.setBindDevices(context, null);
		//退出后清掉新浪登陆信息
		SharedPreferencesUtils.clearSinaInfo(context);
		
		SharedPreferencesUtils.setIsNewUser(context, "");
		
	}
	
	/**
	 * Reads the stored session first, because the steps below erase it. If a session exists, an
	 * INFO_MODIFY broadcast of type "logout_resut" carries the local user id, server id and
	 * business id. After clearing, the notification broadcast carries the captured user name and
	 * session, or "" for both when nothing was stored.
	 */
	private void userMgrLogoutCallback(Context context,String businessID,boolean logoutResult){
		LoginInfo loginInfo = new LoginInfo();
		Intent notificationIntent = new Intent("org.coolpadpn.client.INFO_NOTIFICATION_EX");
		String userName = "";
		String session = "";
        loginInfo = SharedPreferencesUtils.getPreferenceLoginSession(context);
        if(loginInfo != null){
        	userName = loginInfo.mUserServerId;
        	session = loginInfo.mSession;
        	Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
        	intent.putExtra("type", "logout_resut");
        	intent.putExtra("data1", loginInfo.mUserId);
        	intent.putExtra("data3", loginInfo.mUserServerId);
        	intent.putExtra("data4", businessID);
        	context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
        }
        
      //清除原有账户信息
      SharedPreferencesUtils.setPreferenceLoginSession(context, new LoginInfo());
      SharedPreferencesUtils.setBindSnsAccount(context, "");
      SharedPreferencesUtils.clearSinaInfo(context);
      initAllInfo(context);
        
        notificationIntent.putExtra("USERNAME", userName);
        notificationIntent.putExtra("SESSION_ID", session);
        context.sendBroadcast(notificationIntent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
        Log.v("UserMgrNotify","ACTION_INFO_NOTIFICATION");
        return;
	}
	
	
	@Override
	public void open(Context context, Object params,
			final UserMgringListener listener) {

		// params must be a LogoutReqBean; its user id and session are overwritten with the stored
		// server id and session.
		LogoutReqBean bean = (LogoutReqBean) params;
		// The SNS jid is cleared before the session check, so both the early-return path and the
		// request path clear it.
		SharedPreferencesUtils.setSNSJid(context, "");
		
		LoginInfo loginInfo = SharedPreferencesUtils
				.getLoginInfo(context);
		bean.mUserId = loginInfo.mUserServerId;
		bean.mSession = loginInfo.mSession;

		// Without a session there is nothing to end on the server, so the listener is told 0 and
		// local data is cleared without a request.
		if (TextUtils.isEmpty(loginInfo.mSession)) {
			listener.logoutListener(new UserMgrException(0));
			userMgrLogoutCallback(context, bean.mBusinessID, true);
			LogUtils.e("UserMgrNet","loginInfo session is null");
			return;
		}
		LogUtils.e("UserMgrNet","loginInfo.mUserServerId"+loginInfo.mUserServerId);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserGid", bean.mUserId);
		map.put("Session", bean.mSession);
		map.put("ProtocolCode", "0005");
		Header header = ProtocolUtils.getHeader(context, map);
		bean.setHeader(header);
		try {
			String response = RequestFactory.getInstance(context, HttpRequest.class,
					INetUserMgrImpl.SERVER_URL_KEY_WORD,ProtocolUtils.getMessage(context, bean)).open();
			// The reply is parsed only so its return code can be logged. A null parsed bean raises
			// the NullPointerException caught below.
			if (response != null) {
				LogoutReqBean logoutResBean = Message.getInstance().getResponse(response,
						LogoutReqBean.class);
				int rtnCodeInt = Integer.valueOf(logoutResBean.getRtnCode());
				LogUtils.e("UserMgrNet", "response rtnCodeInt"+rtnCodeInt);
			}else{
				LogUtils.e("UserMgrNet", "response is null");
			}
		} catch (UserMgrException e) {
			LogUtils.e("UserMgrNet","UserMgrException");
		}catch(NullPointerException e){
			LogUtils.e("UserMgrNet","NullPointerException");
		}finally{
			// This block runs after the request whether it returned normally or threw either
			// caught exception. The listener is told 0 before any cleanup.
			LogUtils.e("UserMgrNet","finally");
			if(listener != null){
				listener.logoutListener(new UserMgrException(0,"0"));
			}
			
			//注销第三方账户
			UserAccountMgrImpl.getAccountMgr().removeAccount(context, new UserAccountCallback(){
				@Override
				public void resultRemoveAccount(String packageName, boolean logoutResult) {
					if(!logoutResult){
						LogUtils.e("UserMgrAccount", " remove account error:" + packageName);
					}
					super.resultRemoveAccount(packageName, logoutResult);
				}
				
			});
			// Local state is cleared and the broadcasts are sent right after account removal is
			// started.
			userMgrLogoutCallback(context, bean.mBusinessID, true);
			
		}
	}
	
}
