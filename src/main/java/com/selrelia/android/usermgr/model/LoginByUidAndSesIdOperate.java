/*
 * Logs a user in again from a stored user id and session. Both open(Context, Object,
 * UserMgringListener) and openBooleanRe wrap the caller's LoginByUidAndSesIdBean in a protocol
 * header, post it through RequestFactory and parse the reply into the same bean type. On return
 * code 0 they write the returned user, binding, third-party and session data into
 * SharedPreferencesUtils. The listener variant also broadcasts the session, starts a
 * private-password sync through Controller, registers the account through UserAccountMgrImpl and
 * reports outcomes as UserMgrException values. openBooleanRe does the storage synchronously and
 * reports through its return value.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.LoginByUidAndSesIdBean;
import com.selrelia.android.usermgr.bean.ThirdParty;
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

public class LoginByUidAndSesIdOperate extends NetOperate {
    /**
     * When true, open still stores the login and notifies the listener but skips the INFO_MODIFY
     * and plugin login broadcasts; openBooleanRe does not read it.
     */
    public boolean isUpdate = false;
	/**
	 * Registers the logged-in account by reading back the LoginInfo and UserData that open has
	 * just persisted, so it must run after both are saved; if either read returns null, nothing is
	 * added. Any exception, including a SecurityException from the account manager, is only
	 * logged, so a failure here does not change the login result.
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
		// stays empty when the response carries no user data
		String loginPassword = "";
		// The cast runs before the null check below; a null data casts without error, and the
		// check then reports code 1131.
		LoginByUidAndSesIdBean mLoginByUidAndSesIdBean = 
			(LoginByUidAndSesIdBean)data;
		if (data == null || context == null) {
			listener.loginByUIDAndSessionListener(
					new UserMgrException(1131, "1151"));
			return;
		}
		
		Map<String, Object> header = null;
		
		header = new HashMap<String, Object>();
		
        // The device's private password is read fresh from SystemUtils on each call and overwrites
        // whatever the caller put in the bean.
        mLoginByUidAndSesIdBean.mPrivatePassword = SystemUtils.getPhonePrivatePassword(context);
		
		// The header carries the stored id and session for the server to check. ProtocolCode is
		// the same in openBooleanRe, so change both together.
		header.put("UserGid", mLoginByUidAndSesIdBean.mUserId);
		header.put("Session", mLoginByUidAndSesIdBean.mSession);
		header.put("ProtocolCode", "0217");
		
		mLoginByUidAndSesIdBean.setHeader(ProtocolUtils.getHeader(context, header));
		
		try {
			// Blocking network call: ProtocolUtils.getMessage serializes the bean, and it is sent
			// to the URL registered under SERVER_URL_KEY_WORD. A null reply is reported as 1130
			// further down.
			String rtnMessage = RequestFactory.getInstance(context,
					HttpRequest.class,
					INetUserMgrImpl.SERVER_URL_KEY_WORD,
					ProtocolUtils.getMessage(context,
							mLoginByUidAndSesIdBean)).open();
			if (rtnMessage != null) {
				// The reply is parsed into a second bean, so the request bean keeps the caller's
				// values, such as mBusinessID, which is used in the INFO_MODIFY broadcast.
				LoginByUidAndSesIdBean loginByUidAndSesIdBean = Message.getInstance().getResponse(rtnMessage,
						LoginByUidAndSesIdBean.class);
				
				
				String strRtnCode = loginByUidAndSesIdBean.getRtnCode();
				
				if (strRtnCode != null) {
					LogUtils.e("thz", "rtnCode : " + strRtnCode);
					
					// Code 0 is the success path. Code 1105 and any other value go to the listener
					// as the number together with its original string.
					int rtnCode = Integer.valueOf(strRtnCode);
					
					if (rtnCode == 0) {
						// 登录成功
						LoginInfo loginInfo = new LoginInfo();
						// The nested loginReqBean holds the session and the client-side user id.
						// Without it nothing can be stored, so the call fails with 1130 before any
						// preference is written.
						if(loginByUidAndSesIdBean.loginReqBean == null || TextUtils.isEmpty(loginByUidAndSesIdBean.loginReqBean.mUserId)){
							listener
							.loginByUIDAndSessionListener(new UserMgrException(
									1130,
									"1151"));
							return;
						}
						
						
						UserMgrBean.UserData mUserData = new UserMgrBean.UserData();
						// When the reply has no mUser, the stored user data and bind info are left
						// as they were, which also leaves the data2 extra of the INFO_MODIFY
						// broadcast empty.
						if(loginByUidAndSesIdBean.mUser != null){
							mUserData = getDaoUser(context, loginByUidAndSesIdBean.mUser);
							
							mUserData.mUserId = loginByUidAndSesIdBean.loginReqBean.mUserId;
							loginPassword = loginByUidAndSesIdBean.loginReqBean.mPassword;
							mUserData.mPassword = loginPassword;
							mUserData.mActivate = loginByUidAndSesIdBean.loginReqBean.mIsActivate;
							
							// If the user data cannot be saved, the login stops with 1130 before
							// the session is stored.
							if(!SharedPreferencesUtils.setUserData(context,
								mUserData)){
							
								listener
										.loginByUIDAndSessionListener(new UserMgrException(
												1130,
												"1151"));
								return;
							 
							}
							
							/********保存绑定信息**********/
							UserMgrBean.BindInfo mBindInfo = new UserMgrBean.BindInfo();
						
							// Email and phone binding state both come from mUser and are stored
							// together as one BindInfo.
							mBindInfo.mBindEmailState = loginByUidAndSesIdBean.mUser.mBindEmailStatus;
							mBindInfo.mUserBindEmail = loginByUidAndSesIdBean.mUser.mBindEmail;
							mBindInfo.mBindTelState = loginByUidAndSesIdBean.mUser.mBindPhoneNumStatus;
							mBindInfo.mUserBindTel = loginByUidAndSesIdBean.mUser.mBindPhoneNum;
							
							SharedPreferencesUtils.setBindInfo(context, mBindInfo);
							
						}
						//保存绑定的第三方账号信息
						SharedPreferencesUtils.setBindSnsAccount(context,"");
						
						if(loginByUidAndSesIdBean.thirdParties != null){
							StringBuffer userBindSnsAccount = null;
							// Builds one string with one item element per party, carrying type,
							// SNSUserId, SNSName and SNSPassword attributes. For example, two
							// parties give <sns><item .../><item .../></sns>.
							if(loginByUidAndSesIdBean.thirdParties.size()>0){
								userBindSnsAccount = new StringBuffer();
								userBindSnsAccount.append("<sns>");
								for(int i=0;i<loginByUidAndSesIdBean.thirdParties.size();i++){
									ThirdParty thirdParty = loginByUidAndSesIdBean.thirdParties.get(i);
									userBindSnsAccount.append("<item type=\""+thirdParty.mThirdPartyType+"\" SNSUserId=\""+thirdParty.mThirdPartyID+"\" SNSName=\""+thirdParty.mThirdPartyUserName+"\" SNSPassword=\""+thirdParty.mThirdPatryPassword+"\"/>");
								}
							}
							// Stays null for an empty list, so only a non-empty list replaces the
							// empty value set above.
							if(userBindSnsAccount!=null){
								userBindSnsAccount.append("</sns>");
								SharedPreferencesUtils.setBindSnsAccount(context,userBindSnsAccount.toString());
							}
						}
						
						// Two ids are kept. mUserId comes from the nested loginReqBean, while
						// mUserServerId comes from the reply's top-level mUserId; the session
						// broadcast and the private-password sync use the server id.
						loginInfo.mUserId = loginByUidAndSesIdBean.loginReqBean.mUserId;
						loginInfo.mUserServerId = loginByUidAndSesIdBean.mUserId;
						loginInfo.mPassword = loginByUidAndSesIdBean.loginReqBean.mPassword;
						loginInfo.mSession = loginByUidAndSesIdBean.loginReqBean.mSession;
						loginInfo.mFirstLogin = loginByUidAndSesIdBean.loginReqBean.mIsFirstLogin;
						loginInfo.mRemainTime = loginByUidAndSesIdBean.loginReqBean.mRemainTime;
						loginInfo.mLoginTime = loginByUidAndSesIdBean.loginReqBean.mLoginTime;
						// broadcast the new session
						Intent sessionIntent = new Intent("org.coolpadpn.client.INFO_NOTIFICATION_EX");
						// This broadcast goes out before setPreferenceLoginSession below, and only
						// holders of PERMISSION_ACCOUNT_BROADCAST receive it.
						sessionIntent.putExtra("USERNAME", loginInfo.mUserServerId);
						sessionIntent.putExtra("SESSION_ID", loginInfo.mSession);
						context.sendBroadcast(sessionIntent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
						
						// If the session cannot be stored, the user data saved above is reset to
						// null so it does not remain without a session, and 1130 is reported.
						if (!SharedPreferencesUtils
								.setPreferenceLoginSession(context,
										loginInfo)) {
							
							SharedPreferencesUtils.setUserData(context,
									null);
						
							listener
									.loginByUIDAndSessionListener(new UserMgrException(
											1130,
											"1151"));
							return;
						}
						
						// Clears per-account state from any earlier login: SNS jid, bound devices,
						// quick-login type, the stored private password and other cached account
						// info.
						SharedPreferencesUtils.setSNSJid(context, "");
						SharedPreferencesUtils.setBindDevices(context, null);
						SharedPreferencesUtils.setQuickLoginType(context, "0");
						SharedPreferencesUtils.setPrivatePassword(context, "");
						
						SharedPreferencesUtils.clearSinaInfo(context);
						// The stored private password was set to empty just above, and this read
						// decides whether the sync runs. The sync sends the device's current
						// private password for the server id through
						// Controller.modifyPrivatePassword.
						final String tempPhonePassword = SharedPreferencesUtils.getPrivatePassword(context);
						if(TextUtils.isEmpty(tempPhonePassword)){
							final String phonePassword = SystemUtils.getPhonePrivatePassword(context);
							Controller.getInstance(context).modifyPrivatePassword(loginInfo.mUserServerId, phonePassword, new Result(){
							
							@Override
							public void modifyPrivatePasswordCallback(UserMgrException e) {
								super.modifyPrivatePasswordCallback(e);
								// Exception type 0 means the sync succeeded. The MD5 of the phone
								// password is then cached, or the MD5 of the literal "-1" when the
								// phone has none.
								if (e.getExceptionType() == 0) {
										if(TextUtils.isEmpty(phonePassword)){
											SharedPreferencesUtils.setPrivatePassword(context, EncryptUtils.getMD5String("-1"));
										}else{
											SharedPreferencesUtils.setPrivatePassword(context, EncryptUtils.getMD5String(phonePassword));
										}
									}
								}
							});
						}
						
						 // Runs after the session and user data are persisted, because
						 // addCoolAccount reads them back.
						 addCoolAccount(context, loginInfo.mPassword);
						
							// The listener receives code 0 with its string. The two broadcasts
							// below are sent only when a listener is present and isUpdate is
							// false.
							if (listener != null) {
								listener
										.loginByUIDAndSessionListener(new UserMgrException(
												rtnCode, strRtnCode));
								
								if(!isUpdate){
									// 发送登录成功广播
									Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
									// INFO_MODIFY carries the client user id, the password from
									// the reply, the server id and the request's business id.
									intent.putExtra("type", "login_resut");
									intent.putExtra("data1",loginByUidAndSesIdBean.loginReqBean.mUserId);
									intent.putExtra("data2",loginPassword);
									intent.putExtra("data3",loginByUidAndSesIdBean.mUserId);
									intent.putExtra("data4", mLoginByUidAndSesIdBean.mBusinessID);
									context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
									
									// 登录广播
									Intent loginPluginIntent = new Intent("com.selrelia.android.usermgr.login");
									// The plugin login broadcast carries only the server id and
									// the session.
									loginPluginIntent.putExtra("data1", loginInfo.mUserServerId);
									loginPluginIntent.putExtra("data2", loginInfo.mSession);
									context.sendBroadcast(loginPluginIntent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
								}
							}
					} else {
						// Code 1105 returns at once. Both failure branches hand the listener the
						// server's code unchanged.
						if (rtnCode == 1105) {
							listener
							.loginByUIDAndSessionListener(new UserMgrException(
									rtnCode, strRtnCode));
							return;
						}
						if (listener != null) {
							listener.loginByUIDAndSessionListener(new UserMgrException(
									rtnCode, strRtnCode));
						}
					}
				} else {
					// A reply without a return code is treated like a missing reply and reported
					// as 1130.
					LogUtils.e("thz", "rtnCode is null");
					
					if (listener != null) {
						listener
						.loginByUIDAndSessionListener(new UserMgrException(
								1130,
								"1151"));
					}
				}
			} else {
				// No reply text at all is reported as 1130.
				if (listener != null) {
					listener
					.loginByUIDAndSessionListener(new UserMgrException(
							1130,
							"1151"));
				}
			}
		} catch (UserMgrException e) {
			// A UserMgrException from the request or the parsing is forwarded as it is. A
			// NullPointerException, for example when getResponse yields null, becomes 1131.
			if (listener != null) {
				listener.loginByUIDAndSessionListener(e);
			}
		} catch (NullPointerException e) {
			if (listener != null) {
				listener.loginByUIDAndSessionListener(new UserMgrException(
						1131,
						"1151"));
			}
		}
	}

	/**
	 * Synchronous counterpart of open. It sends the same request and does the same storage on code
	 * 0, plus setIsNewUser, but sends no broadcasts, registers no account and starts no
	 * private-password sync. It returns true only when the whole success path completes. Code
	 * 1105, a missing reply or return code, a missing user id or a failed save return false. Other
	 * non-zero codes and caught exceptions fall through to super.openBooleanRe.
	 */
	@Override
	public boolean openBooleanRe(Context context, Object data) {
		LoginByUidAndSesIdBean mLoginByUidAndSesIdBean = 
			(LoginByUidAndSesIdBean)data;
		if (data == null || context == null) {
			return false;
		}
		
		Map<String, Object> header = null;
		header = new HashMap<String, Object>();
		mLoginByUidAndSesIdBean.mPrivatePassword = SystemUtils.getPhonePrivatePassword(context);
		header.put("UserGid", mLoginByUidAndSesIdBean.mUserId);
		header.put("Session", mLoginByUidAndSesIdBean.mSession);
		header.put("ProtocolCode", "0217");
		mLoginByUidAndSesIdBean.setHeader(ProtocolUtils.getHeader(context, header));
		
		try {
			String rtnMessage = RequestFactory.getInstance(context,
					HttpRequest.class,
					INetUserMgrImpl.SERVER_URL_KEY_WORD,
					ProtocolUtils.getMessage(context,
							mLoginByUidAndSesIdBean)).open();
			if (rtnMessage == null) {
				return false;
			}
			// Parsing and the steps after it mirror open; keep the two paths in step when changing
			// what is stored.
			LoginByUidAndSesIdBean loginByUidAndSesIdBean = Message.getInstance().getResponse(rtnMessage,
					LoginByUidAndSesIdBean.class);
			String strRtnCode = loginByUidAndSesIdBean.getRtnCode();
			
			if (strRtnCode != null) {
				LogUtils.e("thz", "rtnCode : " + strRtnCode);
				int rtnCode = Integer.valueOf(strRtnCode);
				if (rtnCode == 0) {
					// 登录成功
					LoginInfo loginInfo = new LoginInfo();
					if(loginByUidAndSesIdBean.loginReqBean == null || TextUtils.isEmpty(loginByUidAndSesIdBean.loginReqBean.mUserId)){
						return false;
					}
					UserMgrBean.UserData mUserData = new UserMgrBean.UserData();
					if(loginByUidAndSesIdBean.mUser != null){
						mUserData = getDaoUser(context, loginByUidAndSesIdBean.mUser);
						mUserData.mUserId = loginByUidAndSesIdBean.loginReqBean.mUserId;
						mUserData.mPassword = loginByUidAndSesIdBean.loginReqBean.mPassword;
						mUserData.mActivate = loginByUidAndSesIdBean.loginReqBean.mIsActivate;
						if(!SharedPreferencesUtils.setUserData(context,
							mUserData)){
							return false;
						}
						/********保存绑定信息**********/
						UserMgrBean.BindInfo mBindInfo = new UserMgrBean.BindInfo();
					
						mBindInfo.mBindEmailState = loginByUidAndSesIdBean.mUser.mBindEmailStatus;
						mBindInfo.mUserBindEmail = loginByUidAndSesIdBean.mUser.mBindEmail;
						mBindInfo.mBindTelState = loginByUidAndSesIdBean.mUser.mBindPhoneNumStatus;
						mBindInfo.mUserBindTel = loginByUidAndSesIdBean.mUser.mBindPhoneNum;
						SharedPreferencesUtils.setBindInfo(context, mBindInfo);
						
					}
					//保存绑定的第三方账号信息
					SharedPreferencesUtils.setBindSnsAccount(context,"");
					// Same SNS string as in open: a null or empty list leaves the empty value
					// written just above.
					if(loginByUidAndSesIdBean.thirdParties != null){
						StringBuffer userBindSnsAccount = null;
						if(loginByUidAndSesIdBean.thirdParties.size()>0){
							userBindSnsAccount = new StringBuffer();
							userBindSnsAccount.append("<sns>");
							for(int i=0;i<loginByUidAndSesIdBean.thirdParties.size();i++){
								ThirdParty thirdParty = loginByUidAndSesIdBean.thirdParties.get(i);
								userBindSnsAccount.append("<item type=\""+thirdParty.mThirdPartyType+"\" SNSUserId=\""+thirdParty.mThirdPartyID+"\" SNSName=\""+thirdParty.mThirdPartyUserName+"\" SNSPassword=\""+thirdParty.mThirdPatryPassword+"\"/>");
							}
						}
						if(userBindSnsAccount!=null){
							userBindSnsAccount.append("</sns>");
							SharedPreferencesUtils.setBindSnsAccount(context,userBindSnsAccount.toString());
						}
					}
					loginInfo.mUserId = loginByUidAndSesIdBean.loginReqBean.mUserId;
					loginInfo.mUserServerId = loginByUidAndSesIdBean.mUserId;
					loginInfo.mPassword = loginByUidAndSesIdBean.loginReqBean.mPassword;
					loginInfo.mSession = loginByUidAndSesIdBean.loginReqBean.mSession;
					loginInfo.mFirstLogin = loginByUidAndSesIdBean.loginReqBean.mIsFirstLogin;
					loginInfo.mRemainTime = loginByUidAndSesIdBean.loginReqBean.mRemainTime;
					loginInfo.mLoginTime = loginByUidAndSesIdBean.loginReqBean.mLoginTime;
					// As in open, a failed session save clears the user data and returns false.
					if (!SharedPreferencesUtils
							.setPreferenceLoginSession(context,
									loginInfo)) {
						
						SharedPreferencesUtils.setUserData(context,
								null);
						return false;
					}
					
					// Only this path stores the new-user flag from the nested reply bean.
					SharedPreferencesUtils.setIsNewUser(context,
							loginByUidAndSesIdBean.loginReqBean.mIsNewUser);
					
					SharedPreferencesUtils.setSNSJid(context, "");
					SharedPreferencesUtils.setBindDevices(context, null);
					SharedPreferencesUtils.setQuickLoginType(context, "0");
					SharedPreferencesUtils.setPrivatePassword(context, "");
					SharedPreferencesUtils.clearSinaInfo(context);
					
					return true;
				} else {
					// 1105 returns false directly, while other non-zero codes reach the superclass
					// result below.
					if (rtnCode == 1105) {
						return false;
					}
				}
			} else {
				LogUtils.e("thz", "rtnCode is null");
				return false;
			}
		} catch (UserMgrException e) {
		} catch (NullPointerException e) {
		}
		// Reached for non-zero codes other than 1105 and after a caught UserMgrException or
		// NullPointerException.
		return super.openBooleanRe(context, data);
	}


	/**
	 * Empty; this operation runs only through the other two entry points.
	 */
	@Override
	public void open(Context context, Object data, boolean ccache, boolean ctoken, UserMgringListener listener) {
		
	}

	
}
