package com.zenlalio.android.CoolThemeShop.download;

public interface DownloadObserver {

    /**
     * Handle the download result.
     * @param download the download that this callback is async to
     */
    public void handleResult(DownloadInfo download);

    /**
     * Gets the interested download status.
     * @return the interested download status
     */
    public int getObserverType();
}
