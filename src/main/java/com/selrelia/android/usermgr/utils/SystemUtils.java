/*
 * Gathers device, storage, network and screen facts for the account manager and checks login,
 * registration and password-change input. Storage checks turn StatFs block counts into KB and
 * compare them with a 2048 KB floor. Screen helpers read the default Display or DisplayMetrics and
 * fall back to fixed values when the context is null. All input checks go through
 * judgeUserNameMail, which rejects any Han character and then applies a regex chosen by type.
 * getPhoneImei builds a device identifier from dual-SIM telephony classes, falls back to
 * getDeviceNo, and caches the result through SharedPreferencesUtils so later calls return it
 * without querying hardware. The public static fields are process-wide mutable state with no
 * synchronization.
 */
package com.selrelia.android.usermgr.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.mediatek.telephony.TelephonyManagerEx;
import com.zenlalio.android.server.systeminterface.SystemManager;
import com.zenlalio.android.telephony.CPTelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 获取系统信息工具类
 */
public class SystemUtils {

	/** log名称 */
	private static final String LOG_FILE_NAME = "SystemUtils";
	/** 版本号比较时使用的位数 */
	private static final int THREE_WEI = 3;
	/** 全0常量 */
	private static final String ALL_ZERO = "000000000000000";
	/** 更新一次数据的标志字段 */
	public static boolean updateFlag = false;
	/** App是不是自家app的标志 */
	public static boolean isCoolpadApp = false;
	/** APP当前的语言标识 */
	public static ConstantUtils.SystemLanguage appLanguage;
    
    /** 当前版本号，用于版本兼容判断 */
    private static final int VERSION_CODE = 221;
    
    /** 广告联盟参数 APP名称 */
    public static final String AD_APP_NAME = "icool Weather";
	/** 广告联盟参数 AD_CLIENT_ID */
	public static final String AD_CLIENT_ID = "YOUR_AD_CLIENT_ID";
	/** 广告联盟参数 channel ID */
	public static final String AD_CHANNEL_ID = "YOUR_AD_CHANNEL_ID";
	/** 广告联盟参数 KEYWORDS */
	public static final String AD_KEYWORDS = "weather+news";
	/** 广告联盟参数 公司名称 */
	public static final String AD_COMPANY_NAME = "Example Company";
	
	/**
	 * 判断需要安装的程序版本是否不高于当前版本（取去掉"."后的前三位数字比较）
	 * 
	 * @param version  当前需要安装的程序版本
	 * @return         如果不高于当前APK版本号则返回true;否则,返回false.
	 */
	public static boolean isCompatibleVersion(String version) {
		String vc = version.replace(".", "");
        if(vc.length() < THREE_WEI)
        {
        	while (vc.length() < THREE_WEI)
        		vc+="0"; 
        }else
        {
        	vc = vc.substring(0, THREE_WEI);
        }
        Integer b;
        // A non-numeric version such as "2.a" becomes "2a0", parseInt throws, and the version is
        // reported as not compatible.
        try {
			b = Integer.parseInt(vc);
		} catch (Exception e) {
			LogUtils.e("Conversion error", "has doccured!");
			return false;
		}
        return b <= SystemUtils.VERSION_CODE;
	}
	
	/**
	 * 获取更新标记
	 * @return 更新标记
	 */
	public static boolean getUpdateFlag() 
	{
		return updateFlag;
	}
	
	/**
	 * 设置更新标记
	 * @param flag 更新标记
	 */
	public static void setUpdateFlag(boolean flag) 
	{
		updateFlag = flag;
	}
	
	/**
	 * 判断SD卡是否可用
	 * @return 判断SD卡是否可用
	 */
	public static boolean isSDExist(){
		// getSDCardAvailableSpace returns 0 when external storage is not mounted, so an unmounted
		// card always fails this 2048 KB check.
		return getSDCardAvailableSpace() >= MIN_DISK_AVAILABLE_SPACE;
	}
	
	/**
	 * 判断手机剩余空间是否可用
	 * @return 判断手机剩余空间是否可用
	 */
	public static boolean isDataAvailable(){
		// Free space under /data/data, in KB, against the same 2048 KB threshold.
		return getDataAvailableSpace() >= MIN_DISK_AVAILABLE_SPACE;
	}
	
	/**
	 * 判断剩余空间是否可用
	 * @param context 上下文
	 * @return 判断剩余空间是否可用
	 */
	public static boolean availableSpace(Context context){
		// The context is not used; only internal storage is checked.
		return isDataAvailable();
	}
	
