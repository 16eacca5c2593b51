/*
 * Manages theme packages (.theme zip files): it scans theme folders, turns each package's
 * description.xml into a ThemeInfo record, and builds preview bitmaps. reloadThemes walks every
 * theme directory through loadThemes and parseThemeFile. Parsed records are cached in the Themes
 * content provider, keyed by path and length. Rows whose files have vanished are then pruned.
 * Previews come from submitTask: the ThemeItemProcessor thread runs loadThemePreview, and results
 * are posted back through a Handler. The in-memory LruCache and a disk cache are shared by that
 * thread and the caller. The static apply, restore and clear helpers rebuild /data/data/theme.
 * They do this through Binder transactions to a system service and theme system properties, then
 * broadcast THEME_CHANGED.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.FileUtils;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.ImageView;

import com.velvotia.lockscreen.Lockscreen;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.ThemeFragment;
import com.zenlalio.android.CoolThemeShop.download.DownloadDbManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadManager;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract.Downloads;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract.Themes;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.PropertyManager;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.RemoteImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Also serves as RemoteImageView's image cache: get and put map onto the same LruCache that holds
 * theme previews, so remote images and previews compete for the same slots.
 */
public class ThemeManager implements RemoteImageView.ImageCache {
    static final String TAG = "ThemeManager";

    /**
     * Created lazily by getInstance; release() sets it back to null, so the next getInstance
     * builds a new manager with freshly read properties and a new worker thread.
     */
    private static ThemeManager instance = null;
    /**
     * Null until the first reload. reloadThemes clears and refills this same list object, so
     * references handed out by getThemes see the new contents. Default-kind themes sit at the
     * front.
     */
    ArrayList<ThemeInfo> themes;
    /**
     * Keyed by theme file path for previews, or by url for put/get. sizeOf is not overridden, so
     * the limit of 40 counts entries, not bytes. Every access goes through
     * synchronized(bitmapCache) because the worker thread and callers both use it.
     */
    LruCache<String, Bitmap> bitmapCache;
    /**
     * Filled from themeDirPaths in the constructor; reloadThemes scans these directories in list
     * order.
     */
    ArrayList<String> themeDirs = new ArrayList<String>();

    private ArrayList<ThemeData.ThemeEntry> pendingInfos;
    private ArrayList<ThemeData.ThemeSort> taskQueue;
    private ArrayList<ThemeData.ThemeEntry> recentInfos;
    /**
     * Base names (file name without extension) of non-default themes seen by loadThemes; the
     * stored value is always true. Emptied by release().
     */
    private HashMap<String, Boolean> scannedNames;

    private ThemeItemProcessor processor;
    private SparseArray<ArrayList<ThemeData.ThemeEntry>> sparseCache;

    /**
     * Set through updateSubType or setSubType; loadThemes forwards it to parseThemeFile as the
     * themeType argument.
     */
    String subType;
    private int position;
    /**
     * Snapshot taken by loadThemeProperties. It is only refreshed when that method runs again, so
     * it can lag behind the live system property.
     */
    boolean usingDefaultTheme = true;
    /**
     * Along with wdThemePath and imeThemePath, a snapshot of a persist.sys.ui.*.spath property.
     * The getters turn null into an empty string, and restoreThemes reads them to know which files
     * to reapply.
     */
    String systemThemePath;
    String wdThemePath;
    String imeThemePath;
    String[] themeDirPaths;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * singleton; preview results posted by the worker run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * One preview job for the worker thread. The fields themePath, entryPath and fileLength locate
     * the image and form the disk cache key. viewTag must still equal the ImageView's tag when the
     * result arrives, otherwise the result is dropped. A viewTag of -1 is the sentinel that ends
     * the worker loop.
     */
    public static class ThemeItemRequest {
        public int themeType;
        public String themePath;
        public String entryPath;
        public long fileLength;
        public ImageView imageView;
        public int viewTag;
    }

    /**
     * In-memory mirror of one Themes provider row. id is the provider row id assigned by
     * insertThemeInfo; themeKind takes the 0/1/2 values chosen in parseThemeFile.
     */
    public static class ThemeInfo implements Serializable {
        public long id;
        public long remoteId;
        public String author;
        public String intro;
        public String version;
        public String name;
        public String nameEnglish;
        public int themeKind;
        public String filePath;
        public long fileLength;
        public String mainPreviewPath;
        public int previewNum;
        public String previewPostfix;
    }

    private ThemeManager() {
        // Runs first so usingDefaultTheme and the three saved theme paths are set before the
        // instance is used.
        loadThemeProperties();

        bitmapCache = new LruCache<String, Bitmap>(40) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Delegates to the empty onRemoved hook, so bitmaps evicted or replaced in the
                // cache are not recycled here and stay valid for views still showing them.
                onRemoved(evicted, key, oldValue, newValue);
            }

