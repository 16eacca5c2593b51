/*
 * Serves as the single entry point for the cloud user account. A process-wide singleton reads the
 * logged-in user's data either from local preferences or from a content provider, and keeps a few
 * local switches and flags in preferences. Most network operations go to the Controller singleton
 * together with the caller's callback. Callers must use getUserMgr first, because it stores the
 * application context in a static field that most methods read. isCYUserExisted overwrites that
 * same static field with whatever context it is given. Local lookups return maps keyed by short
 * names such as serverid and session; network results arrive only through UserMgrCallback.
 */
package com.selrelia.android.usermgr.jar;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.usermgr.account.UserAccountMgrImpl;
import com.selrelia.android.usermgr.bean.LoginByUidAndSesIdBean;
import com.selrelia.android.usermgr.bean.LoginReqBean;
import com.selrelia.android.usermgr.bean.ModPasswordReqBean;
import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
import com.selrelia.android.usermgr.bean.UpdateUserInfoBean;
import com.selrelia.android.usermgr.bean.User;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IReadyUserItem;
import com.selrelia.android.usermgr.client.bean.IUserFiendsInfos;
import com.selrelia.android.usermgr.client.bean.IUserInfo;
import com.selrelia.android.usermgr.client.bean.IUserSetItem;
import com.selrelia.android.usermgr.controller.Controller;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.SimNumberInfo;
import com.selrelia.android.usermgr.utils.UserMgrSpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 云服务用户对外统一接口类
 */
public class UserMgr implements IUserMgr {
	/**
	 * Shared instance handed out by getUserMgr. The public constructor can still create other
	 * instances, but because mContext is static they all see the same context.
	 */
	private static final IUserMgr USERMGR = new UserMgr();

	/**
	 * Turns the HTML entity &amp; back into a plain ampersand in a single pass, so "A&amp;B"
	 * becomes "A&B" and "A&amp;amp;B" becomes "A&amp;B". Null or empty input gives null rather
	 * than an empty string.
	 */
	private String changeStringToRight(String name){
		if (TextUtils.isEmpty(name))
			return null;
		if(name.indexOf("&amp;")>-1){
			name = name.replaceAll("&amp;", "&");
		}
		return name;
	}
	/**
	 * Context shared by every instance. It is set by getUserMgr and also replaced by
	 * isCYUserExisted. While it is still null, getUserInfoPro returns null without querying.
	 */
	private static Context mContext;
	/**
	 * Login record cached by isCYUserExisted only when the stored session is complete.
	 * getExistUserID and LoginByCyAccount read it. This class never resets it to null; only a
	 * later successful isCYUserExisted replaces it.
	 */
	private LoginInfo mLoginInfo = null;

	/**
	 * Both URIs are read with ContentResolver.getType, and the returned strings are used as the
	 * stored account name and password (by loginCYBack and isCYLoginForThird), not as MIME types.
	 */
	private final String IS_COOLYUN_NAME = "content://com.android.zalrelor.data.read/name";
	private final String IS_COOLYUN_PASSWORD = "content://com.android.zalrelor.data.read/password";

	public UserMgr() {

	}

	/**
	 * Each call replaces the static context with the application context of the one passed, and
	 * the same singleton is returned whichever context is given.
	 */
	public static IUserMgr getUserMgr(Context context) {
		mContext = context.getApplicationContext();
		return USERMGR;
	}

	/**
	 * The string is stored as the registration type as given; nothing here checks its value.
	 */
	public void setUserMgrDownLoadType(String mDownLoadType) {
		SharedPreferencesUtils.setUserMgrRegType(mContext, mDownLoadType);
	}

	/**
	 * 获取当前已经登录的用户信息
	 * 
	 * @return
	 */
	private HashMap<String, String> getUserInfo1() {
		// Decides "logged in" from the preference session alone: without both a session and a
		// server id it returns null, which is exactly what isCYLogin tests.
		LoginInfo loginInfo = SharedPreferencesUtils.getPreferenceLoginSession(mContext);
		if (loginInfo == null || TextUtils.isEmpty(loginInfo.mSession) || TextUtils.isEmpty(loginInfo.mUserServerId)) {
			return null;
		}
		// Missing profile data is replaced by an empty UserData so the map is still built and
		// still carries the session keys.
		UserMgrBean.UserData daoUser = SharedPreferencesUtils.getUserData(mContext);
		if (daoUser == null) {
			daoUser = new UserMgrBean.UserData();
		}

		HashMap<String, String> userInfo = null;
		try {
			// Binding info gets the same empty fallback. Any exception while building turns the
			// whole result into null, so a failure looks the same as having no session.
			UserMgrBean.BindInfo bindInfo = SharedPreferencesUtils.getBindInfo(mContext);
			if (bindInfo == null) {
				bindInfo = new UserMgrBean.BindInfo();
			}
			userInfo = new HashMap<String, String>();
			// Only the name passes through changeStringToRight, so &amp; is unescaped here and an
			// empty stored name becomes null.
			userInfo.put("name",  changeStringToRight(daoUser.mName));
			userInfo.put("cynickname", daoUser.mNickName);
			userInfo.put("age", daoUser.mAge);
			userInfo.put("sex", daoUser.mSex);
			userInfo.put("mobile", daoUser.mMobileNumber);
			userInfo.put("email", daoUser.mEmail);
			userInfo.put("birthday", daoUser.mBirthday);
			userInfo.put("address", daoUser.mAddress);
			userInfo.put("postcode", daoUser.mPostCode);
			userInfo.put("city", daoUser.mCity);
			userInfo.put("hobby", daoUser.mHobby);
			userInfo.put("mood", daoUser.mHeart);
			userInfo.put("userid", daoUser.mUserId);
			// serverid, password, session, firstlogin, remaintime, registerType and logintime come
			// from the session record; the other keys come from profile or binding data.
			userInfo.put("serverid", loginInfo.mUserServerId);
			userInfo.put("activity", daoUser.mActivate);
			userInfo.put("company", daoUser.mCompany);
			userInfo.put("school", daoUser.mSchool);
			userInfo.put("password", loginInfo.mPassword);
			userInfo.put("session", loginInfo.mSession);
			userInfo.put("firstlogin", loginInfo.mFirstLogin);
			userInfo.put("remaintime", loginInfo.mRemainTime);
			userInfo.put("bindEmail", bindInfo.mUserBindEmail);
			userInfo.put("bindTel", bindInfo.mUserBindTel);
			userInfo.put("bindEmailState", bindInfo.mBindEmailState);
			userInfo.put("bindTelState", bindInfo.mBindTelState);
			userInfo.put("registerType", loginInfo.mRegisterType);
			userInfo.put("logintime", loginInfo.mLoginTime);
			userInfo.put("iconurl", daoUser.mIconUrl);
			userInfo.put("voiceurl", daoUser.mVoiceUrl);
			// 企业用户信息
			userInfo.put("bindCompany", bindInfo.mUserBindCompany);
			userInfo.put("bindCompanyState", bindInfo.mBindCompanyState);
			userInfo.put("companyId", daoUser.mCompanyId);
			userInfo.put("companyName", daoUser.mCompanyName);
			userInfo.put("department", daoUser.mDepartment);
			userInfo.put("jobNum", daoUser.mJobNum);
			userInfo.put("realName", daoUser.mRealName);
			
		} catch (Exception e) {
			userInfo = null;
		}
		return userInfo;
	}


	
	/**
	 * Uses the backup login record, not the main session, to ask INetUserMgrImpl for fresh user
	 * info with the stored server id and session, passing no callback. It returns that call's
	 * boolean, or false when the backup lacks either value. getUserInfoEx uses the boolean to
	 * decide whether to read the provider again.
	 */
	private boolean getInfoByIdAndSession()
	{
		 LoginInfo userMgrBack = UserMgrSpUtils.getUserMgrBak(mContext);
		 boolean reIs = false;
		 if (userMgrBack!=null&&!TextUtils.isEmpty(userMgrBack.mUserServerId)&&!TextUtils.isEmpty(userMgrBack.mSession))
		{
			LoginByUidAndSesIdBean serInfo = new LoginByUidAndSesIdBean();
			serInfo.mUserId = userMgrBack.mUserServerId;
			serInfo.mSession = userMgrBack.mSession;
			reIs = INetUserMgrImpl.getInstance(mContext).getInfoByUidAndSession(serInfo, null);
		}
		 return reIs;
	}
	
