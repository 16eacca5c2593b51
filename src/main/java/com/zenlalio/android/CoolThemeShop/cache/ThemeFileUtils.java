/*
 * Derives paths under a theme storage directory from a theme file path, checks for the theme's
 * default wallpaper there, and deletes directory trees. getDefaultWallpaperPath builds on
 * getThemeDirPath, and hasDefaultWallpaper builds on that.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.File;

public class ThemeFileUtils {
    /**
     * 获取到主题作为文件夹存在时的地址
     */
    public static String getThemeDirPath(String filePath) {
        // Keeps the name between the last '/' and the last '.', e.g. /a/blue.zip gives blue. If
        // there is no '.' after the last '/', substring throws StringIndexOutOfBoundsException.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));

        return ShopUtil.getStorageTypeDir(5) + "/" + fileName;
    }

    /**
     * 递归删除文件夹及文件夹中的文件
     */
    public static void deleteRecursively(File dirFile) {
        // A nonexistent path is a no-op.
        if (!dirFile.exists()) {
            return;
        }
        if (dirFile.isDirectory()) {
            // 删除一下子目录
            File[] files = dirFile.listFiles();
            // Children are deleted first, because File.delete removes a directory only when it is
            // empty.
            for (File f : files) {
                deleteRecursively(f);
            }
            dirFile.delete();
        } else {
            dirFile.delete();
        }
    }

    public static String getDefaultWallpaperPath(String filePath) {
        String themeDirPath = getThemeDirPath(filePath);

        // The wallpaper is expected at a fixed relative path inside the theme's directory.
        return themeDirPath + "/" + "android/res/drawable-nodpi/default_wallpaper.jpg";
    }

    public static boolean hasDefaultWallpaper(String filePath) {
        String defaultWallPaperPath = getDefaultWallpaperPath(filePath);
        File defaultWallPaperFile = new File(defaultWallPaperPath);
        if (defaultWallPaperFile.exists()) {
            return true;
        }
        return false;
    }
}
