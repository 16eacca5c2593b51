/*
 * Stores and reads per-thread download progress rows through DBHelper, keyed by URL. saveInfos
 * inserts the starting rows, updataInfos rewrites one thread's completed size, and getInfos reads
 * the rows back to resume a download. isHasInfors returns true when a URL has no rows. delete
 * closes the helper and removes both the database file and its directory.
 */
package com.zenlalio.android.coolplus.mpay.downmgr;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlalio.android.coolplus.mpay.secmgr.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Dao {
    private DBHelper dbHelper;

    public Dao(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * 保存下载的具体信息
     */
    public void saveInfos(List<DownloadInfo> infos) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Each info becomes its own row; existing rows for the URL are not replaced, so saving the
        // same list twice duplicates them.
        for (DownloadInfo info : infos) {
            String sql = "insert into download_info(thread_id,start_pos, end_pos,compelete_size,file_size,url) values (?,?,?,?,?,?)";
            Object[] bindArgs = { info.getThreadId(), info.getStartPos(),
                    info.getEndPos(), info.getCompeleteSize(),
                    info.getFileSize(), info.getUrl() };
            database.execSQL(sql, bindArgs);
        }
    }

    /**
     * 得到下载的具体信息
     */
    public List<DownloadInfo> getInfos(String urlstr) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String sql = "select thread_id, start_pos, end_pos,compelete_size,file_size,url from download_info where url=?";
        Cursor cursor = database.rawQuery(sql, new String[] { urlstr });
        while (cursor.moveToNext()) {
            // Column indexes follow the select order: thread id, start, end, completed size, file
            // size, url. This matches the constructor's argument order.
            DownloadInfo info = new DownloadInfo(cursor.getInt(0),
                    cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                    cursor.getInt(4), cursor.getString(5));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 更新数据库中的下载信息
     */
    public void updataInfos(int threadId, int pos, String urlstr) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // pos replaces the completed size; it is not added to it, and every row matching both the
        // thread id and the URL is changed.
        String sql = "update download_info set compelete_size=? where thread_id=? and url=?";
        Object[] bindArgs = { pos, threadId, urlstr };
        database.execSQL(sql, bindArgs);
    }

    /**
     * 判断是否没有下载信息
     */
    public boolean isHasInfors(String urlStr) {
        String sql = "select count(*)  from download_info where url=?";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql,
                new String[] { urlStr });
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        // True when no rows match, so a count of 0 gives true and a count of 2 gives false.
        return (count == 0);
    }

    // 删除数据库文件和数据
    public void delete(Context context) {
        // Closed first so no open handle is left on the file being deleted.
        dbHelper.close();
        dbHelper.deleteDatabase(context);
        String dbPath = DBHelper.getDatabasePath();
        // Removes the trailing file name, so ".../database/download.db" becomes ".../database/",
        // and that whole directory is then deleted.
        File dbDir = new File(dbPath.substring(0,
                dbPath.length() - DBHelper.DB_NAME.length()));
        if (dbDir.exists()) {
            FileHelper.delete(dbDir);
        }
    }

    public void closeDb() {
        dbHelper.close();
    }
}