	/**
	 * 设置手机IMEI串号
	 * 
	 * @param imei
	 */
	public void setPhoneImei(String imei) {
		// A null IMEI is ignored so the stored value is kept. The value goes to the extend1
		// preference slot; getPhoneImei does not read that slot but queries a content provider
		// instead.
		if (imei != null) {
			SharedPreferencesUtils.setExtend1(mContext, imei);
		}
	}
	/**
	 * Reads col_imei from the first row of the user provider. It returns an empty string when
	 * there is no cursor, no row, or an exception, and it closes the cursor in finally whenever
	 * one was returned.
	 */
	public String getPhoneImei() {
		ContentResolver cr = mContext.getContentResolver();
		String phoneImsi = "";
		Uri uri = Uri.parse("content://com.selrelia.android.cy.usermgr.provider/user/imei");
		Cursor cursor = null;
		try {
			cursor = cr.query(uri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				phoneImsi = cursor.getString(cursor.getColumnIndex("col_imei"));
			}
			
		} catch (Exception e) {
		}finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		
		return phoneImsi;
	}

	/**
	 * 获取当前快捷登录开关默认为：true
	 * 
	 * @return true 打开快捷登录，false 关闭快捷登录
	 */
	public boolean getQuickLoginResult() {
		String strResult = SharedPreferencesUtils.getQuickLoginResult(mContext);
		// An empty value means the switch was never set, so quick login defaults to on. Only an
		// unset value or the exact string "1" gives true; "0" or anything else gives false.
		if (TextUtils.isEmpty(strResult) || strResult.equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * 设置快捷登录开关： true 打开，false关闭
	 * 
	 * @param res
	 */
	public void setQuickLoginResult(boolean res) {
		// The switch is stored as "1" or "0", which lets getQuickLoginResult tell an explicit off
		// apart from an unset value.
		if (res) {
			SharedPreferencesUtils.setQuickLoginResult(mContext, "1");
		} else {
			SharedPreferencesUtils.setQuickLoginResult(mContext, "0");
		}
	}

	/**
	 * 获取手机sim卡有沒有变化
	 * 
	 * @return true 有变化，false 没有变化
	 */
	public boolean isPhoneSimChanged() {
		// Only the exact string "1" counts as changed; a missing record, an empty flag or any
		// other text gives false. The raw flag is logged under the SimState tag before the check.
		SimNumberInfo simNumberInfo = SharedPreferencesUtils.getPhoneSimNumber(mContext);
		String data = null;
		if (simNumberInfo != null) {
			data = simNumberInfo.isSimCardChanged;
		}
		Log.d("SimState", "isPhoneSimChanged: data = " + data);
		if (TextUtils.isEmpty(data) || !"1".equals(data) ) {
			return false;
		} else {
			return true;
		}	
	}
	
	/**
	 * Replaces the stored SIM record with a fresh SimNumberInfo whose changed flag is "0", using
	 * the passed context rather than the static one. After this call isPhoneSimChanged returns
	 * false.
	 */
	public void restPhoneSimStatus(Context context) {
		SimNumberInfo simNumberInfo = new SimNumberInfo();
		simNumberInfo.isSimCardChanged = "0";
		SharedPreferencesUtils.setPhoneSimNumber(context ,simNumberInfo);
	}

	/**
	 * 设置简单登录的类型
	 * 
	 * @param type
	 */
	public void setQucikLoginType(String type) {
		// The type is an opaque string: getQuickLoginType returns whatever was last saved here, or
		// whatever the preference helper gives when nothing was saved.
		SharedPreferencesUtils.setQuickLoginType(mContext, type);
	}

	/**
	 * 获取本地保存的简单登录类型
	 * 
	 * @return
	 */
	public String getQuickLoginType() {
		return SharedPreferencesUtils.getQuickLoginType(mContext);
	}

	/**
	 * 获取登陆信息
	 */
	public HashMap<String, String> getUserInfo() {
		// Reads from the content provider, not from preferences. getUserInfoFromPrefrence gives
		// the preference-backed map instead, which lacks the isnewversion and iconurlbig keys.
		return getUserInfoPro();
	}

	
	/**
	 * 获取登陆信息，缺少serverid或session时先按UID和SESSION刷新一次
	 */
	public HashMap<String, String> getUserInfoEx() {
		 HashMap<String,String> userInfo = getUserInfoPro();
		 // The provider map is returned straight away only when both serverid and session are
		 // non-empty. Otherwise one refresh is tried, and the provider is read again only if the
		 // refresh reports success. On failure the first result comes back, and it may be null or
		 // missing those keys.
		 if (userInfo!=null&&(!TextUtils.isEmpty(userInfo.get("serverid"))&&!TextUtils.isEmpty(userInfo.get("session")))) 
		 {
			 return userInfo;
		 }else {
			 if (getInfoByIdAndSession())
			{
				 return getUserInfoPro();
			}else {
				return userInfo;
			}
		}
	}
	
	private HashMap<String, String> getUserInfoPro() {

		// The provider is queried with no projection or selection, and only the first row is used.
		// If reading any column throws, the exception is swallowed and the map keeps only the keys
		// put before the failure, while an empty cursor leaves the result null.
		final String loginInfoUri = "content://com.selrelia.android.cy.usermgr.provider/user/userinfo";
		Uri uri = Uri.parse(loginInfoUri);
		ContentResolver cr = null;
		Cursor cursor = null;
		HashMap<String, String> data = null;

		// When no context is set yet, no query is made and null is returned.
		if (mContext != null) {

			cr = mContext.getContentResolver();
			try {
				cursor = cr.query(uri, null, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						data = new HashMap<String, String>();
						data.put("name", cursor.getString(cursor.getColumnIndex("col_name")));
						data.put("cynickname", cursor.getString(cursor.getColumnIndex("col_nickName")));
						data.put("userid", cursor.getString(cursor.getColumnIndex("col_userId")));
						data.put("serverid", cursor.getString(cursor.getColumnIndex("col_serverId")));
						data.put("session", cursor.getString(cursor.getColumnIndex("col_session")));

						data.put("iconurl", cursor.getString(cursor.getColumnIndex("col_headUrl")));
						data.put("age", cursor.getString(cursor.getColumnIndex("col_age")));
						data.put("sex", cursor.getString(cursor.getColumnIndex("col_sex")));
						data.put("mobile", cursor.getString(cursor.getColumnIndex("col_mobile")));
						data.put("email", cursor.getString(cursor.getColumnIndex("col_email")));
						data.put("birthday", cursor.getString(cursor.getColumnIndex("col_birthday")));
						data.put("address", cursor.getString(cursor.getColumnIndex("col_address")));
						data.put("postcode", cursor.getString(cursor.getColumnIndex("col_postcode")));
						data.put("city", cursor.getString(cursor.getColumnIndex("col_city")));
						data.put("hobby", cursor.getString(cursor.getColumnIndex("col_hobby")));
						data.put("mood", cursor.getString(cursor.getColumnIndex("col_mood")));
						data.put("activity", cursor.getString(cursor.getColumnIndex("col_activity")));
						data.put("company", cursor.getString(cursor.getColumnIndex("col_company")));
						data.put("school", cursor.getString(cursor.getColumnIndex("col_school")));
						data.put("password", cursor.getString(cursor.getColumnIndex("col_password")));

						data.put("firstlogin", cursor.getString(cursor.getColumnIndex("col_firstlogin")));
						data.put("remaintime", cursor.getString(cursor.getColumnIndex("col_remaintime")));
						data.put("bindEmail", cursor.getString(cursor.getColumnIndex("col_bindEmail")));
						data.put("bindTel", cursor.getString(cursor.getColumnIndex("col_bindTel")));
						data.put("bindEmailState", cursor.getString(cursor.getColumnIndex("col_bindEmailState")));
						data.put("bindTelState", cursor.getString(cursor.getColumnIndex("col_bindTelState")));
						data.put("registerType", cursor.getString(cursor.getColumnIndex("col_registerType")));
						data.put("logintime", cursor.getString(cursor.getColumnIndex("col_logintime")));
						// isnewversion is read from col_isnewuser and exists only in this
						// provider-backed map.
						data.put("isnewversion", cursor.getString(cursor.getColumnIndex("col_isnewuser")));
						data.put("voiceurl", cursor.getString(cursor.getColumnIndex("col_voiceUrl")));
						// iconurlbig reads the same col_headUrl column as iconurl, so both keys
						// always hold the same value.
						data.put("iconurlbig", cursor.getString(cursor.getColumnIndex("col_headUrl")));

						// 企业信息添加
						data.put("bindCompany", cursor.getString(cursor.getColumnIndex("col_bindCompany")));
						data.put("bindCompanyState",
								cursor.getString(cursor.getColumnIndex("col_bindCompanyState")));
						data.put("companyId", cursor.getString(cursor.getColumnIndex("col_companyId")));
						data.put("companyName", cursor.getString(cursor.getColumnIndex("col_companyName")));
						data.put("department", cursor.getString(cursor.getColumnIndex("col_department")));
						data.put("jobNum", cursor.getString(cursor.getColumnIndex("col_jobNum")));

						data.put("realName", cursor.getString(cursor.getColumnIndex("col_realName")));
					}
				}
			} catch (Exception e) {

			}finally {
				// The cursor is closed in finally so it is released on success, on an empty result
				// and after a swallowed exception.
				if (cursor!=null) {
					cursor.close();
				}
			}
		}
		return data;
	}
	
	/**修改昵称，删除换行，回车，tab符。
	 * @param str 原始昵称
	 * @return 删除后的昵称
	 */
	public static String deleteSpecialChar(String str) {
		// Null or empty input gives an empty string, not null. Newlines, tabs and carriage returns
		// are removed anywhere, then trim strips the ends, so "\tAb c\r\n " becomes "Ab c" while
		// the inner space is kept.
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		String outPut = str;
		outPut = outPut.replace("\n", "");
		outPut = outPut.replace("\t", "");
		outPut = outPut.replace("\r", "");
		outPut = outPut.trim();
		return outPut;
	}

	/**
	 * 判断是否是云服务用户
	 * 
	 * @return
	 */
	public boolean isCYUserExisted(Context mContext) {
		// Replaces the static context shared by all callers with the one passed in, so every later
		// call uses it.
		this.mContext = mContext;
		/*
		 * 1.判断是否有用户登陆信息存在 2.云服务用户是否存在，存在则取出用户信息
		 */
		LoginInfo loginInfo = SharedPreferencesUtils.getLoginInfo(mContext);
		// A user counts as present only with both a server id and a session. The nickname then
		// comes from profile data, or falls back to the user id when no profile is stored, and the
		// record is cached in mLoginInfo.
		boolean existed = false;
		String facePath = "";
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.mUserServerId) && !TextUtils.isEmpty(loginInfo.mSession)) {
			existed = true;
			UserMgrBean.UserData daoUser = SharedPreferencesUtils.getUserData(this.mContext);
			if (daoUser != null) {
				loginInfo.mNickName = daoUser.mNickName;
				facePath = daoUser.mIconUrl;
			} else {
				loginInfo.mNickName = loginInfo.mUserId;
			}
			this.mLoginInfo = loginInfo;
		}
		// The account-manager lookup settles the result. If an account already exists, the answer
		// is true even with no stored session. If none exists, one is added from the stored login
		// when existed is true. Example: session present and no account gives addCYAccount then
		// true; no session and no account gives false.
		if (UserAccountMgrImpl.getAccountMgr().getKYAccount(mContext) == null) {
			if (existed) {
				UserAccountMgrImpl.getAccountMgr().addCYAccount(mContext, loginInfo.mUserServerId, loginInfo.mUserId,
						loginInfo.mPassword, loginInfo.mNickName, loginInfo.mSession, facePath);
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 获取登录者的server id
	 * 
	 * @param context
	 * @return
	 */
	public String getExistUserID(Context context) {
		// The cached login is used first. Otherwise isCYUserExisted runs, which refreshes the
		// cache but can return true only because an account exists while mLoginInfo stays null; in
		// that case null is returned.
		String id = null;
		if (mLoginInfo != null && !TextUtils.isEmpty(mLoginInfo.mUserServerId)) {
			id = mLoginInfo.mUserServerId;
		} else if (isCYUserExisted(context)) {
			if (mLoginInfo != null) {
				id = mLoginInfo.mUserServerId;
			}
		}
		return id;
	}

	/**
	 * 判断云服务用户是否已经登陆
	 * 
	 * @return
	 */
	public boolean isCYLogin() {
		// Logged in here means a complete session in preferences. The content provider and the
		// account manager are not consulted.
		return getUserInfo1() != null;
	}

	/**
	 * 判断新浪微博账号用户是否登陆
	 * 
	 * @return
	 */
	public boolean isSinaAccoutLogin() {
		// Both the token and the token secret must be non-empty; if either one is missing the
		// result is false.
		String sinaToken = SharedPreferencesUtils.getSinaToken(mContext);
		String sinaTokenSecret = SharedPreferencesUtils.getSinaTokenSecret(mContext);
		if (TextUtils.isEmpty(sinaToken) || TextUtils.isEmpty(sinaTokenSecret))
			return false;
		return true;
	}

	/**
	 * 设置服务器环境类型，0~3 对应不同的服务地址
	 * 
	 * @param userMgrType
	 */
	public void setUserMgrType(int userMgrType) {
		// Values 0 to 3 each select one fixed set of service, socket and head addresses. Any other
		// value falls through the switch and stores empty strings for all three, because the
		// locals start empty. All three preferences are overwritten on every call.
		String url = "";
		String socketurl = "";
		String headurl = "";
		switch (userMgrType) {
		case 0:
			url = "http://192.168.28.21:8080/UserManage/usermgrnewprofilter/";
			socketurl = "www.test-server.example";
			headurl = "192.168.28.210";
			break;
		case 1:
			url = "http://203.0.113.10/UserManage/usermgrnewprofilter/";
			socketurl = "203.0.113.10";
			headurl = "file.test-server.example";
			break;
		case 2:
			url = "http://www.user-service.example/UserManage/usermgrnewprofilter/";
			socketurl = "reg.user-service.example";
			headurl = "file.user-service.example";
			break;
		case 3:
			url = "http://192.168.27.82:8080/UserManage/usermgrnewprofilter/";
			socketurl = "www.test-server.example";
			headurl = "192.168.28.210";
			break;
		}
		SharedPreferencesUtils.setURL(mContext, url);
		SharedPreferencesUtils.setSocketURL(mContext, socketurl);
		SharedPreferencesUtils.setHeadURL(mContext, headurl);
	}

	/******************** 获取网络用户信息 ***********************************/
	/**
	 * 从网络获取用户信息
	 * 
	 * @param businessId
	 * @param mCallback
	 */
	public void getUserNetInfo(String businessId, UserMgrCallback mCallback) {
		// This method and most below pass their arguments to the Controller singleton obtained
		// from the shared context. Any result reaches the caller only through the callback, since
		// these methods return nothing.
		Controller.getInstance(mContext).getUserInfoForJar(businessId, mCallback);
	}

	/**
	 * 用户登录
	 * 
	 * @param mUserId
	 * @param mPassword
	 * @param mBusinessID
	 * @param mCallback
	 */
	public void Login(String mUserId, String mPassword, String mBusinessID, UserMgrCallback mCallback) {
		// Login and kyhLogin make the identical Controller call, so the two are interchangeable
		// for account and password login.
		Controller.getInstance(mContext).kyhLogin(mUserId, mPassword, mBusinessID, mCallback);
	}

	/**
	 * 企业用户登录
	 * 
	 * @param mUserId
	 * @param mPassword
	 * @param mBusinessID
	 * @param mCallback
	 */
	public void companyLogin(String mUserId, String mPassword, String mBusinessID, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).companyLogin(mUserId, mPassword, mBusinessID, mCallback);
	}

	/**
	 * 用户注册
	 * 
	 * @param mUserId
	 * @param mPassword
	 * @param mBusinessID
	 * @param mCallback
	 */
	public void registerUser(String mUserId, String mPassword, String mBusinessID, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).regesterUserForJar(mUserId, mPassword, mBusinessID, mCallback);
	}

