package com.selrelia.android.usermgr.utils;

import android.content.Context;
import android.util.Log;

/**
*
* @Description: Log打印工具类
*
*/
public class LogUtils {

	/**
	 * Master switch: when false, every method here does nothing. Nothing shown changes it.
	 */
	private static boolean sIsPrintLog = true;


	private static final String STRING_LEFT_BRACKET = "<";
	private static final String STRING_RIGHT_BRACKET = ">";
	private static final String STRING_SPACE_SIGN = " - ";


	/**
	 * Every line is logged under this one tag. The caller's tag becomes a prefix of the message.
	 */
	private static final String APP_NAME = "UserMgr";


	/**
	 * Does nothing; the context is ignored.
	 */
	public static void init(Context context) {
	}

	/**
	 *
	 * @Description: delegate to Log.d(String, String)
	 */
	public static void d(String strTag, String strMessage) {
		if (sIsPrintLog) {
			// Example: d("Net", "ok") logs "Net - ok" under tag UserMgr.
			Log.d(APP_NAME, strTag + STRING_SPACE_SIGN + strMessage);
		}
	}

	/**
	 *
	 * @Description: delegate to Log.d(String, String)
	 */
	public static void d(String strTag, int line, String strMessage) {
		if (sIsPrintLog) {
			// Example: d("Net", 42, "ok") logs "Net<42>ok", with no separator after the bracket.
			Log.d(APP_NAME, strTag + STRING_LEFT_BRACKET + line + STRING_RIGHT_BRACKET + strMessage);
		}
	}

	/**
	 *
	 * @Description: delegate to Log.e(String, String)
	 */
	public static void e(String strTag, String strMessage) {
		if (sIsPrintLog) {
			Log.e(APP_NAME, strTag + STRING_SPACE_SIGN + strMessage);
		}
	}

	/**
	 *
	 * @Description: delegate to Log.e(String, String)
	 */
	public static void e(String strTag, int line, String strMessage) {
		if (sIsPrintLog) {
			Log.e(APP_NAME, strTag + STRING_LEFT_BRACKET + line + STRING_RIGHT_BRACKET + strMessage);
		}
	}

	/**
	 *
	 * @Description: delegate to Log.i(String, String)
	 */
	public static void i(String strTag, String strMessage) {
		if (sIsPrintLog) {
			Log.i(APP_NAME, strTag + STRING_SPACE_SIGN + strMessage);
		}
	}

	/**
	 *
	 * @Description: delegate to Log.i(String, String)
	 */
	public static void i(String strTag, int line, String strMessage) {
		if (sIsPrintLog) {
			Log.i(APP_NAME, strTag + STRING_LEFT_BRACKET + line + STRING_RIGHT_BRACKET + strMessage);
		}
	}

	/**
	 *
	 * @Description: delegate to Log.v(String, String)
	 */
	public static void v(String strTag, String strMessage) {
		if (sIsPrintLog) {
			Log.v(APP_NAME, strTag + STRING_SPACE_SIGN + strMessage);
		}
	}

	/**
	 *
	 * @Description: delegate to Log.v(String, String)
	 */
	public static void v(String strTag, int line, String strMessage) {
		if (sIsPrintLog) {
			Log.v(APP_NAME, strTag + STRING_LEFT_BRACKET + line + STRING_RIGHT_BRACKET + strMessage);
		}
	}

	/**
	 *
	 * @Description: delegate to Log.w(String, String)
	 */
	public static void w(String strTag, String strMessage) {
		if (sIsPrintLog) {
			Log.w(APP_NAME, strTag + STRING_SPACE_SIGN + strMessage);
		}
	}

	/**
	 *
	 * @Description: delegate to Log.w(String, String)
	 */
	public static void w(String strTag, int line, String strMessage) {
		if (sIsPrintLog) {
			Log.w(APP_NAME, strTag + STRING_LEFT_BRACKET+ line +STRING_RIGHT_BRACKET + strMessage );
		}
	}
}
