/*
 * Serializable description of one resource to fetch: storage type, title, server file name, target
 * path, size, URL, version, resource id, category and priority. Two methods build the path of the
 * partial file. The static buildTempPath works from a directory and name the caller passes in. The
 * instance getTempPath works from the entry's own fields. For types 1, 2, 9, 6, 7, 8 and 11 both
 * return a name from ShopUtil.uniqueFileName with ".tmp" appended; any other type falls back to a
 * storage directory plus an md5 hash. DownloadService stores the getTempPath result as the
 * DownloadInfo file name.
 */
package com.zenlalio.android.CoolThemeShop.download;

import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * @class 作为资源下载的实体
 */
public class DownloadEntry implements Serializable {

    // 存储类型
    int type;

    /**
     * Only stored and returned through setPriority/getPriority; the service queue starts downloads
     * in insertion order, not by this value.
     */
    private int priority;

    String title;

    // 这是最原始返回的文件名
    String fileName;

    /**
     * Read only by getPath; neither temp-path method uses it.
     */
    String path;

    // 资源的长度
    int size;

    String url;

    int version;

    /**
     * DownloadService.addDownload compares this against every stored download to drop duplicates,
     * and getTempPath uses it as the base name for types 1 and 9.
     */
    long resourceId;
    
    int category;

    /**
     * @param type 存储类型
     */
    public DownloadEntry(int type) {
        // Only the type is set here; strings stay null and numbers zero until their setters run,
        // so callers must set the fields getTempPath reads (resourceId, title or fileName,
        // depending on type) before calling it.
        this.type = type;
    }

    /**
     * The directory comes from ShopUtil.getCoolshowDir(path, type), and the fallback hashes the
     * URL, whereas getTempPath uses getStorageTypeDir and hashes fileName. Type 1 gets ".theme",
     * types 2 and 9 get ".apk", and types 6, 7, 8 and 11 get no extension. Only the listed types
     * get ".tmp"; the fallback path has no suffix.
     */
    public static String buildTempPath(String path, int type, String fileName, String url) {
        if (type == 1) {
            return ShopUtil.uniqueFileName(ShopUtil.getCoolshowDir(path, type) + "/" + fileName,
                    ".theme") + ".tmp";
        }
        else if (type == 2) {
            return ShopUtil.uniqueFileName(ShopUtil.getCoolshowDir(path, type) + "/" + fileName,
                    ".apk") + ".tmp";
        }
        else if (type == 9) {
            return ShopUtil.uniqueFileName(ShopUtil.getCoolshowDir(path, type) + "/" + fileName,
                    ".apk") + ".tmp";
        }
        else if (type == 6) {
            return ShopUtil.uniqueFileName(ShopUtil.getCoolshowDir(path, type) + "/" + fileName,
                    "") + ".tmp";
        }
        else if (type == 7) {
            return ShopUtil.uniqueFileName(ShopUtil.getCoolshowDir(path, type) + "/" + fileName,
            "") + ".tmp";
        }
        else if (type == 8) {
            return ShopUtil.uniqueFileName(ShopUtil.getCoolshowDir(path, type) + "/" + fileName,
                    "") + ".tmp";
        }
        else if (type == 11) {
            return ShopUtil.uniqueFileName(ShopUtil.getCoolshowDir(path, type) + "/" + fileName,
                    "") + ".tmp";
        }
        else
        	return ShopUtil.getStorageTypeDir(type) + "/" + ShopUtil.md5(url);
    }

    /**
     * 获取文件存储地址
     * 
     * @return
     */
    public String getPath() {
        return path;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setResourceId(long id) {
        this.resourceId = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPriority() {
        return priority;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        try {
            // Encodes with the platform default charset and decodes as UTF-8, so the text is
            // unchanged only when the default charset is UTF-8. A null title throws
            // NullPointerException at getBytes.
            this.title = new String(title.getBytes(), "utf-8");
        }
        catch (UnsupportedEncodingException e) {
            // If the encoding is rejected, the previous title is kept.
            e.printStackTrace();
        }
    }

    public int getType() {
        return type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }
    
    public void setCategory(int category) {
    	this.category = category;
    }
    
    public void setUrl(String url) {
    	this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public int getSize() {
        return size;
    }

    public int getVersion() {
        return version;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getUrl() {
        return url;
    }
    
    public int getCategory() {
        return category;
    }

    /**
     * 获取缓存文件地址
     * 
     * @return
     */
    public String getTempPath() {
        // The base name is the resourceId for types 1 and 9 and the title for types 2, 6, 7, 8 and
        // 11. For example, type 9 with resourceId 42 passes getStorageTypeDir(9) + "/42" and
        // ".apk" to uniqueFileName, then appends ".tmp". Any other type returns the storage
        // directory plus md5 of fileName, with no ".tmp".
        if (type == 1) {
            return ShopUtil.uniqueFileName(ShopUtil.getStorageTypeDir(type) + "/" + this.resourceId,
                    ".theme") + ".tmp";
        }
        else if (type == 2) {
            return ShopUtil.uniqueFileName(ShopUtil.getStorageTypeDir(type) + "/" + this.title,
                    ".apk") + ".tmp";
        }
        else if (type == 9) {
            return ShopUtil.uniqueFileName(ShopUtil.getStorageTypeDir(type) + "/" + this.resourceId,
                    ".apk") + ".tmp";
        }
        else if (type == 6) {
            return ShopUtil.uniqueFileName(ShopUtil.getStorageTypeDir(type) + "/" + this.title, "")
                    + ".tmp";
        }
        else if (type == 7) {
            return ShopUtil.uniqueFileName(ShopUtil.getStorageTypeDir(type) + "/" + this.title, "")
                    + ".tmp";
        }
        else if (type == 8) {
            return ShopUtil.uniqueFileName(ShopUtil.getStorageTypeDir(type) + "/" + this.title, "")
                    + ".tmp";
        }
        else if (type == 11) {
            return ShopUtil.uniqueFileName(ShopUtil.getStorageTypeDir(type) + "/" + this.title, "")
                    + ".tmp";
        }
        else
        	return ShopUtil.getStorageTypeDir(type) + "/" + ShopUtil.md5(this.fileName);
    }

}
