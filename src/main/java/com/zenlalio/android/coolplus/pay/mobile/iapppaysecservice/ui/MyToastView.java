package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MyToastView extends Toast {

	private Context mContext;
	private static Toast mToast;

	public MyToastView(Context paramContext) {
		super(paramContext);
		this.mContext = paramContext;
	}

	/**
	 * Builds a new short toast on every call, centred by gravity 17 (Gravity.CENTER). It never
	 * uses mToast or mContext.
	 */
	public static void show(Context paramContext, String paramString) {
		Toast toast = Toast.makeText(paramContext, paramString, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
