/*
 * Configures a Dialog as a full-width, bottom-docked panel that does not take focus, and lets
 * callers move it to another edge, resize it and attach it to a window token. Every method reads
 * the window's current layout params, changes them and writes them back. Call setGravity before
 * setSize, because setSize picks width or height from the current gravity.
 */
package com.zenlalio.android.view.edittext;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

class ClipBoardWindow extends Dialog {
	public static final String CLIPBOARD_WINDOW_TITLE = "@ClipBoardWindow@";
	public static final int TYPE_CLIPBOARD_PANEL = 1100;

	public ClipBoardWindow(Context context, int theme, boolean isSystemWin) {
		super(context, theme);
		initDockWindow(isSystemWin);
	}
	

	public ClipBoardWindow(Context context, boolean isSystemWin) {
		super(context);
		initDockWindow(isSystemWin);
	}

	/**
	 * The window type is the input-method type for a system window, or this class's panel constant
	 * otherwise. The setFlags mask includes FLAG_DIM_BEHIND but the value does not, so dimming is
	 * cleared while in-screen layout and no-focus are set.
	 */
	private void initDockWindow(boolean isSystemWin) {

		LayoutParams params = getWindow().getAttributes();

		if (isSystemWin)
			params.type = LayoutParams.TYPE_INPUT_METHOD;
		else
			params.type = TYPE_CLIPBOARD_PANEL;

		params.setTitle(CLIPBOARD_WINDOW_TITLE);
		params.gravity = Gravity.BOTTOM;

		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);

		getWindow().setFlags(LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE,
				LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_DIM_BEHIND); 
	}

	/**
	 * Returns height for TOP or BOTTOM and width otherwise, including combined gravities such as
	 * LEFT|TOP, which match no case.
	 */
	public int getSize() {
		LayoutParams params = getWindow().getAttributes();
		switch (params.gravity) {
		case Gravity.LEFT:
		case Gravity.RIGHT:
			return params.width;
		case Gravity.TOP:
		case Gravity.BOTTOM:
			return params.height;
		default:
			return params.width;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void setGravity(int gravity) {
		LayoutParams params = getWindow().getAttributes();
		// Moving between a TOP/BOTTOM gravity and any other gravity swaps width and height. For
		// example, a panel 300 px tall at BOTTOM becomes 300 px wide at LEFT.
		boolean needToSuardHeight = (params.gravity == Gravity.TOP
				|| params.gravity == Gravity.BOTTOM);
		params.gravity = gravity;
		boolean newSideHeight = (params.gravity == Gravity.TOP || params.gravity == Gravity.BOTTOM);
		if (needToSuardHeight != newSideHeight) {
			int temp = params.width;
			params.width = params.height;
			params.height = temp;
		}
		getWindow().setAttributes(params);
	}

	public void setSize(int size) {
		LayoutParams params = getWindow().getAttributes();
		switch (params.gravity) {
		case Gravity.LEFT:
		case Gravity.RIGHT:
			params.width = size;
			params.height = LayoutParams.MATCH_PARENT;
			break;
		case Gravity.TOP:
		case Gravity.BOTTOM:
			params.width = LayoutParams.MATCH_PARENT;
			params.height = size;
			break;
		default:
			params.width = size;
			params.height = LayoutParams.MATCH_PARENT;
			break;
		}
		getWindow().setAttributes(params);
	}

	public void setToken(IBinder token) {
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.token = token;
		this.getWindow().setAttributes(params);
	}
}
