package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.activity.handler.account;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Checks of the account forms: a user name or a password as typed, and the font of a password field.
 */
public class UserAccountLogin {

	private static final int MIN_LENGTH = 6;
	private static final int MAX_LENGTH = 16;

	/**
	 * A user name (isAccount) or password must be 6 to 16 letters or digits; otherwise the user is told and
	 * false comes back.
	 */
	public static boolean checkAccountValid(Context context, EditText editText, boolean isAccount) {
		String text = editText.getText().toString().trim();
		String what = isAccount ? "用户名" : "密码";
		String error = null;
		if (TextUtils.isEmpty(text)) {
			error = "请输入" + what;
		} else if (text.length() < MIN_LENGTH || text.length() > MAX_LENGTH) {
			error = what + "应为" + MIN_LENGTH + "到" + MAX_LENGTH + "位";
		} else if (!text.matches("[0-9A-Za-z]+")) {
			error = what + "只能由字母和数字组成";
		}
		if (error != null) {
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			editText.requestFocus();
			return false;
		}
		return true;
	}

	/** A password field keeps the font of the other fields, shown or hidden. */
	public static void setEditTextTextStyle(EditText editText, int inputType) {
		if ((inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
			editText.setTypeface(Typeface.DEFAULT);
		}
	}
}
