/*
 * Runs each user-manager request off the caller's thread and routes the server's answer back to
 * the caller's UserMgrCallback. A request stores its callback under a string key in
 * mUserMgrCallbackMaps (for two-step calls it also stores a Result in mResultMaps), then starts
 * the INetUserMgrImpl call. The listener that hears the answer takes the callback out by the same
 * key. A second request under a key replaces the first callback. The SMS, socket and APN helpers
 * and their flags share the single instance's state for the offline and one-key registration
 * flows.
 */
package com.selrelia.android.usermgr.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.KyhQuickLoginBean;
import com.selrelia.android.usermgr.bean.LabelItem;
import com.selrelia.android.usermgr.bean.LabelUser;
import com.selrelia.android.usermgr.bean.LoginByUidAndSesIdBean;
import com.selrelia.android.usermgr.bean.LoginReqBean;
import com.selrelia.android.usermgr.bean.ModPasswordReqBean;
import com.selrelia.android.usermgr.bean.ModUserInfoReqBean;
import com.selrelia.android.usermgr.bean.QuickLoginBean;
import com.selrelia.android.usermgr.bean.RegisterReqBean;
import com.selrelia.android.usermgr.bean.ScoreTacticBean;
import com.selrelia.android.usermgr.bean.UpdateUserInfoBean;
import com.selrelia.android.usermgr.bean.UpdateUserVersionBean;
import com.selrelia.android.usermgr.bean.User;
import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.code.EncryptUtils;
import com.selrelia.android.usermgr.client.bean.IReadyUserItem;
import com.selrelia.android.usermgr.client.bean.IUserBindInfo;
import com.selrelia.android.usermgr.client.bean.IUserFiendsInfos;
import com.selrelia.android.usermgr.client.bean.IUserSetInfo;
import com.selrelia.android.usermgr.client.bean.IUserSetItem;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpFileCommunicate;
import com.selrelia.android.usermgr.jar.UserMgr;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.FileUtils;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.SimNumberInfo;
import com.selrelia.android.usermgr.utils.StringUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weibo4j.Weibo;

/**
 * The user manager's dispatcher between UserMgr and the server calls of INetUserMgrImpl. Each call keeps
 * the caller's UserMgrCallback (and, for calls answered in two steps, a Result) under its key, runs the
 * server call off the caller's thread, and its listener hands the answer to the callback and drops the
 * key. The named listener, thread and result classes of this package are its pieces;
 * the classes nested here are the listeners that have no such file.
 */
public class Controller {
	/**
	 * The single instance: getInstance creates it once and every later call reuses it.
	 */
	private static Controller sController;

	/**
	 * Set by every getInstance call, so it holds the context of the latest caller, preferring that
	 * caller's application context.
	 */
	Context mContext;
	/**
	 * Callbacks waiting for answers, by request key. A key holds at most one callback, the one
	 * stored last.
	 */
	final HashMap<String, UserMgrCallback> mUserMgrCallbackMaps = new AnswerMap<UserMgrCallback>();
	/**
	 * Result objects of two-step calls, by key, put in before their thread starts.
	 */
	final HashMap<String, Result> mResultMaps = new AnswerMap<Result>();

	/**
	 * smsTimer is cancelled by initAllInfo and SmsSentReceiver; socketTimer is created by
	 * getScoketData.
	 */
	Timer smsTimer;
	Timer socketTimer;
	Timer requestLogininTimer;
	/**
	 * The registration socket opened by connectSocket; mRequester refers to the same object as a
	 * Closeable.
	 */
	Socket socket;
	Closeable mRequester;
	BroadcastReceiver mReceiver;
	BroadcastReceiver receiverGetSMS;
	BroadcastReceiver receiverSendSMS;
	boolean isRequesting;
	/**
	 * While this is true, SmsSentReceiver answers the offline registration. It clears the flag on
	 * the first SENT broadcast.
	 */
	boolean isSMSLong;
	boolean isOfflineRegister;
	/**
	 * Set when the socket cannot be opened or read, and cleared when connectSocket succeeds.
	 */
	boolean error;
	boolean timerRun;
	/**
	 * True from the start of getScoketData until a line has been read.
	 */
	boolean socketGetOut;
	int sendSecond;
	/**
	 * The last verification code that SmsContentObserver found; initAllInfo clears it.
	 */
	String codeMessage;
	User userBean;

	/** Sent with the offline-register SMS, so that its SENT broadcast comes back here. */
	private static final String ACTION_SMS_SENT = "com.selrelia.android.usermgr.SMS_SENT";
	/**
	 * Used when no SMS channel number is stored.
	 */
	private static final String DEFAULT_SMS_CHANNEL = "10690000000000";

	/**
	 * The callbacks (or results) waiting by key. A listener gets its entry, answers it, then removes the
	 * key; when a new call has put a new entry under the key meanwhile, that remove leaves the new one.
	 */
	private static class AnswerMap<V> extends HashMap<String, V> {
		/**
		 * AnswerMap is a HashMap, which is Serializable, so it declares its own version id.
		 */
		private static final long serialVersionUID = 1L;
		/** How many times each key was put; a get remembers the count it saw, in its thread. */
		private final HashMap<Object, Integer> mPuts = new HashMap<Object, Integer>();
		/**
		 * Holds, per thread, the put count that thread's last get saw for each key. It is
		 * transient, and each map has its own, so no two threads share a record.
		 */
		private final transient ThreadLocal<HashMap<Object, Integer>> mTaken = ThreadLocal.withInitial(HashMap::new);

		@Override
		public synchronized V get(Object key) {
			// For example, after one put of "kyhLogin" the count is 1, so a listener thread's get
			// records 1 before it returns the callback.
			mTaken.get().put(key, mPuts.get(key));
			return super.get(key);
		}

		@Override
		public synchronized V put(String key, V value) {
			Integer puts = mPuts.get(key);
			// Counts only ever grow. A key never put has no count (null), and its first put makes
			// it 1.
			mPuts.put(key, puts == null ? 1 : puts + 1);
			return super.put(key, value);
		}

		@Override
		public synchronized V remove(Object key) {
			HashMap<Object, Integer> taken = mTaken.get();
			// Continuing the example: if the caller puts a new callback (count 2) after the
			// listener's get recorded 1, the listener's remove sees 1 differ from 2. It drops its
			// record and returns null, so the new callback stays. A thread with no record of the
			// key removes the entry whatever was put; a key never put records null on both sides,
			// which also counts as equal.
			if (taken.containsKey(key) && !java.util.Objects.equals(taken.remove(key), mPuts.get(key))) {
				return null;
			}
			return super.remove(key);
		}
	}

	/**
	 * Synchronized so that two first calls cannot create two instances; each call also refreshes
	 * mContext.
	 */
	public static synchronized Controller getInstance(Context context) {
		if (sController == null) {
			sController = new Controller();
		}
		// The application context is kept when there is one, so the long-lived instance does not
		// hold a short-lived context such as an Activity.
		sController.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return sController;
	}

	/**
	 * Fetched on each call, with whatever context is current at that moment.
	 */
	private INetUserMgrImpl net() {
		return INetUserMgrImpl.getInstance(mContext);
	}

	/** The callback kept under key, removed from the map; null when none waits. */
	private UserMgrCallback takeCallback(String key) {
		// Locks the same object that AnswerMap's synchronized methods lock on, so it adds no
		// second lock.
		synchronized (mUserMgrCallbackMaps) {
			// The remove runs in the calling thread. Unless that thread's earlier get of the key
			// saw an older put count, it takes the entry out and returns it, or null when nothing
			// waits.
			return mUserMgrCallbackMaps.remove(key);
		}
	}

