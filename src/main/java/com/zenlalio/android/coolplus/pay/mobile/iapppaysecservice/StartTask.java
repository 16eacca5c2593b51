/*
 * Drives the startup handshake of a payment screen against the server. When the stored key
 * sequence is invalid it first initialises keys, then starts a session, then either registers the
 * user silently or authenticates them. init is the entry point, and each step sends a request
 * through the manager singleton and continues from its asynchronous callback, so control runs
 * init, begSession, dealSessionResp, then userRegisterByIApppay or userAuth, and ends in the
 * caller's OnBegSessionListener. The steps share state on the PayActivity (random key, token,
 * login name, balance) and three preference stores. Error paths show a dialog and log event 1103,
 * then finish the activity, restart from init or report to the listener; an update URL in a
 * response diverts the flow into an update dialog.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.NewIYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.ProgressYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.network.DownTask;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.YeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyConfirmDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.InitKeyHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.InitKeyTool;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.RandomString;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UserAccount;
import com.zenlalio.android.coolplus.pay.mobile.message.paramlist.BegSessionParamList;
import com.zenlalio.android.coolplus.pay.mobile.message.request.BaseRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.BegSessionMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.ConfigMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.EndSessionMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.InitMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserAuthMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.UserRegisteMessageRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BegSessionMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ConfigMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.InitMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.UserAuthMessageResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.UserRegisteMessageResponse;
import com.zenlalio.android.coolplus.pay.statistics.EventInfoUtil;

import java.util.Map;

/** 支付启动流程：初始化密钥、建立会话、注册与鉴权 */
public class StartTask {
	/** 未注册 */
	public static final int USER_FLAG_UNKNOWN = 0x01;
	/**
	 * Declared next to the unknown-user and fee-policy-change flags; this class reads none of the
	 * three.
	 */
	public static final int USER_FLAG_KNOWN = 0x02;
	/** 计费策略变更 */
	public static final int USER_FLAG_DCCHANGED = 0x03;

	/**
	 * Public flag for an unregistered user; nothing in this class writes or reads it.
	 */
	public int mUnknownUser;// 是否未注册

	public String mLoginPwd;
	/**
	 * Owning payment screen: it supplies the Activity used for dialogs and preferences, and it
	 * receives session state such as RANDOM_KEY, TOKEN_ID, LOGINNAME, IFACTIVE and the balance.
	 */
	private PayActivity mPayContext;
	/**
	 * Default preference store; it holds the last applied config version under CfgVersion, plus
	 * the config map and client version that getConfig writes.
	 */
	private PreferencesHelper mHelper;
	/**
	 * Temporary key store; its user_id entry is removed before any retry from init that a session
	 * or authentication failure demands.
	 */
	private PreferencesHelper mTmpHelper;
	/**
	 * Local fee cache. The encrypted local_cache_flag marker written after a key init is what
	 * isKeySeqChanged checks, and the whole store is cleared when the marker is missing.
	 */
	private PreferencesHelper mLocalFeeHelper;
	/**
	 * Holds the stored config version (default 1.0, or 0.0 if the store yields null) until a newer
	 * server version replaces it just before getConfig sends it.
	 */
	private String CfgVersion;// 计费配置的版本号
	private String UserId;// 用户ID
	/**
	 * Session token from the server; it is also copied to the PayActivity's TOKEN_ID.
	 */
	private String TokenId;// sessionId
	/**
	 * True for the standalone service package, false for an embedded plugin. Update handling
	 * branches on it: only the service is offered a download, and a plugin is told it is outdated.
	 */
	private boolean isApk = true;// 是插件还是服务

	// ========================接口方法==================================================================
	/** 开始 */
	public StartTask(PayActivity paycontext) {
		// Builds all three preference stores on the context's Activity: the default one, the fee
		// cache pay_feefile and the temporary key file pay_tmpkeyfile.
		if (mPayContext == null) {
			mPayContext = paycontext;
			mHelper = new PreferencesHelper(mPayContext.mActivity);
			mLocalFeeHelper = new PreferencesHelper(mPayContext.mActivity,
					"pay_feefile");
			mTmpHelper = new PreferencesHelper(mPayContext.mActivity,
					"pay_tmpkeyfile");
		}
	}

