/*
 * Android Handler that carries settings for one request: the request object, a progress listener,
 * whether to search SMS and the helper for it, an auto-pay flag and a delay in milliseconds. The
 * settings are filled in through setters. No message handling is defined here, so messages get
 * plain Handler behaviour.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler;

import android.os.Handler;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event.ProgressYeepayListener;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.SmsSearchUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.request.BaseRequest;

public class RequestHandler extends Handler {

    protected BaseRequest request;
    protected ProgressYeepayListener listener;
    /**
     * Off unless setNeedSearchSms(true) is called.
     */
    protected boolean needSearchSms = false;
    /**
     * Java default is false until setAutoPay is called.
     */
    protected boolean isAutoPay;
    protected SmsSearchUtil smsSearchUtil;
    /**
     * Delay in milliseconds; 0 until setDalayMillions is called.
     */
    protected int delayMillions = 0;

    public void setAutoPay(boolean isAutoPay) {
        this.isAutoPay = isAutoPay;
    }

    /**
     * Stores the value as given; negative values are not rejected.
     */
    public void setDalayMillions(int millions) {
        this.delayMillions = millions;
    }

    public void setListener(ProgressYeepayListener listener) {
        this.listener = listener;
    }

    public void setNeedSearchSms(boolean needSearchSms) {
        this.needSearchSms = needSearchSms;
    }

    public void setRequest(BaseRequest request) {
        this.request = request;
    }

    public void setSmsSearchUtil(SmsSearchUtil smsSearchUtil) {
        this.smsSearchUtil = smsSearchUtil;
    }
}
