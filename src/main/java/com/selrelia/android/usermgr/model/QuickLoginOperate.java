/*
 * Performs a one-key quick login. It builds a protocol 0093 request from a device key (phone IMEI
 * plus the cached SIM serial) and from the caller's PhoneNum and BusinessID, sends it, and
 * branches on the server's return code. For codes 1150 or 1149 with type 1 or 2, it replaces the
 * stored session and profile preferences, starts a private-password update and sends login
 * broadcasts. Every handled outcome goes to listener.quickLoginListener and is also returned as a
 * string map, so open and openRE differ only in whether that map is kept. The SIM serial helpers
 * try to load the CPTelephonyManager class, then TelephonyManagerEx, and otherwise fall back to
 * the platform TelephonyManager.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selrelia.android.usermgr.internet.Request;
import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.ActivateOneKeyBean;
import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.controller.Controller;
import com.selrelia.android.usermgr.controller.Result;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.ConstantUtils;
import com.selrelia.android.usermgr.utils.FileLogAdapter;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.StringUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;
import com.mediatek.telephony.TelephonyManagerEx;
import com.zenlalio.android.telephony.CPTelephonyManager;

import java.util.HashMap;

/**
 * 请注意，不要在主线程中调用open函数
 * @Function:   快速登录     
 */


public class QuickLoginOperate extends NetOperate {

	private static final String TAG = "@";
	
	
	/**
	 * 此方法需在登录信息保存之后调用
	 * @param context
	 * @param password
	 */
	private void addCoolAccount(Context context, String password) {
		 // Reads back the login info and user data that openRE has just saved, so it only has an
		 // effect after setPreferenceLoginSession and setUserData; if either record is missing, no
		 // account is added.
		 try{
	    	 LoginInfo userinfo = SharedPreferencesUtils.getLoginInfo(context);
	    	 UserMgrBean.UserData userData = SharedPreferencesUtils.getUserData(context);
	    	 if(userData != null && userinfo != null){
			     UserAccountMgrImpl.getAccountMgr().addCYAccount(context, userinfo.mUserServerId, userinfo.mUserId, userinfo.mPassword, userData.mNickName, userinfo.mSession, userData.mIconUrl);
	    	 }
	    }catch(SecurityException e){
	    	// Failures are only logged, so a failed account add never changes the result already
	    	// reported to the listener.
	    	LogUtils.e("devtag", "add account error cause:"+e.getMessage());
	    }catch(Exception e){
	    	LogUtils.e("devtag", "add account error cause:"+e.getMessage());
	    }
	}
	
	
	@Override
	public void open(Context context, Object data,UserMgringListener listener) {
		// The result map is discarded here; the outcome still reaches the listener.
		openRE(context,data,listener);
	}
	