	/**
	 * Callback that ends the startup flow. In this class only the BaseResponse overload is
	 * invoked, with the last server response or, after an acknowledged session failure, a
	 * synthetic response with return code -1.
	 */
	public interface OnBegSessionListener {
		public void onAfterBegSession(int action);

		public void onAfterBegSession(BaseResponse response);
	}

	/**
	 * Listener that shows a non-cancelable ProgressDialog from construction until the flow reports
	 * back; init's key-failure path also dismisses it directly, before its error dialog appears.
	 */
	public static class ProgessOnBegSessionListener implements
			OnBegSessionListener {
		private ProgressDialog mDialog;
		private Activity mAct;

		/**
		 * msg is a string resource id. A null Activity creates no dialog, and the dialog is not
		 * shown if the Activity is already finishing.
		 */
		public ProgessOnBegSessionListener(Activity act, int msg) {
			if (act != null) {
				mAct = act;
				mDialog = new ProgressDialog(mAct);
				mDialog.setCancelable(false);
				mDialog.setMessage(act.getString(msg));
				if (!mAct.isFinishing()) {
					mDialog.show();
				}
			}
		}

		public ProgessOnBegSessionListener(Activity act, String msg) {
			if (act != null) {
				mAct = act;
				mDialog = new ProgressDialog(mAct);
				mDialog.setCancelable(false);
				mDialog.setMessage(msg);
				if (!mAct.isFinishing()) {
					mDialog.show();
				}
			}
		}

		/**
		 * Dismisses only a dialog that exists and is showing, so repeated calls, or calls after
		 * construction with a null Activity, do nothing.
		 */
		public void dismiss() {
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

		/**
		 * Both overloads only close the progress dialog, and skip even that once the Activity is
		 * finishing.
		 */
		@Override
		public void onAfterBegSession(int action) {
			if (!mAct.isFinishing()) {
				dismiss();
			}
		}

		@Override
		public void onAfterBegSession(BaseResponse response) {
			if (!mAct.isFinishing()) {
				dismiss();
			}
		}

	}

	/*
	 * 密钥序列不合法时先向服务器初始化密钥，成功后开始会话；否则直接开始会话
	 */
	public void init(final OnBegSessionListener begSessionListener,
			final boolean goon) {
		LogUtil.e("StartTask", "init()", "init start");
		boolean ifLegalKeySeq = InitKeyTool
				.isLelagalKeySeq(mPayContext.mActivity);
		LogUtil.e("StartTask", "init()", "key seq is lelagal = " + ifLegalKeySeq);
		LogUtil.e("init start key seq is lelagal = " + ifLegalKeySeq);
		// No valid key sequence on the device, so a new key set is requested. The request carries
		// the init index, terminal id, local key range, and this client's RSA public key and
		// modulus; the matching private key stays in clientkey until the response arrives.
		if (!ifLegalKeySeq) {
			int keySeqReq = DesProxy.getInitIndex();
			String clientName = ToolUtils.getTerminalId(mPayContext.mActivity);
			DesProxy.LocalKeyRange range = DesProxy.getLocKeyRange();
			int min = range.getMin();
			int max = range.getMax();
			final DesProxy.ClientRsaKey clientkey = DesProxy.getClientRsa();
			String pubKey = clientkey.getPublickey();
			String modkey = clientkey.getModkey();
			try {
				PackageManager pm = mPayContext.mActivity.getPackageManager();
				PackageInfo info;
				// The version label defaults to the plugin form and becomes the service form only
				// when the host package is the service package; any other package clears isApk.
				String clientVersion = "AndroidPlug_3.3.0";
				info = pm.getPackageInfo(mPayContext.mActivity.getPackageName(),
						0);
				if ("com.iapppay.pay.mobile.iapppaysecservice".equals(info.packageName)) {
					clientVersion = "AndroidService_3.3.0";
				} else {
					isApk = false;
				}
				InitMessageRequest request = new InitMessageRequest(clientName,
						keySeqReq, min, max, pubKey, modkey, clientVersion);
				YeepayManager.getInstance().init(mPayContext, request,
						new NewIYeepayListener() {
							@Override
							public void dismissPD() {
							}

							@Override
							public void onPreExecute() {
							}

							@Override
							public void onPostExeute(final BaseResponse response) {
								// Success needs a non-null response whose return code is 0.
								if (null != response
										&& 0 == response.getRetCode()) {
									LogUtil.e("StartTask", "init()",
											"init SUCCESS");
									final InitMessageResponse mresp = (InitMessageResponse) response;
									final String url = mresp.VersionURL;
									// A non-empty VersionURL stops the flow before any session
									// starts. The service gets a mandatory update dialog, and a
									// plugin gets an outdated message whose OK passes this init
									// response to the listener.
									if (!TextUtils.isEmpty(url)) {
										if (isApk) {
											String updataTip = ResUtil
													.getInstance(
															mPayContext.mActivity)
													.getString(
															"pay_important_update");
											updateDialog(
													url,
													updataTip,
													true,
													begSessionListener, null,
													true);
										} else {
											new MyMessageDialog(
													mPayContext.mActivity)
													.setMessage(
															ResUtil.getInstance(
																	mPayContext.mActivity)
																	.getString(
																			"pay_is_overdue"))
													.setCancelable(false)
													.setOnSureEvent(
															new MyClickListener() {
																@Override
																public void onDlgClick(
																		View v) {
																	if ((begSessionListener != null)
																			&& (response != null)) {
																		begSessionListener
																				.onAfterBegSession(response);
																	}
																}
															}).show();
										}
										return;
									} else {
										// No update needed. The fee cache is cleared before the
										// marker is written, so the marker survives and the next
										// isKeySeqChanged reads false. All key caches are then
										// wiped, and the new sequence, client keys and server
										// public key and modulus are saved before the session
										// starts.
										LogUtil.e("init resp 清空缓存并初始化");
										mLocalFeeHelper.clear();
										mLocalFeeHelper.put_doEnc(
												"local_cache_flag",
												"local_cache_flag");
										InitKeyTool
												.cleanAllCache(mPayContext.mActivity);
										// initKey returns the sequence number that is stored
										// together with the new keys.
										int keySeqRBP = DesProxy.initKey();
										InitKeyHelper.getInstance().setKeySeq(
												keySeqRBP);
										InitKeyHelper.getInstance().setClientPrivateKey(
												clientkey.getPrivatekey());
										InitKeyHelper.getInstance().setClientModuleKey(
												clientkey.getModkey());
										InitKeyHelper.getInstance().setServPublicKey(
												mresp.ServPublicKey);
										InitKeyHelper.getInstance().setServModuleKey(
												mresp.ServModKey);
										InitKeyHelper.getInstance()
												.save(mPayContext.mActivity);
										begSession(begSessionListener, goon);
									}
								} else {
									// Failure or no response. A progress listener is dismissed
									// first, then event 1103 is logged as init#code, or init#error
									// without a response. A missing server message falls back to
									// the network-unavailable text, and OK finishes the activity.
									LogUtil.e("init 返回结果失败 退出");
									if ((null != begSessionListener)
											&& (begSessionListener instanceof ProgessOnBegSessionListener)) {
										((ProgessOnBegSessionListener) begSessionListener)
												.dismiss();
									}
									String retCode = "error";
									if (response != null) {
										retCode = response.getRetCode() + "";
									}
									String errMsg = response != null ? response.ErrorMsg : null;
									if (TextUtils.isEmpty(errMsg)) {
										errMsg = ResUtil
												.getInstance(
														mPayContext.mActivity)
												.getString(
														"pay_network_unconnent");
										if (response != null) {
											response.ErrorMsg = errMsg;
										}
									}
									EventInfoUtil.getInstance(
											mPayContext.mActivity).writeInCache(
											1103, "init#" + retCode);
									new MyMessageDialog(mPayContext.mActivity)
											.setMessage(errMsg)
											.setCancelable(false)
											.setOnSureEvent(
													new MyClickListener() {
														@Override
														public void onDlgClick(
																View v) {
															mPayContext.mActivity
																	.finish();
														}
													}).show();
								}
							}
						});
				LogUtil.e("StartTask", "init()", "init end");
			} catch (PackageManager.NameNotFoundException e) {
				LogUtil.e("StartTask", "init()",
						"NameNotFoundException" + this.toString());
			}
		} else {
			LogUtil.e("StartTask", "init()", "init end");
			// Keys are already valid, so init goes straight to the session.
			begSession(begSessionListener, goon);
		}
	}

	/**
	 * Draws a 24-character random word as the session's temporary symmetric key; begSession draws
	 * a fresh one on every call.
	 */
	public void genRandomKey() {
		mPayContext.RANDOM_KEY = RandomString.getNextWord(24, 24);
	}

	/**
	 * Clears the session key from the PayActivity; nothing in this class calls it.
	 */
	public void removeRandomKey() {
		mPayContext.RANDOM_KEY = null;
	}

	/**
	 * Starts a session. It encrypts the fresh RANDOM_KEY with the stored server public key and
	 * modulus into the temp-key field and sends a parameter list. On success it either continues
	 * into dealSessionResp when goon is true, or hands the response to the listener.
	 */
	private void begSession(final OnBegSessionListener listener,
			final boolean goon) {
		LogUtil.e("StartTask", "begSession()", "begSession start");
		genRandomKey();
		BegSessionMessageRequest request = new BegSessionMessageRequest();
		request.setClientName(ToolUtils.getTerminalId(mPayContext.mActivity));
		String servPubKey = InitKeyHelper.getInstance().getServPublicKey();
		String servMod = InitKeyHelper.getInstance().getServModuleKey();
		request.setTempKey(DesProxy.signBegMsg(mPayContext.RANDOM_KEY,
				servPubKey, servMod));
		BegSessionParamList paramList = new BegSessionParamList();
		// Without an open user name, the device is identified by its IMSI encrypted with
		// RANDOM_KEY, or by the literal NOIMSI encrypted the same way when there is none. That
		// makes four parameters instead of three.
		if (TextUtils.isEmpty(mPayContext.mOpenUserName)) {
			LogUtil.e("begsession 无账户需传imsi");
			String imsi = "";
			if (TextUtils.isEmpty(ToolUtils.getImsi(mPayContext.mActivity))) {
				imsi = DesProxy.doDes("NOIMSI", mPayContext.RANDOM_KEY);
			} else {
				imsi = DesProxy.doDes(ToolUtils.getImsi(mPayContext.mActivity),
						mPayContext.RANDOM_KEY);
			}
			paramList.setIMSI(imsi);
			request.setParamNum(4);
		} else {
			LogUtil.e("begsession 有账户不用传imsi");
			request.setParamNum(3);
		}
		// OS type 2 and SMSC 0 are sent as fixed values.
		paramList.setOSType("2");
		String smsc = "0";
		paramList.setSMSC(smsc);
		try {
			PackageManager pm = mPayContext.mActivity.getPackageManager();
			PackageInfo info = pm.getPackageInfo(mPayContext.mActivity.getPackageName(), 0);
			// Sets isApk again from the host package on every session, since init only evaluates
			// it on its key-init path.
			String clientVersion = "AndroidPlug_3.3.0";
			if ("com.iapppay.pay.mobile.iapppaysecservice".equals(info.packageName)) {
				clientVersion = "AndroidService_3.3.0";
				isApk = true;
			} else {
				isApk = false;
			}
			paramList.setClientVersion(clientVersion);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("StartTask", "begSession()", "NameNotFoundException = "
					+ e.toString());
		}
		request.setParamList(paramList);
		YeepayManager.getInstance().begSession(mPayContext, request,
				new NewIYeepayListener() {
					@Override
					public void dismissPD() {
					}

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExeute(final BaseResponse response) {
						// A session fails on no response, a non-zero return code, or a missing or
						// empty token id.
						if (null == response || 0 != response.getRetCode()
								|| response.getTokenID() == null || "".equals(response.getTokenID())) {
							String retCode = "error";
							if (response != null) {
								retCode = response.getRetCode() + "";
							}
							EventInfoUtil
									.getInstance(mPayContext.mActivity)
									.writeInCache(1103, "beginsession#" + retCode);
							String errMsg = response != null ? response.ErrorMsg : null;
							if (TextUtils.isEmpty(errMsg)) {
								errMsg = ResUtil.getInstance(
										mPayContext.mActivity).getString(
										"pay_network_unconnent");
								if (response != null) {
									response.ErrorMsg = errMsg;
								}
							}
							new MyMessageDialog(mPayContext.mActivity)
									.setMessage(errMsg)
									.setCancelable(false)
									.setOnSureEvent(new MyClickListener() {
										@Override
										public void onDlgClick(View v) {
											// CommandID 32768 triggers a full re-key: the stored
											// keys are reset and cleaned, the temporary user_id is
											// dropped, and init restarts with goon true. Any other
											// failure reports a synthetic response with return
											// code -1 to the listener.
											if (response != null && response.CommandID == 32768) {
												InitKeyHelper
														.getInstance()
														.init();
												InitKeyHelper
														.getInstance()
														.clean(mPayContext.mActivity);
												mTmpHelper.remove("user_id",
														false);
												init(listener, true);
												return;
											}
											if (listener != null) {
												BaseResponse r = new BaseResponse() {
												};
												r.setRetCode(-1);
												listener.onAfterBegSession(r);
											}
										}

									}).show();
						} else {
							LogUtil.e("StartTask", "begSession()",
									"begSession success");
							final BegSessionMessageResponse resp = (BegSessionMessageResponse) response;
							try {
								final String url = resp.getVersionURL();
								// Update handling by ifMust. With 0, the service gets an optional
								// update whose cancel resumes the session. With 1, the service
								// gets a forced update and a plugin gets the outdated message. A
								// plugin with 0, or any other value, falls through as if no URL
								// had been sent.
								if (!TextUtils.isEmpty(url)) {
									final int ifMust = resp.getIfMust();
									if (ifMust == 0 && isApk) {
										String updataTip = ResUtil.getInstance(
												mPayContext.mActivity)
												.getString("pay_confirm_update");
										updateDialog(url, updataTip, false,
												listener, resp, goon);
										return;
									} else if (ifMust == 1) {
										if (isApk) {
											String updataTip2 = ResUtil
													.getInstance(mPayContext.mActivity)
													.getString(
															"pay_confirm_update");
											updateDialog(url, updataTip2,
													true, listener, resp, goon);
											return;
										} else {
											new MyMessageDialog(
													mPayContext.mActivity)
													.setMessage(
															ResUtil.getInstance(
																	mPayContext.mActivity)
																	.getString(
																			"pay_is_overdue"))
													.setCancelable(false)
													.setOnSureEvent(
															new MyClickListener() {
																@Override
																public void onDlgClick(
																		View v) {
																	if (listener != null
																			&& (resp != null)) {
																		listener.onAfterBegSession(resp);
																	}
																}
															}).show();
											return;
										}
									}
								}
								// goon true runs the full flow (token, config, registration or
								// authentication); false stops after the session and returns its
								// response.
								if (goon) {
									dealSessionResp(resp, listener);
								} else {
									listener.onAfterBegSession(resp);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				});

	}

	/**
	 * Applies a successful session: it stores the user id and token, and clears the fee cache when
	 * its marker is missing. If the server's config version differs from the stored one, it starts
	 * a config fetch on a new thread. It then registers silently or authenticates.
	 */
	private void dealSessionResp(final BegSessionMessageResponse resp,
			final OnBegSessionListener listener) {
		// Marks that the session did not fail, on the PayActivity.
		mPayContext.isFail2Begsession = false;
		UserId = resp.getUserID();
		TokenId = resp.getTokenID();
		LogUtil.e("建立会话成功  userid " + UserId);
		mPayContext.TOKEN_ID = TokenId;
		// 判断本地计费缓存是否需要清空

		boolean ifKeySeqChanged = isKeySeqChanged();
		LogUtil.e("检查本地计费策略是否发生变化  " + ifKeySeqChanged);
		if (ifKeySeqChanged) {
			LogUtil.e("清空本地计费策略 ");
			mLocalFeeHelper.clear();
			// After the fee cache is cleared, the PayActivity is asked to recheck its local fee
			// user name.
			mPayContext.isValidLocalFeeUserName();
		}
		// Example: with 1.0 stored and 1.2 from the server, a fetch is made with 1.2, and 1.2 is
		// saved on success. An empty or equal server version skips the fetch.
		String cfgVersion = resp.getCfgVersion();
		CfgVersion = "1.0";
		try {
			CfgVersion = mHelper.getString("CfgVersion", "1.0");
		} catch (Exception e) {
		}
		// A null stored value is treated as 0.0, so the equals call below cannot throw.
		if (null == CfgVersion) {
			CfgVersion = "0.0";
		}
		if (!(CfgVersion.equals(cfgVersion))
				&& !TextUtils.isEmpty(cfgVersion)) {
			new Thread() {
				public void run() {
					// The server's version is written just before the request, so getConfig sends
					// that version and saves it on success.
					CfgVersion = resp.getCfgVersion();
					getConfig();
				};
			}.start();
		}
		// With neither an open user name nor a server user id, the user is registered silently;
		// otherwise the known user is authenticated.
		if (TextUtils.isEmpty(mPayContext.mOpenUserName)
				&& TextUtils.isEmpty(UserId)) {
			// 静默注册
			LogUtil.e("静默注册 ");
			userRegisterByIApppay(listener);
		} else {
			// 用户名鉴权 已静默注册用户
			userAuth(listener);
		}
	}

	/**
	 * Shows an update prompt whose confirm starts a DownTask downloading from url, with the
	 * listener attached. With isMustUpdate false, a confirm dialog's cancel resumes the flow with
	 * resp, but only when listener and resp are both non-null. With true, a single-button dialog
	 * leaves no way to skip. Both variants show the pay_client_update text.
	 */
	private void updateDialog(final String url, String updataTip,
			boolean isMustUpdate, final OnBegSessionListener listener,
			final BegSessionMessageResponse resp, final boolean goon) {
		if (!isMustUpdate) {
			new MyConfirmDialog(mPayContext.mActivity)
					.setMessage(
							ResUtil.getInstance(mPayContext.mActivity)
									.getString("pay_client_update"))
					.setCancelable(false)
					.setOnSureEvent(new MyClickListener() {
						@Override
						public void onDlgClick(View v) {
							DownTask mDownTask = new DownTask(mPayContext.mActivity, url);
							mDownTask.setBegssionListener(listener);
							mDownTask.execute();
						}
					}).setOnCancelEvent(new MyClickListener() {
						@Override
						public void onDlgClick(View v) {
							if ((listener != null) && (resp != null)) {
								if (goon) {
									dealSessionResp(resp, listener);
								} else {
									listener.onAfterBegSession(resp);
								}
							}
						}
					}).show();
		} else {
			new MyMessageDialog(mPayContext.mActivity)
					.setMessage(
							ResUtil.getInstance(mPayContext.mActivity)
									.getString("pay_client_update"))
					.setCancelable(false)
					.setOnSureEvent(new MyClickListener() {
						@Override
						public void onDlgClick(View v) {
							DownTask mDownTask = new DownTask(mPayContext.mActivity, url);
							mDownTask.setBegssionListener(listener);
							mDownTask.execute();
						}
					}).show(); // 强制更新
		}

	}

	/**
	 * Reports a change unless the decrypted local_cache_flag entry equals its own key name, the
	 * marker init writes after fresh keys. An empty or missing entry therefore counts as changed.
	 */
	private boolean isKeySeqChanged() {
		boolean isKeySeqChanged = true;
		String ret = mLocalFeeHelper.getString_doDes("local_cache_flag", "");
		if ("local_cache_flag".equals(ret)) {
			isKeySeqChanged = false;
		}
		return isKeySeqChanged;
	}

	/**
	 * Returns true when every character is an ASCII digit or letter. An empty string returns true,
	 * and a null one throws.
	 */
	private boolean isOk(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!"1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
					.contains("" + str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Handler that only carries a request, a session listener and a progress listener set through
	 * its setters; it declares no message handling of its own.
	 */
	class RequestHandler extends Handler {
		BaseRequest request;
		OnBegSessionListener listener;
		ProgressYeepayListener userCheckListener;

		public void setBaseRequest(BaseRequest request) {
			this.request = request;
		}

		public void setListener(OnBegSessionListener listener) {
			this.listener = listener;
		}
		
		public void setUserCheckListener(ProgressYeepayListener userCheckListener) {
			this.userCheckListener = userCheckListener;
		}

	}

	/**
	 * Authenticates with type 1 and the PayActivity's nameUid when one is set, otherwise with type
	 * 2 and the session's user id. The listener receives the response on both success and failure;
	 * on failure it is called right after the error dialog is shown, not when it is dismissed.
	 */
	private void userAuth(final OnBegSessionListener listener) {
		LogUtil.e("StartTask", "userAuth()", "userAuth start");
		UserAuthMessageRequest request = new UserAuthMessageRequest();
		if (!TextUtils.isEmpty(mPayContext.nameUid)) {
			Log.e("---", "用户鉴权使用名：" + mPayContext.nameUid);
			request.setAuthType(1);
			request.setAuthName(mPayContext.nameUid);
			LogUtil.e("用户名登录 ");
		} else {
			request.setAuthType(2);
			request.setAuthName(UserId);
			LogUtil.e("静默登录 ");
		}
		YeepayManager.getInstance().userAuth(mPayContext, request,
				new NewIYeepayListener() {
					@Override
					public void dismissPD() {
					}

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExeute(final BaseResponse response) {
						if (null == response || 0 != response.getRetCode()) {
							LogUtil.e("鉴权失败 ");
							String retCode = "error";
							if (response != null) {
								retCode = response.getRetCode() + "";
							}
							EventInfoUtil.getInstance(mPayContext.mActivity)
									.writeInCache(1103, "userauth#" + retCode);
							String errorMsg = response != null ? response.ErrorMsg : null;
							if (TextUtils.isEmpty(errorMsg)) {
								errorMsg = ResUtil.getInstance(
										mPayContext.mActivity).getString(
										"pay_network_unconnent");
								if (response != null) {
									response.ErrorMsg = errorMsg;
								}
							}
							new MyMessageDialog(mPayContext.mActivity)
									.setMessage(errorMsg)
									.setCancelable(false)
									.setOnSureEvent(new MyClickListener() {
										public void onDlgClick(View v) {
											// Return codes 15 and 102 re-key and restart init with
											// goon true, like the session failure with command
											// 32768; other codes only close the dialog.
											if (response != null
													&& ((15 == response
															.getRetCode())
													|| (102 == response
															.getRetCode()))) {
												InitKeyHelper.getInstance()
														.init();
												InitKeyHelper.getInstance()
														.clean(mPayContext.mActivity);
												mTmpHelper.remove("user_id",
														false);
												init(listener, true);
												return;
											}
										};
									}).show();
						} else {
							LogUtil.e("StartTask", "userAuth()",
									"userAuth SUCCESS");
							UserAuthMessageResponse mresp = (UserAuthMessageResponse) response;
							int amount = 0;
							// A negative Balance leaves the PayActivity's balance untouched and
							// stores 0 as the account amount.
							if (mresp.Balance > -1) {
								mPayContext.setmBalance(mresp.Balance);
								amount = mresp.Balance;
							}
							// The account record is cleaned first and saved last, after the active
							// flag, amount and login name are set.
							UserAccount.getInstance().clean(
									mPayContext.mActivity);
							UserAccount.getInstance().setIfActive(
									mresp.IfActive);
							UserAccount.getInstance().setAmount(amount);
							String loginName = mresp.LoginName;
							LogUtil.e("用户鉴权成功 " + "是否激活 "
									+ (mresp.IfActive == 1) + " 用户名 "
									+ loginName + " 金额 " + mresp.Balance);
							// Only an active account (IfActive 1) keeps a login name: the
							// PayActivity takes the server's LoginName and the stored account
							// takes the open user name. Otherwise both are blanked and IFACTIVE is
							// false.
							if (mresp.IfActive == 1) {
								mPayContext.LOGINNAME = loginName;
								UserAccount.getInstance().setLoginName(
										mPayContext.mOpenUserName);
								mPayContext.IFACTIVE = true;
							} else {
								mPayContext.LOGINNAME = "";
								UserAccount.getInstance().setLoginName("");
								mPayContext.IFACTIVE = false;
							}
							UserAccount.getInstance().save(
									mPayContext.mActivity);
						}
						if (listener != null) {
							listener.onAfterBegSession(response);
						}
					}

				});

	}

	/**
	 * Silent registration with user type 0 and no parameters. On success it stores an inactive
	 * account with amount 0, named by the returned user id, and resets LOGINNAME, IFACTIVE and
	 * balance on the PayActivity. On failure it logs userreg#code and shows a toast. The listener
	 * is called either way.
	 */
	private void userRegisterByIApppay(final OnBegSessionListener listener) {
		LogUtil.e("StartTask", "userRegisterByIApppay()", "userRegister start");
		UserRegisteMessageRequest request = new UserRegisteMessageRequest();
		request.setUserType(0);
		request.setParamNum(0);
		YeepayManager.getInstance().userRegister(mPayContext, request,
				new NewIYeepayListener() {
					@Override
					public void dismissPD() {
					}

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExeute(BaseResponse response) {
						if (null == response || 0 != response.getRetCode()) {
							String retCode = "error";
							if (response != null) {
								retCode = response.getRetCode() + "";
							}
							EventInfoUtil.getInstance(mPayContext.mActivity)
									.writeInCache(1103, "userreg#" + retCode);
							// Without a response the toast uses the network-unavailable text;
							// otherwise it shows whatever message the server returned.
							String errorMsg = response != null ? response.getErrorMsg()
									: ResUtil.getInstance(mPayContext.mActivity)
											.getString("pay_network_unconnent");
							Toast.makeText(mPayContext.mActivity, errorMsg,
									Toast.LENGTH_SHORT).show();
						} else {
							LogUtil.e("StartTask", "userRegisterByIApppay()",
									"userRegister SUCCESS");
							UserRegisteMessageResponse mresp = (UserRegisteMessageResponse) response;
							UserAccount.getInstance().clean(
									mPayContext.mActivity);
							UserAccount.getInstance().setIfActive(0);
							UserAccount.getInstance().setAmount(0);
							UserAccount.getInstance().setLoginName(
									mresp.getUserID());
							UserAccount.getInstance().save(
									mPayContext.mActivity);
							mPayContext.LOGINNAME = "";
							mPayContext.IFACTIVE = false;
							mPayContext.mBalance = 0;
						}
						if (listener != null) {
							listener.onAfterBegSession(response);
						}
					}

				});
	}

	/**
	 * Fetches configuration for the current CfgVersion. Failure logs config#code and finishes the
	 * activity. Success saves the version and, for a non-empty parameter map, stores the map and
	 * the client version 3.3.0.
	 */
	private void getConfig() {
		LogUtil.e("StartTask", "getConfig()", "getConfig start");
		ConfigMessageRequest request = new ConfigMessageRequest();
		request.setCfgVersion(CfgVersion);
		YeepayManager.getInstance().getConfig(mPayContext, request,
				new NewIYeepayListener() {
					@Override
					public void dismissPD() {
					}

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExeute(BaseResponse response) {
						if (null == response || 0 != response.getRetCode()) {
							// 获取配置失败
							String retCode = "error";
							if (response != null) {
								retCode = response.getRetCode() + "";
							}
							EventInfoUtil
									.getInstance(mPayContext.mActivity)
									.writeInCache(1103, "config#" + retCode);
							mPayContext.mActivity.finish();
							return;
						}
						LogUtil.e("StartTask", "getConfig()", "getConfig success");
						ConfigMessageResponse mresp = (ConfigMessageResponse) response;
						mHelper.put("CfgVersion", CfgVersion);
						Map map = mresp.getParamList();
						if (map != null && map.size() > 0) {
							mHelper.putConfigData(map);
							mHelper.put("client_version", "3.3.0");
						}

					}
				});
	}

	/**
	 * Sends an end-session request and does nothing with the response.
	 */
	public void endSession() {
		LogUtil.e("StartTask", "endSession()", "endSession...");
		EndSessionMessageRequest request = new EndSessionMessageRequest();
		YeepayManager.getInstance().endSession(mPayContext, request,
				new NewIYeepayListener() {
					@Override
					public void dismissPD() {
					}

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExeute(BaseResponse response) {

					}
				});
	}

}
