/*
 * Wraps an account web service for an Android client. Most public operations log their inputs,
 * build a request through the shared RequestBuilder and run it on Executor, return true at once,
 * and later deliver the outcome through an On...Listener callback with an rcode. Successful login,
 * password, profile and logout results are mirrored into the Persistence store the agent holds.
 * Passwords are hashed with EncryptUtils before they are sent, while the local store keeps either
 * the typed form or a value prefixed with "MD5:", and both loginAgain and validatePassword accept
 * either form. When the SSO flag is set, a successful login() or logout is also sent out as a
 * broadcast through the context.
 */
package com.zalrelor.uac.android.common.ws2;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrelor.uac.android.api.ws.RequestBuilder;
import com.zalrelor.uac.android.api.ws.SimpleXmlParser;
import com.zalrelor.uac.android.common.storage.LoginInfo;
import com.zalrelor.uac.android.common.storage.Persistence;
import com.zalrelor.uac.android.common.storage.SettingsPersistence;
import com.zalrelor.uac.android.common.util.Base64;
import com.zalrelor.uac.android.common.util.DataEyeUtils;
import com.zalrelor.uac.android.common.util.EncryptUtils;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One agent owns one RequestBuilder that carries this device's id and model, and every operation
 * below builds its requests from it; instances come from createInstance because the constructor is
 * private.
 */
public class LoginAgent {
	
	private static final String TAG = "LoginAgent";
	
	/**
	 * Local store for login and profile data, written from the background tasks after successful
	 * responses; loginAgain fills it from its own context argument if it is null.
	 */
	private Persistence persistence = null;
	
	private RequestBuilder requestBuilder = null;
	
	/**
	 * Used for the connectivity check in isNetworkAvailable and for SSO broadcasts; sendMessage
	 * does nothing when it is null.
	 */
	private Context context = null;
	
	/**
	 * When true, login() broadcasts the new uid and sid and logout() broadcasts a logout action;
	 * the flag is read inside the background tasks, not when the call is made.
	 */
	private boolean isSSO = false;
	
	private LoginAgent(Context context, Persistence persistence) {
		this.context = context;
		this.persistence = persistence;
		// The device id is looked up through the application context rather than the context
		// passed in.
		final String deviceId = SystemUtils.getDeviceId(context.getApplicationContext());
		final String deviceModel = SystemUtils.getDeviceModel();
		// The device id and model are set on the builder once, before any request is built from
		// it.
		this.requestBuilder = RequestBuilder.createInstance();
		this.requestBuilder.setDeviceId(deviceId);
		this.requestBuilder.setDeviceModel(deviceModel);
	}
	
	public static LoginAgent createInstance(final Context context, final Persistence persistence) {
		// A null persistence falls back to SettingsPersistence for this context, so callers may
		// omit the store.
		final Persistence newPersistence = (persistence == null) ? SettingsPersistence.get(context) :  persistence;
		return new LoginAgent(context, newPersistence);
	}
	
