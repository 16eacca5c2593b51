package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MyToastView extends Toast {

	private Context mContext;
	private static Toast mToast;

	public MyToastView(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Builds a new short toast on every call, centred by Gravity.CENTER. It never
	 * uses mToast or mContext.
	 */
	public static void show(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
