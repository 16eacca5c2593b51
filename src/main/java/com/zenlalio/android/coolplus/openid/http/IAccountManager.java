/*
 * Starts the account and version network calls from one shared instance. The eight account methods
 * each log a query string of their parameters. Each then gives the base endpoint, the request
 * object, a fresh response object and the caller's listener to an AccountHttpTask or BindHttpTask
 * and executes it, so results arrive only through that listener and the method returns at once.
 * queryNewVersion and queryAffiche instead look up an ACID, fill a pay-side request and report
 * SUCCESS or FAIL through a callback. The instance keeps appVersionInfo and affiche, which each
 * successful reply overwrites, so every caller sees the same objects.
 */
package com.zenlalio.android.coolplus.openid.http;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.coolplus.openid.AffictCallback;
import com.zenlalio.android.coolplus.openid.IpayAccountApi;
import com.zenlalio.android.coolplus.openid.VersionCallback;
import com.zenlalio.android.coolplus.openid.http.event.BindActListner;
import com.zenlalio.android.coolplus.openid.http.event.iActListener;
import com.zenlalio.android.coolplus.openid.http.protocol.request.AutoLoginMsgRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.BindVcodeRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.GetPwdVcodeRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.GetVcodeRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.LoginMsgRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.RegisterMsgRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.SearchBindMobileRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.request.SetNewPwdRequest;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.AutoLoginMsgResp;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.BindVcodeResp;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.GetVcodeResp;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.LoginMsgResp;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.RegisterMsgResp;
import com.zenlalio.android.coolplus.openid.http.protocol.resp.SearchBindMobileResp;
import com.zenlalio.android.coolplus.openid.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.api.android.PayUtil;
import com.zenlalio.android.coolplus.pay.api.android.StatictiscManager;
import com.zenlalio.android.coolplus.pay.api.android.statistics.AppVersionInfo;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.NewIYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.PreYeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.message.request.QueryAfficheRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.request.QueryAppVersionRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.QueryAfficheResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.QueryAppVersionResponse;

public class IAccountManager {
	public static final String KEY_NULL_USER = "nul";


	/**
	 * Latest notice text, assigned only on a successful queryAffiche reply, so after a failure it
	 * keeps the earlier value, or null if none has arrived.
	 */
	private String affiche;
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance.
	 */
	private static IAccountManager httpManager = new IAccountManager();

	private IAccountManager() {
	}

	/**
	 * Returns the instance built at class load, so the result is never null and the lock guards
	 * nothing that changes.
	 */
	public static synchronized IAccountManager getInstance() {
		return httpManager;
	}

	/**
	 * One object shared by every queryNewVersion call: successful replies overwrite its fields,
	 * and the same reference goes to each callback, including FAIL ones.
	 */
	final AppVersionInfo appVersionInfo = new AppVersionInfo();

