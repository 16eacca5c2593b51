/*
 * Performs a protocol-0209 login for the user in a KyhQuickLoginBean and, on success, rewrites the
 * locally stored account state. open hashes the password with MD5 unless isUpdate is set, attaches
 * the phone's private password, sends the request synchronously and parses the reply into another
 * KyhQuickLoginBean. On return code 0 it saves user data, bind info, the SNS account XML and the
 * login session to shared preferences. It also broadcasts the new session, resets several cached
 * values, may ask the Controller to upload the phone private password, and registers a system
 * account through addCoolAccount. Finally it calls kyhLoginListener and, for a non-update login,
 * sends two more broadcasts.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.KyhQuickLoginBean;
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

public class KyhQuickLoginOperate extends NetOperate {
	/**
	 * When true, the bean's password is taken as already hashed and sent unchanged, and the
	 * INFO_MODIFY and login broadcasts after success are skipped.
	 */
	public boolean isUpdate = false;

	@Override
	public void open(final Context context, final Object data, UserMgringListener listener) {
		// A null data casts to null without error; the null check just below then reports 1131.
		final KyhQuickLoginBean loginBean = (KyhQuickLoginBean) data;

		if (data != null && context != null) {

			HashMap<String, Object> usermgrdata = new HashMap<String, Object>();
			// The plain password is kept for addCoolAccount because the bean field is overwritten
			// with the hash a few lines later.
			String pwdBeforeEncrypt = loginBean.mPassword;
			String password = null;
			if (!isUpdate) {
				// With isUpdate false, the entered password is replaced by its MD5 string, and
				// that hash is what goes into the message, the stored UserData and the stored
				// LoginInfo.
				password = EncryptUtils.getMD5String(loginBean.mPassword);
			} else {
				password = loginBean.mPassword;
			}
			loginBean.mPassword = password;
			loginBean.mPrivatePassword = SystemUtils.getPhonePrivatePassword(context);

			usermgrdata.put("UserGid", loginBean.mUserId);
			usermgrdata.put("Session", "");
			usermgrdata.put("ProtocolCode", "0209");
			loginBean.setHeader(ProtocolUtils.getHeader(context, usermgrdata));

			String response;
			try {
				response = RequestFactory.getInstance(context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,
						ProtocolUtils.getMessage(context, loginBean)).open();

				if (response != null) {
					KyhQuickLoginBean resultBean = Message.getInstance().getResponse(response, KyhQuickLoginBean.class);
					// resultBean is used without a null check, so a null parse result throws
					// NullPointerException and is reported as 1131 by the catch below.
					String rtnCode = resultBean.getRtnCode();
					if (rtnCode != null) {
						LogUtils.e("kyLogin", "rtnCode : " + rtnCode);
						int result = Integer.valueOf(rtnCode);
						if (result == 0) {
							// The server's private password is stored as its MD5 hash, with "-1"
							// hashed instead when it is empty; the same preference is set to ""
							// further down.
							if (TextUtils.isEmpty(resultBean.mPrivatePassword)) {
								SharedPreferencesUtils.setPrivatePassword(context, EncryptUtils.getMD5String("-1"));
							} else {
								SharedPreferencesUtils.setPrivatePassword(context,
										EncryptUtils.getMD5String(resultBean.mPrivatePassword));
							}

							LoginInfo info = new LoginInfo();
							// A success code that lacks a server user id or session is still
							// treated as failure 1130, before any user data is saved.
							if (resultBean.loginReqBean == null || TextUtils.isEmpty(resultBean.loginReqBean.mUserId)
									|| TextUtils.isEmpty(resultBean.loginReqBean.mSession)) {
								listener.kyhLoginListener(new UserMgrException(1130, "1151"));
								LogUtils.e("kyLogin", " can't get login info ");
								return;
							}

							UserMgrBean.UserData userData = new UserMgrBean.UserData();
							if (resultBean.mUser != null) {
								// The record built by getDaoUser from the server's user object
								// then has its login id, hashed password and activation flag
								// replaced with values from the request and the login reply.
								userData = getDaoUser(context, resultBean.mUser);
								userData.mUserId = loginBean.mUserId;
								userData.mPassword = password;
								userData.mActivate = resultBean.loginReqBean.mIsActivate;

								// If saving user data fails, the login stops here with 1130, but
								// the private password written above stays stored.
								if (!SharedPreferencesUtils.setUserData(context, userData)) {
									listener.kyhLoginListener(new UserMgrException(1130, "1151"));
									LogUtils.e("kyLogin", " user data save error");
									return;
								}

								UserMgrBean.BindInfo userBind = new UserMgrBean.BindInfo();
								userBind.mBindEmailState = resultBean.mUser.mBindEmailStatus;
								userBind.mUserBindEmail = resultBean.mUser.mBindEmail;
								userBind.mBindTelState = resultBean.mUser.mBindPhoneNumStatus;
								userBind.mUserBindTel = resultBean.mUser.mBindPhoneNum;

								SharedPreferencesUtils.setBindInfo(context, userBind);
							}

							// The stored SNS string is cleared first, so a reply with a null or
							// empty third-party list leaves it empty rather than holding earlier
							// accounts.
							SharedPreferencesUtils.setBindSnsAccount(context, "");
							if (resultBean.thirdParties != null) {
								StringBuffer buffer = null;
								if (resultBean.thirdParties.size() > 0) {
									buffer = new StringBuffer();
									buffer.append("<sns>");
									for (int i = 0; i < resultBean.thirdParties.size(); i++) {
										ThirdParty thirdParty = resultBean.thirdParties.get(i);
										buffer.append("<item type=\"" + thirdParty.mThirdPartyType + "\" SNSUserId=\""
												+ thirdParty.mThirdPartyID + "\" SNSName=\""
												+ thirdParty.mThirdPartyUserName + "\" SNSPassword=\""
												+ thirdParty.mThirdPatryPassword + "\"/>");
									}
								}
								if (buffer != null) {
									buffer.append("</sns>");
									SharedPreferencesUtils.setBindSnsAccount(context, buffer.toString());
								}
							}

							info.mUserId = loginBean.mUserId;
							info.mUserServerId = resultBean.loginReqBean.mUserId;
							info.mPassword = password;
							info.mSession = resultBean.loginReqBean.mSession;
							info.mFirstLogin = resultBean.loginReqBean.mIsFirstLogin;
							info.mRemainTime = resultBean.loginReqBean.mRemainTime;
							info.mLoginTime = resultBean.loginReqBean.mLoginTime;

							// This broadcast is sent before setPreferenceLoginSession runs, so it
							// has already gone out even if that save then fails.
							Intent intent = new Intent("org.coolpadpn.client.INFO_NOTIFICATION_EX");
							intent.putExtra("USERNAME", resultBean.loginReqBean.mUserId);
							intent.putExtra("SESSION_ID", resultBean.loginReqBean.mSession);
							context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);

							// On a failed session save, the user data saved earlier is reset to
							// null before 1130 is reported.
							if (!SharedPreferencesUtils.setPreferenceLoginSession(context, info)) {
								SharedPreferencesUtils.setUserData(context, null);
								listener.kyhLoginListener(new UserMgrException(1130, "1151"));
								LogUtils.e("kyLogin", " login info save error");
								return;
							}
							SharedPreferencesUtils.setIsNewUser(context, resultBean.loginReqBean.mIsNewUser);
							SharedPreferencesUtils.setSNSJid(context, "");
							SharedPreferencesUtils.setBindDevices(context, null);
							SharedPreferencesUtils.setQuickLoginType(context, "0");
							// Because the private password was just set to "", the check below
							// takes the upload branch whenever getPrivatePassword reads back that
							// empty value.
							SharedPreferencesUtils.setPrivatePassword(context, "");
							SharedPreferencesUtils.clearSinaInfo(context);
							if (TextUtils.isEmpty(SharedPreferencesUtils.getPrivatePassword(context))) {
								final String phonePassword = SystemUtils.getPhonePrivatePassword(context);
								// The Controller call reports back through the Result callback;
								// only when the exception type is 0 is the MD5 of the phone
								// private password stored, or the MD5 of "-1" when that password
								// is empty.
								Controller.getInstance(context).modifyPrivatePassword(info.mUserServerId,
										phonePassword, new Result() {
											@Override
											public void modifyPrivatePasswordCallback(UserMgrException exception) {
												super.modifyPrivatePasswordCallback(exception);
												if (exception.getExceptionType() == 0) {
													if (TextUtils.isEmpty(phonePassword)) {
														SharedPreferencesUtils.setPrivatePassword(context,
																EncryptUtils.getMD5String("-1"));
													} else {
														SharedPreferencesUtils.setPrivatePassword(context,
																EncryptUtils.getMD5String(phonePassword));
													}
												}
											}
										});
							}

							// Passes the plain password captured before hashing; addCoolAccount
							// reads the LoginInfo and UserData just saved, so it must run after
							// those saves.
							addCoolAccount(context, pwdBeforeEncrypt);
							if (listener != null) {
								listener.kyhLoginListener(new UserMgrException(result, rtnCode));
								// These broadcasts carry the login id, hashed password, session
								// and business id, go only to holders of the account permission,
								// and are skipped when isUpdate is true.
								if (!isUpdate) {
									Intent inentLogin = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
									inentLogin.putExtra("type", "login_resut");
									inentLogin.putExtra("data1", loginBean.mUserId);
									inentLogin.putExtra("data2", password);
									inentLogin.putExtra("data3", resultBean.mUserId);
									inentLogin.putExtra("data4", loginBean.mBusinessID);
									context.sendBroadcast(inentLogin, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
									
									
									Log.v("SAMROE" , "KYQUICKLOGIN:loginBean.mBusinessID" + loginBean.mBusinessID);
									Intent intentLoginSync = new Intent("com.selrelia.android.usermgr.login");
									intentLoginSync.putExtra("data1", info.mUserServerId);
									intentLoginSync.putExtra("data2", info.mSession);
									context.sendBroadcast(intentLoginSync, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
								}
								// Returning here stops the shared listener call below from
								// reporting success a second time.
								return;
							}
						} else if (result == 1105) {
							// Code 1105 is reported directly; any other nonzero code falls through
							// to the shared report below.
							listener.kyhLoginListener(new UserMgrException(result, rtnCode));
							return;
						}

						// Also reached on success when listener is null, in which case nothing is
						// reported.
						if (listener != null) {
							listener.kyhLoginListener(new UserMgrException(result, rtnCode));
						}
					} else {
						LogUtils.e("kyLogin", "rtnCode is null");
						if (listener != null) {
							listener.kyhLoginListener(new UserMgrException(1130, "1151"));
						}
					}
				} else {
					LogUtils.e("kyLogin", " no response info get! ");
					if (listener != null) {
						listener.kyhLoginListener(new UserMgrException(1130, "1151"));
					}
				}
			} catch (UserMgrException e) {
				LogUtils.e("kyLogin", " catch exception when loging!");
				if (listener != null) {
					listener.kyhLoginListener(e);
				}
			} catch (NullPointerException e) {
				LogUtils.e("kyLogin", " login info is null");
				if (listener != null) {
					listener.kyhLoginListener(new UserMgrException(1131, "1151"));
				}
			}
		} else {
			// Null data or context ends here with 1131, without sending a request.
			listener.kyhLoginListener(new UserMgrException(1131, "1151"));
		}
	}

	/**
	 * Registers the logged-in user as a system account through UserAccountMgrImpl, taking the
	 * server id, login id, hashed password and session from the stored LoginInfo and the nickname
	 * and icon from the stored UserData. It does nothing if either record is missing, and it logs
	 * any exception instead of throwing, so the login result is still reported.
	 */
	private void addCoolAccount(Context context, String pwd) {
		try {
			// add account
			LoginInfo info = SharedPreferencesUtils.getLoginInfo(context);
			UserMgrBean.UserData data = SharedPreferencesUtils.getUserData(context);
			if (data != null && info != null) {
				UserAccountMgrImpl.getAccountMgr().addCYAccount(context, info.mUserServerId, info.mUserId,
						info.mPassword, data.mNickName, info.mSession, data.mIconUrl);
			}
		} catch (SecurityException se) {
			LogUtils.e("alexdoe", "add account error cause:" + se.getMessage());
		} catch (Exception e) {
			LogUtils.e("alexdoe", "add account error cause:" + e.getMessage());
		}
	}

	/**
	 * This overload with two boolean flags has an empty body, so calling it sends no request and
	 * never calls the listener.
	 */
	@Override
	public void open(Context context, Object data, boolean firstFlag, boolean secondFlag,
			UserMgringListener listener) {
	}
}
