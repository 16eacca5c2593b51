package com.selrelia.android.usermgr.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the user manager on the SD card.
 */
public class FileUtils {
	/** Where the user's head icons are kept; set by initSDPath. */
	public static String SD_USERMGR_HEAD_ICON_PATH;

	/** Finds the SD card folders and makes them if they are missing. */
	public static void initSDPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "usermgr/headicon");
		dir.mkdirs();
		SD_USERMGR_HEAD_ICON_PATH = dir.getAbsolutePath();
	}
}
