/*
 * Runs OAuth2 sign-in requests for one app id: each public call starts its work on a background
 * Executor and immediately returns a typed future. The work packs request parameters into a Bundle
 * and sends it to an installed SSO package through SSOClient, or to LocalClient when no package
 * meets its version threshold. Replies pass through BasicResultHandler, which can rewrite the
 * bundle, into the future listener; that listener converts the bundle, wakes threads blocked in
 * getResult and forwards the outcome to the caller's OnAuthListener, on the caller's Handler if
 * one was given. The shared token field holds login state: logins and refreshes write it,
 * validation and user-info requests read it, and logout clears it.
 */
package com.zalrelor.uac.android.api.auth;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalrelor.uac.android.api.Configuration;
import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.Token;
import com.zalrelor.uac.android.api.comm.LocalClient;
import com.zalrelor.uac.android.api.comm.OnResultListener;
import com.zalrelor.uac.android.api.comm.SSOClient;
import com.zalrelor.uac.android.api.gameassist.GameAssistApi;
import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.util.TextUtils;

import java.util.concurrent.TimeUnit;

public class CoolOAuth2 implements OAuth2 {

	private static final String TAG = "CoolOAuth2";

	private Context context = null;

	private String appId = null;
	private String appKey = null;

	/**
	 * The single Token for this instance, shared by every request; written by handleTokenBundle,
	 * doRefreshToken and logout, and read by doLogin, doValidateToken and doShowUserInfo. Its app
	 * id is set in the constructor and again on each login.
	 */
	private Token token = new Token();
	/**
	 * Only isLandscape is read here, to pick the screenOrientation sent with each request; callers
	 * change it through getConfiguration.
	 */
	private Configuration configuration = new Configuration();

	/**
	 * Given the device id and model once, in the constructor; it builds the direct web requests
	 * used for token refresh and validation.
	 */
	private RequestBuilder requestBuilder = null;
	private GameAssistApi mGameAssistApi;

	/**
	 * The device identity is set on requestBuilder before any request can be built, and this
	 * instance is handed to GameAssistApi together with the same credentials.
	 */
	public CoolOAuth2(Context context, String appId, String appKey) {
		this.context = context;

		this.appId = appId;
		this.appKey = appKey;

		this.token.setAppId(appId);

		this.requestBuilder = new RequestBuilder();
		this.requestBuilder.setDeviceId(SystemUtils.getDeviceId(this.context));
		this.requestBuilder.setDeviceModel(SystemUtils.getDeviceModel());
		
		this.mGameAssistApi = new GameAssistApi(context, this, appId, appKey);
	}

	/**
	 * Same shape as the other do methods: a request code, the screen orientation and app
	 * credentials go into a Bundle, and the same method name is invoked on SSOClient or
	 * LocalClient. isSSOSupported is queried on every call, so installing or removing an SSO
	 * package between calls switches the transport. The plain BasicResultHandler passes the reply
	 * through unchanged.
	 */
	private void doGetAuthCode(String scope, StringFutureListener listener) throws Exception {
		Bundle bundle = new Bundle();

		KVUtils.put(bundle, "requestCode", 105);
		KVUtils.put(bundle, "screenOrientation", getScreenOrientation());

		KVUtils.put(bundle, "appId", appId);
		KVUtils.put(bundle, "appKey", appKey);

		KVUtils.put(bundle, "scope", scope);

		if (isSSOSupported()) {
			SSOClient client = new SSOClient(context);

			client.invoke("getAuthCode", bundle, new BasicResultHandler(-1, listener));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("getAuthCode", bundle, new BasicResultHandler(-1, listener));
		}
	}

	/**
	 * Unlike doGetAuthCode this sends no appKey; the account to switch to travels under the
	 * "username" key.
	 */
	private void doGetAuthCodeBySwitchAccount(String account, String scope, StringFutureListener listener) throws Exception {
		Bundle bundle = new Bundle();

		KVUtils.put(bundle, "requestCode", 106);
		KVUtils.put(bundle, "screenOrientation", getScreenOrientation());

		KVUtils.put(bundle, "appId", appId);

		KVUtils.put(bundle, "scope", scope);

		KVUtils.put(bundle, "username", account);

		if (isSSOSupported()) {
			SSOClient client = new SSOClient(context);

			client.invoke("getAuthCodeBySwitchAccount", bundle, new BasicResultHandler(-1, listener));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("getAuthCodeBySwitchAccount", bundle, new BasicResultHandler(-1, listener));
		}
	}

