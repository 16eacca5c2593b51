/*
 * Asks the answer to the user's stored password hint question in a full-screen dialog. getQuestion
 * picks the question text from the stored hint index: a built-in question from resources, or the
 * user's own question when the index is the last entry of the index array. The OK and Cancel
 * buttons and cancellation go to an inner listener that compares the input with the stored answer,
 * counts attempts and clears wrong input. dismiss resets the count and the text.
 */
package com.zenlalio.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlalio.android.server.systeminterface.SystemManager;
import com.zenlalio.android.utils.LogUtil;

public final class PasswordHintDialog extends AlertDialog {
	private static final String TAG = "PasswordHintDialog";

	private TextView mErrMessageTextView;
	private Button mOkButton;
	private Context mContext;
	private EditText mInputView;
	private TextView mPassWordHintView; // 显示密码提示问题
	private View mView;
	/**
	 * Counts non-empty answer attempts; it is reset by dismiss and after more than 2 failures.
	 */
	private int mFindPasswordCount = 0;
	private SystemManager mSystemInterface = null;

	private final static InputFilter[] NO_FILTERS = new InputFilter[0]; // 用于过滤输入类型之类
	private int mMaxLength;

	/**
	 * The default listener only checks the answer; setPasswordHintDialog replaces it and ignores
	 * null.
	 */
	private PasswordHintDialogListener mHintDlgListener = new PasswordHintDialogListener();

	public PasswordHintDialog(Context context) {
		super(context);
		mContext = context;
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mSystemInterface = (SystemManager) mContext
				.getSystemService("coolpadSystem");
	}

	/**
	 * If the stored index matches an entry in the index array, the question at the same position
	 * is used. With five index entries, index 4 (the last) reads the user's own question instead.
	 * No match, or a shorter question array, yields "".
	 */
	private String getQuestion() {
		String questionString = "";
		int hintIndex = mSystemInterface.getHintIndex();
		String[] hintQuestionIndexArray = mContext.getResources()
				.getStringArray(
						com.zenlalio.android.R.array.yulong_password_hint_questions_index_values);
		int length = hintQuestionIndexArray.length;
		if (hintIndex != (length - 1)) {
			String strHintIndex = "" + hintIndex;
			String[] hitQuesArray = mContext
					.getResources().getStringArray(
							com.zenlalio.android.R.array.yulong_password_hint_questions);
			for (int i = 0; i < length; i++) {
				String index = hintQuestionIndexArray[i];
				if (index.equals(strHintIndex)) {
					if (hitQuesArray.length > i) {
						questionString = hitQuesArray[i];
					}
					break;
				}
			}
		} else {
			questionString = mSystemInterface.getHintQuestion();
		}

		return questionString;
	}

