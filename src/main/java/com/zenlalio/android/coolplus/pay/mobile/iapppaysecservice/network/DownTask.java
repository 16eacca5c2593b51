/*
 * Downloads a package file to a temp file behind a progress dialog, then asks the system to open
 * it for install. doInBackground streams the bytes and posts one message per chunk to mHandler,
 * which rewrites the percentage on the UI thread. onPostExecute either starts the install view or
 * shows a failure dialog that reports 0 to the listener, finishes the activity and deletes the
 * partial file.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.network;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.StartTask;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyClickListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.MyMessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownTask extends CommonTask<Void>{
	private StartTask.OnBegSessionListener listener;
	private File myfile;//这里是更新的文件名字
	private String strPath="http://mobile.yeepay.com/sdk/Android/YeepayClient.apk";
	private boolean isSucc=false;
	/**
	 * size is a fixed expected length in bytes and the only base for the percentage; downed counts
	 * bytes read so far.
	 */
	private long size=536072,downed=0;

	public DownTask(Activity c,String path){
		// The dialog starts at 0% and the given path replaces the default download location.
		super(c,"已下载 0%");
		this.strPath=path;
	}
	protected Void doInBackground(Void... v) {
		InputStream stream = null;
	    try{
	    	URL url = new URL(strPath);
			URLConnection conn = url.openConnection();
			conn.connect();	
			stream = conn.getInputStream();
			if(stream==null)
				throw new RuntimeException("stream is null");
			// Makes a file in the default temp directory with the given prefix and a .apk suffix.
			myfile = File.createTempFile("yeepay",".apk");
			FileOutputStream fos = new FileOutputStream(myfile);
			byte buf[] = new byte[128];	
			do
			{
				// Reads at most 128 bytes per pass; read returns -1 at end of stream, which ends
				// the loop.
				int numread = stream.read(buf);	
				downed+=numread;
				if(numread <= 0)
				{
					break;
				}
				fos.write(buf, 0, numread);
				// Sends one progress message per chunk written, to be handled on the handler's
				// thread.
				mHandler.sendMessage(mHandler.obtainMessage(1));
			} while (true);
			isSucc=true;
	    } catch (Exception ex) {
	    	// Any failure, from opening the URL to writing the file, leads to the failure dialog
	    	// in onPostExecute.
	    	isSucc=false;
		} finally{
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
				}
			}	
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// The parent call dismisses the progress dialog first.
		super.onPostExecute(result);
		if(isSucc){
			//安装应用程序
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// Pairs the file URI with the package archive MIME type, so the system's package
			// installer handles the VIEW intent.
			intent.setDataAndType(Uri.fromFile(myfile), "application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
		else {
			new MyMessageDialog(mContext).setMessage(ResUtil.getInstance(mContext).getString("pay_download_fail")).setCancelable(false).setOnSureEvent(new MyClickListener(){

				@Override
				public void onDlgClick(View v) {
					// The listener must be set through setBegssionListener before a failure, or
					// this click throws.
					listener.onAfterBegSession(0);
					mContext.finish();
					if(myfile!=null && myfile.exists()){
						myfile.delete();
					}
				}}).show();
		}
	}
	
	/**
	 * A Handler made without a Looper binds to the constructing thread's looper, so the task has
	 * to be built on the UI thread for mDialog to be updated safely.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Example: with 268036 bytes read, 268036 / 536072 * 100 gives 50; larger
				// downloads would pass 100, so the value is capped.
				int icurr = (int) ((float)downed / size * 100);
				if(icurr>100){
					icurr=100;
				}
				mDialog.setMessage("已下载 "+icurr+"%");
				break;
			}
		}
	};
	
	
	public void setBegssionListener(StartTask.OnBegSessionListener listener){
		this.listener=listener;
	}
}