	/**
	 * Uses request code 104, the same as doGetDefaultSession; the two differ only in the method
	 * name invoked and in how the reply is converted.
	 */
	private void doGetDefaultAccount(AccountFutureListener listener) throws Exception {
		Bundle bundle = new Bundle();

		KVUtils.put(bundle, "requestCode", 104);
		KVUtils.put(bundle, "screenOrientation", getScreenOrientation());

		KVUtils.put(bundle, "appId", appId);
		KVUtils.put(bundle, "appKey", appKey);

		if (isSSOSupported()) {
			SSOClient client = new SSOClient(context);

			client.invoke("getDefaultAccount", bundle, new BasicResultHandler(-1, listener));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("getDefaultAccount", bundle, new BasicResultHandler(-1, listener));
		}
	}

	/**
	 * The reply must carry non-empty "uid" and "sid" for SessionFutureListener to build a Session.
	 */
	private void doGetDefaultSession(SessionFutureListener listener) throws Exception {
		Bundle bundle = new Bundle();

		KVUtils.put(bundle, "requestCode", 104);
		KVUtils.put(bundle, "screenOrientation", getScreenOrientation());

		KVUtils.put(bundle, "appId", appId);
		KVUtils.put(bundle, "appKey", appKey);

		if (isSSOSupported()) {
			SSOClient client = new SSOClient(context);

			client.invoke("getDefaultSession", bundle, new BasicResultHandler(-1, listener));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("getDefaultSession", bundle, new BasicResultHandler(-1, listener));
		}
	}

	/**
	 * Chooses among three paths from the cached token: no user goes to a full login with an empty
	 * account, a user with a still-valid token is checked against the server, and a user with an
	 * expired token is refreshed. Both the validate and refresh paths fall back to a full login
	 * when their web request fails.
	 */
	private void doLogin(String scope, BundleFutureListener listener) throws Exception {
		if (token.hasUser()) {
			if (token.isTokenValid()) {
				LOG.i(TAG, "[token:" + token.toBundle() + "] do validate token");

				doValidateToken(listener);
			} else {
				LOG.i(TAG, "[token:" + token.toBundle() + "] do refresh token");

				doRefreshToken(listener);
			}
		} else {
			doLoginAndAuth("",listener);
		}
	}
	
	/**
	 * The SSO path invokes "login" and the local path "getTokenImplicit". In both, the overridden
	 * handleBundle stores the reply in the token field before the future sees it, so the token is
	 * already updated when the caller's done callback runs.
	 */
	private void doLoginAndAuth(String account , BundleFutureListener listener) throws Exception{
		Bundle bundle = new Bundle();

		KVUtils.put(bundle, "requestCode", 100);
		KVUtils.put(bundle, "screenOrientation", getScreenOrientation());

		KVUtils.put(bundle, "appId", appId);
		KVUtils.put(bundle, "appKey", appKey);
		KVUtils.put(bundle, "username", account);

		if (isSSOSupported()) {
			SSOClient client = new SSOClient(context);

			client.invoke("login", bundle, new BasicResultHandler(-1, listener) {
				@Override
				protected Bundle handleBundle(Bundle bundle) {
					// The tag is written into the incoming bundle so that handleTokenBundle copies
					// it into the bundle it returns.
					bundle.putString("loginType", "sso");

					return handleTokenBundle(bundle);
				}
			});
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("getTokenImplicit", bundle, new BasicResultHandler(-1, listener) {
				@Override
				protected Bundle handleBundle(Bundle bundle) {
					bundle.putString("loginType", "wap");

					return handleTokenBundle(bundle);
				}
			});
		}
	}

	/**
	 * Runs a blocking web request on the executor thread. If the server rejects the refresh, the
	 * listener is completed by the interactive login started instead, not by an error.
	 */
	private void doRefreshToken(BundleFutureListener listener) throws Exception {
		RequestBuilder.Requester requester = requestBuilder.buildRefreshTokenRequest(appId, appKey, token.getRefreshToken());

		requester.execute();

		if (!requester.isOK()) {
			LOG.e(TAG, "[appId:" + appId + "] refresh token failed(" + requester.getRcode() + ")");

			doLoginAndAuth("",listener);
		} else {
			String accessToken = requester.getString("AccessToken");

			String newRefreshToken = requester.getString("RefreshToken");

			// The value is added straight to the millisecond clock: with "Expiresin" of 7200000 at
			// a clock of 1000000, the token expires at 7201000. A missing or non-numeric value
			// makes Long.valueOf throw, and the public method's catch then reports ErrInfo(-1).
			long expiresIn = Long.valueOf(requester.getString("Expiresin"));

			long currentTimeMillis = System.currentTimeMillis();

			// Only access token, refresh token and times change; the cached openId stays as it
			// was.
			this.token.setAccessToken(accessToken);
			this.token.setRefreshToken(newRefreshToken);

			this.token.setExpireTimeMillis(expiresIn + currentTimeMillis);
			this.token.setLastTimeMillis(currentTimeMillis);

			listener.onResult(this.token.toBundle());
		}

	}

