/*
 * Builds and checks the signed parameter strings for a payment. getUrlParamString adds the acid,
 * rejects order numbers that are too long, writes the map as key=value& pairs, stores the map in
 * the static VALUE_MAP and appends an MD5 signature. isLegalSign later reads the response key and
 * modulus from that same VALUE_MAP, so it must run after getUrlParamString. getAcid takes the acid
 * from the extra field of the last entry in the installed APK, via read.
 */
package com.zenlalio.android.coolplus.pay.api.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PayUtil {
    /** 签名信息 */
    static final String TAG_SIGNVALUE = "signvalue";

    /** 应用公钥 */
    static final String TAG_APP_KEY = "appkey";

    /** 应用响应模公钥 */
    static final String TAG_APP_RESP_PKEY = "appresppkey";

    /** 应用指数公钥 */
    static final String TAG_APP_MOD_KEY = "appmodkey";

    /** 第三方订单号 */
    static final String TAG_EXORDERNO = "exorderno";

    /** 检测是否获取Acid */
    static final String TAG_ACID = "acid";

    /** 默认Acid */
    static final String TAG_ACID_DEF = "general";

    /** 商户消息url */
    static final String TAG_NOTIFY_URL = "notifyurl";

    /** 标志 */
    static final String TAG_APP = "pay_sdk";

    /** 商品订单最大长度 */
    final static int EXORDER_MAX_LENGTH = 50;

    static final String EXORDERNO_ERRMSG = "exOrderNo can not longer than "
            + EXORDER_MAX_LENGTH + "!";

    /** 参数间分隔字符串 */
    static final String SEPORATOR = "&";

    /** 等於符号 */
    static final String EQUALS = "=";

    /** 参数Map */
    static Map<String, Object> VALUE_MAP;

    /**
     * Hashes appkey, then every value except the three key entries and notifyurl in map iteration
     * order, then appkey again. For example, key K with values 1 and 2 hashes "K12K". Key names
     * are not included, a null value adds the text "null", and appkey comes from VALUE_MAP, which
     * the caller sets to params first.
     */
    private static String buildSignValue(Context context, Map<String, Object> params) {
        String key = VALUE_MAP.get(TAG_APP_KEY).toString();
        Log.i(TAG_APP, "appKey: " + LogUtil.getMsgString(key, 7));
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        for (String str : params.keySet()) {
            if (!str.equals(TAG_APP_RESP_PKEY) && !str.equals(TAG_APP_MOD_KEY)
                    && !str.equals(TAG_APP_KEY) && !str.equals(TAG_NOTIFY_URL)) {
                sb.append(params.get(str) + "");
            }
        }
        sb.append(key);
        String rs = sb.toString();
        LogUtil.e("PayUtil", "buildSignValue()", "unsignValue length: " + rs.length());
        return DesProxy.md5Digest(rs);
    }

    /**
     * 获取命令参数
     */
    static String getUrlParamString(Context context, Map<String, Object> params) {
        // An acid entry is always written, falling back to "general" when none can be read. It is
        // added to the caller's map, so the signature below covers it.
        String acid = PayUtil.getAcid(context);
        // 在send的时候检测是否获取Acid
        if (TextUtils.isEmpty(acid)) {
            // 未获取
            params.put(TAG_ACID, TAG_ACID_DEF);
        } else {
            // 获取
            params.put(TAG_ACID, acid);
        }

        StringBuilder sb = new StringBuilder();
        for (String str : params.keySet()) {
            // exOrderNo
            if (TAG_EXORDERNO.equals(str)) {
                String exOrderNo = params.get(str) + "";
                // An order number longer than 50 characters makes the whole build return null;
                // exactly 50 is accepted.
                if (!TextUtils.isEmpty(exOrderNo) && exOrderNo.length() > EXORDER_MAX_LENGTH) {
                    Log.e(TAG_APP, EXORDERNO_ERRMSG);
                    return null;
                }
            }

            // The three key entries are left out of the query string. notifyurl is kept here even
            // though the signature leaves it out.
            if (!str.equals(TAG_APP_RESP_PKEY) && !str.equals(TAG_APP_MOD_KEY)
                    && !str.equals(TAG_APP_KEY)) {
                sb.append(str).append(EQUALS).append(params.get(str) + "")
                        .append(SEPORATOR);
            }
        }

        // This must come before buildSignValue, which reads appkey from VALUE_MAP; isLegalSign
        // reads the response keys from it later.
        VALUE_MAP = params;

        // 签名
        String signValue = buildSignValue(context, params);
        // The trailing & from the loop is followed directly by signvalue=, so the string always
        // ends with the signature pair.
        sb.append(TAG_SIGNVALUE).append(EQUALS).append(signValue);
        return sb.toString();
    }

    /**
     * A signature is accepted only when its RSA-decoded text starts with the order number; for
     * example, order A100 matches a decoded value "A100|...". An empty signature or order number
     * returns false without decoding.
     */
    public static boolean isLegalSign(String returnSign,
            String exOrderNo, Context context) {
        // 签名和订单号为空
        if (TextUtils.isEmpty(returnSign) || TextUtils.isEmpty(exOrderNo)) {
            return false;
        }

        // App公钥
        String appPkey = VALUE_MAP.get(PayUtil.TAG_APP_RESP_PKEY).toString();
        // App模值
        String appMod = VALUE_MAP.get(PayUtil.TAG_APP_MOD_KEY).toString();

        LogUtil.e("PayUtil", "isLegalSign()", "appRespPKey = "
                + LogUtil.getMsgString(appPkey, 7));
        LogUtil.e("PayUtil", "isLegalSign()", "appModKey = "
                + LogUtil.getMsgString(appMod, 7));
        // 利用公钥解密
        String value = DesProxy.doRsaDeSign(returnSign, getRealKey(appPkey),
                getRealKey(appMod));

        LogUtil.e("PayUtil", "isLegalSign()", " signValue: " + returnSign);
        LogUtil.e("PayUtil", "isLegalSign()", "exOrderNo = " + exOrderNo);
        LogUtil.e("PayUtil", "isLegalSign()", "value = " + value);

        // 比较
        if (TextUtils.isEmpty(exOrderNo) || !value.startsWith(exOrderNo)) {
            return false;
        }

        return true;
    }

    /**
     * Returns an empty string when the package lookup fails or reading the APK throws. When the
     * APK carries no marker, read returns null and that null is passed straight through.
     */
    public static String getAcid(Context context) {
        String acid = "";
        PackageManager manager = context.getPackageManager();
        String pkg = context.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = manager.getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return acid;
        }

        if (!TextUtils.isEmpty(pkg)) {
            try {
                File apkFile = new File(packageInfo.applicationInfo.sourceDir);
                acid = read(apkFile);
                LogUtil.e("PayUtil", "getAcid()", "read acid = " + acid);
                return acid;
            } catch (Exception e) {
                LogUtil.e("PayUtil", "getAcid()", "read file error：" + e.toString());
            }
        }
        return "";
    }

    /**
     * Drops the first two characters of the stored key before use; empty or null input gives null.
     */
    private static String getRealKey(String srcKey) {
        String dstKey = null;
        if (!TextUtils.isEmpty(srcKey)) {
            dstKey = srcKey.substring(2);
        }
        return dstKey;
    }

    /**
     * Two-byte marker that must open the extra field for the bytes after it to count as the acid.
     */
    public static final byte[] FIXED_WATERMARK_HEADER = new byte[] { 0x0f, 0x0e };

    /**
     * Counts entries to reach the last one by position and keeps only that entry's extra field.
     */
    public static String read(File jarFile) throws Exception {
        byte[] comment = null;
        JarFile jar = null;

        try {
            if (jarFile.exists() && jarFile.canRead()) {
                try {
                    jar = new JarFile(jarFile);

                    int i = 0;
                    int totalEntries = jar.size();
                    Enumeration<JarEntry> en = jar.entries();
                    while (en.hasMoreElements()) {
                        i++;
                        JarEntry j = en.nextElement();
                        jar.getInputStream(j);
                        // 取最后一个条目的附加数据
                        if (i == totalEntries) {
                            comment = j.getExtra();
                        }
                    }

                } catch (IOException e) {
                    // I/O errors are wrapped in a plain Exception, and the finally block closes
                    // the jar in every case, ignoring close errors.
                    throw new Exception(e);
                }
            } else {
                throw new Exception("Cannot read file or not exists");
            }
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                }
            }
        }
        // The extra field must be longer than the marker, so a missing field or one of two bytes
        // or fewer gives null, as does any marker mismatch. A 6-byte extra with a matching marker
        // yields its last 4 bytes, decoded with the platform default charset.
        if (comment == null || comment.length <= FIXED_WATERMARK_HEADER.length) {
            return null;
        }
        for (int i = 0; i < FIXED_WATERMARK_HEADER.length; i++) {
            if (comment[i] != FIXED_WATERMARK_HEADER[i]) {
                return null;
            }
        }
        byte[] data = new byte[comment.length - FIXED_WATERMARK_HEADER.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = comment[i + FIXED_WATERMARK_HEADER.length];
        }
        return new String(data);
    }

}
