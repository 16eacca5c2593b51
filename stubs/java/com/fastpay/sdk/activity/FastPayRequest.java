package com.fastpay.sdk.activity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the FastPay order string: the parameters in the order they were added, as k=v joined by '&',
 * with "sign" replaced by the MD5 of that text and the merchant key.
 */
public class FastPayRequest {
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public String genSignedUrlParamString(String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return sb.append("sign=").append(md5(sb + (key == null ? "" : key))).toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