	private void doShowUserInfo(IntegerFutureListener listener) throws Exception{
		Bundle bundle = new Bundle();

		KVUtils.put(bundle, "requestCode", 102);
		KVUtils.put(bundle, "screenOrientation", getScreenOrientation());

		KVUtils.put(bundle, "appId", appId);

		// Sends whatever the cached token holds, so this should follow a successful login.
		KVUtils.put(bundle, "openId", token.getOpenId());
		KVUtils.put(bundle, "accessToken", token.getAccessToken());

		if (isSSOSupported()) {
			SSOClient client = new SSOClient(context);

			client.invoke("showUserInfo", bundle, new BasicResultHandler(-1, listener));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("showUserInfo", bundle, new BasicResultHandler(-1, listener));
		}
	}

	/**
	 * Asks the server whether the cached access token is still accepted. On success the listener
	 * receives the unchanged token; on failure a full interactive login with an empty account is
	 * started instead.
	 */
	private void doValidateToken(BundleFutureListener listener) throws Exception {
		String accessToken = token.getAccessToken();
		String openId = token.getOpenId();

		RequestBuilder.Requester requester = requestBuilder.buildValidateTokenRequest(appId, openId, accessToken);

		requester.execute();

		if (!requester.isOK()) {
			LOG.e(TAG, "[appId:" + appId + "][openId:" + openId + "] validate token failed(" + requester.getRcode() + ")");

			doLoginAndAuth("",listener);
		} else {
			listener.onResult(this.token.toBundle());
		}
	}
	