	/**
	 * Asks the server to create an account for tappId; on success the listener gets the server's
	 * NickName and Password, on failure nulls with the failure code, and nothing is stored
	 * locally.
	 */
	public boolean registerLightly(final String tappId, final OnRegisterListener tlistener) {
		LOG.i(TAG, "[appId:" + tappId + "] register lightly ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				String user = null;
				String password = null;
				// Stays -1 if an exception is thrown, because only the two branches below assign
				// it.
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildLightRegisterRequest(tappId);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[appId:" + tappId + "] register lightly failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						user = requester.getString("NickName");
						password = requester.getString("Password");
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[appId:" + tappId + "] register lightly failed(Exception)", e);
				} finally {
					// Because this sits in finally, the listener is called exactly once on each
					// path through run, exceptions included; the other operations follow the same
					// pattern.
					if ((tlistener != null)) {
						tlistener.onRegister(rcode, user, password);
					}
				}
			}
		});
		// The result arrives asynchronously, so the return value is true whether or not the
		// request later succeeds.
		return true;
	}
	
	public boolean register(final String tappId, final String tuser, final String tpassword, final String tauthCode, final OnRegisterListener tlistener) {
		// Hashed before the task starts; the request and the listener both receive this hash, not
		// the password the caller typed.
		final String pwdMD5 = EncryptUtils.getMD5String(tpassword);
		LOG.i(TAG, "[tappId:" + tappId + "][user:" + tuser + "][pwd:***][tauthCode:" + tauthCode + "] register ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildRegisterRequest(tappId, tuser, pwdMD5);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[tappId:" + tappId + "][user:" + tuser + "][pwd:***] register failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[tappId:" + tappId + "][user:" + tuser + "][pwd:***] register failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onRegister(rcode, tuser, pwdMD5);
					}
				}
			}
		});
		return true;
	}
	
	/**
	 * On success stores the login, marks the store as imported and, only if the save worked,
	 * reports the login and in SSO mode broadcasts it; the listener always gets whatever uid and
	 * sid were read.
	 */
	public boolean login(final String tuser, final String tpwd, final String tappId, final OnLoginListener tlistener) {
		final String pwdMD5 = EncryptUtils.getMD5String(tpwd);
		LOG.i(TAG, "[user:" + tuser + "][pwd:***][appId:" + tappId + "] login ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				String uid = null;
				String sid = null;
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildLoginRequest(tuser, pwdMD5, tappId);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[user:" + tuser + "][pwd:***][appId:" + tappId + "] login failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						uid = requester.getString("UserID");
						sid = requester.getString("Session");
						// The password is stored as typed, not hashed, and without the MD5:
						// prefix, so loginAgain will hash it again before sending.
						final boolean r = persistence.putLoginInfo(new LoginInfo(tuser, tpwd, uid, sid));
						persistence.putMetaBoolean("imported", true);
						// 5004 marks a server success whose local save failed; the listener still
						// receives uid and sid in that case, but nothing is reported or broadcast.
						rcode = r ? 0 : 5004;
						if(rcode == 0) {
						    DataEyeUtils.report1Param("com.dataeye.DCAccount", "login",  String.class, uid);
	                        // Receivers of the LOGIN action find the session under the Uid and Sid
	                        // extras.
	                        if (isSSO) {
	                        	Bundle bundle = new Bundle();
								bundle.putString("Uid", uid);
								bundle.putString("Sid", sid);
								sendMessage("com.zalrelor.uac.LOGIN", bundle);
	                        }
	                    }
					}
				} catch (Exception e) {
					LOG.e(TAG, "[user:" + tuser + "][pwd:***][appId:" + tappId + "] login failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onLogin(rcode, uid, sid);
					}
				}
			}
		});
		return true;
	}
	
	/**
	 * Replays the stored login. If nothing is stored, it returns without starting a task and the
	 * listener is never called. Unlike login(), it neither sets the imported flag nor broadcasts
	 * in SSO mode.
	 */
	public void loginAgain(Context context, String tappId, final OnLoginListener tlistener) {
		// Falls back to SettingsPersistence for the passed context when no store is set.
		if (persistence == null) {
			persistence = SettingsPersistence.get(context);
		}
		LoginInfo loginInfo = persistence.getLoginInfo();
		// A null or empty app id is turned into "" so the request is built with a non-null value.
		if (TextUtils.isEmpty(tappId)) {
			tappId = "";
		}
		if (null != loginInfo) {
			String tpwd = loginInfo.getPwd();
			// Keeps the stored form unchanged so that the save below writes back exactly what was
			// read, prefix included.
			final String storedPwd = tpwd;
			// A stored value made of the MD5: prefix and a hash is already hashed, so only the
			// four prefix characters are cut off; any other value counts as plaintext and is
			// hashed here. Either way the server receives the same hashed form that login() sends.
			if (tpwd.startsWith("MD5:")) {
				tpwd = tpwd.substring(4);
			} else {
				tpwd = EncryptUtils.getMD5String(tpwd);
			}
			final String tuser = loginInfo.getUser();
			final String tappIdValue = tappId;
			final String pwd = tpwd;
			LOG.i(TAG, "[user:" + tuser + "][pwd:***][appId:" + tappId + "] loginAgain ...");
			Executor.execute(new Runnable() {
				@Override
				public void run() {
					String uid = null;
					String sid = null;
					int rcode = -1;
					try {
						RequestBuilder.Requester requester = requestBuilder.buildLoginRequest(tuser, pwd, tappIdValue);
						requester.execute();
						if (!requester.isOK()) {
							LOG.e(TAG, "[user:" + tuser + "][pwd:***][appId:" + tappIdValue + "] login failed(" + requester.getRcode() + ")");
							rcode = requester.getRcode();
						} else {
							uid = requester.getString("UserID");
							sid = requester.getString("Session");
							// The login is reported before the save, so unlike in login() it is
							// reported even when the save fails and the listener gets 5004.
							DataEyeUtils.report1Param("com.dataeye.DCAccount", "login",  String.class, uid);
							final boolean r = persistence.putLoginInfo(new LoginInfo(tuser, storedPwd, uid, sid));
							rcode = r ? 0 : 5004;
						}
					} catch (Exception e) {
						LOG.e(TAG, "[user:" + tuser + "][pwd:***][appId:" + tappIdValue + "] login failed(Exception)", e);
					} finally {
						if ((tlistener != null)) {
							tlistener.onLogin(rcode, uid, sid);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Chooses a path by app id: ids that isInternalApp accepts take the single-request path, and
	 * all others, non-numeric ids included, take the two-step path. For example "1000001" goes
	 * direct and "2000000" goes through an auth code.
	 */
	public boolean getToken(final String tuid, final String tsessionId, final String tappId, final String tappKey, final String tscope, final OnTokenListener listener) {
		return isInternalApp(tappId) ? getTokenDirectly(tuid, tsessionId, tappId, tappKey, tscope, listener) : getTokenThird(tuid, tsessionId, tappId, tappKey, tscope, listener);
	}
	
	/**
	 * Two requests in sequence: the first trades the uid and session for an Authcode, and the
	 * second trades that Authcode for the tokens. A failure in the first returns before the second
	 * is sent.
	 */
	private boolean getTokenThird(final String tuid, final String tsessionId, final String tappId, final String tappKey, final String tscope, final OnTokenListener tlistener) {
		LOG.i(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "][appId:" + tappId + "][appKey:" + tappKey + "][scope:" + tscope + "] get token third ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				String accessToken = null, refreshToken = null;
				long expiresin = 0l;
				String uid = null,  ownId = null;
				int rcode = -1;
				try {
					// get AuthCode
					RequestBuilder.Requester requester1 = requestBuilder.buildRequestTokenRequest(tuid, tsessionId, tappId, tappKey, tscope);
					requester1.execute();
					if (!requester1.isOK()) {
						LOG.e(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "][appId:" + tappId + "][appKey:" + tappKey + "][scope:" + tscope +"] request token third failed(" + requester1.getRcode() + ")");
						rcode = requester1.getRcode();
						// Returning inside try still runs the finally block, so the listener gets
						// the failure code with null tokens and uid.
						return;
					}
					String authcode = requester1.getString("Authcode");
					// get AccessToken
					RequestBuilder.Requester requester2 = requestBuilder.buildAccessTokenRequest(tuid, tsessionId, tappId, tappKey, tscope, authcode);
					requester2.execute();
					if (!requester2.isOK()) {
						LOG.e(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "][appId:" + tappId + "][appKey:" + tappKey + "][scope:" + tscope +"] access token third failed(" + requester2.getRcode() + ")");
						rcode = requester2.getRcode();
						return;
					}
					accessToken = requester2.getString("AccessToken");
					refreshToken = requester2.getString("RefreshToken");
					String strExpiresin = requester2.getString("Expiresin");
					ownId = requester2.getString("OwnId");
					// A missing or non-numeric Expiresin throws here; rcode then stays -1,
					// although accessToken, refreshToken and ownId are already set and go to the
					// listener.
					expiresin = Long.valueOf(strExpiresin);
					// uid is set only on success, so a failed callback carries null rather than
					// the caller's uid.
					uid = tuid;
					rcode = 0;
				} catch (Exception e) {
					LOG.e(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "][appId:" + tappId + "][appKey:" + tappKey + "][scope:" + tscope +"] get token third failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onToken(rcode, tappId, uid, ownId, accessToken, refreshToken, expiresin);
					}
				}
			}
		});
		return true;
	}

	/**
	 * Single-request variant for the ids isInternalApp accepts: one call returns the tokens with
	 * no intermediate auth code. Response handling, including the Expiresin parse, matches
	 * getTokenThird.
	 */
	private boolean getTokenDirectly(final String tuid, final String tsessionId, final String tappId, final String tappKey, final String tscope, final OnTokenListener tlistener) {
		LOG.i(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "][appId:" + tappId + "][appKey:" + tappKey + "][scope:" + tscope + "] get token directly ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				String accessToken = null, refreshToken = null;
				String uid = null, ownId = null;
				long expiresin = 0l;
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildRequestTokenDirectlyRequest(tuid, tsessionId, tappId, tappKey, tscope);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "][appId:" + tappId + "][appKey:" + tappKey + "][scope:" + tscope +"] request token directly failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
						return;
					}
					accessToken = requester.getString("AccessToken");
					refreshToken = requester.getString("RefreshToken");
					String strExpiresin = requester.getString("Expiresin");
					ownId = requester.getString("OwnId");
					expiresin = Long.valueOf(strExpiresin);
					rcode = 0;
					uid = tuid;
				} catch (Exception e) {
					LOG.e(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "][appId:" + tappId + "][appKey:" + tappKey + "][scope:" + tscope +"] request token directly failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onToken(rcode, tappId, uid, ownId, accessToken, refreshToken, expiresin);;
					}
				}
			}
		});
		return true;
	}
	
	// apps with an id below 1020000 are internal and get their token directly
	private boolean isInternalApp(String tappId) {
		try {
			// Integer.parseInt throws for null, empty or non-numeric ids and for values outside
			// int range, and the empty catch turns every such case into false.
			if (Integer.parseInt(tappId) < 1020000) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Sends only the first step of the two-step token flow, with a null app key, and hands the
	 * Authcode to the caller instead of exchanging it for tokens.
	 */
	public boolean getAuthCode(final String tuid, final String tsessionId, final String tappId, final String tscope, final OnAuthCodeListener tlistener) {
		LOG.i(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "][appId:" + tappId + "][scope:" + tscope + "] get auth code ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				String authCode = null;
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildRequestTokenRequest(tuid, tsessionId, tappId, null, tscope);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "][appId:" + tappId + "][scope:" + tscope +"] request auth code failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
						return;
					}
					authCode = requester.getString("Authcode");
					rcode = 0;
				} catch (Exception e) {
					LOG.e(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "][appId:" + tappId + "][scope:" + tscope +"] auth code failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onAuthCode(rcode, authCode);;
					}
				}
			}
		});
		return true;
	}

	/**
	 * Goes ahead only when the stored account is temporary or tpassword matches the stored
	 * password; otherwise it reports 1103 and leaves local state untouched.
	 */
	public boolean logout(final String tuid, final String tsessionId, final String tpassword, final OnLogoutListener tlistener) {
		LOG.i(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "] logout ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
                int rcode = -1;
				try {
					// isTemporaryAccount is checked first, so no password comparison happens for
					// temporary accounts; both checks read the same stored LoginInfo.
					if (isTemporaryAccount() || validatePassword(tpassword)) {
						RequestBuilder.Requester requester = requestBuilder.buildLogoutRequest(tuid, tsessionId);
						requester.execute();
						// The server's code is only logged: the local login and profile are
						// cleared and 0 is reported even when the server returns an error.
						LOG.i(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "] logout(" + requester.getRcode() + ")");
						persistence.clearLoginInfo();
						// Removes the cached profile for tuid, the same entry that getUserInfo and
						// changeUserInfo write.
						persistence.removeUserInfo(tuid);
						if (isSSO)
							sendMessage("com.zalrelor.uac.LOGOUT");
                        rcode = 0;
                        DataEyeUtils.report("com.dataeye.DCAccount", "logout");
					} else {
                        LOG.e(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "] logout password mismatch");
                        rcode = 1103;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[uid:" + tuid + "][sessionId:" + tsessionId + "] logout failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onLogout(rcode, tuid);;
					}
				}
			}
		});
		return true;
	}

	/**
	 * The server receives hashes of both the old and new passwords; after success,
	 * persistence.updatePwd receives the new password as typed for taccount.
	 */
	public boolean changePassword(final String taccount, final String tuId, final String tsid, final String toldPassword, final String tnewPassword, final OnChangeListener tlistener) {
		final String oldPwdMD5 = EncryptUtils.getMD5String(toldPassword);
		final String newPwdMD5 = EncryptUtils.getMD5String(tnewPassword);
		LOG.i(TAG, "[uId:" + tuId + "][oldPwd:***][newPwd:***] get userInfo ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildChangePasswordRequest(tuId, tsid, oldPwdMD5, newPwdMD5);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[uId:" + tuId + "][oldPwd:***][newPwd:***] change password failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						persistence.updatePwd(taccount, tnewPassword);
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[account:" + taccount + "][oldPwd:***][newPwd:***] change password failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onChanged(rcode);
					}
				}
			}
		});
		return true;
	}
	
	/**
	 * Only tvalue and tmodifyType go to the server; on success the whole tuserInfo bundle is
	 * written as the cached profile for tuid, so the caller must pass a bundle that already holds
	 * the new value.
	 */
	public boolean changeUserInfo(final String tuid, final String tsid, final Bundle tuserInfo, final String tvalue, final  int tmodifyType, final OnChangeListener tlistener) {
		LOG.i(TAG, "[uid:" + tuid + "][sid:" + tsid + "] change userInfo ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildChangeUserInfoRequest(tuid, tsid, tvalue, tmodifyType);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[uid:" + tuid + "][sid:" + tsid + "] change password failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						persistence.putUserInfo(tuid, tuserInfo);
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[uid:" + tuid + "][sid:" + tsid + "] change password failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onChanged(rcode);
					}
				}
			}
		});
		return true;
	}
	
	/**
	 * Offline, answers from the cache with rcode 0, which can deliver a null bundle if nothing was
	 * cached. Online, fetches the profile, converts its keys with old2New and writes it to the
	 * cache before calling back.
	 */
	public boolean getUserInfo(final String tuid, final OnUserInfoListener tlistener) {
		LOG.i(TAG, "[uid:" + tuid + "] get userInfo ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				Bundle userInfo = null;
				try {
					// The check runs inside the task, so it reflects connectivity when the task
					// runs, not when the call was made.
					if (isNetworkAvailable() == false) {
						userInfo = persistence.getUserInfo(tuid);
						rcode = 0;
					} else {
						RequestBuilder.Requester requester = requestBuilder.buildGetUserInfoRequest(tuid);
						requester.execute();
						if (!requester.isOK()) {
							LOG.e(TAG, "[uid:" + tuid + "] get userInfo failed(" + requester.getRcode() + ")");
							rcode = requester.getRcode();
							return;
						}
						// The profile is taken as one Bundle from the Body element of the raw
						// response, not read field by field through getString.
						SimpleXmlParser parser = new SimpleXmlParser(requester.getResponse());
						Bundle body = parser.getBundle("Body");
						// Server keys such as NickName become app keys such as nickname; fields
						// the response lacks are left out of the result.
						userInfo = old2New(body);
						persistence.putUserInfo(tuid, userInfo);
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[uid:" + tuid + "] get userInfo failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onUserInfo(rcode, tuid, userInfo);;
					}
				}
			}
		});
		return true;
	}
	
	/**
	 * Downloads the bytes at tlogoUrl and passes the transporter's rcode and bytes on unchanged;
	 * only when download throws does the listener get -1 and null. The listener is called with no
	 * null check, so callers must supply one.
	 */
	public boolean getLogo(final String tlogoUrl, final OnLogoListener tlistener) {
		LOG.i(TAG, "[logoUrl:" + tlogoUrl + "] get logo ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HTTPTransporter.createTransporter().download(tlogoUrl, new HTTPTransporter.OnDownloadListener() {
						@Override
						public void onDownload(int rcode, byte[] logo) {
							tlistener.onLogo(rcode, logo);
						}
					}, null);
				} catch (Exception e) {
					LOG.e(TAG, "[logoUrl:" + tlogoUrl + "] get logo failed(Exception)", e);
					tlistener.onLogo(-1, null);
				}
			}
		});
		return true;
    }
    
    /**
     * True only when a ConnectivityManager exists and reports an active network that is available;
     * a missing manager or network gives false.
     */
    public boolean isNetworkAvailable() {
    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				return true;
			}
		}
		return false;
    }
    
    /**
     * Turns server codes into a flag: code 0 gives rcode 0 with isBinded false, 1101 gives rcode 0
     * with isBinded true, and any other code is passed on with isBinded false.
     */
    public boolean checkUserBinded(final String taccount, final OnCheckUserBindedListener tlistener) {
		LOG.i(TAG, "[account:" + taccount + "] check user binded ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				boolean isBinded = false;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildCheckUserBindedRequest(taccount);
					// The endpoint is passed to execute explicitly here, as it is in bindThird and
					// loginThird.
					requester.execute("http://usermgr.example/UserManage/usermgrnewprofilter/");
					if (requester.getRcode() == 0) {
						rcode = 0;
						isBinded = false;
					} else if (1101 == requester.getRcode()) {
						rcode = 0;
						isBinded = true;
					} else {
						rcode = requester.getRcode();
					}
				} catch (Exception e) {
					LOG.e(TAG, "[account:" + taccount + "] check user binded failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onCheckUserBinded(rcode, isBinded);
					}
				}
			}
		});
		return true;
	}
    
    /**
     * Links tuid to a third-party id. On success the listener gets tthirdId in the parameter
     * OnBindThirdListener names ownId, followed by the OpenID and the tokens. Expiresin is parsed
     * as in getTokenThird, so a bad value leaves rcode -1 after the other fields are set.
     */
    public boolean bindThird(final String tappId, final String tuid, final String tthirdId, final OnBindThirdListener tlistener) {
		LOG.i(TAG, "[appId:" + tappId + "][uid:" + tuid + "][thirdId:" + tthirdId + "] bind third ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				String openId = null, accessToken = null, refreshToken = null;
				long expiresin = 0l;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildBindThirdRequest(tappId, tuid, tthirdId);
					requester.execute("http://usermgr.example/UserManage/usermgrnewprofilter/");
					if (!requester.isOK()) {
						LOG.e(TAG, "[appId:" + tappId + "][uid:" + tuid + "][thirdId:" + tthirdId + "] bind third failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
						return;
					}
					openId = requester.getString("OpenID");
					accessToken = requester.getString("AccessToken");
					refreshToken = requester.getString("RefreshToken");
					String strExpiresin = requester.getString("Expiresin");
					expiresin = Long.valueOf(strExpiresin);
					rcode = 0;
				} catch (Exception e) {
					LOG.e(TAG, "[appId:" + tappId + "][uid:" + tuid + "][thirdId:" + tthirdId + "] bind third failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onBindThird(rcode, tthirdId, openId, accessToken, refreshToken, expiresin);
					}
				}
			}
		});
		return true;
	}
    
    /**
     * Logs in with third-party credentials; tpassword goes to the request builder as given,
     * without the hashing that login() applies.
     */
    public boolean loginThird(final String tappId, final String tuser, final String tpassword, final OnLoginThirdListener tlistener) {
		LOG.i(TAG, "[appId:" + tappId + "][user:" + tuser + "][password:***] login third ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				String ownId = null;
				String userId = null;
				String uid = null;
				String accessToken = null;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildLoginThirdRequest(tappId, tuser, tpassword);
					requester.execute("http://usermgr.example/UserManage/usermgrnewprofilter/");
					if (!requester.isOK()) {
						LOG.e(TAG, "[appId:" + tappId + "][user:" + tuser + "][password:***] login third failed(" + requester.getRcode() + ")");
						// For code 1186 the response still carries a UserID, kept in uid. It
						// reaches the listener's last parameter, named sid in
						// OnLoginThirdListener, while the success path leaves that parameter null.
						if (1186 == requester.getRcode()) {
							uid = requester.getString("UserID");
						}
						rcode = requester.getRcode();
						return;
					}
					ownId = requester.getString("OwnId");
					userId = requester.getString("UserID");
					accessToken = requester.getString("AccessToken");
					rcode = 0;
				} catch (Exception e) {
					LOG.e(TAG, "[appId:" + tappId + "][user:" + tuser + "][password:***] login third failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onLoginThird(rcode, ownId, userId, accessToken, uid);
					}
				}
			}
		});
		return true;
	}
    
	/**
	 * Checks tauthCode for tusername on the server and reports only the rcode; nothing is stored.
	 */
	public boolean validateAuthCode(final String tusername, final String tauthCode, final OnValidateAuthCodeListener tlistener) {
		LOG.i(TAG, "[username:" + tusername + "][tauthCode:" + tauthCode + "] validate auth code ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildValidateAuthCodeRequest(tusername, tauthCode);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[username:" + tusername + "][authCode:" + tauthCode + "] validate token failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[username:" + tusername + "][authCode:" + tauthCode + "] validate token failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onValidateAuthCode(rcode);;
					}
				}
			}
		});
		return true;
	}

	/**
	 * Asks the server to issue an auth code for tusername; the code itself is not returned to the
	 * caller, only whether the request succeeded.
	 */
	public boolean requestAuthCode(final String tusername, final OnRequestAuthCodeListener tlistener) {
		LOG.i(TAG, "[username:" + tusername + "] request authCode ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildRequestAuthCodeRequest(tusername);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[username:" + tusername + "] request authCode failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[username:" + tusername + "] request authCode failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onRequestAuthCode(rcode);;
					}
				}
			}
		});
		return true;
	}
	
	/**
	 * Same shape as requestAuthCode but builds the find-password request; both use
	 * OnRequestAuthCodeListener, so the callback alone does not tell them apart.
	 */
	public boolean requestFindPwdAuthCode(final String tusername, final OnRequestAuthCodeListener tlistener) {
		LOG.i(TAG, "[username:" + tusername + "] request findpwd authCode ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildFindPwdAuthCodeRequest(tusername);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[username:" + tusername + "] request findpwd authCode failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[username:" + tusername + "] request findpwd authCode failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onRequestAuthCode(rcode);;
					}
				}
			}
		});
		return true;
	}
	
	/**
	 * The server gets the hash of tpwd together with tauthCode; after success,
	 * persistence.updatePwd receives tpwd as typed for tuser, as in changePassword.
	 */
	public boolean resetPassword(final String tuser, final String tpwd, final String tauthCode, final OnResetPwdListener tlistener) {
		final String pwdMD5 = EncryptUtils.getMD5String(tpwd);
		LOG.i(TAG, "[user:" + tuser + "][pwd:***][tauthCode:" + tauthCode + "] reset pwd ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildResetPwdRequest(tuser, pwdMD5, tauthCode);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[user:" + tuser + "][pwd:***] reset pwd failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						persistence.updatePwd(tuser, tpwd);
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[user:" + tuser + "][pwd:***] reset pwd failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onResetPwd(rcode);;
					}
				}
			}
		});
		return true;
	}
    
    /**
     * Reports through the rcode whether the server accepts tuid's authorisation of tappId for
     * tscope, and echoes all three inputs to the listener.
     */
    public boolean checkAppAuthed(final String tuid, final String tappId, final String tscope, final OnCheckAppAuthedListener tlistener) {
		LOG.i(TAG, "[uid:" + tuid + "][appId:" + tappId + "][scope:" + tscope + "] check app authed ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildCheckAuthRequest(tuid, tappId, tscope);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[uid:" + tuid + "][appId:" + tappId + "][tscope:" + tscope + "] check app auth failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[uid:" + tuid + "][appId:" + tappId + "][tscope:" + tscope + "] check app auth failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onCheckAppAuthed(rcode, tuid, tappId, tscope);
					}
				}
			}
		});
		return true;
	}
    
    /**
     * Sends tempUser and tphoneNo with the hashed password; only the rcode is reported and no
     * local state changes.
     */
    public boolean bindPhoneNo(final String tappId, final String tuid, final String tempUser, final String tphoneNo, final String tpassword, final OnBindListener tlistener) {
    	final String pwdMD5 = EncryptUtils.getMD5String(tpassword);
		LOG.i(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][phoneNo:" + tphoneNo + "][pwd:***] bind phone no ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildBindPhoneNoRequest(tappId, tuid, tempUser, tphoneNo, pwdMD5);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][phoneNo:" + tphoneNo + "][pwd:***] bind failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][phoneNo:" + tphoneNo + "][pwd:***] bind failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onBind(rcode);;
					}
				}
			}
		});
		return true;
    }
    
    /**
     * Requests an auth code for binding tphoneNo to tuid under session tsid; only the rcode is
     * reported.
     */
    public boolean bindPhoneNoRequestAuthCode(final String tappId, final String tuid, final String tsid, final String tphoneNo, final OnBindListener tlistener) {
		LOG.i(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][sid:" + tsid + "][phoneNo:" + tphoneNo + "] bind phone no ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildBindPhoneNoRequestAuthCodeRequest(tappId, tuid, tsid, tphoneNo);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][sid:" + tsid + "][phoneNo:" + tphoneNo + "] bind failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][sid:" + tsid + "][phoneNo:" + tphoneNo + "] bind failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onBind(rcode);
					}
				}
			}
		});
		return true;
    }
    
    /**
     * Submits tauthCode for the phone binding. It shares OnBindListener with bindPhoneNo,
     * bindPhoneNoRequestAuthCode and bindEmail, so callers must track which call a callback
     * answers.
     */
    public boolean bindPhoneNoValidateAuthCode(final String tappId, final String tuid, final String tsid, final String tphoneNo, final String tauthCode, final OnBindListener tlistener) {
		LOG.i(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][sid:" + tsid + "][phoneNo:" + tphoneNo + "][authCode:" + tauthCode + "] bind phone no ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildBindPhoneNoValidateAuthCodeRequest(tappId, tuid, tsid, tphoneNo, tauthCode);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][sid:" + tsid + "][phoneNo:" + tphoneNo + "][authCode:" + tauthCode + "] bind failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][sid:" + tsid + "][phoneNo:" + tphoneNo + "][authCode:" + tauthCode + "] bind failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onBind(rcode);
					}
				}
			}
		});
		return true;
    }
    
    /**
     * Like bindPhoneNo but for temail; the password is hashed first and trebind is passed to the
     * request builder unchanged.
     */
    public boolean bindEmail(final String tappId, final String tuid, final String temail, final boolean trebind, final String tpassword, final OnBindListener tlistener) {
    	final String pwdMD5 = EncryptUtils.getMD5String(tpassword);
		LOG.i(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][email:" + temail + "][pwd:***] bind phone no ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildBindEmailRequest(tappId, tuid, temail, trebind, pwdMD5);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][email:" + temail + "]" +"[rebind:"+trebind+ "][pwd:***] bind failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[tappId:" + tappId + "][uid:" + tuid + "][email:" + temail + "]" +"[rebind:"+trebind+ "][pwd:***] bind failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onBind(rcode);;
					}
				}
			}
		});
		return true;
    }
    
	/**
	 * Sets tphotoId as the user's picture. On success the returned IconUrl is cached under
	 * headIconUrl, the key old2New produces, and passed to the listener; on failure the listener
	 * gets an empty string, not null. tuser appears only in log lines.
	 */
	public boolean doModifyPhoto(final String tuser, final String tuid, final String tsid, final String tphotoId, final OnModifyPhotoListener tlistener) {
		LOG.i(TAG, "[user:" + tuser + "][uid:" + tuid + "][sid:" + tsid + "][photoId:" + tphotoId + "] doModifyPhoto...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				String photoUrl = "";
				try {
					RequestBuilder.Requester requester = requestBuilder.buildModifyPhotoRequest(tuid, tsid, tphotoId);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[user:" + tuser + "][uid:" + tuid + "][sid:" + tsid + "][photoId:" + tphotoId + "] modify photo failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
					} else {
						photoUrl = requester.getResponse();
						photoUrl = requester.getString("IconUrl");
						persistence.putUserItem(tuid, "headIconUrl", photoUrl);
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[user:" + tuser + "][uid:" + tuid + "][sid:" + tsid + "][photoId:" + tphotoId + "] reset pwd failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onModifyPhoto(rcode, photoUrl);
					}
				}
			}
		});
		return true;
	}
	
	/**
	 * Reads the whole file into memory and uploads it in one request, with the session id in the
	 * URL as access_token. Results arrive through the transporter's OnRequestListener, and on any
	 * exception that listener is called with -1 and null, so it must not be null.
	 */
	public boolean uploadPhoto(final String tuid, final String tsid, final String tfilePath, final HTTPTransporter.OnRequestListener tlistener) {
		final String url = "http://file.example/rest/2.0/upload/headimg?method=upload&" + "access_token=" + tsid + "&" + "uid=" + tuid + "&channel=" + "uac";
		final String prefix = "[uid:" + tuid + "] [sid:" + tsid + "]"+ " [filePath:" + tfilePath + "]";
		LOG.i(TAG, prefix + " upload photo ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				RandomAccessFile rf = null;
				try {
					File file = new File(tfilePath);
					// The length is read before the file is opened; readFully then needs exactly
					// that many bytes, so a file that shrinks in between throws EOFException and
					// lands in the catch.
					int length = (int)file.length(); 
					rf = new RandomAccessFile(file, "r");
    				byte[] bytes = new byte[length];  
    				rf.readFully(bytes);  
					// Closed right after reading; the finally block covers the case where reading
					// throws first, and closing a RandomAccessFile a second time has no effect.
					rf.close();
					Map<String,String> header = new HashMap<String,String>();
					header.put("Accept-Encoding", "deflate");
					// The name is sent base64-encoded, for example a.png becomes YS5wbmc=, which
					// keeps non-ASCII names out of the raw header.
					header.put("Content-Disposition", "attachment, filename=\"" + getFileName(file.getName())+"\"");
					// Declares the whole file as a single range: a 1024-byte file gives bytes
					// 0-1023/1024.
					header.put("Content-Range", "bytes 0-" + (file.length()-1) + "/" + file.length());
					header.put("Content-Type", "application/octet-stream");
					header.put("Charset", "UTF-8");
					// The current time in milliseconds serves as the Session-ID, so two uploads
					// started in the same millisecond share an id.
					long agentId = System.currentTimeMillis();
					header.put("Session-ID", "" + agentId);
					HTTPTransporter.createTransporter().upload(url, bytes, header, tlistener);
				} catch(Exception e) {
					LOG.e(TAG, "[uid:" + tuid + "] [sid:" + tsid + "]"+ " get logo failed(Exception)", e);
					tlistener.onRequest(-1, null);
				} finally {
					if (rf != null) {
						try {
							rf.close();
						} catch (IOException e) {
							LOG.e(TAG, prefix + "close file failed(Throwable)", e);
						}
					}
				}
			}
		});
		return true;
	}
	
	/**
	 * Encodes the UTF-8 bytes of the name as base64 and trims the result. The catch would log and
	 * return an empty string, but UTF-8 support is required on every Java platform.
	 */
	private String getFileName(String tfullName) {
		String name = "";
		try {
			byte[] base64Bytes = Base64.encodeBase64(tfullName.getBytes("UTF-8"));
			name = new String(base64Bytes, "UTF-8");
        }catch (UnsupportedEncodingException e) {
        	LOG.e(TAG ,"file name base64 error!"+e.getMessage());
        }
		return name.trim();
	}
	
	/**
	 * Copies four server fields into a Bundle under the keys appName, appLogoUrl, appScope and
	 * Authorize; on failure the listener gets a null bundle.
	 */
	public boolean getAppInfo(final String tappId,final OnAppInfoListener tlistener) {
		LOG.i(TAG, "[appId:" + tappId + "] get appInfo ...");
		Executor.execute(new Runnable() {
			@Override
			public void run() {
				int rcode = -1;
				Bundle appInfo = null;
				try {
					RequestBuilder.Requester requester = requestBuilder.buildGetAppInfoRequest(tappId);
					requester.execute();
					if (!requester.isOK()) {
						LOG.e(TAG, "[appId:" + tappId + "] get appInfo failed(" + requester.getRcode() + ")");
						rcode = requester.getRcode();
						return;
					} else {
                        appInfo = new Bundle();
						appInfo.putString("appName",requester.getString("Appname"));
						appInfo.putString("appLogoUrl",requester.getString("Appheadimage"));
						appInfo.putString("appScope",requester.getString("Scopecode"));
						appInfo.putString("Authorize", requester.getString("Authorize"));
						rcode = 0;
					}
				} catch (Exception e) {
					LOG.e(TAG, "[appId:" + tappId + "] get appInfo failed(Exception)", e);
				} finally {
					if ((tlistener != null)) {
						tlistener.onAppInfo(rcode, tappId, appInfo);
					}
				}
			}
		});
		return true;
	}
	
	public boolean isSSO() {
		return isSSO;
	}

	/**
	 * Affects only tasks that read the flag after this call, since login and logout check it
	 * inside their background tasks.
	 */
	public void setSSO(boolean isSSO) {
		this.isSSO = isSSO;
	}
	
	
	/**
	 * Broadcasts a bare action with no extras, and does nothing without a context.
	 */
	private void sendMessage(String action) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Same as the single-argument form, but every entry of bundle is copied into the intent's
	 * extras.
	 */
	private void sendMessage(String action , Bundle bundle) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction(action);
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		}
	}
	
	// temporary accounts start with "CT"; no stored login counts as temporary
	private boolean isTemporaryAccount() {
		// Example: a stored user CT1234 gives true, while bob or an empty user name gives false.
		LoginInfo loginInfo = persistence.getLoginInfo();
		if (loginInfo != null) {
			String account = loginInfo.getUser();
			if(TextUtils.isEmpty(account) || !account.startsWith("CT")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Compares tpassword with the stored password in its stored form: if the stored value begins
	 * with MD5:, tpassword is hashed and prefixed before comparing, otherwise it is compared as
	 * is. With no stored login or an empty stored password the check passes.
	 */
	private boolean validatePassword(String tpassword) {
		LoginInfo loginInfo = persistence.getLoginInfo();
		if (loginInfo != null) {
			String pwd = loginInfo.getPwd();
			if(!TextUtils.isEmpty(pwd)) {
				if (pwd.startsWith("MD5:")) {
					return pwd.equals("MD5:" + EncryptUtils.getMD5String(tpassword));
				}
				return pwd.equals(tpassword);	
			}
		}
		return true;
	}
	
	/**
	 * Reverse of old2New: maps the app's lower-case keys back to the server's names, copying only
	 * the keys present in tnew, with each value read as a string.
	 */
	private Bundle new2Old(final Bundle tnew) {
		final Bundle old = new Bundle();
		if (tnew.containsKey("nickname")) {
			old.putString("NickName", tnew.getString("nickname"));
		}
		if (tnew.containsKey("headIconUrl")) {
			old.putString("IconUrl", tnew.getString("headIconUrl"));
		}
		if (tnew.containsKey("name")) {
			old.putString("Name", tnew.getString("name"));
		}
		if (tnew.containsKey("phoneBinded")) {
			old.putString("BindPhoneNum", tnew.getString("phoneBinded"));
		}
		if (tnew.containsKey("emailBinded")) {
			old.putString("BindEmail", tnew.getString("emailBinded"));
		}
		if (tnew.containsKey("company")) {
			old.putString("CompanyName", tnew.getString("company"));
		}
		if (tnew.containsKey("sex")) {
			old.putString("Sex", tnew.getString("sex"));
		}
		if (tnew.containsKey("username")) {
			old.putString("UserName", tnew.getString("username"));
		}
		if (tnew.containsKey("birthday")) {
			old.putString("BirthDay", tnew.getString("birthday"));
		}
		return old;
	}

	/**
	 * Maps the nine server profile keys to the app's keys, copying only the keys that are present;
	 * keys outside these nine are dropped.
	 */
	private Bundle old2New(final Bundle told) {
		final Bundle nnew = new Bundle();
		if (told.containsKey("NickName")) {
			nnew.putString("nickname", told.getString("NickName"));
		}
		if (told.containsKey("IconUrl")) {
			nnew.putString("headIconUrl", told.getString("IconUrl"));
		}
		if (told.containsKey("Name")) {
			nnew.putString("name", told.getString("Name"));
		}
		if (told.containsKey("BindPhoneNum")) {
			nnew.putString("phoneBinded", told.getString("BindPhoneNum"));
		}
		if (told.containsKey("BindEmail")) {
			nnew.putString("emailBinded", told.getString("BindEmail"));
		}
		if (told.containsKey("CompanyName")) {
			nnew.putString("company", told.getString("CompanyName"));
		}
		if (told.containsKey("Sex")) {
			nnew.putString("sex", told.getString("Sex"));
		}
		if (told.containsKey("UserName")) {
			nnew.putString("username", told.getString("UserName"));
		}
		if (told.containsKey("BirthDay")) {
			nnew.putString("birthday", told.getString("BirthDay"));
		}
		return nnew;
	}
	
	/**
	 * For the callbacks fired in this class, rcode 0 marks success; any other value is the
	 * requester's or transporter's code, a local code such as 5004 or 1103, or -1 when an
	 * exception was caught.
	 */
	public static interface OnRegisterListener {
		public void onRegister(int rcode, String user, String password);
	}
	
	public static interface OnLoginListener {
		public void onLogin(int rcode, String uid, String sid);
	}
	
	public static interface OnLogoutListener {
		public void onLogout(int rcode, String uid);
	}

	/**
	 * expiresin is the parsed Expiresin value, and stays 0 when the call fails before parsing.
	 */
	public static interface OnTokenListener {
		public void onToken(int rcode, String appId, String uid, String ownId, String accessToken, String refreshToken, long expiresin);
	}
	
	public static interface OnAuthCodeListener {
		public void onAuthCode(int rcode, String authCode);
	}

	public static interface OnChangeListener {
		public void onChanged(int rcode);
	}
	
	/**
	 * userInfo uses the app key names produced by old2New online, or whatever bundle the cache
	 * holds when offline.
	 */
	public static interface OnUserInfoListener {
		public void onUserInfo(int rcode, String uid, Bundle userInfo);
	}
	
	public static interface OnRequestAuthCodeListener {
		public void onRequestAuthCode(int rcode);
	}
	
	public static interface OnValidateAuthCodeListener {
		public void onValidateAuthCode(int rcode);
	}
	
	public static interface OnResetPwdListener {
		public void onResetPwd(int rcode);
	}
	
	public static interface OnCheckAppAuthedListener {
		public void onCheckAppAuthed(int rcode, String uid, String appId, String scope);
	}
	
	public static interface OnBindListener {
		public void onBind(int rcode);
	}

	public static interface OnModifyPhotoListener {
		public void onModifyPhoto(int rcode, String photoUrl);
	}
	
	public static interface OnLogoListener {
		public void onLogo(int rcode, byte[] logoBytes);
	}
	
	public static interface OnAppInfoListener {
		public void onAppInfo(int rcode, String appId, Bundle appInfo);
	}
	
	public static interface OnBindThirdListener {
		public void onBindThird(int rcode, String ownId, String openId, String accessToken, String refreshToken, long expiresin);
	}
	
	public static interface OnUploadListener {
		public void onUpload(int rcode, String response);
	}
	
	public static interface OnDevicesAssociatedListener {
		public void onDevicesAssociated(int rcode, List<Bundle> bindDevices);
	}
	
	public static interface OnCheckUserBindedListener {
		public void onCheckUserBinded(int rcode, boolean isBinded);
	}
	
	public static interface OnLoginThirdListener {
		public void onLoginThird(int rcode, String ownId, String uid, String token, String sid);
	}
}
