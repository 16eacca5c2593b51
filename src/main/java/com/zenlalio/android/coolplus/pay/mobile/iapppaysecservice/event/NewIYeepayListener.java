package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.event;

import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;

/**
 * Listener of one request to the pay server: before it is sent, with its response (or a failure RetCode), and
 * when its progress display is to close.
 */
public interface NewIYeepayListener {
	void onPreExecute();

	void onPostExeute(BaseResponse response);

	void dismissPD();
}
