/*
 * Keeps download records in a content provider and mirrors them in two in-memory lists, pending
 * and completed, which loadTasks rebuilds from the provider when the object is built.
 * insertDownload writes a row and adds a pending entry. updateDownload moves a successful download
 * to the completed list, drops the last extension from its file name, and then, by entry type,
 * registers the file as a theme, font, ringtone or lock-screen scene package and sends a
 * statistics event. removeDownload and release delete rows along with list entries. insertDownload
 * and updateDownload both report the changed info to the DownloadManager given to the constructor.
 * cleanCache trims the scene storage directory on a background task and may remove and uninstall
 * one scene package.
 */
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

/**
 * A DownloadInfo is placed in the completed list when its status is a success code, and in the
 * pending list otherwise.
 */
public class DownloadDbManager implements DownloadStore
{
  /**
   * Receives notifyDownloadChanged after a successful insert and after every updateDownload call.
   */
  private DownloadManager listener;
  /**
   * loadDownloads returns this same list object rather than a copy, so callers see later additions
   * and removals.
   */
  private ArrayList<DownloadInfo> pendingTasks;
  /**
   * getFinishedDownloads hands out this list directly, and release deletes its rows and then
   * empties it.
   */
  private ArrayList<DownloadInfo> completedTasks;
  /**
   * Stays true until the first loadTasks call whose query returns a cursor. While it is true,
   * incomplete or invalid rows are deleted instead of loaded.
   */
  private boolean firstLoad = true;

  /**
   * The lists must exist before loadTasks fills them. The provider query runs synchronously inside
   * the constructor.
   */
  public DownloadDbManager(DownloadManager downloadManager)
  {
    this.listener = downloadManager;
    this.pendingTasks = new ArrayList();
    this.completedTasks = new ArrayList();
    loadTasks();
  }