	private void keep(String key, UserMgrCallback callback) {
		synchronized (mUserMgrCallbackMaps) {
			mUserMgrCallbackMaps.put(key, callback);
		}
	}

	/**
	 * Success means a non-null exception whose type is 0; a null exception counts as failure.
	 */
	private static boolean ok(UserMgrException e) {
		return e != null && e.getExceptionType() == 0;
	}

	private static String code(UserMgrException e) {
		// The code handed to callbacks is the exception's message, or "1151" when no exception
		// arrived.
		return e == null ? "1151" : e.getMessage();
	}

	/** Runs a server call off the caller's thread. */
	private static void background(Runnable job) {
		// Starts a new plain thread for each call; the caller returns at once, and the answer
		// arrives on that thread.
		new Thread(job).start();
	}

	public void removeUserMgrCallBack(String key) {
		// Once a callback is dropped, a later answer for that key finds nothing and is not
		// delivered.
		takeCallback(key);
	}

	/* ************************** login and session ************************** */

	public void kyhLogin(String account, String password, String businessId, UserMgrCallback callback) {
		// The callback is stored before the thread starts, so even a fast answer finds it.
		keep("kyhLogin", callback);
		final KyhQuickLoginBean bean = new KyhQuickLoginBean();
		bean.mUserId = account;
		bean.mPassword = password;
		bean.mBusinessID = businessId;
		// bean is filled completely before the lambda captures it, and the background thread only
		// reads it.
		background(() -> net().kyhLogin(bean, new CallbackListener("kyhLogin")));
	}

	public void kyhLoginByMd5Pwd(String account, String md5Password, String businessId, UserMgrCallback callback) {
		// Uses the same "kyhLogin" key as kyhLogin, so the two cannot wait at the same time: the
		// later call's callback replaces the earlier one.
		keep("kyhLogin", callback);
		final KyhQuickLoginBean bean = new KyhQuickLoginBean();
		bean.mUserId = account;
		bean.mPassword = md5Password;
		bean.mBusinessID = businessId;
		background(() -> net().kyhLoginByMd5Pwd(bean, new CallbackListener("kyhLogin")));
	}

	public void companyLogin(String account, String password, String businessId, UserMgrCallback callback) {
		keep("companyLogin", callback);
		final QuickLoginBean bean = new QuickLoginBean();
		bean.mUserId = account;
		bean.mPassword = password;
		bean.mBusinessID = businessId;
		background(() -> net().companyLogin(bean, new CallbackListener("companyLogin")));
	}

	public void loginIm(String account, String password, String businessId, UserMgrCallback callback) {
		// loginIm and loginImForSim differ only in the bindPhone flag that reaches the server
		// call.
		login("loginIm", account, password, businessId, null, false, callback);
	}

	public void loginImForSim(String account, String password, String businessId, UserMgrCallback callback) {
		login("loginIm", account, password, businessId, null, true, callback);
	}

	public void loginByInspectCode(String phone, String password, String businessId, String authCode,
			UserMgrCallback callback) {
		// Uses the "loginIm" key as well, and carries the inspect code as the bean's auth code,
		// where the other two logins pass null.
		login("loginIm", phone, password, businessId, authCode, false, callback);
	}

	private void login(String key, String account, String password, String businessId, String authCode,
			final boolean bindPhone, UserMgrCallback callback) {
		keep(key, callback);
		final LoginReqBean bean = new LoginReqBean();
		bean.mUserId = account;
		bean.mPassword = password;
		bean.mBusinessID = businessId;
		bean.mAuthCode = authCode;
		// The listener reads this same key, so loginListener answers these logins through
		// actionLoginUserBack.
		background(() -> net().login(bean, true, bindPhone, new CallbackListener(key)));
	}

	public void userLoginChangePassword(final LoginReqBean bean, UserMgrCallback callback) {
		keep("loginChangePassword", callback);
		// Sends the caller's bean unchanged; the listener key makes loginListener pick
		// actionLoginChangePassword.
		background(() -> net().login(bean, true, false, new CallbackListener("loginChangePassword")));
	}

	public void loginForUpdate(String userId, String password, String businessId, UserMgrCallback callback) {
		keep("loginForUpdate", callback);
		final LoginReqBean bean = new LoginReqBean();
		bean.mUserId = userId;
		bean.mPassword = password;
		bean.mBusinessID = businessId;
		// The answer goes to LoginForUpdateListener, which wraps a ConCellCodeListener over a
		// ConCellCodeThread carrying this user and password.
		final LoginForUpdateListener listener = new LoginForUpdateListener(
				new ConCellCodeListener(new ConCellCodeThread(this, userId, password)));
		background(() -> net().loginForUpdate(bean, true, false, listener));
	}

	public void loginByUIDAndSession(String businessId, String userId, String session, UserMgrCallback callback) {
		keep("loginByUIDAndSession", callback);
		// run() is called directly, so LoginBySessionRunnable starts its work on the caller's
		// thread.
		new LoginBySessionRunnable(this, businessId, userId, session).run();
	}

	public void getInfoByUIDAndSession(String userId, String session, UserMgrCallback callback) {
		keep("getInfoByUidAndSession", callback);
		final LoginByUidAndSesIdBean bean = new LoginByUidAndSesIdBean();
		bean.mUserId = userId;
		bean.mSession = session;
		background(() -> {
			// The session login answers with its result, not through a listener.
			boolean ok = net().getInfoByUidAndSession(bean, null);
			// The callback is taken after the call returns. On success the profile is read from
			// UserMgr's stored preferences; on failure the callback gets "1151" and null.
			UserMgrCallback answer = takeCallback("getInfoByUidAndSession");
			if (answer != null) {
				answer.actionGetInfoByUidAndSessionResult(ok ? "0" : "1151",
						ok ? ((UserMgr) UserMgr.getUserMgr(mContext)).getUserInfoFromPrefrence() : null);
			}
		});
	}

	public void logout(String userId, UserMgrCallback callback) {
		keep("logoutUserJar", callback);
		// The logout answer goes through a listener chain built on a LoginBySessionRunnable for
		// this user, with no business and no session.
		final LoginBySessionLogoutListener listener = new LoginBySessionLogoutListener(
				new LoginBySessionListener(new LoginBySessionThread(
						new LoginBySessionRunnable(this, userId, null, null), userId, null, null)));
		background(() -> net().logout(userId, listener));
	}

	public void checkUserSession(String businessId, UserMgrCallback callback) {
		keep("checkUserSession", callback);
		// checkUserSession and checkUserPwdSession use separate keys, so both can wait at the same
		// time.
		background(() -> net().checkUserSession(businessId, new CallbackListener("checkUserSession")));
	}

	public void checkUserPwdSession(String businessId, UserMgrCallback callback) {
		keep("checkUserPwdSession", callback);
		background(() -> net().checkUserPwdSession(businessId, new CallbackListener("checkUserPwdSession")));
	}

	public void checkUserNetPwd(String userId, String password, String businessId, UserMgrCallback callback) {
		keep("checkNetPwd", callback);
		// The listener reaches the callback map through GetUserFaceThread's owner chain; the same
		// callback is also handed to the thread and the runnable.
		final CheckNetPwdListener listener = new CheckNetPwdListener(
				new GetUserFaceThread(new GetUserFaceRunnable(this, userId, callback), userId, callback));
		background(() -> net().checkNetPwd(businessId, userId, password, listener));
	}

