package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.bean;

import android.view.View;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.IFresh;

/**
 * One screen on a tab's stack: its view, its id (the tab's screen code) and the handler that refreshes it.
 */
public class ViewBean {
	public View view;
	public int id;
	public IFresh iFresh;
}
