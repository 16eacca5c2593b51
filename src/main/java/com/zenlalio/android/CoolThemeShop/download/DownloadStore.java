package com.zenlalio.android.CoolThemeShop.download;

import java.util.ArrayList;

/**
 * Persistence for downloads. DownloadService checks loadDownloads for duplicate resource ids and
 * queues a download only when insertDownload returns true.
 */
public interface DownloadStore {

    /**
     * @return the list of active downloads.
     */
    public ArrayList<DownloadInfo> getActiveDownloads();

    /**
     * Insert a download into our download db
     * @param downloadInfo 需要操作的下载实体类
     * @return true if there is some insertion; false otherwise
     */
   public boolean insertDownload(DownloadInfo downloadInfo);
    
    /**
     * use when update download.
     * @param downloadInfo the new downloadInfo for an existing one
     */
    public void updateDownload(DownloadInfo downloadInfo);
    
    /**
     * @param downloadEntry
     * @return 1 when downloaded, 2 when downloading
     */
    public int queryStatus(DownloadEntry downloadEntry);

    /**
     * @return the list of finished download
     */
    public ArrayList<DownloadInfo> getFinishedDownloads();

    /**
     * @return the list of current downloads
     */
    public ArrayList<DownloadInfo> loadDownloads();

    /**
     * remove download.
     * @param downloadInfo the downloadInfo to remove
     */
    public void removeDownload(DownloadInfo downloadInfo);

    /**
     * Provide possibility to release resources.
     */
    public void release();
}