	/**
	 * 显示错误信息（空实现）
	 * @param resultCode 返回码
	 * @param context 上下文
	 */
	public static void showErrorDialog(final int resultCode,final Context context) {
	}
	
	/**
	 * 获取SD卡剩余空间（以KB为单位）
	 * @return SD卡剩余空间（以KB为单位）
	 */
	public static long getSDCardAvailableSpace() {
		long sdCardSize = 0;

		// Space is measured only when the state is exactly MEDIA_MOUNTED. A read-only or removed
		// card leaves the result at 0.
		if (android.os.Environment.getExternalStorageState().equals(
		        android.os.Environment.MEDIA_MOUNTED)) {

			File path = android.os.Environment.getExternalStorageDirectory();

			if (path != null) {

				sdCardSize = getAvailableSpace(path.getPath());
			}

		}
		return sdCardSize;
	}
	
	/** 字节与KB的换算常量 */
	private static final int DISK_KILO_BYTE_VALUE = 1024;
	/** APK目录大小要求  */
	private static final long MIN_DISK_AVAILABLE_SPACE = 2048;	//2M 以KB为单位

	/**
	 * 获取/data分区剩余空间（以KB为单位）
	 * @return /data分区剩余空间（以KB为单位）
	 */
	public static long getDataAvailableSpace() {
		return getAvailableSpace("/data/data");
		
	}
	
	/**
	 * 获取/udisk分区剩余空间（以KB为单位）
	 * @return /udisk分区剩余空间（以KB为单位）
	 */
	public static long getUDISKAvailableSpace() {
		return getAvailableSpace("/udisk");
	}
	
	/**
	 * 获取指定目录下的可用空间（以KB为单位）
	 * @param path 目录路径名
	 * @return 指定目录下的可用空间（以KB为单位）
	 */
	private static long getAvailableSpace(String path){
		
		long availSize = 0;
		
		// StatFs throws IllegalArgumentException for a path it cannot stat, and that exception
		// reaches the caller.
		StatFs fileStats = new StatFs(path);
		long blockSize = fileStats.getBlockSize();
		long blockNums = fileStats.getAvailableBlocks();
		
		// Multiplies before dividing so that integer division drops only the final remainder. For
		// example, 4096-byte blocks × 1000 free blocks = 4,096,000 bytes = 4000 KB. Both operands
		// are long, so large volumes do not overflow int.
		availSize = blockSize * blockNums / DISK_KILO_BYTE_VALUE;
		LogUtils.i(LOG_FILE_NAME, "getAvailableSpace blockSize:" + blockSize + " availableBlocks:" + blockNums);
		LogUtils.i(LOG_FILE_NAME, "getAvailableSpace result:" + availSize);
		return availSize;
		
	}
		
	/**
	 * 获取SD卡路径
	 * @return SD卡路径
	 */
	public static String getSDCardPath() {
		String sdCardPath = "";
		// Returns the empty string unless storage is mounted, so callers must check for empty
		// before building file paths on it.
		if (android.os.Environment.getExternalStorageState().equals(
		        android.os.Environment.MEDIA_MOUNTED)) {

			File path = android.os.Environment.getExternalStorageDirectory();

			if (path != null) {

				sdCardPath = path.getPath();
			}

		}
		return sdCardPath;
	}
		
