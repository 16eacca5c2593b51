/*
 * Keeps one shared list of ring choices and applies a chosen sound as the device's call ring or
 * message ring through the system manager service. loadRings rebuilds the list in three steps. It
 * first adds placeholders for music and recordings at indexes 0 and 1, then scans four folders,
 * placing default rings at index 2 and appending the rest. It then moves the currently set system
 * rings to the front and prunes provider rows whose files are gone. The network type, read at
 * construction from a binder service, decides whether one or two SIM slots are reported; the ring
 * getters and prioritizeRing rely on that. Other helpers query MediaStore for music and
 * recordings, map content URIs back to file paths, keep the downloaded-ring tables in step with
 * files on disk, and own the ring player and its audio focus.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.ring.RingPlayer;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadManager;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.server.systeminterface.SystemManager;
import com.zenlalio.android.server.systeminterface.bean.SceneMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class RingManager {
    /**
     * Rebuilt on each loadRings call; the first two entries are the external and internal storage
     * download folders, which alarm loading also scans for ringtones.
     */
    String[] ringFolders;
    /**
     * Set by initNetworkType; a value starting with "S" is treated as single SIM and anything else
     * as dual SIM, and an empty reply is replaced by "CG".
     */
    private String networkType;
    /**
     * Created lazily by getInstance and dropped by reset.
     */
    private static RingManager instance;
    private RingPlayer ringPlayer = new RingPlayer();
    /**
     * Shared list that loadRings and getRings return directly, without copying. After
     * addDefaultRings, indexes 0 and 1 hold the music and record placeholders, which is why later
     * inserts go to index 2 and prioritizeRing scans from 2.
     */
    private ArrayList<RingDataParser.RingInfo> ringList = new ArrayList<RingDataParser.RingInfo>();
    /**
     * Only handed out by getRingsByType, which recreates it if it is null.
     */
    private SparseArray<ArrayList<RingDataParser.RingInfo>> ringsByType = new SparseArray<ArrayList<RingDataParser.RingInfo>>();
    private AudioManager audioManager;
    private SystemManager systemManager;
    /**
     * Each listener is called by setRing with the chosen path, minus its file scheme.
     */
    private ArrayList<RingChangeListener> listeners = new ArrayList();
    /**
     * readRings reads only the title and "_data" columns back from cursors built with this
     * projection.
     */
    private static final String[] musicProjection = { "_id",
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"",
            MediaStore.Audio.Media.TITLE_KEY, "_data" };
    private static final String[] recordProjection = { "_id",
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"",
            MediaStore.Audio.Media.TITLE_KEY, "_data" };
    /**
     * Used both to request and to abandon focus; it stays null until setAudioFocusListener is
     * called, and abandonAudioFocus then does nothing.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    public static Uri getRingUri(String url) {
        Uri uri = null;
        ContentResolver resolver = PushManager.getAppContext()
                .getContentResolver();
        String[] column = { MediaStore.Audio.Media._ID };

        // getContentUriForPath picks the internal or external audio table from the path, and the
        // selection matches the exact "_data" value.
        Cursor cursor = resolver.query(MediaStore.Audio.Media
                .getContentUriForPath(url), column, MediaStore.Audio.Media.DATA
                + " = ?", new String[] { url }, null);
        if ((cursor != null) && (cursor.getCount() > 0)) {
            int id_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            String uripath = null;
            if (cursor.moveToFirst()) {
                uripath = MediaStore.Audio.Media.getContentUriForPath(url)
                        + "/" + cursor.getString(id_index);
                // The cursor is closed only on this branch; the fallback branches return without
                // closing it.
                cursor.close();
            } else {
                uripath = "file://" + url;
            }
            uri = Uri.parse(uripath);
            return uri;
        }
        // Reached when the query returns no cursor or no rows.
        uri = Uri.parse("file://" + url);
        return uri;
    }

    /**
     * Not synchronized; after reset the next call builds a new manager, which reads the network
     * type again.
     */
    public static RingManager getInstance() {
        if (instance == null) {
            instance = new RingManager();
        }
        return instance;
    }

    private RingManager() {
        // Both services come from the application context, so the singleton holds no activity
        // reference.
        this.audioManager = ((AudioManager) PushManager.getAppContext()
                .getSystemService("audio"));
        this.systemManager = ((SystemManager) PushManager.getAppContext()
                .getSystemService("coolpadSystem"));
        initNetworkType();
    }

    // Reads a value from the uitechno system service; "" when unavailable.
    static String getUitechnoValue(String keyService, String key) {
        String ret = "";
        IBinder b = ServiceManager.getService("uitechnoService");
        if (b == null) {
            ret = "";
            return ret;
        }

        // The request carries the service key and then the value key, and the reply is read as one
        // string, so the order must match what the remote service expects.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeString(keyService);
            _data.writeString(key);
            // Flag 0 makes this a blocking call that waits for the reply parcel.
            b.transact(769, _data, _reply, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = "";
            return ret;
        }
        ret = _reply.readString();
        _data.recycle();
        _reply.recycle();

        return ret;
    }

    /**
     * Turns a MediaStore cursor into RingInfo entries, keeping only rows whose file still exists;
     * sizes come from getFileSize, truncated to int. A null cursor gives an empty list. An
     * exception ends the loop but still returns what was collected, and the cursor is closed in
     * finally.
     */
    private ArrayList<RingDataParser.RingInfo> readRings(Cursor cursor) {
        ArrayList<RingDataParser.RingInfo> rings = new ArrayList<RingDataParser.RingInfo>();
        if (cursor != null) {
            try {
                int titleIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                int urlIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                while (cursor.moveToNext()) {
                    String title = cursor.getString(titleIndex);
                    String url = cursor.getString(urlIndex);
                    File ringfile = new File(url);
                    if (ringfile.exists()) {
                        int size = (int) getFileSize(ringfile);
                        RingDataParser.RingInfo info = new RingDataParser.RingInfo();
                        info.displayName = title;
                        info.url = url;
                        info.size = size;
                        rings.add(info);
                    }
                }
                return rings;
            } catch (Exception e) {

            } finally {
                cursor.close();
            }
        }
        return rings;
    }

    /**
     * Records a downloaded ring in the app's ring table, with the file name as ring_name, the path
     * as ring_path and the server id as remoteID. isRingSaved, getRingPath and removeMissingRings
     * later find rows by that remoteID or path.
     */
    public static void saveRing(Context context, RingDataParser.RingInfo info) {
        ContentValues values = new ContentValues();
        values.put("ring_name", info.fileName);
        values.put("ring_path", info.url);
        values.put("remoteID", Long.valueOf(info.id));
        context.getContentResolver().insert(ProviderContract.Rings.CONTENT_URI,
                values);
    }

    /**
     * Adds the matching audio files of one folder to ringList. Files go in at index 2 when they
     * are this folder type's default, or, for alarms, when they match the current system ring; all
     * others are appended. Nothing is added for folder names other than ringtones, notifications
     * and alarms.
     */
    private void loadRingsFromFolder(File f, String ringFolder,
            String systemRing, int networkSt) {
        if ((f.exists()) && (f.isDirectory())) {
            File[] files = f.listFiles(new MusicFileFilter());

            // Only the two storage download folders are sorted oldest first, so with repeated
            // inserts at index 2 the newest default found lands first.
            if (f.getAbsolutePath().contains("/Coolpad/coolshow/")) {

                ShopUtil.sortByModifiedAsc(files);
            }

            for (File file : files) {
                RingDataParser.RingInfo info = new RingDataParser.RingInfo();
                info.displayName = ShopUtil.stripExtension(file.getName());
                // The check is on the full file name including any extension, so only names that
                // literally end in "-1" are skipped.
                if (!file.getName().endsWith("-1")) {
                    info.size = getFileSize(file);
                    info.url = file.getAbsolutePath();

                    // Alarm loading also comes through here for the ringtones subfolders, so those
                    // files get ringtone default handling.
                    if ((ringFolder.equals("ringtones"))
                            || (ringFolder.equals("notifications"))) {
                        if (isDefaultRing(ringFolder, info.displayName,
                                networkSt)) {
                            this.ringList.add(2, info);
                        } else {
                            // These two message-result sounds are never offered as notification
                            // choices.
                            if ((info.displayName
                                    .equals("sent_message_failed"))
                                    || (info.displayName
                                            .equals("sent_message_success"))) {
                                continue;
                            }
                            this.ringList.add(info);
                        }
                    } else {
                        if (ringFolder.equals("alarms")) {
                            // The alarm default is whichever file has the same extension-less name
                            // as systemRing, for example "Wake.ogg" when systemRing points to an
                            // existing ".../Wake.mp3".
                            if (matchesFileName(ringFolder, info.displayName,
                                    systemRing)) {
                                this.ringList.add(2, info);
                            } else {
                                this.ringList.add(info);
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * True when at least one ring row has this remoteID; the id is concatenated straight into the
     * selection string.
     */
    public static boolean isRingSaved(Context context, long remoteId) {
        boolean isSaved = false;
        Cursor cursor = context.getContentResolver().query(
                ProviderContract.Rings.CONTENT_URI, null,
                "remoteID = " + remoteId, null, null);
        // A null cursor counts as not saved.
        if (cursor == null)
            isSaved = false;
        else {
            int remoteID_index = cursor
                    .getColumnIndexOrThrow("remoteID");
            try {
                if (cursor.moveToFirst()) {
                    CoolShowLog.debug("RingManager", "remoteId:"
                            + cursor.getLong(remoteID_index));
                    isSaved = true;
                }
            } finally {
                cursor.close();
            }
        }
        return isSaved;
    }

    /**
     * Compares displayName with the extension-less name of the file at ringPath, and only when
     * that file exists. Example: ringPath "/a/Wake.ogg" that exists and displayName "Wake" give
     * true; a missing file always gives false.
     */
    private boolean matchesFileName(String ringFolder, String displayName,
            String ringPath) {
        boolean isMatched = false;
        File f = new File(ringPath);
        if (f.exists()) {
            String fileName = ShopUtil.stripExtension(f.getName());
            if (fileName.equals(displayName)) {
                isMatched = true;
            }
        }
        return isMatched;
    }

    /**
     * Returns the stored ring_path for the first row with this remoteID, or "" when there is no
     * such row or no cursor.
     */
    public static String getRingPath(Context context, long remoteId) {
        String path = "";
        Cursor cursor = context.getContentResolver().query(
                ProviderContract.Rings.CONTENT_URI, null,
                "remoteID = " + remoteId, null, null);
        if (cursor == null)
            path = "";
        else {
            int path_path = cursor
                    .getColumnIndexOrThrow("ring_path");
            try {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(path_path);
                    CoolShowLog.debug("RingManager", "path:" + path);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    private String resolveMediaUri(String url) {
        String uri = null;
        if (TextUtils.isEmpty(url))
            return null;

        if (!url.startsWith("file://")) {
            String ringPath = null;
            String[] projection = { MediaStore.Audio.Media.DATA };
            // The media id is taken as the text after the last slash.
            int indexOfId = url.lastIndexOf("/");
            if (indexOfId < 0) {
                return null;
            }
            Cursor cursor = null;
            String index = url.substring(indexOfId + 1, url.length());
            Long id = null;
            try {
                id = Long.valueOf(Long.parseLong(index));
            } catch (NumberFormatException e) {
                return null;
            }
            String[] selectArgs = { id + "" };
            try {
                // "internal" is tested before "external"; a string containing neither leaves
                // cursor null.
                if (url.indexOf("internal") > -1) {
                    cursor = PushManager
                            .getAppContext()
                            .getContentResolver()
                            .query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                                    projection, "_id = ?", selectArgs, null);
                } else if (url.indexOf("external") > -1) {
                    cursor = PushManager
                            .getAppContext()
                            .getContentResolver()
                            .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    projection, "_id = ?", selectArgs, null);
                }

                if ((cursor != null) && (cursor.getCount() > 0)) {
                    // DATA is the only projected column, so it is read at index 0.
                    int data_index = 0;
                    cursor.moveToFirst();
                    ringPath = cursor.getString(data_index);
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (TextUtils.isEmpty(ringPath))
                return null;
            uri = "file://" + ringPath;
        } else {
            return url;
        }
        return uri;
    }

    /**
     * Decides whether a file is the default for its folder on the given network type. Types 1 and
     * default use "Coolpad" for ringtones and "Message01" for notifications, while type 2 uses
     * "Empty" and "Message02". Example: networkSt 2, folder "ringtones", name "Empty" gives true;
     * any folder other than these two gives false.
     */
    private boolean isDefaultRing(String ringFolder, String displayName,
            int networkSt) {
        boolean isDefaultRing = false;
        switch (networkSt) {
        case 1:
            if ((ringFolder.equals("ringtones"))
                    && (displayName.equals("Coolpad"))) {
                isDefaultRing = true;
            } else if ((ringFolder.equals("notifications"))
                    && (displayName.equals("Message01"))) {
                isDefaultRing = true;
            }

            break;
        case 2:
            if ((ringFolder.equals("ringtones"))
                    && (displayName.equals("Empty"))) {
                isDefaultRing = true;
            } else if ((ringFolder.equals("notifications"))
                    && (displayName.equals("Message02"))) {
                isDefaultRing = true;
            }

            break;
        default:
            if ((ringFolder.equals("ringtones"))
                    && (displayName.equals("Coolpad"))) {
                isDefaultRing = true;
            } else if ((ringFolder.equals("notifications"))
                    && (displayName.equals("Message01"))) {
                isDefaultRing = true;
            }

            break;
        }
        return isDefaultRing;
    }

    /**
     * Inserts the music and recordings placeholders at 0 and 1. Their empty url and zero size mark
     * them as entries that open another list rather than a playable file.
     */
    private void addDefaultRings() {
        RingDataParser.RingInfo musicRings = new RingDataParser.RingInfo();
        musicRings.displayName = PushManager.getAppContext().getString(
                R.string.coolshow_music);
        musicRings.size = 0L;
        musicRings.url = "";
        RingDataParser.RingInfo recordRings = new RingDataParser.RingInfo();
        recordRings.displayName = PushManager.getAppContext().getString(
                R.string.coolshow_record);
        recordRings.size = 0L;
        recordRings.url = "";
        this.ringList.add(0, musicRings);
        this.ringList.add(1, recordRings);
    }

    /**
     * Music files on external storage, leaving out the three call and voice recording buckets,
     * sorted by title key.
     */
    private Cursor queryMusicRings() {
        Cursor cursor = PushManager
                .getAppContext()
                .getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        musicProjection,
                        "is_music= 1 and bucket_display_name != 'Normal Records' and bucket_display_name != 'Call Records' and bucket_display_name != 'ICM Records'",
                        null, MediaStore.Audio.Media.TITLE_KEY);

        return cursor;
    }

    /**
     * Recordings from the four recording buckets, newest modified first, with ties broken by title
     * descending.
     */
    private Cursor queryRecordRings() {
        Cursor cursor = PushManager
                .getAppContext()
                .getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        recordProjection,
                        "bucket_display_name = 'Normal Records' or bucket_display_name = 'Call Records' or bucket_display_name = 'ICM Records' or bucket_display_name = 'FM Records'",
                        null, "date_modified DESC, title DESC");

        return cursor;
    }

    /**
     * Uses FileInputStream.available, which for a regular file gives the bytes left to read. It
     * returns 0 for a missing file, a directory or any error.
     */
    public long getFileSize(File f) {
        long size = 0L;
        if ((f.exists()) && (!f.isDirectory())) {
            try {
                FileInputStream fis = new FileInputStream(f);
                size = fis.available();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Handles only "file" and "content" URIs; any other scheme or null gives "".
     */
    public String getPathFromUri(Uri uri) {
        String path = "";
        if (uri == null) {
            path = "";
            return path;
        }

        String imageUriString = uri.toString();
        if (imageUriString.startsWith("file")) {
            path = uri.getPath();
        } else if (imageUriString.startsWith("content")) {
            path = getPathFromContentUri(uri);
        } else
            path = "";
        return path;
    }

    /**
     * Synchronized so two loads can't interleave on the shared list. ringFolder picks the
     * subfolder looked up under each root, for example "ringtones" scans "<root>ringtones" in all
     * four roots.
     */
    public synchronized ArrayList<RingDataParser.RingInfo> loadRings(
            String ringFolder, String systemRing, int networkSt) {
        CoolShowLog.debug("RingManager", "ringFolder = " + ringFolder);
        this.ringFolders = new String[] {
                ShopUtil.getExternalStoragePath() + "/Coolpad/coolshow/",
                ShopUtil.getInternalStoragePath() + "/Coolpad/coolshow/",
                "/system/lib/uitechno/", "system/media/audio/" };
        // The list is reused rather than replaced, so callers holding the earlier result see it
        // cleared and refilled.
        if (!this.ringList.isEmpty()) {
            this.ringList.clear();
        }
        addDefaultRings();

        // Alarm lists also offer the ringtones from the two storage download folders, loaded
        // before the alarm folders themselves.
        if (ringFolder.equals("alarms")) {
            for (int i = 0; i < 2; i++) {
                File f = new File(this.ringFolders[i] + "ringtones");
                CoolShowLog.debug("RingManager", f.getAbsolutePath());
                loadRingsFromFolder(f, "ringtones", systemRing, networkSt);
            }
        }
        for (String path : this.ringFolders) {
            File file = new File(path + ringFolder);
            loadRingsFromFolder(file, ringFolder, systemRing, networkSt);
        }
        // Only ringtones (0) and notifications (3) have a current system ring to bring forward;
        // the -1 type makes prioritizeRing return at once.
        int type = -1;
        if (ringFolder.equals("ringtones"))
            type = 0;
        else if (ringFolder.equals("notifications")) {
            type = 3;
        }
        prioritizeRing(type);
        // Prunes the provider's ring table, not ringList; entries already in the list are left as
        // they are.
        removeMissingRings(PushManager.getAppContext());
        return this.ringList;
    }

    /**
     * Moves the entries whose url equals the current system ring or ring pair to index 2, and on
     * dual SIM the second slot's ring to index 3 when the first was also found. Each match inserts
     * a copy at index 2 or 3 and then removes the original object, so the list size is unchanged.
     * Both scans start at 2 to leave the placeholders alone.
     */
    public void prioritizeRing(int type) {
        if ((this.ringList == null) || (this.ringList.size() == 0)) {
            return;
        }
        // isSingleSim queries the network type service again on every call.
        boolean isSingle = isSingleSim();
        String ringFirst = getCurrentRings()[0];
        String ringSecond = getCurrentRings()[1];
        String smsFirst = getSmsRings()[0];
        String smsSecond = getSmsRings()[1];
        String systemRingFirst = "";
        String systemRingSecond = "";

        if (type == 0) {
            systemRingFirst = ringFirst;
            systemRingSecond = ringSecond;
        } else if (type == 3) {
            systemRingFirst = smsFirst;
            systemRingSecond = smsSecond;
        } else if (type == -1) {
            return;
        }
        boolean findFirst = false;
        int listSize = this.ringList.size();
        for (int i = 2; i < listSize; i++) {
            if (this.ringList.get(i).url.equals(systemRingFirst)) {
                RingDataParser.RingInfo firstSystem = this.ringList.get(i);
                this.ringList.add(2, firstSystem.copy());
                this.ringList.remove(firstSystem);
                findFirst = true;
                break;
            }
        }

        // On single SIM the second slot is "" and is not looked for.
        if (!isSingle)
            for (int i = 2; i < listSize; i++) {
                if (this.ringList.get(i).url.equals(systemRingSecond)) {
                    RingDataParser.RingInfo secondSystem = this.ringList.get(i);
                    if (!findFirst) {
                        this.ringList.add(2, secondSystem.copy());
                        this.ringList.remove(secondSystem);
                    } else {
                        this.ringList.add(3, secondSystem.copy());
                        this.ringList.remove(secondSystem);

                    }
                    break;
                }
            }
    }

    /**
     * Implemented by views that react when setRing applies a new ring.
     */
    public interface RingChangeListener {
        void onRingChanged(String path);
    }

    /**
     * Removes every completed download whose entry resource id equals ringId from the download
     * store. Matches are gathered in a separate list and removed only after the scan of the
     * completed downloads ends.
     */
    public void deleteDownloadsFor(long ringId) {
        ArrayList downloadsToRemove = new ArrayList();
        DownloadManager manager = PushManager.getInstance()
                .getDownloadManager();
        ArrayList<DownloadInfo> downloads = manager.getCompletedDownloads();
        for (DownloadInfo info : downloads) {
            if (info.getEntry().getResourceId() != ringId)
                continue;
            downloadsToRemove.add(info);
        }

        Iterator iterator = downloadsToRemove.iterator();
        while (iterator.hasNext()) {
            DownloadInfo entry = (DownloadInfo) iterator.next();
            manager.getStore().removeDownload(entry);
        }
    }

    /**
     * Deletes ring rows whose file no longer exists, or whose path ends in "1" (this includes
     * "-1"), together with the completed downloads that carry the row's remoteID. A null context
     * falls back to the application context.
     */
    public synchronized void removeMissingRings(Context context) {
        ContentResolver resolver = context == null ? PushManager
                .getAppContext().getContentResolver() : context
                .getContentResolver();
        Cursor cursor = resolver.query(ProviderContract.Rings.CONTENT_URI,
                new String[] { "_id", "ring_path", "remoteID" }, null, null,
                null);

        if (cursor != null) {
            // Ids are gathered first and deleted after the cursor is closed, so the table isn't
            // changed while it is being read.
            ArrayList<Long> removeRingIds = new ArrayList<Long>();
            try {
                int idIndex = cursor.getColumnIndexOrThrow("_id");
                int pathIndex = cursor.getColumnIndexOrThrow("ring_path");
                int remoteIdIndex = cursor.getColumnIndexOrThrow("remoteID");
                while (cursor.moveToNext()) {
                    Long ringId = Long.valueOf(cursor.getLong(idIndex));
                    Long remoteId = Long.valueOf(cursor.getLong(remoteIdIndex));
                    String ringfile = cursor.getString(pathIndex);
                    File f = new File(ringfile);
                    if (!f.exists()) {
                        CoolShowLog.debug("RingManager", "ringfile is null:"
                                + ringfile + ",remoteId = " + remoteId);
                        removeRingIds.add(ringId);
                        deleteDownloadsFor(remoteId.longValue());
                    } else if ((ringfile.endsWith("-1"))
                            || (ringfile.endsWith("1"))) {
                        removeRingIds.add(ringId);
                        deleteDownloadsFor(remoteId.longValue());
                    }
                }
            } finally {
                cursor.close();
            }
            if (removeRingIds.size() > 0) {
                // Deletes go through a provider client; a RemoteException on one id is logged and
                // the loop continues with the next.
                ContentProviderClient client = resolver
                        .acquireContentProviderClient(ProviderContract.Rings.CONTENT_URI);
                for (Long id : removeRingIds)
                    try {
                        client.delete(
                                ProviderContract.Rings.getUriForId(
                                        id.longValue(), false), null, null);
                    } catch (RemoteException e) {
                        Log.w("RingManager", "Could not remove id = " + id);
                    }
            }
        }
    }

    public void setAudioFocusListener(AudioManager.OnAudioFocusChangeListener focusListener) {
        this.audioFocusListener = focusListener;
    }

    /**
     * Deletes the ring's file and, only if that succeeds, its row in the ring table. It then
     * deletes every download row whose file_id equals the ring's remoteID and drops those
     * downloads from the list that loadDownloads returns. Nothing else happens when the file is
     * missing or can't be deleted.
     */
    public void deleteRing(RingDataParser.RingInfo info) {
        File f = new File(info.url);
        if ((f.exists()) && (f.delete())) {
            ContentResolver resolver = PushManager.getAppContext()
                    .getContentResolver();
            Cursor cursor = resolver.query(ProviderContract.Rings.CONTENT_URI,
                    null, null, null, null);
            long ringId = -1L;
            int idIndex = cursor
                    .getColumnIndexOrThrow("_id");
            long remoteId = 0L;
            int remoteIdIndex = cursor
                    .getColumnIndexOrThrow("remoteID");
            int pathIndex = cursor
                    .getColumnIndexOrThrow("ring_path");
            try {
                while (cursor.moveToNext()) {
                    // Rows are matched by exact path, and the first match supplies both the row id
                    // and remoteID.
                    if (cursor.getString(pathIndex).equals(info.url)) {
                        remoteId = cursor.getLong(remoteIdIndex);
                        ringId = cursor.getLong(idIndex);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }

            // ringId stays -1 when no row matched, so no row or download is touched.
            if ((ringId >= 0L)
                    && (resolver.delete(ProviderContract.Rings.getUriForId(
                            ringId, false), null, null) > 0)) {
                Cursor ringcursor = resolver.query(
                        ProviderContract.Downloads.CONTENT_URI, null, null,
                        null, null);
                int downloadRingIdIndex = ringcursor
                        .getColumnIndexOrThrow("_id");

                int ringFileIdIndex = ringcursor
                        .getColumnIndexOrThrow("file_id");
                try {
                    while (ringcursor.moveToNext()) {
                        long fileId = ringcursor.getLong(ringFileIdIndex);
                        long id = ringcursor.getLong(downloadRingIdIndex);
                        // A download belongs to this ring when its file_id equals the ring's
                        // remoteID.
                        if (fileId != remoteId)
                            continue;
                        int rows = resolver.delete(
                                ProviderContract.Downloads.getUriForId(id,
                                        false), null, null);
                        // A failed delete ends the scan of the remaining download rows.
                        if (rows <= 0)
                            break;
                        ArrayList downloadInfos = PushManager.getInstance()
                                .getDownloadManager().getStore().loadDownloads();
                        if (downloadInfos.size() <= 0)
                            continue;
                        Iterator iterator = downloadInfos.iterator();
                        while (iterator.hasNext()) {
                            DownloadInfo download = (DownloadInfo) iterator
                                    .next();
                            if (download.getDownloadId() == id) {
                                iterator.remove();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ringcursor.close();
                }
            }
        }
    }

    /**
     * Duplicates are not checked, so adding the same listener twice makes it run twice per change.
     */
    public void addListener(RingChangeListener listener) {
        this.listeners.add(listener);
    }

    public void setRingPlayer(RingPlayer ringPlayer) {
        this.ringPlayer = ringPlayer;
    }

    /**
     * Type codes: 0 and 1 set the CDMA ring, 2 the GSM ring, 11 both; 3 and 4 set the first SMS
     * ring, 5 the second, 13 both. Types 6 to 10 and 12 change nothing, but listeners are still
     * notified.
     */
    public void setRing(String url, int type) {
        // The four scene modes are read up front even for call ring types, which don't use them.
        SceneMode[] modes = getSceneModes();
        switch (type) {
        case 0:
            this.systemManager.setCurrentCDMARing(url);
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager.getAppContext().getString(
                            R.string.coolshow_set_ring_success), Toast.LENGTH_SHORT).show();
            break;
        case 1:
            this.systemManager.setCurrentCDMARing(url);
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager.getAppContext().getString(
                            R.string.coolshow_set_ring1_success), Toast.LENGTH_SHORT).show();
            break;
        case 2:
            this.systemManager.setCurrentGSMRing(url);
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager.getAppContext().getString(
                            R.string.coolshow_set_ring2_success), Toast.LENGTH_SHORT).show();
            break;
        case 3:
            // Types 3 and 4 both set the first SMS ring and differ only in the toast message.
            setNotificationRing(modes, url);
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager.getAppContext().getString(
                            R.string.coolshow_set_notification_success), Toast.LENGTH_SHORT)
                    .show();
            break;
        case 4:
            setNotificationRing(modes, url);
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager.getAppContext().getString(
                            R.string.coolshow_set_notification1_success), Toast.LENGTH_SHORT)
                    .show();
            break;
        case 5:
            setSecondNotificationRing(modes, url);
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager.getAppContext().getString(
                            R.string.coolshow_set_notification2_success), Toast.LENGTH_SHORT)
                    .show();
            break;
        case 11:
            this.systemManager.setCurrentCDMARing(url);
            this.systemManager.setCurrentGSMRing(url);
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager.getAppContext().getString(
                            R.string.coolshow_set_ring_all_success), Toast.LENGTH_SHORT).show();
            break;
        // Falls through into the empty cases, which do nothing, so the listener loop still runs
        // once.
        case 13:
            setNotificationRing(modes, url);
            setSecondNotificationRing(modes, url);
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager
                            .getAppContext()
                            .getString(
                                    R.string.coolshow_set_ring_notification_success),
                    Toast.LENGTH_SHORT).show();
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 12:
        }

        for (RingChangeListener rc : this.listeners)
            rc.onRingChanged(url.replace("file://", ""));
    }

    /**
     * Writes the modes back with ids 1, 4, 6 and 7 in the same order getSceneModes read them, so
     * the array index must keep matching the id.
     */
    void applySceneModeRings(SceneMode[] modes) {
        this.systemManager.setSceneMode(1, modes[0]);
        this.systemManager.setSceneMode(4, modes[1]);
        this.systemManager.setSceneMode(6, modes[2]);
        this.systemManager.setSceneMode(7, modes[3]);
    }

    /**
     * Sets the first SMS ring in all four scene modes, then writes them back to the system
     * manager.
     */
    public void setNotificationRing(SceneMode[] modes, String url) {
        for (SceneMode mode : modes) {
            mode.setSmsMusicFirst(url);
        }
        applySceneModeRings(modes);
    }

    /**
     * Maps a ring type code to another code: 0, 1, 2, 6, 8 and 10 give 2; 3, 4, 5, 7 and 12 give
     * 5; 9 gives 4; 11 and any other value keep the initial 2. Example: type 9 gives 4.
     */
    public int toStorageType(int type) {
        int ret = 2;
        switch (type) {
        case 0:
            ret = 2;
            break;
        case 1:
            ret = 2;
            break;
        case 2:
            ret = 2;
            break;
        case 6:
            ret = 2;
            break;
        case 8:
            ret = 2;
            break;
        case 10:
            ret = 2;
            break;
        case 3:
            ret = 5;
            break;
        case 4:
            ret = 5;
            break;
        case 5:
            ret = 5;
            break;
        case 12:
            ret = 5;
            break;
        case 7:
            ret = 5;
            break;
        case 9:
            ret = 4;
            break;
        case 11:
        }

        return ret;
    }

    public String getPathFromContentUri(Uri uri) {
        String path = uri.getPath();

        path = resolveMediaUri(path);
        if (path == null)
            path = "";
        else
            path = path.replace("file://", "");
        return path;
    }

    public ArrayList<RingDataParser.RingInfo> getRings() {
        return this.ringList;
    }

    /**
     * Removes only the first equal entry when a listener was added more than once.
     */
    public void removeListener(RingChangeListener listener) {
        int index = this.listeners.indexOf(listener);
        if (index != -1)
            this.listeners.remove(index);
    }

    /**
     * Same as setNotificationRing but for the second SMS slot.
     */
    public void setSecondNotificationRing(SceneMode[] modes, String url) {
        for (SceneMode mode : modes)
            mode.setSmsMusicSecond(url);
        applySceneModeRings(modes);
    }

    public int getRingCount() {
        return this.ringList.size();
    }

    public SparseArray<ArrayList<RingDataParser.RingInfo>> getRingsByType() {
        if (this.ringsByType == null)
            this.ringsByType = new SparseArray();
        return this.ringsByType;
    }

    /**
     * Nulling the instance makes getInstance build a new manager, but code that still holds this
     * object keeps using it.
     */
    public void reset() {
        if (!this.ringList.isEmpty())
            this.ringList.clear();
        instance = null;
    }

    public SceneMode[] getSceneModes() {
        SceneMode[] modes = new SceneMode[4];
        modes[0] = this.systemManager.getSceneMode(1);
        modes[1] = this.systemManager.getSceneMode(4);
        modes[2] = this.systemManager.getSceneMode(6);
        modes[3] = this.systemManager.getSceneMode(7);
        return modes;
    }

    public String[] getCurrentRings() {
        String[] rings = new String[2];
        try {
            if (this.networkType.startsWith("S")) {
                rings[0] = this.systemManager.getCurrentCDMARing();

                if (rings[0].startsWith("file://")) {
                    rings[0] = rings[0].replace("file://", "");
                }
                rings[1] = "";
            } else {
                rings[0] = this.systemManager.getCurrentCDMARing();
                if (rings[0].startsWith("file://")) {
                    rings[0] = rings[0].replace("file://", "");
                }
                rings[1] = this.systemManager.getCurrentGSMRing();
                if (rings[1].startsWith("file://")) {
                    rings[1] = rings[1].replace("file://", "");
                }
            }
        } catch (NullPointerException e) {
            rings[0] = "";
            rings[1] = "";
        }

        return rings;
    }

    /**
     * Same rules as getCurrentRings, applied to the first and second SMS rings.
     */
    public String[] getSmsRings() {
        String[] rings = new String[2];
        try {
            if (this.networkType.startsWith("S")) {
                rings[0] = this.systemManager.getCurrentSMSFirst();
                if (rings[0].startsWith("file://")) {
                    rings[0] = rings[0].replace("file://", "");
                }
                rings[1] = "";
            } else {
                rings[0] = this.systemManager.getCurrentSMSFirst();
                if (rings[0].startsWith("file://")) {
                    rings[0] = rings[0].replace("file://", "");
                }
                rings[1] = this.systemManager.getCurrentSMSSecond();
                if (rings[1].startsWith("file://")) {
                    rings[1] = rings[1].replace("file://", "");
                }
            }
        } catch (NullPointerException e) {
            rings[0] = "";
            rings[1] = "";
        }
        return rings;
    }

    /**
     * Reads the network type again and stores it; an empty reply defaults to "CG", which counts as
     * dual SIM because it doesn't start with "S".
     */
    public String initNetworkType() {
        this.networkType = getUitechnoValue("systemUI", "networkType");
        CoolShowLog.debug("RingManager", "mNetworkType = " + this.networkType);
        if (this.networkType.equals(""))
            this.networkType = "CG";

        return this.networkType;
    }

    /**
     * Recreates the player after releasePlayer has set it to null.
     */
    public RingPlayer getRingPlayer() {
        if (this.ringPlayer == null) {
            this.ringPlayer = new RingPlayer();
        }
        return this.ringPlayer;
    }

    /**
     * Stops the player if it is playing and releases it unless it is still preparing. It then
     * clears the field so getRingPlayer makes a new player, and gives up audio focus.
     */
    public void releasePlayer() {
        if (this.ringPlayer != null) {
            if (this.ringPlayer.isPlaying()) {
                this.ringPlayer.stop();
            }
            this.ringPlayer.setLooping(true);
            if (!this.ringPlayer.isPreparing()) {
                CoolShowLog.debug("RingManager", "current mediaplayer "
                        + this.ringPlayer.toString() + " release!");
                this.ringPlayer.release();
            }
            this.ringPlayer = null;
            abandonAudioFocus();
        }
    }

    /**
     * A query failure is swallowed and leaves the cursor null, so readRings returns an empty list.
     */
    public ArrayList<RingDataParser.RingInfo> loadMusicRings() {
        Cursor cursor = null;
        try {
            cursor = queryMusicRings();
        } catch (Exception e) {
        }
        return readRings(cursor);
    }

    /**
     * Same as loadMusicRings but for the recording buckets.
     */
    public ArrayList<RingDataParser.RingInfo> loadRecordRings() {
        Cursor cursor = null;
        try {
            cursor = queryRecordRings();
        } catch (Exception e) {
        }
        return readRings(cursor);
    }

    /**
     * Requests AUDIOFOCUS_GAIN on STREAM_RING.
     */
    public boolean requestAudioFocus() {
        // Uses the listener set by setAudioFocusListener, which may be null if it was never set.
        int focus = this.audioManager.requestAudioFocus(this.audioFocusListener,
                AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN);
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == focus) {
            return true;
        }

        return false;
    }

    /**
     * True only when there are both an audio manager and a focus listener and the system grants
     * the abandon request.
     */
    public boolean abandonAudioFocus() {
        boolean isSucceed = false;
        if ((this.audioManager != null) && (this.audioFocusListener != null)) {
            int focus = this.audioManager
                    .abandonAudioFocus(this.audioFocusListener);
            // 1 is AUDIOFOCUS_REQUEST_GRANTED.
            if (1 == focus) {
                isSucceed = true;
            } else
                isSucceed = false;
        } else {
            isSucceed = false;
        }

        return isSucceed;
    }

    public boolean isSingleSim() {
        // Goes through the singleton and refreshes its stored network type; a value starting with
        // "S" means single SIM.
        String networkType = getInstance().initNetworkType();
        if (networkType.startsWith("S")) {
            return true;
        }
        return false;
    }

}
