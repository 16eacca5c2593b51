/*
 * Android Service that runs the download queue. Requests arrive as Intents in onStartCommand.
 * addDownload skips resource ids already stored and inserts the new download; enqueueDownload
 * places it in pendingDownloads with status 190. startPendingDownloads then moves ready downloads
 * into activeDownloads, up to three at a time, each with its own DownloadThread. Messages reaching
 * DownloadMessageHandler, the handler given to every thread, drive the rest. RECEIVED_DATA starts
 * a progress notification that progressHandler refreshes every 500 ms. FILE_ALREADY_POSTED runs
 * onDownloadEnded, which saves to the store, requeues unfinished downloads and starts the next.
 * Statuses are 190 waiting, 192 running, 193 paused, 200 done and 490 cancelled.
 */
package com.zenlalio.android.CoolThemeShop.download;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.push.PushNotification;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/*
 * 下载服务
 */
public class DownloadService extends Service {
    // 实例
    static DownloadService instance = null;
    private static final String TAG = "DownloadService";

    /**
     * Values of Message.what handled by DownloadMessageHandler; RECEIVED_DATA, FILE_POST_READY and
     * FILE_ALREADY_POSTED all record msg.obj as currentDownload.
     */
    protected static final int RECEIVED_DATA = 100;
    protected static final int FILE_POST_READY = 101;
    protected static final int FILE_ALREADY_POSTED = 102;
    protected static final int NOTIFY_NOTIFICATION = 105;
    /**
     * The only message progressHandler is sent; onDestroy removes pending ones to end the refresh
     * loop.
     */
    private static final int PROGRESS_REFRESH = 0;

    // 最大同时下载数
    private int maxConcurrentDownloads = 3;

    // 当前下载任务
    private DownloadInfo currentDownload;

    // 等待下载
    private final LinkedHashMap<Long, DownloadInfo> pendingDownloads = new LinkedHashMap<Long, DownloadInfo>();
    // 正在下载
    private final HashMap<Long, DownloadInfo> activeDownloads = new HashMap<Long, DownloadInfo>();

    /**
     * Created in onCreate and passed to every DownloadThread; cancelDownload also posts
     * NOTIFY_NOTIFICATION through it.
     */
    private Handler handler;
    /**
     * Taken from the DownloadManager in onCreate, so the service and the manager work on one
     * store.
     */
    private DownloadStore store;

    // 通知map
    private HashMap<Integer, PushNotification> notifications = new HashMap<Integer, PushNotification>();

    // 跳到下载界面的intent
    private PendingIntent pendingIntent;

    // 实例
    public static DownloadService getInstance() {
        // Null before onCreate has run and after onDestroy.
        return instance;
    }

    /**
     * Access to the notification map is synchronized on the map itself, separately from the
     * service lock.
     */
    private PushNotification getNotification(int id) {
        synchronized (notifications) {
            return notifications.get(id);
        }
    }

    private void putNotification(int id, PushNotification pn) {
        synchronized (notifications) {
            notifications.put(id, pn);
        }
    }

    /**
     * Walks pendingDownloads in insertion order while fewer than three are active. A download that
     * is not ready (paused, cancelled or not status 190) is skipped and stays pending. Started ids
     * are collected in temp and removed after the loop, because removing from the map during
     * keySet iteration throws ConcurrentModificationException. Example: with 2 active and pending
     * A (paused), B (190) and C (190), A is skipped, B starts, the loop stops at 3 active and C
     * waits.
     */
    private synchronized void startPendingDownloads() {
        Iterator<Long> iterator = pendingDownloads.keySet().iterator();
        ArrayList<Long> temp = new ArrayList<Long>();

        // start downloads when there are vacancies
        while (activeDownloads.size() < maxConcurrentDownloads && iterator.hasNext()) {
            Long downloadId = iterator.next();
            DownloadInfo download = pendingDownloads.get(downloadId);
            if (download.isReadyToStart()) {
                // 192: 下载中
                download.setStatus(192);
                // Observers see status 192 before the thread starts.
                PushManager.getInstance().getDownloadManager().notifyDownloadChanged(download);
                download.startDownloadThread(handler);
                // mark to be removed from the pendingDownloads hash map
                temp.add(downloadId);
                activeDownloads.put(downloadId, pendingDownloads.get(downloadId));
                showNotification(download);

                Log.i(TAG, "started download for : " + downloadId);
            }
        }

        // remove from pendingDownloads hash map
        for (Long key : temp) {
            pendingDownloads.remove(key);
        }

        temp.clear();
    }