	/**
	 * Only two orientations are ever sent: landscape when the configuration says so, portrait
	 * otherwise.
	 */
	private int getScreenOrientation() {
		return configuration.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * With a Handler, the callback is posted to that handler's thread inside RunNoThrowable;
	 * without one it runs on the calling thread, with any Throwable caught and logged so a failing
	 * listener cannot disturb the caller. A null listener is skipped. handleDoneCallback and
	 * handleErrorCallback follow the same pattern.
	 */
	private void handleCancelCallback(final Handler handler, final OnAuthListener listener) {
		if (handler != null) {
			handler.post(new Executor.RunNoThrowable("callback for cancel") {
				@Override
				public void rundo() {
					if (listener != null) {
						listener.onCancel();
					}
				}

			});
		} else {
			if (listener != null) {
				try {
					listener.onCancel();
				} catch (Throwable t) {
					LOG.e(TAG, "callback for cancel failed(Throwable)", t);
				}
			}
		}
	}

	private void handleDoneCallback(final Object object,final Handler handler, final OnAuthListener listener) {
		if (handler != null) {
			handler.post(new Executor.RunNoThrowable("callback for done") {
				@Override
				public void rundo() {
					if (listener != null) {
						listener.onDone(object);
					}
				}

			});
		} else {
			if (listener != null) {
				try {
					listener.onDone(object);
				} catch (Throwable t) {
					LOG.e(TAG, "callback for done failed(Throwable)", t);
				}
			}
		}
	}
	
	/**
	 * The public methods also call this directly when a do method throws, so that error goes
	 * straight to the caller's listener rather than through the future.
	 */
	private void handleErrorCallback(final ErrInfo error, final Handler handler, final OnAuthListener listener) {
		if (handler != null) {
			handler.post(new Executor.RunNoThrowable("callback for error") {
				@Override
				public void rundo() {
					if (listener != null) {
						listener.onError(error);
					}
				}

			});
		} else {
			if (listener != null) {
				try {
					listener.onError(error);
				} catch (Throwable t) {
					LOG.e(TAG, "callback for error failed(Throwable)", t);
				}
			}
		}
	}

	/**
	 * The incoming "expireTimeMillis" is a duration: a positive value becomes absolute by adding
	 * the clock, e.g. 3600000 at clock T gives T + 3600000, while zero, a negative value or a
	 * missing key (getLong yields 0) is stored as is. Every token field is overwritten, so keys
	 * absent from the reply become null. The returned bundle is the token's bundle plus "thirdId",
	 * "src_hash" and "loginType" copied from the reply.
	 */
	private Bundle handleTokenBundle(Bundle bundle) {
		String openId = bundle.getString("openId");
		String accessToken = bundle.getString("accessToken");
		String refreshToken = bundle.getString("refreshToken");
		long expireTimeMillis = bundle.getLong("expireTimeMillis");
		long currentTimeMillis = System.currentTimeMillis();

		if (expireTimeMillis > 0) {
			expireTimeMillis += currentTimeMillis;
		}

		this.token.setAppId(appId);
		this.token.setOpenId(openId);
		this.token.setAccessToken(accessToken);
		this.token.setRefreshToken(refreshToken);
		this.token.setExpireTimeMillis(expireTimeMillis);
		this.token.setLastTimeMillis(currentTimeMillis);

		Bundle tBundle = token.toBundle();
		
		String thirdId = bundle.getString("thirdId");
		String src_hash = bundle.getString("src_hash");
		String loginType = bundle.getString("loginType");
		
		KVUtils.put(tBundle, "thirdId", thirdId);
		KVUtils.put(tBundle, "src_hash", src_hash);
		KVUtils.put(tBundle, "loginType", loginType);
		
		return tBundle;
	}

	/**
	 * Returns true only if the package exists, its versionCode is at least minVersion, and, when
	 * minName is non-empty, TextUtils.compare ranks its versionName at or above minName. A package
	 * that passes the code check but fails the name check returns false, and an absent package is
	 * logged and returns false.
	 */
	private boolean isSSOInstalled(String packageName, int minVersion, String minName) {
		boolean match = false;

		PackageManager packageManager = context.getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

			if (packageInfo == null) {
				LOG.e(TAG, "[packageName:" + packageName + "] get package info failed(null)");
			} else if (packageInfo.versionCode >= minVersion) {
				if (!TextUtils.isEmpty(minName)) {
					if (TextUtils.compare(packageInfo.versionName, minName) >= 0) {
						LOG.d(TAG, "[packageName:" + packageName + "][" + minVersion + "," + minName + "]" + " sso(" + packageInfo.versionCode + ","
								+ packageInfo.versionName + ") installed ...");

						match = true;
					} else {
						LOG.i(TAG, "[packageName:" + packageName + "][" + minVersion + "," + minName + "]" + " sso(" + packageInfo.versionCode + ","
								+ packageInfo.versionName + ") installed but version too old ...");
					}
				} else {
					LOG.d(TAG, "[packageName:" + packageName + "][" + minVersion + "," + minName + "]" + " sso(" + packageInfo.versionCode + ","
							+ packageInfo.versionName + ") installed ...");

					match = true;
				}
			} else {
				LOG.i(TAG, "[packageName:" + packageName + "][" + minVersion + "," + minName + "]" + " sso(" + packageInfo.versionCode + ","
						+ packageInfo.versionName + ") installed but version too old ...");
			}
		} catch (PackageManager.NameNotFoundException ex) {
			LOG.w(TAG, "[packageName:" + packageName + "] get package info failed(NameNotFoundException)");
		}

		return match;
	}

	/**
	 * The reply's "login" field decides the Boolean result in BooleanFutureListener.
	 */
	private void isSSOLoginInternal(BooleanFutureListener listener) throws Exception {
		Bundle bundle = new Bundle();

		KVUtils.put(bundle, "requestCode", 101);
		KVUtils.put(bundle, "screenOrientation", getScreenOrientation());

		KVUtils.put(bundle, "appId", appId);

		if (isSSOSupported()) {
			SSOClient client = new SSOClient(context);

			client.invoke("isLogin", bundle, new BasicResultHandler(-1, listener));
		} else {
			LocalClient client = new LocalClient(context);

			client.invoke("isLogin", bundle, new BasicResultHandler(-1, listener));
		}
	}

