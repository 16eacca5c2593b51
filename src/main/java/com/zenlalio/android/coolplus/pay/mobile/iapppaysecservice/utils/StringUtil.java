/*
 * Static string helpers that share no state: HTML entity escaping, splitting on a literal
 * separator, left padding, masking an 11-character mobile number, timestamps from the current
 * clock, price text from an amount in cents, trimming decimal zeros, and re-decoding text between
 * ISO-8859-1, GB2312 and UTF-8. formatStringLength builds its padding with repeatString.
 * divideString and splitString run the same splitting steps and differ only in returning a list or
 * an array.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public final class StringUtil {

    /**
     * 过滤HTML关键字符
     */
    public static String HTMLCharFilter(String strHTML) {
        if (strHTML != null) {
            int intI = -1;
            int intPos;
            // Ampersands are escaped first, and each search resumes after the last one replaced.
            // So neither the "&#38;" just inserted nor the entities added by the later passes are
            // escaped again. The later loops can rescan from the start because no replacement
            // contains the character it replaces.
            while ((intPos = strHTML.substring(intI + 1).indexOf('&')) != -1) {
                // indexOf searched only the tail after intI, so adding intI + 1 turns its result
                // back into an index in the whole string.
                intI = intPos + intI + 1;
                strHTML = new String(new StringBuffer(strHTML).replace(intI,
                        intI + 1, "&#38;"));
            }
            while ((intI = strHTML.indexOf('\\')) != -1) {
                strHTML = new String(new StringBuffer(strHTML).replace(intI,
                        intI + 1, "&#92;"));
            }
            while ((intI = strHTML.indexOf("'")) != -1) {
                strHTML = new String(new StringBuffer(strHTML).replace(intI,
                        intI + 1, "&#39;"));
            }
            while ((intI = strHTML.indexOf('\"')) != -1) {
                strHTML = new String(new StringBuffer(strHTML).replace(intI,
                        intI + 1, "&#34;"));
            }
            while ((intI = strHTML.indexOf('<')) != -1) {
                strHTML = new String(new StringBuffer(strHTML).replace(intI,
                        intI + 1, "&#60;"));
            }
            while ((intI = strHTML.indexOf('>')) != -1) {
                strHTML = new String(new StringBuffer(strHTML).replace(intI,
                        intI + 1, "&#62;"));
            }

            while ((intI = strHTML.indexOf(' ')) != -1) {
                strHTML = new String(new StringBuffer(strHTML).replace(intI,
                        intI + 1, "&#32;"));
            }
            return strHTML;
        }
        // Null input gives an empty string, never null.
        return "";
    }

    /**
     * 返回一定范围内的随机数
     */
    public static int buildRandom(int digit) {
        // Math.random returns a value in [0, 1). Values below 0.1 are raised by 0.1, so num lies
        // in [0.1, 1) and the result in [base / 10, base). Example: digit 4 gives base 10000 and a
        // result from 1000 to 9999.
        double num = Math.random();
        if (num < 0.1) {
            num = num + 0.1;
        }
        int base = 1;

        for (int i = 0; i < digit; i++) {
            base *= 10;
        }
        int ret = (int) (base * num);
        return ret;
    }

    /**
     * @param reg 分隔字符串
     * @return 用reg分割之后的列表
     */
    public static ArrayList<String> divideString(String str, String reg) {
        ArrayList<String> arr = new ArrayList<String>();
        String substr;
        int regstrlen = reg.length();
        // Occurrences are found left to right without overlap, each search starting regstrlen past
        // the previous hit. Their start indexes are collected, and str.length() is then added as
        // an end marker.
        int occurindex = 0;

        int counter = 0;
        Vector<Integer> vstr = new Vector<Integer>();
        if (str != null && !str.equals("")) {
            if (str.indexOf(reg) >= 0) {
                while (true) {
                    if (counter == 0) {
                        occurindex = str.indexOf(reg, 0);
                    } else {
                        occurindex = str.indexOf(reg, occurindex + regstrlen);
                    }
                    counter++;
                    if (occurindex < 0) {
                        break;
                    }
                    vstr.add(Integer.valueOf(occurindex));
                }

                // 末尾位置
                vstr.add(Integer.valueOf(str.length()));
                int obegin = 0;
                int oend = 0;
                for (int i = 0; i < vstr.size(); i++) {
                    oend = vstr.get(i).intValue();
                    // A zero gap can only occur for the first entry, when str begins with reg, and
                    // it yields a leading empty piece. Examples: ",a" gives "" and "a"; "a,,b"
                    // gives "a", "" and "b"; "a," gives "a" and "", so trailing empty pieces are
                    // kept.
                    if (oend - obegin == 0) {
                        // 连续的分隔符
                        substr = "";
                    } else if (i == 0) {
                        substr = str.substring(obegin, oend);
                    } else {
                        // Every piece after the first starts just past the separator at obegin.
                        substr = str.substring(obegin + regstrlen, oend);
                    }
                    obegin = oend;
                    arr.add(substr);
                }
            } else {
                // With no occurrence the list holds str unchanged. Null or empty str gives a list
                // with one empty string.
                arr.add(str);
                return arr;
            }
        } else {
            arr.add("");
            return arr;
        }
        return arr;
    }

    /**
     * 将网页地址中的&替换为&amp;
     */
    public static String formatHtmlUrl(String strHTML) {
        if (strHTML != null) {
            int intI = -1;
            int intPos;
            // This uses the same resume-after-replacement scan as HTMLCharFilter, so an inserted
            // "&amp;" is not escaped again within one call. An "&amp;" already in the input still
            // becomes "&amp;amp;".
            while ((intPos = strHTML.substring(intI + 1).indexOf('&')) != -1) {
                intI = intPos + intI + 1;
                strHTML = new String(new StringBuffer(strHTML).replace(intI,
                        intI + 1, "&amp;"));
            }
            return strHTML;
        }
        return "";
    }

    /**
     * 格式化手机号码
     */
    public static String formatMobile(String mobile) {
        if (null != mobile && mobile.length() == 11) {
            // Characters 0-2 and 8-10 are kept and the five between them are replaced, so
            // "12345678901" becomes "123*****901". Null or any other length is returned unchanged.
            return mobile.substring(0, 3) + "*****" + mobile.substring(8);
        } else {
            return mobile;
        }
    }

    /**
     * 格式化长度,不足左边补字符数
     *
     * @param ch        补充的字符
     * @param value     需要补充的数据
     * @param dstLength 目标长度
     * @return 补充后的数据
     */
    public static String formatStringLength(char ch, int value, int dstLength) {
        String str = String.valueOf(value);
        int valLength = str.length();
        // Example: ('0', 42, 5) gives "00042". A minus sign counts toward the length and the
        // padding goes in front of it, so ('0', -5, 4) gives "00-5".
        if (valLength < dstLength) {
            int len = dstLength - valLength;
            str = repeatString(String.valueOf(ch), len) + value;
        } else if (valLength == dstLength) {
            return str;
        } else {
            throw new IllegalArgumentException("\"value\"'s length is greater than dstLength!");
        }
        return str;
    }

    /**
     * 返回yyyyMMdd格式的日期
     *
     * @return 字符串
     */
    public static String getDateString() {
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyyMMdd");
        return dataformat.format(new Date());
    }

    /**
     * 返回yyyy-MM-dd HH:mm:ss格式的日期
     */
    public static String getDateTimeString() {
        SimpleDateFormat dataformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return dataformat.format(new Date());
    }

    /**
     * 返回yyyyMMddhh格式的日期
     *
     * @return 返回字符串
     */
    public static String getHourString() {
        // hh is the 12-hour field (01 to 12), so 01:00 and 13:00 on the same day give the same
        // string.
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyyMMddhh");
        return dataformat.format(new Date());
    }

    /**
     * 输出橘色的字
     */
    public static String getOrangeFontString(String str) {
        return "<Font color=\"#ff6600\">" + str + "</Font>";
    }

    /**
     * 格式化输出的结算流水单价。（使用 2.00 ，而不是默认格式化处理 2.00000000000000，即如果小数后的两位为00，则不保留小数点，
     * 否则，如果最后一位不为0，保留两位，若最后一位为0，保留一位.再否则就2.xx）
     *
     * @param fee uint为分为单位
     */
    public static String getPriceIgnoreZero(int fee, String currency) {
        String price;
        // fee / 100.0 is formatted with exactly two decimals, and trailing zeros are then trimmed.
        // Examples: 200 gives "2.00" and then "2"; 250 gives "2.50" and then "2.5"; 205 stays
        // "2.05".
        price = String.format("%2.2f", Double.valueOf(fee / 100.0));

        if (price.endsWith("00")) {
            price = price.substring(0, price.length() - 3);// 去除小数点及后面的00
        } else if (price.endsWith("0")) {
            price = price.substring(0, price.length() - 1);// 去除末尾的0
        }

        // The currency is appended after one space, and only when it is non-empty.
        if (!TextUtils.isEmpty(currency)) {
            price = price + " " + currency;
        }

        return price;
    }

    /**
     * 去掉无用的零(一般用于处理小数字符串,始终让一个小数从右往左所以没有经过格式化的字符串变成最简化的表示)
     */
    public static String getStringIgnoreZero(String str) {
        String ret = str;

        // Only strings that contain a dot are trimmed. "100" keeps its zeros, while "10.500"
        // becomes "10.5" and "3.000" becomes "3".
        if (!TextUtils.isEmpty(str) && str.indexOf(".") != -1) {
            while (ret.endsWith("0")) {
                ret = ret.substring(0, ret.length() - 1);
            }

            if (ret.endsWith(".")) {
                ret = ret.substring(0, ret.length() - 1);
            }
        }
        return ret;
    }

    /**
     * 获取和当前时间相比结束时间已使用的时间(目前单位为秒)
     *
     * @param endTime 结束时间
     * @return 时间差(单位秒)，解析失败返回-1
     */
    public static long getUseSeconds(String endTime) {
        long ret = -1;
        DateFormat dataformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            Date cur = new Date();
            Date end = dataformat.parse(endTime);

            // The result is positive when endTime is in the past. The division truncates toward
            // zero, so 1999 ms counts as 1 second. A null or unparsable endTime is caught below
            // and gives -1.
            long diff = (cur.getTime() - end.getTime()) / 1000;//单位秒
            ret = diff;
        } catch (Exception ex) {
            LogUtil.e("StringUtil", "getUseSeconds() Exception", ex.toString());
        }

        return ret;
    }

    /**
     * 返回yyyy-MM-dd HH:mm:ss SSS (with Millisecond)
     */
    public static String getWholeDateTimeString(Date date) {
        SimpleDateFormat dataformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss SSS");
        return dataformat.format(date);
    }

    /**
     * 字符串为null或去掉首尾空白后为空
     */
    public static boolean isEmpty(String s) {
        // trim removes leading and trailing characters up to U+0020, so a whitespace-only string
        // counts as empty.
        return s == null || s.trim().length() <= 0;
    }

    public static void main(String[] args) {
        System.out.println(StringUtil.buildRandom(4));
    }

    /**
     * 空字符与NULL字符的转换
     */
    public static String null2EmptyString(String s) {
        String tempstr = "";
        if (TextUtils.isEmpty(s)) {
            tempstr = "";
        } else {
            tempstr = s;
        }
        // The result is trimmed, so null, "" and "  " all give "".
        return tempstr.trim();
    }

    /**
     * 空字符与NULL字符的转换
     */
    public static String null2NullString(String s) {
        String tempstr = "";
        if (s == null) {
            // Null becomes the four-letter text "null"; any other input is only trimmed.
            tempstr = "null";
        } else {
            tempstr = s;
        }
        return tempstr.trim();
    }

    /**
     * 重复串多少次
     */
    public static String repeatString(String str, int repeat) {
        StringBuilder sb = new StringBuilder();
        // A repeat count of zero or less gives "".
        for (int i = 0; i <= repeat - 1; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * 将字符串中的字符进行置换
     *
     * @param strSource 源字符串
     * @param strFrom   被置换的字符串
     * @param strTo     用于置换的字符串
     * @return 替换以后的字符串
     */
    public static String replaceString(String strSource, String strFrom,
                                       String strTo) {
        if (strSource == null || strTo == null || strFrom == null) {
            return null;
        }

        String strDest = strSource;
        int intFromLen = strFrom.length();
        int intToLen = strTo.length();
        StringBuffer strTmp = new StringBuffer();

        strTmp.append(strSource);
        // Starting at -intToLen makes the first search begin at 0. Each later search begins right
        // after the text just inserted, so the replacement is never rescanned. Example: replacing
        // "a" with "aa" in "aa" gives "aaaa".
        int intTmpPos = 0 - intToLen;
        if (!strSource.equals("")) {
            // 从替换后的字符串之后继续查找
            while ((intTmpPos = (strTmp.toString()).indexOf(strFrom,
                    intTmpPos + intToLen)) >= 0) {
                strTmp.replace(intTmpPos, intTmpPos + intFromLen, strTo);
            }
            strDest = new String(strTmp);
        }
        return strDest;
    }

    /**
     * @param reg 分隔字符串
     * @return 用reg分割之后的数组
     */
    public static String[] splitString(String str, String reg) {
        // Same splitting steps and results as divideString, returned as an array.
        ArrayList<String> arr = new ArrayList<String>();
        String substr;
        String[] aret;
        int regstrlen = reg.length();
        int occurindex = 0;

        int counter = 0;
        Vector<Integer> vstr = new Vector<Integer>();
        if (str != null && !str.equals("")) {
            if (str.indexOf(reg) >= 0) {
                while (true) {
                    if (counter == 0) {
                        occurindex = str.indexOf(reg, 0);
                    } else {
                        occurindex = str.indexOf(reg, occurindex + regstrlen);
                    }
                    counter++;
                    if (occurindex < 0) {
                        break;
                    }
                    vstr.add(Integer.valueOf(occurindex));
                }

                // 末尾位置
                vstr.add(Integer.valueOf(str.length()));
                int obegin = 0;
                int oend = 0;
                for (int i = 0; i < vstr.size(); i++) {
                    oend = vstr.get(i).intValue();
                    if (oend - obegin == 0) {
                        // 连续的分隔符
                        substr = "";
                    } else if (i == 0) {
                        substr = str.substring(obegin, oend);
                    } else {
                        substr = str.substring(obegin + regstrlen, oend);
                    }
                    obegin = oend;
                    arr.add(substr);
                }
            } else {
                arr.add(str);
            }
            aret = arr.toArray(new String[0]);
        } else {
            arr.add("");
            aret = arr.toArray(new String[0]);
        }
        return aret;
    }

    /**
     * 字符串以GB2312编码输出
     */
    public static String toGB2312(String str) {
        String strRet = str;
        if (null != str && str.trim().length() != 0) {
            try {
                // Each char becomes one ISO-8859-1 byte, and those bytes are decoded as GB2312.
                // This restores text whose GB2312 bytes were earlier decoded as ISO-8859-1.
                // Characters above U+00FF become '?' bytes.
                strRet = new String(str.getBytes("iso8859-1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e("ToolUtils", "toGB2312() UnsupportedEncodingException", e.toString());
            }
        } else {
            // Null or whitespace-only input gives "". On an encoding error the input is returned
            // unchanged.
            strRet = "";
        }
        return strRet;
    }

    // 将GB2312编码的字符串转换为iso8859-1编码输出
    public static String toISO8859(String str) {
        String strRet;
        if (null != str && str.trim().length() != 0) {
            try {
                // This is the reverse step: each GB2312 byte becomes one ISO-8859-1 char, so the
                // result is often longer than the input.
                strRet = new String(str.getBytes("GB2312"), "iso8859-1");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e("StringUtil", "UnsupportedEncodingException Error", e.toString());
                strRet = str;
            }
        } else {
            strRet = "";
        }
        return strRet;
    }

    /**
     * 转换为utf8的输出模式
     */
    public static String toUTF8(String str) {
        String strRet;
        if (null != str && str.trim().length() != 0) {
            try {
                // Same byte reinterpretation as toGB2312, but decoding as UTF-8.
                strRet = new String(str.getBytes("iso8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e("StringUtil", "toUTF8() UnsupportedEncodingException Error", e.toString());
                strRet = str;
            }
        } else {
            strRet = "";
        }
        return strRet;
    }
}
