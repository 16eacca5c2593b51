/*
 * Keeps small JSON key/value files at Constants.SD_PATH, then the proxy directory, then the
 * platform id, then Config, then the file name. getValue and put first reload the cipher index for
 * this helper's sdkType, then decrypt or encrypt values through EncTool. getEncIndex and
 * putEncIndex store the index itself unencrypted. Each put rereads the whole file, changes one key
 * and rewrites the whole file. Static helpers also delete trees recursively and compare dotted
 * version strings.
 */
package com.zenlalio.android.coolplus.mpay.secmgr;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.mpay.main.SdkMain;
import com.zenlalio.android.coolplus.mpay.tools.Constants;
import com.zenlalio.android.coolplus.mpay.tools.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class FileHelper {
	/**
	 * The no-arg constructor leaves -1. Because that is not 0, EncTool reads the non-zero key for
	 * it.
	 */
	private int sdkType = -1;

	public FileHelper() {

	}

	public FileHelper(int sdkType) {
		this.sdkType = sdkType;
	}

	/**
	 * Children are deleted before their directory, since File.delete cannot remove a non-empty
	 * directory.
	 */
	public static void delete(File kFile) {
		if (kFile.isFile()) {
			kFile.delete();
			return;
		}

		if (kFile.isDirectory()) {
			File[] childFiles = kFile.listFiles();
			if ((childFiles == null) || (childFiles.length == 0)) {
				kFile.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			kFile.delete();
		}
	}

	/**
	 * Creates every missing directory level and an empty target file. Reading a key therefore
	 * leaves an empty file behind. A failed file creation is only logged, and the path is returned
	 * anyway.
	 */
	private String getFileConfigPath(String kFile) {
		String kPath = Constants.SD_PATH + ".coolpad_proxy";
		StringBuffer path = new StringBuffer(kPath);
		File file = new File(path.toString());
		if (!file.exists()) {
			file.mkdirs();
		}

		path.append(File.separator);
		path.append(SdkMain.getInstance().platformID);
		file = new File(path.toString());
		if (!file.exists()) {
			file.mkdirs();
		}

		path.append(File.separator);
		path.append("Config"); /* 指定目录 */
		file = new File(path.toString());
		if (!file.exists()) {
			file.mkdirs();
		}

		path.append(File.separator);
		path.append(kFile);
		file = new File(path.toString());
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogUtil.e("getFileConfigPath" + e.toString(),
						null);
			}
		}

		return path.toString();
	}

	/**
	 * Numeric parts are compared left to right, and when the shared parts are equal the longer
	 * remote string wins. Examples: "1.10" beats "1.9" since 10 > 9, "1.2.1" beats "1.2", but
	 * "1.2" does not beat "1.2.0". A part that is not a number throws NumberFormatException to the
	 * caller.
	 */
	public static boolean isNewer(String remoteVer, String localVer) {
		boolean ret = false;

		if (TextUtils.isEmpty(remoteVer)) {
			return false;
		}

		if (TextUtils.isEmpty(localVer)) {
			return true;
		}

		String[] remoteSplit = remoteVer.split("\\.");
		String[] localSplit = localVer.split("\\.");

		int j = remoteSplit.length;
		if (localSplit.length < remoteSplit.length) {
			j = localSplit.length;
		}

		int remoteTmp = 0;
		int localTmp = 0;
		for (int i = 0; i < j; i++) {
			remoteTmp = Integer.parseInt(remoteSplit[i]);
			localTmp = Integer.parseInt(localSplit[i]);
			if (remoteTmp > localTmp) {
				return true;
			}
			if (remoteTmp < localTmp) {
				return false;
			}
		}

		if (remoteSplit.length > localSplit.length) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns the non-blank lines joined with no separator. It returns null when the file is
	 * absent or reading throws, and "" for an empty file.
	 */
	private String readFile(String kFileName) {
		String mRet = null;
		try {
			String content = "";
			String str = "";
			File file = new File(getFileConfigPath(kFileName));
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(isr);
				while ((str = br.readLine()) != null) {
					if (str.trim().length() > 0) {
						content += str;
					}
				}
				fis.close();
				return content;
			}
		} catch (Exception e) {
			LogUtil.e("read" + e.toString(), null);
		}
		return mRet;
	}

	private void writeFile(String kFileName, String data) {
		try {
			String path = getFileConfigPath(kFileName);
			FileOutputStream fos = new FileOutputStream(path);
			// getBytes uses the platform default charset, which is also the charset readFile's
			// InputStreamReader decodes with.
			fos.write(data.getBytes());
			fos.close();
		} catch (Exception e) {
			LogUtil.e("writeFile" + e.toString(), null);
		}
	}

	public void clearKey(String key) {
		clearKey("FileConfig", key);
	}

	/**
	 * The key is kept but set to "", and only when it is present and not null. An empty or absent
	 * file leaves everything untouched.
	 */
	public void clearKey(String kFileName, String key) {
		JSONObject obj = null;
		String mRet = readFile(kFileName);
		if (!(TextUtils.isEmpty(mRet))) {
			try {
				obj = new JSONObject(mRet);
				if (!(obj.isNull(key))) {
					obj.put(key, "");
					if (obj.toString() != null) {
						writeFile(kFileName, obj.toString());
					}
				}
			} catch (Exception e) {
				LogUtil.e("clearKey" + e.toString(), null);
			}
		}
	}

	/**
	 * Looks only in the platform directory itself, not in its Config subdirectory or any deeper
	 * directory.
	 */
	public void deleteSuffixFile(String suffix) {
		String kPath = Constants.SD_PATH + ".coolpad_proxy"
				+ File.separator;
		String path = kPath + SdkMain.getInstance().platformID;
		File kFile = new File(path);
		File[] files = kFile.listFiles();
		// the directory may not exist yet
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File kTempFile = files[i];
			if (kTempFile.getName().endsWith(suffix)) {
				kTempFile.delete();
			}
		}
	}

	/**
	 * Returns the stored text without decryption. Malformed JSON returns defVal.
	 */
	public String getEncIndex(String kFileName, String key, String defVal) {
		String mRet = defVal;
		String str = readFile(kFileName);
		if (!(TextUtils.isEmpty(str))) {
			try {
				JSONObject obj = new JSONObject(str);
				if (!(obj.isNull(key))) {
					mRet = obj.getString(key);
				}
			} catch (Exception e) {
				LogUtil.e("get" + e.toString(), null);
				return defVal;
			}
		}
		return mRet;
	}

	public String getValue(String key, String defVal) {
		return getValue("FileConfig", key, defVal);
	}

	public String getValue(String kFileName, String key, String defVal) {
		String mRet = defVal;
		String str = readFile(kFileName);
		if (!(TextUtils.isEmpty(str))) {
			try {
				JSONObject obj = new JSONObject(str);
				if (!(obj.isNull(key))) {
					// Reloading the static index here affects every other caller of EncTool.
					EncTool.getSDcardEncIndex(sdkType);
					// If the index is disabled or decryption comes back empty, decString returns
					// defVal.
					mRet = EncTool.decString(obj.getString(key), defVal);
				}
			} catch (Exception e) {
				LogUtil.e("get" + e.toString(), null);
				return defVal;
			}
		}
		return mRet;
	}

	public void put(String key, String value) {
		put("FileConfig", key, value);
	}

	/**
	 * The lock is per instance, and EncTool creates a fresh FileHelper for each call. Writes
	 * through different instances are therefore not serialized against each other. Malformed
	 * existing JSON throws before anything is written.
	 */
	public synchronized void put(String kFileName, String key, String value) {
		try {
			JSONObject obj = null;
			String str = readFile(kFileName);
			if (TextUtils.isEmpty(str)) {
				obj = new JSONObject();
			} else {
				obj = new JSONObject(str);
			}

			EncTool.getSDcardEncIndex(sdkType);
			// With ENC_INDEX outside 1..16, the stored value becomes "".
			obj.put(key, EncTool.encString(value));

			if (obj.toString() != null) {
				writeFile(kFileName, obj.toString());
			}
		} catch (Exception e) {
			LogUtil.e("put" + e.toString(), null);
		}
	}

	public synchronized void putEncIndex(String kFileName, String key,
			String value) {
		try {
			JSONObject obj = null;
			String str = readFile(kFileName);
			if (!TextUtils.isEmpty(str)) {
				obj = new JSONObject(str);
			} else {
				obj = new JSONObject();
			}

			// Stored in plain text, since this value is itself the index that the cipher depends
			// on.
			obj.put(key, value);

			if (obj.toString() != null) {
				writeFile(kFileName, obj.toString());
			}
		} catch (Exception e) {
			LogUtil.e("put" + e.toString(), null);
		}
	}
}