  /**
   * Reads a serialized list of lock-screen items from the app's private file and returns the first
   * one whose scene id matches. It returns null when the file is missing or unreadable, when the
   * list is empty, or when nothing matches. Any exception while reading is printed and becomes
   * null. updateSceneInfo uses this as its last lookup after the remote and pending scenes.
   */
  private LockScreenParser.LockScreenItem findOnlineLockInfo(long sceneId)
  {
    ArrayList items;
    Context context = PushManager.getAppContext();
    try
    {
      FileInputStream fileStream = context.openFileInput("onlineLockInfo.txt");
      ObjectInputStream objectStream = new ObjectInputStream(fileStream);
      items = (ArrayList)objectStream.readObject();
      objectStream.close();
      fileStream.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    if ((items != null) && (!items.isEmpty()))
    {
      Iterator iterator = items.iterator();
      while (iterator.hasNext())
      {
        LockScreenParser.LockScreenItem item = (LockScreenParser.LockScreenItem)iterator.next();
        // The first match wins, so any later items with the same scene id are ignored.
        if (item.getSceneId() == sceneId)
          return item;
      }
    }
    return null;
  }

  /**
   * Returns true only when the archive at path opens as a zip and has a lockscreen_description.xml
   * entry. A missing file or a file that is not a zip gives false. updateDownload uses this to
   * tell a theme that carries a lock screen from a plain scene package.
   */
  public static boolean hasLockscreenDescription(String path)
  {
    boolean hasDescription = false;
    ZipFile zipFile = null;
    InputStream inputStream = null;
    try
    {
      zipFile = new ZipFile(path);
      ZipEntry descriptionEntry = zipFile.getEntry("lockscreen_description.xml");
      if (descriptionEntry != null)
        hasDescription = true;
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (zipFile != null)
      {
        try
        {
          zipFile.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return hasDescription;
  }

  /**
   * Loads the description entry as properties and saves a scene record to
   * SceneNewData/scene<id>.ini under the scene storage directory through
   * LockScreenManager.saveScene. The record's extra is the archive path and its cp id is the scene
   * id as text. Any exception aborts silently with nothing saved, for example a
   * NumberFormatException when updateTime or sceneTotalSize is missing or not numeric. The finally
   * block still closes both streams.
   */
  private void importLockscreenScene(String path, long sceneId)
  {
    ZipFile zipFile = null;
    InputStream inputStream = null;
    try
    {
      zipFile = new ZipFile(path);
      ZipEntry descriptionEntry = zipFile.getEntry("lockscreen_description.xml");
      if (descriptionEntry != null)
      {
        inputStream = zipFile.getInputStream(descriptionEntry);
        PropertyManager properties = new PropertyManager();
        properties.load(inputStream);
        // For scene id 42 this gives <dir>/SceneNewData/scene42.ini.
        String baseDir = ShopUtil.getStorageTypeDir(9) + "/";
        String iniPath = baseDir + "SceneNewData/scene" + sceneId + ".ini";
        String sceneDirPath = baseDir + "SceneNewData/";
        File sceneDir = new File(sceneDirPath);
        // mkdir creates only the last directory level, so the storage directory returned by
        // getStorageTypeDir must already exist.
        if (!sceneDir.exists())
          sceneDir.mkdir();
        File iniFile = new File(iniPath);
        if (!iniFile.exists())
        {
          try
          {
            iniFile.createNewFile();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        LockScreenParser.LockScreenItem item = new LockScreenParser.LockScreenItem();
        item.setSceneId(sceneId);
        String sceneEName = properties.getProperty("sceneEName");
        item.setSceneEName(sceneEName);
        String sceneZName = properties.getProperty("sceneZName");
        item.setSceneZName(sceneZName);
        String intro = properties.getProperty("intro");
        item.setIntro(intro);
        String authorName = properties.getProperty("authorName");
        item.setAuthor(authorName);
        String updateTimeText = properties.getProperty("updateTime");
        long updateTime = Long.parseLong(updateTimeText);
        item.setUpdateTime(updateTime);
        String totalSizeText = properties.getProperty("sceneTotalSize");
        long totalSize = Long.parseLong(totalSizeText);
        item.setSceneTotalSize(totalSize);
        String iconHd = properties.getProperty("iconHd");
        item.setIconHd(iconHd);
        String iconDownUrl = properties.getProperty("iconDownURL");
        item.setIconDownUrl(iconDownUrl);
        String apkUrl = properties.getProperty("apkUrl");
        item.setDownloadUrl(apkUrl);
        // Every scene imported this way gets the same fixed package name, whatever its description
        // file says.
        item.setPackageName("com.velvotia.lockscreen");
        item.setExtra(path);
        item.setCpId(String.valueOf(sceneId));
        LockScreenManager lockScreenManager = LockScreenManager.getInstance();
        lockScreenManager.saveScene(iniPath, item);
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (zipFile != null)
      {
        try
        {
          zipFile.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * stat
   */
  private void reportApkStat(DownloadInfo info)
  {
    // Sends one statistics event for the first pending theme whose cp id equals the download's
    // resource id. No event is sent when none matches.
    for (ThemeData.ThemeEntry entry : ThemeManager.getInstance().getPendingInfos()) {
        if (info.getEntry().getResourceId() == entry.getCpid()) {
            ShopUtil.sendStatisAsync(String.valueOf(entry.getId()), String.valueOf(entry.getCpid()), 0, -1, 2, -1, entry.getChannel());
            break;
        }
    }
  }

  /**
   * Looks up the resource id first among the font download items and then among the font items. It
   * sends one event with the channel of the first match, and nothing when neither list has the id.
   */
  private void reportSceneStat(DownloadInfo info)
  {
    long resourceId = info.getEntry().getResourceId();
    for (FontCatalog.FontInfo font : FontManager.getInstance().getDownloadItems())
    {
      if (font.remoteId == resourceId)
      {
        int channel = font.channel;
        ShopUtil.sendStatisAsync(String.valueOf(info.getEntry().getResourceId()), "", 5, -1, 2, -1, channel);
        return;
      }
    }
    for (FontCatalog.FontInfo font : FontManager.getInstance().getFontItems())
    {
      if (font.remoteId == resourceId)
      {
        int channel = font.channel;
        ShopUtil.sendStatisAsync(String.valueOf(info.getEntry().getResourceId()), "", 5, -1, 2, -1, channel);
        return;
      }
    }
  }

  /**
   * Sends an event with the matching scene's cp id and channel, looking in the remote scenes first
   * and then in the pending scenes. When getRemoteScenes returns null, the pending scenes are
   * never checked and no event is sent.
   */
  private void reportPackageStat(DownloadInfo info)
  {
    long sceneId = info.getEntry().getResourceId();
    ArrayList<LockScreenParser.LockScreenItem> remoteScenes = LockScreenManager.getInstance().getRemoteScenes();
    if (remoteScenes != null) {
      boolean hasFind = false;
      for (LockScreenParser.LockScreenItem scene : remoteScenes) {
        if (sceneId == scene.getSceneId()) {
          hasFind = true;
          ShopUtil.sendStatisAsync(String.valueOf(sceneId), String.valueOf(scene.getCpId()), 6, -1, 2, -1, scene.getChannel());
          break;
        }
      }
      if (!hasFind) {
        for (LockScreenParser.LockScreenItem scene : LockScreenManager.getInstance().getPendingScenes()) {
          if (sceneId == scene.getSceneId()) {
            ShopUtil.sendStatisAsync(String.valueOf(sceneId), String.valueOf(scene.getCpId()), 6, -1, 2, -1, scene.getChannel());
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
    // For type 7 the event uses type 2 and the entry's category. Any other type, such as 6, uses
    // type 3 with category -1.
    int type = 3;
    int category = -1;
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
    // Matching is by type plus entry file name, which holds the from_url value as loadTasks shows.
    // Completed tasks are scanned first, so if the same download is both finished and pending, the
    // result is 1.
    for (DownloadInfo info : this.completedTasks)
    {
      if ((info.getEntry().getType() == entry.getType()) && (info.getEntry().getFileName().equals(entry.getFileName())))
        return 1;
    }
    for (DownloadInfo info : this.pendingTasks)
    {
      if ((info.getEntry().getType() == entry.getType()) && (info.getEntry().getFileName().equals(entry.getFileName())))
        return 2;
    }
    return 0;
  }

  @Override
  public ArrayList<DownloadInfo> getActiveDownloads()
  {
    // The list is new, with completed tasks first and then pending ones. Changing it leaves the
    // stores alone, but its elements are the same DownloadInfo objects.
    ArrayList downloads = new ArrayList();
    downloads.addAll(this.completedTasks);
    downloads.addAll(this.pendingTasks);
    return downloads;
  }

  @Override
  public ArrayList<DownloadInfo> getFinishedDownloads()
  {
    return this.completedTasks;
  }

  @Override
  public boolean insertDownload(DownloadInfo info)
  {
    // The in-memory state changes only when the provider returns a uri. In that case the row id
    // taken from the uri's last path segment becomes the download id, the info joins the pending
    // list, and the listener is notified. When the uri is null, nothing changes and false is
    // returned. The from_url and file_path columns written here are the same ones loadTasks reads
    // back.
    boolean insertSuc = true;
    ContentResolver resolver = PushManager.getAppContext()
        .getContentResolver();
    ContentValues values = new ContentValues();
    values.put("file_id",
        Long.valueOf(info.getEntry().resourceId));
    values.put("name", info.getEntry().title);
    values.put("file_path", info.getFileName());
    values.put("from_url", info.getEntry().fileName);
    values.put("downloaded_size",
        Long.valueOf(info.getDownloadedBytes()));
    values.put("file_size", Long.valueOf(info.getTotalBytes()));
    values.put("type",
        Integer.valueOf(info.getEntry().getType()));
    values.put("http_request",
        Integer.valueOf(info.getEntry().getPriority()));
    Uri uri = resolver.insert(
        ProviderContract.Downloads.CONTENT_URI, values);
    if (uri == null) {
      insertSuc = false;
    } else {
      info.setDownloadId(Long.parseLong(uri.getLastPathSegment()));
      this.pendingTasks.add(info);
      this.listener.notifyDownloadChanged(info);
    }
    return insertSuc;
  }

  @Override
  public ArrayList<DownloadInfo> loadDownloads()
  {
    return this.pendingTasks;
  }

  @Override
  public void removeDownload(DownloadInfo info) {
    // Progress below 100 means the download is pending, so it leaves the pending list and its
    // partial file is deleted. A finished download leaves only the completed list and keeps its
    // file. Either way the provider row is deleted. No listener call happens here, because
    // updateDownload notifies after calling this for status 490.
    if (info.getProgress() < 100) {
      this.pendingTasks.remove(info);
      File file = new File(info.getFileName());
      file.delete();
    } else {
      this.completedTasks.remove(info);
    }
    ContentResolver resolver = PushManager.getAppContext()
        .getContentResolver();
    Uri uri = ProviderContract.Downloads.getUriForId(info.getDownloadId(),
        false);
    resolver.delete(uri, null, null);
  }

  @Override
  public void release()
  {
    // Deletes the row of every completed task and then clears the list. Pending rows and all files
    // on disk stay untouched.
    if (this.completedTasks.size() > 0)
    {
      ContentResolver resolver = PushManager.getAppContext()
          .getContentResolver();
      Iterator iterator = this.completedTasks.iterator();
      while (true)
      {
        if (!iterator.hasNext())
        {
          this.completedTasks.clear();
          break;
        }
        DownloadInfo info = (DownloadInfo)iterator.next();
        Uri uri = ProviderContract.Downloads.getUriForId(
            info.getDownloadId(), false);
        resolver.delete(uri, null, null);
      }
    }
  }

  /**
   * Runs on ShopUtil.threadPool. onPreExecute captures the context and available memory,
   * doInBackground deletes old APKs and may remove one scene, and onPostExecute uninstalls the
   * removed scene's package.
   */
  public void cleanCache(final String downloadedFile, final long downloadedSceneId)
  {
    new AsyncTask<Void, Void, String>()
    {
      private Context context;
      private long leftMemory;

      @Override
      protected String doInBackground(Void[] params)
      {
        String removedPackage = "";
        int sceneType = 9;
        String baseDir = ShopUtil.getStorageTypeDir(sceneType);
        // Touching the new download gives it the newest modification time. The oldest-first sort
        // below then places it last, outside the deleted half in the usual case.
        new File(downloadedFile).setLastModified(System.currentTimeMillis());
        File dir = new File(baseDir);
        File[] files = dir.listFiles();
        if ((files != null) && (files.length != 0)) {
          long totalSize = 0L;
          for (int i = 0; i < files.length; i++) {
            // Only the direct children are summed. For a subdirectory, only its own length counts,
            // not its contents.
            totalSize += files[i].length();
          }
          // Too much cached or too little free space: delete the older half of the cached APKs
          if ((totalSize > 209715200L) || (10485760L > ImageFileCache.getFreeSpace(ShopUtil
              .getCoolshowBaseDir()))) {
            // The limits are 209715200 bytes (200 MiB) of cached files, or less than 10485760
            // bytes (10 MiB) free. With 7 files, deleteCount is (int)(3.5 + 1.0) = 4, so the four
            // oldest entries are candidates. Among those, only non-directory .apk files are
            // deleted, and any other entries in that range are kept.
            int deleteCount = (int) (0.5D * files.length + 1.0D);
            Arrays.sort(files, new FileModifiedComparator());
            for (int j = 0; j < deleteCount; j++) {
              if ((!files[j].isDirectory())
                  && (files[j].getName().endsWith(".apk"))) {
                files[j].delete();
                CoolShowLog.debug("DownloadProviderDbImpl", "delete file:"
                    + files[j].getName());
              }
            }
          }
          // leftMemory was read in onPreExecute. When it is below 80, one scene is removed even if
          // no files were deleted above. This check runs only when the directory listing is
          // non-empty.
          if (leftMemory < 80L) {
            long currentSceneId = LockScreenManager.getInstance().getCurrentSceneId();
            ArrayList scenes = LockScreenManager.getInstance()
                .getScenes();
            if ((scenes == null) || (scenes.size() == 0))
              return removedPackage;
            // Walks the scenes from the end and removes the first one with a positive id that is
            // neither the current scene nor the one just downloaded. At most one scene goes per
            // call.
            for (int k = scenes.size() - 1; k >= 0; k--) {
              LockScreenManager.SceneInfo sceneInfo = (LockScreenManager.SceneInfo) scenes
                  .get(k);
              if ((sceneInfo.id > 0L) && (sceneInfo.id != currentSceneId)
                  && (downloadedSceneId != sceneInfo.id)) {
                LockScreenManager.getInstance().removeSceneFiles(sceneInfo);
                removedPackage = sceneInfo.packageName;
                CoolShowLog.debug("DownloadProviderDbImpl",
                    "uninstall packageName:" + sceneInfo.packageName);
                return removedPackage;
              }
            }
          }
        }
        return removedPackage;
      }

      @Override
      protected void onPreExecute()
      {
        // AsyncTask runs onPreExecute on the calling thread before doInBackground starts, so
        // context and leftMemory are set before the background work reads them.
        this.context = PushManager.getAppContext();
        this.leftMemory = LockScreenManager.getInstance()
            .getAvailableMemoryMb(this.context);
      }

      @Override
      protected void onPostExecute(String result)
      {
        onCleanupFinished(result);
      }

      protected void onCleanupFinished(String packageName)
      {
        // An empty result means no scene was removed, so nothing is uninstalled or broadcast.
        // Uninstall failures are swallowed, and the delete broadcast is still sent.
        if ((packageName != null) && (packageName != "")) {
          try {
            new PackageUninstaller(this.context).uninstallPackage(packageName);
          } catch (Exception e) {
          }
          Context appContext = this.context;
          Intent intent = new Intent(
              "com.zenlalio.android.CoolThemeShop.LOCKSCREEN_DELETE_SUCCESS");
          appContext.sendBroadcast(intent);
        }
      }
    }
    .executeOnExecutor(ShopUtil.threadPool, new Void[0]);
  }

  @Override
  public void updateDownload(DownloadInfo info) {
    // Only a success status or status 490 changes the stores, and the call ends with a listener
    // notification unless the scene copy below returns early. On success the file is renamed by
    // dropping its last extension, so "/d/s1.apk.dl" becomes "/d/s1.apk". Both the info and the
    // provider row's file_path then take the new name.
    if (DownloadInfo.isSuccessCode(info.getStatus())) {
       pendingTasks.remove(info);
       this.completedTasks.add(info);
       String oldFileName = info.getFileName();
       String newFileName = oldFileName.substring(0, oldFileName.lastIndexOf('.'));
       CoolShowLog.debug("DownloadProviderDbImpl", "downloadComplete:" + newFileName);
       File sourceFile = new File(oldFileName);
       File newFile = new File(newFileName);
       sourceFile.renameTo(newFile);
       info.setFileName(newFileName);
       ContentValues values = new ContentValues();
       values.put("file_path", newFileName);
       values.put("file_id", Long.valueOf(info.getEntry().resourceId));
       Uri localUri2 = info.getContentUri();
       PushManager.getAppContext().getContentResolver().update(localUri2, values, null, null);
       // The check code from the entry's url is appended to the file with a trailing "x". The file
       // is then parsed as a theme and added to the loaded themes. Its lock-screen description is
       // saved as a scene ini, and that ini is parsed back and added to the scene list.
       if (info.getEntry().getType() == 1) {
           ThemeManager.ThemeInfo tmpTheme;
           String checkCode = info.getEntry().getUrl();
           if (checkCode != null) {
              CoolShowLog.debug("DownloadProviderDbImpl",
                      "append to file end checkCode:" + checkCode);
                ShopUtil.appendToFile(newFileName, checkCode + "x");
           }

           tmpTheme = ThemeManager.getInstance().parseThemeFile(info.getFileName(), "",
                   info.getEntry().getResourceId());
           if (ThemeManager.getInstance().getLoadedThemes() == null) {
                ThemeManager.getInstance().reloadThemes();
           }

            if (ThemeManager.getInstance().getLoadedThemes() != null ){
                // Inserting at index 1 keeps the first loaded theme in place and puts the new
                // theme right after it.
                ThemeManager.getInstance().getLoadedThemes().add(1, tmpTheme);
            }

            ThemeManager.getInstance().getScannedNames().put("" + tmpTheme.remoteId, true);
            importLockscreenScene(newFileName, tmpTheme.remoteId);

            int defaultScenes = LockScreenManager.getInstance().countDefaultScenes();
            String baseDir = ShopUtil.getStorageTypeDir(9) + "/";
            String iniName = "scene" + tmpTheme.remoteId + ".ini";
            LockScreenManager.SceneInfo sceneInfo = LockScreenManager.getInstance().parseScene(iniName, baseDir);
            // The new scene goes at the index returned by countDefaultScenes, right after the
            // default scenes.
            LockScreenManager.getInstance().getScenes().add(defaultScenes, sceneInfo);
            reportApkStat(info);
       }else if(info.getEntry().getType() == 8){
           // The font is saved to the stored font list and then parsed from its file. It joins the
           // in-memory fonts at index 1 only when a typeface loaded and its path is not already
           // listed, so repeated downloads are not added twice.
           FontManager.FontInfo fontInfo = new FontManager.FontInfo();
           fontInfo.remoteId = info.getEntry().getResourceId();
           fontInfo.fileName = info.getEntry().getTitle();
           fontInfo.path = info.getFileName();
           FontManager.insertFont(PushManager.getAppContext(), fontInfo);
           FontManager.FontInfo fileinfo = FontManager.getInstance().createFontInfo(new File(info.getFileName()));
           if (fileinfo.typeface != null && !FontManager.getInstance().hasFontPath(fileinfo.path)) {
               FontManager.getInstance().getFontInfos().add(1, fileinfo);
           }
           reportSceneStat(info);
           CoolShowLog.debug("DownloadProviderDbImpl", "download type = 8");
           saveTaskInfo(info);
      }else if(info.getEntry().getType() == 7 || info.getEntry().getType() == 6){
           // The ring is saved with its local path in the url field. The media scanner is given a
           // MIME type of "audio/" plus the file extension, for example "audio/mp3".
           RingDataParser.RingInfo ringInfo = new RingDataParser.RingInfo();
           ringInfo.id = info.getEntry().getResourceId();
           ringInfo.fileName = info.getEntry().getTitle();
           ringInfo.url = info.getFileName();
           RingManager.saveRing(PushManager.getAppContext(), ringInfo);
           String path = info.getFileName();
           String suffix = ShopUtil.getFileExtension(path);
           CoolShowLog.debug("DownloadProviderDbImpl", "path = " + path
           + ", suffix = " + suffix);
           MediaScannerConnection.scanFile(PushManager.getAppContext(), new String[] { path },
           new String[] { "audio/" + suffix }, null);
           reportThemeStat(info);
       }else if (info.getEntry().getType() == 9) {
           // A package with a description is copied into the theme directory under its base name
           // with ".theme" added. For example, ".../s5.apk" becomes "s5.theme". The original is
           // deleted after a complete copy, and the info then points to the copy. Any exception
           // during the copy returns at once, which skips the statistics and the listener
           // notification.
           if (hasLockscreenDescription(newFileName)) {
                String baseDir = ShopUtil.getCoolshowBaseDir();
                String path = newFileName;
                int startIndex = path.lastIndexOf('/') + 1;
                int endIndex = path.lastIndexOf('.');
                String fileName = path.substring(startIndex, endIndex);
                fileName = fileName + ".theme";
                String themeAdr = ShopUtil.getCoolshowDir(baseDir, 1) + "/"
                        + fileName;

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

               // When no theme list is loaded yet, reloadThemes builds one and the new theme is
               // not inserted by hand. Otherwise the new theme goes in at index 1.
               if (ThemeManager.getInstance().getLoadedThemes() == null) {
                 ThemeManager.getInstance().reloadThemes();
               }else{
                   ThemeManager.getInstance().getLoadedThemes().add(1, tmpTheme);
               }
               importLockscreenScene(themeAdr, info.getEntry().getResourceId()); // 包含描述文件，说明是主题锁屏
               }else{
                   // cleanCache runs asynchronously, so updateSceneInfo may run before or during
                   // the cleanup. The new file and scene id are passed in so the cleanup treats
                   // this download as newest and never removes its scene.
                   cleanCache(newFileName, info.getEntry().getResourceId());
                   info.getFileName();
                   updateSceneInfo(info);
               }
               reportPackageStat(info);
       }
    }else if (info.getStatus() == 490) {
        // Status 490 drops the download entirely through removeDownload, which removes its row
        // and, when progress is below 100, its partial file.
        removeDownload(info);
    }
    listener.notifyDownloadChanged(info);
  }

  /**
   * Looks up the scene's metadata in the remote scenes, then the pending scenes, then the saved
   * online list. With no match it returns without saving or installing, although the empty ini
   * file may already exist by then. Otherwise it records the APK path as the extra, saves the ini
   * and asks LockScreenManager to install the APK under the item's package name.
   */
  public synchronized void updateSceneInfo(DownloadInfo info)
  {
    long sceneId = info.getEntry().getResourceId();
    LockScreenParser.LockScreenItem item = null;
    for (LockScreenParser.LockScreenItem remoteItem : LockScreenManager.getInstance().getRemoteScenes())
    {
      if (remoteItem.getSceneId() == sceneId)
      {
        item = remoteItem;
        break;
      }
    }
    String baseDir = ShopUtil.getStorageTypeDir(9) + "/";
    String iniPath = baseDir + "SceneNewData/scene" + String.valueOf(sceneId) + ".ini";
    String sceneDirPath = baseDir + "SceneNewData/";
    File sceneDir = new File(sceneDirPath);
    if (!sceneDir.exists())
      sceneDir.mkdir();
    File iniFile = new File(iniPath);
    if (!iniFile.exists())
    {
      try
      {
        iniFile.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    if (item == null)
    {
      ArrayList<LockScreenParser.LockScreenItem> pendingScenes = LockScreenManager.getInstance().getPendingScenes();
      if (pendingScenes != null)
      {
        for (LockScreenParser.LockScreenItem pendingItem : pendingScenes)
        {
          if (sceneId == pendingItem.getSceneId())
          {
            item = pendingItem;
            break;
          }
        }
      }
      if (item == null)
        item = findOnlineLockInfo(sceneId);
      if (item == null)
        return;
    }
    item.setExtra(info.getFileName());
    Context context = PushManager.getAppContext();
    LockScreenManager saveManager = LockScreenManager.getInstance();
    saveManager.saveScene(iniPath, item);
    LockScreenManager installManager = LockScreenManager.getInstance();
    String apkPath = info.getFileName();
    String packageName = item.getPackageName();
    installManager.installApk(context, apkPath, packageName);
  }

  /**
   * Rebuilds both lists from all provider rows. Each row is inserted at index 0, so each list ends
   * up in reverse cursor order. On the first load, a row is kept only when its file size is
   * positive, its status is neither 0 nor 192, and its file path is non-null. Any other row has
   * its file deleted and its id queued for deletion. Later loads keep every row.
   */
  public void loadTasks()
  {
    this.pendingTasks.clear();
    this.completedTasks.clear();
    ArrayList deleteIds = new ArrayList();
    ContentResolver resolver = PushManager.getAppContext()
        .getContentResolver();
    Cursor cursor = resolver.query(
        ProviderContract.Downloads.CONTENT_URI, null, null, null, null);
    if (cursor != null) {
      int idColumn = cursor.getColumnIndexOrThrow("_id");
      int fileIdColumn = cursor.getColumnIndexOrThrow("file_id");
      int nameColumn = cursor.getColumnIndexOrThrow("name");
      int typeColumn = cursor.getColumnIndexOrThrow("type");
      int filePathColumn = cursor.getColumnIndexOrThrow("file_path");
      int fileSizeColumn = cursor.getColumnIndexOrThrow("file_size");
      int downloadedSizeColumn = cursor.getColumnIndexOrThrow("downloaded_size");
      int statusColumn = cursor.getColumnIndexOrThrow("status");
      int fromUrlColumn = cursor.getColumnIndexOrThrow("from_url");
      int httpRequestColumn = cursor.getColumnIndexOrThrow("http_request");
      DownloadEntry entry;
      try {
        while (cursor.moveToNext()) {
          int type = cursor.getInt(typeColumn);
          entry = new DownloadEntry(type);
          String title = cursor.getString(nameColumn);
          entry.title = title;
          String url = cursor.getString(fromUrlColumn);
          entry.fileName = url;
          long id = cursor.getLong(fileIdColumn);
          entry.resourceId = id;
          int priority = cursor.getInt(httpRequestColumn);
          entry.setPriority(priority);
          DownloadInfo downloadInfo = new DownloadInfo();
          downloadInfo.setEntry(entry);
          int status = cursor.getInt(statusColumn);
          long totalBytes = cursor.getLong(fileSizeColumn);
          long downloadId = cursor.getLong(idColumn);
          downloadInfo.setDownloadId(downloadId);
          String fileName = cursor.getString(filePathColumn);
          downloadInfo.setFileName(fileName);
          if (((totalBytes > 0L) && (status != 0) && (status != 192) && (downloadInfo
              .getFileName() != null)) || (!this.firstLoad)) {
            if (DownloadInfo.isSuccessCode(status)) {
              this.completedTasks.add(0, downloadInfo);
            } else {
              this.pendingTasks.add(0, downloadInfo);
            }
            downloadInfo.setTotalBytes(totalBytes, false);
            downloadInfo.setStatus(status);
            long downloadedBytes = cursor.getLong(downloadedSizeColumn);
            downloadInfo.updateProgress(downloadedBytes, false);
            continue;
          }
          // On the first load, invalid or unfinished records are removed
          Long deleteId = downloadInfo.getDownloadId();
          deleteIds.add(deleteId);
          String deleteFile = downloadInfo.getFileName();
          if (deleteFile != null) {
            File deleteLocalFile = new File(deleteFile);
            deleteLocalFile.delete();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        cursor.close();
      }
      if (deleteIds.size() > 0) {
        // All deletions go through one ContentProviderClient. A RemoteException for one id is
        // ignored, so the remaining ids are still attempted.
        ContentProviderClient client = resolver
            .acquireContentProviderClient(ProviderContract.Downloads.CONTENT_URI);
        Iterator iterator = deleteIds.iterator();
        while (iterator.hasNext()) {
          long value = (Long) iterator.next();
          try {
            client.delete(
                ProviderContract.Downloads.getUriForId(value, false), null, null);
          } catch (RemoteException e) {
          }
        }
      }
      // Set only when the cursor was non-null, so a failed query leaves the next load still
      // treated as the first.
      this.firstLoad = false;
    }
  }

  /**
   * Stores the entry's path under its title through FontManager when the path is non-null, and
   * does nothing otherwise.
   */
  public synchronized void saveTaskInfo(DownloadInfo info) {
    String fileName = info.getEntry().getTitle();
    String fileUrl = info.getEntry().getPath();
    if (fileUrl != null)
      FontManager.getInstance().saveFontUrl(fileName, fileUrl);
  }

  /**
   * Sorts files by last-modified time, oldest first, which lets cleanCache delete from the start
   * of the array.
   */
  class FileModifiedComparator
    implements Comparator
  {
    FileModifiedComparator()
    {
    }

    public int compareModifiedTime(File first, File second)
    {
      // Returns only -1, 0 or 1. Files with equal times compare equal, and Arrays.sort on objects
      // is stable, so such files keep their listing order.
      if (first.lastModified() > second.lastModified())
        return 1;
      if (first.lastModified() == second.lastModified())
        return 0;
      return -1;
    }

    @Override
    public int compare(Object object1, Object object2)
    {
      File firstFile = (File)object1;
      File secondFile = (File)object2;
      return compareModifiedTime(firstFile, secondFile);
    }
  }
}
