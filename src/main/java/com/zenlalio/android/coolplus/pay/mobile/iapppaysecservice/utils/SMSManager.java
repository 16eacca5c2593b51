package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils;

import android.app.PendingIntent;

/**
 * Sends the cashier's SMS (premium-SMS billing and phone registration). Nothing is sent here: the message
 * is reported as not sent, through its sent intent with a generic failure, as when no radio is there.
 */
public class SMSManager {

	public static void sendTextMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
		LogUtil.e("SMSManager", "sendTextMessage()", "not sent to " + destinationAddress);
		if (sentIntent != null) {
			try {
				sentIntent.send(android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE);
			} catch (PendingIntent.CanceledException e) {
				LogUtil.e("SMSManager", "sendTextMessage()", e.toString());
			}
		}
	}
}
