/*
 * Offers an app update and installs it. showNoticeDialog stores the must-update flag, the download
 * URL and the target file name (package name + ".apk") from AppVersionInfo, then shows buttons
 * that depend on that flag. Choosing update opens a progress dialog and starts downloadApkThread.
 * The thread streams the file into a download folder on external storage and posts progress and
 * finish messages to mHandler. On finish, the handler launches the package installer and ends the
 * process. When the flag is 1, cancelling either dialog also ends the process.
 */
package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.zenlalio.android.coolplus.openid.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.api.android.statistics.AppVersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    private String mSavePath;
    private int progress;
    /**
     * Set only by the progress dialog's cancel button. The download loop checks it after each
     * chunk is written.
     */
    private boolean cancelUpdate = false;
    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    private ActivityManager mAm;
    private Activity activity;
    private String loadUrl = "";
    private String saveFileName = "";
    /**
     * The value 1 marks a forced update: cancel then calls killProgrem. Any other value allows
     * "update later".
     */
    private int isMust = 0;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * A Handler built with no Looper argument binds to the constructing thread's looper.
     * UpdateManager therefore has to be created on a thread with a looper, so that progress and
     * finish messages from the worker thread run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 正在下载

            case DOWNLOAD:

                // 更新进度条

                mProgress.setProgress(progress);

                break;

            // 下载完毕
            case DOWNLOAD_FINISH:

                // 安装文件
                installApk();

                // Called right after the install intent is handed to startActivity, so this
                // process exits while the installer takes over.
                killProgrem();
                break;

            default:

                break;

            }

        };


    };

    /**
     * 下载apk
     */

    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * 安装apk
     */

    private void installApk() {
        // The path is rebuilt from mSavePath and saveFileName, which the worker thread and
        // showNoticeDialog set earlier. If no file exists there, nothing is installed.
        File apkfile = new File(mSavePath, saveFileName);

        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");

        activity.startActivity(intent);

    }

    /**
     * 结束进程
     */
    private void killProgrem() {
        System.exit(0);
    }

    /**
     * 下载样式
     */
    private void showDownloadDialog(Activity activity) {

        // 构造软件下载对话框

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("版本更新提示");
        // 给下载对话框增加进度条
        View v = Progress_ui.getView(activity);

        // mProgress is assigned here before downloadApk starts the thread, so DOWNLOAD messages
        // always have a bar to update.
        mProgress = (ProgressBar) v.findViewById(Progress_ui.PROGRESS);

        builder.setView(v);

        // 取消更新

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                
                // 是否强制升级
                if(isMust == 1){
                    killProgrem();
                }

                // 设置取消状态

                cancelUpdate = true;

            }

        });

        mDownloadDialog = builder.create();

        mDownloadDialog.show();

        // 下载文件

        downloadApk();

    }

    /**
     * 获取应用包名
     */
    public String getVersionName(Activity activity) {
        // Returns the package name, not a version. For example, "a.b.c" gives the download file
        // name "a.b.c.apk".
        String name = activity.getApplicationInfo().packageName;
        LogUtil.e("当前应用名称：" + name);
        return name;
    }

    /**
     * 显示更新提示
     */
    public void showNoticeDialog(String updateNotice, final Activity activity, AppVersionInfo appVersionInfo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("版本更新提示");

        builder.setMessage(updateNotice);
        
        // The flag, URL and file name are stored here, so showNoticeDialog must run before any
        // download starts.
        isMust = appVersionInfo.getIfMust();
        loadUrl = appVersionInfo.getDLUrl();
                
        LogUtil.e("下载URL：" + loadUrl);
                
        saveFileName = getVersionName(activity) + ".apk";
        
        if (isMust == 1) {
            
            // 更新
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                    // 显示下载对话框

                    showDownloadDialog(activity);

                }
            });
            
            // 强制更新时取消即退出程序
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Exits the process before dismiss, so in this forced-update branch cancel
                    // never returns to the app.
                    killProgrem();
                    dialog.dismiss();
                }

            });
            
        } else {

            // 更新
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                    // 显示下载对话框

                    showDownloadDialog(activity);
                }
            });
            
            // 稍后更新
            builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
        }
        
        AlertDialog noticeDialog = builder.create();

        noticeDialog.show();
    }

    /**
     * 下载文件线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            // Downloads only when external storage is mounted. In every case the progress dialog
            // is dismissed once run ends.
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // Files are saved under "download" in the external storage root. mkdir below
                    // creates only that last directory level.
                    mSavePath = sdpath + "download";
                    URL url = new URL(loadUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);

                    // 判断文件目录是否存在

                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, saveFileName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // progress is count / length * 100, truncated to an int. For example,
                        // 512000 bytes read of 1024000 gives 50. length comes from the
                        // Content-Length header.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // A read that returns -1 or 0 ends the loop and posts DOWNLOAD_FINISH,
                        // which leads to installApk.
                        if (numread <= 0) {
                            // 下载完成

                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }

                        // 写入文件

                        fos.write(buf, 0, numread);

                    } while (!cancelUpdate);// 点击取消就停止下载.

                    fos.close();

                    is.close();

                }

            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();

            }

            // 取消下载对话框显示

            mDownloadDialog.dismiss();

        }

    };

}
