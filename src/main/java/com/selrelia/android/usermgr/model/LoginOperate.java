/*
 * Performs a password login. The five-argument open MD5-hashes the caller's password unless
 * isUpdate is set, then posts it with an empty session. On return code 0 it writes the user data
 * and session to SharedPreferencesUtils and resets bindings and other per-account preferences. It
 * then starts a private-password sync through Controller, broadcasts INFO_MODIFY and registers the
 * account. Results go to loginListener, which receives the reply's session on success and on code
 * 1105, and null otherwise. The three-argument open does nothing.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.LoginReqBean;
import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.controller.Controller;
import com.selrelia.android.usermgr.controller.Result;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.ConstantUtils;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginOperate extends NetOperate {

    /**
     * When true, the password is sent as given instead of being MD5-hashed before the request.
     */
    public boolean isUpdate = false;

	/**
	 * Same account registration as in the uid/session login: it reads back the stored LoginInfo
	 * and UserData and only logs any exception, so the login result is unaffected.
	 */
	private void addCoolAccount(Context context, String userPassword){
		try{
			LoginInfo loginInfo  = SharedPreferencesUtils.getLoginInfo(context);
			UserMgrBean.UserData tempData = SharedPreferencesUtils.getUserData(context);
			if(tempData != null && loginInfo != null){
				UserAccountMgrImpl.getAccountMgr().addCYAccount(context, loginInfo.mUserServerId,loginInfo.mUserId,loginInfo.mPassword,tempData.mNickName,loginInfo.mSession,tempData.mIconUrl);
			}
		}catch(SecurityException e){
			LogUtils.e("usermgr_account", "add account error cause:"+e.getMessage());
		}catch(Exception e){
			LogUtils.e("usermgr_account", "add account error cause:"+e.getMessage());
		}
	}

	@Override
	public void open(Context context, Object data, UserMgringListener listener) {
		
	}

	@Override
	public void open(Context context, Object data,boolean ccache,boolean rinfo, 
			final UserMgringListener listener) {
		LoginReqBean mLoginReqBean = (LoginReqBean)data;
		if (data == null || context == null) {
			listener.loginListener
			(new UserMgrException(1131,
					"1151"), null);
			return;
		}
		Map<String, Object> header = null;
		header = new HashMap<String, Object>();
		String passwordClone = null;
		// The caller's bean is changed in place: mMD5avalible is cleared and, unless isUpdate,
		// mPassword is replaced by its hash. passwordClone keeps the text as it was before
		// hashing.
		mLoginReqBean.mMD5avalible = false;
		passwordClone = mLoginReqBean.mPassword;
		if(!isUpdate){
			mLoginReqBean.mPassword = EncryptUtils.getMD5String(mLoginReqBean.mPassword);
		}
		// Read once and sent with the request; the sync after login reads it again.
		final String privatePassword = SystemUtils.getPhonePrivatePassword(context);
		mLoginReqBean.mPrivatePassword = privatePassword;
		// No session exists yet, so the header sends an empty one along with the entered user id.
		header.put("UserGid", mLoginReqBean.mUserId);
		header.put("Session", "");
		header.put("ProtocolCode", "0001");
		mLoginReqBean.setHeader(ProtocolUtils.getHeader(context, header));
		
		try {
			String rtnMessage = RequestFactory.getInstance(context,
					HttpRequest.class,
					INetUserMgrImpl.SERVER_URL_KEY_WORD,
					ProtocolUtils.getMessage(context,
							mLoginReqBean)).open();
			if(rtnMessage != null){
				LoginReqBean loginReqBean = Message.getInstance().getResponse(rtnMessage,
						LoginReqBean.class);
				String strRtnCode = loginReqBean.getRtnCode();
				if (strRtnCode != null) {
					LogUtils.e("thz", "rtnCode : " + strRtnCode);
					int rtnCode = Integer.valueOf(strRtnCode);
					
					if (rtnCode == 0) {
						// 登录成功
						LoginInfo loginInfo = new LoginInfo();
						
						// The reply's mUserId becomes the server id. An empty one aborts with 1130
						// before anything is stored.
						if(TextUtils.isEmpty(loginReqBean.mUserId)){
							listener
									.loginListener(new UserMgrException(
											1130,
											"1151"), null);
							return;
						}
						UserMgrBean.UserData mUserData = new UserMgrBean.UserData();
						// User data and LoginInfo keep the entered id and the password as it was
						// sent. After a login without isUpdate, the stored password is therefore
						// the MD5 hash.
						mUserData.mUserId = mLoginReqBean.mUserId;
						mUserData.mPassword = mLoginReqBean.mPassword;
						mUserData.mActivate = loginReqBean.mIsActivate;
						SharedPreferencesUtils.setUserData(context,
								mUserData);
						
						loginInfo.mUserId = mLoginReqBean.mUserId;
						loginInfo.mUserServerId = loginReqBean.mUserId;
						loginInfo.mPassword = mLoginReqBean.mPassword;
						loginInfo.mSession = loginReqBean.mSession;
						loginInfo.mFirstLogin = loginReqBean.mIsFirstLogin;
						loginInfo.mRemainTime = loginReqBean.mRemainTime;
						loginInfo.mLoginTime = loginReqBean.mLoginTime;
						
						// A failed session save reports 1130, and the user data written just above
						// stays in place.
						if (!SharedPreferencesUtils
								.setPreferenceLoginSession(context,
										loginInfo)) {
							listener
									.loginListener(new UserMgrException(
											1130,
											"1151"), null);
							return;
						}
						
						SharedPreferencesUtils.setIsNewUser(context,
								loginReqBean.mIsNewUser);
						
						// Resets binding, SNS, device, quick-login and private-password state from
						// any earlier account; setBindSnsAccount is called twice with the same
						// empty value.
						SharedPreferencesUtils.setBindSnsAccount(context,"");
						SharedPreferencesUtils.setSNSJid(context, "");
						SharedPreferencesUtils.setBindInfo(context,
								null);
						SharedPreferencesUtils.setBindDevices(context, null);
						
						SharedPreferencesUtils.setBindSnsAccount(context,"");
						SharedPreferencesUtils.setQuickLoginType(context, "0");
						SharedPreferencesUtils.setPrivatePassword(context, "");
						SharedPreferencesUtils.clearSinaInfo(context);
						final String tempPhonePassword = SharedPreferencesUtils.getPrivatePassword(context);
						Log.v("usermgr_pwd", "LoginOperate::privatePassword empty = " + TextUtils.isEmpty(tempPhonePassword));
						
						// The private password was just set to empty, so this check decides
						// whether the device password is synced to the server id.
						if(TextUtils.isEmpty(tempPhonePassword)){
							final String phonePassword = SystemUtils.getPhonePrivatePassword(context);
							Log.v("usermgr_pwd", "LoginOperate::phonePassword empty = " + TextUtils.isEmpty(phonePassword));
							Controller.getInstance(context).modifyPrivatePassword(loginInfo.mUserServerId, phonePassword, new Result(){
								@Override
								public void modifyPrivatePasswordCallback(
										UserMgrException e) {
									super.modifyPrivatePasswordCallback(e);
									// On success, the MD5 of the phone password is cached, or the
									// MD5 of "-1" when the phone has none.
									if (e.getExceptionType() == 0) {
										Log.v("usermgr_pwd", "modifyPrivatePasswordCallback11::phonePassword empty = " + TextUtils.isEmpty(phonePassword));
										if(TextUtils.isEmpty(phonePassword)){
											SharedPreferencesUtils.setPrivatePassword(context, EncryptUtils.getMD5String("-1"));
										}else{
											SharedPreferencesUtils.setPrivatePassword(context, EncryptUtils.getMD5String(phonePassword));
										}
										Log.v("usermgr_pwd", "modifyPrivatePasswordCallback::getPrivatePassword empty = " + TextUtils.isEmpty(SharedPreferencesUtils.getPrivatePassword(context)));
									}
								}
							});
						}
						
						// On success the listener receives the new session. INFO_MODIFY is sent
						// only when a listener exists, and its data2 is the password as sent.
						if (listener != null) {
							listener
									.loginListener(new UserMgrException(
											rtnCode, strRtnCode), loginReqBean.mSession);
							
								// 发送登录成功广播
								Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
								intent.putExtra("type", "login_resut");
								intent.putExtra("data1",mLoginReqBean.mUserId);
								intent.putExtra("data2",mLoginReqBean.mPassword);
								intent.putExtra("data3",loginReqBean.mUserId);
								intent.putExtra("data4", mLoginReqBean.mBusinessID);
								context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
						}
                        // Runs after the session is stored, because addCoolAccount reads the saved
                        // LoginInfo back.
                        addCoolAccount(context, passwordClone);
					} else {
						// Code 1105 passes the reply's session to the listener, while other
						// failure codes pass null.
						if (rtnCode == 1105) {
							listener
									.loginListener(new UserMgrException(
											rtnCode, strRtnCode), loginReqBean.mSession);
							return;
						}
						if (listener != null) {
							listener
									.loginListener(new UserMgrException(
											rtnCode, strRtnCode), null);
						}
					}
				} else {
					LogUtils.e("thz", "rtnCode is null");
					
					if (listener != null) {
						listener
								.loginListener(new UserMgrException(
										1130,
										"1151"), null);
					}
				}
			} else {
				if (listener != null) {
					listener
							.loginListener(new UserMgrException(
									1130,
									"1151"), null);
				}
			}
		} catch (UserMgrException e) {
			// Unlike the uid/session login, a UserMgrException is not forwarded here; it is
			// replaced by 1130, and a NullPointerException becomes 1131.
			if (listener != null) {
				listener.loginListener(new UserMgrException(
						1130,
						"1151"), null);
			}
		} catch (NullPointerException e) {
			if (listener != null) {
				listener.loginListener(new UserMgrException(
						1131,
						"1151"), null);
			}
		}
	}
    
}
