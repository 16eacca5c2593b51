/*
 * Installs a packaged SDK. updatePub makes sure a zip of the SDK exists on external storage. It
 * copies the zip out of the APK assets when the recorded download does not already match, and
 * records its path, name, MD5 and version through HttpDownload. updateWorkDir reads that record,
 * extracts the zip into a temporary SDK_tmp directory under the main path, and swaps it into
 * place, keeping the old directory under an _old name until the new one is renamed. The asset
 * helpers all find the inner zip the same way and parse version and type from the
 * underscore-separated parts of its name.
 */
package com.zenlalio.android.coolplus.mpay.filemgr;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zenlalio.android.coolplus.mpay.downmgr.HttpDownload;
import com.zenlalio.android.coolplus.mpay.downmgr.SDKInfo;
import com.zenlalio.android.coolplus.mpay.main.SdkMain;
import com.zenlalio.android.coolplus.mpay.secmgr.EncTool;
import com.zenlalio.android.coolplus.mpay.secmgr.FileHelper;
import com.zenlalio.android.coolplus.mpay.secmgr.SDKSec;
import com.zenlalio.android.coolplus.mpay.tools.Constants;
import com.zenlalio.android.coolplus.mpay.tools.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件更新类
 */

public class FilesUpdate {

    /**
     * Number of one-second polls updatePub makes while waiting for an existing zip to reach the
     * asset's size, which bounds the wait at about ten seconds.
     */
    private static final int MAX_QUERY_COUNT = 10;

    /**
     * Returns true only when the recorded zip exists, extracts fully, every rename succeeds and
     * SDKSec.updateFilesInfo returns 0; on a false return, any extraction or rename already done
     * stays in place.
     */
    public boolean updateWorkDir(Context context, String packageName, int appType) {
        LogUtil.e("更新APP SDK", "update app sdk");
        // 生成临时安装文件夹路径
        String newFilePath = getTmpFilePath(context);
        String oldFilePath = getFilePath(context);
        SDKInfo sdkInfo = HttpDownload.getDownloadedSDKInfo(appType);
        // The recorded path is the zip to install; if that file is missing, the method stops
        // before anything is extracted.
        File file = new File(sdkInfo.path);
        LogUtil.e("getzipPath = " + sdkInfo.path, null);
        if(!file.exists())
        {
            LogUtil.e("公共的SDK不存在", "pub sdk is not exist");
            return false;
        }

        // 解压缩包文件及新旧SDK文件夹
        LogUtil.e("开始解压公共的SDK...", "extract pub sdk");
        Long sTimestamp;
        Long eTimestamp;
        sTimestamp = System.currentTimeMillis();
        // Extraction goes into the SDK_tmp directory that getTmpFilePath already created, so the
        // live SDK directory is untouched if this fails.
        if(!ZIPTool.zip2dir(file, newFilePath))
        {
            LogUtil.e("解压公共的SDK不存在", "pub zip is not exist");
            return false;
        }
        eTimestamp = System.currentTimeMillis();
        LogUtil.e("解压完成 消耗时间:" + (eTimestamp - sTimestamp), "extract success total time:" + (eTimestamp - sTimestamp));
        File newFile = new File(newFilePath);
        File oldFile = new File(oldFilePath);

        // The new name is the temporary path with its _tmp suffix cut off, e.g. main path +
        // SDK_tmp becomes main path + SDK.
        if (!oldFile.exists()) { // 首次安装，只需改名即可，先去_tmp

            // 首次安装，直接重命名就好了
            if (!newFile.renameTo(new File(newFilePath.substring(0, newFilePath.length()
                    - "_tmp".length())))) {
                LogUtil.e("newFile 文件夹重命名失败", "newFile rename error");
                return false;
            }
        } else { // 非首次安装，更新时，先备份
            // 重命名旧文件夹作为备份
            if (!oldFile.renameTo(new File(oldFilePath + "_old"))) {
                LogUtil.e("oldFile文件夹重命名失败", "oldFile rename error");
                return false;
            }
            // 新文件夹去掉_tmp
            if (!newFile.renameTo(new File(newFilePath.substring(0, newFilePath.length()
                    - "_tmp".length())))) {
                LogUtil.e("newFile 文件夹重命名失败", "newFile rename error");
                return false;
            }
            // 删除旧文件夹
            FileHelper.delete(new File(oldFilePath + "_old"));
        }
        int updateRet = 0;
        // Once the files are in place, SDKSec records file information for the package; a nonzero
        // code makes the whole update report failure.
        updateRet = SDKSec.updateFilesInfo(packageName);
        if (updateRet != 0) {
            return false;
        } else {
            return true;
        }
    }

