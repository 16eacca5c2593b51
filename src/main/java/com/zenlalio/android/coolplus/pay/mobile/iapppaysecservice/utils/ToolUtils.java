/*
 * Gathers static helpers for a payment service that read device, SIM, network and hardware facts,
 * format and compress strings, and keep small text files either in app-private storage or under
 * folders on external storage. The device readers feed getTerminalId, which joins an IMEI or CPU
 * serial with the Android ID and MAC address and hashes the result through DesProxy. The file
 * helpers are thin read, write and clean wrappers around readFileFromCache/writeFileFromCache for
 * private files and readFileFromSDCard/writeFileFromSDCard for external storage. readFile and
 * writeFile pick between the two by whether external storage is mounted, so a value written while
 * mounted is read back only while storage is still mounted. upZipFile extracts an archive and
 * rejects any entry whose canonical path leaves the target folder.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;

import com.zenlalio.android.coolplus.mpay.ifmgr.PublishMode;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.ResourceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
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
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * Holds no fields and no state; every member is static, so callers share only what is on the file
 * system.
 */
public class ToolUtils {
    
    /**
     * Deletes the private ".account_game" file that writeAccountFromCache writes and
     * readAccountFromCache reads; a missing file is left alone.
     */
    public static void cleanAccountFromCache(Context c) {
        File file = c.getFileStreamPath(".account_game");
        if (file != null && file.exists()) {
            file.delete();
        }
    }
    