	/**
	 * Reads the versionName of the calling app's own package from PackageManager; any exception
	 * goes to the caller, and queryNewVersion catches it so that an empty version is sent.
	 */
	private String getVersionName(Activity activity) throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = activity.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				activity.getPackageName(), 0);
		return packInfo.versionName;
	}

	/**
	 * Asks for a verification code for request.getMobile() through BindHttpTask, so the
	 * BindActListner receives the reply parsed into a new GetVcodeResp.
	 */
	public void getVcode(Activity activity, GetVcodeRequest request,
			BindActListner listener) {
		String url = "http://youxi.baidu.com/bind_phone_verification.xhtml?c=sendVcodeToPhone";
		// The query string here feeds only the log line below; the task itself gets the base url
		// and the request object, as in the other account methods.
		StringBuilder urlStr = new StringBuilder(url);
		urlStr.append("&").append("clientId")
				.append("=").append(request.clientId);
		urlStr.append("&").append("accessToken")
				.append("=").append("***");
		urlStr.append("&").append("mobile")
		.append("=").append(request.getMobile());
		urlStr.append("&").append("clientSecret").append("=")
				.append("***");
		LogUtil.e("get vcode usrl" + urlStr.toString());
		BindHttpTask getVcodeTask = new BindHttpTask(new BindHttpTask.BindParam(
				activity, url, request, new GetVcodeResp(),
				listener));
		getVcodeTask.execute();
	}

	/**
	 * Starts the password-recovery call for request.getUserName(); its reply is read into a
	 * SearchBindMobileResp, the same response type that searchBindMobile and setNewPwd use.
	 */
	public void getPwdVcode(Activity activity,GetPwdVcodeRequest request, iActListener listener) {
		String url = "http://youxi.baidu.com/phone_client_user_info.xhtml?c=retrieveUserPwd";
		StringBuilder urlStr = new StringBuilder(url);
		urlStr.append("&").append("clientId")
				.append("=").append(request.clientId);
		urlStr.append("&").append("userName")
		.append("=").append(request.getUserName());
		urlStr.append("&").append("clientSecret").append("=")
				.append("***");
		LogUtil.e("get vcode usrl" + urlStr.toString());
		AccountHttpTask getVcodeTask = new AccountHttpTask(new AccountHttpTask.Param(
				activity, url, request, new SearchBindMobileResp(),
				listener));
		getVcodeTask.execute();
	}
	/**
	 * 获取绑定手机号
	 * 
	 * @param activity
	 * @param request
	 * @param listener
	 */
	public void searchBindMobile(Activity activity,
			SearchBindMobileRequest request, iActListener listener) {
		// Same flow as getPwdVcode but with the getUserInfoByUserName command; the parsed reply
		// reaches the iActListener.
		String url = "http://youxi.baidu.com/phone_client_user_info.xhtml?c=getUserInfoByUserName";
		StringBuilder urlStr = new StringBuilder(url);
		urlStr.append("&").append("clientId")
				.append("=").append(request.clientId);
		urlStr.append("&").append("userName")
				.append("=").append(request.getUserName());
		urlStr.append("&").append("clientSecret")
				.append("=").append("***");
		LogUtil.e("get vcode usrl" + urlStr.toString());
		AccountHttpTask getVcodeTask = new AccountHttpTask(new AccountHttpTask.Param(
				activity, url, request,
				new SearchBindMobileResp(), listener));
		getVcodeTask.execute();
	}

	public void setNewPwd(Activity activity, SetNewPwdRequest request,
			iActListener listener) {
		// Confirms a new password for a user name together with a verification code, sending
		// clientId, userName, newPwd, vcode and clientSecret in the logged string.
		String url = "http://youxi.baidu.com/phone_client_user_info.xhtml?c=confirmSetUserPwd";
		StringBuilder urlStr = new StringBuilder(url);
		urlStr.append("&").append("clientId")
				.append("=").append(request.clientId);
		urlStr.append("&").append("userName")
				.append("=").append(request.getUserName());
		urlStr.append("&").append("newPwd")
				.append("=").append("***");
		urlStr.append("&").append("vcode")
				.append("=").append("***");
		urlStr.append("&").append("clientSecret")
				.append("=").append("***");
		LogUtil.e("get vcode usrl" + urlStr.toString());
		AccountHttpTask getVcodeTask = new AccountHttpTask(new AccountHttpTask.Param(
				activity, url, request,
				new SearchBindMobileResp(), listener));
		getVcodeTask.execute();
	}

	/**
	 * 绑定帐号
	 * 
	 * @param activity
	 * @param request
	 * @param listener
	 */
	public void bindPhoneNumber(Activity activity, BindVcodeRequest request,
			BindActListner listener) {
		// Checks the phone verification code through BindHttpTask; the reply is parsed into a new
		// BindVcodeResp for the BindActListner.
		String url = "http://youxi.baidu.com/bind_phone_verification.xhtml?c=checkPhoneVcode";
		StringBuilder urlStr = new StringBuilder(url);
		urlStr.append("&").append("clientId")
				.append("=").append(request.clientId);
		urlStr.append("&").append("accessToken")
				.append("=").append("***");
		urlStr.append("&").append("moblie")
				.append("=").append(request.getMobile());
		urlStr.append("&").append("vcode").append("=")
				.append("***");
		urlStr.append("&").append("clientSecret")
				.append("=").append("***");
		LogUtil.e("get vcode usrl" + urlStr.toString());
		BindHttpTask getVcodeTask = new BindHttpTask(new BindHttpTask.BindParam(
				activity, url, request, new BindVcodeResp(),
				listener));
		getVcodeTask.execute();
	}

	/**
	 * 帐号自动登录
	 * 
	 * @param activity
	 * @param request
	 * @param listener
	 */
	public void userAutoLogin(Activity activity, AutoLoginMsgRequest request,
			iActListener listener) {
		// Refreshes login state from an access token; the reply is parsed into a new
		// AutoLoginMsgResp.
		String url = "http://youxi.baidu.com/phone_client_login.xhtml?c=refreshUserStatus";
		StringBuilder urlStr = new StringBuilder(url);
		urlStr.append("&").append("clientId")
				.append("=").append(request.clientId);
		urlStr.append("&").append("accessToken")
				.append("=").append("***");
		urlStr.append("&").append("clientSecret")
				.append("=").append("***");
		LogUtil.e("urlStr:" + urlStr.toString());
		AccountHttpTask userAutoLoginTask = new AccountHttpTask(new AccountHttpTask.Param(
				activity, url, request, new AutoLoginMsgResp(),
				listener));
		userAutoLoginTask.execute();
	}

	/**
	 * 获取版本信息
	 * 
	 * @param activity
	 * @param appId
	 * @param callBack
	 */
	public void queryNewVersion(Activity activity, String appId,
			final VersionCallback callBack) {
		final QueryAppVersionRequest request = new QueryAppVersionRequest();
		String acid;
		// Prefers the ACID saved in the statistics file and asks PayUtil only when no file exists;
		// queryAffiche resolves it the same way.
		if (StatictiscManager.isAcidFileExist(activity)) {
			acid = StatictiscManager.readAcidFromFile(activity);
		} else {
			acid = PayUtil.getAcid(activity);
		}
		// Starts empty, so a failed package lookup still sends a version string rather than null.
		String vName = "";
		try {
			vName = getVersionName(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.e("当前应用的版本信息：" + vName);
		request.setACID(acid);
		request.setAppID(appId);
		request.setAppVersion(vName);
		// The reply comes back through the anonymous listener; its pre-execute and dismiss hooks
		// do nothing here.
		PreYeepayManager.getInstance().queryAppVer(activity, request,
				new NewIYeepayListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExeute(BaseResponse resp) {
						// Success needs a non-null reply with retCode 0; the cast assumes
						// queryAppVer hands back a QueryAppVersionResponse.
						if (resp != null && resp.getRetCode() == 0) {
							QueryAppVersionResponse versionResp = (QueryAppVersionResponse) resp;
							String vCode = versionResp.getAppVersion();
							String dlUrl = versionResp.getDLUrl();
							int ifMust = versionResp.getIfMust();
							int apkSize = versionResp.getApkSize();
							// An empty download URL means there is no newer build, so SUCCESS is
							// reported with null and the shared info is left untouched; for
							// example, a reply with DLUrl "" never reaches the setters below.
							if (TextUtils.isEmpty(dlUrl)) {
								callBack.onCallBack(IpayAccountApi.SUCCESS, null);
								return;
							}
							// Overwrites all four fields of the shared object before passing it
							// on, so a later failure still returns these values.
							appVersionInfo.setApkSize(apkSize);
							appVersionInfo.setIfMust(ifMust);
							appVersionInfo.setDLUrl(dlUrl);
							appVersionInfo.setAppVersion(vCode);
							// Builds one log line of the form
							// AppVersion:<vCode>//ApkSize:<apkSize>//IfMust:
							// <ifMust>//DLUrl:<dlUrl>.
							StringBuilder sb = new StringBuilder();
							sb.append("AppVersion:");
							sb.append(vCode);
							sb.append("//");
							sb.append("ApkSize:");
							sb.append(apkSize);
							sb.append("//");
							sb.append("IfMust: ");
							sb.append(ifMust);
							sb.append("//");
							sb.append("DLUrl:");
							sb.append(dlUrl);
							LogUtil.e("获取最新版本信息：" + sb.toString());
							callBack.onCallBack(IpayAccountApi.SUCCESS,
									appVersionInfo);
						} else {
							// A null reply has no message to log, so only the FAIL callback runs,
							// still carrying the shared object from any earlier success.
							if (resp != null) {
								LogUtil.e("查询最新版本信息失败:"
										+ resp.getErrorMsg());
							}
							callBack.onCallBack(IpayAccountApi.FAIL,
									appVersionInfo);
						}
					}

					@Override
					public void dismissPD() {
					}
				});
	}

	/**
	 * 获取公告信息
	 * 
	 * @param activity
	 */
	public void queryAffiche(Activity activity, String appId,
			final AffictCallback callBack) {
		final QueryAfficheRequest request = new QueryAfficheRequest();
		String acid;
		if (StatictiscManager.isAcidFileExist(activity)) {
			acid = StatictiscManager.readAcidFromFile(activity);
		} else {
			acid = PayUtil.getAcid(activity);
		}
		request.setACID(acid);
		// Besides the ACID and app id, the notice query sends the terminal id from ToolUtils and a
		// fixed SDK id of 2.
		request.setTerminalID(ToolUtils.getTerminalId(activity));
		request.setAppID(appId);
		request.setSdkID(2);
		PreYeepayManager.getInstance().queryAffiche(activity, request,
				new NewIYeepayListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExeute(BaseResponse resp) {
						if (resp != null && resp.getRetCode() == 0) {
							QueryAfficheResponse afficheResp = (QueryAfficheResponse) resp;
							// Stored on the shared field as well as passed to the callback, so
							// later reads of affiche see the newest notice.
							affiche = afficheResp.getAfficheInfo();
							LogUtil.e("查询公告信息成功：" + affiche);
							callBack.onCallBack(IpayAccountApi.SUCCESS, affiche);
						} else {
							if (resp != null) {
								LogUtil.e("查询公告信息信息失败:"
										+ resp.getErrorMsg());
							} else {
								LogUtil.e("查询公告信息信息失败:");
							}
							// Failure gives the callback null but does not clear the stored
							// affiche.
							callBack.onCallBack(IpayAccountApi.FAIL, null);
						}
					}

					@Override
					public void dismissPD() {
					}
				});
	}

	/**
	 * 帐号登陆
	 * 
	 * @param activity
	 * @param request
	 * @param listener
	 */
	public void userLogin(Activity activity, LoginMsgRequest request,
			iActListener listener) {
		// Starts the user-name login; the reply is parsed into a new LoginMsgResp for the
		// iActListener.
		String url = "http://youxi.baidu.com/phone_client_login.xhtml?c=clientUserLogin";
		StringBuilder urlStr = new StringBuilder(url);
		urlStr.append("&").append("clientId")
				.append("=").append(request.clientId);
		urlStr.append("&").append("userName")
				.append("=").append(request.getUserName());
		urlStr.append("&").append("isPhone")
				.append(request.getIsPhone());
		urlStr.append("&").append("userPwd")
				.append("=").append("***");
		urlStr.append("&").append("clientSecret")
				.append("=").append("***");
		// Logs through android.util.Log with its own tag, unlike the other methods, which use
		// LogUtil.
		Log.e("--userLogin--", "urlStr:" + urlStr.toString());
		AccountHttpTask userLoginTask = new AccountHttpTask(new AccountHttpTask.Param(
				activity, url, request, new LoginMsgResp(),
				listener));
		userLoginTask.execute();
	}

	/**
	 * 帐号注册
	 * 
	 * @param activity
	 * @param request
	 * @param listener
	 */
	public void userRegister(Activity activity, RegisterMsgRequest request,
			iActListener listener) {
		// Registers a new account; the logged string carries the password and confirmation fields,
		// and the reply is parsed into a new RegisterMsgResp.
		String url = "http://youxi.baidu.com/phone_client_reg.xhtml?c=userRegister";
		StringBuilder urlStr = new StringBuilder(url);
		urlStr.append("&").append("clientId")
				.append("=").append(request.clientId);
		urlStr.append("&").append("userName")
				.append("=").append(request.getUserName());
		urlStr.append("&").append("userPwd")
				.append("=").append("***");
		urlStr.append("&").append("userConfirmPwd")
				.append("=").append("***");
		urlStr.append("&").append("clientSecret")
				.append("=").append("***");
		LogUtil.e("urlStr:" + urlStr.toString());
		AccountHttpTask userRegisterTask = new AccountHttpTask(new AccountHttpTask.Param(
				activity, url, request, new RegisterMsgResp(),
				listener));
		userRegisterTask.execute();
	}

}