    private String getFilePath(Context context) {

        // Drops the last character of the SDK path, e.g. /x/SDK/ becomes /x/SDK.
        int endindex = SdkMain.getInstance().getSDKPath().length();
        return SdkMain.getInstance().getSDKPath().substring(0, endindex - 1);
    }

    private String getTmpFilePath(Context context) {

        // Appends SDK_tmp by plain concatenation, so the main path must already end with a
        // separator; the main and temporary directories are both created if absent.
        String mainPath = SdkMain.getInstance().getMainPath();
        File file = new File(mainPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        mainPath += "SDK" + "_tmp";

        file = new File(mainPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return mainPath;

    }


    /**
     * 创建公共的SDK文件
     */
    private String createPubFile(String path, String dirname, String platform, String filename) {
        // Creates path+dirname, then its platform subdirectory, then an empty file inside, and
        // returns that file's path, or null if creating the file throws; path and dirname are
        // joined without a separator.
        String tFilepath;
        String tDirpath;
        File tFile;
        tDirpath = path + dirname;

        tFile = new File(tDirpath);
        if (!tFile.exists())
        {
            tFile.mkdirs();
        }
        tDirpath += File.separator + platform;

        tFile = new File(tDirpath);
        if (!tFile.exists())
        {
            tFile.mkdirs();

        }
        tFilepath = tDirpath + File.separator + filename;

        tFile = new File(tFilepath);
        if (!tFile.exists()) {
            try {
                tFile.createNewFile();
            } catch (IOException e) {
            	LogUtil.e(e.toString(),e.toString());
                return null;
            }
        }

        return tFilepath;
    }

    /**
     * 获得打包在apk内部zip文件名称
     * 
     * @return 内部压缩包名称，非法则返回""
     */
    public String getInnerFileName(Context context) {
        // Returns the first asset-root name that ends in .zip and starts with the platform ID, in
        // the order AssetManager lists them, or an empty string when none matches or listing
        // throws.
        String tReturn = "";
    	AssetManager tAssetManager = context.getAssets();
        String[] tFilenames = null;
        try {
            tFilenames = tAssetManager.list("");
        } catch (Exception e) {
        	LogUtil.e(e.toString(),e.toString());
            return "";
        }

        for (int i = 0; i < tFilenames.length; i++) {
            if (tFilenames[i].endsWith(".zip")
                    && tFilenames[i].startsWith(SdkMain.getInstance().platformID)) {
                tReturn = tFilenames[i];
                break;
            }
        }
        return tReturn;
    }

    /**
     * 获得apk内部打包文件的大小
     */
    public int getInnerFileSize(Context context) {
        // Uses available() on the opened asset as its size and returns 0 if the asset cannot be
        // opened; updatePub compares an existing copy's length against this value.
        int tReturn = 0;
        AssetManager tAssetManager = context.getAssets();

        try {
            InputStream tInputStream = tAssetManager.open(getInnerFileName(context));
            tReturn = tInputStream.available();
        } catch (IOException e) {
        	LogUtil.e(e.toString(),e.toString());
        }
        LogUtil.e("内置版本文件大小:"+tReturn, "inner file size:"+tReturn);
        return tReturn;
    }

    /**
     * 获得apk内部打包文件的版本号
     */
    public String getInnerVersion(Context context) {
        // The version is the second underscore-separated part, e.g. abc_12_0.zip gives 12; a name
        // without an underscore, the empty name included, throws inside the try and leaves the
        // result empty.
        String tReturn = "";

        String[] tfilename = getInnerFileName(context).split("_");

        try {
            tReturn = tfilename[1];
        } catch (Exception e) {
        	LogUtil.e(e.toString(),e.toString());
        }
        LogUtil.e("内置zip文件版本："+tReturn, "inner zip version："+tReturn);
        return tReturn;
    }

    
    /**
     * 获得apk内部打包文件的类型
     */
    public int getInnerType(Context context) {
        int tReturn = -1;

        String[] tfilename = getInnerFileName(context).split("_");

        try {
            // The third part minus its .zip suffix is parsed, e.g. abc_12_0.zip gives 0.zip, then
            // 0; a missing part or a non-number leaves -1.
            tReturn = Integer.parseInt(tfilename[2].substring(0, tfilename[2].length() - ".zip".length()));
        } catch (Exception e) {
        	LogUtil.e(e.toString(),e.toString());
        }
        return tReturn;
    }

    /**
     * 获得Apk内部压缩文件的输入流
     * 
     * @return 内部zip输入流
     */
    public InputStream getInnerZipStream(Context context) {
        // Returns an open stream over the inner zip, or null if opening fails.
        InputStream tInputStream = null;
        AssetManager tAssetManager = context.getAssets();

        try {
            tInputStream = tAssetManager.open(getInnerFileName(context));
        } catch (Exception e) {
        	LogUtil.e(e.toString(),e.toString());
            if (null != tInputStream) {
                try {
                    tInputStream.close();
                    tInputStream = null;
                } catch (Exception e1) {
                	LogUtil.e(e.toString(),e.toString());
                }
            }
        }

        return tInputStream;
    }

    public String getPubzipPath(int appType)
    {
    	FileHelper tFileHelper = new FileHelper();
    	// appType 0 reads the h_zip_path setting and any other value reads v_zip_path, with an
    	// empty default.
    	if(appType == 0)
    	{
            return tFileHelper.getValue("h_zip_path", "");
    	}
    	else
    	{
            return tFileHelper.getValue("v_zip_path", "");
    	}
    }
    
    /**
     * 更新公共的SDK文件
     */
    public boolean updatePub(Context context, int appType) {

        // Returns true when the record already names the inner zip and its file exists, when an
        // existing copy reaches the asset size in time, or when a fresh copy is written and
        // hashed.
        InputStream tzipIn;
        String tversion;
        String zipFileName;
        String tzipPath;
        SDKInfo tSdkInfo;
        File tFile;
        boolean tReturn;

            tzipIn = getInnerZipStream(context);
            tversion = getInnerVersion(context);
            zipFileName = getInnerFileName(context);
            tSdkInfo = HttpDownload.getDownloadedSDKInfo(appType);
            tFile = new File(tSdkInfo.path);
            // A case-insensitive name match plus an existing file counts as already installed;
            // only the app type in the record changes.
            if (tSdkInfo.filename.equalsIgnoreCase(zipFileName) && tFile.exists()){
            	tSdkInfo.apptype = appType;
                HttpDownload.setDownloadedSDKInfo(tSdkInfo);
                tReturn = true;
            }else {
                File tZipFile;
                int tRetry = 0;
                FileOutputStream tOutput = null;
                byte[] action = new byte[1444];

                String platform = SdkMain.getInstance().platformID;
                // The copy goes to SD_PATH + .coolpad_proxy/<platform>/<zip name>.
                tzipPath = Constants.SD_PATH + ".coolpad_proxy" + File.separator + platform
                        + File.separator + zipFileName;
                tZipFile = new File(tzipPath);
                // An existing file may still be being written, so it is polled once per second
                // until its length reaches the asset size. If the file only reaches full size
                // during the tenth sleep, tRetry is already 10 and the method returns false.
                if (tZipFile.exists()) {
                    // 等待文件写入完成
                    while (tZipFile.length() < getInnerFileSize(context)
                            && tRetry < MAX_QUERY_COUNT) {
                        tRetry++;
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        	LogUtil.e(e.toString(),e.toString());
                        }
                    }
                    if (tRetry < MAX_QUERY_COUNT) {
                        tReturn = true;
                    } else {
                        tReturn = false;
                    }
                } else {

                    createPubFile(Constants.SD_PATH, ".coolpad_proxy", platform, zipFileName);

                    try {
                        tOutput = new FileOutputStream(tzipPath);

                        
                        int tempInt;
                        // Copies in chunks of up to 1444 bytes; a null stream from
                        // getInnerZipStream throws here and is caught as a failure.
                        while((tempInt = tzipIn.read(action))!=-1){
                        	tOutput.write(action,0,tempInt);
                        }
                        
                        
                        // The MD5 is taken from the written file; an empty digest means no record
                        // is saved and false is returned.
                        String fileMD5 = EncTool.md5TextFile(new File(tzipPath));

                        if (!TextUtils.isEmpty(fileMD5)) {
                            tSdkInfo = new SDKInfo();
                            tSdkInfo.apptype = appType;
                            tSdkInfo.filename = zipFileName;
                            tSdkInfo.md5 = fileMD5;
                            tSdkInfo.path = tzipPath;
                            tSdkInfo.version = tversion;
                            HttpDownload.setDownloadedSDKInfo(tSdkInfo);
                            tReturn = true;
                        } else {
                            tReturn = false;
                        }
                    } catch (Exception e) {
                        LogUtil.e(e.toString(),e.toString());
                        tReturn = false;
                    } finally {
                        // Both streams are closed on every outcome of the copy; an error while
                        // closing turns the result into false.
                        try {
                            if (null != tOutput) {
                                tOutput.close();
                            }
                            if (null != tzipIn) {
                                tzipIn.close();
                            }
                        } catch (IOException e) {
                        	LogUtil.e(e.toString(),e.toString());
                            tReturn = false;
                        }
                    }
                }
            }
            return tReturn;


    }
   

}
