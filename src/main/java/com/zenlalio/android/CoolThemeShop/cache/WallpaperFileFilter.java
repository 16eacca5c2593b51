/*
 * Accepts file names that end in one of six image or temporary suffixes. The check is
 * case-sensitive, so "a.JPG" is rejected, and the folder argument is ignored.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import java.io.File;
import java.io.FilenameFilter;

public class WallpaperFileFilter implements FilenameFilter {

    private boolean hasSuffix(String fileName, String suffix) {
        return fileName.endsWith(suffix);
    }

    @Override
    public boolean accept(File foldername, String fileName) {
        return (hasSuffix(fileName, ".jpg")
                || hasSuffix(fileName, ".png")
                || hasSuffix(fileName, ".bmp")
                || hasSuffix(fileName, ".coolshowjpg")
                || hasSuffix(fileName, ".tmp") || hasSuffix(fileName,
                ".jpeg"));
    }
}
