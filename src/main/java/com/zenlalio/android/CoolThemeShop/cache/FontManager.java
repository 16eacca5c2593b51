/*
 * Keeps a single shared list of installed fonts and keeps it in step with a content provider table
 * of downloaded fonts. The list is built lazily: getFontInfos and the lookups that use it call
 * loadAllFonts when the list is empty. loadAllFonts puts two built-in system fonts at positions 0
 * and 1, appends each .ttf file from three directories whose Typeface loads, then purges provider
 * rows whose files are gone, along with their completed downloads. deleteFont, insertFont and the
 * static query helpers work on the same provider table through a ContentResolver. installFont
 * copies a chosen font into /data/fonts and passes its path to a system binder service, and a
 * properties file maps font names to download URLs.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadDbManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadManager;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

public class FontManager {

    /**
     * Single callback slot: notifyFontChanged calls it, and clearListener empties it only when
     * handed the same object that was set.
     */
    public interface FontListener {
        public void onFontChanged();
    }

    /**
     * One entry of the installed list. path is the key that hasFontPath and deleteFont match on,
     * and fileName is the key for isFileNameInstalled, getTitleByFileName and isCurrentFont. In
     * this class remoteId is read only by insertFont.
     */
    public static class FontInfo {
        public String title;
        public Typeface typeface;
        public String path;
        public String fileName;
        public long remoteId;
    }

    /**
     * Created by the first getInstance call and set back to null by release, so the next
     * getInstance builds a fresh manager with new lists.
     */
    private static FontManager instance = null;

    /**
     * Order is the two built-in fonts first, then the fonts of each scanned directory in fontDirs
     * order, each directory sorted by ShopUtil.sortByModifiedAsc.
     */
    private ArrayList<FontInfo> fontInfos = new ArrayList<FontInfo>();

    /**
     * Reassigned by each loadAllFonts call; its order decides where each directory's fonts land
     * after the two built-in entries.
     */
    String[] fontDirs;

    /**
     * Only returned by getDownloadItems and emptied by release; nothing in this class adds to it.
     */
    private ArrayList<FontCatalog.FontInfo> downloadItems = new ArrayList<FontCatalog.FontInfo>();

    private ArrayList<FontCatalog.FontInfo> pendingItems = new ArrayList<FontCatalog.FontInfo>();

    /**
     * Replaced by reference in setFontItems and returned as is by getFontItems.
     */
    private ArrayList<FontCatalog.FontInfo> fontItems = new ArrayList<FontCatalog.FontInfo>();

    private FontListener listener;

    public static FontManager getInstance() {
        if (instance == null)
            instance = new FontManager();
        return instance;
    }

    private FontManager() {
        long time = System.currentTimeMillis();
        CoolShowLog.debug("FontManager", "scanFontFiles cost time : " + (System.currentTimeMillis() - time));
    }

    public void setListener(FontListener listener) {
        this.listener = listener;
    }

    /**
     * Goes through getInstance rather than this, so it searches the singleton's list and loads it
     * first if it is empty; the match on fileName is exact and case-sensitive.
     */
    public boolean isFileNameInstalled(String name) {
        FontManager manager = FontManager.getInstance();
        ArrayList<FontInfo> fontInfos = manager.getFontInfos();
        for (FontInfo fontInfo : fontInfos) {
            if (fontInfo.fileName.equals(name))
                return true;
        }
        return false;
    }

    /**
     * Unlike the other lookups, this reads the field directly, so it returns false until something
     * has loaded the list.
     */
    public boolean hasFontPath(String path) {
        for (FontInfo fontInfo : fontInfos) {
            if (fontInfo.path.equals(path))
                return true;
        }
        return false;
    }

    /**
     * Rebuilds the list from scratch on every call, so the default font is always at index 0 and
     * the Android fallback at index 1. removeMissingFonts runs last and changes only the provider
     * table and the download store, never this list.
     */
    public ArrayList<FontInfo> loadAllFonts() {
        fontDirs = new String[] {
                ShopUtil.getExternalStoragePath() + "/Coolpad/coolshow/font",
                ShopUtil.getInternalStoragePath() + "/Coolpad/coolshow/font",
                "/system/lib/uitechno/font"
        };

        // Clearing first keeps a repeated call from adding every font a second time.
        if (!fontInfos.isEmpty())
            fontInfos.clear();
        // The two built-in entries are added without the typeface null check that loadFontsFrom
        // applies to scanned files.
        FontInfo fontInfo = new FontInfo();
        fontInfo.title = PushManager.getAppContext().getString(R.string.coolshow_default_font);
        fontInfo.path = "system/fonts/lthjt.ttf";
        fontInfo.fileName = "lthjt.ttf";
        fontInfo.typeface = Typeface.createFromFile(fontInfo.path);
        fontInfos.add(0, fontInfo);
        FontInfo androidDefaultFontInfo = new FontInfo();
        androidDefaultFontInfo.title = PushManager.getAppContext().getString(R.string.coolshow_android_font);
        androidDefaultFontInfo.path = "system/fonts/DroidSansFallback.ttf";
        androidDefaultFontInfo.fileName = "DroidSansFallback.ttf";
        androidDefaultFontInfo.typeface = Typeface.createFromFile(androidDefaultFontInfo.path);
        fontInfos.add(1, androidDefaultFontInfo);
        // A directory that does not exist, or is not a directory, is skipped inside loadFontsFrom.
        for (String dirPath : fontDirs) {
            File dirFile = new File(dirPath);
            loadFontsFrom(dirFile);
        }
        removeMissingFonts(PushManager.getAppContext());
        return fontInfos;
    }

    /**
     * Takes only names ending in .ttf or .TTF, so a mixed-case name such as a.Ttf is skipped. A
     * file is added only when its Typeface loaded, so a file whose name could not be read is still
     * listed if Android can open it.
     */
    private void loadFontsFrom(File sdcard) {

        if (!sdcard.exists() || !sdcard.isDirectory())
            return;
        File[] files = sdcard.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".ttf") || filename.endsWith(".TTF");
            }
        });
        // listFiles returns null on an I/O error, so that case is treated like an empty directory.
        if (files == null)
            return;
        ShopUtil.sortByModifiedAsc(files);
        for (File fontfile : files) {
            FontInfo fontInfo = createFontInfo(fontfile);
            if (fontInfo.typeface != null)
                fontInfos.add(fontInfo);
        }
    }

    /**
     * Reads the display name with FontNameReader and builds the Typeface as a separate step. A
     * failed name read is only logged, and title becomes whatever getFontName then returns. A
     * failed Typeface leaves typeface null, which loadFontsFrom uses to reject the file.
     */
    public FontInfo createFontInfo(File file) {
        FontNameReader reader = new FontNameReader();
        FontInfo fontInfo = new FontInfo();
        fontInfo.path = file.getAbsolutePath();
        fontInfo.fileName = file.getName();
        try {
            reader.load(fontInfo.path);
        }
        catch (Exception e) {
            fontInfo.typeface = null;
            e.printStackTrace();
        }
        fontInfo.title = reader.getFontName();
        try {
            fontInfo.typeface = Typeface.createFromFile(fontInfo.path);
        }
        catch (Exception e) {
            fontInfo.typeface = null;
            e.printStackTrace();
        }

        return fontInfo;
    }

    /**
     * An empty list triggers a full rescan. Because loadAllFonts always adds the two built-in
     * entries, the list is never empty after the first load, so later calls return the cached list
     * until loadAllFonts is called again.
     */
    public ArrayList<FontInfo> getFontInfos() {
        if (fontInfos.isEmpty())
            loadAllFonts();
        return fontInfos;
    }

    /**
     * Index follows the list order, so 0 is the default font and 1 the Android fallback; an index
     * out of range throws IndexOutOfBoundsException.
     */
    public FontInfo getFont(int index) {
        return getFontInfos().get(index);
    }

    public int getFontCount() {
        return getFontInfos().size();
    }

    /**
     * Finds the provider row whose font_path equals the entry's path, deletes it, and only when
     * that delete removes rows also clears the matching download rows and finished-download
     * entries. It neither deletes the font file nor removes the entry from the in-memory list.
     */
    public void deleteFont(int position) {
        FontInfo fontInfo = getFontInfos().get(position);

        int deletedRows = 0;
        long id = 0;
        long remoteId = 0;

        String fontPath = null;
        ContentResolver resolver = PushManager.getAppContext().getContentResolver();
        Cursor cur = resolver.query(ProviderContract.Fonts.CONTENT_URI, null, null, null, null);
        int columnId = cur.getColumnIndexOrThrow("_id");
        int columnRomteId = cur.getColumnIndexOrThrow("remoteID");
        int columnFontPath = cur.getColumnIndexOrThrow("font_path");
        try {
            while (cur.moveToNext()) {

                fontPath = cur.getString(columnFontPath);
                remoteId = cur.getLong(columnRomteId);
                // Rows with remoteID -1 are never matched here, even when their path is equal.
                if (remoteId == -1L)
                    continue;
                if (fontPath.equals(fontInfo.path)) {
                    id = cur.getLong(columnId);
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            cur.close();
        }

        // id stays 0 when no row matched, and that value is still passed to the delete.
        Uri mDeleteUri = ProviderContract.Fonts.getUriForId(id, false);
        deletedRows = resolver.delete(mDeleteUri, null, null);

        // Compares each download's file_id with the remoteId of the last font row read in the loop
        // above.
        if (deletedRows > 0) {
            Cursor cursor = resolver.query(ProviderContract.Downloads.CONTENT_URI, null, null, null, null);
            int mColumnId = cursor.getColumnIndexOrThrow("_id");
            int mColumnFileId = cursor.getColumnIndexOrThrow("file_id");
            try {
                while (cursor.moveToNext()) {
                    long fileId = cursor.getLong(mColumnFileId);
                    long downId = cursor.getLong(mColumnId);
                    if (fileId == remoteId) {
                        Uri mUri = ProviderContract.Downloads.getUriForId(downId, false);
                        int count = resolver.delete(mUri, null, null);
                        // Each download row deleted from the provider is also dropped from the
                        // store's finished-download list, keeping the two in step; the first
                        // delete that removes nothing ends the scan.
                        if (count > 0) {
                            ArrayList<DownloadInfo> downloads = ((DownloadDbManager) PushManager.getInstance()
                                    .getDownloadManager().getStore()).getFinishedDownloads();
                            if (downloads.size() > 0) {
                                Iterator<DownloadInfo> iterator = downloads.iterator();
                                while (iterator.hasNext()) {
                                    if (iterator.next().getDownloadId() == downId) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                        else {
                            break;
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                cursor.close();
            }
        }
    }

    /**
     * Collects the matches into a separate list first and removes them afterwards, so the
     * completed-download list is not changed during the for-each over it.
     */
    public void deleteDownloadsByRemoteId(long remoteId) {
        DownloadInfo downloadInfo;
        DownloadManager downloadManager = PushManager.getInstance().getDownloadManager();
        ArrayList<DownloadInfo> finishedDownloadInfos = downloadManager.getCompletedDownloads();
        ArrayList<DownloadInfo> remove = new ArrayList<DownloadInfo>();
        for (DownloadInfo item : finishedDownloadInfos) {
            CoolShowLog.debug("FontManager", "item.getRemoteId = " + item.getEntry().getResourceId());
            if (item.getEntry().getResourceId() == remoteId) {
                downloadInfo = item;
                CoolShowLog.debug("FontManager", "deleteDownloadInfo remoteId = " + remoteId);

                remove.add(downloadInfo);
            }
        }

        if (!remove.isEmpty()) {
            for (DownloadInfo down : remove) {
                if (down != null) {
                    downloadManager.getStore().removeDownload(down);
                }
            }
        }

    }

    /**
     * The where clause is built by concatenating a long, so it holds only digits and an optional
     * minus sign. Returns true as soon as the cursor has a first row, and false for a null cursor
     * or no rows.
     */
    public static boolean existsRemoteId(Context context, long remoteId) {
        boolean existedRemoteIds = false;

        String[] projection = null;
        Uri mQueryUri = ProviderContract.Fonts.CONTENT_URI;
        String where = "remoteID = " + remoteId;
        Cursor cursor = context.getContentResolver().query(mQueryUri, projection, where, null, null);
        if (cursor == null) {
            return false;
        }
        int mColumnId = cursor.getColumnIndexOrThrow("remoteID");
        try {
            while (cursor.moveToFirst()) {
                long result = cursor.getLong(mColumnId);
                CoolShowLog.debug("FontManager", "remoteId:" + result);
                return true;
            }
        }
        finally {
            cursor.close();
        }

        return existedRemoteIds;

    }

    /**
     * Returns the given column of the first font row with this remoteID, or an empty string when
     * the query gives null or no rows. A column name not in the result makes getColumnIndexOrThrow
     * throw IllegalArgumentException.
     */
    public static String queryColumn(Context context, long remoteId, String column) {
        String path = "";

        String[] projection = null;
        Uri mQueryUri = ProviderContract.Fonts.CONTENT_URI;
        String where = "remoteID = " + remoteId;
        Cursor cursor = context.getContentResolver().query(mQueryUri, projection, where, null, null);
        if (cursor == null) {
            return "";
        }
        int mColumnId = cursor.getColumnIndexOrThrow(column);
        try {
            while (cursor.moveToFirst()) {
                path = cursor.getString(mColumnId);
                CoolShowLog.debug("FontManager", "path:" + path);
                return path;
            }
        }
        finally {
            cursor.close();
        }

        return path;
    }

    public static String getFontPath(Context context, long remoteId) {
        return queryColumn(context, remoteId, "font_path");
    }

    /**
     * Writes the same three columns (font_name, font_path, remoteID) that deleteFont,
     * removeMissingFonts and the query helpers read back.
     */
    public static void insertFont(Context context, FontInfo fontInfo) {
        ContentValues values = new ContentValues();
        values.put("font_name", fontInfo.fileName);
        values.put("font_path", fontInfo.path);
        values.put("remoteID", Long.valueOf(fontInfo.remoteId));
        context.getContentResolver().insert(ProviderContract.Fonts.CONTENT_URI, values);
    }

    /**
     * Returns the literal "default" when no entry has that file name.
     */
    public String getTitleByFileName(String fileName) {
        ArrayList<FontInfo> fontInfos = getFontInfos();
        for (FontInfo fontInfo : fontInfos) {
            if (fontInfo.fileName.equals(fileName)) {
                return fontInfo.title;
            }
        }
        return "default";
    }

    /**
     * Each non-empty list is cleared and its field set to null, then instance is cleared so that
     * getInstance builds a new manager.
     */
    public void release() {
        if (!fontInfos.isEmpty()) {
            fontInfos.clear();
            fontInfos = null;
        }
        if (!downloadItems.isEmpty()) {
            downloadItems.clear();
            downloadItems = null;
        }
        if (!pendingItems.isEmpty()) {
            pendingItems.clear();
            pendingItems = null;
        }
        if (!fontItems.isEmpty()) {
            fontItems.clear();
            fontItems = null;
        }

        instance = null;
    }

    public void notifyFontChanged() {
        if (listener != null)
            listener.onFontChanged();
    }

    /**
     * During the scan it deletes the completed downloads of each row whose font_path no longer
     * exists on disk; the rows themselves are deleted only after the cursor is closed. All row
     * deletes go through one ContentProviderClient, and a RemoteException on one id is logged
     * while the loop goes on.
     */
    public void removeMissingFonts(Context context) {

        ContentResolver mResolver = context.getContentResolver();
        Cursor cursor = mResolver.query(ProviderContract.Fonts.CONTENT_URI, new String[] {
                "_id", "font_path", "remoteID"
        },
                null, null, null);

        if (cursor != null) {
            ArrayList<Long> fontIds = new ArrayList<Long>();
            try {
                final int indexId = cursor.getColumnIndexOrThrow("_id");
                final int indexPath = cursor.getColumnIndexOrThrow("font_path");
                final int indexRemoteId = cursor.getColumnIndexOrThrow("remoteID");
                while (cursor.moveToNext()) {
                    final Long id = cursor.getLong(indexId);
                    Long remoteId = cursor.getLong(indexRemoteId);
                    String path = cursor.getString(indexPath);
                    final File fontFile = new File(path);
                    if (!fontFile.exists()) {

                        CoolShowLog.debug("FontManager", "fontfile is null:" + path + ",remoteId = " + remoteId);

                        fontIds.add(id);

                        deleteDownloadsByRemoteId(remoteId);
                    }
                }
            }
            finally {
                cursor.close();
            }
            if (fontIds.size() > 0) {
                final ContentProviderClient downloadClient = mResolver
                        .acquireContentProviderClient(ProviderContract.Fonts.CONTENT_URI);
                for (long id : fontIds) {
                    try {
                        downloadClient.delete(ProviderContract.Fonts.getUriForId(id, false), null, null);
                    }
                    catch (RemoteException e) {
                        Log.w("FontManager", "Could not remove id = " + id);
                    }
                }
            }
        }

    }

    /**
     * First hands every file under /data/fonts to ThemeManager.clearThemeNative. An empty fileName
     * then only tells the service there is no font, by passing null. Otherwise the source is
     * copied into the app's files directory, the path filesDir/fontName has its permissions fixed
     * and is copied to /data/fonts, the staged copy is deleted, and the service is given the path
     * under /data/fonts.
     */
    public void installFont(String fileName, String fontName) {

        File mfiles = new File("/data/fonts/");
        if (mfiles.exists() && mfiles.isDirectory()) {
            File[] listFiles = mfiles.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                File[] whilelist = mfiles.listFiles();
                for (File file : whilelist) {
                    ThemeManager.clearThemeNative(file.getAbsolutePath());
                }
            }
        }

        // Compared with equals on fileName itself, so a null fileName throws NullPointerException
        // instead of taking the empty branch.
        if (fileName.equals("")) {
            notifyService(null);
        }
        else {
            File filesDir = PushManager.getAppContext().getFilesDir();
            File mSourcefile = new File(fileName);
            ThemeManager.copyDirectory(mSourcefile, filesDir, true, true);
            String mZipPath = PushManager.getAppContext().getFilesDir() + "/" + fontName;
            ThemeManager.fixPermissions(mZipPath);
            try {
                ThemeManager.copyThemeDirectory(mZipPath, "/data/fonts/", true, false);

            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
            File deleteFile = new File(mZipPath);
            ThemeFileUtils.deleteRecursively(deleteFile);

            notifyService("/data/fonts/" + fontName);
        }

    }

    // Hands the font path to the system font service
    public static void notifyService(String path) {
        // Writes the path, which may be null, as the only parcel argument and sends transaction
        // code 7 as a synchronous call (flags 0); both parcels are recycled afterwards.
        IBinder mIBinder = ServiceManager.getService("uitechnoService");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeString(path);
        try {
            mIBinder.transact(7, data, reply, 0);
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
        data.recycle();
        reply.recycle();
    }

    // Reads the current system font file name through reflection
    public String getSystemFontName() {
        // Calls the static no-argument native_GetDefaultFontPath through reflection and keeps only
        // the text after the last slash. The Roboto regular path is first mapped to the default
        // font's path so that the result matches that entry's fileName, e.g.
        // /system/fonts/Roboto-Regular.ttf gives lthjt.ttf. Any exception leaves path null.
        String path = null;
        try {
            Method native_GetDefaultFontPath = Class.forName("com.zenlalio.android.font.FontUtil").getDeclaredMethod(
                    "native_GetDefaultFontPath");
            native_GetDefaultFontPath.setAccessible(true);
            path = (String) native_GetDefaultFontPath.invoke(null);
            if (path.equals("/system/fonts/Roboto-Regular.ttf"))
                path = "system/fonts/lthjt.ttf";
            path = path.substring(path.lastIndexOf("/") + 1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public ArrayList<FontCatalog.FontInfo> getDownloadItems() {
        return downloadItems;
    }

    public void clearListener(FontListener listener2) {
        if (listener2 == listener)
            listener = null;
    }

    /**
     * True only when fileName names an entry in the list and also equals the name the system
     * reports; a font that is active but missing from the list gives false.
     */
    public boolean isCurrentFont(String fileName) {
        FontManager mManager = FontManager.getInstance();
        ArrayList<FontInfo> mInfos = mManager.getFontInfos();
        String systemFontName = mManager.getSystemFontName();
        for (FontInfo fontInfo : mInfos) {
            if (fileName.equals(fontInfo.fileName) && fontInfo.fileName.equals(systemFontName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty string when no entry has that title.
     */
    public String getPathByTitle(String title) {
        for (FontInfo fontInfo : getFontInfos()) {
            if (fontInfo.title.equals(title))
                return fontInfo.path;
        }
        return "";
    }

    public ArrayList<FontCatalog.FontInfo> getFontItems() {
        return fontItems;
    }

    /**
     * Clearing the old list also empties it for any caller that got it earlier from getFontItems;
     * the new list is stored by reference.
     */
    public void setFontItems(ArrayList<FontCatalog.FontInfo> fontItems) {
        if (!this.fontItems.isEmpty())
            this.fontItems.clear();
        this.fontItems = fontItems;
    }

    /**
     * Loads the whole properties file, sets the key ShopUtil.stripExtension(fileName) to url, and
     * rewrites the file, so the other entries survive.
     */
    public void saveFontUrl(String fileName, String url) {
        String preDirPath = ShopUtil.getStorageTypeDir(8) + "/cache/";
        String prefFile = preDirPath + "/fontInfo.prop";
        Properties prop = new Properties();
        OutputStream outPut = null;
        try {
            File dir = new File(preDirPath);
            // mkdir creates only the last directory level, so the storage directory above it has
            // to exist already.
            if (!dir.exists()) {
                dir.mkdir();
            }

            File file = new File(prefFile);
            // Created empty so that the FileInputStream below does not fail the first time.
            if (!file.exists()) {
                file.createNewFile();
            }
            InputStream in;
            in = new FileInputStream(prefFile);

            // The properties are loaded before the FileOutputStream is opened, because opening it
            // truncates the file.
            prop.load(in);
            outPut = new FileOutputStream(prefFile);
            prop.setProperty(ShopUtil.stripExtension(fileName), url);
            CoolShowLog.debug("FontManager", "name = " + ShopUtil.stripExtension(fileName) + ";preUrl = " + url);
            prop.store(outPut, "");
            outPut.close();

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up fileName exactly as given, while saveFontUrl stores the key run through
     * stripExtension, so callers must pass the same form. Returns null when the key or the file is
     * missing.
     */
    public String getSavedFontUrl(String fileName) {
        CoolShowLog.debug("FontManager", "name = " + fileName);
        String preDirPath = ShopUtil.getStorageTypeDir(8) + "/cache/";
        String prefFile = preDirPath + "/fontInfo.prop";
        Properties prop = new Properties();
        BufferedInputStream inBuff = null;
        String value = null;
        try {
            inBuff = new BufferedInputStream(new FileInputStream(prefFile));
            prop.load(inBuff);
            value = prop.getProperty(fileName);
            inBuff.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