            protected void onRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {

            }
        };
        // Theme folders on external storage, internal storage and the read-only system partition,
        // scanned in this order.
        themeDirPaths = new String[] {
                ShopUtil.getExternalStoragePath() + "/Coolpad/coolshow/theme",
                ShopUtil.getInternalStoragePath() + "/Coolpad/coolshow/theme",
                "/system/lib/uitechno/theme"};
        for (String path : themeDirPaths) {
            addThemeDir(path);
        }

        scannedNames = new HashMap<String, Boolean>();
        // The worker is started at construction; submitTask replaces it if it has since stopped,
        // because enqueue refuses requests for a thread that is not alive.
        processor = new ThemeItemProcessor("ThemeItemProcess");
        processor.start();
        pendingInfos = new ArrayList<ThemeData.ThemeEntry>();
        taskQueue = new ArrayList<ThemeData.ThemeSort>();
        recentInfos = new ArrayList<ThemeData.ThemeEntry>();
    }

    /**
     * Single background thread draining an unbounded FIFO queue, so previews are built one at a
     * time in submission order.
     */
    private class ThemeItemProcessor extends Thread {
        private final BlockingQueue<ThemeItemRequest> queue
                = new LinkedBlockingQueue<ThemeItemRequest>();
        /**
         * Volatile because shutdown() is called from another thread. The flag is only checked
         * after take() returns, so a worker blocked on an empty queue keeps waiting until a
         * request or the -1 sentinel arrives.
         */
        private volatile boolean stopped = false;

        public ThemeItemProcessor(String name) {
            super("ThemeItemProcessor-" + name);
        }

        public void shutdown() {
            stopped = true;
        }

        public void enqueue(ThemeItemRequest request) {
            // A thread that was never started or has already finished cannot drain the queue, so
            // the request is logged and dropped instead of queued.
            if (isAlive()) {
                queue.add(request);
            } else {
                Log.e(TAG, getName() + " should be started before submitting tasks.");
            }
        }

        public void processTask(final ThemeItemRequest request) {
            // Decodes at ThemeFragment's item size on this worker thread. A null result leaves the
            // view untouched, and only a non-null bitmap is handed to the handler thread.
            final Bitmap bitmap = loadThemePreview(PushManager.getAppContext(), request.themeType, request.themePath,
                    request.entryPath, request.fileLength, ThemeFragment.itemWidth, ThemeFragment.itemHeight);
            if (bitmap != null) {
                handler.post(new Runnable() {
                    public void run() {
                        ImageView iv = request.imageView;
                        // Skip views that have been recycled for another item meanwhile
                        if ((Integer) iv.getTag() == request.viewTag) {
                            iv.setImageBitmap(BitmapUtils.copyBitmap(bitmap));
                        }
                    }
                });
            }
        }

        @Override
        public void run() {
            try {
                while (!stopped) {
                    // Blocks until a request arrives; an interrupt while waiting jumps to the
                    // catch and ends the thread.
                    ThemeItemRequest request = queue.take();
                    // Sentinel from stopProcessing: requests queued before it have already been
                    // handled in order, and anything queued after it is discarded by the clear
                    // below.
                    if (request.viewTag == -1) {
                        break;
                    }
                    processTask(request);
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "Terminating " + getName());
            }
            queue.clear();
        }
    }

    /**
     * The first call constructs the manager. Because the constructor creates a Handler bound to
     * the current Looper, that first call has to come from a thread that has one, normally the
     * main thread.
     */
    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }

        return instance;
    }

    /**
     * Copies every ThemeInfo field except id into a new Themes row. It then takes the row id from
     * the last segment of the returned Uri; a Uri ending in /17 gives info.id = 17.
     */
    static void insertThemeInfo(Context context, ThemeInfo info) {
        ContentValues values = new ContentValues();
        values.put("author", info.author);
        values.put("intro", info.intro);
        values.put("version", info.version);
        values.put("name", info.name);
        values.put("name_english", info.nameEnglish);
        values.put("theme_file_path", info.filePath);
        values.put("main_prev_img_path", info.mainPreviewPath);
        values.put("prev_postfix", info.previewPostfix);
        values.put("prev_num", info.previewNum);
        values.put("theme_type", info.themeKind);
        values.put("theme_file_length", info.fileLength);
        values.put("remoteID", info.remoteId);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(Themes.CONTENT_URI, values);
        info.id = Long.parseLong(uri.getLastPathSegment());
    }
    
    /**
     * Matches on both path and file length, so a package replaced by a file of a different size
     * misses the cache and is parsed again. Only the first matching row is read. The method
     * returns null when the query gives no cursor or no row.
     */
    static ThemeInfo queryThemeInfo(Context context, String filePath, long fileLength) {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(Themes.CONTENT_URI, null,
                "theme_file_path=? and theme_file_length=?",
                new String[] {filePath, Long.toString(fileLength)}, null);
        if (c == null) {
            return null;
        }

        int indexId = c.getColumnIndexOrThrow("_id");
        int indexRemoteId = c.getColumnIndexOrThrow("remoteID");
        int indexAuthor = c.getColumnIndexOrThrow("author");
        int indexIntro = c.getColumnIndexOrThrow("intro");
        int indexVersion = c.getColumnIndexOrThrow("version");
        int indexName = c.getColumnIndexOrThrow("name");
        int indexNameEnglish = c.getColumnIndexOrThrow("name_english");
        int indexFilePath = c.getColumnIndexOrThrow("theme_file_path");
        int indexFileLength = c.getColumnIndexOrThrow("theme_file_length");
        int indexPreviewPath = c.getColumnIndexOrThrow("main_prev_img_path");
        int indexPreviewNum = c.getColumnIndexOrThrow("prev_num");
        int indexPreviewPostfix = c.getColumnIndexOrThrow("prev_postfix");
        int indexThemeKind = c.getColumnIndexOrThrow("theme_type");

        ThemeInfo info = null;
        try {
            if (c.moveToFirst()) {
                info = new ThemeInfo();
                info.id = c.getLong(indexId);
                info.remoteId = c.getLong(indexRemoteId);
                info.author = c.getString(indexAuthor);
                info.intro = c.getString(indexIntro);
                info.version = c.getString(indexVersion);
                info.name = c.getString(indexName);
                info.nameEnglish = c.getString(indexNameEnglish);
                info.filePath = c.getString(indexFilePath);
                info.fileLength = c.getLong(indexFileLength);
                info.mainPreviewPath = c.getString(indexPreviewPath);
                info.previewNum = c.getInt(indexPreviewNum);
                info.previewPostfix = c.getString(indexPreviewPostfix);
                info.themeKind = c.getInt(indexThemeKind);
            }
        } finally {
            c.close();
        }

        return info;
    }

    /**
     * Broadcasts THEME_CHANGED with restart, type and subtype extras plus the "style" value read
     * from the theme service. If that read throws RemoteException, an empty style string is sent
     * instead.
     */
    public static void sendThemeChangedBroadcast(Context context, String themeType, String subThemeType) {
        CoolShowLog.debug(TAG, "sendThemeChangedBroadCast");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.THEME_CHANGED");
        intent.putExtra("app_restart_key", true);
        intent.putExtra("themeType", themeType);
        intent.putExtra("subThemeType", subThemeType);

        String styleValue = "";
        try {
            styleValue = ThemeManager.getSystemProperty("style");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        intent.putExtra("style", styleValue);

        context.sendBroadcast(intent);
    }

    /**
     * Looks up a no-argument method declared on WallpaperManager by name and calls it by
     * reflection. Any failure, including a method that does not exist, is only printed, so callers
     * carry on.
     */
    public static void invokeWallpaperMethod(String methodName, WallpaperManager wm) {
        try {
            Method m = WallpaperManager.class.getDeclaredMethod(methodName);
            m.setAccessible(true);
            m.invoke(wm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the resource id to its file path and asset cookie through TypedValue. It then
     * streams the raw file from the system AssetManager and decodes it with default Options. Null
     * is returned on OutOfMemoryError or any other exception.
     */
    public static Bitmap decodeResource(Context context, int id) {
        InputStream is = null;
        try {
            TypedValue value = new TypedValue();
            context.getResources().getValue(id, value, true);

            AssetManager asm = AssetManager.getSystem();
            is = asm.openNonAsset(value.assetCookie, value.string.toString(),
                    AssetManager.ACCESS_STREAMING);
            if (is == null) {
                return null;
            }
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(is, null, new Options());
                // Only the framework's default_wallpaper drawable is cropped to the display's
                // pixel width and height; any other resource is returned as decoded.
                if (id == context.getResources().getIdentifier("default_wallpaper", "drawable", "android")) {
                    bitmap = BitmapUtils.cropToSize(bitmap, context.getResources().getDisplayMetrics().widthPixels,
                            context.getResources().getDisplayMetrics().heightPixels);
                }
                return bitmap;
            } catch (OutOfMemoryError oome) {
                oome.printStackTrace();
                return null;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With sample set, inSampleSize 2 halves each dimension, so a 720x1280 entry decodes to
     * 360x640. Returns null when the zip cannot be opened, the entry is absent or decoding fails.
     */
    public static Bitmap decodeZipEntry(String zipfile, String path, boolean sample) {
        Bitmap bitmap = null;
        ZipFile zip = null;
        InputStream is = null;
        Options options = null;

        if (sample) {
            options = new Options();
            options.inSampleSize = 2;
        }
        try {
            zip = new ZipFile(new File(zipfile));
            ZipEntry entry = zip.getEntry(path);
            if (entry == null) {
                return bitmap;
            }

            is = zip.getInputStream(entry);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Writes cmd then subCmd and sends them with transaction code 261. The reply is not read, and
     * both Parcels are recycled in finally even when transact throws.
     */
    public static void sendThemeCommand(String cmd, String subCmd) throws RemoteException
    {
        IBinder service = ServiceManager.getService("uitechnoService");
        Parcel param = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        param.writeString(cmd);
        param.writeString(subCmd);
        try {
            int code = 261;
            service.transact(code, param, reply, 0);
        } finally {
            param.recycle();
            reply.recycle();
        }
    }

    /**
     * Re-reads the default-theme flag and the three saved source paths into fields; the
     * constructor runs it before anything else.
     */
    public void loadThemeProperties() {
        usingDefaultTheme = isDefaultTheme();
        systemThemePath = SystemProperties.get("persist.sys.ui.theme.spath");
        wdThemePath = SystemProperties.get("persist.sys.ui.wd.theme.spath");
        imeThemePath = SystemProperties.get("persist.sys.ui.ime.theme.spath");
        CoolShowLog.debug(TAG, "isUsedDefaultTheme:" + usingDefaultTheme);
    }

    /**
     * The service answers with a string that Boolean.parseBoolean interprets, so only "true" in
     * any letter case counts as success; null or any other text gives false.
     */
    public static boolean backupDescription(String originDescFile, String targetDescFile) throws RemoteException {
        Parcel param = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        param.writeString(originDescFile);
        param.writeString(targetDescFile);
        try {
            IBinder service = ServiceManager.getService("uitechnoService");
            service.transact(8, param, reply, 0);
            String res = reply.readString();
            return Boolean.parseBoolean(res);
        } finally {
            param.recycle();
            reply.recycle();
        }
    }

    /**
     * The theme path is first pointed at the built-in default and /data/data/theme is cleared.
     * Because of that, any failure below leaves the default theme active, including a null file
     * name, since the null check comes after the reset.
     */
    public static boolean applyTheme(Context context, String themeFileName) {
        CoolShowLog.debug(TAG, "prepare applyTheme!");
        CoolShowLog.debug(TAG, "themeFilePath:" + themeFileName);
        setThemeProperty("persist.sys.ui.theme.path",
                "system/lib/uitechno/defaulttheme");
        clearDefaultTheme();
        String tempDir = context.getFilesDir() + "/temp.theme";
        if (null == themeFileName) {
            CoolShowLog.debug(TAG, "theme file not exist!");
            return false;
        }
        // The package is copied into the app's private files as temp.theme and made mode 0755
        // before the service is asked to unzip it from there.
        if (!copyFile(new File(themeFileName), new File(tempDir))) {
            CoolShowLog.debug(TAG, "copy failed!");
            return false;
        }
        FileUtils.setPermissions(tempDir, 0755, -1, -1);
        long timeStart = System.currentTimeMillis();
        int res = unzipTheme(tempDir);
        CoolShowLog.debug(TAG, "unzip time: " + (System.currentTimeMillis() - timeStart));
        CoolShowLog.debug(TAG, "unzip result: " + res);
        // 1 is the only unzip result treated as success; any other value clears /data/data/theme
        // again and returns false.
        if (res == 1) {
            // Order matters: the user theme is copied in first, then the theme path is switched to
            // /data/data/theme. Then the source file is recorded and any saved wd source is
            // cleared, before the service command and the wallpaper reset.
            applyUserTheme(context);
            setThemeProperty("persist.sys.ui.theme.path", "/data/data/theme");
            setThemeProperty("persist.sys.ui.theme.spath", themeFileName);
            setThemeProperty("persist.sys.ui.wd.theme.spath", "");
            
            try {
                sendThemeCommand(String.valueOf(256), String.valueOf(1));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            clearWallpaper2(context);

            File lockscreenPath = new File("/data/data/theme/lockscreen");
            if (lockscreenPath.exists()) {
                // The scene id is the theme file name without the ".theme" extension
                String sceneId = themeFileName.substring(themeFileName.lastIndexOf('/') + 1,
                        themeFileName.length() - 6);
                Lockscreen.applyLockscreen(context, lockscreenPath.getAbsolutePath(), sceneId);
                // Still reads the previous scene id, since setCurrentSceneId runs only afterwards;
                // the exit broadcast goes out only when an earlier scene id above 0 was stored.
                if (LockScreenManager.getInstance().getCurrentSceneId() > 0) {
                    LockScreenManager.getInstance().sendLockExitBroadcast(context);
                }

    			try {
    				// A non-numeric scene id makes parseLong throw. The empty catch then skips
    				// saving the scene id and package and the success broadcast, but the theme is
    				// still reported as applied.
    				LockScreenManager.getInstance().setCurrentSceneId(context, Long.parseLong(sceneId));
    				LockScreenManager.getInstance().saveScenePackageName(context, "com.velvotia.lockscreen");
    				context.sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS"));
    			} catch (Exception e) {}
            }
            sendThemeChangedBroadcast(context, "THEME_TYPE_MULTIPLE_PACKAGE",
                    "THEME_SUBTYPE_MULTIPLE_COMMON");
            return true;
        } else {
            clearDefaultTheme();
            return false;
        }
    }

    public static boolean copyFile(File srcFile, File destFile) {
        // Same as copyFileWithMode with mode 0755 for the destination file and any parent
        // directories it creates.
        return copyFileWithMode(srcFile, destFile, 0755);
    }

    /**
     * Returns false on any exception during directory creation, deletion or the channel copy, and
     * true only when the whole sequence completes.
     */
    static boolean copyFileWithMode(File srcFile, File destFile, int chmod) {
        FileChannel inC = null, outC = null;
        try {
            // create parent if not exist
            File parent = destFile;
            Stack<File> parentStack = new Stack<File>();
            // Walks up from destFile, pushing each missing ancestor until an existing one is met.
            // Popping then creates them outermost first. Example: with /a existing and destFile
            // /a/b/c/f, /a/b is created before /a/b/c, and each one gets chmod.
            while ((parent = parent.getParentFile()) != null) {
                if (parent.exists()) {
                    break;
                }
                parentStack.push(parent);
            }
            while (parentStack.size() > 0) {
                parent = parentStack.pop();
                parent.mkdir();
                FileUtils.setPermissions(parent.getPath(), chmod, -1, -1);
            }

            // if file exist, delete it first
            if (destFile.exists()) {
                // Deleting and recreating means the destination always gets the requested mode,
                // even if it existed before with other permissions.
                destFile.delete();
            }
            destFile.createNewFile();
            FileUtils.setPermissions(destFile.getPath(), chmod, -1, -1);

            try {
                inC = new FileInputStream(srcFile).getChannel();
                outC = new FileOutputStream(destFile).getChannel();
                inC.transferTo(0, inC.size(), outC);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                try {
                    inC.close();
                } catch (Exception e) {
                }
                try {
                    outC.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * @param copySubDir
     *            if true, contain srcDir itself.
     */
    public static boolean copyDirectory(File srcDir, File destDir, boolean isOverwrite, boolean copySubDir) {
        // Uses mode 0755 for every directory and file created.
        return copyDirectoryWithMode(srcDir, destDir, isOverwrite, copySubDir, 0755);
    }

    public static boolean copyDirectoryWithMode(File srcDir, File destDir, boolean isOverwrite,
            boolean copySubDir, int chmod) {
        // Recursive copy that stops at the first failure. A plain file srcDir is copied to
        // destDir/name. A directory with copySubDir true is copied into destDir/srcName; with
        // false its children go straight into destDir. Children always recurse with copySubDir
        // true, so nested folders keep their structure. Example: /x/t holding a.png into /y gives
        // /y/t/a.png, or /y/a.png with copySubDir false.
        boolean retVal = true;
        if (!destDir.exists()) {
            destDir.mkdirs();
            FileUtils.setPermissions(destDir.getPath(), chmod, -1, -1);
        }
        // destDir exists but is a regular file, or mkdirs failed, so nothing is copied.
        if (!destDir.isDirectory()) {
            retVal = false;
        } else {
            File expectDestDir = new File(destDir.getAbsolutePath() + "/" + srcDir.getName());
            if (srcDir.isDirectory()) {
                if (copySubDir) {
                    if (!expectDestDir.exists()) {
                        retVal = expectDestDir.mkdir();
                        if (!retVal) {
                            return false;
                        }
                        FileUtils.setPermissions(expectDestDir.getPath(), chmod, -1, -1);
                    }
                } else {
                    expectDestDir = destDir;
                }
                for (File item : srcDir.listFiles()) {
                    retVal = copyDirectoryWithMode(item, expectDestDir, isOverwrite, true, chmod);
                    if (!retVal) {
                        break;
                    }
                }
            } else {
                // With isOverwrite false, an existing destination file is left alone and still
                // counts as success.
                if (!isOverwrite && expectDestDir.exists()) {
                    retVal = true;
                } else {
                    retVal = copyFileWithMode(srcDir, expectDestDir, chmod);
                }
            }
        }
        return retVal;
    }

    public static boolean copyThemeDirectory(String srcDir, String destDir, boolean isOverwrite,
            boolean copySubDir) throws RemoteException {
        // The same copy semantics carried out by the theme service with code 6. The booleans are
        // sent as the strings "true"/"false", and the reply string is interpreted the way
        // backupDescription interprets it.
        IBinder service = ServiceManager.getService("uitechnoService");
        Parcel param = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        param.writeString(srcDir);
        param.writeString(destDir);
        param.writeString(isOverwrite + "");
        param.writeString(copySubDir + "");
        try {
            int code = 6;
            service.transact(code, param, reply, 0);
            String result = reply.readString();
            return Boolean.parseBoolean(result);
        } finally {
            param.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends the file name and directory name with transaction code 5 and returns the integer the
     * service writes back.
     */
    public static int verifyTheme(String fileName, String dirName) {
        IBinder service = ServiceManager.getService("uitechnoService");
        Parcel param = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int reT = 0;
        param.writeString(fileName);
        param.writeString(dirName);
        try {
            int code = 5;
            service.transact(code, param, reply, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        reT = reply.readInt();
        param.recycle();
        reply.recycle();
        return reT;
    }

    /**
     * A quiet form of applyTheme's copy and unzip steps: no properties, broadcasts or result
     * checks. restoreThemes uses it to unpack several packages into /data/data/theme one after
     * another. A null path is skipped.
     */
    public static void applyThemeFile(Context context, String themeFile) {
        if (themeFile != null) {
            String tempDir = context.getFilesDir() + "/temp.theme";
            copyFile(new File(themeFile), new File(tempDir));
            FileUtils.setPermissions(tempDir, 0755, -1, -1);
            unzipTheme(tempDir);
        }
    }

    /**
     * Like sendThemeChangedBroadcast, but instead of a style value it attaches the names of
     * subdirectories of the user theme path that contain a dot, such as com.example.app. The list
     * extra is only added when at least one such folder exists.
     */
    public static void sendUserThemeChangedBroadcast(Context context, String themeType, String subThemeType) {
        CoolShowLog.debug(TAG, "sendUserThemeChangedBroadCast");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.THEME_CHANGED");
        intent.putExtra("app_restart_key", true);
        intent.putExtra("themeType", themeType);
        intent.putExtra("subThemeType", subThemeType);
        ArrayList<String> userThemeArray = new ArrayList<String>();
        String userThemePath = SystemProperties.get("persist.sys.ui.usertheme.path");
        File currentUserThemeFile = new File(userThemePath);
        if (currentUserThemeFile.exists() && currentUserThemeFile.isDirectory()) {
            for (File file : currentUserThemeFile.listFiles()) {
                if (file.isDirectory()) {
                    if (file.getName().contains(".")) {
                        userThemeArray.add(file.getName());
                        CoolShowLog.debug(TAG, "packageName:" + file.getName());
                    }
                }
            }
        }
        if (userThemeArray.size() > 0) {
            intent.putExtra("packageNameList", userThemeArray);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Resets the theme path to the built-in default and clears /data/data/theme. With a user theme
     * present, the default is copied into /data/data/theme, the user theme is layered on top, and
     * the path is switched there. Without one, the path stays at the built-in folder. Either way
     * the default is then recorded as the source, the service is notified, wallpapers are reset,
     * and a change broadcast goes out.
     */
    public static boolean applyDefaultTheme(Context context) {
        setThemeProperty("persist.sys.ui.theme.path", "system/lib/uitechno/defaulttheme");
        clearDefaultTheme();
        if (hasUserTheme()) {
            try {
                boolean success = copyThemeDirectory("system/lib/uitechno/defaulttheme",
                        "/data/data/theme", true, false);
                // When the service reports a failed copy, only the description backup runs and
                // true is returned early, without the property updates, service command, wallpaper
                // reset or broadcast below.
                if (!success) {
                    // If failed, back up description file.
                    backupDescription("/data/data/theme/description.xml",
                            "/data/data/theme/description_common.xml");
                    return true;
                } else {
                    boolean success2 = applyUserTheme(context);
                    if (!success2) {
                        return false;
                    }
                    setThemeProperty("persist.sys.ui.theme.path",
                            "/data/data/theme");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }

        setThemeProperty("persist.sys.ui.theme.sourcepath", "");
        setThemeProperty("persist.sys.ui.theme.spath", "system/lib/uitechno/defaulttheme");
        setThemeProperty("persist.sys.ui.wd.theme.spath", "");
        
        try {
            sendThemeCommand(String.valueOf(256),
                    String.valueOf(1));
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }

        clearWallpaper2(context);
        sendThemeChangedBroadcast(context, "THEME_TYPE_MULTIPLE_PACKAGE",
                "THEME_SUBTYPE_MULTIPLE_COMMON");
        return true;
    }


    /**
     * A live wallpaper (getWallpaperInfo not null) is cleared through IWallpaperManager for the
     * system wallpaper of the current user; a static one uses clear(). The lock screen and
     * launcher menu wallpapers are then cleared by reflection, so failures there are only printed.
     */
    public static void clearWallpaper2(Context context) {
        CoolShowLog.debug(TAG, "clearWallpaper!");
        WallpaperManager wm = WallpaperManager.getInstance(context);
        try {
            WallpaperInfo info = wm.getWallpaperInfo();
            if (info != null) {
                wm.getIWallpaperManager().clearWallpaper(context.getPackageName(), WallpaperManager.FLAG_SYSTEM, context.getUserId());
            } else {
                wm.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // clear the lockscreen wallpaper
            invokeWallpaperMethod("clearKeyguard", wm);
            // clear the launchermenu wallpaper
            invokeWallpaperMethod("clearLauncherMenu", wm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the property through the theme service with transaction code 2 instead of setting it
     * directly. It returns transact's boolean result, or false after a RemoteException; the reply
     * contents are not checked.
     */
    public static boolean setThemeProperty(String key, String value) {
        boolean isOk = false;
        IBinder service = ServiceManager.getService("uitechnoService");
        Parcel param = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        param.writeString(key);
        param.writeString(value);
        try {
            int code = 2;
            isOk = service.transact(code, param, reply, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        param.recycle();
        reply.recycle();
        return isOk;
    }

    /**
     * The saved source paths come from the singleton's snapshot taken when it was created or last
     * ran loadThemeProperties. /data/data/theme is cleared and the user theme copied in. Then
     * either the built-in default (with description backup) or the saved system theme is unpacked,
     * followed by the wd and ime packages in that order.
     */
    public static boolean restoreThemes(Context context) {
        String sysTheme = getInstance().getSystemThemePath();
        String wdTheme = getInstance().getWdThemePath();
        String imeTheme = getInstance().getImeThemePath();

        clearDefaultTheme();
        applyUserTheme(context);
        if (isDefaultTheme()) {
            try {
                copyThemeDirectory("system/lib/uitechno/defaulttheme",
                        "/data/data/theme", true, false);
                backupDescription("/data/data/theme/description.xml",
                        "/data/data/theme/description_common.xml");
                applyThemeFile(context, wdTheme);
                applyThemeFile(context, imeTheme);
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            applyThemeFile(context, sysTheme);
            applyThemeFile(context, wdTheme);
            applyThemeFile(context, imeTheme);
        }

        // After rebuilding, the theme path always points at /data/data/theme. The service gets
        // command 256 with sub-command 3, and the user-theme broadcast is sent with the package
        // folder list.
        setThemeProperty("persist.sys.ui.theme.path", "/data/data/theme");
        try {
            sendThemeCommand(String.valueOf(256),
                    String.valueOf(3));
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }

        sendUserThemeChangedBroadcast(context, "THEME_TYPE_MULTIPLE_PACKAGE",
                "THEME_SUBTYPE_MULTIPLE_USER");
        return true;
    }

    /**
     * Sends the given path with transaction code 4, the same request clearDefaultTheme makes for
     * /data/data/theme; a RemoteException is only printed.
     */
    public static void clearThemeNative(String path) {
        IBinder service = ServiceManager.getService("uitechnoService");
        Parcel param = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        param.writeString(path);
        try {
            int code = 4;
            service.transact(code, param, reply, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        param.recycle();
        reply.recycle();
    }

    public static void writeAppFile(String file, String content) {
        Context context = PushManager.getAppContext();
        // Encoded with the platform default charset; MODE_PRIVATE replaces any existing file of
        // that name, and errors are printed, not thrown.
        byte[] targetText = content.getBytes();
        try {
            FileOutputStream fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            fos.write(targetText);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the user theme folder over /data/data/theme. It returns false only when the property
     * is empty or the Binder call throws; the boolean the service returns from the copy is not
     * checked.
     */
    public static boolean applyUserTheme(Context context) {
        boolean success = true;
        String usedDir = SystemProperties.get("persist.sys.ui.usertheme.path");
        if (usedDir != null && !usedDir.equals("")) {
            try {
                copyThemeDirectory(usedDir, "/data/data/theme", true, false);
            } catch (RemoteException e) {
                e.printStackTrace();
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Always targets /data/data/theme and returns the integer the service replies with; applyTheme
     * treats 1 as success.
     */
    public static int unzipTheme(String fileName) {
        int res = 0;
        IBinder service = ServiceManager.getService("uitechnoService");
        Parcel param = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        param.writeString(fileName);
        param.writeString("/data/data/theme");
        try {
            int code = 5;
            service.transact(code, param, reply, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        res = reply.readInt();
        param.recycle();
        reply.recycle();
        return res;
    }

    /**
     * Recursively sets mode 0755 on every file below the given path.
     */
    public static void fixPermissions(String filePath) {
        // Only regular files get chmod; the directories themselves keep their current mode, and a
        // path that does not exist is ignored.
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File subFile : file.listFiles()) {
                    fixPermissions(subFile.getPath());
                }
            } else {
                FileUtils.setPermissions(file.getPath(), 0755, -1, -1);
            }
        }
    }

    /**
     * Reads a property through the theme service, may throw an RemoteException.
     */
    public static String getSystemProperty(String key) throws RemoteException {
        // Parcels are recycled in finally, including when transact throws; the returned string can
        // be null if the service writes none.
        Parcel param = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            param.writeString(key);
            IBinder service = ServiceManager.getService("uitechnoService");
            int code = 273;
            service.transact(code, param, reply, 0);
            String result = reply.readString();
            return result;
        } finally {
            param.recycle();
            reply.recycle();
        }
    }
    

    /**
     * Returns an empty string when the file is missing or cannot be read, so callers cannot tell a
     * failed read from an empty file.
     */
    public static String readAppFile(String fileName) {
        Context context = PushManager.getAppContext();
        String value = "";
        try {
            FileInputStream fis = context.openFileInput(fileName);
            value = ShopUtil.readStream(fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Sends /data/data/theme to the service with transaction code 4; the apply and restore paths
     * call this before repopulating that directory.
     */
    public static void clearDefaultTheme() {
        IBinder service = ServiceManager.getService("uitechnoService");
        Parcel param = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        param.writeString("/data/data/theme");
        try {
            int code = 4;
            service.transact(code, param, reply, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        param.recycle();
        reply.recycle();
    }

    private void addThemeDir(String dir) {
        themeDirs.add(dir);
    }

    /**
     * An empty value (the property being unset) or the built-in default path counts as the default
     * theme; any other source path, such as a downloaded package, does not.
     */
    public static boolean isDefaultTheme() {
        boolean isUsedDefaultTheme = false;
        String currentThemePath = SystemProperties.get("persist.sys.ui.theme.spath");
        if (currentThemePath != null) {
            if (currentThemePath.equals("")
                    || currentThemePath.equals("system/lib/uitechno/defaulttheme")) {
                isUsedDefaultTheme = true;
            }
        }
        return isUsedDefaultTheme;
    }

    /**
     * Only checks that the user theme path property is non-empty; it does not check that the
     * folder exists.
     */
    public static boolean hasUserTheme() {
        boolean hasUserTheme = true;

        String usedDir = SystemProperties.get("persist.sys.ui.usertheme.path");
        if (usedDir == null || usedDir.equals("")) {
            hasUserTheme = false;
        }
        return hasUserTheme;
    }

    /**
     * First tries the disk cache, whose key is "themePrev_" plus path plus length, so a package
     * whose size changed misses its old thumbnail. Type 1 blends the framework default wallpaper,
     * scaled to size, with the half-sampled preview entry. Other types overlay the preview on the
     * theme's own wallpaper, then scale. Every result goes into the memory cache.
     */
    public Bitmap loadThemePreview(Context context, int themeType, final String themePath,
            final String path, final long fileLength, int width, int height) {
        Bitmap bitmap = null;
        String fileName = ImageFileCache.getCacheFileName("themePrev_", themePath + Long.toString(fileLength));
        String parent = ImageFileCache.getSdCacheDirectory();
        String filePath = parent + "/" + fileName;

        boolean isPathValid = false;
        if (parent != null) {
            isPathValid = true;
            try {
                // An OutOfMemoryError here is treated like a cache miss and the preview is rebuilt
                // from the package.
                bitmap = BitmapFactory.decodeFile(filePath);
            } catch (OutOfMemoryError error) {
            }
            if (bitmap != null) {
                synchronized (bitmapCache) {
                    bitmapCache.put(themePath, bitmap);
                }
                // Touching the file updates its age so the cache trimming in ImageFileCache keeps
                // recently used thumbnails.
                ImageFileCache.touchFile(parent, fileName);
                return bitmap;
            }
        }

        if (themeType == 1) {
            Bitmap wallpaperBitmap = ThemeManager.decodeResource(
                    context,
                    context.getResources().getIdentifier("default_wallpaper", "drawable", "android"));
            Bitmap previewBitmap = ThemeManager.decodeZipEntry(themePath, path, true);
            if (wallpaperBitmap != null && previewBitmap != null) {
                bitmap = BitmapUtils.blendBitmaps(BitmapUtils.scaleToSize(wallpaperBitmap, width,
                        height), previewBitmap, width, height);
                wallpaperBitmap.recycle();
                previewBitmap.recycle();
            }
        } else {
            Bitmap previewBitmap = ThemeManager.decodeZipEntry(themePath, path, true);
            Bitmap wallpaperBitmap = null;

            // The theme's wallpaper comes from a separate file when ThemeFileUtils reports one,
            // otherwise from the half-sampled default_wallpaper entry inside the package.
            if (ThemeFileUtils.hasDefaultWallpaper(themePath)) {
                wallpaperBitmap = BitmapFactory.decodeFile(ThemeFileUtils.getDefaultWallpaperPath(themePath));
            } else {
                wallpaperBitmap = decodeZipEntry(themePath,
                        "android/res/drawable-nodpi/default_wallpaper.jpg", true);
            }
            Bitmap composedBitmap = BitmapUtils.overlayBitmap(
                    BitmapUtils.cropToSize(wallpaperBitmap, width, height), previewBitmap);
            if (composedBitmap != null) {
                bitmap = BitmapUtils.scaleToSize(composedBitmap, width, height);
                composedBitmap.recycle();
            }
            if (previewBitmap != null) {
                previewBitmap.recycle();
            }
            if (wallpaperBitmap != null) {
                wallpaperBitmap.recycle();
            }
        }
        if (bitmap != null) {
            synchronized (bitmapCache) {
                bitmapCache.put(themePath, bitmap);
            }
            // Type 1 previews are never written to disk, so the disk lookup above always misses
            // for them and they are rebuilt whenever they drop out of memory. Other types are
            // saved after the cache directory is trimmed.
            if (isPathValid && (themeType != 1)) {
                ImageFileCache.trimCache(ImageFileCache.getSdCacheDirectory());
                ImageFileCache.saveBitmap(bitmap, filePath);
            }
        }
        return bitmap;
    }

    /**
     * Returns the provider's cached record when path and length match. Otherwise it parses
     * description.xml from the zip and inserts a new row. Directories and names not ending in
     * .theme give null.
     */
    public ThemeInfo parseThemeFile(String fileName, String themeType, long remoteId) {
        File file = new File(fileName);
        if (file.isDirectory() || !file.getName().endsWith(".theme")) {
            return null;
        }

        ThemeInfo info;

        String utf8File = fileName;
        try {
            // The lookup key is the path's bytes in the platform charset decoded as UTF-8, which
            // leaves the string unchanged when the platform charset is already UTF-8.
            utf8File = new String(fileName.getBytes(), "utf8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        info = queryThemeInfo(PushManager.getAppContext(), utf8File, file.length());
        if (info != null) {
            return info;
        }

        ZipFile zipFile = null;
        ZipEntry descEntry = null;
        InputStream is = null;
        try {
            zipFile = new ZipFile(file);
            descEntry = zipFile.getEntry("description.xml");
            if (descEntry == null) {
                return null;
            }
            info = new ThemeInfo();
            info.filePath = fileName;
            is = zipFile.getInputStream(descEntry);
            PropertyManager pm = new PropertyManager();
            pm.load(is);

            info.fileLength = file.length();
            // The display name prefers the Simplified Chinese label and falls back to "label";
            // nameEnglish is always "label" and may be null.
            info.name = pm.getProperty("label-zh-rCN");
            if (info.name == null) {
                info.name = pm.getProperty("label");
            }
            info.nameEnglish = pm.getProperty("label");
            info.author = pm.getProperty("author");
            if (info.author == null) {
                info.author = "";
            }
            info.intro = pm.getProperty("intro");
            if (info.intro == null) {
                info.intro = PushManager.getAppContext().getResources().getString(R.string.coolshow_no_introduction);
            }
            info.version = pm.getProperty("version");
            if (info.version == null) {
                info.version = "";
            }
            info.mainPreviewPath = pm.getProperty("prev_main");
            String num = pm.getProperty("prev_num");
            // A non-numeric prev_num throws here and the catch returns null; because info is
            // already set by then, the finally block keeps that file on disk.
            if (num != null) {
                info.previewNum = Integer.parseInt(num);
            }
            info.previewPostfix = pm.getProperty("prev_postfix");
            if (info.previewPostfix == null) {
                info.previewPostfix = ".png";
            }
            // Kind: 1 = default theme, 0 = built into /system, 2 = any other theme
            boolean isdefault = Boolean.parseBoolean(pm.getProperty("isdefault"));
            if (isdefault) {
                info.themeKind = 1;
            } else {
                if (fileName.startsWith("/system/")) {
                    info.themeKind = 0;
                } else {
                    info.themeKind = 2;
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            // info is still null only when the zip cannot be opened or has no description.xml, and
            // in that case the package file itself is deleted from disk.
            if (info == null) {
                Log.i(TAG, "info is null, delete the file!");
                file.delete();
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (info != null) {
            // remoteId and the provider insert apply only to freshly parsed packages; records
            // found by queryThemeInfo keep their stored remoteId.
            info.remoteId = remoteId;
            insertThemeInfo(PushManager.getAppContext(), info);
        }

        return info;
    }

    /**
     * A directory is listed with files sorted oldest-modified first, skipping subfolders,
     * non-.theme files, unparseable packages and four excluded names. A plain file path is parsed
     * on its own and appended whatever its kind. The list passed in is filled in place, or a new
     * one is created when it is null.
     */
    public ArrayList<ThemeInfo> loadThemes(final String themePath, ArrayList<ThemeInfo> themes) {
        if (themes == null) {
            themes = new ArrayList<ThemeInfo>();
        }

        File themeFile = new File(themePath);
        if (themeFile.isDirectory()) {
            ThemeInfo info;
            File[] files = themeFile.listFiles();
            ShopUtil.sortByModifiedAsc(files);
            for (File subFile : files) {
                if (subFile.isDirectory()) {
                    continue;
                }

                String fileName = subFile.getName();
                if (!fileName.endsWith(".theme")) {
                    continue;
                }

                info = parseThemeFile(subFile.getPath(), subType, 0);
                if (info == null) {
                    continue;
                }

                if ("Black".equalsIgnoreCase(info.nameEnglish)
                        || "Blue".equalsIgnoreCase(info.nameEnglish)
                        || "Green".equalsIgnoreCase(info.nameEnglish)
                        || "CoolpadIME_default".equalsIgnoreCase(info.nameEnglish)) {
                    continue;
                }
                if (info.themeKind == 1) {
                    // Each default-kind theme is inserted at index 0, so with the oldest-first
                    // order the most recently modified default ends up first in the list.
                    themes.add(0, info);
                } else {
                    themes.add(info);
                    String source = subFile.getName().substring(0,
                            subFile.getName().lastIndexOf('.'));
                    // A purely numeric base name overrides remoteId in memory, so 20481.theme gets
                    // remoteId 20481 even if the provider row says otherwise.
                    if (TextUtils.isDigitsOnly(source)) {
                        info.remoteId = Long.parseLong(source);
                    }
                    scannedNames.put(source, true);
                }
            }
        } else {
            ThemeInfo info = parseThemeFile(themeFile.getPath(), subType, 0);
            if (info != null) {
                themes.add(info);
                String source = themeFile.getName().substring(0,
                        themeFile.getName().lastIndexOf('.'));
                if (TextUtils.isDigitsOnly(source)) {
                    info.remoteId = Long.parseLong(source);
                }
                scannedNames.put(source, true);
            }
        }
        return themes;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Matches completed downloads by resource id in a first pass and removes them from the
     * download store in a second, so the store is never changed while that list is being walked.
     */
    public synchronized void removeDownloadInfo(long remoteId) {
        DownloadManager downloadManager = PushManager.getInstance().getDownloadManager();
        ArrayList<DownloadInfo> completedDownloads = downloadManager.getCompletedDownloads();
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo item : completedDownloads) {
            CoolShowLog.debug(TAG, "item.getRemoteId = " + item.getEntry().getResourceId());
            if (item.getEntry().getResourceId() == remoteId) {
                CoolShowLog.debug(TAG, "deleteDownloadInfo remoteId = " + remoteId);
                list.add(item);
            }
        }

        if (!list.isEmpty()) {
            for (DownloadInfo downloadInfo : list) {
                if (downloadInfo != null)
                    downloadManager.getStore().removeDownload(downloadInfo);
            }
        }
    }

    /**
     * For each Themes row whose file is gone, the cached thumbnail and the related download
     * records are removed while reading. The rows themselves are deleted after the cursor is
     * closed; a failed delete is logged and the next id is tried.
     */
    public void removeMissingEntries(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Themes.CONTENT_URI, new String[] {
                "_id", "remoteID", "theme_file_path", "theme_file_length" },
                null, null, null);
        if (cursor == null) {
            return;
        }

        ArrayList<Long> rowIds = new ArrayList<Long>();
        try {
            int indexId = cursor.getColumnIndexOrThrow("_id");
            int indexRemoteId = cursor.getColumnIndexOrThrow("remoteID");
            int indexFilePath = cursor.getColumnIndexOrThrow("theme_file_path");
            int indexFileLength = cursor.getColumnIndexOrThrow("theme_file_length");

            while (cursor.moveToNext()) {
                Long id = cursor.getLong(indexId);
                Long remoteId = cursor.getLong(indexRemoteId);
                String filePath = cursor.getString(indexFilePath);
                Long fileLength = cursor.getLong(indexFileLength);
                File item = new File(filePath);
                if (!item.exists()) {
                    CoolShowLog.debug(TAG, "themefile is null:" + filePath + ",remoteId = "
                            + remoteId);
                    rowIds.add(id);
                    deleteThumbnail(filePath, fileLength);
                    removeDownloadInfo(remoteId);
                }
            }
        } finally {
            cursor.close();
        }
        if (rowIds.size() > 0) {
            // Remove these rows from the database
            ContentProviderClient cli = resolver.acquireContentProviderClient(Themes.CONTENT_URI);
            for (long id : rowIds) {
                try {
                    cli.delete(Themes.getUriForId(id, false), null, null);
                } catch (RemoteException ex) {
                    Log.w(TAG, "Could not remove id = " + id);
                }
            }
        }
    }

    /**
     * Deletes the package file, its memory preview and provider row. Download rows whose file_id
     * equals the theme's remoteId are removed, along with matching entries in the download store's
     * finished list, and then the thumbnail. Finally reloadThemes rescans every theme directory.
     */
    public void deleteTheme(ThemeInfo theme) {
        new File(theme.filePath).delete();
        removeCachedBitmap(theme.filePath);
        Context context = PushManager.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(Themes.getUriForId(theme.id, false), null, null);
        Cursor cursor = resolver.query(Downloads.CONTENT_URI, null, null, null, null);
        int indexId = cursor.getColumnIndexOrThrow("_id");
        int indexFileId = cursor.getColumnIndexOrThrow("file_id");
        try {
            while (cursor.moveToNext()) {
                long fileId = cursor.getLong(indexFileId);
                long downloadId = cursor.getLong(indexId);
                if (fileId == theme.remoteId) {
                    resolver.delete(Downloads.getUriForId(downloadId, false), null, null);
                    ArrayList<DownloadInfo> finishedDownloads = ((DownloadDbManager)PushManager.getInstance().getDownloadManager().getStore()).getFinishedDownloads();
                    if (finishedDownloads.size() > 0) {
                        for (DownloadInfo item : finishedDownloads) {
                            if (item.getDownloadId() == downloadId) {
                                finishedDownloads.remove(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        deleteThumbnail(theme.filePath, theme.fileLength);
        reloadThemes();
    }

    /**
     * A worker that has stopped, for example after the -1 sentinel or an interrupt, is replaced
     * with a new thread before queueing, so requests are not dropped by enqueue.
     */
    public void submitTask(ThemeItemRequest request) {
        if (!processor.isAlive()) {
            processor = new ThemeItemProcessor("new ThemeItemProcessor");
            processor.start();
        }
        processor.enqueue(request);
    }

    public void updateSubType(String subType) {
        this.setSubType(subType);
    }

    /**
     * Rebuilds the same cache file name loadThemePreview uses, so it only finds the thumbnail when
     * given the same path and length that were used to create it.
     */
    public void deleteThumbnail(String filePath, long fileLength) {
        String fileName = ImageFileCache.getCacheFileName("themePrev_", filePath + Long.toString(fileLength));
        String parent = ImageFileCache.getSdCacheDirectory();
        if (parent != null) {
            File cache = new File(parent, fileName);
            if (cache.exists()) {
                cache.delete();
            }
        }
    }

    /**
     * RemoteImageView stores fetched images here under their url, in the same LRU as theme
     * previews.
     */
    @Override
    public void put(final String url, final Bitmap bitmap) {
        synchronized (bitmapCache) {
            bitmapCache.put(url, bitmap);
        }
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Exact match on filePath; returns -1 when no loaded theme has that path, loading the list
     * first if it was never built.
     */
    public int findThemeIndex(String fileName) {
        if (themes == null) {
            reloadThemes();
        }

        int index = -1;
        for (int i = 0; i < themes.size(); i++) {
            ThemeInfo info = themes.get(i);
            if (info.filePath.equals(fileName)) {
                index = i;
                break;
            }
        }
        
        return index;
    }

    /**
     * Reloads only when the list has never been built; getLoadedThemes also reloads when it is
     * empty.
     */
    public ArrayList<ThemeInfo> getThemes() {
        if (themes == null)
            reloadThemes();
        return themes;
    }

    public Bitmap getCachedBitmap(String themePath) {
        synchronized (bitmapCache) {
            return bitmapCache.get(themePath);
        }
    }

    /**
     * Returns the shared list itself, so callers read and change the manager's queue in place.
     */
    public synchronized ArrayList<ThemeData.ThemeSort> getTaskQueue() {
        return taskQueue;
    }

    public boolean isUsingDefaultTheme() {
        return usingDefaultTheme;
    }

    public String getSystemThemePath() {
        // Maps a missing property snapshot to an empty string, as the wd and ime getters below
        // also do.
        return systemThemePath != null ? systemThemePath : "";
    }

    @Override
    public Bitmap get(String url) {
        return getCachedBitmap(url);
    }

    public String getWdThemePath() {
        return wdThemePath != null ? wdThemePath : "";
    }

    public String getImeThemePath() {
        return imeThemePath != null ? imeThemePath : "";
    }

    public void removeCachedBitmap(final String themePath) {
        synchronized (bitmapCache) {
            bitmapCache.remove(themePath);
        }
    }

    public void clearBitmapCache() {
        // entryRemoved runs for every entry but its hook is empty, so the evicted bitmaps are not
        // recycled.
        bitmapCache.evictAll();
    }

    public ArrayList<ThemeInfo> getLoadedThemes() {
        if (themes == null || themes.isEmpty()) {
            reloadThemes();
        }
        return themes;
    }

    /**
     * Synchronized so concurrent reloads do not interleave on the shared list. After scanning
     * every directory it prunes provider rows for files that no longer exist; the two log lines
     * time the scan alone and the whole reload.
     */
    public synchronized ArrayList<ThemeInfo> reloadThemes() {
        long startTime = SystemClock.uptimeMillis();
        if (themes == null) {
            themes = new ArrayList<ThemeInfo>();
        } else {
            themes.clear();
        }

        for (String dir : themeDirs) {
            loadThemes(dir, themes);
        }
        Log.i(TAG, "scanThemeFiles:" + (SystemClock.uptimeMillis() - startTime));
        removeMissingEntries(PushManager.getAppContext());
        Log.i(TAG, "update:" + (SystemClock.uptimeMillis() - startTime));
        return themes;
    }

    /**
     * Stops current task queue.
     */
    public void stopProcessing() {
        // Goes through submitTask, so a worker that had already stopped is restarted only to take
        // this sentinel and exit again.
        ThemeItemRequest request = new ThemeItemRequest();
        request.viewTag = -1;
        submitTask(request);
    }

    /**
     * Shuts down resources and data.
     */
    public void release() {
        // Clears and drops the theme list and memory cache. The worker gets its stop flag, which
        // it only checks between requests, and the singleton reference is released so getInstance
        // builds a fresh manager.
        if (themes != null) {
            themes.clear();
            themes = null;
        }
        processor.shutdown();
        clearBitmapCache();
        instance = null;
        scannedNames.clear();
    }

    public HashMap<String, Boolean> getScannedNames() {
        return scannedNames;
    }

    public SparseArray<ArrayList<ThemeData.ThemeEntry>> getSparseCache() {
        // Created on first request and kept for the lifetime of this manager instance.
        if (sparseCache == null) {
            sparseCache = new SparseArray<ArrayList<ThemeData.ThemeEntry>>();
        }
        return sparseCache;
    }

    public ArrayList<ThemeData.ThemeEntry> getPendingInfos() {
        return pendingInfos;
    }

    public ArrayList<ThemeData.ThemeEntry> getRecentInfos() {
        return recentInfos;
    }

    public int getPosition() {
        return position;
    }
}