	/**
	 * 获取IMEI号
	 * @param context 上下文
	 * @return IMEI号
	 */
	public static String getDeviceImei(Context context) {

		TelephonyManager tm = (TelephonyManager) context
		        .getSystemService(Context.TELEPHONY_SERVICE);
		String strImei = "";

		// getDeviceId can throw, for example without the phone-state permission. The exception is
		// only printed, so the result may be the empty default or a null returned by the call.
		try {
			strImei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.i(LOG_FILE_NAME, "getDeviceNo devNo:" + strImei);
		return strImei;
	}
		
	/**
	 * 获取设备号，格式为“IMEI-全0”
	 * @param context 上下文
	 * @return 设备号
	 */
	public static String getDeviceNo(Context context) {

		TelephonyManager tm = (TelephonyManager) context
		        .getSystemService(Context.TELEPHONY_SERVICE);
		String strImei = "";
		String strImsi = "";
		String strDevNo = "";

		try {
			// The second value calls getDeviceId again rather than reading a subscriber id. It
			// becomes the IMEI, a dash, then ALL_ZERO.
			strImei = tm.getDeviceId();
			strImsi = tm.getDeviceId() + "-" + ALL_ZERO;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 对于非手机设备特殊处理
		if (TextUtils.isEmpty(strImei) || isAllZero(strImei)) {
			//非手机设备，以当前时间替代
			String strCurTime = "coolyun" + FileLogAdapter.getCurrentDateAndTimeEX();
			// A device with no usable IMEI (empty or all zeros) gets a timestamp-based id instead,
			// so separate calls return different values. getPhoneImei caches the result to keep
			// one stable identifier.
			strDevNo = strCurTime + "-" + ALL_ZERO;
		} else {
			strDevNo = strImsi;
		}
		
		LogUtils.i(LOG_FILE_NAME, "getDeviceNo devNo:" + strDevNo);
		return strDevNo;
	}
	
	/**
	 * 判断是否为全0
	 * @param input 输入字符串
	 * @return 是否为全0
	 */
	public static boolean isAllZero(String input){
		
		boolean result = false;
		
		// Null counts as not all zeros. The empty string is also false, because the pattern needs
		// at least one 0.
		if (null == input) {
			result = false;
			return result;
		}
		// With both anchors, find() acts as a full match: "000" is true and "0010" is false.
		String regx = "^(0)+$";
		Pattern pattern = Pattern.compile(regx);
		Matcher matcher = pattern.matcher(input);
		result = matcher.find();
		
		return result;
	}
	
	/**
	 * 获取系统版本
	 * @return 系统版本
	 */
	public static String getCoreVer(){
		
		String mobileType = Build.VERSION.RELEASE;
		
		// Values that StringUtils.stringIsNull flags are replaced with the empty string before
		// logging and returning.
		if (StringUtils.stringIsNull(mobileType)) {
			mobileType = "";
		}
		
		LogUtils.i(LOG_FILE_NAME, "getCoreVer:" + mobileType);
		return mobileType;
		
	}
		
	/**
	 * 获取手机型号
	 * @return 手机型号
	 */
	public static String getDeviceName(){
		
		String mobileType = Build.MODEL;
		
		if (StringUtils.stringIsNull(mobileType)) {
			mobileType = "";
		}
		
		LogUtils.i(LOG_FILE_NAME, "getMobileType:" + mobileType);
		return mobileType;
	}
		
	/**
	 * 获取客户端的语言和国家
	 * @return 语言和国家，格式为“语言-国家”
	 */
	public static String getClientlan(){
		// Joins the default locale's language and country, for example "zh-CN". A locale with no
		// country gives a trailing dash, as in "en-".
		Locale locale = Locale.getDefault(); 
		String language = locale.getLanguage();  
		String country = locale.getCountry();
		return language+"-"+country;
	}
	
	/**
	 * 获取设备屏幕尺寸
	 * @return 屏幕尺寸，格式为“短边*长边”，context为空时返回“”
	 */
	public static String getDeviceDimension(Context context){
		
		String dimension = "";
		
		if (null == context) {
			LogUtils.e(LOG_FILE_NAME, "getDeviceDimension context == null");
			return dimension;
		}
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = display.getHeight(); 
		int width = display.getWidth(); 
		
		// The smaller side always comes first, so a 1080×1920 screen reports "1080*1920" in both
		// portrait and landscape.
		if (width < height){
			dimension = width + "*" + height;
		} else {
			dimension = height + "*" + width;
		}
				
		LogUtils.i(LOG_FILE_NAME, "getDeviceDimension strDimension:" + dimension);
		
		return dimension;
	}
	
	/**
	 * 获取设备宽度
	 * @return 设备宽度，context为空时返回0
	 */
	public static int getDeviceWidth(Context context){
		
		int width = 0;
		
		if (null == context) {
			LogUtils.e(LOG_FILE_NAME, "getDeviceWidth context == null");
			return width;
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Follows the current orientation, unlike getDeviceDimension, so it swaps with
		// getDeviceHeight after rotation.
		width = display.getWidth(); 
		LogUtils.i(LOG_FILE_NAME, "getDeviceWidth width:" + width);
				
		return width;
	}
	
	/**
	 * 获取设备高度
	 * @return 设备高度，context为空时返回0
	 */
	public static int getDeviceHeight(Context context){
		int height = 0;
		
		if (null == context) {
			LogUtils.e(LOG_FILE_NAME, "getDeviceHeight context == null");
			return height;
		}
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		height = display.getHeight(); 
		
		LogUtils.i(LOG_FILE_NAME, "getDeviceHeight height:" + height);
				
		return height;
	}
	
	/**
	 * 获取设备屏幕密度
	 * @return 屏幕密度，context为空时返回1.0
	 */
	public static float getDeviceDensity(Context context){
		
		// 1.0 is the baseline mdpi scale, used when no context is available.
		float result = 1.0f;
		
		if (null == context) {
			LogUtils.e(LOG_FILE_NAME, "getDeviceDensity context == null");
			return result;
		}
		
		result = context.getResources().getDisplayMetrics().density;
		LogUtils.v(LOG_FILE_NAME, "getDeviceDensity value:" + result);
		
		return result;
	}
	
	public static int getDeviceDensityInt(Context context)
	{
		// 160 dpi is the mdpi default density, which matches the 1.0 fallback of getDeviceDensity.
		int result = 160;
		
		if (null == context) {
			LogUtils.e(LOG_FILE_NAME, "getDeviceDensityInt context == null");
			return result;
		}
		
		result = context.getResources().getDisplayMetrics().densityDpi;
		LogUtils.v(LOG_FILE_NAME, "getDeviceDensityInt value:" + result);
		
		return result;
	}
	
	public static int getDimenInt(Context context, int resId)
	{
		if (context == null)
		{
			LogUtils.e(LOG_FILE_NAME, "getDimenInt context == null");
			return 0;
		}
		
		int result = 0;
		try
		{
			// getDimension returns pixels already scaled for the display, and the cast truncates,
			// so 10.7 px becomes 10. An unknown resource id gives 0.
			result = (int) context.getResources().getDimension(resId);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
			return result;
		}
		
		LogUtils.v(LOG_FILE_NAME, "getDimenInt result:" + result);
		return result;
	}
	
	/**
	 * 判断设备分辨率是否是QVGA的
	 * @return 屏幕密度小于1.0时返回true
	 */
	public static boolean isDeviceQVGA(Context context){
		// Only densities below 1.0, such as 0.75, count. A null context gives 1.0 and therefore
		// false.
		return (getDeviceDensity(context) < 1.0f);
	}
	
	/**
	 * 获取软件版本
	 * @return 软件版本
	 */
	public static String getSoftwareVer(Context context)
	{
		String softwareVer = "";
		PackageInfo packInfo = null;
		
		try 
		{
			// The flag does not affect versionName. If the lookup fails, the empty default stays
			// and goes through the stringIsNull check below.
			packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			softwareVer = packInfo.versionName;
			
		} catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		
		if (StringUtils.stringIsNull(softwareVer)) {
			softwareVer = "";
		}
		
		LogUtils.i(LOG_FILE_NAME, "getSoftwareVer:" + softwareVer);
		
		return softwareVer;
	}
	
	/**
	 * 获取客户端IP
	 * @return 最后一个非回环地址，没有则返回“”
	 */
	public static String getClientIp(){
		
		String clientIP = "";
		
		try {
			// getNetworkInterfaces can return null when no interfaces exist. The
			// NullPointerException catch below turns that case into an empty result.
			Enumeration ni = NetworkInterface.getNetworkInterfaces();
			while(ni.hasMoreElements()){
				NetworkInterface nif = (NetworkInterface) ni.nextElement();
				Enumeration ips = nif.getInetAddresses();
				
				while(ips.hasMoreElements()){
					
					InetAddress ip = (InetAddress)ips.nextElement();
					
					// Each non-loopback address overwrites the previous one, so the result is the
					// last address enumerated, IPv4 or IPv6, from any interface.
					if(!ip.isLoopbackAddress()){
	                   clientIP = ip.getHostAddress().toString();
	                }
				}
			}
			
		} catch (SocketException e) {
			e.printStackTrace();
		}catch (NullPointerException e){
			clientIP = "";
		}
		
		if (StringUtils.stringIsNull(clientIP)) {
			clientIP = "";
		}
		
		LogUtils.i(LOG_FILE_NAME, "getClientIp clientIP:" + clientIP);
		
		return clientIP;
	}
	
	/**
	 * 获取终端类型
	 * @return 终端类型
	 */
	public static String getDeviceType(){
		
		return "mobile";
	}
	
	/**
	 * 验证邮箱、手机号码时判断，再由服务端判断
	 * @param userName 用户名
	 * @return 是否合法
	 */
	public static boolean judgeUserNameIsLegal(String userName){
		
		// A null name passes. Blank input, names over 64 characters and anything the email pattern
		// (type 0) rejects all fail.
		boolean judgeResult = true;
		
		if (userName == null) {
			judgeResult = true;
			return judgeResult;
		}
		if ("".equals(userName.trim())) {
			judgeResult = false;
			return judgeResult;
		}
		if (userName.length() > 64) {
			judgeResult = false;
			return judgeResult;
		}
		
		boolean isEmail = judgeUserNameMail(userName, 0);
		if (!isEmail) {
			judgeResult = false;
			return judgeResult;
		}
		
		return judgeResult;
	}
	
	/**
	 * 判断密码是否合法
	 * @param userPassword 用户密码
	 * @return 是否合法
	 */
	public static boolean judgeUserPasswordIsLegal(String userPassword){
		
		// A null password passes. Otherwise, "abc123" passes, "abc12" fails on length and
		// "abc_123" fails the letters-and-digits pattern.
		boolean judgeResult = true;
		
		if (userPassword == null) {
			judgeResult = true;
			return judgeResult;
		} 
		
		if ("".equals(userPassword.trim())) {
			judgeResult = false;
			return judgeResult;
		}
		//用户密码帐号必须为 6-16个字符,支持[a-z0-9A-Z]
		if(userPassword.length() > 16 || userPassword.length() < 6){
			judgeResult = false;
			return judgeResult;
		}
		
		boolean isEmail = judgeUserNameMail(userPassword, 1);
		if (!isEmail) {
			judgeResult = false;
			return judgeResult;
		}	
		
		return judgeResult;
	}
	
	/**
	 * 判断用户名是手机号码、邮箱或密码格式是否合法
	 * @param userName 用户名
	 * @param judgeType 0、邮箱； 1、密码, 2、手机号码
	 * @return 是否是邮箱或密码格式合法
	 */
	public static boolean judgeUserNameMail(String userName, int judgeType){
		String regex = "";
		
		if (userName==null || "".equals(userName)){
			return false;
		}
		
		if (judgeType == 0) {
			if(userName.indexOf('@') == 1){
				regex = "^[a-z0-9A-Z]+\\@[a-z0-9A-Z]+[.]{1}[a-z0-9A-Z]+\\w*[.]*\\w*[a-zA-Z]+$"; //@前只有一个字符的邮箱
			} else {
				regex = "^[a-z0-9A-Z]+[-+._a-z0-9A-Z]*[a-z0-9A-Z]+\\@[a-z0-9A-Z]+[.]{1}[a-z0-9A-Z]+\\w*[.]*\\w*[a-zA-Z]+$"; //@前可含有._+-的邮箱
			}
		
		}else if(judgeType == 1) {
			
			regex = "^[a-z0-9A-Z]*$"; //密码输入必须为[a-z0-9A-Z]，不允许有汉字或其它特殊字符
		
		}else if(judgeType == 2){
			
			// Any other judgeType leaves the regex empty. An empty pattern finds a match in every
			// string, so only the Han-character check applies.
			regex = "^[0-9]*$"; //手机号输入必须为[0-9]
			
		}
		
		// 不允许出现汉字
		Pattern p;
		try {
			p = Pattern.compile(regex);
			if (!StringUtils.stringIsNull("[\u4E00-\u9FA5]")) {
				Pattern p1 = Pattern.compile("[\u4E00-\u9FA5]");
				Matcher m1;
				// Each character is tested alone against U+4E00 to U+9FA5. One Han character
				// anywhere rejects the input before the type pattern is tried, and this happens
				// for every judgeType.
				for(int i=0; i < userName.length(); i++) { 
					m1 = p1.matcher(String.valueOf(userName.charAt(i)));
					//包含汉字
					if(m1.find()) {
						return false;
					}
				} 
			}
		} catch ( PatternSyntaxException e) {  
			return false;
		} 
	    
       
		// The type patterns are anchored at both ends, so find() here tests the whole string.
		Matcher m = p.matcher(userName);
		return m.find();
	}
	
	/**
	 * 判断手机号码格式是否合法
	 * @param cell 手机号码
	 * @return 是否是手机号码格式合法
	 */
	public static boolean judgeCellLegal(String cell){
		String regex = "";
	
		// Eleven digits with a prefix of 13x, 145, 147, 15x or 18x, then eight digits: a number
		// starting 138 passes and one starting 170 fails.
		regex = "^((13[0-9])|(14[5,7])|(15[0-9])|(18[0-9]))\\d{8}$"; //11位手机号码
		
		Pattern p;
		try {
			p = Pattern.compile(regex);
		} catch ( PatternSyntaxException e) {  
			return false;
		} 
		Matcher m = p.matcher(cell);
		
		return m.find();
		
	}
	
	/**
	 * 注册界面用户名，密码输入判断
	 * @param cellphone 用户名
	 * @param rePassword 重输密码
	 * @param userPassword 密码
	 * @return 注册界面用户名，密码输入判断
	 */
	public static int getUserRegisterState(String cellphone, String rePassword, String userPassword){
		
		// Returns the code of the first failing check. 1 is an empty account or password, 2 is a
		// password length outside 6–16, 3 is an account over 64 characters, 4 is an account that
		// is not an email, 5 is either password with characters other than letters and digits, 6
		// is a mismatch, and 0 means all passed. A null or blank rePassword is not checked here
		// and ends up as 5 through judgeUserNameMail.
		int judgeResult = 0;
		
		if(StringUtils.stringTrimSpaceIsNull(cellphone) || StringUtils.stringTrimSpaceIsNull(userPassword) || StringUtils.stringTrimSpaceIsNull(userPassword)){
			judgeResult = 1;  //密码，帐号不能为空
			return judgeResult;
		}
		//用户密码帐号必须为 6-16个字符,支持[a-z0-9A-Z]
		if(userPassword.length() < 6 || userPassword.length() > 16){
			judgeResult = 2;
			return judgeResult;
		}
		//用户邮箱帐号必须为  0 - 64 个字符
		if(cellphone.length() > 64){
			judgeResult = 3;
			return judgeResult;
		}
		
		boolean isEmailOrCell = judgeUserNameMail(cellphone, 0);
		if (!isEmailOrCell) {
			judgeResult = 4;
			return judgeResult;
		}	
		
		boolean isRePassword = judgeUserNameMail(rePassword, 1);
		boolean isUserPassword = judgeUserNameMail(userPassword, 1);
		if(!isRePassword || !isUserPassword){
			judgeResult = 5;
			return judgeResult;
		}		
		//判断重输密码是否一致
		boolean isSame = StringUtils.stringIsEqual(userPassword, rePassword);
		if (!isSame) {
			judgeResult = 6;
			return judgeResult;
		}		
		return judgeResult;	
	} 
	
	/**
	 * 修改密码界面密码输入判断
	 * @param oldPassword 旧密码
	 * @param newPassword 新密码
	 * @param rePassword 重输密码
	 * @return 修改密码界面密码输入判断
	 */
	public static int getChangePasswordState(String oldPassword, String newPassword, String rePassword){
		
		// Codes in check order: 1 is any blank field, 2 is old password length, 3 is new password
		// length, 4 is any of the three with characters other than letters and digits, 5 is new
		// and repeated passwords differing, and 0 means success. The repeated password's length is
		// not checked directly; a difference surfaces as 5.
		int judgeResult = 0;
		
		if(StringUtils.stringTrimSpaceIsNull(oldPassword) || StringUtils.stringTrimSpaceIsNull(newPassword) || StringUtils.stringTrimSpaceIsNull(rePassword)){
			judgeResult = 1;  //密码不能为空
			return judgeResult;
		}
		//用户密码帐号必须为 6-16个字符,支持[a-z0-9A-Z]
		if(oldPassword.length() < 6 || oldPassword.length() > 16){
			judgeResult = 2;
			return judgeResult;
		}
		
		if(newPassword.length() < 6 || newPassword.length() > 16){
			judgeResult = 3;
			return judgeResult;
		}
		
		boolean isOldPass = judgeUserNameMail(oldPassword, 1);
		boolean isNewPass = judgeUserNameMail(newPassword, 1);
		boolean isRePass = judgeUserNameMail(rePassword, 1);
		if(!isOldPass || !isNewPass || !isRePass){
			judgeResult = 4;
			return judgeResult;
		}		
		//判断重输密码是否一致
		boolean isSame = StringUtils.stringIsEqual(newPassword, rePassword);
		if (!isSame) {
			judgeResult = 5;
			return judgeResult;
		}		
		return judgeResult;	
	} 
	
	
	/**
	 * 判断是否有活动的网络连接
	 * @param context 上下文
	 * @return 是否有活动的网络连接
	 */
	public static boolean isNetworkActive(Context context){
		// Only tests that an active network exists. Unlike isNetWorkConnect, it ignores
		// availability and lets exceptions, such as a missing network-state permission, propagate.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			return true;
		} else {
			return false;
		}
	}
		
	/**
	 * 判断网络连接是否可用
	 * @param context 上下文
	 * @return 网络连接是否可用
	 */
	public static boolean isNetWorkConnect(Context context) {
		try {			
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				// isAvailable reports whether the network could be connected, not whether it is
				// connected. Any exception, including one from a null context, reads as false.
				return info.isAvailable();
			} else {
				return false;
			}
		} catch (Exception ex) {
			
			return false;
		}
		
	}
		
	/**
	 * 判断当前正在使用的Activity的类名
	 * @param context 上下文
	 * @return 当前正在使用的Activity的类名
	 */
	public static String getTaskTopActivityClassName(Context context){
		String className = "";
		if (null == context) {
			return className;
		}
	
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    if (null != manager) {
	    	 // 得到当前正在使用的Task
	        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
	        // 找出最Top的Activity的ComponentName
	        ComponentName cn = taskList.get(0).topActivity;
	        className = cn.getClassName();
	    }
        
        LogUtils.v(LOG_FILE_NAME, "getTaskTopActivityClassName className:" + className);
        
        return className;
	}
	
	/**
	 * 获得当前登录用户的语言版本
	 * @return 固定返回“cn”
	 */
	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		String result = "cn";
		LogUtils.i(LOG_FILE_NAME, "getLanguage language:" + result);

		return result;
	}
	