	@Override
	public HashMap<String,String> openRE(Context context, Object data,UserMgringListener listener) {
		// The map starts in its failure shape, with key 0 empty and key 3 holding 1151. Each early
		// return hands it back unchanged; only the branches that read a server code overwrite keys
		// 0 and 3.
		HashMap<String,String> map=new HashMap<String, String>();
		//初始信息
		map.put("0", "");//非0表示异常
		map.put("3","1151");
		if(context == null){
			LogUtils.i("umlog", "context is null");
			listener.quickLoginListener(new UserMgrException(1131), "", "");
			return map;
		}
		
		// data must be a HashMap with String values under PhoneNum and BusinessID; a missing key
		// leaves the matching request field null.
		HashMap<String,Object> initparam = (HashMap<String,Object>)data;
		ActivateOneKeyBean sendMessage = new ActivateOneKeyBean();
		// 缓存SIM序列号
		if (TextUtils.isEmpty(StringUtils.messageSim)) {
			// The serial is kept in the static StringUtils.messageSim, so the telephony probing
			// runs only while that cache is empty, and later calls in the same process reuse it.
			StringUtils.messageSim = getSimSerialNumber(context);
		}
		// The key joins IMEI and SIM serial with @: IMEI 8600 and serial 8986 give 8600@8986, and
		// an empty serial gives 8600@.
		String imeiKey = SystemUtils.getPhoneImei(context) + "@" + StringUtils.messageSim;
		FileLogAdapter.writeFileIncreament("quickLogin", "QuickLoginOperate ----->openRE() : imei is "+imeiKey);
		if (TextUtils.isEmpty(imeiKey)) {
			FileLogAdapter.writeFileIncreament("quickLogin", "QuickLoginOperate ----->openRE() : imei is null");
			LogUtils.i("umlog", "imei is null");
			listener.quickLoginListener(new UserMgrException(1131, "1151"), "", "");
			return map;
		}

		HashMap<String,Object> sendHeadMap = new HashMap<String, Object>();
		sendMessage.mEsn = imeiKey;
		sendMessage.mPhonenum = (String) initparam.get("PhoneNum");
		sendMessage.mBusinessId = (String) initparam.get("BusinessID");
		// ProtocolCode is the only header entry supplied here; ProtocolUtils.getHeader fills in
		// the rest from the context.
		sendHeadMap.put("ProtocolCode", "0093");
		Header header = ProtocolUtils.getHeader(context, sendHeadMap);
		sendMessage.setHeader(header);
		
		try {
			String message = ProtocolUtils.getMessage(context, sendMessage);
			Request factory = RequestFactory.getInstance(context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, message);
			// factory.open performs the HTTP exchange and returns the body text; an empty body is
			// reported as 1130 with detail 1151.
			String response = factory.open();
			if (TextUtils.isEmpty(response)) {
				FileLogAdapter.writeFileIncreament("quickLogin", "QuickLoginOperate ----->openRE() : response is null");
				LogUtils.i("umlog", "response is null");
				listener.quickLoginListener(new UserMgrException(1130, "1151"), "", "");
				return map;
			}
			
			ActivateOneKeyBean responseBean = null;
			Message msg = Message.getInstance();
			// Message parses the body into a new ActivateOneKeyBean; a null result is reported as
			// 1130 with no detail code.
			responseBean = msg.getResponse(response, ActivateOneKeyBean.class);

			if (responseBean == null) {
				FileLogAdapter.writeFileIncreament("quickLogin", "QuickLoginOperate ----->openRE() : responseBean is null");
				LogUtils.i("umlog", "responseBean is null");
				listener.quickLoginListener(new UserMgrException(1130), "", "");
				return map;
			} 
			
			String rtnCode = responseBean.getRtnCode();
			if (TextUtils.isEmpty(rtnCode)) {
				FileLogAdapter.writeFileIncreament("quickLogin", "QuickLoginOperate ----->openRE() : rtnCode is null");
				LogUtils.i("umlog", "rtnCode is null");
				listener.quickLoginListener(new UserMgrException(1131, "1151"), "", "");
				return map;
			} else {

				FileLogAdapter.writeFileIncreament("quickLogin", "QuickLoginOperate ----->openRE() : rtnCode is  "+rtnCode);
				// rtnCode is parsed as an int. Codes 1150 and 1149 share the login path, 1148
				// returns the type and phone number without storing a session, and 1146 reports
				// type 3. Any other code is passed through, with 1122 rewritten to 1151.
				int result = Integer.valueOf(rtnCode).intValue();
				if (result == 1150 || result == 1149) {
					// Both mType and mUserId must be present; otherwise these codes still end with
					// 1130/1151 and the default map.
					if(!TextUtils.isEmpty(responseBean.mType) && !TextUtils.isEmpty(responseBean.mUserId)) {
						// Only types 1 and 2 store a session and send the first two broadcasts.
						// Any other non-empty type skips them but still reaches the success report
						// below.
						if ("1".equals(responseBean.mType) || "2".equals(responseBean.mType)) {
							LoginInfo loginInfo = new LoginInfo();
							loginInfo.mSession = responseBean.mSession;
							// The local user id is the phone number and the server id is mUserId.
							// The INFO_MODIFY broadcast carries both, while the login broadcast
							// uses only the server id.
							loginInfo.mUserId = responseBean.mPhonenum;
							loginInfo.mUserServerId = responseBean.mUserId;
							loginInfo.mRegisterType = "1";
							// mFirstLogin ends as 1 for type 1 and 0 for type 2.
							loginInfo.mFirstLogin = "1";
							loginInfo.mLoginTime = responseBean.mLoginTime;
							if ("2".equals(responseBean.mType)) {
								loginInfo.mFirstLogin = "0";
							}

							// The session must be saved before any other preference is written. If
							// saving fails, nothing else is touched and the call reports
							// 1130/1151.
							if(!SharedPreferencesUtils.setPreferenceLoginSession(context, loginInfo)) {
								listener.quickLoginListener(new UserMgrException(1130, "1151"), "", "");
								return map;
							}
							
							// Clears the state kept for an earlier account (bound SNS account,
							// jid, private password, bound devices, bind info and the data removed
							// by clearSinaInfo), so the new session does not inherit it.
							SharedPreferencesUtils.setIsNewUser(context, responseBean.mIsNewUser);
							SharedPreferencesUtils.setBindSnsAccount(context, "");
							SharedPreferencesUtils.setSNSJid(context, "");
							SharedPreferencesUtils.setQuickLoginType(context, responseBean.mType);
							SharedPreferencesUtils.setPrivatePassword(context, "");
							SharedPreferencesUtils.setBindDevices(context, null);
							SharedPreferencesUtils.setBindInfo(context, null);
							SharedPreferencesUtils.clearSinaInfo(context);

							UserMgrBean.BindInfo bindInfo = new UserMgrBean.BindInfo();
							bindInfo.mUserBindTel = responseBean.mPhonenum;
							bindInfo.mBindTelState = "1";
							// The phone number from the response is recorded as the bound cell
							// with state 1.
							SharedPreferencesUtils.setBindCell(context, bindInfo);

							UserMgrBean.UserData userData = new UserMgrBean.UserData();
							userData.mUserId = responseBean.mPhonenum;
							userData.mActivate = "1";
							// The new user data holds only the phone number and the activation
							// flag; addCoolAccount later reads this record back.
							SharedPreferencesUtils.setUserData(context, userData);
							// The stored private password was set to an empty string just above,
							// so this branch runs when it reads back as empty. The phone's private
							// password is then sent to the server for mUserId.
							if(TextUtils.isEmpty(SharedPreferencesUtils.getPrivatePassword(context))){
								final String phonePassword = SystemUtils.getPhonePrivatePassword(context);
								Controller.getInstance(context).modifyPrivatePassword(
										responseBean.mUserId, phonePassword, new Result(){
											@Override
											public void modifyPrivatePasswordCallback(UserMgrException exception) {
												super.modifyPrivatePasswordCallback(exception);
												// The callback runs once the server answers, and
												// only exception type 0 stores a local value. That
												// value is the MD5 of the phone password, or the MD5
												// of -1 when the phone password is empty.
												if(exception.getExceptionType() == 0){
													if(TextUtils.isEmpty(phonePassword)){
														SharedPreferencesUtils.setPrivatePassword(context, EncryptUtils.getMD5String("-1"));
													}else{
														SharedPreferencesUtils.setPrivatePassword(context, EncryptUtils.getMD5String(phonePassword));
													}
												}
											}
								});
							}
							Intent intent = new Intent("com.selrelia.android.usermgr.INFO_MODIFY");
							intent.putExtra("type", "login_resut");
							intent.putExtra("data1", responseBean.mUserId);
							intent.putExtra("data2", "");
							intent.putExtra("data3", responseBean.mPhonenum);
							intent.putExtra("data4", sendMessage.mBusinessId);

							// Both broadcasts are sent with
							// ConstantUtils.PERMISSION_ACCOUNT_BROADCAST as the permission a
							// receiver must hold.
							context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);

							// The second broadcast carries the server user id and the session just
							// stored.
							intent = new Intent("com.selrelia.android.usermgr.login");
							intent.putExtra("data1", loginInfo.mUserServerId);
							intent.putExtra("data2", loginInfo.mSession);

							context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
						
						}

						if (listener != null) {
							// The listener hears success before the account is registered and
							// before the notification broadcast below is sent.
							listener.quickLoginListener(new UserMgrException(0, rtnCode), responseBean.mType, "");
						}
						// On this path keys 0 and 3 become 0 and key 2 holds the type; key 1 is
						// not set.
						map.put("0", "0");
						map.put("2", responseBean.mType);
						map.put("3","0");
						addCoolAccount(context, SharedPreferencesUtils.getLoginInfo(context).mPassword);
						// 广播通知已登录
						Intent intent = new Intent("org.coolpadpn.client.INFO_NOTIFICATION_EX");
						intent.putExtra("USERNAME", responseBean.mUserId);
						intent.putExtra("SESSION_ID", responseBean.mSession);
						context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
					}else{
						listener.quickLoginListener(new UserMgrException(1130, "1151"), "", "");
						return map;
					}
				} else if (result == 1148) {
					// 1148 stores only the quick-login type and returns the phone number to the
					// listener and to map key 1; no session is saved.
					if (TextUtils.isEmpty(responseBean.mType)) {
						listener.quickLoginListener(new UserMgrException(1130, "1151"), "", "");
					} else {
						listener.quickLoginListener(new UserMgrException(0, rtnCode), responseBean.mType, responseBean.mPhonenum);
						SharedPreferencesUtils.setQuickLoginType(context, responseBean.mType);
						map.put("0", "0");
						map.put("1", responseBean.mPhonenum);
						map.put("2", responseBean.mType);
						map.put("3","0");
					}
				} else if(result == 1146){
					// 1146 is reported with the fixed type 3, which also goes into map key 2,
					// while keys 0 and 3 hold 1146.
					listener.quickLoginListener(new UserMgrException(result, rtnCode), "3", "");
					map.put("0", String.valueOf(result));
					map.put("2", "3");
					map.put("3",String.valueOf(result));
				} else{
					// For example, rtnCode 1122 reaches the listener as 1151/1151 and sets map
					// keys 0 and 3 to 1151.
					if(result == 1122){
						rtnCode ="1151";
						result = 1151;
					}
					listener.quickLoginListener(new UserMgrException(result, rtnCode), "", "");
					map.put("0", String.valueOf(result));
					map.put("3",String.valueOf(result));
				}
			}
		} catch (UserMgrException e) {
			// A UserMgrException from building, sending or parsing goes to the listener unchanged,
			// and the map keeps its initial values.
			listener.quickLoginListener(e, "", "");
		} catch (NullPointerException e) {
			// Any NullPointerException inside the try block is reported as 1131/1151, and the map
			// is returned as it stands.
			listener.quickLoginListener(new UserMgrException(1131, "1151"), "", "");
		}
		