	/**
	 * 验证用户是否在kyh注册过
	 * 
	 * @param mUserId
	 * @param mCallback
	 */
	public void checkUserAccount(String mUserId, UserMgrCallback mCallback) {
		// An empty id returns silently, so the callback is never called for it.
		if (TextUtils.isEmpty(mUserId))
			return;
		Controller.getInstance(mContext).validateUser(mUserId, mCallback);
	}
	
	/**
	 * 批量验证用户是否注册
	 * 
	 * @param mIdList
	 * @param mCallback
	 */
	public void checkUserAccount(ArrayList<String> mIdList, UserMgrCallback mCallback) {
		// A null or empty list is ignored in the same way and the callback is not called;
		// otherwise the whole list goes to validateUsers.
		if (mIdList == null || mIdList.size() <= 0)
			return;
		Controller.getInstance(mContext).validateUsers(mIdList, mCallback);
	}

	/**
	 * 验证输入密码是否正确
	 * 
	 * @param mPassword
	 * @param mCallback
	 */
	public void checkPassword(String mPassword, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).checkPassword(mPassword, mCallback);
	}

	/**
	 * 忘记密码
	 * 
	 * @param mUserId
	 * @param mEmail
	 * @param mBusinessID
	 * @param mCallback
	 */
	public void getUserPassword(String mUserId, String mEmail, String mBusinessID, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getForgotPasswordLinkForJar(mUserId, mEmail, mBusinessID, mCallback);
	}
	
	public void getLoginInspectCode(String mPhoneNum, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getLoginInspectCode(mPhoneNum, mCallback);
	}
	
	public void loginByInspectCode(String mPhoneNum, String mPassword, String mBusinessID, String mLoginID, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).loginByInspectCode(mPhoneNum, mPassword, mBusinessID, mLoginID, mCallback);
	}
	
	public void quickLogin(String mPhoneNum,UserMgrCallback mCallback) {
		Controller.getInstance(mContext).quickLogin(mPhoneNum,  mCallback);
	}
	
	/**
	 * The registration code and map string go to quickLoginNext unchanged, together with the
	 * callback.
	 */
	public void quickLoginByPhone(final String mRegcode, final String mMapString, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).quickLoginNext(mRegcode, mMapString,mCallback);
	}

	public void stropOrActiveDevice(String mOwnUserId, String mDeviceID, String mBusinessID, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).stopOrActiveDeviceForJar(mOwnUserId, mDeviceID, mBusinessID, mCallback);
	}

	/**
	 * 获取短信通道号码
	 * 
	 * @param mCallback
	 */
	public String getSmsChannelNum(UserMgrCallback mCallback) {

		// Without a callback, the stored channel number is returned, or the built-in default when
		// none is stored. With a callback, the Controller request starts and the value stored at
		// that moment is returned; the default is not applied on this path, so the result can be
		// empty.
		String smsChannelNumber = "10690000000000";
		if (null == mCallback) {
			smsChannelNumber = SharedPreferencesUtils.getSmsChannleAddress(mContext);
			if (TextUtils.isEmpty(smsChannelNumber)) {
				smsChannelNumber = "10690000000000";
			}
		} else {
			Controller.getInstance(mContext).getSmsChannelNum(mCallback);
			smsChannelNumber = SharedPreferencesUtils.getSmsChannleAddress(mContext);
		}

		return smsChannelNumber;
	}

	/**
	 * 获取所有设备
	 * 
	 * @param mUserId
	 * @param mCallback
	 */
	public void getDeviceList(String mUserId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getDevicesForJar(mUserId, mCallback);
	}

	/**
	 * 异网注册手机号获取验证码
	 * 
	 * @param mPhoneNO
	 *            手机号
	 * @param mLang
	 *            语言
	 * @param mCallback
	 */
	public void conCellCode(String mPhoneNO, String mLang, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).conCellCodeForJar(mPhoneNO, mLang, mCallback);
	}

	/**
	 * 注册手机号
	 * 
	 * @param mPhoneNumber
	 *            手机号
	 * @param mValidaterCode
	 *            6位验证码
	 * @param mCallback
	 */
	public void registerCell(String mPhoneNumber, String mValidaterCode, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).registerCell(mPhoneNumber, mValidaterCode, mCallback);
	}

	/**
	 * 根据UID和SESSION获取用户信息
	 * 
	 * @param mCallback
	 */
	public void getInfoByUIDAndSession(UserMgrCallback mCallback) {
		// Uses the backup login record, like getInfoByIdAndSession, but reports through the
		// callback. When the backup lacks a server id or a session, nothing is sent and the
		// callback is never called.
		LoginInfo loginInfo = UserMgrSpUtils.getUserMgrBak(mContext);
		if (null != loginInfo && !TextUtils.isEmpty(loginInfo.mUserServerId) && !TextUtils.isEmpty(loginInfo.mSession)) {
			Controller.getInstance(mContext).getInfoByUIDAndSession(loginInfo.mUserServerId, loginInfo.mSession,mCallback);
		}
	}

	/**
	 * 使用云服务提供的帐号和密码登陆
	 * 
	 * @param businessId
	 * @param mCallback
	 */
	public void loginCYBack(String businessId, UserMgrCallback mCallback) {
		// The name and password come from getType on the two provider URIs. If either is empty,
		// code "1151" goes to actionKyhLogin at once, so the callback must not be null. Otherwise
		// the values go to kyhLoginByMd5Pwd, the same call kyhLoginMd5Pwd makes.
		ContentResolver cr = mContext.getContentResolver();
		String name = cr.getType(Uri.parse(IS_COOLYUN_NAME));
		String password = cr.getType(Uri.parse(IS_COOLYUN_PASSWORD));
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			mCallback.actionKyhLogin("1151");
			return;
		}
		Controller.getInstance(mContext).kyhLoginByMd5Pwd(name, password, businessId, mCallback);
	}

	/**
	 * 根据UID和SESSION登陆
	 * 
	 * @param uid
	 * @param sessionID
	 * @param businessId
	 * @param mCallback
	 */
	public void loginByUIDAndSession(String uid, String sessionID, String businessId, UserMgrCallback mCallback) {
		// The Controller call takes the business id first, ahead of uid and session, unlike this
		// method's parameter order.
		Controller.getInstance(mContext).loginByUIDAndSession(businessId, uid, sessionID, mCallback);
	}

	/**
	 * 添加标签
	 * 
	 * @param mFromUserId
	 * @param mToUserId
	 * @param mLabel
	 * @param mCallback
	 */
	public void addUserLabel(String mFromUserId, String mToUserId, ArrayList<String> mLabel, UserMgrCallback mCallback) {
		// Both ids and the label list must be non-null (an empty list still passes); otherwise
		// nothing is sent and the callback stays silent. Adding and deleting share alertUserLables
		// and differ only in the operation flag: "0" here and "1" in deleteUserLabel.
		if (TextUtils.isEmpty(mFromUserId) || TextUtils.isEmpty(mToUserId) || mLabel == null)
			return;
		Controller.getInstance(mContext).alertUserLables(mFromUserId, mToUserId, "0", mLabel, mCallback);
	}

	/**
	 * 删除标签
	 * 
	 * @param mFromUserId
	 * @param mToUserId
	 * @param mLabel
	 * @param mCallback
	 */
	public void deleteUserLabel(String mFromUserId, String mToUserId, ArrayList<String> mLabel, UserMgrCallback mCallback) {
		if (TextUtils.isEmpty(mFromUserId) || TextUtils.isEmpty(mToUserId) || mLabel == null)
			return;
		Controller.getInstance(mContext).alertUserLables(mFromUserId, mToUserId, "1", mLabel, mCallback);
	}

	/**
	 * 获取标签
	 * 
	 * @param mFromUserId
	 * @param mToUserId
	 * @param mCallback
	 */
	public void getUserLabels(String mFromUserId, String mToUserId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getUserLabels(mFromUserId, mToUserId, mCallback);
	}

	/**
	 * 根据标签名获取信息
	 * 
	 * @param mUserId
	 * @param mAccount
	 * @param mCallback
	 */
	public void getInfoByLabelName(String mUserId, String mAccount, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getInfoByLabelName(mUserId, mAccount, mCallback);
	}

	/**
	 * 验证用户的网络密码是否正确
	 * 
	 * @param userID
	 * @param pwd
	 * @param businessId
	 * @param mCallback
	 */
	public void checkNetPassword(String userID, String pwd, String businessId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).checkUserNetPwd(userID, pwd, businessId, mCallback);
	}

	/**
	 * 设置用户密码
	 * 
	 * @param userId
	 * @param pws
	 * @param mCallback
	 */
	public void setPassword(String userId, String pws, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).setPassword(userId, pws, mCallback);
	}

	public void setPwdCode(String mPhoneNumber, String password, String validate, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).setPwdCode(mPhoneNumber, password, validate, mCallback);
	}

	public void userLoginChangePassword(String mBusinessID, String userId, String pws, UserMgrCallback mCallback) {
		// Only the user id, password and business id are set on the request; the other
		// LoginReqBean fields keep their defaults.
		LoginReqBean req = new LoginReqBean();
		req.mUserId = userId;
		req.mPassword = pws;
		req.mBusinessID = mBusinessID;
		Controller.getInstance(mContext).userLoginChangePassword(req, mCallback);
	}

	/**
	 * 更新手机当前版本号
	 * 
	 * @param userId
	 * @param versionName
	 * @param mBusinessID
	 * @param mCallback
	 */
	public void updateCurrentAppVersion(String userId, String versionName, String mBusinessID, UserMgrCallback mCallback) {
		// The shared context is passed into updateUserVersion as well as used to obtain the
		// Controller.
		Controller.getInstance(mContext).updateUserVersion(mContext, userId, versionName, mBusinessID, mCallback);
	}

	/**
	 * 绑定邮箱
	 * 
	 * @param userId
	 * @param email
	 * @param mCallback
	 */
	public void bindEmail(String userId, String email, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).sendBindEmailForJar(userId, email, mCallback);
	}

	/**
	 * 绑定企业帐号
	 * 
	 * @param userId
	 * @param account
	 * @param mCallback
	 */
	public void bindCompany(String userId, String account, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).sendBindCompany(userId, account, mCallback);
	}
	
	/**
	 * 获取用户企业绑定信息
	 * 
	 * @param mUserId
	 * @param mCallback
	 */
	public void getUserBindInfo(String mUserId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getUserBindForJar(mUserId, mCallback);
	}
		/**
	 * 删除尚未激活的企业帐号
	 * 
	 * @param mUserId
	 * @param mCallback
	 */
	public void deleteUnValidateCompanyInfo(String mUserId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).deleteUnValidateCompanyInfo(mUserId, mCallback);
	}
	
	/**
	 * 请求解绑云服务用户和企业帐号
	 * 
	 * @param userId
	 * @param thirdAccount
	 * @param mCallback
	 */
	public void unBindCompany(String userId, String thirdAccount, UserMgrCallback mCallback) {
		// The company, email and phone unbind methods share unBindPhone and differ only in the
		// type flag: "3" for a company account, "0" for email and "1" for a phone number.
		Controller.getInstance(mContext).unBindPhone(userId, thirdAccount, "3", mCallback);
	}

	/**
	 * 请求解绑邮箱
	 * 
	 * @param userId
	 * @param email
	 * @param mCallback
	 */
	public void unBindEmail(String userId, String email, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).unBindPhone(userId, email, "0", mCallback);
	}

	/**
	 * 请求解绑手机号
	 * 
	 * @param userId
	 * @param phone
	 * @param mCallback
	 */
	public void unBindPhone(String userId, String phone, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).unBindPhone(userId, phone, "1", mCallback);
	}

	/**
	 * 绑定手机号
	 * 
	 * @param userId
	 * @param password
	 * @param validaterCode
	 * @param mCallback
	 */
	public void sendBindTel(String userId, String password, String validaterCode, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).bindPhoneNumberForJar(userId, password, validaterCode, mCallback);
	}

	/**
	 * 获取绑定手机号的验证码
	 * 
	 * @param userID
	 * @param mCallback
	 */
	public void sendBindTelLoginAcitiveCode(String userID, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).sendAgainBindTelActivateCode(userID, mCallback);
	}

	/**
	 * 绑定邮箱验证码配置
	 * 
	 * @param userID
	 * @param password
	 * @param validaterCode
	 * @param mCallback
	 */
	public void conBindEmailCode(String userID, String password, String validaterCode, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).sendBindCodeConfigureForJar(userID, password, validaterCode, mCallback);
	}

	/**
	 * 绑定企业帐号验证码配置
	 * 
	 * @param userID
	 * @param password
	 * @param validaterCode
	 * @param mCallback
	 */
	public void conbindCompanyCode(String userID, String password, String validaterCode, UserMgrCallback mCallback) {
		// sendBindCodeForCompany takes the code before the password, so the two values are passed
		// in the opposite order to this method's parameters.
		Controller.getInstance(mContext).sendBindCodeForCompany(userID, validaterCode, password,
				mCallback);
	}
	
	/**
	 * 绑定电话号码验证码配置
	 * 
	 * @param userID
	 * @param password
	 * @param validaterCode
	 * @param mCallback
	 */
	public void conBindTelCode(String userID, String password, String validaterCode, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).bindPhoneNumberInspectCodeForJar(userID, password, validaterCode,
				mCallback);
	}

	/**
	 * 从本地获取 用户个人信息
	 */
	public HashMap<String, String> getUserInfoFromPrefrence() {
		// Same preference-backed map that isCYLogin tests; it is null when no complete session is
		// stored.
		return getUserInfo1();
	}

	/**
	 * 绑定邮箱重发激活连接
	 * 
	 * @param uid
	 * @param mCallback
	 */
	public void sendBindEmailAgainAcitiveLink(String uid, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).sendAgainBindEmailActivateLink(uid, mCallback);
	}

	public void sendBindCompanyActiviCodeAgain(String userId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).sendAgainBindCompanyActivateLink(userId, mCallback);
	}

	/**
	 * 使用本地已存在的云服务帐号按UID和SESSION登录
	 * 
	 * @return
	 */

	public boolean LoginByCyAccount(String businessId, UserMgrCallback mCallback) {
		boolean reBoolean = false;
		// isCYUserExisted runs first; it refreshes mLoginInfo and may add the account. The request
		// is sent only when that returns true and a cached server id exists. The return value
		// tells whether a request was sent, not whether the login succeeded.
		if (isCYUserExisted(mContext) && mLoginInfo != null && !TextUtils.isEmpty(mLoginInfo.mUserServerId)) {
			Controller.getInstance(mContext).loginByUIDAndSession(businessId, mLoginInfo.mUserServerId,
					mLoginInfo.mSession, mCallback);
			reBoolean = true;
		}

		return reBoolean;
	}

	/**
	 * 获取当前拉取好友信息接口
	 * 
	 * @param userID
	 */
	public IUserFiendsInfos getUserOnlyFriendInfosRE(String userID) {
		// Returns the Controller's result directly instead of delivering it through a callback.
		return Controller.getInstance(mContext).getOnlyFriendInfo(userID);
	}

	/**
	 * 获取大分享好友信息接口
	 * 
	 * @param ids
	 * @param businessId
	 * @param mCallback
	 */
	public void getUserFriendsInfos(String[] ids, String businessId, UserMgrCallback mCallback) {
		ArrayList<String> userIds = new ArrayList<String>();
		// The array is copied in order into the ArrayList that getFriendsInfos takes; a null array
		// throws before anything is sent.
		for (int i = 0; i < ids.length; i++) {
			userIds.add(ids[i]);
		}
		Controller.getInstance(mContext).getFriendsInfos(userIds, businessId, mCallback);
	}

	/**
	 * 获取动态用户设置信息
	 * 
	 * @param userID
	 * @param businessId
	 * @param mCallback
	 */
	public void getUserSettingInfos(String userID, String businessId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getUserSettingInfo(userID, businessId, mCallback);

	}

	/**
	 * 设置动态用户设置信息
	 * 
	 * @param userID
	 * @param businessId
	 * @param info
	 * @param mCallback
	 */
	public void setUserSettingInfos(String userID, String businessId, ILoginUserInfo info,
			UserMgrCallback mCallback) {
		Controller.getInstance(mContext).setUserSettingInfo(userID, businessId, info, mCallback);

	}

	/**
	 * 退出登录
	 * 
	 * @param userID
	 * @param mCallback
	 */
	public void userLogOut(String userID, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).logout(userID, mCallback);
	}

	/**
	 * 根据昵称查询用户信息
	 * 
	 * @param nickName
	 * @param ownUserID
	 * @param businessId
	 * @param mCallback
	 */
	public void queryUserInfoByNickName(String nickName, String ownUserID, String businessId,
			UserMgrCallback mCallback) {
		Controller.getInstance(mContext).queryUserInfoByNickName(nickName, ownUserID, businessId, mCallback);
	}

	/**
	 * 用户头像获取
	 * 
	 * @param mBusiness
	 * @param mCallback
	 */
	public void getUserFace(String mBusiness, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getUserFace(mBusiness, mCallback);
	}

	/**
	 * 获取积分规则配置信息
	 */
	public void getRuleOfScoreInfo(String businessId, String operate, String tel, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getRuleOfSocreInfo(businessId, operate, tel, mCallback);
	}

	/**
	 * 发布新浪微博状态
	 * 
	 * @param userID
	 * @param file
	 * @param mCallback
	 */
	public void publishSinaWeiboStatus(String userID, File file, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).publishWeiboStatus(userID, file, mCallback);
	}

	/**
	 * 新浪帐号登录
	 * 
	 * @param sinaWeiboAccount
	 * @param sessionID
	 * @param businessId
	 * @param mCallback
	 */
	public void loginSinaAccount(String sinaWeiboAccount, String sessionID, String businessId,
			UserMgrCallback mCallback) {
		Controller.getInstance(mContext).loginSinaAccount(sinaWeiboAccount, sessionID, businessId, mCallback);
	}

	public void loginSinaAccountPushStatus(String sinaAccount, String sinaUid, String sessionID, String osType,
			String businessId, UserMgrCallback mCallback) {
		// The status fields are passed to loginSinaAccountPushStaus in the same order as they are
		// received here.
		Controller.getInstance(mContext).loginSinaAccountPushStaus(sinaAccount, sinaUid, sessionID, osType,
				businessId, mCallback);
	}

	public void changeUserScoreInfo(String type, String useScore, String userId, String businessId,
			UserMgrCallback mCallback) {
		Controller.getInstance(mContext).changeUserScoreInfo(type, useScore, userId, businessId, mCallback);
	}

	/**
	 * 检测新浪帐号是否已经绑定云服务用户
	 * 
	 * @param account
	 * @param sinaId
	 * @param mCallback
	 */
	public void checkSinaWeiboAccout(String account, String sinaId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).checkSinaWeiboAccout(account, sinaId, mCallback);
	}

	/**
	 * 新浪帐号绑定云服务
	 * 
	 * @param userID
	 * @param account
	 * @param sinaID
	 * @param mCallback
	 */
	public void bindSinaAccount(String userID, String account, String sinaID, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).bindSinaAccount(userID, account, sinaID, mCallback);
	}

	/**
	 * 绑定新浪第三方账号同时推送token和推裾ID到sev
	 * 
	 * @param userID
	 * @param market
	 * @param sinaID
	 * @param osType
	 * @param uuid
	 * @param mCallback
	 */
	public void bindSinaAccountPushStatus(String userID, String market, String sinaID, String osType, String uuid,
			UserMgrCallback mCallback) {
		Controller.getInstance(mContext).bindSinaAccountPushState(userID, market, sinaID, osType, uuid, mCallback);
	}

	/**
	 * 请求解绑云服务用户和新浪账户
	 * 
	 * @param userId
	 * @param thirdAccount
	 * @param mCallback
	 */
	public void unBindSinaAccount(String userId, String thirdAccount, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).unBindSinaAccount(userId, thirdAccount, mCallback);
	}

	/**
	 * 更新后再次登录
	 * 
	 * @param userID
	 * @param sinaId
	 * @param business
	 * @param mCallback
	 */
	public void loginAagainForUpdate(String userID, String sinaId, String business,
			UserMgrCallback mCallback) {
		Controller.getInstance(mContext).loginForUpdate(userID, sinaId, business, mCallback);
	}

	/**
	 * 设置新浪帐号密码
	 * 
	 * @param userID
	 * @param account
	 * @param sinaID
	 * @param mCallback
	 */
	public void setSinaAccountPassword(String userID, String account, String sinaID, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).setSinaAccountPassword(userID, account, sinaID, mCallback);
	}

	/**
	 * 获取本地第三方账号信息
	 * 
	 * @param userID
	 * @param callBack
	 */
	public void getUserLocalThirdAccount(String userID, UserMgrCallback callBack) {
		Controller.getInstance(mContext).getUserLocalThirdAccount(userID, callBack);
	}

	/**
	 * 获取第三方账户设置信息接口
	 * 
	 * @param userId
	 * @param userAccout
	 * @param userPassword
	 * @param mCallback
	 */
	public void getWeiBoUserSetInfo(String userId, String userAccout, String userPassword, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getWeiBoUserSetInfo(userId, userAccout, userPassword, mCallback);
	}

	/**
	 * 设置第三方账户信息接口
	 * 
	 * @param userId
	 * @param userAccout
	 * @param userPassword
	 * @param map
	 * @param set
	 * @param mCallback
	 */
	public void setWeiBoUserSetInfo(String userId, String userAccout, String userPassword, HashMap<String, String> map,
			ArrayList<IUserSetItem> set, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).setWeiBoUserSetInfo(userId, userAccout, userPassword, map, set, mCallback);
	}

	/**
	 * 获取所有用户的第三方账号信息
	 * 
	 * @param userId
	 * @param mCallback
	 */
	public void getUserThirdAccount(String userId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getUserThirdAccount(userId, mCallback);
	}

	/**
	 * 獲取用戶積分信息接口
	 * 
	 * @param userId
	 * @param businessID
	 * @param phoneNum
	 * @param mCallback
	 */
	public void getUserScoreInfo(String userId, String businessID, String phoneNum, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).getUserScoreInfo(userId, businessID, phoneNum, mCallback);
	}

	/**
	 * 发送邮箱激活连接
	 * 
	 * @param userId
	 * @param mCallback
	 */
	public void sendAcitiveLink(String userId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).sendAccountActivateLink(userId, mCallback);
	}

	/**
	 * 发送手机绑定激活码
	 * 
	 * @param userId
	 * @param phone
	 * @param mCallback
	 */
	public void conBindTelLgoinAcitiveCode(String userId, String phone, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).sendBindTelCodeConfigure(userId, phone, mCallback);
	}

	/**
	 * 发送注册后激活码
	 * 
	 * @param userId
	 * @param account
	 * @param mCallback
	 */
	public void conAcitiveCode(String userId, String account, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).sendCodeConfigure(userId, account, mCallback);
	}

	/**
	 * 邮箱注册
	 * 
	 * @param email
	 * @param business
	 * @param mCalllback
	 */
	public void emailRegister(String email, String business, UserMgrCallback mCalllback) {
		Controller.getInstance(mContext).registerUserForEmail(email, business, mCalllback);
	}

	/**
	 * 邮箱注册激活
	 * 
	 * @param uid
	 * @param code
	 * @param calllback
	 */
	public void emailRegisterValidate(String uid, String code, UserMgrCallback calllback) {
		Controller.getInstance(mContext).emailRegisterForValidate(uid, code, calllback);
	}

	/**
	 * 邮箱注册设置帐号
	 * 
	 * @param uid
	 * @param password
	 * @param nickName
	 * @param mCalllback
	 */
	public void emailRegisterSetAccount(String uid, String password, String nickName, UserMgrCallback mCalllback) {
		Controller.getInstance(mContext).emailRegisterSetAccount(uid, password, nickName, mCalllback);
	}

	/**
	 * 修改昵称，昵称先去除换行、回车和tab符
	 * 
	 * @param userId
	 * @param nickName
	 * @param mCalllback
	 */
	public void modUserNickName(String userId, String nickName, UserMgrCallback mCalllback) {
		// The nickname is cleaned first, so a null nickname is sent as an empty string and line
		// breaks and tabs are stripped before the request.
		nickName = deleteSpecialChar(nickName);
		Controller.getInstance(mContext).modUserNickName(userId, nickName, mCalllback);
	}

	/**
	 * 只供内部接口使用 私有化接口 上传私有化信息
	 * 
	 * @param userId
	 * @param value
	 * @param mCallback
	 */
	public void modifyPrivatePassword(String userId, String value, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).modifyPrivatePassword(userId, value, mCallback);
	}

	/**
	 * 异网注册用户
	 * 
	 * @param userId
	 * @param mCallback
	 */
	public void offLineRegister(String userId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).offLineRegister(userId, mCallback);
	}

	/**
	 * 异网登录用户激活用户
	 * 
	 * @param userId
	 * @param mCallback
	 */
	public void offLineUserActive(String userId, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).offLineUserActive(userId, mCallback);
	}

	/**
	 * 上传头像
	 * 
	 * @param userId
	 * @param path
	 * @param mCallback
	 */
	public void uploadUserIcon(String userId, String path, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).uploadUserIcon(userId, path, mCallback);
	}

	/**
	 * 上传语音
	 * 
	 * @param userId
	 * @param path
	 * @param time
	 * @param mCallback
	 */
	public void uploadUserVoice(String userId, String path, int time, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).uploadUserVoice(userId, path, time, mCallback);
	}

	/**
	 * 更新用户信息
	 * 
	 * @param businessID
	 * @param userId
	 * @param userInfo
	 * @param mCallback
	 */

	public void updateUserInfo(String businessID, String userId, IUserInfo userInfo, UserMgrCallback mCallback) {
		// Builds a complete User from the stored profile, letting each non-null field of userInfo
		// override the stored value. Nothing is sent when no profile is stored.
		User user = new User();

		UserMgrBean.UserData daoUser = SharedPreferencesUtils.getUserData(mContext);
		if (daoUser != null) {
			// Only null keeps the stored value; an empty string replaces it. Example: stored
			// address "A" with strAddress null gives "A", while strAddress "" gives "".
			user.mName = userInfo.strNickname == null ? daoUser.mName : userInfo.strNickname;
			user.mAddress = userInfo.strAddress == null ? daoUser.mAddress : userInfo.strAddress;
			user.mBirthDay = userInfo.strBirthday == null ? daoUser.mBirthday : userInfo.strBirthday;
			// Some fields change names on the way: city code goes into mCityId, mobile into
			// mContactTel, school into mCollege, and mood falls back to the stored mHeart.
			user.mCityId = userInfo.strCitycode == null ? daoUser.mCity : userInfo.strCitycode;
			user.mEmail = userInfo.strEmail == null ? daoUser.mEmail : userInfo.strEmail;
			user.mHobby = userInfo.strHoby == null ? daoUser.mHobby : userInfo.strHoby;
			user.mContactTel = userInfo.strMobile == null ? daoUser.mMobileNumber : userInfo.strMobile;
			user.mPostCode = userInfo.strPostcode == null ? daoUser.mPostCode : userInfo.strPostcode;
			user.mCompany = userInfo.company == null ? daoUser.mCompany : userInfo.company;
			user.mCollege = userInfo.school == null ? daoUser.mSchool : userInfo.school;
			user.mMood = userInfo.mood == null ? daoUser.mHeart : userInfo.mood;
			// The stored sex is turned into a string with + "", so a null stored reference becomes
			// the text "null".
			user.mSex = userInfo.strSex == null ? daoUser.mSex + "" : userInfo.strSex;
			// A new nickname is cleaned with deleteSpecialChar, while the stored nickname is
			// reused as it is.
			user.mNickName = userInfo.mCYNickName == null ? daoUser.mNickName : UserMgr.deleteSpecialChar(userInfo.mCYNickName);

			Log.v("UserInfoLog", " daoUser.mName = " + daoUser.mName + " daoUser.mAddress  = " + daoUser.mAddress
					+ " daoUser.mHeart = " + daoUser.mHeart + " daoUser.mBirthday = " + daoUser.mBirthday
					+ " daoUser.mCompany = " + daoUser.mCompany + " daoUser.mMobileNumber = " + daoUser.mMobileNumber
					+ " daoUser.mSchool = " + daoUser.mSchool + " daoUser.mSex = " + daoUser.mSex);
			Log.v("UserInfoLog", " info.strNickname = " + userInfo.strNickname + " info.strAddress = "
					+ userInfo.strAddress + " info.mMood = " + userInfo.mood + " info.strBirthday = "
					+ userInfo.strBirthday + " info.strEmail = " + userInfo.strEmail + " info.company = "
					+ userInfo.company + " info.school = " + userInfo.school + " info.strSex = " + userInfo.strSex
					+ " info.mCYNickName = " + userInfo.mCYNickName);
			// The merged User and the business id travel together in one ModUserInfoReqBean to
			// Controller.updateUserInfo.
			ModUserInfoReqBean req = new ModUserInfoReqBean();
			req.mUser = user;
			req.businessId = businessID;
			Controller.getInstance(mContext).updateUserInfo(req, mCallback);
		} else {
			// With no stored profile the update is refused locally with an empty message and
			// false, so mCallback must not be null here.
			mCallback.actionUpdateInfoResult("", false);
		}

	}

	/**
	 * 更新用户单项信息
	 * 
	 * @param mBusinessID
	 * @param userID
	 * @param requestKey
	 * @param value
	 * @param mCallback
	 */
	public void updateUserSingleInfo(String mBusinessID, String userID, int requestKey, String value,
			UserMgrCallback mCallback) {
		UpdateUserInfoBean req = new UpdateUserInfoBean();
		// The numeric key is sent as its decimal string, so 5 becomes "5".
		req.mType = String.valueOf(requestKey);
		req.mValue = value;
		req.mBusinessId = mBusinessID;
		Controller.getInstance(mContext).updateUserSingleInfo(req, mCallback);
	}

	public void updateUserPassword(String mUserId, String mOldPassword, String mNewPassword, UserMgrCallback mCallback) {
		// The user id, old password and new password are packed into one ModPasswordReqBean for
		// updatePassword.
		ModPasswordReqBean req = new ModPasswordReqBean();
		req.mNewPassword = mNewPassword;
		req.mUserId = mUserId;
		req.mOldPassword = mOldPassword;
		Controller.getInstance(mContext).updatePassword(req, mCallback);
	}

	public void readyCreateUserId(ArrayList<IReadyUserItem> userItems, UserMgrCallback mCallback) {
		Controller.getInstance(mContext).readyCreateUserId(userItems, mCallback);
	}

	public void checkUserPwdSession(String userID, UserMgrCallback callBack) {
		Controller.getInstance(mContext).checkUserPwdSession(userID, callBack);
	}
	
	public void checkUserSession(String userID, UserMgrCallback callBack){
		Controller.getInstance(mContext).checkUserSession(userID, callBack);
	}
	
	public void getUserOnlyFriendInfos(String userId,UserMgrCallback mCallback)
	{
		Controller.getInstance(mContext).getOnlyFriendsInfo(userId, mCallback);
	}
	
	public void setPhoneSimSerialNumber(Context context,List<String> getSimSerialNumber)
	{
		// The Controller is taken from the shared context, but the caller's own context is what is
		// forwarded into the call.
		Controller.getInstance(mContext).setPhoneSimSerialNumber(context, getSimSerialNumber);
	}

	public void kyhLogin(String mAccount, String mPassword, String mBusinessID,UserMgrCallback mCallback)
	{
		// Same Controller call as Login, while kyhLoginMd5Pwd below uses kyhLoginByMd5Pwd for the
		// password form that loginCYBack also sends.
		Controller.getInstance(mContext).kyhLogin(mAccount, mPassword, mBusinessID,mCallback);
	}

	public void kyhLoginMd5Pwd(String mAccount, String mPassword, String mBusinessID,UserMgrCallback mCallback)
	{
		Controller.getInstance(mContext).kyhLoginByMd5Pwd(mAccount, mPassword, mBusinessID,mCallback);
	}
	
	public void loginUserImBack(String mAccount, String mPassword, String mBusinessID,UserMgrCallback mCallback)
	{
		Controller.getInstance(mContext).loginIm(mAccount, mPassword, mBusinessID, mCallback);
	}
	
	public void userLoginForSim(String mAccount, String mPassword, String mBusinessID,UserMgrCallback mCallback)
	{
		Controller.getInstance(mContext).loginImForSim(mAccount, mPassword, mBusinessID, mCallback);
	}

	public boolean isCYLoginForThird()
	{
		// Makes the same provider read as loginCYBack and returns true only when both the name and
		// the password are non-empty; no network call is made.
		ContentResolver cr = mContext.getContentResolver();
		String name = cr.getType(Uri.parse(IS_COOLYUN_NAME));
		String password = cr.getType(Uri.parse(IS_COOLYUN_PASSWORD));
		if(TextUtils.isEmpty(name)|| TextUtils.isEmpty(password))
		{
			return false;
		}else{
			return true;
		}
	}
	
	public boolean lanuchCYRegester(Context context)
	{
		// Starts the registration screen through an implicit action with no extras. A null context
		// gives false without trying. If no activity handles the action, startActivity throws
		// ActivityNotFoundException, which is not caught here.
		Intent intent = new Intent("android.intent.action.zalrelor.launch");
		if(context!=null)
		{
			context.startActivity(intent);
			return true;
		}else {
			return false;
		}
	}

	public boolean lanuchCYLogin(Context context)
	{
		// Works the same way as lanuchCYRegester but with the login action.
		Intent intent = new Intent("android.intent.action.zalrelor.login");
		if(context!=null)
		{
			context.startActivity(intent);
			return true;
		}else {
			return false;
		}
	}
	
	public void setUserNotIsLastLogin()
	{
		SharedPreferencesUtils.setUserNotIsFirstLogin(mContext);
	}
	
	public void sendModifyBindTel(String userId, String oldPhone, String newPhone, String code, UserMgrCallback mCallback)
	{
		Controller.getInstance(mContext).sendModifyPhoneNumber(userId, oldPhone, newPhone, code, mCallback);
	}
	
	public void cancelBusinessCallBack(String mBusiness)
	{
		Controller.getInstance(mContext).removeUserMgrCallBack(mBusiness);
	}
	
	public void LoginByNoAccount(String userId ,UserMgrCallback mCallback)
	{
		// Logs in with the user id alone, passing empty strings for both the password and the
		// business id to the same kyhLogin call that Login uses.
		Controller.getInstance(mContext).kyhLogin(userId, "","",mCallback);
	}
	
	public void QueryDeviceLoginState(UserMgrCallback mCallback){
		Controller.getInstance(mContext).QueryDeviceLoginState(mCallback);
	}
}
