/*
 * Performs a quick login from a QuickLoginBean. It hashes the password with MD5 unless isUpdate is
 * set, attaches the phone's private password and a header for protocol 0801 with an empty session,
 * and posts the bean over HTTP. On return code 0 it writes the reply into SharedPreferences in a
 * fixed order: private password, user data and bind info, third-party accounts, the login record,
 * then per-login flags. It then broadcasts the new session, registers a device account and
 * notifies kyhLoginListener. A failure along the way reports a code pair and stops.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.QuickLoginBean;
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

public class CompanyQuickLoginOperate extends NetOperate {

	/**
	 * When true, loginBean.mPassword is sent as it is without hashing, and the two broadcasts
	 * after the success callback are skipped.
	 */
	public boolean isUpdate = false;

	@Override
	public void open(Context context, Object params,
			UserMgringListener listener) {

		QuickLoginBean loginBean = (QuickLoginBean) params; // 获得登陆信息类
		if (params == null || context == null) { // 检查登陆信息或者上下文是否为空

			// 登陆消息监听，参数错误
			listener.kyhLoginListener(new UserMgrException(
					1131, "1151"));

			// 返回
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();

		// pwd, hashed unless isUpdate, goes into the request and later into the stored user data
		// and login record.
		String originalPwd = loginBean.mPassword;
		String pwd = loginBean.mPassword;
		if (!isUpdate) {
			pwd = EncryptUtils.getMD5String(loginBean.mPassword);

		}
		// The bean itself is modified, so after this call the caller's QuickLoginBean holds pwd
		// and the phone's private password.
		loginBean.mPassword = pwd;
		loginBean.mPrivatePassword = SystemUtils.getPhonePrivatePassword(context);

		/* 准备登陆包 */
		map.put("UserGid", loginBean.mUserId); // 用户ID
		map.put("ProtocolCode",
				"0801"); // 协议码 0801
		map.put("Session",
				""); // Session为未知

		// 填充包头
		loginBean.setHeader(ProtocolUtils.getHeader(context, map));

		try {
			// 获得HTTPServer
			String host_url = INetUserMgrImpl.SERVER_URL_KEY_WORD;

			// 通过Http请求发送登陆协议
			HttpRequest httpLogin = RequestFactory.getInstance(context,
					HttpRequest.class, host_url, ProtocolUtils.getMessage(
							context, loginBean));

			// 获得返回数据包
			String userData = httpLogin.open();

			// 检查用户返回包是否为空
			if (userData == null) {

				// 日志
				LogUtils.e("companyLogin", " no response info get! ");

				// 登陆消息监听,网络错误
				if (listener != null) { // 如果登陆消息监听不为空
					listener.kyhLoginListener(new UserMgrException(
							1130, "1151"));
				}

				return;
			}

			// 拆包登陆返回信息
			QuickLoginBean tempBean = Message.getInstance().getResponse(
					userData, QuickLoginBean.class);
			// 获得请求码
			String rtnCode = tempBean.getRtnCode();

			// 检查请求码是否为空
			if (rtnCode != null) {

				// 日志
				LogUtils.e("companyLogin", "rtnCode : " + rtnCode);

				// 匹配请求码
				int exceptionType = Integer.valueOf(rtnCode);

				// 匹配无异常标志
				if (exceptionType == 0) {
					
					// Stores the MD5 of the reply's private password, or the MD5 of "-1" when the
					// reply has none. This stored value is cleared again further down, before the
					// login ends.
					if(TextUtils.isEmpty(tempBean.mPrivatePassword)){
						SharedPreferencesUtils.setPrivatePassword(context,EncryptUtils.getMD5String("-1") );
					}else{
						SharedPreferencesUtils.setPrivatePassword(context,EncryptUtils.getMD5String(tempBean.mPrivatePassword) );
					}
										

					// 创建用户登陆信息
					LoginInfo lt = new LoginInfo();

					// 检查登陆返回信息
					if (tempBean.loginReqBean == null
							|| TextUtils.isEmpty(tempBean.loginReqBean.mUserId)
							|| TextUtils
									.isEmpty(tempBean.loginReqBean.mSession)) {

						/* 登陆返回信息不完整 */
						listener.kyhLoginListener(new UserMgrException(
								1130, "1151"));

						// 字符串拼接日志
						LogUtils.e("companyLogin", " can't get login info ");

						// 返回
						return;
					}

					// If the reply has no mUserInfo, the stored user data and bind info are left
					// unchanged.
					UserMgrBean.UserData userData2 = new UserMgrBean.UserData();
					// 处理用户信息
					if (tempBean.mUserInfo != null) {
						// 转换用户数据信息类
						userData2 = getDaoUserEx(context, tempBean.mUserInfo);
						// The local account name and the sent password replace what the conversion
						// produced, and the activation flag comes from loginReqBean.
						userData2.mUserId = loginBean.mUserId;
						userData2.mPassword = pwd;
						userData2.mActivate = tempBean.loginReqBean.mIsActivate;

						// 保存用户信息
						boolean distinct = SharedPreferencesUtils.setUserData(
								context, userData2);
						// A failed save stops the login before bind info, third-party data or the
						// login record are touched.
						if (!distinct) {

							/* 用户信息保存失败 */
							listener.kyhLoginListener(new UserMgrException(
									1130, "1151"));

							// 日志
							LogUtils.e("companyLogin", " user data save error");

							// 返回
							return;
						}

						// 处理用户绑定信息
						UserMgrBean.BindInfo info = new UserMgrBean.BindInfo();
						info.mBindEmailState = tempBean.mUserInfo.mBEmailStatus;
						info.mUserBindEmail = tempBean.mUserInfo.mBindEmail;
						info.mBindTelState = tempBean.mUserInfo.mBNumStatus;
						info.mUserBindTel = tempBean.mUserInfo.mBindPhoneNum;
						info.mUserBindCompany = tempBean.mUserInfo.mCompEmail;
						info.mBindCompanyState = tempBean.mUserInfo.mCompEmailS;
						SharedPreferencesUtils.setBindInfo(context, info);
					}

					// 清理绑定信息
					SharedPreferencesUtils.setBindSnsAccount(context, "");

					// 处理第三方信息
					if (tempBean.thirdParties != null) {
						// 处理第三方数据
						StringBuffer snsInfo = null;

						// 解析第三方绑定信息
						if (tempBean.thirdParties.size() > 0) {
							// Builds an XML-like string. For example, one entry gives <sns><item
							// type="..." SNSUserId="..." SNSName="..." SNSPassword="..."/></sns>,
							// and an empty list stores nothing.
							snsInfo = new StringBuffer();
							snsInfo.append("<sns>");

							// 循环拼接第三方数据
							for (int i = 0; i < tempBean.thirdParties.size(); i++) {
								ThirdParty taThirdParty = tempBean.thirdParties
										.get(i);
								snsInfo.append("<item type=\""
										+ taThirdParty.mThirdPartyType
										+ "\" SNSUserId=\""
										+ taThirdParty.mThirdPartyID
										+ "\" SNSName=\""
										+ taThirdParty.mThirdPartyUserName
										+ "\" SNSPassword=\""
										+ taThirdParty.mThirdPatryPassword
										+ "\"/>");
							}
						}

						// 拼接第三方数据返回数据包
						if (snsInfo != null) {

							// 完成拼接
							snsInfo.append("</sns>");

							/* 保存第三方信息 */
							SharedPreferencesUtils.setBindSnsAccount(context,
									snsInfo.toString());
						}
					}

					// 存入用户登陆信息
					lt.mUserId = loginBean.mUserId;
					// The login record pairs the local account name with the server's user ID and
					// session. The session checks in this package refuse to run unless both the
					// server ID and the session are non-empty.
					lt.mUserServerId = tempBean.loginReqBean.mUserId;
					lt.mPassword = pwd;
					lt.mSession = tempBean.loginReqBean.mSession;
					lt.mFirstLogin = tempBean.loginReqBean.mIsFirstLogin;
					lt.mRemainTime = tempBean.loginReqBean.mRemainTime;
					lt.mLoginTime = tempBean.loginReqBean.mLoginTime;

					Intent it = new Intent(
							"org.coolpadpn.client.INFO_NOTIFICATION_EX");
					it.putExtra(
							"USERNAME",
							tempBean.loginReqBean.mUserId);
					it.putExtra(
							"SESSION_ID",
							tempBean.loginReqBean.mSession);
					// This is sent before the login record is saved, so receivers get the session
					// even when the save below fails.
					context.sendBroadcast(it, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);

					// 保存用户登陆信息
					boolean isResult = SharedPreferencesUtils
							.setPreferenceLoginSession(context, lt);
					// On failure the user data saved earlier is cleared and the listener gets
					// 1130/"1151". The broadcast already sent is not withdrawn.
					if (!isResult) { // 如果保存不成功

						// 清除用户信息
						SharedPreferencesUtils.setUserData(context, null);

						// 通知保存失败
						listener.kyhLoginListener(new UserMgrException(
								1130, "1151"));

						// 日志
						LogUtils.e("companyLogin", " login info save error");

						return;
					}

					// 保存是否是新用户
					SharedPreferencesUtils
							.setIsNewUser(context,
									tempBean.loginReqBean.mIsNewUser);
					// Resets per-account state from any earlier login, including the private
					// password stored above.
					SharedPreferencesUtils.setSNSJid(context, "");
					SharedPreferencesUtils.setBindDevices(context, null);
					SharedPreferencesUtils.setQuickLoginType(context, "0");
					SharedPreferencesUtils.setPrivatePassword(context, "");
					SharedPreferencesUtils.clearSinaInfo(context);
					// When no private password is stored, this sends the phone's private password
					// to the server through Controller. In the callback, only a zero result stores
					// its MD5, or the MD5 of "-1" when the phone password is empty.
					if(TextUtils.isEmpty(SharedPreferencesUtils.getPrivatePassword(context))){
						final String phonePassword = SystemUtils.getPhonePrivatePassword(context);
						Controller.getInstance(context).modifyPrivatePassword(lt.mUserServerId, phonePassword, new Result(){
							
							@Override
							public void modifyPrivatePasswordCallback(
									UserMgrException e) {
								super.modifyPrivatePasswordCallback(e);
								if (e.getExceptionType() == 0){
									if(TextUtils.isEmpty(phonePassword)){
										SharedPreferencesUtils.setPrivatePassword(context,EncryptUtils.getMD5String("-1") );
									}else{
										SharedPreferencesUtils.setPrivatePassword(context,EncryptUtils.getMD5String(phonePassword) );
									}
								}
								
							}
						});
					}	
					// Registers the account from the login record and user data just saved, and is
					// skipped when either cannot be read back.
					addCoolAccount(context,originalPwd);
					
					if (listener != null) {
						
						// The listener is told of success before the two broadcasts below are
						// sent.
						listener.kyhLoginListener(new UserMgrException(exceptionType, rtnCode));
						if(!isUpdate){
						   Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
						   intent.putExtra("type", "login_resut");
						   intent.putExtra("data1", loginBean.mUserId );
						   intent.putExtra("data2", pwd);
						   intent.putExtra("data3", tempBean.mUserId);
						   intent.putExtra("data4", loginBean.mBusinessID);
						   context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
						   Log.v("JOHNDOE", "KYQUICKLOGIN:loginBean.mBusinessID" + loginBean.mBusinessID);
						   Intent intentForUserCenter = new Intent("com.selrelia.android.usermgr.login");
						   intentForUserCenter.putExtra("data1", lt.mUserServerId );
						   intentForUserCenter.putExtra("data2", lt.mSession );
						   context.sendBroadcast(intentForUserCenter, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
						}
					}
					return;
				} 
				
				else if (exceptionType == 1105) {
					listener.kyhLoginListener(new UserMgrException(exceptionType, rtnCode));

					return;
				}

				if (listener != null) { // 如果登记监听不为空
					listener.kyhLoginListener(new UserMgrException(
							exceptionType, rtnCode));
				}

			} 
			
			else {

				/* rtnCode is null */
				LogUtils.e("companyLogin", "rtnCode is null");

				if (listener != null) {
					listener.kyhLoginListener(new UserMgrException(
							1130, "1151"));

				}

				return;
			}

		} catch (UserMgrException e) {

			/* catch exception when loging */
			LogUtils.e("companyLogin", " catch exception when loging!");

			if (listener != null) {
				listener.kyhLoginListener(e);
			}

			return;

		}catch(NullPointerException e){
			
			LogUtils.e("companyLogin", " login info is null");

			if (listener != null) {
				listener.kyhLoginListener(new UserMgrException(
						1131,"1151"));

			}
		}
	}
	/**
	 * Reads back the stored login record and user data and registers them through
	 * UserAccountMgrImpl. Any exception is logged and swallowed, so the login result is not
	 * affected.
	 */
	private void addCoolAccount(Context context,String pwd){
		try {
			LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(context);
			UserMgrBean.UserData data = SharedPreferencesUtils.getUserData(context);
			if ((data != null) && (loginInfo != null))  {
			   UserAccountMgrImpl accountMgr = UserAccountMgrImpl.getAccountMgr();
			   accountMgr.addCYAccount(context,
				        loginInfo.mUserServerId,
				        loginInfo.mUserId,
				        loginInfo.mPassword,
				        data.mNickName,
				        loginInfo.mSession,
				        data.mIconUrl);
			}

		} catch (SecurityException e1) {

		    LogUtils.e("janedoe", "add account error cause:"
				+ e1.getMessage());
		} catch (Exception e1) {
		    LogUtils.e("janedoe", "add account error cause:"
				+ e1.getMessage());
		}
	}
	/**
	 * This overload has an empty body, so a call through it sends nothing and never calls the
	 * listener.
	 */
	@Override
	public void open(Context context, Object params, boolean ipcPress,
			boolean androidCoolpadEx, UserMgringListener listener) {
		
	}
}