	/**
	 * Checks three packages in order, each with its own threshold, and stops at the first match;
	 * the PackageManager is queried afresh on every call.
	 */
	private boolean isSSOSupported() {
		return isSSOInstalled("com.zalrelor.uac.android", 15, null) 
		|| isSSOInstalled("com.android.coolwind", 2014111501, "8.0") || isSSOInstalled("com.zenlalio.android.launcher3", 2014111501, null);
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * 获取授权code
	 * 
	 * @param context
	 *            当前环境
	 * @param scope
	 *            需要获取的权限
	 * @param handler
	 *            回调是否需要在UI主线程
	 * @param listener
	 *            授权结果异步回调
	 */
	@Override
	public OAuth2Future<String> getAuthCode(final Context context, final String scope, final Handler handler, final OnAuthListener listener) {
		// The prefix serves both as the executor task name and as the log prefix for every line of
		// this request.
		final String prefix = "[getAuthCode][appId:" + appId + "][scope:" + scope + "]";

		// The future is returned before any work runs; it is completed later by the transport
		// calling onResult, onError or onCancel on it.
		final StringFutureListener future = new StringFutureListener(handler, listener);

		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = System.currentTimeMillis();

				try { 
					doGetAuthCode(scope, future);

					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.i(TAG, prefix + "[millis:" + elapsedTime + "] do get auth code");
				} catch (Exception e) {
					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.e(TAG, prefix + "[time:" + elapsedTime + "] do get auth code failed(Exception)", e);

					// An exception thrown while sending the request is reported as ErrInfo(-1).
					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	/**
	 * 指定使用否一个账号授权登录
	 * 
	 * @param context
	 *            当前环境
	 * @param account
	 *            要登陆的用户id
	 * @param scope
	 *            需要获取的权限
	 * @param handler
	 *            回调是否需要在UI主线程
	 * @param listener
	 *            授权结果异步回调
	 */
	@Override
	public OAuth2Future<String> getAuthCodeBySwitchAccount(final Context context, final String account, final String scope, final Handler handler,
			final OAuth2.OnAuthListener listener) {
		// Same flow as getAuthCode, with the target account added to the request.
		final String prefix = "[getAuthCodeBySwitchAccount][appId:" + appId + "][account:" + account + "][scope:" + scope + "]";

		final StringFutureListener future = new StringFutureListener(handler, listener);

		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = System.currentTimeMillis();

				try { 
					doGetAuthCodeBySwitchAccount(account, scope, future);

					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.i(TAG, prefix + "[millis:" + elapsedTime + "] do switch account and get auth code");
				} catch (Exception e) {
					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.e(TAG, prefix + "[time:" + elapsedTime + "] do switch account and get auth code failed(Exception)", e);

					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}
	public Configuration getConfiguration() {
		return configuration;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 获取默认的用户账号
	 * 
	 * @param context
	 *            当前环境
	 * @param handler
	 *            回调是否需要在UI主线程
	 * @param listener
	 *            授权结果异步回调
	 */
	@Override
	public OAuth2Future<Account> getDefaultAccount(final Context context, final Handler handler, final OnAuthListener listener) {
		final String prefix = "[getDefaultAccount][appId:" + appId + "]";

		// AccountFutureListener turns the reply into an Account, or null when the username or
		// openId is empty.
		final AccountFutureListener future = new AccountFutureListener(handler, listener);

		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = System.currentTimeMillis();

				try { 
					doGetDefaultAccount(future);

					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.i(TAG, prefix + "[millis:" + elapsedTime + "] do get default account");
				} catch (Exception e) {
					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.e(TAG, prefix + "[time:" + elapsedTime + "] do get default account failed(Exception)", e);

					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	/**
	 * 获取默认的会话
	 * 
	 * @param context
	 *            当前环境
	 * @param handler
	 *            回调是否需要在UI主线程
	 * @param listener
	 *            授权结果异步回调
	 */
	@Override
	public OAuth2Future<Session> getDefaultSession(final Context context, final Handler handler, final OnAuthListener listener) {
		final String prefix = "[getDefaultSession][appId:" + appId + "]";

		// SessionFutureListener yields null when the reply lacks a uid or sid, and the future
		// still completes as done.
		final SessionFutureListener future = new SessionFutureListener(handler, listener);

		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = System.currentTimeMillis();

				try { 
					doGetDefaultSession(future);

					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.i(TAG, prefix + "[millis:" + elapsedTime + "] do get default session");
				} catch (Exception e) {
					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.e(TAG, prefix + "[time:" + elapsedTime + "] do get default session failed(Exception)", e);

					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	public GameAssistApi getGameAssistApi() {
		return mGameAssistApi;
	}

	public Token getToken() {
		return token;
	}

	/**
	 * 指定使用否一个账号授权登录
	 * 
	 * @param context
	 *            当前环境
	 * @param account
	 *            要登陆的用户id
	 * @param handler
	 *            回调是否需要在UI主线程
	 * @param listener
	 *            授权结果异步回调
	 */
	@Override
	public OAuth2Future<Bundle> getToken(final Context context, final String account, final Handler handler, final OAuth2.OnAuthListener listener) {
		// Always runs the interactive login for the given account, skipping the cached-token
		// checks that login performs.
		final String prefix = "[getToken][appId:" + appId + "][account:" + account + "]";

		final BundleFutureListener future = new BundleFutureListener(handler, listener);

		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = System.currentTimeMillis();

				try { 
					doLoginAndAuth(account, future);

					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.i(TAG, prefix + "[millis:" + elapsedTime + "] do login and auth");
				} catch (Exception e) {
					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.e(TAG, prefix + "[millis:" + elapsedTime + "] do login and auth failed(Exception)", e);

					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	public boolean isSSOEnabled() {
		return isSSOSupported();
	}

	/**
	 * 判断系统是否已登录
	 * 
	 * @param context
	 *            当前环境
	 * @param handler
	 *            回调是否需要在UI主线程
	 * @param listener
	 *            授权结果异步回调
	 */
	@Override
	public OAuth2Future<Boolean> isSystemLogin(final Context context, final Handler handler, final OnAuthListener listener) {
		final String prefix = "[isSystemLogin][appId:" + appId + "]";

		// Done with true only when the reply's "login" field equals "1".
		final BooleanFutureListener future = new BooleanFutureListener(handler, listener);

		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = System.currentTimeMillis();

				try { 
					isSSOLoginInternal(future);

					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.i(TAG, prefix + "[millis:" + elapsedTime + "] do ask SSO login");
				} catch (Exception e) {
					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.e(TAG, prefix + "[time:" + elapsedTime + "] do ask SSO login failed(Exception)", e);

					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	/**
	 * 登录授权
	 * 
	 * @param context
	 *            当前环境
	 * @param scope
	 *            需要获取的权限
	 * @param handler
	 *            回调是否需要在UI主线程
	 * @param listener
	 *            授权结果异步回调
	 */
	@Override
	public OAuth2Future<Bundle> login(final Context context, final String scope, final Handler handler, final OnAuthListener listener) {
		// Unlike getToken, this first tries the cached token through doLogin and opens the login
		// flow only when needed.
		final String prefix = "[login][appId:" + appId + "][scope:" + scope + "]";

		final BundleFutureListener future = new BundleFutureListener(handler, listener);

		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = System.currentTimeMillis();

				try { 
					doLogin(scope, future);

					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.i(TAG, prefix + "[millis:" + elapsedTime + "] do login");
				} catch (Exception e) {
					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.e(TAG, prefix + "[millis:" + elapsedTime + "] do login failed(Exception)", e);

					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	/**
	 * 注销
	 * 
	 * @param context
	 *            当前环境
	 * @param handler
	 *            回调是否需要在UI主线程
	 * @param listener
	 *            授权结果异步回调
	 */
	@Override
	public OAuth2Future<Integer> logout(final Context context, final Handler handler, final OnAuthListener listener) {
		// Contacts neither the SSO package nor the server: the in-memory token is cleared and the
		// future completes at once with 0, since IntegerFutureListener maps any bundle to 0.
		final String prefix = "[logout][appId:" + appId + "]";

		final IntegerFutureListener future = new IntegerFutureListener(handler, listener);

		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = System.currentTimeMillis();

				token.clear();

				future.onResult(token.toBundle());

				long elapsedTime = System.currentTimeMillis() - startTime;

				LOG.i(TAG, prefix + "[millis:" + elapsedTime + "] do logout");
			}
		});
		return future;
	}


	/**
	 * 刷新token
	 * 
	 * @param context
	 *            当前环境
	 * @param handler
	 *            回调是否需要在UI主线程
	 * @param listener
	 *            授权结果异步回调
	 */
	@Override
	public OAuth2Future<Bundle> refreshToken(final Context context, final Handler handler, final OnAuthListener listener) {
		// Refreshes with whatever refresh token is cached, even one that is still valid; a
		// rejected refresh turns into an interactive login.
		final String prefix = "[refreshToken][appId:" + appId + "]";

		final BundleFutureListener future = new BundleFutureListener(handler, listener);

		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = System.currentTimeMillis();

				try { 
					doRefreshToken(future);

					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.i(TAG, prefix + "[time:" + elapsedTime + "] do refresh token");
				} catch (Exception e) {
					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.e(TAG, prefix + "[time:" + elapsedTime + "] do refresh token failed(Exception)", e);

					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * 显示登录账号
	 * 
	 * @param context
	 *            当前环境
	 * @param handler
	 *            回调是否需要在UI主线程
	 * @param listener
	 *            授权结果异步回调
	 */
	@Override
	public OAuth2Future<Integer> showUserInfo(final Context context, final Handler handler, final OnAuthListener listener) {
		final String prefix = "[showUserInfo][appId:" + appId + "]";

		// Completes with 0 on any successful reply.
		final IntegerFutureListener future = new IntegerFutureListener(handler, listener);

		Executor.execute(new Executor.RunNoThrowable(prefix) {
			@Override
			public void rundo() {
				long startTime = System.currentTimeMillis();

				try { 
					doShowUserInfo(future);

					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.i(TAG, prefix + "[millis:" + elapsedTime + "] do show user info");
				} catch (Exception e) {
					long elapsedTime = System.currentTimeMillis() - startTime;

					LOG.e(TAG, prefix + "[millis:" + elapsedTime + "] do show user info failed(Exception)", e);

					handleErrorCallback(new ErrInfo(-1), handler, listener);
				}
			}
		});
		return future;
	}

	/**
	 * Each instance is both the future returned to the caller and the OnResultListener given to
	 * the transport. Completing it follows one order: set cancel and error, set done inside a
	 * synchronized block that also wakes waiters, then invoke the caller's callback.
	 */
	private abstract class BasicFutureListener<V> implements OAuth2Future<V>, OnResultListener {
		public boolean done = false;
		public boolean cancel = false;

		/**
		 * Stays ErrInfo(-1) until completion; a successful result replaces it with ErrInfo(0).
		 */
		public ErrInfo error = new ErrInfo(-1);
		public V result = null;

		private Handler handler = null;
		private OnAuthListener listener = null;

		public BasicFutureListener(Handler handler, OnAuthListener listener) {
			this.handler = handler;
			this.listener = listener;
		}

		/**
		 * Blocking the main looper's thread while the reply is delivered back would freeze the UI,
		 * so waiting there is refused with an exception.
		 */
		private void ensureNotOnMainThread() {
			Looper looper = Looper.myLooper();
			Looper mainLooper = Looper.getMainLooper();

			if (looper != null && looper == mainLooper) {
				IllegalStateException e = new IllegalStateException("calling on main thread may lead to deadlock and/or ANRs");

				LOG.e(TAG, "calling on main thread may lead to deadlock and/or ANRs", e);

				throw e;
			}
		}

		@Override
		public ErrInfo getError() {
			return error;
		}

		@Override
		public V getResult() {
			// The unlocked check skips the main-thread guard once the future is complete; the
			// check inside the lock decides whether to wait.
			if (!done) {
				ensureNotOnMainThread();
			}

			// notifyAll and done = true run in one block on this same lock, so a waiter either
			// sees done already true or is waiting before the wakeup and then sees done true. An
			// interrupt is logged and the current result is returned.
			synchronized (this) {
				if (!done) {
					try {
						wait();
					} catch (InterruptedException e) {
						LOG.e(TAG, "wait future result failed(InterruptedException)", e);
					}
				}
			}

			return result;
		}

		@Override
		public V getResult(long time, TimeUnit unit) {
			if (!done) {
				ensureNotOnMainThread();
			}

			synchronized (this) {
				if (!done) {
					try {
						// A zero timeout means wait(0), which waits with no limit. If the timeout
						// passes first, the subclass's initial value comes back: null for Bundle,
						// String, Account and Session, -1 for Integer, false for Boolean.
						wait(unit.toMillis(time));
					} catch (InterruptedException e) {
						LOG.e(TAG, "[time:" + "][unit:" + unit + "] wait future result failed(InterruptedException)", e);
					}
				}
			}

			return result;
		}

		@Override
		public boolean isCanceled() {
			return cancel;
		}

		@Override
		public boolean isDone() {
			return done;
		}

		@Override
		public void onCancel() {
			// A cancel leaves the result untouched and resets the error to ErrInfo(-1).
			cancel = true;
			error = new ErrInfo(-1);

			synchronized (this) {
				notifyAll();
				done = true;
			}

			handleCancelCallback(handler, listener);
		}

		@Override
		public void onError(ErrInfo error) {
			cancel = false;
			this.error = error;

			synchronized (this) {
				notifyAll();
				done = true;
			}

			handleErrorCallback(this.error, handler, listener);
		}

		/**
		 * If toResult returns, even null, the first case records ErrInfo(0) and passes the result
		 * to the done callback. If toResult throws, type stays -1: the default case still marks
		 * the future done, sends ErrInfo(4006) to the caller's listener, and the exception then
		 * continues to whoever called onResult.
		 */
		@Override
		public void onResult(Bundle bundle) {
			int type = -1;

			try {
				result = toResult(bundle);

				type = 0;
			} finally {
				switch (type) {
				case 0:
					cancel = false;
					error = new ErrInfo(0);

					synchronized (this) {
						notifyAll();
						done = true;
					}

					if (type != 0) {
						handleErrorCallback(new ErrInfo(4006), handler, listener);
					} else {
						handleDoneCallback(result, handler, listener);
					}
					break;
				default:
					cancel = false;
					error = new ErrInfo(-1);

					synchronized (this) {
						notifyAll();
						done = true;
					}

					if (type != 0) {
						handleErrorCallback(new ErrInfo(4006), handler, listener);
					} else {
						handleDoneCallback(result, handler, listener);
					}
					break;
				}
			}
		}

		/**
		 * Subclasses map the reply bundle to V; returning null still counts as success, and
		 * throwing takes the error path in onResult.
		 */
		protected abstract V toResult(Bundle bundle);

	}

	/**
	 * uid and sid must both be non-empty; otherwise the result is null and the problem is only
	 * logged.
	 */
	private class SessionFutureListener extends BasicFutureListener<Session> {

		public SessionFutureListener(Handler handler, OnAuthListener listener) {
			super(handler, listener);

			result = null;
		}

		@Override
		protected Session toResult(Bundle bundle) {
			String uid = bundle.getString("uid");
			String sid = bundle.getString("sid");

			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(sid)) {
				LOG.e(TAG, "[uid:" + uid + "][sid:" + sid + "] empty uid or sid while getting session");

				return null;
			}

			Session session = new Session();

			session.setUid(uid);
			session.setSid(sid);

			return session;
		}
	}

	/**
	 * Requires a non-empty "username" and "openId"; "localAvatarUrl" is optional and may be null.
	 */
	private class AccountFutureListener extends BasicFutureListener<Account> {

		public AccountFutureListener(Handler handler, OnAuthListener listener) {
			super(handler, listener);

			result = null;
		}

		@Override
		protected Account toResult(Bundle bundle) {
			String account = bundle.getString("username");
			String openId = bundle.getString("openId");
			String localAvatarUrl = bundle.getString("localAvatarUrl");

			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(openId)) {
				LOG.e(TAG, "[username:" + account + "][openId:" + openId + "] empty account or openId while getting account");

				return null;
			}

			Account userAccount = new Account();

			userAccount.setAccount(account);
			userAccount.setOpenId(openId);
			userAccount.setLocalAvatarUrl(localAvatarUrl);

			return userAccount;
		}
	}

	/**
	 * Passes the bundle through; for logins it is already the token bundle built by
	 * handleTokenBundle.
	 */
	private class BundleFutureListener extends BasicFutureListener<Bundle> {

		public BundleFutureListener(Handler handler, OnAuthListener listener) {
			super(handler, listener);

			result = null;
		}

		@Override
		protected Bundle toResult(Bundle bundle) {
			return bundle;
		}
	}

	/**
	 * Yields the "authCode" value, or null when the reply lacks it.
	 */
	private class StringFutureListener extends BasicFutureListener<String> {

		public StringFutureListener(Handler handler, OnAuthListener listener) {
			super(handler, listener);

			result = null;
		}

		@Override
		public String toResult(Bundle bundle) {
			return bundle.getString("authCode");
		}

	}

	private class IntegerFutureListener extends BasicFutureListener<Integer> {

		public IntegerFutureListener(Handler handler, OnAuthListener listener) {
			super(handler, listener);

			// This -1 is what a timed-out getResult returns, to tell it apart from the 0 given on
			// success.
			result = -1;
		}

		@Override
		public Integer toResult(Bundle bundle) {
			return 0;
		}

	}

	private class BooleanFutureListener extends BasicFutureListener<Boolean> {

		public BooleanFutureListener(Handler handler, OnAuthListener listener) {
			super(handler, listener);

			// A timed-out getResult returns this false, which cannot be told apart from a "not
			// logged in" reply.
			result = false;
		}

		@Override
		protected Boolean toResult(Bundle bundle) {
			return TextUtils.equal("1", bundle.getString("login"));
		}
	}

	/**
	 * Sits between a transport client and a future listener. handleBundle is the hook that
	 * doLoginAndAuth overrides to store tokens; if it throws, the listener gets ErrInfo(-1) and
	 * the exception continues to the transport.
	 */
	private class BasicResultHandler implements OnResultListener {

		private OnResultListener listener = null;

		public BasicResultHandler(int code, OnResultListener listener) {
			this.listener = listener;
		}

		protected Bundle handleBundle(Bundle bundle) {
			return bundle;
		}

		/**
		 * Cancels and errors are forwarded unchanged; a null listener is ignored.
		 */
		@Override
		public void onCancel() {
			if (listener != null) {
				listener.onCancel();
			}
		}

		@Override
		public void onError(ErrInfo info) {
			if (listener != null) {
				listener.onError(info);
			}
		}

		@Override
		public void onResult(Bundle bundle) {
			int type = -1;

			try {
				bundle = handleBundle(bundle);

				type = 0;
			} finally {
				switch (type) {
				case 0:
					if (listener != null) {
						listener.onResult(bundle);
					}
					break;
				default:
					if (listener != null) {
						listener.onError(new ErrInfo(-1));
					}
					break;
				}
			}
		}
	}

}
