/*
 * Request listener that shows a non-cancelable progress dialog from the moment it is built until
 * the response arrives or dismissPD is called. Subclasses supply the remaining callbacks of
 * NewIYeepayListener. With a null activity no dialog is made, and both dismiss paths do nothing.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;

public abstract class ProgressYeepayListener implements NewIYeepayListener{
    
    private Activity mActivity;
    private ProgressDialog mDialog;
    
    public String wrongText;
    
    /**
     * Looks up the message from a string resource id and shows the dialog only while the activity
     * is not finishing; the two String constructors show it without that check.
     */
    public ProgressYeepayListener(Activity activity,int progressText){
        if(activity!=null)
        {
            mActivity = activity;
            mDialog = new ProgressDialog(mActivity);
            mDialog.setMessage(mActivity.getText(progressText));
            // Not cancelable, so the back key cannot close the dialog while the request runs.
            mDialog.setCancelable(false);
            
            if(!mActivity.isFinishing()) {
                mDialog.show();
            }
        }
    }
    
    public ProgressYeepayListener(Activity activity,String progressText){
        if(activity != null) {
            mActivity = activity;
            mDialog = new ProgressDialog(mActivity);
            mDialog.setCancelable(false);
            mDialog.setMessage(progressText);
            
            mDialog.show();
        }
    }
    
    /**
     * Only this constructor sets wrongText; the others leave it null.
     */
    public ProgressYeepayListener(Activity activity, String progressText, String wrongText) {
        if(activity != null) {
            mActivity = activity;
            mDialog = new ProgressDialog(mActivity);
            mDialog.setCancelable(false);
            mDialog.setMessage(progressText);
            
            this.wrongText = wrongText;
            
            mDialog.show();
        }
    }

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExeute(BaseResponse msg) {
		 if (mDialog != null) {
		     mDialog.dismiss();
		 }
	}
	
	@Override
	public void dismissPD(){
	    if (mDialog != null) {
	        mDialog.dismiss();
	    }
	}
}