	public void checkPassword(String password, UserMgrCallback callback) {
		keep("check_password", callback);
		// The check runs on its own CheckPasswordThread while the callback waits under
		// "check_password".
		new CheckPasswordThread(this, password).start();
	}

	public void QueryDeviceLoginState(UserMgrCallback callback) {
		keep("queryDeviceLoginState", callback);
		background(() -> net().QueryDeviceLoginState(new QueryDeviceLoginListener(this)));
	}

	/* ************************** register ************************** */

	public void regesterUserForJar(String userId, String password, String businessId, UserMgrCallback callback) {
		keep("registerUser", callback);
		final RegisterReqBean bean = new RegisterReqBean();
		bean.mUserId = userId;
		// The password is sent as the MD5 hex of its UTF-8 bytes; a null password stays null.
		bean.mPassword = EncryptUtils.getMD5String(password);
		bean.mBusinessID = businessId;
		background(() -> net().registerUser(bean, "0", new CallbackListener("registerUser")));
	}

	public void conCellCodeForJar(String phone, String code, UserMgrCallback callback) {
		keep("conCellCode", callback);
		new ConCellCodeThread(this, phone, code).start();
	}

	public void registerCell(String phone, String code, UserMgrCallback callback) {
		keep("registerCell", callback);
		// The registration names the phone by the code the phone received (RegisterCellOperate's datum).
		background(() -> net().registerCell(code, new CallbackListener("registerCell")));
	}

	public void registerUserForEmail(String email, String businessId, UserMgrCallback callback) {
		keep("sendEmailRegister", callback);
		SendEmailRegisterResult result = new SendEmailRegisterResult(this);
		// The Result is stored under the same key as the callback, before the thread starts.
		mResultMaps.put("sendEmailRegister", result);
		new EmailRegisterThread(result, email).start();
	}

	public void emailRegisterForValidate(String userId, String code, UserMgrCallback callback) {
		keep("sendEmailRegisterValidate", callback);
		mResultMaps.put("sendEmailRegisterValidate", new SendEmailValidateResult(this));
		new SendEmailValidateThread(this, code, userId).start();
	}

	public void emailRegisterSetAccount(String account, String password, String nickName, UserMgrCallback callback) {
		keep("sendEmailRegisterDone", callback);
		mResultMaps.put("sendEmailRegisterDone", new SendEmailRegisterDoneResult(this));
		new SendEmailRegisterThread(this, nickName, password, account).start();
	}

	public void readyCreateUserId(final ArrayList<IReadyUserItem> items, UserMgrCallback callback) {
		keep("readyCreateUserId", callback);
		background(() -> net().readyCreateUserId(items, new CallbackListener("readyCreateUserId")));
	}

	public void validateUser(String userId, UserMgrCallback callback) {
		keep("validateUser", callback);
		// A one-entry list reuses the batch validation, but the answer goes to UserInspectListener
		// instead of CallbackListener.
		final ArrayList<String> users = new ArrayList<String>();
		users.add(userId);
		background(() -> net().validateUsers(users, new UserInspectListener(this)));
	}

	public void validateUsers(final ArrayList<String> users, UserMgrCallback callback) {
		keep("validateUsers", callback);
		// CallbackListener.getUserInspect answers "validateUsers" with the inspect data and the
		// success flag.
		background(() -> net().validateUsers(users, new CallbackListener("validateUsers")));
	}

	/* ************************** password ************************** */

	public void setPassword(String userId, String password, UserMgrCallback callback) {
		keep("setPassword", callback);
		final ModPasswordReqBean bean = new ModPasswordReqBean();
		bean.mUserId = userId;
		// The new password is set as given; unlike registration, no digest is applied here.
		bean.mNewPassword = password;
		// setPassword and updatePassword both end in modifyPasswordListener, and the key decides
		// which callback method runs.
		background(() -> net().setPassword(bean, new CallbackListener("setPassword")));
	}

	public void updatePassword(final ModPasswordReqBean bean, UserMgrCallback callback) {
		keep("updatePassword", callback);
		background(() -> net().modifyPassword(bean, new CallbackListener("updatePassword")));
	}

	public void setPwdCode(String userId, String password, String code, UserMgrCallback callback) {
		keep("setPwdCode", callback);
		// The callback is stored by key and also handed directly to SocketGetOutTask.
		new SetPwdCodeThread(new SocketGetOutTask(this, null, callback), userId, password, code).start();
	}

	public void getForgotPasswordLinkForJar(String userId, String email, String businessId, UserMgrCallback callback) {
		keep("forgotPasswordLink", callback);
		// Stored under the callback's key. ForgotPasswordResult takes the callback itself by key
		// when the link's answer arrives.
		mResultMaps.put("forgotPasswordLink", new ForgotPasswordResult());
		final ForgotPasswordLinkListener listener = new ForgotPasswordLinkListener(
				new UninitThread(new UninitRunnable(this, businessId), businessId));
		background(() -> net().getPasswordGetbackLink(userId, listener));
	}

	/** Sets the private password; the Result hears the answer. */
	public void modifyPrivatePassword(String userId, String password, Result result) {
		// With no key, the listener never touches the callback map; it only calls
		// result.modifyPrivatePasswordCallback.
		background(() -> net().modifyPrivatePassword(userId, password, new CallbackListener(null, result)));
	}

	public void modifyPrivatePassword(String userId, String password, UserMgrCallback callback) {
		keep("modifyPrivatePassword", callback);
		// PrivatePasswordResult first runs PasswordResult's handling, then answers
		// "modifyPrivatePassword".
		modifyPrivatePassword(userId, password, new PrivatePasswordResult(password));
	}

	/* ************************** profile ************************** */

	/** Fetches the user's profile into the stored user data; the Result hears the answer. */
	void getUserInfo(String userId, boolean self, Result result) {
		// With no key, getUserInfoListener passes the exception to the Result, together with 100
		// on success or 0 otherwise.
		background(() -> net().getUserInfo(userId, self, new CallbackListener(null, result)));
	}

	public void getUserInfoForJar(String userId, UserMgrCallback callback) {
		keep("getUserInfoJar", callback);
		// After the answer arrives, UserInfoJarResult reads the stored user data and takes the
		// "getUserInfoJar" callback.
		getUserInfo(userId, true, new UserInfoJarResult());
	}

	/** Changes the user's profile; the Result hears the answer. */
	void modifyUserInfo(ModUserInfoReqBean bean, Result result) {
		// Stored under "modUserInfo" before the thread starts.
		mResultMaps.put("modUserInfo", result);
		new ModifyUserInfoThread(new PublishSinaStatusThread(this, null, null, null, null), bean).start();
	}

	public void updateUserInfo(ModUserInfoReqBean bean, UserMgrCallback callback) {
		keep("updateUserInfo", callback);
		modifyUserInfo(bean, new UpdateUserInfoResult());
	}

	public void updateUserSingleInfo(final UpdateUserInfoBean bean, UserMgrCallback callback) {
		// Uses the same "updateUserInfo" key as updateUserInfo, so a single-field change and a
		// full change cannot wait at the same time.
		keep("updateUserInfo", callback);
		background(() -> net().modifyUserSingleInfo(bean, new CallbackListener("updateUserInfo")));
	}

	public void modUserNickName(String userId, String nickName, UserMgrCallback callback) {
		keep("modUserNickName", callback);
		background(() -> net().modUserNickName(userId, nickName, new CallbackListener("modUserNickName")));
	}

	public void uploadUserIcon(String userId, String path, UserMgrCallback callback) {
		keep("uploadUserIcon", callback);
		background(() -> net().uploadUserIcon(path, new CallbackListener("uploadUserIcon")));
	}

