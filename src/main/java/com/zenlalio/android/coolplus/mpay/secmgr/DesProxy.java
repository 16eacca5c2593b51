/*
 * Java front for a native cipher library that is loaded the first time the class is used. Four
 * public wrappers pass their arguments unchanged to native encrypt and decrypt routines, taking
 * either an int flag or two key strings. Two pure-Java helpers return the MD5 of a file or of a
 * string as lowercase hex. If the library cannot be loaded, class initialization fails, and every
 * method here becomes unusable, including the pure-Java ones.
 */
package com.zenlalio.android.coolplus.mpay.secmgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DesProxy {
    static {
        // Runs once, before the first call to any method of this class.
        System.loadLibrary("litedes");
    };

    /**
     * The flag is passed through untouched; the native routine alone decides how it is used.
     */
    public static String decLocParam(String param, int flag) {
        return DecLocParam(param, flag);
    }

    private static native String DecLocParam(String param, int flag);// 本地解密方法

    public static String decSignPay(String param, String key1, String key2) {
        return DecSignPay(param, key1, key2);
    }

    private static native String DecSignPay(String param, String key1, String key2);

    public static String encLocParam(String param, int flag) {
        return EncLocParam(param, flag);
    }

    private static native String EncLocParam(String param, int flag);// 本地加密方法

    public static String encSignPay(String param, String key1, String key2) {
        return EncSignPay(param, key1, key2);
    }

    private static native String EncSignPay(String param, String key1, String key2);

    /**
     * The whole file is memory-mapped and hashed in one update. An IOException, such as a missing
     * file, or a missing MD5 algorithm returns the initial empty string rather than throwing.
     */
    public static String getFileMD5String(File file) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        MappedByteBuffer byteBuffer = null;
        String md5 = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);

            byte temp[] = messageDigest.digest();
            StringBuffer sb = new StringBuffer(2 * temp.length);
            for (byte b : temp) {
                // Masking before the shift keeps negative bytes from sign-extending. For example,
                // byte -93 (0xA3) gives 0xA0 >> 4 = 10, which is 'a', and -93 & 0xf = 3, which is
                // '3'.
                char ch0 = hexDigits[(b & 0xf0) >> 4];
                char ch1 = hexDigits[b & 0xf];
                sb.append(ch0);
                sb.append(ch1);
            }
            md5 = new String(sb);
        } catch (IOException e) {
            return md5;
        } catch (NoSuchAlgorithmException e) {
            return md5;
        }
        return md5;
    }

    /**
     * The string is hashed as UTF-8, and the 16 digest bytes become 32 hex characters. Encoding or
     * digest failures return null; a null input throws NullPointerException from getBytes.
     */
    public static final String md5Digest(String input) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        String s = null;
        MessageDigest md;
        byte[] bytes = null;
        try {
            bytes = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(bytes);// 更新摘要
            byte tmp[] = md.digest();// digest函数完成哈希计算，返回值为表示哈希值的二进制数组
            char str[] = new char[2 * tmp.length];
            for (int i = 0, k = 0; i < tmp.length; i++) {
                byte byte0 = tmp[i];
                // The shift binds tighter than the mask, so the byte is promoted with its sign,
                // shifted, and the & 0xf keeps only the high nibble.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {}
        return s;
    }
}
