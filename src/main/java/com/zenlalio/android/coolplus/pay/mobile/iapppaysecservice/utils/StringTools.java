package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

public class StringTools {
    /**
     * 该字符串是否为空。<br>
     * 如果为null,或长度为0,则返回true,否则返回false.
     */
    public static boolean isEmpty(String strSource) {
        // Whitespace counts as content here, unlike isBlank.
        if (null == strSource || "".equals(strSource)) {
            return true;
        }
        return false;
    }

    /**
     * Return <tt>true</tt> if the specified string is null, its length is 0 or it contains only whitespace.
     *
     * @param str String object
     * @return If the string is blank, it returns true, otherwise returns false
     */
    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        }
        final int length = str.length();
        if (length == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * String format conversion
     * String to byte array
     *
     * @return ==null When the input string length is odd, return null or the string is null
     * ==[]    When the input string is empty, return []
     * ==byte[]    byte array of corresponding strings
     */
    public static byte[] toByteArray(String str) {
        // Uses two hex digits per byte, e.g. "0aff" gives {0x0A, (byte) 0xFF}. Odd length or null
        // gives null, "" gives an empty array, and a non-hex pair throws NumberFormatException.
        byte[] ret = null;

        if (null == str || str.length() % 2 != 0) {
            return ret;
        }

        ret = new byte[str.length() / 2];

        int i = 0;
        int j = 0;
        while (i < str.length()) {
            String sTemp = str.substring(i, i + 2);
            byte d = (byte) Integer.parseInt(sTemp, 16);
            ret[j++] = d;
            i += 2;
        }

        return ret;
    }

    /**
     * String format conversion  
     * byte array to String
     *
     * @return ==null    When the input byte array is null, return null
     * ==""         When the input byte array length is 0, return ""
     * ==String     String corresponding to the byte array
     */
    public static String toHexString(byte[] byteArray) {
        String ret = null;

        if (null == byteArray) {
            return ret;
        }

        final String frontHex = "ffffff";
        StringBuilder sBuilder = new StringBuilder();
        String sTemp = null;
        for (byte item : byteArray) {
            // OR-ing with 0xffffff00 forces eight hex digits, so cutting the first six always
            // leaves two and keeps the leading zero: 0x05 becomes "ffffff05", then "05".
            sTemp = Integer.toHexString((0xff & item) | 0xffffff00);
            sBuilder.append(sTemp.substring(frontHex.length()));
        }
        ret = sBuilder.toString();
        return ret;
    }

    private static String PASSWD_BASE = "*abcdefghijklmnopqrstuvwxyz0123456789@";
}
