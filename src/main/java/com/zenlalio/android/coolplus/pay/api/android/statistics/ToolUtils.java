/*
 * Static helpers that read device, network and SIM details from Android system services and from
 * files under /sys and /proc, format 14-character timestamp strings, gzip text, and store small
 * strings. File helpers come in pairs: writeFile and readFile pick external storage when it is
 * mounted and the app's private files otherwise, and the flag helpers fix the file name for each
 * location. Many getters turn a failure or a null result into an empty string, "N/A", zero or
 * false instead of throwing. getImsi and getPhoneNum return the telephony value as is.
 */
package com.zenlalio.android.coolplus.pay.api.android.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.statistics.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ToolUtils {

	public static void cleanFileFromCache(String fileName, Context context) {
		// getFileStreamPath points at the private file written by openFileOutput.
		// delete() removes that file when it exists.
		File file = context.getFileStreamPath(fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes the private flag file that writeFlagFromCache and readFlagFromCache use; a missing
	 * file is skipped.
	 */
	public static void cleanFlagFromCache(Context context) {
		String fileName = ".coolpad";
		File file = context.getFileStreamPath(fileName);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes the flag file that writeFlagFromSDCard writes in the hidden directory on external
	 * storage; does nothing when storage isn't mounted.
	 */
	public static void cleanFlagFromSDCard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {// 判断SDCard是否存在
			File sdcardDir = Environment.getExternalStorageDirectory();

			String path = sdcardDir.getAbsolutePath() + File.separator + ".coolpad" + File.separator + ".userflag";
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 格式化日期。
	 * 
	 * @param date
	 * @return
	 */
	public static String formatDate(String date) {
		if (date != null && !"".equals(date)) {
			// Only 14-character input is reshaped: characters 0-3, 4-5 and 6-7 are joined by '-'.
			// Other lengths, empty and null come back unchanged, and the characters are not
			// checked to be digits.
			if (date.length() == 14) {
				StringBuffer buffer = new StringBuffer();
				// YYYYmmddHHMMss
				buffer.append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-")
						.append(date.substring(6, 8));
				date = buffer.toString();
			}
		}
		return date;
	}

	/**
	 * 格式化时间。
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime(String time) {
		if (time != null && !"".equals(time)) {
			// Same 14-character rule as formatDate, but takes characters 8-9, 10-11 and 12-13
			// joined by ':'. Any other input is returned as given.
			if (time.length() == 14) {
				StringBuffer buffer = new StringBuffer();
				// YYYYmmddHHMMss
				buffer.append(time.substring(8, 10)).append(":").append(time.substring(10, 12)).append(":")
						.append(time.substring(12, 14));
				time = buffer.toString();
			}
		}
		return time;
	}

	public static byte[] gZip(String primStr) {
		byte[] byteOut = null;
		// Null or empty input, and any failure while compressing, yield null rather than an empty
		// array.
		if (!TextUtils.isEmpty(primStr)) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GZIPOutputStream gzout = new GZIPOutputStream(out);
				gzout.write(primStr.getBytes("utf-8"));
				// finish writes the GZIP trailer into out, which has to happen before toByteArray
				// so the returned bytes are complete.
				gzout.finish();
				gzout.close();
				byteOut = out.toByteArray();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return byteOut;
	}

	public static String getAndroidId(Context context) {
		String androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidID == null) {
			return "";
		}
		return androidID;
	}

	/**
	 * 应用版本名。
	 * 
	 * @return
	 */
	public static String getAppVersionName(Activity activity) {
		String versionName = null;
		try {
			// ---get the package info---
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi;
			pi = pm.getPackageInfo(activity.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e.toString());
		}
		// Null when the package manager can't find this app's own package.
		return versionName;
	}

	public static String getCPUSize() {
		String sMaxSize = "N/A";
		try {
			// Reads the first line of the cpu0 max-frequency file; a missing or unreadable file
			// leaves the string as N/A.
			FileReader fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			BufferedReader bufferedReader = new BufferedReader(fileReader);

			sMaxSize = bufferedReader.readLine().trim();
		} catch (FileNotFoundException e) {
			// do nothing
		} catch (IOException e) {
			// do nothing
		}

		long lMax = -1L;
		try {
			// Parsing decides the branch below: N/A or any other non-numeric text fails here and
			// keeps lMax at -1.
			lMax = Long.parseLong(sMaxSize);
		} catch (Exception ex) {

		}

		if (lMax != -1L) {
			// The value is divided by one million, so 1800000 becomes 1.8 and is printed as '1.8
			// GHz'.
			float fRet = Long.parseLong(sMaxSize) / 1000000.0F;
			sMaxSize = String.format("%2.1f GHz", fRet);
		} else {
			sMaxSize = "N/A";
		}

		return sMaxSize;
	}

	public static int getDipByPixel(int pixels, Context context) {
		// Multiplies by the display density and truncates: 10 pixels at density 1.5 give 15, and 3
		// give 4 because 4.5 is cut.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pixels * scale);
	}

	/**
	 * IMEI。
	 * 
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// A null device id becomes an empty string, so getTerminalId never joins in the text
		// 'null'.
		if (imei == null) {
			return "";
		}
		return imei;
	}

	/**
	 * IMSI。
	 * 
	 * @return
	 */
	public static String getImsi(Context context) {
		LogUtil.e("context =" + context);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike getImei, the subscriber id comes back with no empty-string fallback.
		return tm.getSubscriberId();
	}

	/**
	 * mac address。
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A missing WifiManager, connection info or address all end as an empty string.
		WifiInfo wifiInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
		String macAddr = "";
		if (wifiInfo != null) {
			macAddr = wifiInfo.getMacAddress();
		}
		if (macAddr == null) {
			return "";
		}
		return macAddr;
	}

	public static String getNetwork(Context context) {
		String retval = "";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			// Only an available active network is classified; with none, the result stays empty.
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					retval = "wifi";
				} else {
					TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					int networkType = telephonyManager.getNetworkType();
					// A network type of 0 leaves the result empty. GPRS and EDGE map to '2g', and
					// every other nonzero mobile type maps to '3g'. Any exception also leaves the
					// result empty.
					if (networkType != 0) {
						if (networkType != TelephonyManager.NETWORK_TYPE_GPRS && networkType != TelephonyManager.NETWORK_TYPE_EDGE) {
							retval = "3g";
						} else
							retval = "2g";
					}
				}
			}
		} catch (Exception e) {
		}
		return retval;
	}

	public static int getNumCores() {
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit
				// number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about

			File[] files = dir.listFiles(new CpuFilter());
			// If listFiles returns null, reading length throws and the catch below reports one
			// core.
			Log.d("cpu", "CPU Count: " + files.length);
			return files.length;
		} catch (Exception e) {
			// Print exception
			Log.d("cpu", "CPU Count: Failed.");
			e.printStackTrace();
			// Default to return 1 core
			return 1;
		}
	}

	/**
	 * 操作系统版本。
	 * 
	 * @return
	 */
	public static String getOsVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getPhoneCellId(Context context) {
		return "";
	}

	/**
	 * 手机型号。
	 * 
	 * @return
	 */
	public static String getPhoneModel() {
		// With a non-empty manufacturer the result is the manufacturer, a space, then the model.
		if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
			return Build.MANUFACTURER + " " + Build.MODEL;
		} else {
			return Build.MODEL;
		}
	}

	public static String getPhoneNum(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The line number is returned as the telephony service gives it, with no empty-string
		// fallback.
		return tm.getLine1Number();
	}

	public static int getRAM(Context context) {
		long totalMem = 0;
		String path = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(path);
			BufferedReader br = new BufferedReader(fr, 8192);
			// Only the first line is read and split on whitespace. A line such as 'MemTotal:
			// 2048000 kB' gives arr[1] = 2048000, which is taken as kilobytes and multiplied by
			// 1024 into bytes.
			String[] arr = br.readLine().split("\\s+");
			totalMem = Integer.valueOf(arr[1]).intValue() * 1024L;
			br.close();
		} catch (IOException e) {
		}

		// Bytes are scaled to megabytes: 2048000 kB is 2097152000 bytes, which gives 2000. An
		// IOException leaves totalMem at 0.
		return (int) (totalMem / 1024 / 1024);
	}

	public static int getROM(Context context) {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		// Total size of the data partition in megabytes: 262144 blocks of 4096 bytes make
		// 1073741824 bytes, which gives 1024. The product is taken in long before the int cast.
		return (int) (totalBlocks * blockSize / 1024 / 1024);
	}

	public static String getResolution(Activity activity) {
		int width;
		int height;
		Display display = activity.getWindowManager().getDefaultDisplay();

		width = display.getWidth();
		height = display.getHeight();
		// Formatted as width*height, for example '480*800'.
		return width + "*" + height;
	}

	public static String getStringFromAsset(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
		} catch (IOException e) {
			LogUtil.e(e.toString());
		}
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		try {
			br = new BufferedReader(new InputStreamReader(is));
			String line;
			// Lines are appended with no separator, so line breaks in the asset are lost.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
		} catch (IOException e) {
			LogUtil.e(e.toString());
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	public static String getTerminalId(Context context) {
		// Each part falls back to an empty string, so a missing IMEI, ID or MAC shortens the input
		// instead of adding 'null'. The joined string goes to DesProxy.md5Digest, and that result
		// is returned.
		String str = getImei(context) + getAndroidId(context) + getMacAddress(context);
		String IdMd5 = DesProxy.md5Digest(str);
		return IdMd5;
	}

	public static String getWifiCellId(Context context) {
		String cellId = "";
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Scans only while Wi-Fi is enabled; otherwise the result is empty.
			if (wm.isWifiEnabled()) {
				StringBuilder sb = new StringBuilder();
				List<ScanResult> listScan = wm.getScanResults();
				for (int i = 0; i < listScan.size(); i++) {
					ScanResult sr = listScan.get(i);
					// Each scan entry becomes BSSID_SSID_level followed by '#'.
					sb.append(sr.BSSID).append("_").append(sr.SSID).append("_").append(sr.level).append("#");
				}
				// Dropping the last character removes the trailing '#', so two networks give
				// 'a_x_-40#b_y_-70'.
				cellId = sb.substring(0, sb.length() - 1).toString();
			}
		} catch (Exception e) {
			LogUtil.e("xxxx", "get getWifiCellId error.");
		}
		return cellId;
	}

	/**
	 * 是否安装百度基站定位。
	 * 
	 * @param context
	 * @return true 安装。
	 */
	public static boolean hasBaiduPosion(Context context) {
		boolean hasBaiduPositon = false;
		try {
			// Reads the build-info asset as JSON and returns its boolean flag. A missing asset,
			// bad JSON or an absent key all end as false.
			String buildJsonStr = ToolUtils.getStringFromAsset(context, "pay_secservice_build_info");
			JSONObject buildJson = new JSONObject(buildJsonStr);
			hasBaiduPositon = buildJson.getBoolean("has_baidu_position");
		} catch (Exception e) {
			LogUtil.e(e.toString());
			hasBaiduPositon = false;
		}
		return hasBaiduPositon;
	}

	public static boolean hasSDcard() {
		boolean status = false;

		// 获取sd卡状态
		String sdStatus = Environment.getExternalStorageState();

		// 判断sd卡是否存在
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			status = true;
		}
		return status;
	}

	/**
	 * Check if there is any performing SIM card
	 * 
	 * @return True if there is.
	 */
	public static boolean hasSimCard(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephonyManager.getSimState();
		boolean result = false;
		// READY counts as present and ABSENT as missing. The unknown, network-locked, PIN and PUK
		// states count as present only when a subscriber id can be read, and any other state
		// leaves false.
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			result = false; // no sim card
			break;
		case TelephonyManager.SIM_STATE_READY:
			result = true;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			result = telephonyManager.getSubscriberId() != null;
			break;
		}
		return result;
	}

	public static String hashListToString(ArrayList<? extends Object> hashList) {
		// Null and empty lists give an empty string rather than '[]'.
		if (null == hashList || hashList.size() == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append('[');
		for (Object item : hashList) {
			// Every item is followed by '~', the last one included, so a list of a and b gives
			// '[a~b~]'.
			sb.append(item.toString() + "~");
		}
		sb.append(']');
		return sb.toString();
	}

	/**
	 * map to string
	 * 
	 * @param map
	 * @return
	 */
	public static String hashMapToString(HashMap<String, ? extends Object> map) {
		if (null == map || map.size() == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append('[');
		Iterator<String> iterator = map.keySet().iterator();
		String key = null;
		while (iterator.hasNext()) {
			key = iterator.next();
			sb.append(key);
			sb.append(':');
			// Entries are written with no separator between them, in the map's iteration order:
			// keys a=1 and b=2 may give '[a:1b:2]'.
			sb.append(map.get(key).toString());
		}
		sb.append(']');
		return sb.toString();
	}

	public static boolean isMobile(String imsi) {
		boolean boo = false;
		// Matches only the three listed five-digit prefixes; null or empty input gives false.
		if (!TextUtils.isEmpty(imsi)) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
				boo = true;
			}
		}
		return boo;
	}

	/**
	 * 判断网络是否可用。
	 * 
	 * @param context
	 * @return true可用。
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// Needs a connected network, which is stricter than the isAvailable test used by
		// getNetwork.
		return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
	}

	public static boolean isTelecom(String imsi) {
		boolean boo = false;
		if (!TextUtils.isEmpty(imsi)) {
			if (imsi.startsWith("46003")) {
				boo = true;
			}
		}
		return boo;
	}

	public static boolean isUnicom(String imsi) {
		boolean boo = false;
		if (!TextUtils.isEmpty(imsi)) {
			if (imsi.startsWith("46001")) {
				boo = true;
			}
		}
		return boo;
	}

	public static String readFile(Context context, String fileName) {
		String fileContent = null;
		// The location depends on the mount state at call time, as in writeFile. Data written
		// while storage was mounted is therefore looked for in private storage once it isn't.
		if (hasSDcard()) {
			fileContent = readFileFromSDCard(fileName);
		} else {
			fileContent = readFileFromCache(context, fileName);
		}
		return fileContent;
	}

	public static String readFileFromCache(Context context, String fileName) {
		try {
			FileInputStream in = context.openFileInput(fileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks into memory. toString below decodes the bytes with the
			// platform default charset.
			byte[] buffer = new byte[1024]; // chunk size

			int byteRead = -1;
			while ((byteRead = in.read(buffer)) != -1) {
				bos.write(buffer, 0, byteRead);
			}
			String res = bos.toString();
			in.close();
			bos.close();
			return res;
		} catch (Exception e) {
		}
		// Any failure, including a missing file, returns null.
		return null;
	}

	/**
	 * 读取sdcard上的文件。
	 * 
	 * @return
	 */
	public static String readFileFromSDCard(String fileName) {
		String state = Environment.getExternalStorageState();
		String content = "";
		if (state.equals(Environment.MEDIA_MOUNTED)) {// 判断SDCard是否存在
			try {
				File sdcardDir = Environment.getExternalStorageDirectory();

				// All external files live in one hidden directory under the storage root.
				String path = sdcardDir.getAbsolutePath() + File.separator + ".coolpad" + File.separator + fileName;
				File file = new File(path);

				if (file.exists()) {
					FileInputStream is = new FileInputStream(file);
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line = null;
					while ((line = reader.readLine()) != null) {
						// Blank lines are skipped and the rest are joined without line breaks, so
						// content written over several lines reads back as one line.
						if (line.trim().length() > 0) {
							// 忽略空行
							content += line;
						}
					}
					is.close();
					return content;
				}
			} catch (Exception e) {
			}
		}
		// Null means storage isn't mounted, the file doesn't exist, or reading failed; an existing
		// empty file gives an empty string.
		return null;
	}

	public static String readFlagFromCache(Context context) {
		return readFileFromCache(context, ".coolpad");
	}

	public static String readFlagFromSDCard() {
		return readFileFromSDCard(".userflag");
	}

	/**
	 * 提示框。
	 * 
	 * @param activity
	 */
	public static void showDialog(Activity activity) {
	}

	public static void writeFile(Context context, String msg, String fileName) {
		// Same storage choice as readFile. Nothing reports back whether the write succeeded.
		if (hasSDcard()) {
			writeFileFromSDCard(msg, fileName);
		} else {
			writeFileFromCache(msg, fileName, context);
		}
	}

	public static void writeFileFromCache(String msg, String fileName, Context context) {
		try {
			// MODE_PRIVATE replaces any earlier content of the file.
			FileOutputStream in = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			in.write(msg.getBytes());
			in.close();
		} catch (Exception e) {
			LogUtil.e("write cache error");
		}
	}

	/**
	 * 写入文件。
	 * 
	 */
	public static void writeFileFromSDCard(String msg, String fileName) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {// 判断SDCard是否存在
			try {
				File sdcardDir = Environment.getExternalStorageDirectory();

				String path = sdcardDir.getAbsolutePath() + File.separator + ".coolpad";
				File dir1 = new File(path);

				path = sdcardDir.getAbsolutePath() + File.separator + ".coolpad" + File.separator + fileName;
				File file = new File(path);
				// mkdir creates only the hidden directory itself, one level under the storage
				// root.
				if (!dir1.exists()) {
					dir1.mkdir();
					file.createNewFile();
				} else {
					if (!file.exists()) {
						file.createNewFile();
					}
				}

				// Opening the stream truncates the file, so each call replaces the previous
				// content. The string is encoded with the platform default charset, and any
				// failure is ignored.
				FileOutputStream os = new FileOutputStream(file);
				byte[] data = msg.getBytes();
				os.write(data);
				os.close();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * 写入文件。
	 * 
	 */
	public static void writeFlagFromCache(String msg, Context context) {
		// Uses the same fixed private file name as readFlagFromCache and cleanFlagFromCache.
		String fileName = ".coolpad";
		writeFileFromCache(msg, fileName, context);
	}

	/**
	 * 写入文件。
	 * 
	 */
	public static void writeFlagFromSDCard(String msg) {
		// Pairs with readFlagFromSDCard and cleanFlagFromSDCard, which use this same file name.
		String fileName = ".userflag";
		writeFileFromSDCard(msg, fileName);
	}
}
