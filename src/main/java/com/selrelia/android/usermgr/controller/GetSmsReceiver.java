/*
 * When a broadcast arrives, starts watching the SMS content provider with a
 * Controller.SmsContentObserver built from the Controller's context and the isBind flag. It then
 * tries to unregister the receiver held in the Controller's receiverGetSMS field, swallowing the
 * IllegalArgumentException thrown when that receiver is not registered.
 */
package com.selrelia.android.usermgr.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.selrelia.android.usermgr.utils.LogUtils;

class GetSmsReceiver extends BroadcastReceiver {
	final Controller controller;
	/**
	 * Passed unchanged to each observer this receiver creates.
	 */
	private final int isBind;

	GetSmsReceiver(Controller controller, int isBind) {
		super();
		this.controller = controller;
		this.isBind = isBind;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.i("thz", "SmsRecevier onReceive");
		// The no-argument Handler attaches to the looper of the thread running onReceive.
		Controller.SmsContentObserver smsContentObserver = controller.new SmsContentObserver(
				new Handler(), controller.mContext, isBind);
		// Passing true also delivers changes on descendant URIs, so updates under any SMS sub-path
		// reach the observer.
		context.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsContentObserver);
		if (controller.receiverGetSMS != null) {
			try {
				controller.mContext.unregisterReceiver(controller.receiverGetSMS);
			} catch (IllegalArgumentException exception) {
				// receiver was not registered
			} 
		}
	}
}
