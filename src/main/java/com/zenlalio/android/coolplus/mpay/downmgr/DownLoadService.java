/*
 * Runs a background update check for a public SDK package. onStartCommand reads the platform id,
 * newest version, type, resolution and wares id from an action_check_update intent and starts
 * checkUpdate's worker thread. On each loop pass, sdkQuery asks the server for update details and
 * stores the decrypted size, MD5, version and joined URL in this service's fields. The loop then
 * compares that version with the stored and partly downloaded SDK and calls HttpDownload to fetch
 * it. It stops the service once isFinish is set, the server reports no update, or retries run out;
 * queryTimes caps the check at ten queries.
 */
package com.zenlalio.android.coolplus.mpay.downmgr;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.mpay.filemgr.FilesUpdate;
import com.zenlalio.android.coolplus.mpay.main.SdkMain;
import com.zenlalio.android.coolplus.mpay.message.SDKQueryMsgRequest;
import com.zenlalio.android.coolplus.mpay.message.SDKQueryMsgResponse;
import com.zenlalio.android.coolplus.mpay.message.YeepayManager;
import com.zenlalio.android.coolplus.mpay.secmgr.DesProxy;
import com.zenlalio.android.coolplus.mpay.secmgr.EncTool;
import com.zenlalio.android.coolplus.mpay.secmgr.FileHelper;
import com.zenlalio.android.coolplus.mpay.secmgr.SDKSec;
import com.zenlalio.android.coolplus.mpay.tools.LogUtil;
import com.zenlalio.android.coolplus.mpay.tools.ToolUtils;