    /**
     * 通知栏
     * @param download DownloadInfo
     */
    private synchronized void showNotification(DownloadInfo download) {
        // cancelDownload can post NOTIFY_NOTIFICATION with a null object when the id is in neither
        // map, which ends here.
        if (download == null) {
            CoolShowLog.debug(TAG, "downloadInfo is null");
            return;
        }
        CoolShowLog.debug(TAG, download.getEntry().toString());
        CoolShowLog.debug(TAG, download.getEntry().getTitle());
        String mTitle = this.getString(R.string.coolshow_download_file) + ":"
                + download.getEntry().getTitle();

        int status = download.getStatus();

        String mContent = null;
        int buttonIcon;
        int imageButtonIcon;
        // The long download id is cast to int and used as the notification key in every
        // notification method.
        PushNotification pn = getNotification((int) download.getDownloadId());

        // 192: 下载中, 200: 完成, 193: 暂停, 490: 取消
        if (status == 192) {
            imageButtonIcon = R.drawable.coolshow_downloading_large;
            buttonIcon = R.drawable.coolshow_downloading_button;
            mContent = this.getString(R.string.coolshow_downloading);
        } else if (status == 200) {
            imageButtonIcon = R.drawable.coolshow_download_complete_large;
            buttonIcon = R.drawable.coolshow_downloaded;
            mContent = this.getString(R.string.coolshow_download_complete);
            pn = new PushNotification((int) download.getDownloadId());
            putNotification((int) download.getDownloadId(), pn);
        } else if (status == 193) {
            imageButtonIcon = R.drawable.coolshow_download_pause_large;
            buttonIcon = R.drawable.coolshow_download_pause;
            mContent = this.getString(R.string.coolshow_download_pause);
        }  else if (status == 490) {
            imageButtonIcon = R.drawable.coolshow_download_pending_large;
            buttonIcon = R.drawable.coolshow_download_pending;
            mContent = this.getString(R.string.coolshow_download_cancel);
        } else {
            imageButtonIcon = R.drawable.coolshow_download_error_large;
            buttonIcon = R.drawable.coolshow_download_error;
            mContent = this.getString(R.string.coolshow_download_error);
        }

        if (pn == null) {
            pn = new PushNotification((int) download.getDownloadId());
            putNotification((int) download.getDownloadId(), pn);
        }
        pn.setIconWithBitmap(buttonIcon,BitmapFactory.decodeResource(getResources(),imageButtonIcon));
        pn.setContentTitle(mTitle);
        pn.setContentText(mContent);
        pn.setProgress(download.getProgress());

        if (status == 192 || status == 193) {
            pn.setAutoCancel(false);
            pn.setOngoing(true);
        } else {
            pn.setAutoCancel(true);
            pn.setOngoing(false);
        }

        pn.showWithIntent(this, pendingIntent);
        if (status == 490) {
            pn.cancel(this,(int)download.getDownloadId());
        }
    }

    /**
     * 发出通知
     * @param downloadInfo DownloadInfo
     */
    private void startProgressNotification(DownloadInfo downloadInfo) {

        PushNotification pn = getNotification((int) downloadInfo.getDownloadId());
        if (pn != null) {
        	pn.setAutoCancel(false);
        	pn.setOngoing(true);
        } else {
        	pn = new PushNotification((int) downloadInfo.getDownloadId());
	        String mTitle = this.getString(R.string.coolshow_download_file) + ":"
	                + downloadInfo.getEntry().getTitle();
	        String mContent = this.getString(R.string.coolshow_downloading);
	        pn.setIconWithBitmap(R.drawable.coolshow_downloading_button,BitmapFactory.decodeResource(getResources(),R.drawable.coolshow_downloading_large));
	        pn.setContentTitle(mTitle);
	        pn.setContentText(mContent);
	
	        pn.setAutoCancel(false);
	        pn.setOngoing(true);
	        
	        putNotification((int) downloadInfo.getDownloadId(), pn);
        }
        pn.setProgress(downloadInfo.getProgress());
        pn.showWithIntent(this, pendingIntent);

        progressHandler.sendEmptyMessageDelayed(PROGRESS_REFRESH, 500);
    }

