package com.zenlalio.android.CoolThemeShop.download;

import java.util.ArrayList;

/**
 * Entry point for download commands. Status changes reach registered DownloadObservers through
 * notifyDownloadChanged.
 */
public interface DownloadManager {
    
    /**
     * @return the current downloads
     */
    public ArrayList<DownloadInfo> getDownloads();
    
    /**
     * @param id 下载任务id
     */
    public void pauseDownload(long id);
    
    /**
     * 通知观察者下载状态变化
     * @param download 变化的下载任务
     */
    public void notifyDownloadChanged(DownloadInfo download);
    
    /**
     * 把新的下载文件添加到下载队列
     * @param downloadEntry
     */
    public void addDownload(DownloadEntry downloadEntry);
    
    /**
     * Observers stay registered until unregisterObserver is called.
     */
    public void registerObserver(DownloadObserver dlCallback);
    
    /**
     * 根据下载的文件返回它的下载状态
     * @param downloadEntry
     * @return 下载状态
     */
    public int getDownloadStatus(DownloadEntry downloadEntry);
    
    /**
     * @return the completed downloads
     */
    public ArrayList<DownloadInfo> getCompletedDownloads();

    /**
     * @param downloadId 下载任务id
     */
    public void resumeDownload(long downloadId);
    
    /**
     * @param dlCallback 来接收下载状态通知
     */
    public void unregisterObserver(DownloadObserver dlCallback);
    
    /**
     * @return the pending downloads
     */
    public ArrayList<DownloadInfo> getPendingDownloads();

    /**
     * 释放存储资源
     */
    public void refresh();
    
    /**
     * The single store shared with DownloadService, which reads it in onCreate.
     */
    public DownloadStore getStore();
}