		return map;
	}


	/**
	 * This is the platform path, used when neither vendor class loads or both vendor calls fail;
	 * the platform call returns null when no serial is available.
	 */
	private String getNativeSimSerialNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}
	
	/**
	 * 获取当前SIM的serialnumber，兼容双卡接口
	 * @return
	 */
	private String getSimSerialNumber(Context context){
		// It first checks which vendor class can be loaded. If CPTelephonyManager is absent and
		// TelephonyManagerEx also fails to load, or if loading fails with any other Throwable, it
		// returns the platform serial at once.
		String simSerialNum = "";
		try {
			// CPTelephonyManager 双卡接口
			Class.forName(CPTelephonyManager.class.getName());
		} catch (ClassNotFoundException e) {
			try {
				// MediaTek 双卡接口
				Class.forName(TelephonyManagerEx.class.getName());
			} catch (Throwable e2) {
				// 原生系统
				return getNativeSimSerialNumber(context);
			}
		} catch (Throwable e) {
			// 原生系统
			return getNativeSimSerialNumber(context);
		}
		
		// phoneId is 1 or 2. CPTelephonyManager takes it as is, while TelephonyManagerEx is
		// indexed from zero, so slot 2 is read as index 1.
		int phoneId = getPhoneId();
		// If the CPTelephonyManager call throws an Exception, TelephonyManagerEx is tried, and any
		// failure there falls back to the platform serial. A non-Exception Throwable from the
		// first call is caught by the outer handler and leaves the serial empty.
		try {
			// CPTelephonyManager 双卡接口
			simSerialNum = CPTelephonyManager.getDefault().getDualSimSerialNumber(phoneId);
		} catch (Exception e2) {
			try {
				// MediaTek 双卡接口
				simSerialNum = TelephonyManagerEx.getDefault().getSimSerialNumber(phoneId-1);
			} catch (NoSuchMethodError e) {
				// 原生系统
				return getNativeSimSerialNumber(context);
			} catch (NoClassDefFoundError e1) {
				// 原生系统
				return getNativeSimSerialNumber(context);
			} catch (Throwable e3) {
				// 原生系统
				return getNativeSimSerialNumber(context);
			}
		} catch (Throwable e) {
		}
		// Only values from the vendor paths are turned into an empty string when null; the
		// platform path returns its value directly.
		if (simSerialNum == null) {
			simSerialNum = "";
		}
		return simSerialNum;
	}
	/**
	 * 获取phoneId 兼容多情况
	 * 
	 * @return 1 or 2
	 */
	private int getPhoneId() {
		// Defaults to 1, and the class probing below returns 1 when no vendor class loads.
		int phoneId = 1;
		try {
			// CPTelephonyManager 双卡接口
			Class.forName(CPTelephonyManager.class.getName());
		} catch (ClassNotFoundException e) {
			try {
				// MediaTek 双卡接口
				Class.forName(TelephonyManagerEx.class.getName());
			} catch (Throwable e2) {
				return 1;
			}
		} catch (Throwable e) {
			return phoneId;
		}

		try {
			// CPTelephonyManager reports the preferred slot directly. If that call fails, the
			// device id at TelephonyManagerEx index 0 is read, and a null id means slot 2.
			phoneId = CPTelephonyManager.getPreferredPhoneId();
		} catch (NoSuchMethodError e) {
			try {
				// 第一张卡取不到值时，当成另一个卡槽
				if (TelephonyManagerEx.getDefault().getDeviceId(0) == null)
					return 2;
			} catch (Throwable e1) {
			}
		} catch (NoClassDefFoundError e) {
			try {
				// 第一张卡取不到值时，当成另一个卡槽
				if (TelephonyManagerEx.getDefault().getDeviceId(0) == null)
					return 2;
			} catch (Throwable e2) {
			}
		} catch (Exception e) {
			try {
				// 第一张卡取不到值时，当成另一个卡槽
				if (TelephonyManagerEx.getDefault().getDeviceId(0) == null)
					return 2;
			} catch (Throwable e2) {
			}
		} catch (Throwable e) {
		}

		// 超出 1~2 的值按 1 处理
		if (phoneId < 1 || phoneId > 2) {
			// For example, a preferred id of 0 or 3 becomes 1.
			phoneId = 1;
		}
		return phoneId;
	}
}
