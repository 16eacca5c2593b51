package com.zenlalio.android.coolplus.pay.api.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.api.android.statistics.AppInfo;
import com.zenlalio.android.coolplus.pay.api.android.statistics.SoftSchema;
import com.zenlalio.android.coolplus.pay.api.android.statistics.TerminalHardInfo;
import com.zenlalio.android.coolplus.pay.api.android.statistics.TerminalSoftInfo;
import com.zenlalio.android.coolplus.pay.api.android.statistics.ToolUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.NewIYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.service.PreYeepayManager;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.request.RecordAcidRequest;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.RecordAcidResponse;
import com.zenlalio.android.coolplus.pay.statistics.AppRecord;
import com.zenlalio.android.coolplus.pay.statistics.LogUtil;

import it.sauronsoftware.base64.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StatictiscManager {

	private static final String URL = "http://collector.example:8880/useractive";

	private static final String TERMINALHARD_FLAG = "terminal_hard_flag";

	private static final String TERMINALSOFT_FLAG = "terminal_soft_flag";
	private static final String TERMINAL_SYS_SOFT_FALG = "terminal_sys_soft_flag";

	private static final String APP_FLAG = "app_flag";

	private static final String ACCOUNT_FLAG = "account_flag";

	/**
	 * 获取终端硬件信息
	 * 
	 * @param context
	 */
	void getTeminalInfo4Hard(final Activity context) {
		String tpStr = ToolUtils.readFile(context, TERMINALHARD_FLAG);
		String parseStr = "";
		if (tpStr != null)
			parseStr = Base64.decode(tpStr);
		if (TextUtils.isEmpty(tpStr) || !TextUtils.isEmpty(tpStr)
				&& !TERMINALHARD_FLAG.equals(parseStr)) {
			new Thread() {
				@Override
				public void run() {
					TerminalHardInfo ti = new TerminalHardInfo();
					ti.msgtype = 0;
					ti.terminalid = ToolUtils.getTerminalId(context);// 终端ID
					ti.androidid = ToolUtils.getAndroidId(context);
					ti.imei = ToolUtils.getImei(context);// 机身唯一识别码，由
															// android.permission.READ_PHONE_STATE
															// 权限限制
					ti.macid = ToolUtils.getMacAddress(context);// mac地址
					ti.model = ToolUtils.getPhoneModel();// 型号
					ti.resolution = ToolUtils.getResolution(context);// 屏幕分辨率
					ti.osversion = ToolUtils.getOsVersion();// android Os版本
					ti.cpuinfo = ToolUtils.getNumCores() + "_"
							+ ToolUtils.getCPUSize();// cpu信息
					ti.ramsize = ToolUtils.getRAM(context);// ram容量，
					ti.romsize = ToolUtils.getROM(context);// rom容量
					try {
						JSONObject jsonObj = ti.getJSONObject();
						if (post(jsonObj, "TERMINAL4HARD:") == 200) {
							ToolUtils.writeFile(context,
									Base64.encode(TERMINALHARD_FLAG),
									TERMINALHARD_FLAG);
						}
					} catch (JSONException e) {
						LogUtil.e(e.toString());
					}
				}
			}.start();
		}

	}

	/**
	 * 获取终端软件信息
	 * 
	 * @param context
	 */
	void getTeminalInfo4Soft(final Activity context) {
		String tpStr = ToolUtils.readFile(context, TERMINALSOFT_FLAG);
		try {
			if (!TextUtils.isEmpty(tpStr))
				isLonger1Week(Base64.decode(tpStr));
		} catch (Exception e) {
			tpStr = null;
		}

		if (TextUtils.isEmpty(tpStr) || !TextUtils.isEmpty(tpStr)
				&& isLonger1Week(Base64.decode(tpStr))) {
			new Thread() {
				@Override
				public void run() {
					TerminalSoftInfo info = new TerminalSoftInfo();
					info.msgtype = 1;
					info.terminalid = ToolUtils.getTerminalId(context);
					// 是否首次上报系统软件
					boolean firstSys = false;
					info.datatype = 1;
					String sysStr = ToolUtils.readFile(context,
							TERMINAL_SYS_SOFT_FALG);
					if (TextUtils.isEmpty(sysStr)
							|| !TextUtils.isEmpty(sysStr)
							&& !TERMINAL_SYS_SOFT_FALG.equals(Base64.decode(sysStr))) {
						firstSys = true;
						info.datatype = 0;
					}
					// 存放已安装软件的list
					ArrayList<SoftSchema> sysSoftList = new ArrayList<SoftSchema>();
					PackageManager pm = context.getPackageManager();
					// 检索当前设备所有已安装的软件
					List<PackageInfo> packages = pm.getInstalledPackages(0);
					int count = 0;
					for (PackageInfo packageInfo : packages) {
						// 过滤系统应用
						ApplicationInfo appinfo = packageInfo.applicationInfo;
						if ((appinfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0
								|| (appinfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
							SoftSchema schema = new SoftSchema();
							schema.appname = appinfo.loadLabel(pm) + "";
							schema.pkgname = appinfo.packageName;
							schema.version = packageInfo.versionName;
							schema.apptype = 1;
							sysSoftList.add(schema);
							count++;
						} else if (appinfo.labelRes != 0
								&& !appinfo.packageName
										.startsWith("com.android")) {
							SoftSchema schema = new SoftSchema();
							schema.appname = appinfo.loadLabel(pm) + "";
							schema.pkgname = appinfo.packageName;
							schema.version = packageInfo.versionName;
							schema.apptype = 0;
							sysSoftList.add(schema);
							count++;
						}
					}

					info.softlist = sysSoftList;
					info.softnum = count;
					try {
						JSONObject jsonObj = info.getJSONObject();
						int status = doPostByHex2byte(jsonObj,
								"TERMINAL4SOFT:");
						if (status == 200) {
							// 更新flag
							if (firstSys) {
								ToolUtils.writeFile(context,
										Base64.encode(TERMINAL_SYS_SOFT_FALG),
										TERMINAL_SYS_SOFT_FALG);
							}
							ToolUtils.writeFile(
									context,
									Base64.encode(StringUtil.getDateTimeString()),
									TERMINALSOFT_FLAG);
						}
					} catch (JSONException e) {
						LogUtil.e(e.toString());
					}
				}
			}.start();
		}

	}

	/**
	 * 获取ACID函数
	 * 
	 * @param context
	 */
	public void recordAcid(Activity context, String appid) {
		// 文件不存在
		if (!isAcidFileExist(context)) {
			LogUtil.e("文件不存在");
			// 获取acid
			RecordAcidRequest request = new RecordAcidRequest();
			String termialID = ToolUtils.getTerminalId(context);
			String acid = PayUtil.getAcid(context);
			request.setTerminalID(termialID);
			request.setAppID(appid);
			request.setACID(acid);
			sendAcid(request, context);
		} else {
			LogUtil.e("acid文件已经存在");
		}
	}

	public static boolean isAcidFileExist(Context context) {

		boolean isExsit = false;
		for (String fileName : context.fileList()) {
			if (fileName.equals("acid")) {
				isExsit = true;
				break;
			}
		}
		return isExsit;
	}

	/**
	 * 获取应用消息函数
	 * 
	 * @param activity
	 * @param productId // 商品ID
	 * @param userId // 商品用户ID
	 */
	void getAppInfo(final String productId, final String userId,
			final Activity activity) {
		// 判断是否有未上传，如果存在则发送
		sendAppInfo(activity);

		AppInfo ai = new AppInfo();
		ai.msgtype = 2;
		ai.terminalid = ToolUtils.getTerminalId(activity);
		ai.waresid = productId;
		ai.begtime = StringUtil.getDateTimeString();
		ai.appversion = ToolUtils.getAppVersionName(activity);
		ai.appuseseq = DesProxy.md5Digest(ai.waresid + ai.terminalid
				+ ai.begtime);
		if (isAcidFileExist(activity)) {
			ai.channelid = readAcidFromFile(activity);
		} else {
			ai.channelid = PayUtil.getAcid(activity);
		}
		ai.appuserid = userId;
		try {
			String datastr = ai.getJSONObject().toString();
			ToolUtils.cleanFileFromCache(APP_FLAG, activity);
			ToolUtils.writeFileFromCache(datastr, APP_FLAG, activity);
		} catch (Exception e1) {
			LogUtil.e(e1.toString());
		}
		ai.imsi = ToolUtils.getImsi(activity);
		ai.basestationid = ToolUtils.getPhoneCellId(activity);
		ai.wifiid = ToolUtils.getWifiCellId(activity);
		ai.nettype = ToolUtils.getNetwork(activity);
		initSendAPPInfo(ai, activity);
	}

	private void initSendAPPInfo(final AppInfo appInfo, final Activity activity) {

		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject jsonObj = appInfo.getJSONObject();
					post(jsonObj, "APPINFO:");
				} catch (JSONException e) {
					LogUtil.e(e.toString());
				}

				// 开启分timer
				AppRecord.getInstance().recordTime(activity);
			}
		}.start();
	}

	/**
	 * 记录退出时间
	 * 
	 * @param activity
	 */
	private void recordTime(final Activity activity) {
		new Thread() {
			public void run() {
				SharedPreferences time = activity.getSharedPreferences(
						APP_FLAG, Context.MODE_PRIVATE);
				SharedPreferences.Editor ed = time.edit();
				// 判断是否在后台
				while (true)
					if (getRunningTask(activity)) {
						try {
							ed.putString("end_time",
									StringUtil.getDateTimeString());
							ed.commit();
							Thread.sleep(10 * 1000);
						} catch (Exception e) {
							LogUtil.e(e.toString());
						}
					} else {
						break;
					}
			}
		}.start();
	}

	/**
	 * 判断该应用是否正在运行
	 * 
	 * @param c
	 * @return true-在前台运行，flase-在后台
	 */
	private boolean getRunningTask(Activity c) {
		boolean result = false;
		ActivityManager am = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo ti : list) {
			if (ti.topActivity.getPackageName().equals(c.getPackageName())
					&& ti.baseActivity.getPackageName().equals(
							c.getPackageName())) {
				result = true;
				break;
			}

		}
		return result;
	}

	@SuppressLint("SimpleDateFormat")
	private long getUseSeconds(String time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long second = 0;
		try {
			Date now = new Date();
			Date large = df.parse(time);
			second = (now.getTime() - large.getTime()) / 1000;
		} catch (Exception e) {
			second = -1;
			LogUtil.e(e.toString());
		}
		return second;
	}

	@SuppressLint("SimpleDateFormat")
	private long getUseSeconds(String timeBeg, String timeEnd) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long second = 0;
		try {
			Date now = df.parse(timeEnd);
			Date large = df.parse(timeBeg);
			second = (now.getTime() - large.getTime()) / 1000;
			if (second > 1800 || second < 0) {
				second = 0;
			}
		} catch (Exception e) {
			second = -1;
			LogUtil.e(e.toString());
		}
		return second;
	}

	/**
	 * 判断软件信息收集时间是否超过一周（604800）
	 * 
	 * @param time
	 * @return
	 */
	private boolean isLonger1Week(String time) {
		boolean flag = false;
		long limite = 604800;
		long useTime = getUseSeconds(time);
		LogUtil.e("TERMINAL4SOFT useTime(default a week second 604800): "
				+ useTime);
		if (useTime > limite) {
			flag = true;
		}

		return flag;
	}

	private void sendAppInfo(final Activity activity) {
		String appInfoStr = ToolUtils.readFileFromCache(activity, APP_FLAG);
		if (!TextUtils.isEmpty(appInfoStr)) {
			final AppInfo appInfo = new AppInfo();
			appInfo.parseJson(appInfoStr);
			final String begTime = appInfo.begtime;
			if (!TextUtils.isEmpty(begTime)) {
				SharedPreferences sp = activity.getSharedPreferences(APP_FLAG,
						Context.MODE_PRIVATE);
				final String endTime = sp.getString("end_time", begTime);
				if (begTime.equals(endTime)) {

				} else {
					LogUtil.e("end time: " + endTime);
					appInfo.usetime = (int) getUseSeconds(begTime, endTime);
					appInfo.begtime = null;
					new Thread() {
						@Override
						public void run() {
							try {
								JSONObject jsonObj = appInfo.getJSONObject();
								post(jsonObj, "APPINFO:");
							} catch (JSONException e) {
								LogUtil.e(e.toString());
							}
						}
					}.start();
				}
			}
		}
	}

	public static String readAcidFromFile(Context context) {
		String res = "";
		try {

			FileInputStream fin = context.openFileInput("acid");

			int length = fin.available();

			byte[] buffer = new byte[length];
			fin.read(buffer);

			res = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.e("读取文件内容：" + res);
		return res;
	}

	private int post(JSONObject jsonObj, String clazz) {
		int status = -1;
		try {
			HttpParams param = new BasicHttpParams();
			param.setParameter("charset", "UTF-8");
			HttpPost post = new HttpPost(URL);
			post.addHeader("Content-Type", "application/json");
			post.addHeader("charset", "UTF-8");
			LogUtil.e(clazz + " " + jsonObj.toString());
			StringEntity entity = new StringEntity(jsonObj.toString(), "UTF-8");
			entity.setContentEncoding("UTF-8");
			post.setEntity(entity);
			HttpResponse response = new DefaultHttpClient(param)
					.execute(post);
			status = response.getStatusLine().getStatusCode();
			if (status == 200) {
				LogUtil.e(clazz + " success");
			} else {
				LogUtil.e(clazz + " fail " + "status: " + status);
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
			status = -1;
		}
		return status;
	}

	public int doPostByHex2byte(JSONObject obj, String clazz) {
		int status = -1;
		try {
			HttpPost hp = new HttpPost(URL);
			String defdata = obj.toString();
			LogUtil.e(clazz + ": " + defdata);
			byte[] hzData = ToolUtils.gZip(defdata);
			ByteArrayEntity entity = new ByteArrayEntity(hzData);
			entity.setContentEncoding("UTF-8");
			hp.setEntity(entity);
			hp.addHeader("Content-Encoding", "gzip");
			hp.addHeader("Content-Type", "application/x-gzip");
			HttpResponse resp = new DefaultHttpClient().execute(hp);
			status = resp.getStatusLine().getStatusCode();
			if (status == 200) {
				LogUtil.e(clazz + ": " + " success");
			} else {
				LogUtil.e(clazz + ": " + "fail " + "status: " + status);
			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
			status = -1;
		}
		return status;
	}

	private void sendAcid(RecordAcidRequest request,
			final Activity activity) {

		PreYeepayManager.getInstance().recordAcid(activity, request, new NewIYeepayListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void dismissPD() {

			}

			@Override
			public void onPostExeute(BaseResponse response) {
				if (response != null && response.getRetCode() == 0) {
					RecordAcidResponse recordAcidResponse = (RecordAcidResponse) response;
					String acid = recordAcidResponse.getACID();
					LogUtil.e("获取ACID成功 acid:" + acid);
					// 写入文件
					writeAcidToFile(activity, acid);
				} else {
					LogUtil.e("获取ACID失败:");
				}

			}

		});

	}

	/**
	 * 将acid写入文件
	 * 
	 * @param activity
	 * @param acid
	 */
	public void writeAcidToFile(Activity activity, String acid) {
		try {
			FileOutputStream fos = null;
			if (!isAcidFileExist(activity)) {
				// 打开文件acid的输出流
				fos = activity.openFileOutput("acid",
						Context.MODE_PRIVATE);
				LogUtil.e("创建acid文件成功！");
			}
			// 将获取过来的acid存储在文件acid里
			fos.write(acid.getBytes());
			// 关闭输出流
			fos.close();

		} catch (FileNotFoundException e) {
			LogUtil.e("can't create FileOutputStream");
		} catch (Exception e) {

		}
	}
}
