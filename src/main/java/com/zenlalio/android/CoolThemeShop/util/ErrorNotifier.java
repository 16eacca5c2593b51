/*
 * Turns an error code into a visible message. The text comes from ErrorMessages.getMessage and is
 * shown either as a long toast or as a dialog with one confirm button, depending on the caller's
 * error type.
 */
package com.zenlalio.android.CoolThemeShop.util;

import android.content.Context;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.view.dialog.AlertDialog;

/**
 * 根据不同的错误提示，显示错误提示对话框给用户ErrorMessages
 * 
 */
public class ErrorNotifier {

	/**
	 * 显示错误提示(小弹窗)
	 */
	public static final void showErrorMessage(Context context, int errorCode) {
		showError(context, errorCode, 0);
	}

	/**
	 * 根据errCode, errType获取提示信息然后显示小或者大弹窗
	 * 
	 * @param errType
	 *            —— 0 为小弹窗，其他为大弹窗
	 */
	public static final void showError(Context context, int errCode, int errType) {
		// Only type 0 gives the toast; any other value, such as 1 or -1, opens the dialog.
		if (errType == 0) {
			ErrorNotifier.showToast(context,
					ErrorMessages.getMessage(context, errCode));
		} else {
			ErrorNotifier.showErrorDialog(context,
					ErrorMessages.getMessage(context, errCode));
		}

	}

	private static void showErrorDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,3);
		// The title is read through the application context from PushManager, not through the
		// context the dialog is built with.
		builder.setTitle(PushManager.getAppContext().getString(R.string.coolshow_error));
		builder.setMessage(message);
		builder.setPositiveButton(R.string.coolshow_sure, null);
		builder.show();
	}

	private static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
}
