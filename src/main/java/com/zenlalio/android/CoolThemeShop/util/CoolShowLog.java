package com.zenlalio.android.CoolThemeShop.util;

import android.util.Log;

/**
 * 拓展Log功能，使Log的可以更加规范输出
 */
public class CoolShowLog
{
	/**
	 * @param TAG 模块名称
	 * @param msg 具体输出信息
	 */
    public static void info(String TAG,String msg)
    {
    	Log.i("CoolShow." + TAG,msg);
    }
	/**
	 * @param TAG 模块名称
	 * @param msg 具体输出信息
	 */
    public static void debug(String TAG,String msg)
    {
    	Log.d("CoolShow." + TAG,msg);
    }
    /**
	 * @param TAG 模块名称
	 * @param msg 具体输出信息
	 */
    public static void verbose(String TAG,String msg)
    {
    	Log.v("CoolShow." + TAG,msg);
    }
    /**
	 * @param TAG 模块名称
	 * @param msg 具体输出信息
	 */
    public static void error(String TAG,String msg)
    {
    	Log.e("CoolShow." + TAG,msg);
    }
    /**
	 * @param TAG 模块名称
	 * @param msg 具体输出信息
	 */
    public static void warn(String TAG,String msg)
    {
    	Log.w("CoolShow." + TAG,msg);
    }
}
