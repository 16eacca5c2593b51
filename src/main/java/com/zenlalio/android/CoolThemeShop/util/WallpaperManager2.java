/*
 * Controls an external wallpaper and lock-screen service through explicit service intents. It also
 * holds a routine that streams an APK to local storage, reports progress through a Handler, and
 * then launches the installer. One lazily created instance keeps the application context from
 * PushManager, and its handler, download task and cancelled flag share the progress field.
 */
package com.zenlalio.android.CoolThemeShop.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.zenlalio.android.CoolThemeShop.app.PushManager;

public class WallpaperManager2 {
	private static WallpaperManager2 instance;
	private Context context;

	private int progress;
	private ProgressBar progressBar;
	private boolean cancelled;

	public WallpaperManager2() {
		context = PushManager.getAppContext();
	}
	
	/**
	 * The instance is created on the first call. Its Handler field is built along with it, so the
	 * Handler binds to the looper of the thread making that first call, and that thread must have
	 * one.
	 */
	public static WallpaperManager2 getInstance() {
		if(instance == null) {
			instance = new WallpaperManager2();
		}
		return instance;
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 pushes the latest progress value to the progress bar; message 2 starts
			// installation of the downloaded file.
			switch (msg.what) {
			case 1:
				progressBar.setProgress(progress);
				break;
			case 2:
				installDownloadedApk();
				break;
			}
		}
	};
	
	private Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			URL url;
			try {
				url = new URL("");
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				
				String apkfile = ShopUtil.getStorageTypeDir(10) + "/vlife.apk";
				File file = new File(apkfile);
				FileOutputStream fos = new FileOutputStream(file);
				int count = 0;
				byte[] buf = new byte[1024];
				// Each 1024-byte read updates progress and posts message 1 before the end check,
				// so the last progress message comes before the message 2 that triggers
				// installation. A set cancelled flag stops the loop after the current chunk is
				// written, and no message 2 is sent.
				while(true) {
					int numread = is.read(buf);
					count += numread;
					progress = (int) (((float)count / length) * 100);
					//更新下载进度
					handler.sendEmptyMessage(1);
					if(numread <= 0) {
						//下载完成通知安装
						handler.sendEmptyMessage(2);
						break;
					}
					fos.write(buf, 0, numread);
					if(cancelled) {
						break;
					}
				}
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Both public setters pass a null wallpaperId and differ only in setType. The intent names its
	 * target package explicitly and carries this app's package name.
	 */
	private void sendWallpaperIntent(String zip_path, String wallpaperId, String setType) {
		Intent intent = new Intent();
		intent.setPackage("com.vlife.coolpad.wallpaper");
		intent.setAction("action.com.vlife.wallpaper.SET_WALLPAPER_FROM_OTHER");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("zip_path", zip_path);
		intent.putExtra("setType", setType);
		intent.putExtra("partner", "Coolpad");
		intent.putExtra("partnerPackageName", context.getPackageName());
		intent.putExtra("wallpaperId", wallpaperId);
		intent.putExtra("setWallpaper", true);
		context.startService(intent);
	}

	private void installDownloadedApk() {
		String apkpath = ShopUtil.getStorageTypeDir(10) + "/vlife.apk";
		File file = new File(apkpath);
		// Nothing happens when the file is absent. Otherwise the file is opened with the APK MIME
		// type so the system installer can handle it.
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
							"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
	
	public void setWallpaper(String path) {
		sendWallpaperIntent(path, null, "wallpaper");
	}

	public void startLockscreen() {
		Intent intent = new Intent();
		intent.setAction("action.com.vlife.lockscreen.START_LOCKSCREEN_FROM_OTHER");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setPackage("com.vlife.coolpad.wallpaper");
		context.startService(intent);
	}
	
	public void setLockscreen(String path) {
		sendWallpaperIntent(path, null, "lockscreen");
	}

	public void stopLockscreen() {
		Intent intent = new Intent();
		intent.setAction("action.com.vlife.lockscreen.STOP_LOCKSCREEN_FROM_OTHER");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setPackage("com.vlife.coolpad.wallpaper");
		context.startService(intent);
	}
}