	/**
	 * Sends data1 as the user server id and data2 as the session. Only receivers holding
	 * ConstantUtils.PERMISSION_ACCOUNT_BROADCAST get the intent. A null context sends nothing.
	 */
	public static void sendLoginBrodCast(Context context, String userServer, String session) {

		if (context != null) {
			Intent intent = new Intent();
			intent.setAction("com.selrelia.android.usermgr.apk.login");
			intent.putExtra("data1", userServer);
			intent.putExtra("data2", session);
			context.sendBroadcast(intent, ConstantUtils.PERMISSION_ACCOUNT_BROADCAST);
		}
	}
	
	public static String getAPPVer(Context context) {
		String softwareVersion="";
		//获取包管理器
		PackageManager pm = context.getPackageManager();
		//根据包管理器获取应用包对象相关信息
		PackageInfo packInfo=null;
		try {
			// Same lookup as getSoftwareVer but without normalising, so a manifest without
			// versionName gives null here.
			packInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
			
		//获取应用版本名
		if(packInfo!=null){
			softwareVersion = packInfo.versionName;	
		}
		return softwareVersion;
	} 
	
	/**
	* 根据指定的字符串转为 inputStream
	*
	* @param string 字符串
	* @return 字符串为空时返回null
	*/
	public static InputStream getInputStreamFromString(String string) {
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		try {
			// Null and empty input both return null rather than an empty stream. UTF-8 is a
			// charset every Java platform must support, so the catch is not reached in practice.
			return new ByteArrayInputStream(string.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ConstantUtils.SystemLanguage getLanguageModle(Context context) {
		// Ignores the context and returns the shared static field, which stays null until some
		// caller assigns it.
		return appLanguage;
	}

	/**
	 * To get the phone imei.
	 * 
	 * @param context 上下文
	 * @return 注册码
	 */
	public static String getPhoneImei(Context context) {
		String phoneImseNew = "";

		phoneImseNew = SharedPreferencesUtils.getExtend1(context);//每次查询时，首先获取已经保存的注册码。
		// A stored identifier returns at once. Once any value has been saved, including a
		// timestamp-based fallback, this method does not query hardware again unless the stored
		// value is cleared.
		if (!TextUtils.isEmpty(phoneImseNew)) {
			LogUtils.d("UserMgr", "getPhoneImei : " + phoneImseNew);
			return phoneImseNew;
		}

		// versionType records which telephony class loaded: 1 for CPTelephonyManager, 2 for
		// TelephonyManagerEx. If neither loads, the getDeviceNo value is cached and returned
		// immediately.
		int versionType = 0;
		/**
		 * 优先使用CPTelephonyManager，其次使用MTK的TelephonyManagerEx
		 */
		try {
			Class.forName(CPTelephonyManager.class.getName());
			versionType = 1;
		} catch (ClassNotFoundException ex1) {
			// 使用MTK类
			try {
				Class.forName(TelephonyManagerEx.class.getName());
				versionType = 2;
			} catch (Throwable ex2) {
				// we can't find any imei.
				phoneImseNew = getDeviceNo(context);
				SharedPreferencesUtils.setExtend1(context, phoneImseNew);
				return phoneImseNew;
			}
		} catch (NoClassDefFoundError e) {
			// A direct class reference can fail with NoClassDefFoundError instead of
			// ClassNotFoundException, so this catch repeats the TelephonyManagerEx probe and the
			// same fallback.
			try {
				Class.forName(TelephonyManagerEx.class.getName());
				versionType = 2;
			} catch (ClassNotFoundException ex1) {
				phoneImseNew = getDeviceNo(context);
				SharedPreferencesUtils.setExtend1(context, phoneImseNew);
				return phoneImseNew;
			} catch (Throwable ex2) {
				
				phoneImseNew = getDeviceNo(context);
				SharedPreferencesUtils.setExtend1(context, phoneImseNew);
				return phoneImseNew;
			}

		}
		
		
		phoneImseNew = "";
		String imei0 = "";
		String imei1 = "";
		String mImis = "";
		try {
			try {
				// Both SIM slots are read. CPTelephonyManager numbers them 1 and 2, and
				// TelephonyManagerEx numbers them 0 and 1.
				if (1 == versionType) {
					CPTelephonyManager phoneManager = CPTelephonyManager
					        .getDefault();
					imei0= phoneManager.getDualDeviceId(1);
					imei1 = phoneManager.getDualDeviceId(2);
				} else if (2 == versionType) {
					TelephonyManagerEx phoneManager = TelephonyManagerEx
					        .getDefault();
					imei0= phoneManager.getDeviceId(0);
					imei1 = phoneManager.getDeviceId(1);
				}
				
			} catch (NoSuchMethodError e) {
				// If the preferred call is missing a method or class, or throws, the
				// TelephonyManagerEx slots are read instead. A failure there escapes to the outer
				// Throwable catch.
				TelephonyManagerEx phoneManager = TelephonyManagerEx
				        .getDefault();
				imei0 = phoneManager.getDeviceId(0);
				imei1 = phoneManager.getDeviceId(1);
			} catch (NoClassDefFoundError e) {
				
				TelephonyManagerEx phoneManager = TelephonyManagerEx
				        .getDefault();
				imei0 = phoneManager.getDeviceId(0);
				imei1 = phoneManager.getDeviceId(1);
			}
			catch (Exception e) {
				
				TelephonyManagerEx phoneManager = TelephonyManagerEx
				        .getDefault();
				imei0 = phoneManager.getDeviceId(0);
				imei1 = phoneManager.getDeviceId(1);
			} finally {
				// Runs even when a fallback throws. Missing slots become ALL_ZERO. If both slots
				// are all zeros, mImis is empty and getDeviceNo is used below; otherwise the value
				// is "imei0-imei1", where an empty slot appears as ALL_ZERO.
				if (StringUtils.stringIsNull(imei0)) {
					imei0 = ALL_ZERO;
				}
				if (StringUtils.stringIsNull(imei1)) {
					imei1 = ALL_ZERO;
				}

				if (isAllZero(imei1) && isAllZero(imei0)) {
					mImis = "";
				} else {
					mImis = imei0 + "-" + imei1;
				}
			}
			// Skipped when an error escapes the finally block, which leaves phoneImseNew empty so
			// the device-number fallback applies.
			phoneImseNew = mImis;
		} catch (Throwable e) {
			// 获取失败时下面改用设备号
		}
		
		if(TextUtils.isEmpty(phoneImseNew))
		{
			phoneImseNew = getDeviceNo(context);
		}
		
		LogUtils.d("UserMgr", "getPhoneImei : " + phoneImseNew);
		//保存生成的注册码，之后直接读取
		SharedPreferencesUtils.setExtend1(context, phoneImseNew);
		return phoneImseNew;
	}
	
	/**
	 * To get the phone private password.
	 * 
	 * @param context 上下文
	 * @return 隐私密码
	 */
	public static String getPhonePrivatePassword(Context context) {

		return getPrivatePasswrod(context);
	}
	
	/**
	 * 获取隐私密码，获取失败时返回“”
	 * 
	 * @param context 上下文
	 * @return 隐私密码
	 */
	public static String getPrivatePasswrod(Context context) {
		
		String password = "";
		boolean checkVersionResult = true;
		try {
			Class.forName("com.zenlalio.android.server.systeminterface.SystemManager");
		}
		catch (LinkageError e)
		{
			checkVersionResult = false;
		} catch (ClassNotFoundException e)
		{
			checkVersionResult = false;
		}
		
		// Both branches construct SystemManager and call getPrivatePassword. Any Throwable,
		// including a missing class or method, leaves the result as the empty string.
		if (checkVersionResult) {
			try {
				SystemManager mSystemManager = new SystemManager(context);

				password = mSystemManager.getPrivatePassword();

			} catch (Throwable e) {
				password = "";
			}
		} else {
			try {
				SystemManager mSystemManager = new SystemManager(context);
				password = mSystemManager.getPrivatePassword();
			} catch (NoSuchMethodError e) {
				password = "";
			} catch (Throwable e) {
				password = "";
			}
		}
		
		return password;
	}
}
