/*
 * Fluent wrapper over one AlertDialog.Builder: each setter forwards to the builder and returns
 * this, and create or show ends the chain. The button handlers let a listener decide whether a
 * click closes the dialog. They do this by writing the dialog's private mShowing field through
 * reflection before the platform's automatic dismiss after a button click. True leaves the dialog
 * marked as showing, so it closes. False marks it as hidden, so that dismiss does nothing.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class LAlertDialog {
	private AlertDialog.Builder mBuiler;
	/**
	 * Kept only to look up the default cancel label through ResUtil.
	 */
	private Context context;

	public static interface OnClickListener {
		/**
		 * Invoked when the button is clicked.
		 * 
		 * @return true if the dialog may be dismissed, else false
		 */
		public abstract boolean onClick();
	}

	public LAlertDialog(Context context) {
		super();
		mBuiler = new AlertDialog.Builder(context);
		this.context = context;
	}

	public Dialog create() {
		return mBuiler.create();
	}

	/**
	 * 设置是否可以点击消失
	 * 
	 * @param cancelable
	 * @return
	 */
	public LAlertDialog setCancable(boolean cancelable) {
		mBuiler.setCancelable(cancelable);
		return this;
	}

	/**
	 * 设置图标
	 * 
	 * @param icon
	 *            R.drawable.icon
	 * @return
	 */
	public LAlertDialog setIcon(int icon) {
		mBuiler.setIcon(icon);
		return this;
	}

	public LAlertDialog setMessage(int message) {
		mBuiler.setMessage(message);
		return this;
	}

	public LAlertDialog setMessage(CharSequence message) {
		mBuiler.setMessage(message);
		return this;
	}

	/**
	 * Cancel button labelled from the "pay_btn_cancel" string; it always writes true into
	 * mShowing, so every click closes the dialog.
	 */
	public LAlertDialog setNegativeButton() {
		mBuiler.setNegativeButton(ResUtil.getInstance(context).getString("pay_btn_cancel"),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, true);
						} catch (Exception e) {
						}
					}
				});
		return this;
	}

	/**
	 * listener中onClick()实现的返回值:
	 * 
	 * @return true if dismiss dialog , else false
	 * */

	public LAlertDialog setNegativeButton(int idName, final OnClickListener listener) {
		mBuiler.setNegativeButton(idName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stays false when no listener is given, which keeps the dialog open after the
				// click.
				boolean close = false;
				if (listener != null) {
					close = listener.onClick();
				}
				// getSuperclass is used because mShowing is declared on Dialog, not on the
				// AlertDialog subclass; any reflection failure is swallowed, leaving the
				// platform's default handling.
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, close);
				} catch (Exception e) {
				}
			}
		});
		return this;
	}

	/**
	 * listener中onClick()实现的返回值:
	 * 
	 * @return true if dismiss dialog , else false
	 * */
	public LAlertDialog setPositiveButton(int idName, final OnClickListener listener) {
		mBuiler.setPositiveButton(idName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean close = false;
				if (listener != null) {
					close = listener.onClick();
				}
				try {
					// Same close rule as the negative button: the listener's return value goes
					// into mShowing.
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, close);
				} catch (Exception e) {
				}

			}

		});
		return this;
	}

	public LAlertDialog setTitle(int titleId) {
		mBuiler.setTitle(titleId);
		return this;
	}

	public LAlertDialog setTitle(String title) {
		mBuiler.setTitle(title);
		return this;
	}

	public LAlertDialog setView(View view) {
		mBuiler.setView(view);
		return this;
	}

	public void show() {
		mBuiler.show();
	}

}