    /**
     * 刷新通知
     * @param downloadInfo DownloadInfo
     */
    private void refreshProgressNotification(DownloadInfo downloadInfo) {

        // Refreshes only while the download is running (192) and the stored notification carries
        // this id. When either check fails, no further refresh is scheduled, so the loop ends.
        PushNotification pn = getNotification((int) downloadInfo.getDownloadId());
        if (downloadInfo.getStatus() == 192 && pn.getNotificationId() == (int) downloadInfo.getDownloadId()) {
            CoolShowLog.debug(TAG, "refreshProgressNotifcation:" + downloadInfo.getProgress());
            pn.setAutoCancel(false);
            pn.setOngoing(true);
            pn.setProgress(downloadInfo.getProgress());
            pn.show(PushManager.getAppContext());

            progressHandler.sendEmptyMessageDelayed(PROGRESS_REFRESH, 500);
        }
    }

    /**
     * Every message triggers a refresh of currentDownload, the download that last sent a data or
     * posted message, not a download chosen by the message.
     */
    Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            // progress broadcast
            refreshProgressNotification(currentDownload);
        }
    };

    /**
     * 暂停下载
     * @param id 下载任务id
     */
    public void pauseDownload(long id) {
        // Only active downloads can be paused. A download that is already paused or has a success
        // status is left alone; otherwise it gets control state 1 and status 193.
        DownloadInfo download = activeDownloads.get(id);
        if (download != null) {
            if (!(download.getControlState() == 1)
                    && !DownloadInfo.isSuccessCode(download.getStatus())) {
                Log.i(TAG, "pauseDownload id:" + id);
                download.setControlState(1);
                download.setStatus(193);
            }
        }
    }

    /**
     * 把下载任务添加到等候下载队列中
     * @param download DownloadInfo
     */
    synchronized void enqueueDownload(DownloadInfo download) {
        // Always ensure download isn't already in queue to prevent duplicate
        // downloads
        if (!pendingDownloads.containsKey(download.getDownloadId())) {
            // Duplicate ids are ignored. Status is forced to 190 so the new entry passes
            // isReadyToStart when no control state is set.
            pendingDownloads.put(download.getDownloadId(), download);
            // 190: 等待下载
            download.setStatus(190);

            startPendingDownloads();
        }
    }

    /**
     * 添加下载
     * @param entry DownloadEntry
     * @param startId 服务启动id
     */
    public void addDownload(DownloadEntry entry, int startId) {
        // check if we already have this download
        ArrayList<DownloadInfo> downloadInfos = store.loadDownloads();
        // Compares resourceId with every stored download; a match returns without any message to
        // the caller.
        Iterator<DownloadInfo> iter = downloadInfos.iterator();

        while (iter.hasNext()) {
            if (iter.next().getEntry().getResourceId() == entry.getResourceId()) {
                return;
            }
        }

        // create a DownloadInfo and queue download for it
        DownloadInfo downloadInfo = new DownloadInfo(entry, entry.getTempPath(), startId);
        // Queued only when the store reports an insertion.
        if (store.insertDownload(downloadInfo)) {
            enqueueDownload(downloadInfo);
        }
    }

    /**
     * 恢复下载
     * @param id 资源id
     */
    public void resumeDownload(long id) {
        if (!ShopUtil.isNetworkConnected(this)) {
            // Without a network connection, a toast is shown and the queue is left unchanged.
            Toast.makeText(this, ErrorMessages.getMessage(this, 3),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadInfo pendingInfo = null;
        DownloadInfo activeInfo = null;

        // Both maps are read while holding pendingDownloads' monitor, while other methods lock the
        // service object instead.
        synchronized (pendingDownloads) {
            pendingInfo = pendingDownloads.get(id);
            activeInfo = activeDownloads.get(id);
        }

        // Only pending downloads can be resumed. A paused active download lands here after
        // onDownloadEnded has put it back with status 193 and control state 1, and this resets it
        // to 0 and 190.
        if (pendingInfo != null) {
            // Skipped when an active download with this id has the same resource id.
            if (activeInfo == null
                    || activeInfo.getEntry().getResourceId() != pendingInfo.getEntry().getResourceId()) {
                Log.i(TAG, "resumeDownload id:" + id);
                pendingInfo.setControlState(0);
                pendingInfo.setStatus(190);
                startPendingDownloads();
            }
        }
    }

    class DownloadMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECEIVED_DATA:
                    currentDownload = (DownloadInfo) msg.obj;
                    startProgressNotification(currentDownload);
                    break;

                case FILE_POST_READY:
                    currentDownload = (DownloadInfo) msg.obj;
                    // Only records the current download; no notification changes.
                    break;

                case FILE_ALREADY_POSTED:
                    currentDownload = (DownloadInfo) msg.obj;
                    onDownloadEnded(currentDownload);
                    break;

                case NOTIFY_NOTIFICATION:
                    showNotification((DownloadInfo) msg.obj);
                    break;
            }
        }
    }

    /**
     * 存储数据库
     * @param downloadInfo DownloadInfo
     */
    public synchronized void onDownloadEnded(DownloadInfo downloadInfo) {
        activeDownloads.remove(downloadInfo.getDownloadId());
        if (!DownloadInfo.isSuccessCode(downloadInfo.getStatus())) {
        	if (downloadInfo.getStatus() != 490 )
        		pendingDownloads.put(downloadInfo.getDownloadId(), downloadInfo);
       }
		// The store is updated for every outcome, including success and cancellation.
		store.updateDownload(downloadInfo);
		
        // download next
        showNotification(downloadInfo);
        startPendingDownloads();
        if (activeDownloads.size() == 0 && pendingDownloads.size() == 0) {
            notifyAll();
        }
    }

    /**
     * 取消下载
     */
    public void cancelDownload(long id) {
        // For an active download, the state is set to cancelled and the download is removed from
        // map and store, then observers are told; no notification message is posted from this
        // branch.
        DownloadInfo activeInfo = activeDownloads.get(id);
        if (activeInfo != null) {
            activeInfo.setControlState(2);
            activeInfo.setStatus(490);

            activeDownloads.remove(id);
            store.removeDownload(activeInfo);
            PushManager.getInstance().getDownloadManager().notifyDownloadChanged(activeInfo);
        } else {
            DownloadInfo pendingInfo = pendingDownloads.get(id);
            if (pendingInfo != null) {
                pendingInfo.setControlState(2);
                pendingInfo.setStatus(490);
                
                pendingDownloads.remove(id);
                store.removeDownload(pendingInfo);
                PushManager.getInstance().getDownloadManager().notifyDownloadChanged(pendingInfo);
            }
        
            // Posted even when pendingInfo is null; showNotification then only logs.
            Message msg = Message.obtain();
            msg.obj = pendingInfo;
            msg.what = NOTIFY_NOTIFICATION;

            handler.sendMessage(msg);
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 取得从数据库加载的下载数据
        store = PushManager.getInstance().getDownloadManager().getStore();
        handler = new DownloadMessageHandler();

        ArrayList<DownloadInfo> downloadInfos = store.loadDownloads();
        for (int i = 0; i < downloadInfos.size(); i++) {
            DownloadInfo downloadInfo = downloadInfos.get(i);
            // Loaded downloads wait in pending with their stored status; they start only after a
            // later enqueueDownload or resumeDownload calls startPendingDownloads and their status
            // is 190.
            pendingDownloads.put(downloadInfo.getDownloadId(), downloadInfo);
        }
        instance = this;

        Intent intent = new Intent(this, DownloadActivity.class);
        // Tapping any download notification opens DownloadActivity.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // Stops the progress refresh loop and forgets the stored notifications.
        progressHandler.removeMessages(PROGRESS_REFRESH);
        notifications.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action, so nothing is dispatched.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            String action = intent.getAction();

            // Unknown actions are ignored, and a missing download_id defaults to 0.
            if (action.equals("add_to_download")) {
                addDownload((DownloadEntry) intent.getSerializableExtra("download_entry"), startId);
            } else if (action.equals("pause_download")) {
                pauseDownload(intent.getLongExtra("download_id", 0));
            } else if (action.equals("resume_download")) {
                resumeDownload(intent.getLongExtra("download_id", 0));
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
