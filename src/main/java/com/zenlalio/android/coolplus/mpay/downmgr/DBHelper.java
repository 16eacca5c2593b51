/*
 * Opens a SQLite database that holds one table of per-thread download ranges and progress. The
 * database sits in a directory under the SD path, keyed by the platform ID, and the full path is
 * passed to the superclass as the database name.
 */
package com.zenlalio.android.coolplus.mpay.downmgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlalio.android.coolplus.mpay.main.SdkMain;
import com.zenlalio.android.coolplus.mpay.tools.Constants;

import java.io.File;

public class DBHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;
    /**
     * Package-visible so Dao can strip this file name from the full path to get the directory to
     * delete.
     */
    static final String DB_NAME = "download.db";

    public DBHelper(Context context) {
        super(context, getDatabasePath(), null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each row records one thread's byte range and completed size for a URL; nothing makes
        // thread_id and url unique, so repeated inserts produce duplicate rows.
        db.execSQL("create table download_info(_id integer PRIMARY KEY AUTOINCREMENT, "
                + "thread_id integer, start_pos integer, end_pos integer, "
                + "compelete_size integer,file_size integer,url char)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the directory as a side effect on every call, and needs SdkMain's instance to be
     * available for the platform ID.
     */
    public static String getDatabasePath() {
        StringBuffer sb = new StringBuffer();
        sb.append((Constants.SD_PATH + ".coolpad_proxy"));
        sb.append(File.separator);
        sb.append(SdkMain.getInstance().platformID);
        sb.append(File.separator);
        sb.append("database");
        File dir = new File(sb.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        sb.append(File.separator);
        sb.append(DB_NAME);
        return sb.toString();
    }

    // 删除数据库文件
    public boolean deleteDatabase(Context context) {
        // Uses the same full path as the constructor, so it targets the file this helper opened.
        return context.deleteDatabase(getDatabasePath());
    }
}
