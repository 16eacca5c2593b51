/*
 * Appends diagnostic entries to a log in the app's private files directory and can upload that log
 * over HTTP on a background thread. It also writes to an external-storage log while a
 * "coolpad/outdebug" marker file exists. initEnv must run first: it stores the Context that
 * writeLogInApp and sendLog use and bumps a persisted call counter. Once the counter exceeds 10,
 * in-app logging and uploads stop; below that, it writes a title entry that combines an MD5
 * terminal ID with the error description, id and module tag. Device identifier helpers and gzip
 * compression sit alongside.
 */
package com.zenlalio.android.coolplus.mpay.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.coolplus.mpay.secmgr.DesProxy;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LogUtil {
	private static final String TAG = "pay_proxy";
	/**
	 * With this false, the one-argument e writes nothing.
	 */
	public static final boolean DEBUG = false;
	private static final String LOG_RECORD_FILE = "iapppay_proxy_log";
    private static final String LOG_RECORD_KEY = "send_count";
	private static final int LOG_RECORD_MAX_TIMES = 10;
	private static final String URL = "http://203.0.113.10:8082/stabilityTool/sdkErrorLog.jsp";
	
	private static String log_title;
	private static Context mContext = null;
	/**
	 * Loaded from SharedPreferences and incremented on each initEnv call.
	 */
	private static int log_record_count = 0;  // 日志记录次数计数 
	/**
	 * initEnv clears this once the counter passes the limit, which stops both in-app logging and
	 * sendLog.
	 */
	public  static boolean log_record_to_file = true; //是否记录日志到应用目录
	
	public static void e(String msg) {
		if(DEBUG)
			Log.d(TAG, msg);
	}
	
	/**
	 * Before initEnv, mContext is null, so writeLogInApp's getFilesDir call throws inside its own
	 * catch and nothing is written there.
	 */
	public static void e(String msg,String tag) {
		if(log_record_to_file)
		    writeLogInApp(msg,tag);
			
		if(fileIsExist())
		    writeLogFromSDCard(msg, tag);
	}
	
	/**
	 * Returns true when external storage is not mounted as well as when the marker exists;
	 * writeLogFromSDCard checks the mount state again and writes nothing in the unmounted case.
	 */
	private static boolean fileIsExist(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
			try{
			File sdcardDir =Environment.getExternalStorageDirectory();
			File dir = new File(sdcardDir.getAbsolutePath()+File.separator 
					+ "coolpad");
			File file = new File(sdcardDir.getAbsolutePath()+File.separator 
					+ "coolpad" + File.separator +  "outdebug");
			File file_info = new File(sdcardDir.getAbsolutePath()+File.separator 
					+ "coolpad" + File.separator +  "outdebuginfo.log");
			
			// A missing coolpad directory is created and reported as off; a missing marker also
			// deletes any leftover external log.
			if (!dir.exists()) {
				dir.mkdir();
				return false; 
			}
			
			if (!file.exists()) {
                if(file_info.exists()) {
                	file_info.delete();  // 正常状态下不要留有日志文件了
                }
                return false;
			}
			}catch(Exception e){
				return false;
			}
		}
		
		return true;
	}
	
    /**
     * Returns GZIP bytes of the UTF-8 text, or null for empty input or on failure; finish() runs
     * before toByteArray so the GZIP trailer is included.
     */
    public static byte[] gZip(String str)
    {
        byte[] compressed = null;
        if(!TextUtils.isEmpty(str))
        {
            try 
            {
                //压缩
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                GZIPOutputStream gout = new GZIPOutputStream(bout);
                gout.write(str.getBytes("utf-8"));
                gout.finish();
                gout.close();
                compressed = bout.toByteArray();
                bout.close();
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        return compressed;
    }

	/**
	 * Reads the Secure ANDROID_ID key through Settings.System.getString and maps null to "".
	 */
	public static String getAndroidId(Context aCon)
	{
		String andriodId = android.provider.Settings.System.getString(aCon.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		if(andriodId == null)
			andriodId = "";
		
		return andriodId;
	}
	
	/**
	 * Reads at most 99 lines of /proc/cpuinfo and takes the first one containing "Serial". The
	 * trimmed text after its first colon is returned, so "Serial\t: abc123" gives "abc123";
	 * otherwise the sixteen-zero default comes back.
	 */
	public static String getCPUSerial()
	{
	     String str = "", strCPU = "", cpuAddress = "0000000000000000";
	     
	     try 
	     {
	            //读取CPU信息
	            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
	            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
	            LineNumberReader input = new LineNumberReader(ir);

	            //查找CPU序列号
	            for (int i=1;i<100;i++) {
	                   str = input.readLine();
	                   if (str != null) {
	                   
	                       //查找到序列号所在行
	                       if (str.indexOf("Serial") > -1) {
	                        //提取序列号
	                              strCPU = str.substring(str.indexOf(":") + 1,str.length()); 
	                              
	                              cpuAddress = strCPU.trim();
	                              break;
	                       }                    
	                   }
	            }                 
	     } 
	     catch (Exception ex) {
	    	 e(ex.toString());           
	     }
	     
	     return cpuAddress;
	}
	
	/**
	 * Maps a null device ID to "", so callers never see null.
	 */
	public static String getImei(Context aCon)
	{
		TelephonyManager tm = (TelephonyManager)aCon.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if(deviceId == null)
			deviceId = "";
		return deviceId;
	}
	
	/**
	 * Returns "" when there is no WifiManager, no connection info or no address.
	 */
	public static String getMacAddress(Context ctx)
	{
		WifiManager wm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wm ? null : wm.getConnectionInfo());
		
		String mac_address = "";
		if(info != null)
			mac_address = info.getMacAddress();
		
		if(mac_address == null)
			mac_address = "";
				
		return mac_address;
	}
	
	/**
	 * count must not exceed msg's length, otherwise substring throws
	 * StringIndexOutOfBoundsException; empty input gives "msg is null".
	 */
	public static String getMsgString(String msg,int count)
	{
		String message = "";
		if(!TextUtils.isEmpty(msg))
			message = msg.substring(0, count);
		else
			message = "msg is null";
		
		return message;
	}
	
	/**
	 * getImei never returns null, so the second branch runs only when two reads differ; it then
	 * uses the CPU serial in place of the IMEI. Either way the result is the MD5 of the
	 * concatenated identifiers.
	 */
	public static String getTerminalId(Context aCon){
		String terminalId = "";
		
		String imei = getImei(aCon);
		String imei2 = getImei(aCon);
		if((imei != null && imei.equals(imei2)) || (imei == null && imei2 == null)){
			String str = LogUtil.getImei(aCon) + LogUtil.getAndroidId(aCon) + LogUtil.getMacAddress(aCon);
			terminalId = DesProxy.md5Digest(str);
		}else{
			String str = LogUtil.getCPUSerial()+ LogUtil.getAndroidId(aCon) + LogUtil.getMacAddress(aCon);
			terminalId = DesProxy.md5Digest(str);
		}
		return terminalId;
	}
	
	/**
	 * The counter is committed before the limit check, so every call counts. The 11th call makes
	 * it 11, which is greater than 10, and logging is disabled.
	 */
	public static void initEnv(Context aCon,int errId,String errDesc,String moduleTag)
	{
		mContext = aCon;
		SharedPreferences sp = mContext.getSharedPreferences(LOG_RECORD_FILE, Context.MODE_PRIVATE);  
    	log_record_count = sp.getInt(LOG_RECORD_KEY, 0);
    	log_record_count++;
    	SharedPreferences.Editor spe = sp.edit();
    	spe.putInt(LOG_RECORD_KEY, log_record_count);
    	spe.commit();
    	if(log_record_count > LOG_RECORD_MAX_TIMES)
    		log_record_to_file = false;
    	else{
    		String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        	// Fields are separated by "#" and the title ends with "+++++++"; the first field is
        	// the MD5 of the terminal ID plus a timestamp to the second.
        	log_title = DesProxy.md5Digest(getTerminalId(mContext) + timeStr) + "#" + getTerminalId(mContext) + "#" + errDesc + "#"+ errId + "#" + moduleTag + "+++++++";
        	writeLogInApp(log_title,log_title); // 把标题写进去
    	} 
	}
	
	// 错误信息发送给服务器
	public static void sendLog()
	{
		if(!log_record_to_file) // 1 限制了发送个数 2 记录开关量
			return;
		
		// The upload runs on its own thread so the network call stays off the caller's thread.
		Thread networkThread = new Thread()
		{
			public void run()
			{
				try
				{
					File infoDir = mContext.getFilesDir();
					infoDir = new File(infoDir.getAbsolutePath() + File.separator + "coolpad");
					File infoFile = new File(infoDir.getAbsolutePath() 
							+ File.separator + "indebuginfo.log");
					
					// The whole private log is the request body. The file is deleted after any
					// HTTP status, so the next batch starts empty; an exception before that point,
					// such as a missing file, is swallowed and leaves the file in place.
					String data = TxtReader.loadStringFromFile(infoFile);
					HttpPost method = new HttpPost(URL);
					
					// 普通方式
					StringEntity entity = new StringEntity(data);
					entity.setContentEncoding("UTF-8");
					method.setEntity(entity);
					
					HttpClient client = new DefaultHttpClient();
                    HttpResponse httpResponse1 = client.execute(method);
                    int statusCode = httpResponse1.getStatusLine().getStatusCode();
                    
                    if(statusCode == 200)
					{
                    	Log.e("@@@@@@@@", statusCode+"");
					}
                    else
                    {
                    	 Log.e("@@@@@@@@", statusCode+"");
                    }
					// 发送完就删
					infoFile.delete();
				}catch(Exception e){}
			}
		};
		
		networkThread.start();
	}
	
	public static void waitForDebug()
	{
	}

	/**
	 * Appends "time    message---tag" lines ending in CRLF to coolpad/outdebuginfo.log, creating
	 * the directory and file as needed; errors are swallowed. If both message and tag are empty,
	 * data stays "" and nothing visible is added.
	 */
	public static void writeLogFromSDCard(String message,String moduleTag)
	{		
		String externalStorageDirectory = Environment.getExternalStorageState();
		
		try
		{
			String data = "";
			String time = "";
			boolean sdCardExist = externalStorageDirectory.equals(Environment.MEDIA_MOUNTED);
			if(sdCardExist)   
			{              
				File sdcardDir =Environment.getExternalStorageDirectory();
										
				File dir = new File(sdcardDir.getAbsolutePath()+File.separator 
						+ "coolpad");
				
				File file = new File(sdcardDir.getAbsolutePath()+File.separator 
						+ "coolpad" + File.separator +  "outdebuginfo.log");				
							    				
				if (!dir.exists()) {
					dir.mkdir();
					file.createNewFile();
				}else if(!file.exists()){	
					file.createNewFile();
				}                        
				
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		    	Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
		    	time = formatter.format(curDate);
				
		    	if(!TextUtils.isEmpty(message)  || !TextUtils.isEmpty(moduleTag))
		    	    data = time + "    " +  message+ "---" + moduleTag + "\r\n";
	        
				// Opening in append mode lets each call add to the log; the writer uses the
				// platform default charset.
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(        
						new FileOutputStream(file,true)));		
		
				bw.append(data);
				bw.close();	
			}
		}
		catch(Exception e)
		{
		}		
	}

    /**
     * Entries are appended as "message---tag@@" in UTF-8 with no line break to
     * files/coolpad/indebuginfo.log, the file sendLog uploads.
     */
    public static void writeLogInApp(String message,String moduleTag)
	{
		try
		{
			String data = "";

			File dir = mContext.getFilesDir();
			dir = new File(dir.getAbsolutePath()+File.separator 
					+ "coolpad");
			
			File file = new File(dir.getAbsolutePath()+File.separator 
					+ "indebuginfo.log");				
	    				
			if (!dir.exists()) {
				dir.mkdir();
				file.createNewFile();
			}else if(!file.exists()){	
				file.createNewFile();
			}                        
	
        	if(!TextUtils.isEmpty(message) || !TextUtils.isEmpty(moduleTag))
	    	    data = message + "---" + moduleTag + "@@";
        
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(        
					new FileOutputStream(file,true),"UTF-8"));		
	
			bw.append(data);
			bw.close();	
		}
		catch(Exception e){}
	}
}
