/*
 * Uploads one transaction record per sendTransInfo call. Everything is gated by the
 * "trans_info_switch" preference, which defaults to "true". recordTransBegTime stores the current
 * date-time string in the "trans_flag" cache file, and getBegTransTime reads it back.
 * sendTransInfo needs a non-empty begtime and returns early without one. From begtime it derives
 * the elapsed seconds, fills the device and client fields, and posts plain JSON on a new thread.
 */
package com.zenlalio.android.coolplus.pay.statistics;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.PayActivity;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class TransInfoHelper { 
	
	private static final String URL = "http://statistics.example:8880/useractive";

	private final static String TRANS_FLAG = "trans_flag";
   
	
	/**
	 * @return HTTP状态码，异常时为 -1
	 * */
	@SuppressWarnings("deprecation")
	private static int post(JSONObject json){ 
		// Returns the HTTP status code unchanged and logs 200 as success; any exception gives -1.
		int result = 0;
		HttpPost request;
		try {
			request = new HttpPost(URL);
			
			LogUtil.e("TRANSINFO: " + json.toString()); 

			StringEntity rqentitiy = new StringEntity(json.toString());
			rqentitiy.setContentEncoding(HTTP.UTF_8);
			request.setEntity(rqentitiy);
			HttpClient httpClient = new DefaultHttpClient();

			HttpResponse httpResponse = httpClient.execute(request);
			result = httpResponse.getStatusLine().getStatusCode();
			if (result == 200) {
				LogUtil.e("TRANSINFO: "+" success");
			} else {
				LogUtil.e("TRANSINFO: fail status: " + result);
			}

		} catch (Exception e) {
			result = -1;
			LogUtil.e(e.toString());
		}
		return result;
		
	}
	
	/**
	 * @return 0 不记录时间
	 * 		  -1 计算时间错误
	 * 		  >0 成功
	 * 
	 * */
     private static long getUseSeconds(String begTime) {
		
		 // Returns whole seconds since begTime. Example: 90 s ago gives 90; 45 minutes ago is 2700
		 // > 1800, giving 0; a future time is negative, giving 0; an unparsable string gives -1.
		 long secondInMillis = 0;
		 long ms = 0;
		 long second = 0;
		 Date begin = null;
		 Date end = null;
		 DateFormat daf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
		        end = new Date();
				begin=daf.parse(begTime);
				ms = end.getTime() - begin.getTime();
				second = ms/1000;
				// Accepted range is 0 to 1800 seconds inclusive.
				if(second < 0 || second > 30*60) {
					second = 0; //若时间为负或大于半个小时，则不记录
				} else {
					LogUtil.e("TRANSINFO second: " + second);
				}
				secondInMillis = second;
			} catch (Exception e) {
				LogUtil.e(e.toString());
				secondInMillis = -1;
			}
				
		return secondInMillis;
	}
	
    
	public static void sendTransInfo(PayActivity activity, TransInfo transInfo) {
		
		if(!isTransSend(activity))
			return;
		
		String begTime = transInfo.begtime;
		if(TextUtils.isEmpty(begTime)) {
			return;
		}
		// Sent as text, so "0" and "-1" also go out as transtime.
		String second = getUseSeconds(begTime)+""; 
		transInfo.msgtype = 3;
		transInfo.imsi = ToolUtils.getImsi(activity.mActivity);
		transInfo.terminalid = ToolUtils.getTerminalId(activity.mActivity);
		// A fixed client version string, not read from the package.
		transInfo.cltversion = "3.3.0";
		try {
			PackageInfo packageInfo = activity.mActivity.getPackageManager().getPackageInfo(activity.mActivity.getPackageName(), 0);
			// clttype is "apk" when the host package equals this fixed name and "jar" otherwise;
			// it stays unset if the package lookup throws.
			if ("com.iapppay.pay.mobile.iapppaysecservice".equals(packageInfo.packageName)) {
				transInfo.clttype = "apk";
			} else {
				transInfo.clttype = "jar";
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e.toString());
		}
		transInfo.nettype = ToolUtils.getNetwork(activity.mActivity);
		transInfo.begtime = begTime;
		transInfo.transtime = second; 

		// The post runs off the calling thread; its status code is discarded and nothing retries.
		new Thread() {
			@Override
			public void run() { 
				try {
					post(transInfo.getJSONObject());
				} catch (JSONException e) {
					LogUtil.e(e.toString());
				}
			}
		}.start();
 
	}
	
	/**
	 * 记录交易开始时间
	 * */
	public static void recordTransBegTime(PayActivity activity) {
		if(!isTransSend(activity))
			return;
		
		try {
			String begTime = StringUtil.getDateTimeString();
			ToolUtils.cleanFileFromCache(TRANS_FLAG, activity.mActivity);
			ToolUtils.writeFileFromCache(begTime, TRANS_FLAG, activity.mActivity);
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
	}
	
	
	public static String getBegTransTime(PayActivity activity) {
		return ToolUtils.readFileFromCache(activity.mActivity, TRANS_FLAG);
	}
	
	/**
	 * Any value other than "true" (case-insensitive) turns off both recording the start time and
	 * sending.
	 */
	private static boolean isTransSend(PayActivity activity) {
		PreferencesHelper mHelper = activity.mHelper;
        return "true".equalsIgnoreCase(mHelper.getString("trans_info_switch", "true"));
	}

}