    /**
     * Removes the account file that writeAccountFromSDCard stores on external storage; nothing
     * happens unless the storage state is exactly MEDIA_MOUNTED.
     */
    public static void cleanAccountFromSDCard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File fPathDir = Environment.getExternalStorageDirectory();
            File accountfile = new File(fPathDir.getAbsolutePath() + File.separator + ".coolpad"
                    + File.separator + ".account_game");
            if (accountfile.exists()) {
                accountfile.delete();
            }
        }
    }
    
    public static void cleanActivityListFromCache(Context c) {
        File file = c.getFileStreamPath("activitylist");
        if (file != null && file.exists()) {
            file.delete();
        }
    }
    
    /**
     * Generic form of the clean helpers for any private file name in the app's files directory.
     */
    public static void cleanFileFromCache(String fileName, Context c) {
        File file = c.getFileStreamPath(fileName);
        if (file.exists())
            file.delete();
    }
    
    /**
     * The private flag file is named ".kupadFile", which is also the name of the external folder
     * that holds the flag in cleanFlagFromSDCard.
     */
    public static void cleanFlagFromCache(Context c) {
        File file = c.getFileStreamPath(".kupadFile");
        if (file != null && file.exists()) {
            file.delete();
        }
    }
    
    /**
     * Deletes ".userflag" inside the ".kupadFile" folder on external storage, the file
     * writeFlagFromSDCard writes and readFlagFromSDCard reads.
     */
    public static void cleanFlagFromSDCard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File fPathDir = Environment.getExternalStorageDirectory();
            File flagfile = new File(fPathDir.getAbsolutePath() + File.separator + ".kupadFile"
                    + File.separator + ".userflag");
            if (flagfile.exists()) {
                flagfile.delete();
            }
        }
    }
    
    public static void cleanWareInfoFromCache(Context c) {
        File file = c.getFileStreamPath("waresinfo");
        if (file != null && file.exists()) {
            file.delete();
        }
    }
    
    /**
     * Multiplies by the display density and truncates toward zero; for example 10 dips at density
     * 1.5 give 15, and 3 dips at 1.5 give 4 (4.5 truncated).
     */
    public static int dipTopixels(Context context, int dips) {
        DisplayMetrics metrics = new DisplayMetrics();
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dips * density);
    }
    
    /**
     * Only a 14-character string is rewritten, with characters 0-3, 4-5 and 6-7 joined by dashes:
     * "12345678901234" becomes "1234-56-78"; null, empty or any other length comes back unchanged.
     */
    public static String formatDate(String dateStr) {
        if (dateStr != null && !"".equals(dateStr) && dateStr.length() == 14) {
            StringBuffer date = new StringBuffer();
            date.append(dateStr.substring(0, 4)).append("-").append(dateStr.substring(4, 6))
                    .append("-").append(dateStr.substring(6, 8));
            dateStr = date.toString();
        }
        return dateStr;
    }
    
    /**
     * Takes characters 8-9, 10-11 and 12-13 of a 14-character string as hh:mm:ss, so
     * "12345678901234" becomes "90:12:34"; other input is returned as is.
     */
    public static String formatTime(String timeStr) {
        if (timeStr != null && !"".equals(timeStr) && timeStr.length() == 14) {
            StringBuffer time = new StringBuffer();
            time.append(timeStr.substring(8, 10)).append(":").append(timeStr.substring(10, 12))
                    .append(":").append(timeStr.substring(12, 14));
            timeStr = time.toString();
        }
        return timeStr;
    }
    
    /**
     * Compresses the UTF-8 bytes of the string into one complete gzip stream; returns null for
     * null or empty input, or when any exception is caught.
     */
    public static byte[] gZip(String str) {
        byte[] output = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(str.getBytes("utf-8"));
                // finish() pushes the remaining deflated data and the gzip trailer into the byte
                // buffer before toByteArray copies it out.
                gzip.finish();
                gzip.close();
                output = out.toByteArray();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return output;
    }
    
    /**
     * Reads ANDROID_ID through Settings.System and maps null to "", which keeps the concatenation
     * in getTerminalId free of the text "null" from this part.
     */
    public static String getAndroidId(Context c) {
        String androidId = Settings.System.getString(c.getContentResolver(),
                Settings.System.ANDROID_ID);
        LogUtil.e("ToolUtils", "getAndroidId()", "AndroidId = " + androidId);
        return androidId == null ? "" : androidId;
    }
    
    /**
     * Returns the versionName of this app's own package, or null when the lookup throws
     * NameNotFoundException.
     */
    public static String getAppVersionName(Activity a) {
        String version = null;
        try {
            version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("ToolUtils", "getAppVersionName() NameNotFoundException", e.toString());
        }
        return version;
    }
    
    /**
     * When PublishMode.DEBUG_MODE is 0 the build-info JSON comes from the APK assets, otherwise
     * from ResourceUtils' zip; an unparsable text or a missing "build_date" key yields "".
     */
    public static String getBuildDate(Context c) {
        String json = "";
        if (PublishMode.DEBUG_MODE == 0) {
            json = getStringFromAsset(c, "build_info_file");
        } else {
            json = ResourceUtils.getInstance(c).getFileStringFromZip("build_info_file");
        }
        String buildDate = "";
        try {
            JSONObject jsonObj = new JSONObject(json);
            buildDate = jsonObj.getString("build_date");
        } catch (Exception e) {
            LogUtil.e("ToolUtils", "getBuildDate() Exception", e.toString());
        }
        return buildDate;
    }
    
    /**
     * Runs cat on /proc/cpuinfo and scans at most 99 lines for the first containing "Serial",
     * returning the trimmed text after its first colon; e.g. "Serial : 00ab12" gives "00ab12".
     * With no match, end of output or an IOException the sixteen-zero default is returned.
     */
    public static String getCPUSerial() {
        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        try {
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str != null) {
                    if (str.indexOf("Serial") > -1) {
                        strCPU = str.substring(str.indexOf(":") + 1, str.length());
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (IOException ex) {
            LogUtil.e(ex.toString());
        }
        return cpuAddress;
    }
    
    /**
     * Reads the first line of cpu0's scaling_cur_freq, a kHz value, and divides by 1,000,000 to
     * show GHz: "1800000" becomes "1.8 GHz". Any read or parse failure leaves result at the -1
     * sentinel and returns "N/A".
     */
    public static String getCPUSize() {
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
        String firstLine = "N/A";
        long result = -1;
        try {
            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr);
            firstLine = br.readLine().trim();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        try {
            result = Long.parseLong(firstLine);
        } catch (Exception e) {
        }
        if (result != -1) {
            return String.format("%2.1f GHz", (float) Long.parseLong(firstLine) / 1000000);
        } else {
            return "N/A";
        }
    }
    
    /**
     * Multiplies its argument by the display density and truncates, the same computation as
     * dipTopixels with the arguments in the other order.
     */
    public static int getDipByPixel(int pixels, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (pixels * dm.density);
    }
    
    /**
     * Hashes the default-charset bytes with MD5, renders all 16 digest bytes as 32 lowercase hex
     * digits, then keeps characters 8 to 23, i.e. the hex of digest bytes 4 to 11. Any exception,
     * including a null value, is logged and gives null.
     */
    public static String getEncryptString(String value) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(value.getBytes());
            byte[] abyte0 = messagedigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < abyte0.length; j++) {
                // Java bytes are signed, so adding 256 maps -1 to 255; values under 16 get a
                // leading zero so every byte takes two characters, e.g. 10 becomes "0a".
                int k = abyte0[j];
                if (k < 0)
                    k += 256;
                if (k < 16)
                    sb.append(0);
                sb.append(Integer.toHexString(k));
            }
            String result = sb.toString().substring(8, 24);
            return result;
        } catch (Exception e) {
            LogUtil.e("md5 error " + e.toString());
        }
        return null;
    }
    
    /**
     * Returns the SIM serial exactly as TelephonyManager gives it, which may be null.
     */
    public static String getIccid(Context context) {
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String iccid = telManager.getSimSerialNumber();
        LogUtil.e("iccid = " + telManager.getSimSerialNumber());
        return iccid;
    }
    
    /**
     * Maps a null device ID to "", so callers such as getTerminalId never see null from here.
     */
    public static String getImei(Context c) {
        String imei = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
        LogUtil.e("ToolUtils", "getImei()", "imei = " + imei);
        return imei == null ? "" : imei;
    }
    
    /**
     * Returns the subscriber ID unchanged, possibly null; getSPName treats null or empty as no SIM
     * information.
     */
    public static String getImsi(Context c) {
        TelephonyManager tMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        LogUtil.e("ToolUtils", "getImsi()", "imsi = " + tMgr.getSubscriberId());
        return tMgr.getSubscriberId();
    }
    
    /**
     * Falls back to "" when the Wi-Fi service, its connection info or the address itself is null.
     */
    public static String getMacAddress(Context c) {
        WifiManager wifiMgr = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        String macAddress = wifiInfo == null ? "" : wifiInfo.getMacAddress();
        LogUtil.e("ToolUtils", "getMacAddress()", "macAddress = " + macAddress);
        return macAddress == null ? "" : macAddress;
    }
    
    /**
     * Maps the active network to "wifi", to "2g" for mobile GPRS, CDMA or EDGE subtypes, "3g" for
     * any other mobile subtype, or the numeric type as text for other kinds; no network or an
     * unavailable one gives "unconnected", and a caught exception leaves "".
     */
    public static String getNetwork(Context context) {
        String ret = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    ret = "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                    if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
                            || info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA
                            || info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
                        ret = "2g";
                    } else {
                        ret = "3g";
                    }
                } else {
                    ret = info.getType() + "";
                }
            } else {
                ret = "unconnected";
            }
        } catch (Exception e) {
        }
        return ret;
    }
    
    /**
     * Counts entries under /sys/devices/system/cpu/ whose whole name is "cpu" plus exactly one
     * digit, so "cpufreq" and "cpu10" are not counted. Any exception, including a null listing,
     * returns 1.
     */
    public static int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            Log.d("cpu", "CPU Count: " + files.length);
            return files.length;
        } catch (Exception e) {
            Log.d("cpu", "CPU Count: Failed.");
            e.printStackTrace();
            return 1;
        }
    }
    
    /**
     * Returns the SIM operator code string from TelephonyManager without checking it.
     */
    public static String getOperator(Context c) {
        String operator = "";
        TelephonyManager tMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        operator = tMgr.getSimOperator();
        return operator;
    }
    
    /**
     * Prefixes the release string, so "4.4" becomes "Android 4.4".
     */
    public static String getOsVersion() {
        String sysVersion = "";
        sysVersion = "Android " + Build.VERSION.RELEASE;
        LogUtil.e("ToolUtils", "getOsVersion()", "OsVersion = " + sysVersion);
        return sysVersion;
    }
    
    /**
     * Looks up this app's requested permissions; the inner getPackageInfo only supplies the
     * package name, the same value as context.getPackageName(). Returns null when the package
     * lookup fails.
     */
    private static String[] getPermisson(Context context) {
        String tag = "##ddd";
        String[] thirdpermission = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pm.getPackageInfo(context.getPackageName(), 0).packageName,
                    PackageManager.GET_PERMISSIONS);
            thirdpermission = pi.requestedPermissions;
            Log.e(tag, "sharedPkgList.length = " + thirdpermission.length);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, "Could'nt retrieve permissions for package");
        }
        return thirdpermission;
    }
    
    /**
     * Joins manufacturer and model with a space, or returns the model alone when the manufacturer
     * is empty.
     */
    public static String getPhoneModel() {
        String model = "";
        if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
            model = Build.MANUFACTURER + " " + Build.MODEL;
        } else {
            model = Build.MODEL;
        }
        return model;
    }
    
    /**
     * Returns the line number from TelephonyManager as is; it may be null or empty.
     */
    public static String getPhoneNum(Context c) {
        String number = "";
        TelephonyManager tMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        number = tMgr.getLine1Number();
        return number;
    }
    
    /**
     * Parses the first line of /proc/meminfo, whose second whitespace field is kB: "MemTotal:
     * 2048000 kB" gives 2048000 × 1024 bytes, then divides twice by 1024 to 2000 MB. An
     * IOException leaves ram at 0.
     */
    public static int getRAM(Context c) {
        long ram = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String str = br.readLine();
            String[] fields = str.split("\\s+");
            ram = Integer.valueOf(fields[1]).intValue() * 1024L;
            br.close();
        } catch (IOException e) {
        }
        return (int) (ram / 1024 / 1024);
    }
    
    /**
     * Computes block count × block size of the data partition in MB; e.g. 1,000,000 blocks of 4096
     * bytes give 3906.
     */
    public static int getROM(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return (int) (totalBlocks * blockSize / 1024 / 1024);
    }
    
    /**
     * Truncates a random value in [0, 2147483647) to int and multiplies it by -1 or 1, picked by a
     * second random index of 0 or 1; sendNotificationMsg uses it as a notification ID.
     */
    public static int getRandomInterger() {
        int sign = 0;
        int signs[] = {
                -1, 1
        };
        try {
            sign = (int) (2.147483647E09 * Math.random()) * signs[((int) (Math.random() * signs.length))];
        } catch (Exception e) {
        }
        return sign;
    }
    
    /**
     * Formats the default display's width and height as "width*height", e.g. "720*1280".
     */
    public static String getResolution(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        LogUtil.e("ToolUtils", "getResolution()", "Resolution = " + display.getWidth() + "*"
                + display.getHeight());
        return String.valueOf(display.getWidth()) + "*" + String.valueOf(display.getHeight());
    }
    
    /**
     * 根据IMSI判断sp运营商名称
     * 
     * @param context
     * @return
     */
    public static String getSPName(Context context) {
        // Checks the IMSI against isMobile, isUnicom and isTelecom in that order, so the first
        // matching prefix wins; an IMSI matching none yields "unknown" and a null or empty one
        // yields "".
        String spName;
        
        String imsi = getImsi(context);
        if (!TextUtils.isEmpty(imsi)) {
            if (isMobile(imsi)) {
                spName = "mobile"; // 中移动SP
            } else if (isUnicom(imsi)) {
                spName = "unicom"; // 中联通SP
            } else if (isTelecom(imsi)) {
                spName = "telecom"; // 中电信SP
            } else {
                spName = "unknown";
            }
        } else {
            spName = "";
        }
        return spName;
    }
    
    /**
     * Concatenates the asset's lines with line breaks dropped, so "a\nb" becomes "ab"; an asset
     * that cannot be opened gives "" at once, and a read error returns whatever was read so far.
     */
    public static String getStringFromAsset(Context c, String fileName) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        InputStream is = null;
        try {
            is = c.getAssets().open(fileName);
        } catch (IOException e2) {
            LogUtil.e("ToolUtils", "getStringFromAsset()", e2.toString());
            return builder.toString();
        }
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            for (String line; (line = reader.readLine()) != null;) {
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            LogUtil.e("ToolUtils", "getStringFromAsset()", e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return builder.toString();
    }
    
    /**
     * getImei never returns null, so the readings are compared only for equality: equal readings
     * use IMEI + Android ID + MAC, different ones switch to the CPU serial. An empty IMEI equals
     * itself and still takes the first branch; the joined string is then passed to
     * DesProxy.md5Digest.
     */
    public static String getTerminalId(Context context) {
        String str = null;
        
        String temp1 = getImei(context);
        String temp2 = getImei(context);
        
        // 说明手机中存在IMEI值
        if ((temp1 != null && temp1.equals(temp2)) || ((temp1 == null) && (temp2 == null))) {
            str = getImei(context) + getAndroidId(context) + getMacAddress(context);
        } else {
            str = getCPUSerial() + getAndroidId(context) + getMacAddress(context);
        }
        
        // 请防止手机中硬件信息都拿不到的情况：imei,cpuSerial,androidId,macAddress都拿不到
        return DesProxy.md5Digest(str);
    }
    
    /**
     * Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
     */
    public static boolean hasSDcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
    
    /**
     * An absent SIM gives false and a ready one true; unknown, network-locked, PIN and PUK states
     * count only when a subscriber ID can be read, and any other state stays false.
     */
    public static boolean hasSimCard(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isHasCard = false;
        switch (tm.getSimState()) { // getSimState()取得sim的状态 有下面6中状态
            case TelephonyManager.SIM_STATE_ABSENT:
                isHasCard = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                if (tm.getSubscriberId() != null)
                    isHasCard = true;
                break;
            case TelephonyManager.SIM_STATE_READY:
                isHasCard = true;
                break;
        }
        return isHasCard;
    }
    
    /**
     * Returns true exactly when Class.forName finds the named class; the loaded class itself is
     * never used.
     */
    public static boolean hasSupportBillingpay() {
        try {
            Class<?> localClass = Class.forName("com.nawi.android.billing.sdk.WebNetInterfaceEvent");
            return true;
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return false;
        }
    }
    
    /**
     * True when this app's own manifest requests RECEIVE_SMS, compared ignoring case; a null or
     * empty permission list gives false.
     */
    public static boolean hasSupportPhonePay(Context context) {
        boolean b = false;
        
        String[] thirdpermission = getPermisson(context);
        if (thirdpermission != null && thirdpermission.length > 0) {
            for (String permission : thirdpermission) {
                if (("android.permission.RECEIVE_SMS".equalsIgnoreCase(permission))) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }
    
    /**
     * Same loadability probe as hasSupportBillingpay, for a different class name.
     */
    public static boolean hasSupportWipay() {
        try {
            Class<?> localClass = Class.forName("com.wiyun.game.WiGame"); // (WIYUN)SDK
            return true;
        } catch (Exception e) {
            LogUtil.e(e.toString());
            return false;
        }
    }
    
    /**
     * Appends each element's toString followed by "~" inside brackets: a list of "a" and "b" gives
     * "[a~b~]"; null or empty gives "".
     */
    public static String hashListToString(ArrayList<? extends Object> list) {
        if (list != null && list.size() != 0) {
            StringBuffer buffer = new StringBuffer("[");
            Iterator<? extends Object> iterator = list.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                buffer.append(obj.toString() + "~");
            }
            buffer.append("]");
            return buffer.toString();
        }
        return "";
    }
    
    /**
     * Writes key:value pairs with no separator between pairs, in HashMap iteration order: x→1 and
     * y→2 can give "[x:1y:2]".
     */
    public static String hashMapToString(HashMap<String, ? extends Object> maps) {
        if (maps != null && maps.size() != 0) {
            StringBuffer buffer = new StringBuffer("[");
            Iterator<String> it = maps.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                buffer.append(key);
                buffer.append(":");
                buffer.append(maps.get(key).toString());
            }
            buffer.append("]");
            return buffer.toString();
        }
        return "";
    }
    
    /**
     * Hides the soft keyboard for the focused view's window; without a focused view nothing is
     * done.
     */
    public static void hideKeyBoard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (act.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
    }
    
    /**
     * Scans every installed package and compares names ignoring case, stopping at the first match.
     */
    public static boolean isApkInstall(Activity a, String packageName) {
        boolean isApkInstall = false;
        final PackageManager pm = a.getPackageManager();
        List<PackageInfo> pInfos = pm.getInstalledPackages(0);
        for (int i = 0; i < pInfos.size(); i++) {
            PackageInfo pkInfo = pInfos.get(i);
            String pkgName = pkInfo.packageName;
            if (pkgName.equalsIgnoreCase(packageName)) {
                isApkInstall = true;
                break;
            }
        }
        return isApkInstall;
    }
    
    /**
     * True when the IMSI starts with any of the three listed prefixes; getSPName checks this
     * before the other carrier tests.
     */
    public static boolean isMobile(String imsi) {
        if (!TextUtils.isEmpty(imsi) && (imsi.startsWith("46000")
                || imsi.startsWith("46002")
                || imsi.startsWith("46007")))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Requires isConnected(), a stricter test than the isAvailable() check getNetwork uses.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetinfo = connectivityManager.getActiveNetworkInfo();
        return activeNetinfo != null && activeNetinfo.isConnected();
    }
    
    /**
     * Only SIM_STATE_READY gives true; locked states fall to default and stay false, unlike
     * hasSimCard, which accepts them when a subscriber ID exists.
     */
    public static boolean isSimExist(Context context) {
        boolean datasim = false;
        
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
                datasim = true;
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                datasim = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                datasim = false;
                break;
            default:
            /**********************************************
             * SIM卡缺失 ：SIM_STATE_ABSENT 未知 ：SIM_STATE_UNKNOWN 网络锁定
             * ：SIM_STATE_NETWORK_LOCKED PIN锁定、PUK锁定
             * ：SIM_STATE_PIN_REQUIRED 、SIM_STATE_PUK_REQUIRED
             ***********************************************/
        }
        
        return datasim;
    }
    
    /**
     * Single-prefix test; getSPName checks it last.
     */
    public static boolean isTelecom(String imsi) {
        if (!TextUtils.isEmpty(imsi) && imsi.startsWith("46003")) {
            return true;
        }
        return false;
    }
    
    public static boolean isUnicom(String imsi) {
        if (!TextUtils.isEmpty(imsi) && imsi.startsWith("46001")) {
            return true;
        }
        return false;
    }
    
    /**
     * Reads the same private file that writeAccountFromCache writes and cleanAccountFromCache
     * deletes.
     */
    public static String readAccountFromCache(Context context) {
        return readFileFromCache(context, ".account_game");
    }
    
    /**
     * Reads the account file from the same external folder that readFile and writeFile use.
     */
    public static String readAccountFromSDCard() {
        return readFileFromSDCard(".account_game", ".coolpad");
    }
    
    public static String readActivityListFromCache(Context context) {
        return readFileFromCache(context, "activitylist");
    }
    
    /**
     * A value stored while external storage was unmounted goes to private storage and is not found
     * here once storage becomes mounted.
     */
    public static String readFile(Context c, String fileName) {
        boolean isHasSDcard = hasSDcard();
        if (isHasSDcard) {
            return readFileFromSDCard(fileName, ".coolpad");
        } else {
            return readFileFromCache(c, fileName);
        }
    }
    
    /**
     * Joins all non-blank lines with line breaks removed and no trimming of kept lines: "a\n\n b"
     * becomes "a b". A missing file or any exception gives null.
     */
    public static String readFile(File file) {
        try {
            File f = file;
            if (f.exists()) {
                String str = "";
                FileInputStream in = new FileInputStream(f); /* 设定读取文件名字 */
                InputStreamReader ir = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(ir);
                String tmp = "";
                while ((tmp = br.readLine()) != null) {
                    if (tmp.trim().length() > 0) {
                        str += tmp;
                    }
                }
                in.close();
                return str;
            }
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * Reads the private file fully in 1 KB chunks and decodes with the default charset, keeping
     * line breaks, unlike the external-storage reader; null when the file is missing or reading
     * fails.
     */
    public static String readFileFromCache(Context context, String fileName) {
        try {
            FileInputStream input = context.openFileInput(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = input.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            input.close();
            baos.close();
            return baos.toString();
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * Returns null when storage is not mounted, the file is absent or reading throws; otherwise
     * lines are joined like readFile(File), so text written with newlines reads back without them.
     */
    public static String readFileFromSDCard(String fileName, String fatherFolderName) {
        String sdStatus = Environment.getExternalStorageState();
        String str = "";
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return null;
        }
        FileInputStream in;
        try {
            File fPathDir = Environment.getExternalStorageDirectory();
            File fAccountFile = new File(fPathDir.getAbsolutePath() + File.separator
                    + fatherFolderName + File.separator + fileName);
            if (fAccountFile.exists()) {
                in = new FileInputStream(fAccountFile); /* 设定读取文件名字 */
                InputStreamReader ir = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(ir);
                String tmp = "";
                while ((tmp = br.readLine()) != null) {
                    if (tmp.trim().length() > 0) {
                        str += tmp;
                    }
                }
                in.close();
                return str;
            }
        } catch (Exception e) {
        }
        
        return null;
    }
    
    public static String readFlagFromCache(Context context) {
        return readFileFromCache(context, ".kupadFile");
    }
    
    /**
     * Reads ".userflag" from the ".kupadFile" folder written by writeFlagFromSDCard.
     */
    public static String readFlagFromSDCard() {
        return readFileFromSDCard(".userflag", ".kupadFile");
    }
    
    public static String readWaresInfoFromCache(Context context) {
        return readFileFromCache(context, "waresinfo");
    }
    
    /**
     * Posts an auto-cancelling notification with the app icon, the app label as title and msg as
     * text; the PendingIntent wraps an empty Intent. Because the ID comes from getRandomInterger,
     * repeated calls usually add separate notifications instead of replacing one.
     */
    public static void sendNotificationMsg(Context c, String msg) {
        NotificationManager notificationManager = (NotificationManager) c
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = c.getApplicationInfo().icon;
        Intent intent = new Intent();
        Notification notification = new Notification(icon, msg, System.currentTimeMillis());
        PendingIntent pendingIntent = PendingIntent.getActivity(c, 0, intent, 0);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(c, c.getString(c.getApplicationInfo().labelRes), msg,
                pendingIntent);
        notificationManager.notify(getRandomInterger(), notification);
    }
    
    public static void showDialog(Activity a) {

    }
    
    /**
     * Extracts each entry under path and returns true once all are written; all other failures
     * propagate as exceptions. FileOutputStream truncates, so existing files of the same name are
     * overwritten.
     */
    public static boolean upZipFile(File zipFile, String path) throws ZipException, IOException {
        LogUtil.e("ToolUtils", "upZipFile()", "upZipFile start");
        ZipFile zf = new ZipFile(zipFile);
        Enumeration<?> e = zf.entries();
        byte[] b3 = new byte[1024];
        while (e.hasMoreElements()) {
            ZipEntry ze2 = (ZipEntry) e.nextElement();
            // The containment check runs before anything is written for the entry; entries
            // processed earlier stay extracted when a later one is rejected.
            if (!isWithinFolder(path, ze2.getName())) {
                zf.close();
                throw new IOException("Zip entry outside target folder: " + ze2.getName());
            }
            if (ze2.isDirectory()) {
                LogUtil.e("ToolUtils", "upZipFile()", "Directory  Name() = " + ze2.getName());
                String dirstr = path + "/" + ze2.getName();
                File f = new File(dirstr);
                f.mkdirs();
            } else {
                LogUtil.e("ToolUtils", "upZipFile()", "File Name = " + path + "/" + ze2.getName());
                // Parent folders are created first because an archive need not list directory
                // entries before, or at all, for the files inside them.
                new File(path + "/" + ze2.getName()).getParentFile().mkdirs();
                OutputStream os = new BufferedOutputStream(new FileOutputStream(path + "/"
                        + ze2.getName()));
                InputStream is = new BufferedInputStream(zf.getInputStream(ze2));
                int readLen = 0;
                while ((readLen = is.read(b3, 0, 1024)) != -1) {
                    os.write(b3, 0, readLen);
                }
                is.close();
                os.close();
            }
        }
        zf.close();
        return true;
    }
    
    /**
     * Canonicalizes both paths, resolving ".." and symbolic links, so entry "../a" under
     * "/data/out" becomes "/data/a" and is rejected. Appending the separator to the base keeps
     * "/data/out2/x" from passing as inside "/data/out".
     */
    private static boolean isWithinFolder(String path, String entryName) throws IOException {
        String base = new File(path).getCanonicalPath();
        String target = new File(path, entryName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
    
    /**
     * Writes the private account file that readAccountFromCache reads.
     */
    public static void writeAccountFromCache(String accountStr, Context c) {
        writeFileFromCache(accountStr, ".account_game", c);
    }
    
    /**
     * Writes the account file into the external folder that readAccountFromSDCard reads.
     */
    public static void writeAccountFromSDCard(String accountStr) {
        writeFileFromSDCard(accountStr, ".account_game", ".coolpad");
    }
    
    public static void writeActivityListFromCache(String contentStr, Context c) {
        writeFileFromCache(contentStr, "activitylist", c);
    }
    
    /**
     * Mirrors readFile: external storage when mounted, private storage otherwise.
     */
    public static void writeFile(Context c, String contentStr, String fileName) {
        boolean isHasSDcard = hasSDcard();
        if (isHasSDcard) {
            writeFileFromSDCard(contentStr, fileName, ".coolpad");
        } else {
            writeFileFromCache(contentStr, fileName, c);
        }
    }
    
    /**
     * MODE_PRIVATE replaces any existing content with the default-charset bytes; errors are logged
     * under the tag "writeFlagFromCache()" for every caller and not rethrown.
     */
    public static void writeFileFromCache(String contentStr, String key, Context c) {
        try {
            FileOutputStream output = c.openFileOutput(key, Context.MODE_PRIVATE);
            output.write(contentStr.getBytes());
            output.close();
        } catch (Exception e) {
            LogUtil.e("ToolUtils", "writeFlagFromCache()", e.toString());
        }
    }
    
    /**
     * When storage is mounted, creates the one-level folder and file if needed and then overwrites
     * the file; when unmounted, or on any exception, it silently writes nothing.
     */
    public static void writeFileFromSDCard(String contentStr, String fileName,
            String fatherFolderName) {
        FileOutputStream fos;
        boolean isHasSDcard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        try {
            if (isHasSDcard) {
                File fPathDir = Environment.getExternalStorageDirectory();
                File fDir = new File(fPathDir.getAbsolutePath() + File.separator
                        + fatherFolderName);
                File fAccountFile = new File(fPathDir.getAbsolutePath() + File.separator
                        + fatherFolderName + File.separator + fileName);
                
                if (!fDir.exists()) {
                    // mkdir creates only the last folder level, which is enough here because the
                    // external storage root already exists when mounted.
                    fDir.mkdir();
                    fAccountFile.createNewFile();
                } else {
                    if (!fAccountFile.exists()) {
                        fAccountFile.createNewFile();
                    }
                }
                fos = new FileOutputStream(fAccountFile);
                fos.write(contentStr.getBytes());
                fos.close();
            }
        } catch (Exception e) {
        }
    }
    
    public static void writeFlagFromCache(String contentStr, Context c) {
        writeFileFromCache(contentStr, ".kupadFile", c);
    }
    
    /**
     * Writes ".userflag" inside the ".kupadFile" folder, the same location readFlagFromSDCard and
     * cleanFlagFromSDCard use.
     */
    public static void writeFlagFromSDCard(String flagString) {
        writeFileFromSDCard(flagString, ".userflag", ".kupadFile");
    }
    
    /**
     * Writes the private file that readWaresInfoFromCache reads and cleanWareInfoFromCache
     * deletes.
     */
    public static void writeWaresInfoFromCache(String contentStr, Context c) {
        writeFileFromCache(contentStr, "waresinfo", c);
    }
    
}