public class DownLoadService extends Service {
	public String appPlatformID;
	public String appNewVersion;
	public int appType;
	public String resolution;
	public String url;
	public String Md5;
	public int filesize;
	public String waresid;
	public String version;
	/**
	 * Remaining server queries for the current check: checkUpdate sets it to 10 and each sdkQuery
	 * call decrements it, so the loop makes at most ten passes.
	 */
	private int queryTimes;
	FileHelper fileHelper = new FileHelper();
	FilesUpdate mUpdate = new FilesUpdate();
	/**
	 * Set by the worker thread when the SDK is current or a download succeeds; it ends the loop
	 * after the stop step below.
	 */
	public boolean isFinish = false;
    public static final int MAX_ERROR_RETRY_COUNT = 2;
    /**
     * Counts failed downloads (MD5 mismatch, missing server file, no connection) in the current
     * check; it is static, so every instance shares it, and checkUpdate resets it.
     */
    public static int mRetryCount = 0;
	private void checkUpdate() {
		queryTimes = 10;
		mRetryCount = 0;
		// The query and download run on their own thread, which reads and writes this service's
		// fields directly.
		Thread thread = new Thread() {
			@Override
			public void run() {
				while (!isFinish && queryTimes > 0) {

					// With MAX_ERROR_RETRY_COUNT at 2, this fires on the pass after the third
					// counted failure: counts 1, 2, 3, then exit.
					if (mRetryCount > MAX_ERROR_RETRY_COUNT) {
						LogUtil.e(
								"重试次数已经达到上线，需要退出",
								"exceed max retry times,exit");
						isFinish = false;
						stopService();
						break;
					}

					int rs = sdkQuery(appPlatformID, appNewVersion, appType,
							resolution);

					// Code 1 (no network) and code 4 (no response or an empty or unparsable field)
					// wait one second and query again; continue skips the download step, and each
					// retry still uses up one queryTimes.
					if (rs == 1 || rs == 4) {
						LogUtil.e("sdkQuery出错，1s后重试",
								"sdkQuery error,retry 1s later");
						try {
							Thread.sleep(1000);
							continue;
						} catch (Exception ex) {
							LogUtil.e(ex.toString(),
									ex.toString());
						}
					} else if (rs == 5) { // 不需要更新
						LogUtil.e("版本是最新的，不需要更新!!",
								"version is newest,no need update");
						isFinish = true;
						stopService();
						break;
					}

					// Compares the version just stored by sdkQuery with the version of the SDK
					// already kept for appType; when isNewer returns false, nothing is downloaded.
					SDKInfo puInfo = HttpDownload
							.getDownloadedSDKInfo(appType);
					boolean isNewer = FileHelper.isNewer(version,
							puInfo.version);
					if (!isNewer) {
						LogUtil.e("公共的SDK是最新版本 不需要更新",
								"pub sdk is newest,no need update");
						isFinish = true;
					} else { // 公共sdk非最新版本，是否有断点续传需要处理
						LogUtil.e("公共的SDK不是最新版本 需要更新",
								"pub sdk is not newest,need update");
						// A partial download from an earlier run is resumed only when its version
						// equals the server's; otherwise the temporary SDK is destroyed first, so
						// the download starts over.
						String tmpSdk = HttpDownload.getTmpSDKInfo(appType);
						if (!tmpSdk.equals(version)) {
							LogUtil.e("断点续传的SDK不是最新版本 删除!!",
									"transing version is not newest,delete!!");
							SDKSec.pubTmpSDKdestroy(appType);// 删除断点续传的临时SDK
							// Result 0 finishes the check, and 1010, 6 and 7 each add one to
							// mRetryCount; any other code changes neither, and the loop tries
							// again after the pause.
							int rs1 = HttpDownload.getInstance().download(
									DownLoadService.this, url, filesize, Md5,
									appType, null);
							if (rs1 == 0) {
								LogUtil.e("断点续传的SDK下载完成",
										"transing sdk downloaded success");
								isFinish = true;
							} else if (rs1 == 1010) {
								//md5校验失败，需要重新下载
								LogUtil.e(
										"断点续传的SDK下载完成，但是md5校验失败了，需要再次下载!!",
										"transing sdk downloaded success,but md5 error,restart download ");
								mRetryCount++;
							} else if (rs1 == 6) {
								//服务端下载zip文件不存在
								LogUtil.e("服务端zip文件不存在，需要再次下载!!",
										"zip on server is not exist,restart download ");
								mRetryCount++;
							} else if (rs1 == 7) {
								//无法连接服务器，有可能url错误
								LogUtil.e(
										"不能连接服务器，有可能url错误，需要再次下载!!",
										"could not connect to server,maybe url is error,restart download");
								mRetryCount++;
							}
						} else { // 断点续传的SDK是最新版本 继续续传
							LogUtil.e("断点续传的SDK是最新版本 继续续传",
									"transing version is newest ,trans continue");
							int rs1 = HttpDownload.getInstance().download(
									DownLoadService.this, url, filesize, Md5,
									appType, null);
							if (rs1 == 0) {
								LogUtil.e("断点续传的SDK下载完成",
										"transing sdk downloaded success");
								isFinish = true;
							} else if (rs1 == 1010) {
								//md5校验失败，需要重新下载
								LogUtil.e(
										"断点续传的SDK下载完成，但是md5校验失败了，需要再次下载!!",
										"transing sdk downloaded success,but md5 error,restart download ");
								mRetryCount++;
							} else if (rs1 == 6) {
								//服务端下载zip文件不存在
								LogUtil.e("服务端zip文件不存在，需要再次下载!!",
										"zip on server is not exist,restart download ");
								mRetryCount++;
							} else if (rs1 == 7) {
								//无法连接服务器，有可能url错误
								LogUtil.e(
										"不能连接服务器，有可能url错误，需要再次下载!!",
										"could not connect to server,maybe url is error,restart download");
								mRetryCount++;
							}
						}
					}

					// An unfinished pass pauses five seconds before the next query.
					if (!isFinish) {
						try {
							Thread.sleep(5000);
						} catch (Exception ex) {
							LogUtil.e(ex.toString(),
									ex.toString());
						}
					} else {
						// When isNewer(version, appNewVersion) is true, zip files ending in
						// _<appNewVersion>_<appType>.zip are deleted, e.g. _2.1_3.zip for version
						// 2.1 and type 3.
						boolean beNew = FileHelper.isNewer(version,
								appNewVersion);
						if (beNew) { // 退出时删除T卡上的旧版本
							LogUtil.e("版本需要更新，删除T卡旧的版本",
									"version is newest,delete t card old version");
							FileHelper helper = new FileHelper();
							helper.deleteSuffixFile("_" + appNewVersion + "_"
									+ appType + ".zip");
						}

						LogUtil.e("公共的SDK是最新版本 或已更新到最新版本，可以停止下载服务",
								"pub sdk is newest,or has updated,stop service");

						// isFinish is already true here, so the while condition fails next and the
						// thread ends.
						stopService();
					}
				}

			}

		};

		thread.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Returns true only when there is an active network that reports itself available; a null from
	 * getActiveNetworkInfo gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		boolean isAvailable = false;

		if ((ni != null) && (ni.isAvailable() == true)) {
			isAvailable = true;
		}

		return isAvailable;
	}

