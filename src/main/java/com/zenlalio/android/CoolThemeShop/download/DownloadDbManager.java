package com.zenlalio.android.CoolThemeShop.download;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.FontCatalog;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract;
import com.zenlalio.android.CoolThemeShop.push.PackageUninstaller;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.PropertyManager;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadDbManager implements DownloadStore
{
  private DownloadManager listener;
  private ArrayList<DownloadInfo> pendingTasks;
  private ArrayList<DownloadInfo> completedTasks;
  private boolean firstLoad = true;

  public DownloadDbManager(DownloadManager paramDownloadManager)
  {
    this.listener = paramDownloadManager;
    this.pendingTasks = new ArrayList();
    this.completedTasks = new ArrayList();
    loadTasks();
  }

  /**
   * Reads a serialized ArrayList from the app's private files and returns the first item whose
   * scene id matches. A missing or unreadable file yields null.
   */
  private LockScreenParser.LockScreenItem findOnlineLockInfo(long paramLong)
  {
    ArrayList localArrayList;
    Context localContext = PushManager.getAppContext();
    try
    {
      FileInputStream localFileInputStream = localContext.openFileInput("onlineLockInfo.txt");
      ObjectInputStream localObjectInputStream = new ObjectInputStream(localFileInputStream);
      localArrayList = (ArrayList)localObjectInputStream.readObject();
      localObjectInputStream.close();
      localFileInputStream.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return null;
    }
    if ((localArrayList != null) && (!localArrayList.isEmpty()))
    {
      Iterator localIterator = localArrayList.iterator();
      while (localIterator.hasNext())
      {
        LockScreenParser.LockScreenItem localLockScreenItem = (LockScreenParser.LockScreenItem)localIterator.next();
        if (localLockScreenItem.getSceneId() == paramLong)
          return localLockScreenItem;
      }
    }
    return null;
  }

  /**
   * Returns true only when the file opens as a zip and contains lockscreen_description.xml. Any
   * failure to open it counts as false.
   */
  public static boolean hasLockscreenDescription(String paramString)
  {
    boolean hasDescription = false;
    ZipFile localZipFile = null;
    InputStream localInputStream = null;
    try
    {
      localZipFile = new ZipFile(paramString);
      ZipEntry localZipEntry = localZipFile.getEntry("lockscreen_description.xml");
      if (localZipEntry != null)
        hasDescription = true;
    }
    catch (Exception localException)
    {
    }
    finally
    {
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException1)
        {
          localIOException1.printStackTrace();
        }
      }
      if (localZipFile != null)
      {
        try
        {
          localZipFile.close();
        }
        catch (IOException localIOException2)
        {
          localIOException2.printStackTrace();
        }
      }
    }
    return hasDescription;
  }

  private void importLockscreenScene(String paramString, long paramLong)
  {
    ZipFile localZipFile = null;
    InputStream localInputStream = null;
    try
    {
      localZipFile = new ZipFile(paramString);
      ZipEntry localZipEntry = localZipFile.getEntry("lockscreen_description.xml");
      if (localZipEntry != null)
      {
        localInputStream = localZipFile.getInputStream(localZipEntry);
        PropertyManager localPropertyManager = new PropertyManager();
        localPropertyManager.load(localInputStream);
        String str2 = ShopUtil.getStorageTypeDir(9) + "/";
        String str3 = str2 + "SceneNewData/scene" + paramLong + ".ini";
        String str4 = str2 + "SceneNewData/";
        File localFile1 = new File(str4);
        // mkdir creates only the last directory level, so the storage directory itself must
        // already exist.
        if (!localFile1.exists())
          localFile1.mkdir();
        File localFile2 = new File(str3);
        if (!localFile2.exists())
        {
          try
          {
            localFile2.createNewFile();
          }
          catch (IOException localIOException2)
          {
            localIOException2.printStackTrace();
          }
        }
        LockScreenParser.LockScreenItem localLockScreenItem = new LockScreenParser.LockScreenItem();
        localLockScreenItem.setSceneId(paramLong);
        String str5 = localPropertyManager.getProperty("sceneEName");
        localLockScreenItem.setSceneEName(str5);
        String str6 = localPropertyManager.getProperty("sceneZName");
        localLockScreenItem.setSceneZName(str6);
        String str7 = localPropertyManager.getProperty("intro");
        localLockScreenItem.setIntro(str7);
        String str8 = localPropertyManager.getProperty("authorName");
        localLockScreenItem.setAuthor(str8);
        String str9 = localPropertyManager.getProperty("updateTime");
        // A missing or non-numeric updateTime or sceneTotalSize throws here. The catch below
        // swallows it, so no scene is saved, although the .ini file may already have been created
        // empty.
        long l1 = Long.parseLong(str9);
        localLockScreenItem.setUpdateTime(l1);
        String str10 = localPropertyManager.getProperty("sceneTotalSize");
        long l2 = Long.parseLong(str10);
        localLockScreenItem.setSceneTotalSize(l2);
        String str11 = localPropertyManager.getProperty("iconHd");
        localLockScreenItem.setIconHd(str11);
        String str12 = localPropertyManager.getProperty("iconDownURL");
        localLockScreenItem.setIconDownUrl(str12);
        String str13 = localPropertyManager.getProperty("apkUrl");
        localLockScreenItem.setDownloadUrl(str13);
        // The package name is fixed for every imported scene. The extra keeps the source archive
        // path, and the cp id is the scene id as text.
        localLockScreenItem.setPackageName("com.velvotia.lockscreen");
        localLockScreenItem.setExtra(paramString);
        localLockScreenItem.setCpId(String.valueOf(paramLong));
        LockScreenManager localLockScreenManager = LockScreenManager.getInstance();
        localLockScreenManager.saveScene(str3, localLockScreenItem);
      }
    }
    catch (Exception localException)
    {
    }
    finally
    {
      if (localInputStream != null)
      {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException3)
        {
          localIOException3.printStackTrace();
        }
      }
      if (localZipFile != null)
      {
        try
        {
          localZipFile.close();
        }
        catch (IOException localIOException4)
        {
          localIOException4.printStackTrace();
        }
      }
    }
  }

  /**
   * stat
   */
  private void reportApkStat(DownloadInfo paramDownloadInfo)
  {
    // Only the first pending theme whose cp id equals the resource id is reported.
    for (ThemeData.ThemeEntry entry : ThemeManager.getInstance().getPendingInfos()) {
        if (paramDownloadInfo.getEntry().getResourceId() == entry.getCpid()) {
            ShopUtil.sendStatisAsync(String.valueOf(entry.getId()), String.valueOf(entry.getCpid()), 0, -1, 2, -1, entry.getChannel());
            break;
        }
    }
  }

  private void reportSceneStat(DownloadInfo paramDownloadInfo)
  {
    long l = paramDownloadInfo.getEntry().getResourceId();
    // Download items are searched before installed font items. Only the first match is reported.
    for (FontCatalog.FontInfo localFontInfo1 : FontManager.getInstance().getDownloadItems())
    {
      if (localFontInfo1.remoteId == l)
      {
        int channel = localFontInfo1.channel;
        ShopUtil.sendStatisAsync(String.valueOf(paramDownloadInfo.getEntry().getResourceId()), "", 5, -1, 2, -1, channel);
        return;
      }
    }
    for (FontCatalog.FontInfo localFontInfo2 : FontManager.getInstance().getFontItems())
    {
      if (localFontInfo2.remoteId == l)
      {
        int channel = localFontInfo2.channel;
        ShopUtil.sendStatisAsync(String.valueOf(paramDownloadInfo.getEntry().getResourceId()), "", 5, -1, 2, -1, channel);
        return;
      }
    }
  }

  private void reportPackageStat(DownloadInfo paramDownloadInfo)
  {
    long l1 = paramDownloadInfo.getEntry().getResourceId();
    ArrayList<LockScreenParser.LockScreenItem> localArrayList = LockScreenManager.getInstance().getRemoteScenes();
    // Pending scenes are searched only when no remote scene matches. Nothing is reported when the
    // remote list is null.
    if (localArrayList != null) {
      boolean hasFind = false;
      for (LockScreenParser.LockScreenItem localLockScreenItem1 : localArrayList) {
        if (l1 == localLockScreenItem1.getSceneId()) {
          hasFind = true;
          ShopUtil.sendStatisAsync(String.valueOf(l1), String.valueOf(localLockScreenItem1.getCpId()), 6, -1, 2, -1, localLockScreenItem1.getChannel());
          break;
        }
      }
      if (!hasFind) {
        for (LockScreenParser.LockScreenItem localLockScreenItem2 : LockScreenManager.getInstance().getPendingScenes()) {
          if (l1 == localLockScreenItem2.getSceneId()) {
            ShopUtil.sendStatisAsync(String.valueOf(l1), String.valueOf(localLockScreenItem2.getCpId()), 6, -1, 2, -1, localLockScreenItem2.getChannel());
            return;
          }
        }
      }
    }
  }

  /**
   * stat
   */
  private void reportThemeStat(DownloadInfo info) {
    int type = 3;
    int category = -1;
    // Type 7 entries are reported with type 2 and their category. All others use type 3 and
    // category -1.
    if (info.getEntry().getType() == 7) {
      category = info.getEntry().getCategory();
      type = 2;
    }
    ShopUtil.sendStatisAsync(info.getEntry().getResourceId() + "", "", 4, type, 2, -1,
        category);
  }

  /**
   * Returns 1 if a matching download is finished, 2 if it is still pending, 0 otherwise.
   */
  @Override
  public int queryStatus(DownloadEntry entry)
  {
    // Completed records are checked before pending ones, so a finished match wins. Matching uses
    // the type and the entry file name, which is what the from_url column stores.
    for (DownloadInfo localDownloadInfo1 : this.completedTasks)
    {
      if ((localDownloadInfo1.getEntry().getType() == entry.getType()) && (localDownloadInfo1.getEntry().getFileName().equals(entry.getFileName())))
        return 1;
    }
    for (DownloadInfo localDownloadInfo2 : this.pendingTasks)
    {
      if ((localDownloadInfo2.getEntry().getType() == entry.getType()) && (localDownloadInfo2.getEntry().getFileName().equals(entry.getFileName())))
        return 2;
    }
    return 0;
  }

  @Override
  public ArrayList<DownloadInfo> getActiveDownloads()
  {
    // A new list holding completed records first, then pending ones. The DownloadInfo objects
    // themselves are shared with this store.
    ArrayList localArrayList = new ArrayList();
    localArrayList.addAll(this.completedTasks);
    localArrayList.addAll(this.pendingTasks);
    return localArrayList;
  }

  @Override
  public ArrayList<DownloadInfo> getFinishedDownloads()
  {
    // Returns the live list, so callers see later changes and their own edits change this store.
    return this.completedTasks;
  }

  @Override
  public boolean insertDownload(DownloadInfo paramDownloadInfo)
  {
    boolean insertSuc = true;
    ContentResolver localContentResolver = PushManager.getAppContext()
        .getContentResolver();
    ContentValues localContentValues = new ContentValues();
    // file_path stores the local file of the download, while from_url stores the entry's fileName.
    // The status column is not written here.
    localContentValues.put("file_id",
        Long.valueOf(paramDownloadInfo.getEntry().resourceId));
    localContentValues.put("name", paramDownloadInfo.getEntry().title);
    localContentValues.put("file_path", paramDownloadInfo.getFileName());
    localContentValues.put("from_url", paramDownloadInfo.getEntry().fileName);
    localContentValues.put("downloaded_size",
        Long.valueOf(paramDownloadInfo.getDownloadedBytes()));
    localContentValues.put("file_size", Long.valueOf(paramDownloadInfo.getTotalBytes()));
    localContentValues.put("type",
        Integer.valueOf(paramDownloadInfo.getEntry().getType()));
    localContentValues.put("http_request",
        Integer.valueOf(paramDownloadInfo.getEntry().getPriority()));
    Uri localUri = localContentResolver.insert(
        ProviderContract.Downloads.CONTENT_URI, localContentValues);
    // When the insert returns no Uri, the record is not tracked and the listener is not notified.
    if (localUri == null) {
      insertSuc = false;
    } else {
      // The provider row id is taken from the last path segment of the returned Uri. A non-numeric
      // segment makes parseLong throw.
      paramDownloadInfo.setDownloadId(Long.parseLong(localUri.getLastPathSegment()));
      this.pendingTasks.add(paramDownloadInfo);
      this.listener.notifyDownloadChanged(paramDownloadInfo);
    }
    return insertSuc;
  }

  @Override
  public ArrayList<DownloadInfo> loadDownloads()
  {
    // Returns the live pending list, not a copy.
    return this.pendingTasks;
  }

  @Override
  public void removeDownload(DownloadInfo info) {
    // Progress below 100 is treated as pending: the partial file is deleted. A completed download
    // keeps its file and loses only its record. The provider row is deleted in both cases.
    if (info.getProgress() < 100) {
      this.pendingTasks.remove(info);
      File localFile = new File(info.getFileName());
      localFile.delete();
    } else {
      this.completedTasks.remove(info);
    }
    ContentResolver localContentResolver = PushManager.getAppContext()
        .getContentResolver();
    Uri localUri = ProviderContract.Downloads.getUriForId(info.getDownloadId(),
        false);
    localContentResolver.delete(localUri, null, null);
  }

  @Override
  public void release()
  {
    // Deletes the provider rows of completed records and clears the list. Their files and all
    // pending records are left untouched.
    if (this.completedTasks.size() > 0)
    {
      ContentResolver localContentResolver = PushManager.getAppContext()
          .getContentResolver();
      Iterator localIterator = this.completedTasks.iterator();
      while (true)
      {
        if (!localIterator.hasNext())
        {
          this.completedTasks.clear();
          break;
        }
        DownloadInfo localDownloadInfo = (DownloadInfo)localIterator.next();
        Uri localUri = ProviderContract.Downloads.getUriForId(
            localDownloadInfo.getDownloadId(), false);
        localContentResolver.delete(localUri, null, null);
      }
    }
  }

  public void cleanCache(final String paramString, final long paramLong)
  {
    new AsyncTask<Void, Void, String>()
    {
      private Context context;
      private long leftMemory;

      @Override
      protected String doInBackground(Void[] arrayOfVoid)
      {
        String str = "";
        int sceneType = 9;
        String baseDir = ShopUtil.getStorageTypeDir(sceneType);
        // Touching the new download makes it sort as the newest file, so the oldest-first deletion
        // below reaches it last. With 1 or 2 files the delete count still covers every file; it is
        // spared only when at least 3 entries are listed.
        new File(paramString).setLastModified(System.currentTimeMillis());
        File localFile = new File(baseDir);
        File[] arrayOfFile = localFile.listFiles();
        if ((arrayOfFile != null) && (arrayOfFile.length != 0)) {
          long totalSize = 0L;
          for (int i = 0; i < arrayOfFile.length; i++) {
            totalSize += arrayOfFile[i].length();
          }
          // Too much cached or too little free space: delete the older half of the cached APKs
          if ((totalSize > 209715200L) || (10485760L > ImageFileCache.getFreeSpace(ShopUtil
              .getCoolshowBaseDir()))) {
            // Deletes just over half of the entries, rounded down: 7 entries give (int)(3.5 + 1.0)
            // = 4, and 1 entry gives 1. Directories and non-.apk files inside that count are
            // skipped but still use up a slot.
            int deleteCount = (int) (0.5D * arrayOfFile.length + 1.0D);
            // The comparator sorts by ascending modification time, so index 0 is the oldest entry.
            Arrays.sort(arrayOfFile, new FileModifiedComparator());
            for (int j = 0; j < deleteCount; j++) {
              if ((!arrayOfFile[j].isDirectory())
                  && (arrayOfFile[j].getName().endsWith(".apk"))) {
                arrayOfFile[j].delete();
                CoolShowLog.debug("DownloadProviderDbImpl", "delete file:"
                    + arrayOfFile[j].getName());
              }
            }
          }
          // leftMemory was set in onPreExecute on the calling thread, before this method runs.
          // This check is reached only when the directory lists at least one file.
          if (leftMemory < 80L) {
            long l = LockScreenManager.getInstance().getCurrentSceneId();
            ArrayList localArrayList = LockScreenManager.getInstance()
                .getScenes();
            if ((localArrayList == null) || (localArrayList.size() == 0))
              return str;
            // Scans from the end of the scene list and removes at most one scene per run. Scenes
            // with id <= 0, the current scene and the scene just downloaded are never removed.
            for (int k = localArrayList.size() - 1; k >= 0; k--) {
              LockScreenManager.SceneInfo sceneInfo = (LockScreenManager.SceneInfo) localArrayList
                  .get(k);
              if ((sceneInfo.id > 0L) && (sceneInfo.id != l)
                  && (paramLong != sceneInfo.id)) {
                LockScreenManager.getInstance().removeSceneFiles(sceneInfo);
                str = sceneInfo.packageName;
                CoolShowLog.debug("DownloadProviderDbImpl",
                    "uninstall packageName:" + sceneInfo.packageName);
                return str;
              }
            }
          }
        }
        return str;
      }

      @Override
      protected void onPreExecute()
      {
        this.context = PushManager.getAppContext();
        this.leftMemory = LockScreenManager.getInstance()
            .getAvailableMemoryMb(this.context);
      }

      @Override
      protected void onPostExecute(String result)
      {
        onCleanupFinished(result);
      }

      protected void onCleanupFinished(String paramString)
      {
        // An empty or null result means no scene was removed, so nothing is uninstalled or
        // broadcast. Uninstall errors are swallowed so the broadcast is still sent.
        if ((paramString != null) && (paramString != "")) {
          try {
            new PackageUninstaller(this.context).uninstallPackage(paramString);
          } catch (Exception localException) {
          }
          Context localContext = this.context;
          Intent localIntent = new Intent(
              "com.zenlalio.android.CoolThemeShop.LOCKSCREEN_DELETE_SUCCESS");
          localContext.sendBroadcast(localIntent);
        }
      }
    }
    .executeOnExecutor(ShopUtil.threadPool, new Void[0]);
  }

  @Override
  public void updateDownload(DownloadInfo info) {
    if (DownloadInfo.isSuccessCode(info.getStatus())) {
       pendingTasks.remove(info);
       this.completedTasks.add(info);
       String oldFileName = info.getFileName();
       // Drops only the last extension, e.g. "a.apk.tmp" becomes "a.apk". A path with no '.' makes
       // lastIndexOf return -1 and substring throw.
       String newFileName = oldFileName.substring(0, oldFileName.lastIndexOf('.'));
       CoolShowLog.debug("DownloadProviderDbImpl", "downloadComplete:" + newFileName);
       File sourceFile = new File(oldFileName);
       File newFile = new File(newFileName);
       // The result of renameTo is not checked. The stored name and the provider row are updated
       // to the new name even if the rename did not happen.
       sourceFile.renameTo(newFile);
       info.setFileName(newFileName);
       ContentValues values = new ContentValues();
       values.put("file_path", newFileName);
       values.put("file_id", Long.valueOf(info.getEntry().resourceId));
       Uri localUri2 = info.getContentUri();
       PushManager.getAppContext().getContentResolver().update(localUri2, values, null, null);
       if (info.getEntry().getType() == 1) {
           ThemeManager.ThemeInfo tmpTheme;
           String checkCode = info.getEntry().getUrl();
           if (checkCode != null) {
              CoolShowLog.debug("DownloadProviderDbImpl",
                      "append to file end checkCode:" + checkCode);
                // Appends the check code followed by "x" to the end of the renamed file, before it
                // is parsed as a theme.
                ShopUtil.appendToFile(newFileName, checkCode + "x");
           }

           tmpTheme = ThemeManager.getInstance().parseThemeFile(info.getFileName(), "",
                   info.getEntry().getResourceId());
           if (ThemeManager.getInstance().getLoadedThemes() == null) {
                ThemeManager.getInstance().reloadThemes();
           }

            if (ThemeManager.getInstance().getLoadedThemes() != null ){
                // add(1, ...) requires the list to hold at least one item, otherwise it throws
                // IndexOutOfBoundsException.
                ThemeManager.getInstance().getLoadedThemes().add(1, tmpTheme);
            }

            ThemeManager.getInstance().getScannedNames().put("" + tmpTheme.remoteId, true);
            // Writes the scene .ini that parseScene reads two lines below, so this call must stay
            // before it.
            importLockscreenScene(newFileName, tmpTheme.remoteId);

            int defaultScenes = LockScreenManager.getInstance().countDefaultScenes();
            String baseDir = ShopUtil.getStorageTypeDir(9) + "/";
            String iniName = "scene" + tmpTheme.remoteId + ".ini";
            LockScreenManager.SceneInfo sceneInfo = LockScreenManager.getInstance().parseScene(iniName, baseDir);
            // Inserts the new scene right after the default scenes.
            LockScreenManager.getInstance().getScenes().add(defaultScenes, sceneInfo);
            reportApkStat(info);
       }else if(info.getEntry().getType() == 8){
           FontManager.FontInfo fontInfo = new FontManager.FontInfo();
           fontInfo.remoteId = info.getEntry().getResourceId();
           fontInfo.fileName = info.getEntry().getTitle();
           fontInfo.path = info.getFileName();
           FontManager.insertFont(PushManager.getAppContext(), fontInfo);
           // The font is added to the in-memory list only when a typeface was created and its path
           // is not already known.
           FontManager.FontInfo fileinfo = FontManager.getInstance().createFontInfo(new File(info.getFileName()));
           if (fileinfo.typeface != null && !FontManager.getInstance().hasFontPath(fileinfo.path)) {
               FontManager.getInstance().getFontInfos().add(1, fileinfo);
           }
           reportSceneStat(info);
           CoolShowLog.debug("DownloadProviderDbImpl", "download type = 8");
           saveTaskInfo(info);
      }else if(info.getEntry().getType() == 7 || info.getEntry().getType() == 6){
           RingDataParser.RingInfo ringInfo = new RingDataParser.RingInfo();
           ringInfo.id = info.getEntry().getResourceId();
           ringInfo.fileName = info.getEntry().getTitle();
           ringInfo.url = info.getFileName();
           RingManager.saveRing(PushManager.getAppContext(), ringInfo);
           String path = info.getFileName();
           String suffix = ShopUtil.getFileExtension(path);
           CoolShowLog.debug("DownloadProviderDbImpl", "path = " + path
           + ", suffix = " + suffix);
           // Passes "audio/" plus the file extension as the MIME type so the media scanner indexes
           // the new ring.
           MediaScannerConnection.scanFile(PushManager.getAppContext(), new String[] { path },
           new String[] { "audio/" + suffix }, null);
           reportThemeStat(info);
       }else if (info.getEntry().getType() == 9) {
           if (hasLockscreenDescription(newFileName)) {
                String baseDir = ShopUtil.getCoolshowBaseDir();
                String path = newFileName;
                int startIndex = path.lastIndexOf('/') + 1;
                int endIndex = path.lastIndexOf('.');
                String fileName = path.substring(startIndex, endIndex);
                fileName = fileName + ".theme";
                String themeAdr = ShopUtil.getCoolshowDir(baseDir, 1) + "/"
                        + fileName;

                // Copies the package into the theme directory under the same base name with a
                // ".theme" extension, then deletes the source. On any failure the method returns
                // here, so the listener at the end is not notified.
                try {
                    FileInputStream localFileInputStream = new FileInputStream(
                            newFileName);
                    FileOutputStream localFileOutputStream = new FileOutputStream(
                            themeAdr);
                    byte[] arrayOfByte = new byte[8192];
                    while (true) {
                         int i = localFileInputStream.read(arrayOfByte);
                         if (i == -1) {
                             localFileOutputStream.flush();
                             localFileOutputStream.close();
                             localFileInputStream.close();
                             new File(newFileName).delete();
                             break;
                         }
                         localFileOutputStream.write(arrayOfByte, 0, i);
                     }
                } catch (Exception localException) {
                         return;
                }

               info.setFileName(themeAdr);
               ThemeManager.ThemeInfo tmpTheme = ThemeManager.getInstance().parseThemeFile(
                 info.getFileName(), "", info.getEntry().getResourceId());
               ThemeManager.getInstance().getScannedNames().put("" + tmpTheme.remoteId, true);

               // When no themes are loaded yet, the list is reloaded instead of inserting the
               // parsed theme.
               if (ThemeManager.getInstance().getLoadedThemes() == null) {
                 ThemeManager.getInstance().reloadThemes();
               }else{
                   ThemeManager.getInstance().getLoadedThemes().add(1, tmpTheme);
               }
               importLockscreenScene(themeAdr, info.getEntry().getResourceId()); // 包含描述文件，说明是主题锁屏
               }else{
                   // Without a description file the package is treated as a plain lock screen: the
                   // cache is trimmed, then updateSceneInfo saves the scene and installs the APK.
                   cleanCache(newFileName, info.getEntry().getResourceId());
                   info.getFileName();
                   updateSceneInfo(info);
               }
               reportPackageStat(info);
       }
    }else if (info.getStatus() == 490) {
        removeDownload(info);
    }
    listener.notifyDownloadChanged(info);
  }

  public synchronized void updateSceneInfo(DownloadInfo paramDownloadInfo)
  {
    long l = paramDownloadInfo.getEntry().getResourceId();
    LockScreenParser.LockScreenItem localLockScreenItem = null;
    for (LockScreenParser.LockScreenItem localRemoteItem : LockScreenManager.getInstance().getRemoteScenes())
    {
      if (localRemoteItem.getSceneId() == l)
      {
        localLockScreenItem = localRemoteItem;
        break;
      }
    }
    String str1 = ShopUtil.getStorageTypeDir(9) + "/";
    String str2 = str1 + "SceneNewData/scene" + String.valueOf(l) + ".ini";
    String str3 = str1 + "SceneNewData/";
    File localFile1 = new File(str3);
    if (!localFile1.exists())
      localFile1.mkdir();
    File localFile2 = new File(str2);
    if (!localFile2.exists())
    {
      try
      {
        localFile2.createNewFile();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
    // The scene is looked up in order: remote scenes, pending scenes, then the serialized list in
    // onlineLockInfo.txt. If none matches, the method returns, leaving the directory and the empty
    // .ini file created above.
    if (localLockScreenItem == null)
    {
      ArrayList<LockScreenParser.LockScreenItem> localArrayList2 = LockScreenManager.getInstance().getPendingScenes();
      if (localArrayList2 != null)
      {
        for (LockScreenParser.LockScreenItem localPendingItem : localArrayList2)
        {
          if (l == localPendingItem.getSceneId())
          {
            localLockScreenItem = localPendingItem;
            break;
          }
        }
      }
      if (localLockScreenItem == null)
        localLockScreenItem = findOnlineLockInfo(l);
      if (localLockScreenItem == null)
        return;
    }
    localLockScreenItem.setExtra(paramDownloadInfo.getFileName());
    Context localContext = PushManager.getAppContext();
    LockScreenManager localLockScreenManager1 = LockScreenManager.getInstance();
    localLockScreenManager1.saveScene(str2, localLockScreenItem);
    LockScreenManager localLockScreenManager2 = LockScreenManager.getInstance();
    String str4 = paramDownloadInfo.getFileName();
    String str5 = localLockScreenItem.getPackageName();
    // The .ini is saved before the APK install starts. The saved item's extra holds the downloaded
    // file path.
    localLockScreenManager2.installApk(localContext, str4, str5);
  }

  public void loadTasks()
  {
    this.pendingTasks.clear();
    this.completedTasks.clear();
    ArrayList localArrayList = new ArrayList();
    ContentResolver localContentResolver = PushManager.getAppContext()
        .getContentResolver();
    Cursor localCursor = localContentResolver.query(
        ProviderContract.Downloads.CONTENT_URI, null, null, null, null);
    if (localCursor != null) {
      int idColumn = localCursor.getColumnIndexOrThrow("_id");
      int fileIdColumn = localCursor.getColumnIndexOrThrow("file_id");
      int idx1 = localCursor.getColumnIndexOrThrow("name");
      int idx2 = localCursor.getColumnIndexOrThrow("type");
      int idx4 = localCursor.getColumnIndexOrThrow("file_path");
      int idx6 = localCursor.getColumnIndexOrThrow("file_size");
      int idx7 = localCursor.getColumnIndexOrThrow("downloaded_size");
      int idx8 = localCursor.getColumnIndexOrThrow("status");
      int idx9 = localCursor.getColumnIndexOrThrow("from_url");
      int idx10 = localCursor.getColumnIndexOrThrow("http_request");
      DownloadEntry localEntry;
      try {
        while (localCursor.moveToNext()) {
          int type = localCursor.getInt(idx2);
          localEntry = new DownloadEntry(type);
          String title = localCursor.getString(idx1);
          localEntry.title = title;
          String url = localCursor.getString(idx9);
          localEntry.fileName = url;
          long id = localCursor.getLong(fileIdColumn);
          localEntry.resourceId = id;
          int priority = localCursor.getInt(idx10);
          localEntry.setPriority(priority);
          DownloadInfo downloadInfo = new DownloadInfo();
          downloadInfo.setEntry(localEntry);
          int status = localCursor.getInt(idx8);
          long totalBytes = localCursor.getLong(idx6);
          long downloadId = localCursor.getLong(idColumn);
          downloadInfo.setDownloadId(downloadId);
          String fileName = localCursor.getString(idx4);
          downloadInfo.setFileName(fileName);
          // On the first load a row is kept only if it has a positive size, a status other than 0
          // or 192, and a file path. On later loads every row is kept.
          if (((totalBytes > 0L) && (status != 0) && (status != 192) && (downloadInfo
              .getFileName() != null)) || (!this.firstLoad)) {
            if (DownloadInfo.isSuccessCode(status)) {
              // add(0, ...) places rows in reverse cursor order in both lists.
              this.completedTasks.add(0, downloadInfo);
            } else {
              this.pendingTasks.add(0, downloadInfo);
            }
            downloadInfo.setTotalBytes(totalBytes, false);
            downloadInfo.setStatus(status);
            long j = localCursor.getLong(idx7);
            downloadInfo.updateProgress(j, false);
            continue;
          }
          // On the first load, invalid or unfinished records are removed
          Long deleteId = downloadInfo.getDownloadId();
          localArrayList.add(deleteId);
          String deleteFile = downloadInfo.getFileName();
          if (deleteFile != null) {
            File deleteLocalFile = new File(deleteFile);
            deleteLocalFile.delete();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        localCursor.close();
      }
      if (localArrayList.size() > 0) {
        ContentProviderClient client = localContentResolver
            .acquireContentProviderClient(ProviderContract.Downloads.CONTENT_URI);
        Iterator iterator = localArrayList.iterator();
        while (iterator.hasNext()) {
          long value = (Long) iterator.next();
          try {
            client.delete(
                ProviderContract.Downloads.getUriForId(value, false), null, null);
          } catch (RemoteException e) {
          }
        }
      }
      // Only set when the query returned a cursor. After a null cursor the next load still applies
      // the first-load filtering.
      this.firstLoad = false;
    }
  }

  public synchronized void saveTaskInfo(DownloadInfo paramDownloadInfo) {
    String fileName = paramDownloadInfo.getEntry().getTitle();
    String fileUrl = paramDownloadInfo.getEntry().getPath();
    // The font URL is saved only when the entry has a path.
    if (fileUrl != null)
      FontManager.getInstance().saveFontUrl(fileName, fileUrl);
  }

  /**
   * Orders files by ascending last-modified time. Equal times compare as 0.
   */
  class FileModifiedComparator
    implements Comparator
  {
    FileModifiedComparator()
    {
    }

    public int compareModifiedTime(File paramFile1, File paramFile2)
    {
      if (paramFile1.lastModified() > paramFile2.lastModified())
        return 1;
      if (paramFile1.lastModified() == paramFile2.lastModified())
        return 0;
      return -1;
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2)
    {
      File localFile1 = (File)paramObject1;
      File localFile2 = (File)paramObject2;
      return compareModifiedTime(localFile1, localFile2);
    }
  }
}