	public void uploadUserVoice(String userId, String path, int seconds, UserMgrCallback callback) {
		keep("uploadUserVoice", callback);
		background(() -> net().uploadUserVoice(path, seconds, new CallbackListener("uploadUserVoice")));
	}

	public void getUserFace(String userId, UserMgrCallback callback) {
		keep("getUserFace", callback);
		// run() is called directly, so this runs on the caller's thread.
		new GetUserFaceRunnable(this, userId, callback).run();
	}

	/** Downloads the user's head icon (from the stored icon address) and hands it to the callback. */
	void getUserFaceForJar(String userId, UserMgrCallback callback) {
		// The icon address comes from the stored user data, not from the server.
		UserMgrBean.UserData data = SharedPreferencesUtils.getUserData(mContext);
		GetUserFaceResult result = new GetUserFaceResult(this);
		// With no stored data or an empty address, the Result is answered at once with empty paths
		// and false, and nothing is downloaded.
		if (data == null || TextUtils.isEmpty(data.mIconUrl)) {
			result.downLoadUserIconCallBack("", "", false);
			return;
		}
		FileUtils.initSDPath();
		// For example, userId "u1" gives SD_USERMGR_HEAD_ICON_PATH + "/u1.jpg"; initSDPath runs
		// before the path is read.
		String dest = FileUtils.SD_USERMGR_HEAD_ICON_PATH + "/" + userId + ".jpg";
		new HttpFileCommunicate(mContext).download(data.mIconUrl, dest,
				new UserIconDownloadCallback(this, dest, data.mIconUrl, result));
	}

	/** The file's bytes; empty when it can't be read. */
	byte[] changePathTobyte(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			FileInputStream in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of file, which ends the loop. An IOException keeps whatever
			// was read before it, so a file that fails midway yields only its first part.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public void updateUserVersion(Context context, String userId, String versionName, String businessId,
			UserMgrCallback callback) {
		keep("updateUserVersion", callback);
		final UpdateUserVersionBean bean = new UpdateUserVersionBean();
		bean.mBusId = businessId;
		// The header carries the app's version; the report of it is protocol 0235.
		HashMap<String, Object> header = new HashMap<String, Object>();
		header.put("UserGid", userId);
		header.put("Session", SharedPreferencesUtils.getLoginInfo(mContext).mSession);
		header.put("ProtocolCode", "0235");
		bean.setHeader(ProtocolUtils.getHeader(mContext, header));
		background(() -> net().updateAppVersion(bean, new CallbackListener("updateUserVersion")));
	}

	/* ************************** binding ************************** */

	public void sendBindEmailForJar(String userId, String email, UserMgrCallback callback) {
		keep("sendBindEmail", callback);
		// The "sendBindEmail" Result is stored in the map, while the thread gets a separate
		// BindEmailCodeResult.
		mResultMaps.put("sendBindEmail", new BindEmailResult(this));
		new SendBindEmailThread(new BindEmailCodeResult(this), userId, email).start();
	}

	public void sendBindCompany(String userId, String account, UserMgrCallback callback) {
		keep("sendBindCompany", callback);
		mResultMaps.put("sendBindCompany", new BindCompanyResult(this));
		new BindCompanyThread(this, userId, account).start();
	}

	public void sendBindCodeForCompany(String userId, String code, String account, UserMgrCallback callback) {
		keep("sendCodeConfigureCompany", callback);
		mResultMaps.put("sendCodeConfigureCompany", new ConfigureCompanyCodeResult(this));
		new ConfigureCompanyCodeThread(this, userId, code, account).start();
	}

	public void sendBindCodeConfigureForJar(String userId, String email, String code, UserMgrCallback callback) {
		keep("sendCodeConfigureEmail", callback);
		final BindEmailCodeResult result = new BindEmailCodeResult(this);
		// With a Result set, sendAuthCodeListener hands the answer to
		// result.sendBindEmailCodeListener and returns before it looks up any callback.
		background(() -> net().sendBindEmailAuthCode(userId, code, email, new CallbackListener("sendCodeConfigureEmail", result)));
	}

	public void sendCodeConfigure(String userId, String code, UserMgrCallback callback) {
		keep("sendCodeConfigureJar", callback);
		new SendCodeConfigureThread(new UserBindInfoResult(this), userId, code).start();
	}

	public void sendBindTelCodeConfigure(String userId, String code, UserMgrCallback callback) {
		keep("conBindTelLoginCode", callback);
		// With no Result, sendAuthCodeListener takes "conBindTelLoginCode" and answers through
		// actionConBindTelCodeResult.
		background(() -> net().sendAuthBindTelCode(userId, code, new CallbackListener("conBindTelLoginCode")));
	}

	public void bindPhoneNumberForJar(String userId, String phone, String password, UserMgrCallback callback) {
		keep("sendBindTel", callback);
		// The answer comes through bindCellphoneListener; with no Result and this key, it calls
		// actionSendBindTelResult.
		background(() -> net().bindCellphone(userId, phone, new CallbackListener("sendBindTel")));
	}

	public void bindPhoneNumberInspectCodeForJar(String userId, String phone, String code, UserMgrCallback callback) {
		keep("conBindPhoneNumberCode", callback);
		final ConBindPhoneCodeResult result = new ConBindPhoneCodeResult(this);
		// With a Result set, bindCellphoneListener passes the exception and 100 or 0 to
		// ConBindPhoneCodeResult, which takes the "conBindPhoneNumberCode" callback.
		background(() -> net().bindCellphoneInspectCode(userId, phone, code, new CallbackListener("conBindPhoneNumberCode", result)));
	}

	public void sendAgainBindTelActivateCode(String userId, UserMgrCallback callback) {
		keep("sendBindTelAgain", callback);
		// getActivateLinkListener picks the phone answer for this key and the email answer for
		// every other key.
		background(() -> net().sendBindTelAgainActivateCode(userId, new CallbackListener("sendBindTelAgain")));
	}

	public void sendAgainBindEmailActivateLink(String userId, UserMgrCallback callback) {
		keep("sendBindEmailAgain", callback);
		background(() -> net().sendBindEmailAgainActivateLink(userId, new CallbackListener("sendBindEmailAgain")));
	}

	public void sendAgainBindCompanyActivateLink(String userId, UserMgrCallback callback) {
		keep("sendBindEmailAgain", callback);
		background(() -> net().sendBindCompanyAgainActivateLink(userId, new CallbackListener("sendBindEmailAgain")));
	}

	public void sendAccountActivateLink(String userId, UserMgrCallback callback) {
		keep("accountActivateLinkJar", callback);
		new AccountActivateLinkThread(new UserBindInfoResult(this), userId).start();
	}

	public void getUserBindForJar(String userId, UserMgrCallback callback) {
		keep("getUserBindInfo", callback);
		final UserBindInfoResult result = new UserBindInfoResult(this);
		// getUserBindListener hands the bind info only to the Result.
		background(() -> net().getUserBind(userId, new CallbackListener("getUserBindInfo", result)));
	}

	public void deleteUnValidateCompanyInfo(String userId, UserMgrCallback callback) {
		keep("deleteUnValidateCompanyInfo", callback);
		new UnvalidateCompanyRunnable(this).run();
	}

	public void unBindPhone(String userId, String account, String accountType, UserMgrCallback callback) {
		keep("unBindPhone", callback);
		background(() -> net().unBindPhone(userId, account, accountType, new CallbackListener("unBindPhone")));
	}

