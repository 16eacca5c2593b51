package com.zalrelor.uac.android.common.ws2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.zalrelor.uac.android.common.util.LOG;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Waits for the text message that carries an auth code and hands the code over.
 */
public class SMSAgent {

  private static final String TAG = "SMSAgent";
  private static final Pattern CODE = Pattern.compile("(?<![0-9])[0-9]{4,8}(?![0-9])");

  public interface OnRecvListener {
    public void onReceived(String authCode);
  }

  private Context context = null;
  private BroadcastReceiver receiver = null;

  public SMSAgent(Context context) {
    this.context = context;
  }

  /**
   * Listens for the next message that holds a code (4 to 8 digits), reports it once and stops.
   * A newer call replaces an older one that is still waiting.
   */
  public synchronized void recvAuthCode(final OnRecvListener listener) {
    stop();
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context ctx, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
          Matcher matcher = CODE.matcher(String.valueOf(message.getMessageBody()));
          if (matcher.find()) {
            stop();
            listener.onReceived(matcher.group());
            return;
          }
        }
      }
    };
    try {
      context.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    } catch (Exception e) {
      LOG.e(TAG, "register sms receiver failed(Exception)", e);
      receiver = null;
    }
  }

  /**
   * Stops waiting for a code; the pending listener is never called.
   */
  public synchronized void cancel() {
    stop();
  }

  private synchronized void stop() {
    if (receiver != null) {
      try {
        context.unregisterReceiver(receiver);
      } catch (Exception e) {
        LOG.w(TAG, "unregister sms receiver failed(Exception)", e);
      }
      receiver = null;
    }
  }
}
