/*
 * Holds the state of one download thread: its id, the byte range it fetches, how many bytes it has
 * finished, the size of the whole file and the source url.
 */
package com.zenlalio.android.coolplus.mpay.downmgr;

/** One download thread's range of a file and how much of it is done. */
public class DownloadInfo {
    private int threadId;
    private int startPos;
    private int endPos;
    private int compeleteSize;
    private int fileSize;
    private String url;

    public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, int fileSize,
            String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.fileSize = fileSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    /**
     * The finished count is the only value that changes after construction, so progress can be
     * updated as blocks arrive while the range, size and url stay as built.
     */
    public void setCompeleteSize(int compeleteSize) {
        this.compeleteSize = compeleteSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getUrl() {
        return url;
    }
}