	public void sendModifyPhoneNumber(String userId, String oldPhone, String newPhone, String code,
			UserMgrCallback callback) {
		keep("modifyPhoneNumber", callback);
		new ModifyCellphoneThread(new UserIconDownloadCallback(this, null, null, null), userId, newPhone, oldPhone).start();
	}

	/* ************************** devices ************************** */

	public void getDevicesForJar(String userId, UserMgrCallback callback) {
		keep("getDevices", callback);
		final DevicesResult result = new DevicesResult(this);
		// getDevicesListener hands the answer only to the Result.
		background(() -> net().getDevices(userId, new CallbackListener("getDevices", result)));
	}

	public void stopOrActiveDeviceForJar(String userId, String deviceId, String type, UserMgrCallback callback) {
		keep("disableDevice", callback);
		// The Result is stored under "stopOrActiveDevice", a different key from the callback's
		// "disableDevice".
		mResultMaps.put("stopOrActiveDevice", new StopOrActiveDeviceResult(this));
		new StopOrActiveDeviceThread(new DevicesResult(this), userId, deviceId, type).start();
	}

	/* ************************** friends, labels, settings ************************** */

	/** The user's profile as a friend sees it, fetched on the caller's thread. */
	public IUserFiendsInfos getOnlyFriendInfo(String userId) {
		// With no key, the listener only records the friend in mFriend.
		CallbackListener listener = new CallbackListener(null);
		net().getOnlyFriendData(userId, listener);
		// This runs on the caller's thread; the value is null unless getOnlyFriendData reached the
		// listener before it returned.
		return listener.mFriend;
	}

	public void getOnlyFriendsInfo(String userId, UserMgrCallback callback) {
		keep("getOnlyFriendsInfo", callback);
		background(() -> net().getOnlyFriendData(userId, new CallbackListener("getOnlyFriendsInfo")));
	}

	public void getFriendsInfos(final ArrayList<String> userIds, String businessId, UserMgrCallback callback) {
		keep("getFriendsInfos", callback);
		background(() -> net().getFriendsData(userIds, businessId, new CallbackListener("getFriendsInfos")));
	}

	public void queryUserInfoByNickName(String nickName, String userId, String businessId, UserMgrCallback callback) {
		keep("queryUserInfoByNickName", callback);
		background(() -> net().queryUserInfoByNickName(nickName, userId, businessId, new CallbackListener("queryUserInfoByNickName")));
	}

	public void alertUserLables(String businessId, String userId, String type, ArrayList<String> labels,
			UserMgrCallback callback) {
		keep("alertUserLables", callback);
		// run() is called directly, on the caller's thread.
		new AlertUserLabelsRunnable(this, businessId, userId, type, labels).run();
	}

	public void getUserLabels(String businessId, String userId, UserMgrCallback callback) {
		keep("getUserLabels", callback);
		background(() -> net().getUserLabel(businessId, userId, new CallbackListener("getUserLabels")));
	}

	public void getInfoByLabelName(String businessId, String labelName, UserMgrCallback callback) {
		keep("getInfoByLabelName", callback);
		background(() -> net().getUserInfoByLabelName(businessId, labelName, new CallbackListener("getInfoByLabelName")));
	}

	public void getUserSettingInfo(String userId, String businessId, UserMgrCallback callback) {
		keep("getUserSettingInfo", callback);
		background(() -> net().getUserSettingInfos(businessId, userId, new CallbackListener("getUserSettingInfo")));
	}

	public void setUserSettingInfo(String userId, String businessId, ILoginUserInfo info, UserMgrCallback callback) {
		keep("setUserSettingInfo", callback);
		background(() -> net().setUserSettingInfos(businessId, userId, info, new CallbackListener("setUserSettingInfo")));
	}

	public void getWeiBoUserSetInfo(String userId, String account, String propertyName, UserMgrCallback callback) {
		keep("getWeiBoUserSetInfo", callback);
		background(() -> net().getSetInfo(account, userId, propertyName, new CallbackListener("getWeiBoUserSetInfo")));
	}

	public void setWeiBoUserSetInfo(String userId, String account, String propertyName, HashMap<String, String> map,
			ArrayList<IUserSetItem> items, UserMgrCallback callback) {
		keep("setWeiBoUserSetInfo", callback);
		background(() -> net().setSettingInfo(account, userId, propertyName, map, items, new CallbackListener("setWeiBoUserSetInfo")));
	}

	/* ************************** score ************************** */

	public void getUserScoreInfo(String userId, String businessId, String type, UserMgrCallback callback) {
		keep("getUserScoreInfo", callback);
		background(() -> net().getUserScoreInfo(businessId, userId, type, new CallbackListener("getUserScoreInfo")));
	}

	public void getRuleOfSocreInfo(String businessId, String userId, String type, UserMgrCallback callback) {
		keep("getRuleOfSocreInfo", callback);
		background(() -> net().getRuleOfSocreInfo(businessId, userId, type, new CallbackListener("getRuleOfSocreInfo")));
	}

	public void changeUserScoreInfo(String type, String score, String userId, String businessId,
			UserMgrCallback callback) {
		keep("changeUserScoreInfo", callback);
		background(() -> net().changeUserScoreInfo(businessId, userId, score, type, new CallbackListener("changeUserScoreInfo")));
	}

	/* ************************** SMS channel, one-key and offline registration ************************** */

	public void getSmsChannelNum(UserMgrCallback callback) {
		keep("getSmsChannelNum", callback);
		background(() -> net().getSmsChannelNum(new CallbackListener("getSmsChannelNum")));
	}

	public void getLoginInspectCode(String phone, UserMgrCallback callback) {
		keep("getLoginInspectCode", callback);
		// The answer comes through bindCellphoneListener, which for this key calls
		// getLoginInspectCodeResult with the code alone.
		background(() -> net().getLoginInspectCode(phone, new CallbackListener("getLoginInspectCode")));
	}

	public void quickLogin(String phone, UserMgrCallback callback) {
		// Passes no business and no retry.
		quickLoginProcess(null, phone, false, callback);
	}

	/** One-key login: asks the server for the account of this phone, up to 5 times when retry is set. */
	void quickLoginProcess(String businessId, String phone, boolean retry, UserMgrCallback callback) {
		keep("quickLogin", callback);
		// run() is called directly; QuickLoginTask gets the retry flag, while the callback waits
		// under "quickLogin".
		new QuickLoginTask(this, businessId, phone, retry).run();
	}

	/** Activates the account that the phone's registration SMS created (regcode: the business). */
	public void quickLoginNext(String businessId, String smsContent, UserMgrCallback callback) {
		keep("offLineUserActive", callback);
		// run() is called directly, with the SMS content passed as it came.
		new OffLineUserActiveRunnable(this, businessId, smsContent).run();
	}

	public void offLineRegister(String businessId, UserMgrCallback callback) {
		keep("offLineRegister", callback);
		// The callback is also handed to SmsRegisterThread; SmsSentReceiver later takes it by key.
		new SmsRegisterThread(this, callback, businessId).start();
	}

	public void offLineUserActive(String businessId, UserMgrCallback callback) {
		// The activation text is "<IMEI>@<SIM serial>", so with no readable serial it ends in "@".
		String message = SystemUtils.getPhoneImei(mContext) + "@" + getSimSerialNumber();
		quickLoginNext(businessId, message, callback);
	}

	/** Forgets the state of an earlier SMS registration. */
	void initAllInfo() {
		// Clears every flag of the SMS and socket flow, so a new registration starts without old
		// state; smsTimer is the only timer cancelled here.
		isSMSLong = false;
		isOfflineRegister = false;
		error = false;
		timerRun = false;
		socketGetOut = false;
		sendSecond = 0;
		codeMessage = null;
		// Cancelled and dropped, so its pending task no longer fires.
		if (smsTimer != null) {
			smsTimer.cancel();
			smsTimer = null;
		}
	}

