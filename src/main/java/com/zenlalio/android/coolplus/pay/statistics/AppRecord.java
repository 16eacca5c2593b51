/*
 * Keeps one shared AppRecord. Its recordTime starts a background thread that writes the current
 * date-time string under "end_time" in the private "app_flag" preferences every ten seconds. It
 * keeps doing this while the running-task list holds a task whose top and base activities both
 * belong to the caller's package. The isLoop flag is set inside that loop and cleared when the
 * loop ends, and recordTime reads it to decide whether a writer is still active before starting
 * another.
 */
package com.zenlalio.android.coolplus.pay.statistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.StringUtil;

import java.util.List;

public class AppRecord {

    private static AppRecord appRecord = null;

    /**
     * Creates the instance lazily; synchronized so two concurrent first calls cannot each build
     * one.
     */
    public static synchronized AppRecord getInstance() {
        if (appRecord == null) {
            appRecord = new AppRecord();
        }
        return appRecord;
    }
    
    /**
     * Checks at most 100 running tasks and returns true only when one of them has both its top and
     * base activity in this activity's package.
     */
    private boolean getRunningTask(Activity mAct){
        ActivityManager am = (ActivityManager) mAct.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> list = am.getRunningTasks(100);
        for (RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(mAct.getPackageName())
                    && info.baseActivity.getPackageName().equals(mAct.getPackageName())) {
                return true;
            }
        }
        return false;
    }
    
    public Thread recordTimeThread = null;
    private boolean isLoop = false;
    
    @SuppressLint("NewApi")
    public void recordTime(final Activity mActivity) {
        // A writer starts only when none exists or the previous loop has ended; a leftover thread
        // object is interrupted and dropped first.
        if (recordTimeThread == null || !isLoop) {
            if (recordTimeThread!=null) {
                recordTimeThread.interrupt();
                recordTimeThread = null;
            }
            recordTimeThread = new Thread() {
            @Override
            public void run() {
                final SharedPreferences sp = mActivity.getSharedPreferences("app_flag", Context.MODE_PRIVATE);
                final Editor ed = sp.edit();
                // 应用处于前台时每 10 秒记录一次结束时间
                while (getRunningTask(mActivity)) {
                    try {
                        // Set on every pass so recordTime treats the loop as active; any
                        // exception, including an interrupted sleep, is logged and the loop goes
                        // on while the task check holds.
                        isLoop = true;
                        String end = StringUtil.getDateTimeString();
                        ed.putString("end_time", end).commit();
                        Thread.sleep(1000 * 10);
                    } catch (Exception e) {
                        com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.LogUtil.e(e.toString());
                    }
                }
                // Cleared once the package's task is no longer found, so the next recordTime call
                // starts a fresh writer.
                isLoop = false;
            }
            };
            recordTimeThread.start();
        }
    }
}
