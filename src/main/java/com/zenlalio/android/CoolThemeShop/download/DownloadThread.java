package com.zenlalio.android.CoolThemeShop.download;

import android.content.ContentValues;
import android.os.Handler;

import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The transfer of one download: fetches the entry's URL (DownloadEntry.path for a font, as
 * OnlineFontPreview makes it, else DownloadEntry.fileName) into the info's
 * temporary file, going on from the bytes already there. The sizes and status are written to the
 * download's provider row as they change; the service hears RECEIVED_DATA once the size is known,
 * and FILE_POST_READY then FILE_ALREADY_POSTED when the file is whole, or FILE_ALREADY_POSTED alone
 * when the transfer stops (paused: control state 1, status 193; cancelled: 2, 490; failed: the
 * HTTP error status, or 495 when the connection or the file fails).
 */
public class DownloadThread extends Thread {
    private static final String TAG = "DownloadThread";
    private static final int STATUS_RUNNING = 192;
    private static final int STATUS_PAUSED = 193;
    private static final int STATUS_SUCCESS = 200;
    private static final int STATUS_CANCELLED = 490;
    private static final int STATUS_DATA_ERROR = 495;

    private final DownloadInfo info;
    private final Handler handler;

    public DownloadThread(DownloadInfo info, Handler handler) {
        super("DownloadThread-" + info.getDownloadId());
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        File file = new File(info.getFileName());
        long done = file.length();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getEntry().getPath() != null ? info.getEntry().getPath() : info.getEntry().getFileName()).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            if (code >= 400) {
                finish(code);
                return;
            }
            file.getParentFile().mkdirs();
            info.setTotalBytes(done + connection.getContentLengthLong(), true);
            info.updateProgress(done, false);
            info.setStatus(STATUS_RUNNING);
            save();
            handler.obtainMessage(DownloadService.RECEIVED_DATA, info).sendToTarget();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (info.getControlState() != 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    info.updateProgress(done, true);
                }
            } finally {
                out.close();
                in.close();
            }
            if (info.getControlState() == 1) {
                finish(STATUS_PAUSED);
            } else if (info.getControlState() == 2) {
                finish(STATUS_CANCELLED);
            } else {
                info.setTotalBytes(done, false);
                info.updateProgress(done, false);
                info.setStatus(STATUS_SUCCESS);
                save();
                handler.obtainMessage(DownloadService.FILE_POST_READY, info).sendToTarget();
                handler.obtainMessage(DownloadService.FILE_ALREADY_POSTED, info).sendToTarget();
            }
        } catch (IOException e) {
            CoolShowLog.error(TAG, "download failed: " + e);
            finish(STATUS_DATA_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Ends the transfer short of the whole file with this status. */
    private void finish(int status) {
        info.setStatus(status);
        if (status != STATUS_CANCELLED) {
            save();
        }
        handler.obtainMessage(DownloadService.FILE_ALREADY_POSTED, info).sendToTarget();
    }

    private void save() {
        ContentValues values = new ContentValues();
        values.put("status", info.getStatus());
        values.put("file_size", info.getTotalBytes());
        values.put("downloaded_size", info.getDownloadedBytes());
        PushManager.getAppContext().getContentResolver().update(info.getContentUri(), values, null, null);
    }
}
