/*
 * Keeps and checks a JSON manifest file named "lst" in the main SDK path. The manifest maps each
 * direct child of the SDK directory to an encrypted MD5 digest and also holds "version",
 * "platformid" and "app_enc_index" entries. updateFilesInfo picks a key index, builds the map
 * through createLst, adds the three metadata keys and rewrites the file. getSDKState later reads
 * the manifest, rebuilds the map with the stored index and compares the two. EncTool.ENC_INDEX is
 * static state that createLst sets before each encryption, and the destroy methods remove SDK
 * directories, downloaded zips and their recorded download info.
 */
package com.zenlalio.android.coolplus.mpay.secmgr;

import android.text.TextUtils;

import com.zenlalio.android.coolplus.mpay.downmgr.DBHelper;
import com.zenlalio.android.coolplus.mpay.downmgr.HttpDownload;
import com.zenlalio.android.coolplus.mpay.downmgr.SDKInfo;
import com.zenlalio.android.coolplus.mpay.main.SdkMain;
import com.zenlalio.android.coolplus.mpay.tools.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKSec {

    /**
     * Removes the temporary SDK directory and the manifest, so getSDKState afterwards reports 1
     * because no manifest exists.
     */
    public static void appSDKTempdestroy() {
        FileHelper.delete(new File(SdkMain.getInstance().getTmpSDKPath()));
        new File(SdkMain.getInstance().getMainPath() + "lst").delete();
    }

    /**
     * Removes the installed SDK directory together with the manifest; getSDKState then reports 1
     * until updateFilesInfo runs again.
     */
    public static void appSDKdestroy() {
        FileHelper.delete(new File(SdkMain.getInstance().getSDKPath()));
        new File(SdkMain.getInstance().getMainPath() + "lst").delete();
    }

    /**
     * Returns null rather than a partial map if any digest or encryption comes back empty or
     * anything throws. A missing SDK directory makes listFiles() return null, and reading its
     * length then throws into the catch.
     */
    private static JSONObject createLst(int encIndex) {
        boolean result = true;
		String path = SdkMain.getInstance().getSDKPath();
		File dirFile = new File(path);
		File[] fileList = dirFile.listFiles();
		JSONObject obj = new JSONObject(); 
		long start = System.currentTimeMillis();     
		
        LogUtil.e("开始文件MD5...","start file md5");
        try {
			for(int i = 0;i<fileList.length;i++){
				File file = fileList[i];
				String md5str = EncTool.md5TextFile(file);
				if(TextUtils.isEmpty(md5str)){
					result = false;
					break;
				}
				// The index is set before every encString call, so each entry is encrypted with
				// the index the caller passed in.
				EncTool.ENC_INDEX = encIndex;
				md5str = EncTool.encString(md5str);
				if(TextUtils.isEmpty(md5str)){
					result = false;
					break;
				}
				// Keys are bare file names of the directory's direct children.
				obj.put(file.getName(), md5str);
			}   
		} catch (Exception e) {
		    LogUtil.e(e.toString(), e.toString());
			result = false;
		}
		long end = System.currentTimeMillis(); 
		LogUtil.e("文件MD5完成  消耗时间:" + (end - start), "file md5 success  total time:" + (end - start));
		
		if(!result)
			return null;
		else
			return obj;
    }

    /**
     * Returns "" when the manifest is missing or unparsable (getlst gives null) or has no
     * "version" key (get throws JSONException).
     */
    public static String getAppSdkVersion() {
        String version;
        JSONObject data = getlst();
        if(data == null)
            version = "";
        else {
            try {
                version = (String) data.get("version");
            } catch (JSONException e) {
                LogUtil.e(e.toString(), e.toString());
                version = "";
            }
        }
        return version;
    }

    /**
     * A missing manifest leaves json null, so json.get throws a NullPointerException that the
     * generic catch turns into -1; a non-Integer value also ends as -1.
     */
    private static int getEncIndex() {
        JSONObject json = getlst();
        if (json == null) {
            LogUtil.e("获取APP_SDK的加密编号: -1","APP_SDK key seq is -1");
            EncTool.ENC_INDEX = -1;
        }
        int encIndex;
       try {
            encIndex = (Integer) json.get("app_enc_index");
        } catch (Exception e) {
            encIndex = -1;
            LogUtil.e(e.toString(), e.toString());
        }
        LogUtil.e("获取APP_SDK的加密编号:" + encIndex,"APP_SDK key seq:" + encIndex);
		return encIndex;
    }

	//return 0:正常， 1:破损的SDK
	public static int getSDKState() {
        int state;
		String sdkPath = SdkMain.getInstance().getMainPath();
		String fileName = sdkPath + "lst";
		JSONObject obj = null;
		JSONObject newObj = null;
		File editFile = new File(fileName);
		if (editFile.exists()) {
			boolean doListFormat = true;
			try {
				String tempStr = loadStringFromFile(editFile, "UTF-8");
				obj = new JSONObject(tempStr);
			} catch (Exception e) {
				doListFormat = false;
			    LogUtil.e(e.toString(), e.toString());
			}
			if (doListFormat) {
				// The stored index must be read before createLst so the fresh digests are
				// encrypted the same way as when updateFilesInfo wrote the manifest.
				int encIdx = getEncIndex();
				newObj = createLst(encIdx);
				if (newObj != null && isCompare(newObj, obj)) {
					state = 0;
				} else {
					state = 1;//破损
		        }
			} else {
				state = 1;//破损
	        }
		} else {
			state = 1;//破损
	    }

		return state;
	}

    /**
     * Returns the parsed manifest, or null when the file is absent or cannot be read or parsed;
     * getAppSdkVersion and getEncIndex branch on that null.
     */
    public static JSONObject getlst() {
		String sdkPath = SdkMain.getInstance().getMainPath();
		String fileName = sdkPath + "lst";
		JSONObject lstObj = null;
		File editFile = new File(fileName);
		if (editFile.exists()) {
			boolean doListFormat = true;
			try {
				String tempStr = loadStringFromFile(editFile, "UTF-8");
				lstObj = new JSONObject(tempStr);
			} catch (Exception e) {
				doListFormat = false;
				LogUtil.e(e.toString(), e.toString());
			}
			if(!doListFormat){
				lstObj = null;
			}
		} 
			
		return lstObj;
    }

    //比较第二个清单中的文件名以及对应MD5是否与本机的文件相同
    private static boolean isCompare(JSONObject newObj,
			JSONObject maliciousObj) {
		
		boolean result = true;
		
		// The stored manifest carries three metadata keys that a freshly built map lacks, so its
		// length must be exactly three more. For example, 5 files plus metadata gives 8 stored
		// entries. An added or removed file fails here before any digest is compared.
		if (newObj.length() != maliciousObj.length()-3) {
			return false;
		}
		
		// Iterates the fresh map, so every current file must appear in the stored manifest;
		// getString on a missing key throws JSONException, which yields false.
		Iterator<String> itr = newObj.keys();
		while (itr.hasNext()) {
			String key = itr.next();
			String oldMd5Str;
			try {
				oldMd5Str = newObj.getString(key);
				//排除版本号,编号，平台号
				if(key.equals("version") || key.equals("platformid") 
						|| key.equals("app_enc_index"))
					continue; 
				if(TextUtils.isEmpty(maliciousObj.getString(key))){
					result = false;
					break;
				}
				if(TextUtils.isEmpty(oldMd5Str)){
					result = false;
					break;
				}
				// Encrypted digests are compared ignoring case.
				if (!maliciousObj.getString(key).equalsIgnoreCase(oldMd5Str)) {
					result = false;
					break;
				}
			} catch (JSONException e) {
			    LogUtil.e(e.toString(), e.toString());
				result = false;
				break;
			}
			
		}
			
		return result;
	}

    /**
     * Compares the MD5 of the downloaded file at info.path with info.md5, ignoring case; an empty
     * path returns false before any hashing.
     */
    public static boolean isPubSdkValid(SDKInfo info) {
        if (TextUtils.isEmpty(info.path)) {
            LogUtil.e("T卡中ZIP文件不存在!!","zip on t card is not exist");
            return false;
        }
        String md5Str = EncTool.md5TextFile(new File(info.path));
        if (md5Str.equalsIgnoreCase(info.md5)) {
            LogUtil.e("文件比较MD5一致!!","md5s is  equal");
            return true;
        } else {
            LogUtil.e("文件比较MD5不一致!!","md5s is not  equal");
            return false;
        }
    }

    /**
     * Reads the whole file in 4096-char chunks with the given charset. The reader is closed in
     * finally, and a failing close is rethrown as a RuntimeException.
     */
    private static String loadStringFromFile(final File file, final String encoding) throws IOException {
		final StringBuilder buffer = new StringBuilder();

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
			int read;
			final char[] readBuffer = new char[4096];
			// read returns -1 at end of stream, which ends the loop.
			while ((read = reader.read(readBuffer)) > 0) {
				buffer.append(readBuffer, 0, read);
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final IOException e) {
				    LogUtil.e(e.toString(), e.toString());
					throw new RuntimeException(e);
				}
			}
		}

		return buffer.toString();
	}
	
    /**
     * Deletes files whose names end in "_<id>.zip" (id 7 gives "_7.zip"), then clears the recorded
     * download info for that id.
     */
    public static void pubSDKdestroy(int id) {
        new FileHelper().deleteSuffixFile("_" + id + ".zip");
        HttpDownload.clearDownloadedSDKInfo(id);
    }

    /**
     * Deletes the download database file if present, every "_<id>.zip.tmp" partial file and the
     * temporary download info for that id.
     */
    public static void pubTmpSDKdestroy(int id) {
        String dbPath = DBHelper.getDatabasePath();
        File dbfile = new File(dbPath);
        if (dbfile.exists()) {
            dbfile.delete();
        }
        new FileHelper().deleteSuffixFile("_" + id + ".zip.tmp");
        HttpDownload.clearTmpSDKInfo(id);
    }

    /**
     * Returns 0 on success and -1 if building the map, adding metadata or writing the file fails.
     * The digests capture the SDK directory as it is at call time, so this must run after the new
     * files are in place.
     */
    public static int updateFilesInfo(String version) {
        // The chosen index is stored as "app_enc_index" so getEncIndex can hand the same index to
        // createLst during verification.
        int keySeq = EncTool.setEncIndex();
        LogUtil.e("APP SDK文件更新完成  开始建立清单","SDK update success,create list");

        LogUtil.e("保存APP_SDK信息加密的密钥编号:" + keySeq,"APP_SDK key seq is:" + keySeq);
        JSONObject list = createLst(keySeq);
        if(list == null)
            return -1;
        try {
            list.put("app_enc_index", keySeq);
            list.put("version", version);
            list.put("platformid", SdkMain.getInstance().platformID);
        } catch (JSONException e) {
            LogUtil.e("APP SDK文件更新完成  清单处理失败","APP SDK update success,but create list error");
            return -1;
        }

        boolean isOk = true;
        File editFile = new File(SdkMain.getInstance().getMainPath() + "lst");
        // An existing manifest is deleted here; FileWriter below creates the file again, so the
        // new content fully replaces the old.
        if (!editFile.exists()) {
            try{
                editFile.createNewFile();
            } catch(IOException e) {
                LogUtil.e("APP SDK文件更新完成  创建清单文件失败","APP SDK update success,but create list error");
                isOk = false;
            }
        } else {
            editFile.delete();
        }

        if(isOk) {
            try {
                String key = list.toString();
                FileWriter fw = new FileWriter(editFile);
                fw.write(key, 0, key.length());
                fw.flush();
                fw.close();
            } catch (IOException e) {
                LogUtil.e("APP SDK文件更新完成  保存清单文件失败!!","APP SDK update success,but create list error");
                    isOk = false;
            }
        }
        if (!isOk) {
            return -1;
        }
        LogUtil.e("APP_SDK文件更新完成 ,建立清单完成,解压完成!!","APP SDK update success, create list success,extract success");
        return 0;
    }
}
