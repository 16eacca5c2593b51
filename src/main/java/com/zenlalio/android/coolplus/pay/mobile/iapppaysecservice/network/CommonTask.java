package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * AsyncTask base that keeps a non-cancelable progress dialog open from onPreExecute to
 * onPostExecute. Subclasses put their work in doInBackground and may update mDialog meanwhile.
 */
public class CommonTask< T > extends AsyncTask<T, Void, Void>{
	protected ProgressDialog mDialog;
	protected Activity mContext;
	
	private String mInit;
	
	public CommonTask(Activity c, String msg){
		mContext = c;
		mInit = msg;
	}
	
	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(mContext);
		mDialog.setMessage(mInit);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected Void doInBackground(T... params) {
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Relies on onPreExecute having created mDialog, which AsyncTask runs on the UI thread
		// before the work starts.
		mDialog.dismiss();
	}
}
