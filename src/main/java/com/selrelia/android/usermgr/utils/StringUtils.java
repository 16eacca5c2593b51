/*
 * Null-tolerant string helpers: emptiness and equality checks, removal of control characters, and
 * number parsing that returns 0 instead of throwing. The extractors keep only certain characters
 * and then hand the result to these parsers, logging results through LogUtils.
 */
package com.selrelia.android.usermgr.utils;

public class StringUtils {

	private static final String LOG_FILE_NAME = "StringUtils";

	/**
	 * null and "" come back unchanged; any other value is trimmed at both ends.
	 */
	public static String trim(String str) {
		String out = str;
		if (!stringIsNull(out)) {
			out = out.trim();
			LogUtils.v(LOG_FILE_NAME, "trim out:" + out);
		}

		return out;
	}

	/**
	 * 处理字段值中的换行、回车、制表符(避免因各种标识符导致取值串列)
	 * 
	 * @param str
	 * @return
	 */
	public static String deleteSpecialChar(String str) {
		String out = str;
		if (!stringIsNull(out)) {
			// Removes these characters anywhere in the string, not only at the ends: "a\tb\r\n"
			// becomes "ab".
			out = out.replace("\n", "").replace("\t", "")
					.replace("\r", "");
			LogUtils.v(LOG_FILE_NAME, "deleteSpecialChar out:" + out);
		}

		return out;
	}

	public static boolean stringIsNull(String str) {
		if ((str == null) || str.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean stringTrimSpaceIsNull(String str) {
		// Unlike stringIsNull, whitespace-only input such as "  " also counts as null.
		if ((str == null) || (str.trim().equals(""))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Two nulls compare as unequal: stringIsEqual(null, null) returns false.
	 */
	public static boolean stringIsEqual(String str1, String str2) {
		boolean out = false;
		if (str1 == null && str2 != null) {
			out = false;
		} else if (str2 == null && str1 != null) {
			out = false;
		} else if (str2 == null && str1 == null) {
			out = false;
		} else {
			if (str1.equals(str2)) {
				out = true;
			} else {
				out = false;
			}

		}

		return out;
	}
	
	public static String messageSim = null;

	/**
	 * Null, empty, non-numeric and out-of-range input all give 0, so "0", "abc" and "3000000000"
	 * cannot be told apart.
	 */
	public static int convertStringToInt(String str) {
		if (StringUtils.stringIsNull(str)) {
			return 0;
		}
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			// Index 2 of the stack trace is normally the caller of this method, so the log shows
			// where the bad value came from.
			LogUtils.e(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "NumberFormatException, str:" + str);
			return 0;
		}
	}

	public static float convertStringToFloat(String str) {
		float out = 0;
		// The do/while(false) lets break jump to the single return.
		do {
			if (stringIsNull(str)) {
				out = 0;
				break;
			}
			try {
				out = Float.parseFloat(str);
			} catch (NumberFormatException e) {
				LogUtils.e(LOG_FILE_NAME, Thread.currentThread().getStackTrace()[2].getLineNumber(), "convertStringToFloat NumberFormatException, str:" + str);
				out = 0;
			}
			LogUtils.v(LOG_FILE_NAME, "convertStringToFloat out:" + out);
		} while (false);
		
		return out;
	}
	
	/**
	 * 在字符串中获取数字
	 * 
	 * @param str
	 * @return
	 */
	public static int getNumberFromString(String str) {
		int out = 0;
		do {
			if (stringIsNull(str)) {
				break;
			}
			String temp = "";
			// Joins every digit wherever it appears: "a1b2c3" gives 123, "-5" gives 5 because the
			// minus is dropped, and more digits than an int holds give 0.
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				if (ch >= '0' && ch <= '9') {
					temp += ch;
				}
			}

			out = convertStringToInt(temp);
			LogUtils.v(LOG_FILE_NAME, "getNumberFromString result:" + out);
		} while (false);

		return out;
	}

	/**
	 * 在字符串中获取数字和小数点
	 * 
	 * @param str
	 * @return
	 */
	public static int getKBValueFromString(String str) {
		int out = 0;
		do {
			if (stringIsNull(str)) {
				break;
			}
			String temp = "";
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				// Keeps digits and dots: "12.5 KB" becomes "12.5", then 12.5f, which truncates to
				// 12. "1.2.3" fails to parse and gives 0.
				if ((ch >= '0' && ch <= '9') || (ch == '.')) {
					temp += ch;
				}
			}

			float value = StringUtils.convertStringToFloat(temp);
			LogUtils.v(LOG_FILE_NAME, "getKBValueFromString result:" + value);

			out = (int) value;
		} while (false);

		return out;
	}	
}
