/*
 * Front end for the UI. Queries go straight to a DownloadStore created here, while add, pause and
 * resume are sent as Intents ("add_to_download", "pause_download", "resume_download") to
 * DownloadService, which does the work. Observers registered here are called from
 * notifyDownloadChanged. register, unregister and notify all hold this object's lock, so the list
 * cannot change during a notification pass.
 */
package com.zenlalio.android.CoolThemeShop.download;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;

import java.util.ArrayList;

public class DownloadManagerImpl implements DownloadManager {

    private Context context;

    private DownloadStore store;

    private ArrayList<DownloadObserver> observers;

    public DownloadManagerImpl(Context context) {
        this.context = context;
        this.observers = new ArrayList<DownloadObserver>();
        // The store gets this manager as argument; DownloadService later fetches the same store
        // through getStore, so both share one instance.
        store = new DownloadDbManager(this);
    }

    @Override
    public ArrayList<DownloadInfo> getDownloads() {
        return store.getActiveDownloads();
    }

    @Override
    public void pauseDownload(long id) {
        // The service looks the id up only among its active downloads.
        Intent pauseIntent = new Intent(context, DownloadService.class);
        pauseIntent.setAction("pause_download");
        pauseIntent.putExtra("download_id", id);
        context.startService(pauseIntent);
    }

    @Override
    public synchronized void notifyDownloadChanged(DownloadInfo download) {

        // An observer of type 1 receives every change. Any other type receives only changes with a
        // 2xx status: a finished download with status 200 reaches it, a running one with 192 does
        // not.
        for (DownloadObserver observer : observers) {
            if (observer.getObserverType() == 1) {
                observer.handleResult(download);
            }
            else if (DownloadInfo.isSuccessCode(download.getStatus())) {
                observer.handleResult(download);
            }
        }
    }

    @Override
    public void addDownload(DownloadEntry downloadEntry) {
        
        // 先返回它的下载状态如果下载状态达到实际要求，则对其进行下载，如果没有则提示用户下载错误
        int downloadStatus = this.store.queryStatus(downloadEntry);
        // 若是类型是已经下载过了，则请示没有下载，如果是2，也就是pushapk，则允许重复下载它那更新apk包
        if(downloadStatus == 1 && downloadEntry.getType() != 2){
            // queryStatus returns 1 for already downloaded and 2 for downloading. Type 2 skips
            // both checks, so such an entry is always sent again.
            Toast.makeText(context, context.getString(R.string.coolshow_file_downloaded), Toast.LENGTH_SHORT).show();
        }
        else if(downloadStatus == 2 && downloadEntry.getType() != 2){
            Toast.makeText(context, context.getString(R.string.coolshow_file_downloading), Toast.LENGTH_SHORT).show();
        }
        else{
            // Only this branch reaches the service. The service still drops an entry whose
            // resourceId matches a stored download.
            Toast.makeText(context, context.getString(R.string.coolshow_file_add), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, DownloadService.class);
            intent.setAction("add_to_download");
            intent.putExtra("download_entry", downloadEntry);
            context.startService(intent);
        }
    }

    @Override
    public synchronized void registerObserver(DownloadObserver dlCallback) {
        observers.add(dlCallback);
    }

    @Override
    public int getDownloadStatus(DownloadEntry downloadEntry) {
        return this.store.queryStatus(downloadEntry);
    }

    @Override
    public ArrayList<DownloadInfo> getCompletedDownloads() {
        return this.store.getFinishedDownloads();
    }

    @Override
    public void resumeDownload(long downloadId) {
        Intent resumeIntent = new Intent(context, DownloadService.class);
        resumeIntent.setAction("resume_download");
        resumeIntent.putExtra("download_id", downloadId);
        context.startService(resumeIntent);
    }

    @Override
    public synchronized void unregisterObserver(DownloadObserver dlCallback) {
        observers.remove(dlCallback);
    }

    @Override
    public ArrayList<DownloadInfo> getPendingDownloads() {
        // The same store query DownloadService uses in onCreate to fill its pending queue.
        return store.loadDownloads();
    }

    @Override
    public void refresh() {
        // Calls store.release; nothing in this class reloads the store afterwards.
        store.release();
    }

    @Override
    public DownloadStore getStore() {
        return this.store;
    }

}