	/** The SIM card's serial number; empty when the phone does not tell it. */
	String getSimSerialNumber() {
		try {
			TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing service or serial gives "". A missing phone-state permission throws
			// SecurityException, which is caught and also gives "".
			String serial = manager == null ? null : manager.getSimSerialNumber();
			return serial == null ? "" : serial;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** Keeps the SIM numbers the caller read, and whether they differ from the stored ones. */
	public void setPhoneSimSerialNumber(Context context, List<String> numbers) {
		SimNumberInfo stored = SharedPreferencesUtils.getPhoneSimNumber(context);
		SimNumberInfo info = new SimNumberInfo();
		// For example, ["A"] gives sim1 "A" and sim2 "". A null or empty list gives "" for both.
		info.sim1Number = numbers != null && numbers.size() > 0 ? numbers.get(0) : "";
		info.sim2Number = numbers != null && numbers.size() > 1 ? numbers.get(1) : "";
		// With nothing stored, the cards count as unchanged; a stored null counts as "". For
		// example, stored sim1 "B" against a new "A" marks the cards as changed ("1").
		boolean changed = stored != null && (!info.sim1Number.equals(stored.sim1Number == null ? "" : stored.sim1Number)
				|| !info.sim2Number.equals(stored.sim2Number == null ? "" : stored.sim2Number));
		info.isSimCardChanged = changed ? "1" : "0";
		SharedPreferencesUtils.setPhoneSimNumber(context, info);
	}

	/** Sends the registration SMS to the SMS channel number; its SENT broadcast reaches registerSend's receiver. */
	void sendYulongSms(String message) {
		String number = SharedPreferencesUtils.getSmsChannleAddress(mContext);
		if (TextUtils.isEmpty(number)) {
			// An empty or missing stored number falls back to the fixed channel.
			number = DEFAULT_SMS_CHANNEL;
		}
		// Request code 0 with the same intent gives the same PendingIntent each time.
		// FLAG_IMMUTABLE keeps the system from changing it, and setPackage keeps the broadcast
		// within this app.
		android.app.PendingIntent sent = android.app.PendingIntent.getBroadcast(mContext, 0,
				new Intent(ACTION_SMS_SENT).setPackage(mContext.getPackageName()),
				android.app.PendingIntent.FLAG_IMMUTABLE);
		// Only the sent intent is given, so no delivery report is asked for.
		SmsManager.getDefault().sendTextMessage(number, null, message, sent, null);
	}

	/** Listens for the SENT broadcast of the registration SMS and answers the offline registration. */
	void registerSend(String businessId, UserMgrCallback callback) {
		receiverSendSMS = new SmsSentReceiver();
		IntentFilter filter = new IntentFilter(ACTION_SMS_SENT);
		// From Android 13 the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it; older versions have no such flag.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(receiverSendSMS, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(receiverSendSMS, filter);
		}
	}

	/** The APN the phone prefers, or null when none can be read. */
	String fetchPreferApn(Context context) {
		Cursor cursor = null;
		try {
			// Reads only the apn column of the preferred-APN row. A security error or a missing
			// table is caught, and the method returns null.
			cursor = context.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"),
					new String[] { "apn" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** Switches the preferred APN (a system permission; without it nothing changes). */
	void updateApn(Context context, String apn) {
		try {
			ContentValues values = new ContentValues();
			values.put("apn", apn);
			// Any failure, such as a missing permission, is logged and leaves the APN as it was.
			context.getContentResolver().update(Uri.parse("content://telephony/carriers/preferapn"), values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Opens the registration socket to the socket server (url_socket, host[:port]). */
	void connectSocket(String businessId, String phone, UserMgrCallback callback) {
		String address = SharedPreferencesUtils.getSocketURL(mContext);
		// For example, "host:9000" connects to host on port 9000, and "host" with no colon uses
		// port 80. A port that is not a number throws NumberFormatException, which is caught and
		// sets error.
		int colon = address.lastIndexOf(':');
		try {
			socket = colon > 0 ? new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)))
					: new Socket(address, 80);
			// mRequester points to the same socket, so closing either closes the connection.
			mRequester = socket;
			error = false;
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
		}
	}

	/** Reads the phone number the socket server sends back and goes on with the one-key login. */
	void getScoketData(String businessId, UserMgrCallback callback) {
		socketGetOut = true;
		socketTimer = new Timer();
		// The timeout task is scheduled 30 s (30000 ms) ahead, before the blocking read; a line
		// read in time clears socketGetOut first.
		socketTimer.schedule(new SocketGetOutTask(this, businessId, callback), 30000);
		// With no socket, the method returns after scheduling and leaves the timeout task to run.
		if (socket == null) {
			return;
		}
		try {
			// readLine blocks until the server sends a line or closes the stream; a closed stream
			// gives null, which is passed on as an empty phone.
			String phone = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
			socketGetOut = false;
			socket.close();
			// Unlike quickLogin's own calls, retry is true here.
			quickLoginProcess(businessId, phone == null ? "" : phone, true, callback);
		} catch (IOException e) {
			// A read failure only sets error; the callback is not answered here.
			error = true;
		}
	}

	/* ************************** Sina Weibo ************************** */

	private Weibo signedInWeibo() {
		// Builds a new Weibo object on every call and signs it with the stored Sina token and
		// secret.
		Weibo weibo = new Weibo();
		weibo.setOAuthConsumer("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
		weibo.setOAuthAccessToken(SharedPreferencesUtils.getSinaToken(mContext),
				SharedPreferencesUtils.getSinaTokenSecret(mContext));
		return weibo;
	}

	public void publishWeiboStatus(String text, File file, UserMgrCallback callback) {
		keep("publishSinaStatus", callback);
		// The token and secret are read now, on the caller's thread, and handed to the thread.
		new PublishSinaStatusThread(this, SharedPreferencesUtils.getSinaToken(mContext),
				SharedPreferencesUtils.getSinaTokenSecret(mContext), file, text).start();
	}

	public void loginSinaAccount(String account, String password, String businessId, UserMgrCallback callback) {
		// The account also serves as the Sina id, with type "0".
		loginSinaAccountPushStaus(account, account, password, "0", businessId, callback);
	}

	public void loginSinaAccountPushStaus(String account, String sinaId, String password, String type,
			String businessId, UserMgrCallback callback) {
		keep("loginSnsAccount", callback);
		final SinaLoginListener listener = new SinaLoginListener(new SinaLoginUserFaceResult(this), account, "", null, signedInWeibo());
		background(() -> net().loginSnsAccount(businessId, null, sinaId, password, type, account, listener));
	}

	public void checkSinaWeiboAccout(String account, String sinaId, UserMgrCallback callback) {
		keep("checkSinaWeibo", callback);
		// getThirdAccountListener answers actionCheckSinaWeiboResult for this key and
		// actionGetThirdAccountResult for any other key.
		background(() -> net().getUserThirdAccount(account, new CallbackListener("checkSinaWeibo")));
	}

	public void bindSinaAccount(String userServerId, String account, String password, UserMgrCallback callback) {
		keep("bindSnsAccount", callback);
		new SinaBindThread(this, account, password, userServerId).start();
	}

	public void bindSinaAccountPushState(String userServerId, String account, String sinaId, String type, String password,
			UserMgrCallback callback) {
		// Uses the same "bindSnsAccount" key as bindSinaAccount, so the later call replaces the
		// earlier callback.
		keep("bindSnsAccount", callback);
		final SinaBindPushStateListener listener = new SinaBindPushStateListener(new ConBindPhoneCodeResult(this));
		background(() -> net().bindSnsAccount(userServerId, sinaId, type, account, password, listener));
	}

	public void unBindSinaAccount(String userServerId, String account, UserMgrCallback callback) {
		keep("unBindSnsAccount", callback);
		new UnbindSnsThread(new LocalThirdAccountThread(this, callback), userServerId, account).start();
	}

	public void setSinaAccountPassword(String userServerId, String account, String password, UserMgrCallback callback) {
		keep("setSnsAccountPassword", callback);
		final SinaSetPasswordListener listener = new SinaSetPasswordListener(this);
		// account is passed in two positions of the call, with type "0".
		background(() -> net().setSnsAccountPassword(null, userServerId, account, password, "0", account, listener));
	}

	public void getUserLocalThirdAccount(String userId, UserMgrCallback callback) {
		// No key is stored; the thread gets the callback directly.
		new LocalThirdAccountThread(this, callback).start();
	}

	public void getUserThirdAccount(String userId, UserMgrCallback callback) {
		keep("getUserThirdAccount", callback);
		background(() -> net().getUserThirdAccount(userId, new CallbackListener("getUserThirdAccount")));
	}

	/* ************************** listeners and results with no file of their own ************************** */

	/**
	 * Hands a server answer to the callback kept under its key, or to the Result of a two-step call.
	 * With no key it only keeps the friend it hears of (getOnlyFriendInfo).
	 */
	private class CallbackListener extends UserMgringListener {
		/**
		 * Null for direct-return calls such as getOnlyFriendInfo; callback() then finds nothing.
		 */
		private final String mKey;
		/**
		 * Set for two-step calls. The listener methods that use it answer only the Result and
		 * leave the callback map alone.
		 */
		private final Result mResult;
		/**
		 * Holds the last friend this listener heard of, read by getOnlyFriendInfo after the call.
		 */
		IUserFiendsInfos mFriend;

		CallbackListener(String key) {
			this(key, null);
		}

		CallbackListener(String key, Result result) {
			mKey = key;
			mResult = result;
		}

		private UserMgrCallback callback() {
			// Each answer takes the callback out of the map, so a second answer for the same key
			// finds null unless a new request has stored one.
			return mKey == null ? null : takeCallback(mKey);
		}

		@Override
		public void kyhLoginListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionKyhLogin(code(e));
			}
		}

		@Override
		public void loginListener(UserMgrException e, String nickname) {
			UserMgrCallback callback = callback();
			if (callback == null) {
				return;
			}
			// Only "loginChangePassword" gets the two-argument answer. The "loginIm" logins get
			// actionLoginUserBack, with false as the third argument.
			if ("loginChangePassword".equals(mKey)) {
				callback.actionLoginChangePassword(code(e), ok(e));
			} else {
				callback.actionLoginUserBack(code(e), ok(e), false);
			}
		}

		@Override
		public void CheckUserSessionListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.checkUserSessionResult(ok(e), code(e));
			}
		}

		@Override
		public void CheckUserPwdSessionListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.checkUserPwdSessionResult(code(e));
			}
		}

