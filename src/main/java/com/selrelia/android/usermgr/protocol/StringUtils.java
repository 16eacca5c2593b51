/*
 * Static string helpers used by the protocol handlers. They cover null-or-empty checks, removal of
 * line-break characters, XML escaping, and lenient number parsing that turns a missing or
 * malformed value into 0 instead of throwing. Several methods print their results to standard
 * output.
 */
package com.selrelia.android.usermgr.protocol;

/**
 * 字符串工具
 */
public class StringUtils {
	
	private static final String LOG_FILE_NAME = "StringUtils";

	public static float convertStringToFloat(String str)
    {
		// Null, empty or unparsable input all give 0, the same value as a genuine "0".
		float out = 0;
		if(stringIsNull(str)) {
			return out;
		}
		try {
			out = Float.parseFloat(str);
		}catch (NumberFormatException e) {
			System.out.println(LOG_FILE_NAME + Thread.currentThread().getStackTrace()[2].getLineNumber() + "convertStringToFloat NumberFormatException, str:"+str);
			out = 0;
		}
		System.out.println(LOG_FILE_NAME + "convertStringToFloat out:"+out);
        return out;
    }	
	
	/**
	 * 通过字符串获取int类型的值
	 * 
	 * @param str
	 * @return
	 */
	public static int convertStringToInt(String str) {
		// Values outside the int range, such as "3000000000", also throw NumberFormatException and
		// yield 0.
		int out = 0;
        if(stringIsNull(str)) {
			return out;
		}
		try {
			out = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			System.out.println(LOG_FILE_NAME + Thread.currentThread().getStackTrace()[2].getLineNumber() + "NumberFormatException, str:"+str);
			out = 0;
		}		
		return out;
	}
	
	/**
	 * 删除string中的换行符
	 * @param str
	 * @return
	 */
	public static String deleteEnterChar(String str) {
		if(stringIsNull(str)) {
			return "";
		}
		// Only "\n" is removed, so "a\r\nb" becomes "a\rb". Null or empty input gives "" rather
		// than null.
		String strTemp = str;
        strTemp = strTemp.replace("\n","");
        return strTemp;
	}
	
	/**
	 * 删除string中的换行符，制表符，回车符和首尾空格
	 * @param str
	 * @return
	 */
	public static String deleteSpecialChar(String str) {
		if(stringIsNull(str)) {
			return "";
		}
		String strTemp = str;
        // Example: " a\tb\r\n " loses its tab, carriage return and newline to become " ab ", and
        // the trim then gives "ab".
        strTemp = strTemp.replace("\n","");
        strTemp = strTemp.replace("\t","");
        strTemp = strTemp.replace("\r","");
        strTemp = strTemp.trim();
        return strTemp;
	}

	/**
	 * getKBValueFromString: (从字符串中取出数字和小数点，转换为int类型的值)
	 *
	 * @param str
	 * @return
	 */
	public static int getKBValueFromString(String str)
	{
		int number = 0;
		float result = 0;
		if(!stringIsNull(str)) {
			String resultStr = "";
			for(int i =0; i<str.length(); i++) {
				char smallStr = str.charAt(i);
				// Keeps only digits and dots. "12.5 KB" becomes "12.5", which parses to 12.5 and
				// is truncated to 12. Text with no digits becomes "" and gives 0, and "1.2.3"
				// fails to parse and also gives 0.
				if((smallStr>='0'&&smallStr<='9')||smallStr=='.') {
					resultStr += smallStr;
				}
			}
			result = convertStringToFloat(resultStr);
			System.out.println(LOG_FILE_NAME + "getKBValueFromString result:"+result);
			number = (int) result;
		}
		return number;

	}
	
	/**
	 * getNumberFromString: (从字符串中获取中其中的数字)
	 *
	 * @param str
	 * @return
	 */
	public static int getNumberFromString(String str)
	{
		int number = 0;
		if(!stringIsNull(str)) {
			String resultStr = "";
			for(int i =0; i<str.length(); i++) {
				char smallStr = str.charAt(i);
				// Digits are joined whatever separates them, so "v1.2.3" yields 123. A digit run
				// too long for int, such as eleven nines, fails in convertStringToInt and yields
				// 0.
				if((smallStr>='0'&&smallStr<='9')) {
					resultStr += smallStr;
				}
			}
			number = convertStringToInt(resultStr);
			System.out.println(LOG_FILE_NAME + "getNumberFromString result:"+number);
		}
		return number;
	}	
	
	/**
	 * replaceSpecialChar:替换数据包中的特殊字符
	 */
	public static String replaceSpecialChar(String src ){
		// Null and empty input both return null.
		if(stringIsNull(src)) return null;
		// "&" must be replaced first. Otherwise the "&" of each entity added later would be
		// escaped again, turning "<" into "&amp;lt;".
		return src.replace("&","&amp;")
				.replace("<","&lt;")
				.replace(">","&gt;")
				.replace("'","&apos;")
				.replace("\"","&quot;");
	}
	
	/**
	 * 字符串比较，是否相等
	 * 
	 * @param str1
	 * @param str2
	 * @return
	 * 		-true:相等
	 * 		-false:不相等，或有一个为空，或者两个为空
	 */
	public static boolean stringIsEqual(String str1, String str2) {
		// Two nulls count as unequal here, so stringIsEqual(null, null) is false.
		if (str1 == null&&str2!=null) return false;
		if (str2 == null&&str1!=null) return false;
		if (str2 == null&&str1==null) return false;
		return str1.equals(str2);
	}
	
	/**
	 * 检查字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean stringIsNull(String str) {
		// A string made only of spaces is not empty here; stringTrimSpaceIsNull treats it as
		// empty.
		if ( str == null || str.equals("")) return true;
		return false;
	}

    /**
     * 检查字符串(包括由空格字符串组成的)是否为空
     *
     * @param str
     * @return
     */
    public static boolean stringTrimSpaceIsNull(String str) {
        if ( str == null || str.trim().equals("")) return true;
        return false;
    }	
	
	/**
	 * trim:去除字符串首尾的空格
	 */
	public static String trim(String str) {
		// Null and "" are returned unchanged, without printing.
		if (stringIsNull(str)) {
			return str;
		}
		
		String result = str.trim();
		System.out.println(LOG_FILE_NAME + "trim out:"+result);
		return result;
	}
}
