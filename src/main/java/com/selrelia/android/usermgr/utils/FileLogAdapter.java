/*
 * Appends timestamped lines to a per-name text file in an "android/.log" folder, on the SD card
 * path when SystemUtils reports one or otherwise on /udisk if it has more than 2048 free units.
 * Every write runs under one static lock, so the steps to pick storage, create the folder, reset
 * an oversized file and append do not interleave between threads. Before each append the file is
 * created if missing, or deleted and recreated when it is longer than 256 KB. The date helpers
 * supply the line prefix, and the instance methods delete a file or read its length.
 */
package com.selrelia.android.usermgr.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileLogAdapter {

    /**
     * Shared by every call to writeFileIncreament; it guards the whole check, reset and append
     * sequence.
     */
    private static Object lock = new Object();

    /**
     * 256 * 1024 = 262144 bytes. The size is checked before appending, so a file can pass this by
     * one entry; the next write then empties it.
     */
    private static final int maxSize = 256 * 1024;

    /**
     * Appended to the storage root, so root "/udisk" and fileName "app" give
     * "/udisk/android/.log/app.txt".
     */
    private static final String LOG_FILE_PATH = "/android/.log/";
    private static final String TXT = ".txt";

    private static final String DATE_PATTERN_ONE = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN_ONE_EX = "yyyyMMddHHmmss";
    private static final String UDISK = "/udisk";

    /**
     * 创建某个目录
     * 
     * @param pathName
     */
    public static boolean createFileDirectories(String pathName) {
        // Returns true when something already exists at the path, or when mkdirs creates the
        // directory and any missing parents.
        File dirFile = new File(pathName);
        if (!dirFile.exists()) {
            return dirFile.mkdirs();
        }
        return true;
    }

    /**
     * 日期 pattern
     * 
     * @param datePattern
     * @param cal calendar
     * @return
     */
    private static String dateToString(String datePattern, Calendar cal) {
        SimpleDateFormat sdf = null;
        // A new formatter is built per call, so no SimpleDateFormat instance is shared between
        // threads.
        sdf = new SimpleDateFormat(datePattern);
        return sdf.format(cal.getTime());
    }

    /**
     * 获得当前日期与时间
     * 
     * @return
     */
    public static String getCurrentDateAndTime() {
        Date currentDate = new Date();
        currentDate.setTime(System.currentTimeMillis());
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDate);

        // The pattern yields a 19-character string with separators; writeFileIncreament uses it as
        // the prefix of each log line.
        return dateToString(DATE_PATTERN_ONE, currentCal);
    }

    /**
     * 获得当前日期与时间 ,用于生成文件名
     *
     * @return
     */
    public static String getCurrentDateAndTimeEX() {
        Date currentDate = new Date();
        currentDate.setTime(System.currentTimeMillis());
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDate);

        // Digits only, 14 characters, so the result can go into a file name.
        return dateToString(DATE_PATTERN_ONE_EX, currentCal);
    }

    /**
     * 写入日志信息
     * 
     * @param writeStr
     */
    @SuppressWarnings("resource")
    public static void writeFileIncreament(String fileName, String writeStr) {
        synchronized (lock) {
            String LogsDir = "";
            if (!SystemUtils.isSDExist()) {
                File file = new File(UDISK);
                boolean isExitUDISK = file.isDirectory() || file.isFile();
                if (isExitUDISK) {
                    long size = SystemUtils.getUDISKAvailableSpace();
                    // Free space must exceed 2 * 1024 = 2048 in the units SystemUtils returns;
                    // otherwise the message is dropped without notice.
                    if (size > (2 * 1024)) {
                        LogsDir = UDISK;
                    } else {
                        // 可用空间不足
                        return;
                    }
                } else {
                    return;
                }
            } else {
                LogsDir = SystemUtils.getSDCardPath();
            }
            // An empty SD card path also drops the message.
            if (TextUtils.isEmpty(LogsDir)) {
                return;
            }

            LogsDir = LogsDir + LOG_FILE_PATH;
            // If the folder cannot be created, nothing is written and the method returns silently.
            if (createFileDirectories(LogsDir)) {
                File file = new File(LogsDir + fileName + TXT);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        return;
                    }
                } else { // 存在则判断大小，如果大于最大值，则把它清空
                    long filesize = file.length();
                    // Deleting and recreating leaves an empty file, so all earlier entries are
                    // lost once the limit is passed.
                    if (filesize > maxSize) {
                        file.delete();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }

                // 写入文件
                try {
                    // Each line reads "timestamp:message\r\n", and getBytes encodes it with the
                    // platform default charset.
                    String printStr = getCurrentDateAndTime() + ":";
                    printStr = printStr + writeStr + "\r\n";
                    // Append mode keeps existing entries; closing the buffered stream flushes the
                    // bytes to disk.
                    FileOutputStream output = new FileOutputStream(file, true);
                    BufferedOutputStream bufferOutput = new BufferedOutputStream(output);
                    bufferOutput.write(printStr.getBytes());
                    bufferOutput.close();
                    output.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * 删除文件
     * 
     * @param filePathAndName String 文件路径及名称
     * @return boolean
     */
    public boolean delFile(String filePathAndName) {
        // Returns false for a null or empty path, a missing file, a failed delete or any
        // exception; it returns true only when delete succeeds.
        Boolean bea = false;

        if (filePathAndName != null && !"".equals(filePathAndName)) {
            LogUtils.d("DELTE : ", filePathAndName);
            try {
                File myDelFile = new File(filePathAndName);
                if (myDelFile.exists()) {
                    bea = myDelFile.delete();
                }
            } catch (Exception e) {
            }
        } else {
            bea = false;
        }
        return bea;
    }

    /**
     * 取得文件大小
     * 
     * @param filePath
     * @return 文件大小，如果文件不存在返回0L
     */
    public long getFileSize(String filePath) {
        File file = new File(filePath);
        // File.length gives 0 when the file does not exist.
        return file.length();
    }
}
