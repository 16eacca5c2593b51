/*
 * Keeps cached logins in one file, .openid_game. It lives under a .coolpad folder on external
 * storage when ToolUtils reports an SD card, and in app-private storage otherwise. The file holds
 * Base64 of a JSON object: the encrypted account entries, the key sequence used for them, and an
 * encrypted copy of the flag name that confirms the sequence still decrypts correctly. Each
 * operation reloads the shared accountBeanList through getAcccountList, changes it, then calls
 * save, which picks a fresh key sequence and rewrites everything. Tampering or unreadable data
 * deletes the file and leaves the list empty.
 */
package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.openid.utils.Base64;
import com.zenlalio.android.coolplus.openid.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountCacheHelper {

	private static AccountCacheHelper instance = null;

	private boolean hasSDCard = true;

	private static final String OPEN_ID_FILE = ".openid_game";

	/**
	 * -1 means no sequence is known. getAcccountList sets it from the file, save replaces it
	 * before encrypting, and AccountBean reads it in parseJson and toJson.
	 */
	static int KEY_SEQ = -1;

	private static String KEY_KEYSEQ = "keyseq";
	
	private static String KEY_CACHE_FLAG = "key_cache_flag";

	private static String KEY_ACCOUNT_LIST = "key_account_list";

	/**
	 * Refilled on each getAcccountList call. Callers receive this same object, so later calls
	 * clear and reload what they hold.
	 */
	ArrayList<AccountBean> accountBeanList = new ArrayList<AccountBean>();

	private AccountCacheHelper() {

	}

	/**
	 * Valid only when username, uid and token are all non-empty and uid parses as an int; a uid of
	 * "12a" fails.
	 */
	private boolean checkAccountBean(AccountBean account) {
		boolean isValid = false;
		LogUtil.e("检查AccountBean");
		String temp_userName = account.getusername();
		String temp_uid = account.getUid();
		String temp_token_id = account.getTokenid();
		if (TextUtils.isEmpty(temp_userName) || TextUtils.isEmpty(temp_uid)
				|| TextUtils.isEmpty(temp_token_id)) {

			LogUtil.e("getAccountList error ");

		} else {
			LogUtil.e("检查temp_uid");
			try {
				Integer.parseInt(temp_uid);
			} catch (Exception e) {
				LogUtil.e("getAccountList error ");
				return isValid;
			}
			LogUtil.e("temp_userName:" + temp_userName);
			LogUtil.e("temp_uid:" + temp_uid);
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Chooses the location the same way reads and writes do, so the file removed is the one that
	 * would be read.
	 */
	private static void cleanData(Context contexts) {
		boolean hasSdcard = ToolUtils.hasSDcard();
		if (hasSdcard) {
			cleanFileFromSDCard();
		} else {
			cleanFileFromCache(contexts);
		}
	}

	public static void cleanFileFromCache(Context context) {
		File file = context.getFileStreamPath(OPEN_ID_FILE);
		if (file != null) {
			if (file.exists()) {
				file.delete();
			}
		}

	}

	public static void cleanFileFromSDCard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File sdFile = new File(sdCardDir.getAbsolutePath() + File.separator
					+ ".coolpad" + File.separator + OPEN_ID_FILE);
			if (sdFile.exists()) {
				sdFile.delete();
			}
		}
	}

	public static synchronized AccountCacheHelper getInstance() {
		if (instance == null) {
			instance = new AccountCacheHelper();
		}

		return instance;
	}

	/**
	 * Any failure, including a missing file, gives null, which getAcccountList treats as no
	 * accounts.
	 */
	private static String readFileFromCache(Context context)
	{
		String result = null;
		FileInputStream in = null;
		ByteArrayOutputStream baos = null;
		try {
			in = context.openFileInput(OPEN_ID_FILE);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = in.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
			in.close();
			baos.close();
			result = baos.toString();
		} catch (Exception e) {
			return null;
		}
		return result;
	}

	/**
	 * Blank lines are dropped and the rest joined without line breaks before decoding. Returns
	 * null when storage is not mounted or the file does not exist.
	 */
	private static String readFileFromSDCard() {
		String result = null;
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}
		FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		try {
			File topFilePath = Environment.getExternalStorageDirectory();
			File favoriteFile = new File(topFilePath.getAbsolutePath()
					+ File.separator + ".coolpad" + File.separator
					+ OPEN_ID_FILE);
			if (favoriteFile.exists()) {
				fileInputStream = new FileInputStream(favoriteFile);
				inputStreamReader = new InputStreamReader(fileInputStream);
				reader = new BufferedReader(inputStreamReader);
				String tempString = null;
				StringBuilder json = new StringBuilder();
				while ((tempString = reader.readLine()) != null) {
					if (tempString.trim().length() > 0) {
						json.append(tempString);
					}
				}
				fileInputStream.close();
				result = json.toString();

			}
		} catch (Exception e) {
			LogUtil.e(e.toString());
			return null;
		}
		return result;
	}

	private static void writeFileFromCache(String json, Context context) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = context.openFileOutput(OPEN_ID_FILE,
					Context.MODE_PRIVATE);
			fileOutputStream.write(json.getBytes());
			fileOutputStream.close();
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
	}

	/**
	 * Creates the .coolpad folder and the file when they are missing. Any failure returns without
	 * writing.
	 */
	private static void writeFileFromSDCard(String json) {
		String sdStatus = Environment.getExternalStorageState();

		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		try {

			File sdCardDir = Environment.getExternalStorageDirectory();
			File dirFile = new File(sdCardDir.getAbsolutePath()
					+ File.separator + ".coolpad");
			File sdFile = new File(sdCardDir.getAbsolutePath()
					+ File.separator + ".coolpad" + File.separator
					+ OPEN_ID_FILE);
			if (!dirFile.exists()) {
				dirFile.mkdir();
				sdFile.createNewFile();
			}else{
				if(!sdFile.exists()){
					sdFile.createNewFile();
				}
			}
			FileOutputStream fileOutputStream = new FileOutputStream(sdFile);
			fileOutputStream.write(json.getBytes());
			fileOutputStream.close();
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Matches entries on username. An existing entry gets the new uid, token and a fresh
	 * timestamp; otherwise a new entry is appended. Either way the whole list is saved.
	 */
	void addOrUpdateAccount(Context context, String userName, String uid,
			String tokenId) {

		getAcccountList(context);
		boolean updated = false;
		for (AccountBean accountBean : accountBeanList) {
			if (accountBean.getusername().equals(userName)) {
				updated = true;
				accountBean.setUid(uid);
				accountBean.setTokenid(tokenId);
				accountBean.setTimemillions(new Date().getTime() + "");
				break;
			}
		}

		if (!updated) {
			AccountBean account = new AccountBean(context);
			account.setusername(userName);
			account.setUid(uid);
			account.setTokenid(tokenId);
			account.setTimemillions(new Date().getTime() + "");
			accountBeanList.add(account);
		}
		save(context);
	}

	/**
	 * index must lie within the reloaded list, because ArrayList.remove throws otherwise. The list
	 * is saved even when it was empty.
	 */
	void deleteAccount(Context context, int index) {
		LogUtil.e("index:" + index);
		getAcccountList(context);
		if (accountBeanList.size() > 0) {
			accountBeanList.remove(index);
		}
		save(context);
	}

	/**
	 * Reads and Base64-decodes the file, takes the key sequence, and checks that the stored flag
	 * decrypts back to the flag name. Each entry is then parsed with that sequence. Surviving
	 * entries are sorted with ComparatorUserId; any parse error deletes the file and returns an
	 * empty list.
	 */
	public ArrayList<AccountBean> getAcccountList(Context context) {
		try {
			accountBeanList.clear();
			hasSDCard = ToolUtils.hasSDcard();
			String value = null;
			if (hasSDCard) {
				value = readFileFromSDCard();
			} else {
				value = readFileFromCache(context);
			}

			if (value == null || value.equals("")) {
				return accountBeanList;
			}
			try {
				value = Base64.decode(value);
				LogUtil.e("json " + value);
				JSONObject account_json = new JSONObject(value);
				// If keyseq is absent, the value left by an earlier load or save stays in place.
				if (!account_json.isNull(KEY_KEYSEQ)) {
					KEY_SEQ = account_json.getInt(KEY_KEYSEQ);
					LogUtil.e("key seq " + KEY_SEQ);
				}
				// Still -1 here means no sequence was ever obtained, so the data cannot be
				// decrypted and is wiped.
				if (KEY_SEQ == -1) {
					cleanData(context);
					return accountBeanList;
				}
				// The check runs only when the flag is present. A flag that does not decrypt to
				// its own name means the sequence no longer matches, and the file is wiped.
				if (!account_json.isNull(KEY_CACHE_FLAG)) {
					String keyCache = account_json.getString(KEY_CACHE_FLAG);
					LogUtil.e("keyCache flag "+keyCache+" key_seq "+KEY_SEQ);
					keyCache = com.zenlalio.android.coolplus.mpay.secmgr.DesProxy.decLocParam(keyCache,
							KEY_SEQ);
					LogUtil.e("keyCache flags "+keyCache);
					if (!KEY_CACHE_FLAG.equals(keyCache)) {
						LogUtil.e("发生变化, 清空");
						cleanData(context);
						return accountBeanList;
					}
				}
				if(account_json.isNull(KEY_ACCOUNT_LIST)){
					LogUtil.e("账号为空");
					return accountBeanList;
				}
				JSONArray jsonArray = account_json
						.getJSONArray(KEY_ACCOUNT_LIST);
				LogUtil.e("账号数量 " + jsonArray.length());
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject accountJson = jsonArray.getJSONObject(i);
						if (accountJson != null) {
							AccountBean accountbean = new AccountBean(context);
							accountbean.parseJson(accountJson);
							// One entry that fails its device check discards every entry,
							// including those already added.
							if (accountbean.isHack) {
								LogUtil.e("发生变化, 清空");
								accountBeanList.clear();
								cleanData(context);
								return accountBeanList;
							}
							accountBeanList.add(accountbean);
						}

					}
					Collections.sort(accountBeanList, new ComparatorUserId());
					for(int i =0;i<accountBeanList.size();i++){
						LogUtil.e(accountBeanList.get(i).getTimemillions());
					}
					return accountBeanList;
				}
			} catch (Exception e) {
				LogUtil.e("json account cache error" + e.toString());
				if (hasSDCard) {
					cleanFileFromSDCard();
				} else {
					cleanFileFromCache(context);
				}
				accountBeanList.clear();
			}
		} catch (Exception e) {
			LogUtil.e("getAccountList " + e.toString());
			accountBeanList.clear();
			cleanData(context);
		}
		return accountBeanList;
	}

	/**
	 * The argument is compared with each entry's token id; returns the first match, or null.
	 */
	AccountBean getUserNameByTokenId(Context context, String uid) {
		getAcccountList(context);
		LogUtil.e("getuserNamebyTokenId accountBeanList size "
				+ accountBeanList.size());
		for (AccountBean accountBean : accountBeanList) {
			if (!TextUtils.isEmpty(accountBean.getTokenid())
					&& accountBean.getTokenid().equals(uid))
				return accountBean;
		}
		return null;
	}

	/**
	 * Reloads through the singleton and returns the first entry after sorting, but only when it
	 * has both a token and a username; otherwise returns null.
	 */
	public AccountBean isValidLocalToken(Activity activity) {
		ArrayList<AccountBean> accountBeanList = getInstance()
				.getAcccountList(activity);
		if (accountBeanList != null && accountBeanList.size() > 0) {

			String access_token = accountBeanList.get(0).getTokenid();
			LogUtil.e("自动登录access_token: access_token:" + access_token);
			String userName = accountBeanList.get(0).getusername();
			if (TextUtils.isEmpty(access_token) || TextUtils.isEmpty(userName)) {
				return null;
			} else {

				return accountBeanList.get(0);
			}
		}
		return null;
	}

	/**
	 * Clears the token of the first entry whose token equals the argument. The file is rewritten
	 * only when one matched, and toJson then leaves the token out.
	 */
	void removeTokenId(Context context, String uid) {
		getAcccountList(context);
		boolean isChgnage = false;
		if (accountBeanList.size() > 0) {
			for (AccountBean accountBean : accountBeanList) {
				if (!TextUtils.isEmpty(accountBean.getTokenid())
						&& accountBean.getTokenid().equals(uid)) {
					accountBean.setTokenid(null);
					isChgnage = true;
					break;
				}
			}
			if (isChgnage)
				save(context);
		}
	}

	/**
	 * A new key sequence is taken before any entry is encrypted, so the entries, the stored keyseq
	 * and the flag all use the same one. An entry that fails to serialize is skipped. The result
	 * is Base64-encoded and written to the location hasSDcard selects.
	 */
	void save(Context context) {
		hasSDCard = ToolUtils.hasSDcard();
		JSONObject account_json = new JSONObject();
		KEY_SEQ = DesProxy.initKey();
		if (accountBeanList != null) {
			JSONArray jsonArray = new JSONArray();
			for (AccountBean account : accountBeanList) {
				try {
					JSONObject accountJson = new JSONObject();
					accountJson = account.toJson();
					jsonArray.put(accountJson);
				} catch (Exception e) {
					LogUtil.e("account item " + e.toString());
				}

			}
			try {
				account_json.put(KEY_ACCOUNT_LIST, jsonArray);
				account_json.put(KEY_KEYSEQ, KEY_SEQ);
				// The flag name is encrypted with the new sequence; getAcccountList decrypts it to
				// confirm the sequence.
				account_json.put(KEY_CACHE_FLAG, com.zenlalio.android.coolplus.mpay.secmgr.DesProxy.encLocParam(KEY_CACHE_FLAG, KEY_SEQ));
			} catch (Exception e) {
				LogUtil.e("account list " + e.toString());
			}
			String json = null;
			json = Base64.encode(account_json.toString());
			if (hasSDCard) {
				writeFileFromSDCard(json);
			} else {
				writeFileFromCache(json, context);
			}
		}
	}
	/**
	 * Times that cannot be parsed count as 0. Returns -1 when the first time is not earlier than
	 * the second, and 0 otherwise.
	 */
	class ComparatorUserId implements Comparator<AccountBean> {

		@Override
		public int compare(AccountBean first, AccountBean second) {

			long time1 = 0;
			try {
				time1 = Long.parseLong(first.getTimemillions());
			} catch (Exception e) {

			}
			long time2 = 0;
			try {
				time2 = Long.parseLong(second.getTimemillions());
			} catch (Exception e) {

			}
			  return time2>time1?0:-1;

		}

	}
}
