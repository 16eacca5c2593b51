/*
 * Buffers user-operation events in a private preferences file and uploads them in batches, with a
 * cap on how many uploads are tried. initOption reads the on/off switch and the maximum send count
 * (default 5) and sets the static isRecord flag. writeInCache stores each event under its
 * millisecond timestamp as "id_extra". sendFromCache runs on a new thread: it turns every stored
 * entry except the counter into an EventSchema and posts the gzip-compressed JSON. On success it
 * clears the file and bumps the counter; on failure it only bumps the counter. Once the counter
 * reaches the maximum, the next initOption turns recording and sending off.
 */
package com.zenlalio.android.coolplus.pay.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInfoUtil {
	
    private static final String URL = "http://statistics.example:8880/useractive";

    private SharedPreferences pref;

    private SharedPreferences.Editor editor;

    private Activity context;

    private static EventInfoUtil instance = null;

    /**
     * Static and shared: when false, writeInCache and sendFromCache return at once.
     */
    private static boolean isRecord = true;
    
    /**
     * Number of upload attempts, loaded by initOption and stored under KEY_EVENT_SEND_TIMES in the
     * same file as the events.
     */
    private static int currentTimes = 0;
    
    private static String KEY_MAX_EVENT_SEND_TIMES = "max_event_send_times";

    private static String KEY_EVENT_SEND_TIMES = "event_send_times";

    private static String KEY_EVENT_INFO_SWITCH = "event_info_switch";

    private String transseq;

    private String waresid;

    private static final String SETTING_FILE = "event_flag_35";
	
	private EventInfoUtil() {}
	
	private EventInfoUtil(Activity context) { 
        this.context = context;
        pref = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
        editor = pref.edit();
    }
	
	/**
	 * clear() also removes the stored counter, so the incremented value is written back
	 * afterwards. Example: counter 2, the file is cleared, then "3" is stored.
	 */
	private void clearAndRecordTimes() {
		if(isRecord) {
            editor.clear();
            editor.commit(); 
            currentTimes++;
            editor.putString(KEY_EVENT_SEND_TIMES, currentTimes + ""); 
            editor.commit(); 
		}
	}
	
	/**
	 * Keeps the first caller's activity; later arguments are ignored, and setContext replaces it.
	 */
	public static synchronized EventInfoUtil getInstance(Activity context) { 
        if(instance == null) {
        	instance = new EventInfoUtil(context);
        }
		return instance;
	}
	
	/**
	 * Example: switch "true", max "5", stored count "5" gives 5 <= 5, so isRecord becomes false. A
	 * non-numeric max or count makes parseInt throw.
	 */
	public static void initOption(Activity context) {
		isRecord = true;
        PreferencesHelper mHelper = new PreferencesHelper(context);
        boolean isEventInfoSwitch = "true".equalsIgnoreCase(mHelper.getString(KEY_EVENT_INFO_SWITCH, "true"));
        if(isEventInfoSwitch) {
        	int maxSendTime = Integer.parseInt(mHelper.getString(KEY_MAX_EVENT_SEND_TIMES, "5"));
        	SharedPreferences pref = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
        	currentTimes = Integer.parseInt(pref.getString(KEY_EVENT_SEND_TIMES, "0"));
        	if(maxSendTime <= currentTimes) {
        		isRecord = false;
        	}
        } else {
        	isRecord = false;
        }
	}
	


	@SuppressWarnings("deprecation")
	public boolean doPostByHex2byte(JSONObject json) {
		
		HttpPost postMethod;
		try {
			postMethod = new HttpPost(URL);
			String requestBody = json.toString();
			LogUtil.e("EVENTINFO: " + requestBody);
			byte[] StrByte = ToolUtils.gZip(requestBody);
			ByteArrayEntity rqBody = new ByteArrayEntity(StrByte);
			rqBody.setContentEncoding("UTF-8");
			postMethod.setEntity(rqBody);
			postMethod.addHeader("Content-Encoding", "gzip");
			postMethod.addHeader("Content-Type", "application/x-gzip");

			DefaultHttpClient client = new DefaultHttpClient();

			// 发送请求
			HttpResponse httpResponse = client.execute(postMethod);

			int status = httpResponse.getStatusLine().getStatusCode();

			// 判断连接状态
			if (status == HttpStatus.SC_OK) {
				LogUtil.e("EVENTINFO: " + " success");
				return true;
			} else {
				LogUtil.e("EVENTINFO: fail status: " + status);
				return false;
			}

		} catch (Exception e) {
			LogUtil.e(e.toString());
			return false;
		}
	}

	public String getTransseq() { 
		return transseq;
	}

	public String getWaresid() {
		return waresid;
	}

	public void setWaresid(String waresid) {
		this.waresid = waresid;
	}

	public void setTransseq(String transseq) { 
		this.transseq = transseq;
	}


	/**
	 * 从缓存中获取用户操作对象，然后发送
	 * */
	public void sendFromCache() {
		if(!isRecord) return;
		
		 new Thread() {
	    	   @Override
	    	   public void run() {
		    	   EventInfo eventInfo = new EventInfo();
		    	   EventSchema eventSchema;
		    	   eventInfo.msgtype = 4; 
		   		   eventInfo.terminalid = ToolUtils.getTerminalId(context);
		           eventInfo.transseq = getTransseq();
		           eventInfo.waresid = getWaresid();
		           
		    	   ArrayList<EventSchema> eventList = new ArrayList<EventSchema>();
		    	   Map<String, ?> map = pref.getAll();
		    	   for(String key : map.keySet()) {
		    		   // Skips the counter key; every other key is a timestamp whose value is
		    		   // split on "_". Example: "1202_abc" gives id 1202 and info "abc". "1202_"
		    		   // splits to one piece, so info stays null. An extra containing more
		    		   // underscores keeps the id but drops the info.
		    		   if(!key.startsWith(KEY_EVENT_SEND_TIMES)) {
		    			   eventSchema = new EventSchema();
					       eventSchema.optime = key;
					       String value = (String) map.get(key);
					       String[] strArray = value.split("_");
					       eventSchema.eventid = Integer.parseInt(strArray[0]);
					       if(strArray.length == 2) eventSchema.eventinfo = strArray[1];
					       // Each stored entry counts as one occurrence.
					       eventSchema.count = 1;
					       eventList.add(eventSchema);
		    		   }
		    	   }
		    	   eventInfo.eventnum = eventList.size();
		    	   eventInfo.eventlist = eventList;
		    	   
		   		    if(eventInfo.eventnum > 0 && !eventInfo.eventlist.isEmpty()) {
		   		    	try {
		   		    		if(doPostByHex2byte(eventInfo.getJSONObject())) {
		   		    			clearAndRecordTimes();
		   		    		} else {
		   		    			// A failed post still counts as an attempt, and the events remain
		   		    			// in the file for the next call.
		   		    			if(isRecord) {
		   		    				currentTimes++;
		   		    				editor.putString(KEY_EVENT_SEND_TIMES, currentTimes+"");
		   		       				editor.commit();
		   		       			}   
		   		    		} 
		   		    	} catch (JSONException e) {
		   		    		LogUtil.e(e.toString());
		   		    	}
		    	   }
	    	   }
	    }.start();

	   
	}
	
	/**
	 * @param optInfo 操作ID,点击按钮等任何操作信息
	 * 将任务加入缓存队列中
	 * */
	public void writeInCache(int optInfo) {
		writeInCache(optInfo,"");
	}
	
	/**
	 * @param optInfo 操作ID,点击按钮等任何操作信息
	 * 将任务加入缓存队列中 
	 * */
	public void writeInCache(int optInfo, String obj) {
		if(!isRecord) return;
		
		long time = new Date().getTime();
	    // The key is the current time in milliseconds, so two writes in the same millisecond share
	    // a key and the later one replaces the earlier.
	    editor.putString(time + "", optInfo + "_" + obj);
	    editor.commit();
	}
	
	public void setContext(Activity context) {
		this.context = context;
	}
}
