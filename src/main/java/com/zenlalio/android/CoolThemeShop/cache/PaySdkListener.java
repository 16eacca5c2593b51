/*
 * Receives PaySDK event callbacks through a lazily created singleton. Only the start of a finance
 * charge triggers any action: a message is posted to a Handler with a five-second delay, and when
 * it arrives the SDK is told to continue the finance flow. All other notices are ignored.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.os.Handler;
import android.os.Message;

import com.ehoo.app.ChargeDetail;
import com.ehoo.app.ChargePoint;
import com.ehoo.app.FinanceDetail;
import com.ehoo.app.PaySDK;
import com.ehoo.app.PaySDKEventListenerIF;

public class PaySdkListener implements PaySDKEventListenerIF {

    private static PaySdkListener instance = null;

    public static PaySdkListener getInstance() {
        if (instance == null) {
            instance = new PaySdkListener();
        }
        return instance;
    }

    @Override
    public void noticeAllChargePoint(ChargePoint[] argChargePoints) {
    }

    @Override
    public void noticeFinanceChargeBegin(String argExOrderNo,
            FinanceDetail argFinanceDetail) {
        // Message code 1 is the only one the handler acts on; the delay is 5000 ms.
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    public void noticeFinanceChargeResult(String argExOrderNo,
            FinanceDetail argFinanceDetail) {
    }

    @Override
    public void noticeSmsChargeResult(String argExOrderNo,
            ChargeDetail argChargeDetail) {
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * instance, which is the first caller of getInstance, so that thread must have a looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PaySDK.setExFinaceContinue("");
                    break;

                default:
                    break;
            }
        }
    };
}
