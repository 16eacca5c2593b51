/*
 * Holds one cached login: username, uid, token and the time the token was stored. toJson encrypts
 * username and time with the key sequence in AccountCacheHelper.KEY_SEQ. It prefixes the token
 * with a 16-character hash of the device's terminal id and IMSI before encrypting it, and
 * parseJson reverses all of this. A token whose prefix differs from the current device's hash sets
 * isHack, and a token older than seven days is dropped after parsing. KEY_SEQ must hold the
 * sequence that wrote the data before either method runs.
 */
package com.zenlalio.android.coolplus.openid;

import android.content.Context;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.openid.utils.LogUtil;
import com.zenlalio.android.coolplus.mpay.secmgr.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.security.MessageDigest;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBean {

	/**
	 * Set by parseJson when a token fails the length or device-prefix check. AccountCacheHelper
	 * reads it to discard the whole cache.
	 */
	boolean isHack = false;

	private Context context;

	public AccountBean(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 24 * 3600000 * 7 = 604,800,000 ms, which is seven days. The product stays below
	 * Integer.MAX_VALUE, so the int arithmetic does not overflow.
	 */
	private static final long EXPIRED_TIME = 24 * 3600000 * 7;

	private String username;
	private String tokenid;
	private String timemillions;
	private String uid;

	/**
	 * Compares the stored time with now. Past the limit, the token is cleared and the time
	 * emptied. An empty or unparsable time leaves both untouched.
	 */
	private void checkTokenIdinvaild() {
		if (!TextUtils.isEmpty(timemillions)) {
			long time = 0;
			try {
				time = Long.parseLong(timemillions);
			} catch (Exception e) {
				return;
			}
			long nowTime = new Date().getTime();
			if (nowTime - time > EXPIRED_TIME) {
				tokenid = null;
				timemillions = "";
			}
		}

	}

	/**
	 * When decryption yields an empty result, the input is returned unchanged; doEnc follows the
	 * same rule for encryption.
	 */
	private String doDec(String src) {
		String dec = DesProxy.decLocParam(src, AccountCacheHelper.KEY_SEQ);
		if (TextUtils.isEmpty(dec)) {
			dec = src;
		}
		return dec;
	}

	private String doEnc(String src) {
		String enc = DesProxy.encLocParam(src, AccountCacheHelper.KEY_SEQ);
		if (TextUtils.isEmpty(enc)) {
			enc = src;
		}
		return enc;
	}

	/**
	 * The decrypted text must be longer than 16 characters and start with the current device hash;
	 * the rest is the token. A shorter text or a different prefix returns an empty token and sets
	 * isHack. An empty input returns empty without setting isHack.
	 */
	private String getDecodeTokenId(String value) {
		String token = "";
		if (!TextUtils.isEmpty(value)) {
			String dec = doDec(value);
			String macStr = "";

			if (!TextUtils.isEmpty(dec) && dec.length() > 16) {

				macStr = getTeminalBy16();
				String macStrInData = dec.substring(0, 16);
				if (macStr != null && macStr.equals(macStrInData)) {
					token = getSourceToken(dec);
				} else {
					isHack = true;
					token = "";
				}
			} else {
				isHack = true; // 长度不大于16不合法
			}
		}
		return token;
	}

	/**
	 * Inverse of getDecodeTokenId: the device hash is followed by the token, then the whole text
	 * is encrypted.
	 */
	private String getEncodeTokenId(String tokenid) {
		String mac = getTeminalBy16();
		String data = mac + tokenid;
		String enc = doEnc(data);
		return enc;
	}

	/**
	 * Computes the MD5 of the string's default-charset bytes as 32 lowercase hex digits, padding
	 * each byte to two digits (0x0A gives "0a"). Returns characters 8 through 23, the middle 16,
	 * or null if hashing fails.
	 */
	private static String getEncryptString(String ori) {
		String valueString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(ori.getBytes());
			byte[] mdByte = md.digest();
			StringBuilder md5String = new StringBuilder();
			for (int i = 0; i < mdByte.length; i++) {
				int val = ((int) mdByte[i]) & 0xff;
				if (val < 0) {
					val += 256;
				}
				if (val < 16) {
					md5String.append(0);
				}
				md5String.append(Integer.toHexString(val));
			}
			valueString = md5String.toString();
			valueString = valueString.substring(8, 24);
		} catch (Exception e) {
			LogUtil.e("md5 error " + e.toString());
		}
		return valueString;
	}

	private String getSourceToken(String dec) {

		String source = "";
		if (!TextUtils.isEmpty(dec) && dec.length() > 16) {
			LogUtil.e("get subString");
			source = dec.substring(16);
		}
		return source;
	}

	/**
	 * A null terminal id or IMSI counts as empty, so a device with neither hashes the empty
	 * string.
	 */
	private String getTeminalBy16() {
		String imei = ToolUtils.getTerminalId(context);
		String imsi = ToolUtils.getImsi(context);
		if (imei == null) {
			imei = "";
		}
		if (imsi == null) {
			imsi = "";
		}
		String data = imei + imsi;
		String md5 = getEncryptString(data);
		return md5;
	}

	public String getTimemillions() {
		return timemillions;
	}

	public String getTokenid() {
		return tokenid;
	}

	public String getUid() {
		return uid;
	}

	public String getusername() {
		return username;
	}

	/**
	 * uid is read as plain text, while the other fields are decrypted. The expiry check runs last
	 * because it needs the decrypted time.
	 */
	public void parseJson(JSONObject json) throws JSONException {
		if (json != null) {
			if (!json.isNull("username")) {
				username = doDec(json
						.getString("username"));
			}
			if (!json.isNull("tokenid")) {
				tokenid = getDecodeTokenId(json
						.getString("tokenid"));
			}
			if (!json.isNull("timemillions")) {
				timemillions = doDec(json
						.getString("timemillions"));
			}
			if (!json.isNull("uid")) {
				uid = json.getString("uid");
			}
			checkTokenIdinvaild();
		}

	}

	public void setTimemillions(String timemillions) {
		this.timemillions = timemillions;
	}

	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setusername(String username) {
		this.username = username;
	}

	/**
	 * Empty fields are left out, and parseJson skips absent keys, so those fields read back as
	 * null.
	 */
	public JSONObject toJson() throws JSONException {

		JSONObject json = new JSONObject();

		if (!TextUtils.isEmpty(username)) {
			json.put("username", doEnc(username));
		}
		if (!TextUtils.isEmpty(uid)) {
			json.put("uid", uid);
		}
		if (!TextUtils.isEmpty(tokenid)) {
			json.put("tokenid", getEncodeTokenId(tokenid));
		}
		if (!TextUtils.isEmpty(timemillions)) {
			json.put("timemillions",
					doEnc(timemillions));
		}
		return json;
	}

}