	/** 版本管理查询 */
	private int sdkQuery(String platformid, String version, int type,
			String resolution) {
		// Decremented before any check, so a pass with no network still counts against the ten
		// queries.
		queryTimes--;
		SDKQueryMsgRequest request = new SDKQueryMsgRequest();
		// A random sequence number; the server's reply seq plus one is later the key index for
		// decrypting each response field.
		request.seq = EncTool.randomInt();
		request.version = version;
		request.platformid = platformid;
		request.resolution = resolution;
		request.type = type;
		request.appid = waresid;
		request.imei = ToolUtils.getImei(this);

		LogUtil.e("随机生成协议请求的密钥编号: " + request.seq,
				"req key seq: " + request.seq);

		LogUtil.e("请求 seq:" + request.seq, "req seq:"
				+ request.seq);
		LogUtil.e("请求 version:" + request.version,
				"req version:" + request.version);
		LogUtil.e("请求 platformid:" + request.platformid,
				"req platformid:" + request.platformid);
		LogUtil.e("请求 type:" + request.type, "req type:"
				+ request.type);
		LogUtil.e("请求 resolution:" + request.resolution,
				"req resolution:");

		// Returns 1 without contacting the server when there is no usable network.
		if (!isNetworkAvailable(SdkMain.getInstance().appContext)) {
			return 1;
		}

		SDKQueryMsgResponse rsq = YeepayManager.getInstance().sdkQuery(this,
				request);

		if (null == rsq) {
			return 4;
		}

		// retcode为0且url为空，代表不需要做版本的更新
		if (rsq.RetCode == 0 && TextUtils.isEmpty(rsq.gprsurl)
				&& TextUtils.isEmpty(rsq.wifiurl)) {
			return 5;
		}

		// Each encrypted field is decrypted with the reply's seq plus one. An empty result returns
		// 4 at once, but fields decoded before it have already overwritten this service's values.
		String tmpstr = DesProxy.decLocParam(rsq.filesize, rsq.seq + 1);
		if (TextUtils.isEmpty(tmpstr)) {
			return 4;
		}

		// -1 marks a parse failure, so a decrypted size of exactly -1 is also rejected.
		int tmpint = -1;
		try {
			tmpint = Integer.parseInt(tmpstr);
		} catch (Exception ex) {
			LogUtil.e(ex.toString(), ex.toString());
		}
		if (tmpint == -1) {
			return 4;
		}
		filesize = tmpint;

		tmpstr = DesProxy.decLocParam(rsq.Md5, rsq.seq + 1);
		if (TextUtils.isEmpty(tmpstr)) {
			return 4;
		}
		Md5 = tmpstr;

		tmpstr = DesProxy.decLocParam(rsq.version, rsq.seq + 1);
		if (TextUtils.isEmpty(tmpstr)) {
			return 4;
		}
		this.version = tmpstr;

		tmpstr = DesProxy.decLocParam(rsq.gprsurl, rsq.seq + 1);
		if (TextUtils.isEmpty(tmpstr)) {
			return 4;
		}
		String tmpurl = tmpstr;

		tmpstr = DesProxy.decLocParam(rsq.wifiurl, rsq.seq + 1);
		if (TextUtils.isEmpty(tmpstr)) {
			return 4;
		}
		// url holds the GPRS URL and the WiFi URL joined by &, e.g. "a" and "b" become "a&b"; both
		// must decode to non-empty strings.
		tmpurl += ("&" + tmpstr);

		url = tmpurl;

		LogUtil.e("应答 Md5:" + Md5, "rsq Md5:" + Md5);
		LogUtil.e("应答 filesize:" + filesize, "rsq filesize:"
				+ filesize);
		LogUtil.e("应答 url:" + url, "rsp url:" + url);
		LogUtil.e("应答 version:" + this.version, "rsp version:"
				+ this.version);
		return 0;
	}

	private void stopService() {
		LogUtil.e("停止下载服务!!", "stop service");

		stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {			
			// Only action_check_update starts a check; any exception while reading the intent is
			// caught and ignored.
			if (intent.getAction().equals("action_check_update")) {
				appPlatformID = intent.getStringExtra("app_platformid");
				appNewVersion = intent.getStringExtra("app_newest_ver");
				// appType is -1 when the extra is missing.
				appType = intent.getIntExtra("app_type", -1);
				resolution = intent.getStringExtra("phone_resolution");
				waresid = intent.getStringExtra("wares_id");

				checkUpdate();
			}
		} catch (Exception e) {
		}
		// Asks Android to restart the service if its process is killed, without redelivering the
		// intent.
		return START_STICKY_COMPATIBILITY;
	}
}
