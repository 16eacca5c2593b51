package com.selrelia.android.usermgr.code;

/**
 * Base64 for the protocol messages and the stored values, through commons-codec.
 */
public class Base64 {
	public static byte[] encodeBase64(byte[] data) {
		return org.apache.commons.codec.binary.Base64.encodeBase64(data);
	}

	public static byte[] decodeBase64(byte[] data) {
		return org.apache.commons.codec.binary.Base64.decodeBase64(data);
	}
}
