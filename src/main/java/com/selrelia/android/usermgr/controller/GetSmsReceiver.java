package com.selrelia.android.usermgr.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.selrelia.android.usermgr.utils.LogUtils;

class GetSmsReceiver extends BroadcastReceiver {
	final Controller this$0;
	private final int isBind;

	GetSmsReceiver(Controller controller, int isBind) {
		super();
		this.this$0 = controller;
		this.isBind = isBind;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.i("thz", "SmsRecevier onReceive");
		Controller.SmsContentObserver smsContentObserver = this$0.new SmsContentObserver(
				new Handler(), this$0.mContext, isBind);
		context.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsContentObserver);
		if (this$0.receiverGetSMS != null) {
			try {
				// Unregistering a receiver that is not registered throws IllegalArgumentException,
				// which is ignored here.
				this$0.mContext.unregisterReceiver(this$0.receiverGetSMS);
			} catch (IllegalArgumentException exception) {
				// receiver was not registered
			} 
		}
	}
}