	private void showMsg(String msg) {
		if (mErrMessageTextView != null) {
			mErrMessageTextView.setText(msg);
			mErrMessageTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismiss() {
		// Resetting here means each showing starts counting attempts from zero and with an empty
		// field.
		mFindPasswordCount = 0;
		mInputView.setText(null);
		super.dismiss();
		LogUtil.d(TAG, "dismiss()");
	}

	public boolean getCancel() {
		return false;
	}

	public TextView getErrMessageTextView() {
		return mErrMessageTextView;
	}

	public String getText() {
		return mInputView.getText().toString();
	}

	public EditText getmInputView() {
		return mInputView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setCanceledOnTouchOutside(false);
		setTitle(com.zenlalio.android.R.string.yulong_password_hint_question_title);

		mView = View.inflate(mContext,
				com.zenlalio.android.R.layout.yulong_find_password_dialog, null);

		mInputView = (EditText) mView
				.findViewById(com.zenlalio.android.R.id.password_hint);
		mErrMessageTextView = (TextView) mView
				.findViewById(com.zenlalio.android.R.id.pass_word_text);
		mPassWordHintView = (TextView) mView
				.findViewById(com.zenlalio.android.R.id.pass_word_hint);
		mPassWordHintView.setText(getQuestion());

		// No click listeners are passed here; clicks are handled by the view listeners attached
		// after super.onCreate, once getButton can return the buttons.
		setButton(DialogInterface.BUTTON_POSITIVE, mContext.getText(com.zenlalio.android.R.string.dlg_ok), (DialogInterface.OnClickListener) null);
		setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getText(com.zenlalio.android.R.string.dlg_cancel), (DialogInterface.OnClickListener) null);
		setView(mView);
		// A cancel, such as by back, is reported like a Cancel click.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mHintDlgListener.onSecondButtonClick(getButton(DialogInterface.BUTTON_NEGATIVE));
			}
		});
		// The buttons are fetched only after super.onCreate, and the null checks cover a missing
		// button.
		super.onCreate(savedInstanceState);

		Button okBtn = getButton(DialogInterface.BUTTON_POSITIVE);
		Button cancelBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
		if (okBtn != null) {
			okBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LogUtil.d(TAG, "Ok Button Clicked!");
					mHintDlgListener.onFirstButtonClick(v);
				}
			});
		}

		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LogUtil.d(TAG, "Cancel Button Clicked!");
					mHintDlgListener.onSecondButtonClick(v);
				}
			});
		}
	}

	public void setErrText(int resId) {
		mErrMessageTextView.setText(resId);
	}

	public void setErrText(CharSequence text) {
		mErrMessageTextView.setText(text);
	}

	public void setErrTextVisible(int visibility) {
		mErrMessageTextView.setVisibility(visibility);
	}

	public void setInputType(int type) {
		mInputView.setInputType(type);
	}

	public void setMaxLength(int maxLength) {
		mMaxLength = maxLength;
		// A negative length removes all filters, while 0 installs a LengthFilter that blocks all
		// typing.
		if (mMaxLength >= 0) {
			InputFilter[] FILTERS = new InputFilter[1];
			FILTERS[0] = new InputFilter.LengthFilter(mMaxLength);
			mInputView.setFilters(FILTERS);
		} else {
			mInputView.setFilters(NO_FILTERS);
		}
	}

	public void setPasswordHintDialog(PasswordHintDialogListener listener) {
		if (listener != null) {
			mHintDlgListener = listener;
		}
	}

	public void setText(int resId) {
		mInputView.setText(resId);
	}

	public void setText(CharSequence text) {
		mInputView.setText(text);
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The window is made full-screen with a black background after super.show, when the window
		// exists.
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
	}

	/**
	 * An inner class, so it reads and resets the enclosing dialog's input, count and stored answer
	 * directly.
	 */
	public class PasswordHintDialogListener {

		private Boolean checkPassword() {
			String input = mInputView.getText().toString();
			boolean bSuccess = false;

			// Empty input shows its own message and is not counted as an attempt.
			if (input == null || "".equals(input)) {
				showMsg(mContext.getResources()
						.getString(
								com.zenlalio.android.R.string.yulong_password_hint_empty));
				return false;
			}

			// The answer must match the stored one exactly, with no trimming and matching case.
			mFindPasswordCount++;
			bSuccess = input.equals(mSystemInterface.getHintAnswer());
			if (!bSuccess) {
				showMsg(mContext
						.getResources()
						.getString(
								com.zenlalio.android.R.string.yulong_password_hint_password_incorrect));
			}

			return bSuccess;
		}

		/**
		 * Returns 1 for the right answer. A wrong answer returns 2 on the third counted failure,
		 * when the count exceeds 2, and resets the count; otherwise it returns 0 and clears the
		 * input.
		 */
		public int onFirstButtonClick(View v) {
			int ret = 0;

			if (checkPassword()) {
				ret = 1;
			} else {
				if (mFindPasswordCount > 2) {
					ret = 2;
					mFindPasswordCount = 0;
				} else {
					setText("");
				}
			}

			return ret;
		}

		/**
		 * Empty by default; Cancel clicks and dialog cancellation both arrive here.
		 */
		public void onSecondButtonClick(View v) {
		}
	}

}
