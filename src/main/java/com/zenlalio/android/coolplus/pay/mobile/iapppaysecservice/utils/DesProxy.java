package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * The cashier's cryptography. The message digest is plain Java; the ciphers, signatures and the local key
 * table live in the native library litedes, as in the SDK loader's own DesProxy (mpay.secmgr), and are loaded
 * when one of them is first called.
 */
public class DesProxy {

	/** A range of the local key table, from the native library. */
	public static class LocalKeyRange {
		private final int min;
		private final int max;

		LocalKeyRange(int[] range) {
			min = range[0];
			max = range[1];
		}

		public int getMin() {
			return min;
		}

		public int getMax() {
			return max;
		}
	}

	/** The client's RSA key pair, from the native library. */
	public static class ClientRsaKey {
		private final String publickey;
		private final String modkey;
		private final String privatekey;

		ClientRsaKey(String[] keys) {
			publickey = keys[0];
			modkey = keys[1];
			privatekey = keys[2];
		}

		public String getPublickey() {
			return publickey;
		}

		public String getModkey() {
			return modkey;
		}

		public String getPrivatekey() {
			return privatekey;
		}
	}

	private static class Native {
		static {
			System.loadLibrary("litedes");
		}

		static native String DoDes(String param, String key);

		static native String DoDec(String param, String key);

		static native String SignBegMsg(String param, String key1, String key2);

		static native String DecSignBegMsg(String param, String key1, String key2);

		static native String SignInitMsg(String param, int keySeq);

		static native String DecInitMsg(String param, int keySeq);

		static native String DoRsaDeSign(String param, String key1, String key2);

		static native int InitKey();

		static native int GetInitIndex();

		static native int[] GetLocKeyRange();

		static native String[] GetClientRsa();
	}

	/** MD5 of the UTF-8 bytes as 32 lower-case hex digits, as mpay's DesProxy.md5Digest gives. */
	public static String md5Digest(String input) {
		return DigestUtils.md5Hex(input);
	}

	public static String doDes(String param, String key) {
		return Native.DoDes(param, key);
	}

	public static String doDec(String param, String key) {
		return Native.DoDec(param, key);
	}

	public static String signBegMsg(String param, String key1, String key2) {
		return Native.SignBegMsg(param, key1, key2);
	}

	public static String decSignBegMsg(String param, String key1, String key2) {
		return Native.DecSignBegMsg(param, key1, key2);
	}

	public static String signInitMsg(String param, int keySeq) {
		return Native.SignInitMsg(param, keySeq);
	}

	public static String decInitMsg(String param, int keySeq) {
		return Native.DecInitMsg(param, keySeq);
	}

	public static String doRsaDeSign(String param, String key1, String key2) {
		return Native.DoRsaDeSign(param, key1, key2);
	}

	public static int initKey() {
		return Native.InitKey();
	}

	public static int getInitIndex() {
		return Native.GetInitIndex();
	}

	public static LocalKeyRange getLocKeyRange() {
		return new LocalKeyRange(Native.GetLocKeyRange());
	}

	public static ClientRsaKey getClientRsa() {
		return new ClientRsaKey(Native.GetClientRsa());
	}
}
