/*
 * Mutable runtime state of one download: the entry, the temp file name, the service start id, byte
 * counts, percent progress, a status code and a control state. updateProgress derives the
 * percentage from downloadedBytes and totalBytes. Both it and setTotalBytes report changes to the
 * DownloadManager, fetched lazily from PushManager and cached. startDownloadThread hands this
 * object and a Handler to a new DownloadThread. DownloadService decides through isReadyToStart
 * which queued downloads to launch.
 */
package com.zenlalio.android.CoolThemeShop.download;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Handler;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract;

public class DownloadInfo {

    private int startId;

    /**
     * Key in the service's pending and active maps, id appended to the Downloads content URI, and,
     * cast to int, the notification id.
     */
    private long downloadId;

    private String fileName;

    private int progress;

    /** 
     * bytes downloaded
     */
    private long downloadedBytes;

    private long totalBytes;

    private int status;

    private int mode;

    private int controlState;

    private DownloadEntry entry;

    private DownloadThread downloadThread;

    /**
     * Fetched on first need; if PushManager returns null it stays null and is fetched again on the
     * next call.
     */
    private DownloadManager mm = null;
    
    public DownloadInfo() {

    }

    /**
     * The path argument becomes fileName; downloadId stays 0 until setDownloadId is called.
     */
    public DownloadInfo(DownloadEntry downloadEntry, String path, int id) {
        entry = downloadEntry;
        this.fileName = path;
        this.progress = 0;
        this.startId = id;
    }

    /**
     * @param code : the status code to intercept
     * @return true indicate it's success status code, else otherwise
     */
    public static boolean isSuccessCode(int code) {
        // Uses HTTP-style ranges. The queue codes 190 (waiting), 192 (running) and 193 (paused)
        // are neither success nor error, while 490 (cancelled) falls in the error range.
        return code >= 200 && code < 300;
    }

    public static boolean isErrorCode(int code) {
        return code >= 400 && code < 600;
    }

    public DownloadEntry getEntry() {
        return entry;
    }

    // Set the download id
    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * The manager is told only when notify is true.
     */
    public void setTotalBytes(long totalBytes, boolean notify) {
        this.totalBytes = totalBytes;
        if (notify) {
            if (mm == null)
                mm = PushManager.getInstance().getDownloadManager(); 
            if(mm != null)
                mm.notifyDownloadChanged(this);
        }
    }

    /**
     * Each call creates and starts a new thread; the previous reference is overwritten, not
     * stopped.
     */
    public void startDownloadThread(Handler handler) {
        downloadThread = new DownloadThread(this, handler);
        downloadThread.start();
    }

    public void setEntry(DownloadEntry entry) {
        this.entry = entry;
    }

    public void setFileName(String file) {
        this.fileName = file;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void updateProgress(long bytes, boolean notify) {
        this.downloadedBytes = bytes;
        int curProgress = progress;
        if (totalBytes == 0) {
            progress = 0;
        } else {
            // Multiplies before dividing in long arithmetic so whole percents survive: 512 of 2048
            // bytes gives 51200 / 2048 = 25. The zero check above avoids division by zero before
            // the size is known.
            progress = (int) ((100 * downloadedBytes) / totalBytes);
        }

        // Observers hear only when the whole percentage changes, not on every chunk, and a jump to
        // 100 is not reported from here.
        if (progress != curProgress) {
            if (mm == null)
                mm = PushManager.getInstance().getDownloadManager(); 
            if(mm != null && progress < 100)
                mm.notifyDownloadChanged(this);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /** 
     * 0: 运行, 1: 暂停, 2: 取消
     * @param controlState
     */
    public void setControlState(int controlState) {
        this.controlState = controlState;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public Uri getContentUri() {
        return ContentUris.withAppendedId(ProviderContract.Downloads.CONTENT_URI, downloadId);
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public int getControlState() {
        return controlState;
    }

    // 未暂停、未取消且状态为等待下载(190)
    public boolean isReadyToStart() {
        // controlState 1 is paused and 2 is cancelled; status 190 is waiting.
        return ((controlState != 1)
                && (controlState != 2) && (status == 190));
    }

}