		@Override
		public void registerListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionRegisterUser(code(e), ok(e));
			}
		}

		@Override
		public void registerCellListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionRegisterCellResult(code(e), ok(e));
			}
		}

		@Override
		public void readyCreateIdListener(UserMgrException e, ArrayList<IReadyUserItem> items) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.readyCreateUserIdCallBack(code(e), items);
			}
		}

		@Override
		public void getUserInspect(ILoginUserInfo info, UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				// info may be null; the inspect data then goes out as null, while the code and the
				// flag still go out.
				callback.actionCheckUsersAccountResult(code(e), info == null ? null : info.getUserInspect(), ok(e));
			}
		}

		@Override
		public void modifyPasswordListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback == null) {
				return;
			}
			// The key decides: "setPassword" gets its own answer, and every other key, here
			// "updatePassword", gets the update answer.
			if ("setPassword".equals(mKey)) {
				callback.actionSetPasswordResult(code(e), ok(e));
			} else {
				callback.actionUpdatePasswordResult(code(e), ok(e));
			}
		}

		@Override
		public void modifyPrivatePasswordListener(UserMgrException e) {
			// With no Result, this answer is dropped and the callback map is not consulted.
			if (mResult != null) {
				mResult.modifyPrivatePasswordCallback(e);
			}
		}

		@Override
		public void getUserInfoListener(UserMgrException e) {
			if (mResult != null) {
				// The Result receives 100 on success and 0 otherwise.
				mResult.getUserInfoCallback(e, ok(e) ? 100 : 0);
			}
		}

		@Override
		public void modifyUserInfoListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionUpdateInfoResult(code(e), ok(e));
			}
		}

		@Override
		public void modNickNameListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionModNickNameResult(code(e), ok(e));
			}
		}

		@Override
		public void updateUserIconListener(UserMgrException e, int type) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionUploadUserIcon(code(e), ok(e));
			}
		}

		@Override
		public void updateUserVoiceListener(UserMgrException e, int type) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionUploadUserVoice(code(e), ok(e));
			}
		}

		@Override
		public void updateVersionListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionUpdateVersionResult(code(e), ok(e));
			}
		}

		@Override
		public void sendAuthCodeListener(UserMgrException e) {
			// With a Result set, the callback map is skipped entirely.
			if (mResult != null) {
				mResult.sendBindEmailCodeListener(e);
				return;
			}
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionConBindTelCodeResult(code(e), ok(e));
			}
		}

		@Override
		public void bindCellphoneListener(UserMgrException e) {
			if (mResult != null) {
				mResult.bindPhoneNumberCallback(e, ok(e) ? 100 : 0);
				return;
			}
			UserMgrCallback callback = callback();
			if (callback == null) {
				return;
			}
			// The key picks between the inspect-code answer and the bind-phone answer, which both
			// come through this listener.
			if ("getLoginInspectCode".equals(mKey)) {
				callback.getLoginInspectCodeResult(code(e));
			} else {
				callback.actionSendBindTelResult(code(e), ok(e));
			}
		}

		@Override
		public void getActivateLinkListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback == null) {
				return;
			}
			// Every other key, including "sendBindEmailAgain" (used for both email and company
			// links), gets the email answer.
			if ("sendBindTelAgain".equals(mKey)) {
				callback.actionSendBindTelLoginActiveLinkResult(code(e), ok(e));
			} else {
				callback.actionSendBindEmailAgainActiveLinkResult(code(e), ok(e));
			}
		}

		@Override
		public void getUserBindListener(IUserBindInfo bind, UserMgrException e) {
			if (mResult != null) {
				mResult.getUserBindInfoCallBack(bind, e);
			}
		}

		@Override
		public void unBindPhoneListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionUnBindPhone(code(e), ok(e));
			}
		}

		@Override
		public void getDevicesListener(UserMgrException e) {
			if (mResult != null) {
				mResult.getDevicesCallBack(e);
			}
		}

		@Override
		public void getOnlyFriendsListener(IUserFiendsInfos user, UserMgrException e) {
			// Stored before the callback lookup, so getOnlyFriendInfo sees the friend even though
			// it has no key.
			mFriend = user;
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionUserOnlyFriendsResult(user);
			}
		}

		@Override
		public void getFriendsListener(ILoginUserInfo loginUser, UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionUserFriendsResult(loginUser);
			}
		}

		@Override
		public void queryUserInfoByNickNameListener(IUserFiendsInfos user, UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionQueryUserInfoByNickNameResult(user);
			}
		}

		@Override
		public void getUserLabelListener(ArrayList<LabelItem> list, UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.getUserLabelsReslt(list, code(e));
			}
		}

		@Override
		public void getUserInfoByLabelNameListener(ArrayList<LabelUser> labels, UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.getUserInfoByLabelNameReslt(labels, code(e));
			}
		}

		@Override
		public void getSettingInfoListener(ILoginUserInfo info, UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.acitonGetUserSettingResult(info);
			}
		}

		@Override
		public void setSettingInfoListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.acitonSetUserSettingResult(code(e), ok(e));
			}
		}

		@Override
		public void getUserSetInfoListener(UserMgrException e, IUserSetInfo setInfo) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionGetWeiBoUserSetInfo(setInfo);
			}
		}

		@Override
		public void setUserSetInfoListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionSetWeiBoUserSetInfo(ok(e), code(e));
			}
		}

		@Override
		public void getUserScoreInfoListener(UserMgrException e, String score, String level) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionGetUserScoreInfoResult(code(e), score, level, ok(e));
			}
		}

		@Override
		public void getRuleOfSocreInfoListener(UserMgrException e, ArrayList<ScoreTacticBean> rules) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionGetRuleOfScoreInfoResult(code(e), rules, ok(e));
			}
		}

		@Override
		public void changeUserScoreInfoListener(UserMgrException e, String currentScore, String addScore, String title) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				// The callback takes title, added score, then current score, the reverse of the
				// order in which the listener receives them.
				callback.actionChangeUserScoreInfoResult(code(e), title, addScore, currentScore, ok(e));
			}
		}

		@Override
		public void getSmsChannleAddressListener(UserMgrException e) {
			UserMgrCallback callback = callback();
			if (callback != null) {
				callback.actionGetSmsChannleResult(code(e), ok(e));
			}
		}

		@Override
		public void getThirdAccountListener(UserMgrException e, ILoginUserInfo info) {
			UserMgrCallback callback = callback();
			if (callback == null) {
				return;
			}
			// Only "checkSinaWeibo" gets the check answer; "getUserThirdAccount" gets the account
			// info.
			if ("checkSinaWeibo".equals(mKey)) {
				callback.actionCheckSinaWeiboResult(code(e), ok(e));
			} else {
				callback.actionGetThirdAccountResult(code(e), ok(e), info);
			}
		}
	}

	/** The forgotten-password link's answer (ForgotPasswordLinkListener) for the callback. */
	private class ForgotPasswordResult extends Result {
		@Override
		public void getForgotPasswordLinkCallBack(UserMgrException e, int activityId) {
			// Taken by key here, since this Result holds no reference to the callback.
			UserMgrCallback callback = takeCallback("forgotPasswordLink");
			if (callback != null) {
				callback.actionGetPasswordResult(code(e), ok(e));
			}
		}
	}

	/** Keeps the new private password (PasswordResult), then tells the callback. */
	private class PrivatePasswordResult extends PasswordResult {
		PrivatePasswordResult(String password) {
			super(Controller.this, password);
		}

		@Override
		public void modifyPrivatePasswordCallback(UserMgrException e) {
			// The base runs before the callback is taken, so the caller is answered after it.
			super.modifyPrivatePasswordCallback(e);
			UserMgrCallback callback = takeCallback("modifyPrivatePassword");
			if (callback != null) {
				callback.modifyPrivatePasswordResult(code(e));
			}
		}
	}

	/** Tells the callback of getUserInfoForJar the profile that the answer stored. */
	private class UserInfoJarResult extends Result {
		@Override
		public void getUserInfoCallback(UserMgrException e, int activityId) {
			UserMgrCallback callback = takeCallback("getUserInfoJar");
			if (callback == null) {
				return;
			}
			IUserFiendsInfos info = null;
			UserMgrBean.UserData data = SharedPreferencesUtils.getUserData(mContext);
			// On a failure, or with no stored data, the callback gets null info but the same code.
			if (ok(e) && data != null) {
				info = new IUserFiendsInfos();
				// The user id comes from the login info, not from the user data.
				info.setUserId(SharedPreferencesUtils.getLoginInfo(mContext).mUserServerId);
				info.setUserCyNickName(data.mNickName);
				info.setUserName(data.mName);
				info.setUserSex(data.mSex);
				info.setUserMood(data.mHeart);
				info.setUserHeadUrl(data.mIconUrl);
				info.setUserHeadUrlBig(data.mIconUrlBig);
				info.setUserVoiceUrl(data.mVoiceUrl);
				info.setBirthday(data.mBirthday);
				info.setCity(data.mCity);
				info.setAddress(data.mAddress);
				info.setUserCompany(data.mCompany);
				info.setUserSchool(data.mSchool);
				info.setOccupation(data.mOccupation);
				info.setUserEmail(data.mEmail);
				info.setUserPhoneNumber(data.mMobileNumber);
			}
			// The third argument is false on every path.
			callback.actionGetNetUserInfoResult(code(e), info, false);
		}
	}

	/** Tells the callback of updateUserInfo how the change went. */
	private class UpdateUserInfoResult extends Result {
		@Override
		public void modifyUserInfoCallback(UserMgrException e, int activityId) {
			UserMgrCallback callback = takeCallback("updateUserInfo");
			if (callback != null) {
				callback.actionUpdateInfoResult(code(e), ok(e));
			}
		}
	}

	/** The SENT broadcast of the registration SMS: answers offLineRegister. */
	private class SmsSentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the first SENT broadcast of a registration counts: the flag is cleared at once,
			// so any repeat returns here.
			if (!isSMSLong) {
				return;
			}
			isSMSLong = false;
			if (smsTimer != null) {
				smsTimer.cancel();
				smsTimer = null;
			}
			try {
				// Unregistering a receiver that is already gone throws IllegalArgumentException,
				// which is ignored so the answer still goes out.
				mContext.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
			}
			UserMgrCallback callback = takeCallback("offLineRegister");
			if (callback != null) {
				// Only Activity.RESULT_OK counts as sent; any other result code answers "1151" and
				// false.
				boolean sent = getResultCode() == Activity.RESULT_OK;
				callback.actionOffLineRegister(sent ? "0" : "1151", sent);
			}
		}
	}

	/**
	 * Watches the SMS inbox (GetSmsReceiver registers it) and keeps the verification code of the newest
	 * message in codeMessage.
	 */
	class SmsContentObserver extends ContentObserver {
		private final Context mObserverContext;
		private final int mIsBind;

		SmsContentObserver(Handler handler, Context context, int isBind) {
			super(handler);
			mObserverContext = context;
			mIsBind = isBind;
		}

		@Override
		public void onChange(boolean selfChange) {
			Cursor cursor = null;
			try {
				// Sorted newest first by date, and only the first row's body is read.
				cursor = mObserverContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
						new String[] { "body" }, null, null, "date desc");
				if (cursor != null && cursor.moveToFirst()) {
					// The first run of 4 to 8 digits wins. For example, "ID 12 code 7654321" gives
					// "7654321", and a 10-digit run gives its first 8 digits.
					Matcher matcher = Pattern.compile("\\d{4,8}").matcher(cursor.getString(0));
					if (matcher.find()) {
						codeMessage = matcher.group();
						// The observer unregisters after it finds the first code, so later
						// messages do not overwrite it; a message with no code keeps it watching.
						mObserverContext.getContentResolver().unregisterContentObserver(this);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
}
