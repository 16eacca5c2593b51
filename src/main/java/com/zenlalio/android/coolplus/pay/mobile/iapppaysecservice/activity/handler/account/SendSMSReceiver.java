package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.PreferencesHelper;

/**
 * Receives the sent report of the account SMS and keeps it for SendSMSHandler, which polls it.
 */
public class SendSMSReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SendSMSHandler.SMS_SEND_ACTIOIN.equals(intent.getAction())) {
			int status = getResultCode() == Activity.RESULT_OK ? SendSMSHandler.SMS_STATUS_SUCCESS
					: SendSMSHandler.SMS_STATUS_FAIL;
			new PreferencesHelper(context).put(SendSMSHandler.SMS_SEND_STATUS, status);
		}
	}
}
