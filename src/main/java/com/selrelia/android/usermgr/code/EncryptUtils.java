package com.selrelia.android.usermgr.code;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Password digests: the protocol sends and stores passwords as the MD5 of their UTF-8 bytes, in hex.
 */
public class EncryptUtils {
	public static String getMD5String(String text) {
		return text == null ? null : DigestUtils.md5Hex(text);
	}
}
