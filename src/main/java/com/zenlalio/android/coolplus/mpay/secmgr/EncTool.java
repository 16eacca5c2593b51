/*
 * Encrypts and decrypts values through the DesProxy local cipher, using the static ENC_INDEX as
 * the flag. Every enc and dec method acts only while ENC_INDEX is in 1..16. Outside that range the
 * dec methods return their default and the enc methods return "". The index is persisted in plain
 * text by FileHelper, under one key when sdkType is 0 and another key otherwise. It is read back
 * into ENC_INDEX by getSDcardEncIndex.
 */
package com.zenlalio.android.coolplus.mpay.secmgr;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.mpay.tools.LogUtil;

import java.io.File;
import java.util.Random;

public class EncTool {
	/**
	 * Boolean.parseBoolean never throws: any decrypted text other than "true", in any letter case,
	 * yields false, not the default. So a decrypted "yes" returns false.
	 */
	public static Boolean decBoolean(String param, boolean defaultValue) {
		Boolean ret = defaultValue;
		if ((ENC_INDEX >= 1) && (ENC_INDEX <= 16)) {
			// Concatenating with "" turns a null param into the text "null" before it reaches
			// native code.
			String r = DesProxy.decLocParam(param + "", ENC_INDEX);
			if (TextUtils.isEmpty(r)) {
				r = defaultValue + "";
			}
			try {
				ret = Boolean.parseBoolean(r);
			} catch (Exception e) {
				LogUtil.e(e.toString(), e.toString());
			}
		}
		return ret;
	}

	/**
	 * An empty decryption falls back to the default's text. Text that will not parse leaves ret at
	 * the default, after logging.
	 */
	public static float decFloat(String param, float defaultValue) {
		Float ret = defaultValue;
		if ((ENC_INDEX >= 1) && (ENC_INDEX <= 16)) {
			String r = DesProxy.decLocParam(param + "", ENC_INDEX);
			if (TextUtils.isEmpty(r)) {
				r = defaultValue + "";
			}
			try {
				ret = Float.parseFloat(r);
			} catch (Exception e) {
				LogUtil.e(e.toString(), e.toString());
			}
		}
		return ret;
	}

	/**
	 * Same fallback rules as decFloat, with Integer.parseInt doing the parsing.
	 */
	public static int decInt(String param, int defaultValue) {
		int ret = defaultValue;
		if ((ENC_INDEX >= 1) && (ENC_INDEX <= 16)) {
			String r = DesProxy.decLocParam(param + "", ENC_INDEX);
			if (TextUtils.isEmpty(r)) {
				r = defaultValue + "";
			}
			try {
				ret = Integer.parseInt(r);
			} catch (Exception e) {
				LogUtil.e(e.toString(), e.toString());
			}
		}
		return ret;
	}

	/**
	 * No parsing is done, so only an empty or null decryption falls back to the default.
	 */
	public static String decString(String param, String defaultValue) {
		String ret = defaultValue;
		if ((ENC_INDEX >= 1) && (ENC_INDEX <= 16)) {
			String r = DesProxy.decLocParam(param + "", ENC_INDEX);
			if (!TextUtils.isEmpty(r)) {
				ret = r;
			}
		}
		return ret;
	}

	/**
	 * A disabled index and an empty native result both come back as "", so callers cannot tell
	 * them apart.
	 */
	public static String encBoolean(boolean param) {
		String ret = "";
		if ((ENC_INDEX >= 1) && (ENC_INDEX <= 16)) {
			String r = DesProxy.encLocParam(param + "", ENC_INDEX);
			if (!TextUtils.isEmpty(r)) {
				ret = r;
			}
		}
		return ret;
	}

	public static String encFloat(float param) {
		String ret = "";
		if ((ENC_INDEX >= 1) && (ENC_INDEX <= 16)) {
			String r = DesProxy.encLocParam(param + "", ENC_INDEX);
			if (!TextUtils.isEmpty(r)) {
				ret = r;
			}
		}
		return ret;
	}

	public static String encInt(int param) {
		String ret = "";
		if ((ENC_INDEX >= 1) && (ENC_INDEX <= 16)) {
			String r = DesProxy.encLocParam(param + "", ENC_INDEX);
			if (!TextUtils.isEmpty(r)) {
				ret = r;
			}
		}
		return ret;
	}

	/**
	 * Unlike the other encoders, param is passed as is, so a null reaches native code as null.
	 */
	public static String encString(String param) {
		String ret = "";
		if ((ENC_INDEX >= 1) && (ENC_INDEX <= 16)) {
			String r = DesProxy.encLocParam(param, ENC_INDEX);
			if (!TextUtils.isEmpty(r)) {
				ret = r;
			}
		}
		return ret;
	}

	/**
	 * Starts at 0, so encryption stays disabled until an index is loaded or assigned. As a shared
	 * static, each load replaces it for every caller.
	 */
	public static int ENC_INDEX = 0;

	/**
	 * A missing file, a missing key or malformed JSON yields "-1". Unparsable text leaves test at
	 * -1. Either way ENC_INDEX ends outside 1..16, which disables the cipher.
	 */
	public static void getSDcardEncIndex(int sdkType) {
		FileHelper fh = new FileHelper();
		String ret = "-1";
		// 此处增加交互是否竖屏的参数
		if (sdkType == 0) {
			ret = fh.getEncIndex("FileConfig", "h_sdcard_encindex", "-1");
		} else {
			ret = fh.getEncIndex("FileConfig", "v_sdcard_encindex", "-1");
		}

		int test = -1;
		try {
			test = Integer.parseInt(ret);
		} catch (Exception e) {
			LogUtil.e(e.toString(), e.toString());
		}
		ENC_INDEX = test;
	}

	public static String md5String(String text) {
		String ret = "";
		String r = DesProxy.md5Digest(text);
		if (!TextUtils.isEmpty(r)) {
			ret = r;
		}
		return ret;
	}

	public static String md5TextFile(File file) {
		String ret = "";
		String r = DesProxy.getFileMD5String(file);
		if (!TextUtils.isEmpty(r)) {
			ret = r;
		}
		return ret;
	}

	public static int randomInt() {
		// nextInt(16) returns 0..15.
		return new Random().nextInt(0 + 16);
	}

	/**
	 * Stores the index as plain text through putEncIndex. It uses the same sdkType-to-key choice
	 * that getSDcardEncIndex reads back.
	 */
	public static void saveSDcardEncIndex(int index, int sdkType) {
		FileHelper fh = new FileHelper();
		if (sdkType == 0) {
			fh.putEncIndex("FileConfig", "h_sdcard_encindex", index + "");
		} else {
			fh.putEncIndex("FileConfig", "v_sdcard_encindex", index + "");
		}

	}

	/**
	 * Returns a random index in 1..16, for example 0 + 1 = 1 up to 15 + 1 = 16. It does not assign
	 * ENC_INDEX.
	 */
	public static int setEncIndex() {
		return randomInt() + 1;
	}
}
