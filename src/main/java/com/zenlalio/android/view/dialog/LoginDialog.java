/*
 * Shows a full-screen, black-backed password dialog and checks the typed text against the stored
 * security password. The constructor binds a default LoginListener. onCreate inflates the layout,
 * routes the OK, Cancel and D-pad center actions to that listener, and shifts the content from the
 * top. Each onStart resets the attempt counter, enables the hint button only when some way to
 * recover the password exists, and picks a numeric or letter keyboard option from the stored
 * password. dismiss disables the buttons, clears the input and closes any hint dialog the listener
 * holds. onStart re-enables the buttons.
 */
package com.zenlalio.android.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.server.systeminterface.ISystemInterface;
import com.zenlalio.android.server.systeminterface.SystemInterfaceFactory;
import com.zenlalio.android.server.systeminterface.SystemManager;
import com.zenlalio.android.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class LoginDialog extends CommonDialog {
	private String mSystemPassword; // Current password
	private Context mContext;
	private static final String TAG = "LoginDialog";
	private static final String KEY_INPUT_TEXT = "INPUT_TEXT";
	private static final String WINDOW_TITLE_FOR_MULTI_WINDOW = "yulong_login_dialog_window_title";
	SystemManager mSystemInterface = null;

	/**
	 * Counts checked login attempts. checkPassword increments it, and it is reset to 0 by onStart
	 * and by onFirstButtonClick once the limit is passed.
	 */
	private int loginCount = 0;

	private static final String PASSWORD_LOOK_FOR_ACTION = "com.zenlalio.android.createpassword.SecurityPasswordLookFor.action";

	private EditText mInputView;
	private Button mHintButton;
	private TextView mErrorMsgView;

	/**
	 * A shared empty filter array; setting it removes every length limit from the input.
	 */
	private final InputFilter[] NO_FILTERS = new InputFilter[0];
	private int mMaxLength;

	private LoginListener mLogListener = null;

	public LoginDialog(Context context) {
		super(context);
		mContext = context;
		// Keeps the keyboard shown and resizes the window so the input field stays visible above
		// it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mSystemInterface = (SystemManager) mContext
				.getSystemService("coolpadSystem");
		// This default listener only checks the password; setLoginListener swaps in a subclass
		// that reacts to the results.
		mLogListener = new LoginListener();
		mLogListener.setDialog(this);
		LogUtil.d(TAG, "new a LoginDialog");
	}

	/**
	 * Set in onStart to true when the stored password is all digits, and used to choose the
	 * numeric keyboard option.
	 */
	private boolean mbNumberPassword  = false;
	
	/**
	 * Returns true when at least one activity resolves the recovery action. It gates both enabling
	 * the hint button and the launch in onHintButtonClick.
	 */
	private boolean isLookforActivityExsit() {
		Intent intent = new Intent();
		intent.setAction(PASSWORD_LOOK_FOR_ACTION);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(intent,
				0);
		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private void showMsg(String msg) {
		if (mErrorMsgView != null) {
			mErrorMsgView.setText(msg);
			mErrorMsgView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismiss() {
		// The buttons are disabled before the window closes, so late clicks do not reach the
		// listener; onStart enables them again.
		if (mHintButton != null) {
			mHintButton.setEnabled(false);
		}
		Button okBtn = getButton(DialogInterface.BUTTON_POSITIVE);
		if (okBtn != null)
			okBtn.setEnabled(false);
		Button cancelBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
		if (cancelBtn != null)
			cancelBtn.setEnabled(false);
		if (mInputView != null) {
			// Clearing the text keeps the typed password from showing on the next display. The
			// keyboard is hidden using the input's window token.
			mInputView.setText(null);
			InputMethodManager imManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imManager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
		}

		mLogListener.dismissHintDialog();
		super.dismiss();
		LogUtil.d(TAG, "LoginDialog.dismiss()");
	}

	public TextView getErrMessageTextView() {
		return mErrorMsgView;
	}

	public EditText getInputView() {
		return mInputView;
	}

	public String getText() {
		return mInputView.getText().toString();
	}

	@Override
	public void onBackPressed() {
		LogUtil.d(TAG, "onBackPressed()");
		super.onBackPressed();
		// Back is reported to the listener as a Cancel click, so both paths share one handler.
		mLogListener.onSecondButtonClick(getButton(DialogInterface.BUTTON_NEGATIVE));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setCanceledOnTouchOutside(false);
		setTitle(com.zenlalio.android.R.string.yulong_password_input_text);

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.setTitle(WINDOW_TITLE_FOR_MULTI_WINDOW);
		window.setAttributes(params);

		View view = LayoutInflater.from(mContext).inflate(
				com.zenlalio.android.R.layout.yulong_login_dialog, null);
		mInputView = (EditText) view
				.findViewById(com.zenlalio.android.R.id.input_password);
		mHintButton = (Button) view
				.findViewById(com.zenlalio.android.R.id.button_password_hint);
		mErrorMsgView = (TextView) view
				.findViewById(com.zenlalio.android.R.id.tv_error_message);
		mInputView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only the D-pad center key-down submits, like OK, and consumes the event; every
				// other key falls through to normal handling.
				if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					LogUtil.d(TAG, "KEYCODE_DPAD_CENTER Key Down!");
					mLogListener.onFirstButtonClick(getButton(DialogInterface.BUTTON_POSITIVE));
					result = true;
				}
				return result;
			}
		});
	
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtil.d(TAG, "LoginDialog.dismissed!");
			}
		});
		// The content view and button type go to the base class before its onCreate. The buttons
		// are fetched only afterwards and may be null, hence the checks.
		setAddView(view);
		setButtonType(BUTTON_TYPE_OK_CANCEL);
		super.onCreate(savedInstanceState);

		Button okBtn = getButton(DialogInterface.BUTTON_POSITIVE);
		Button cancelBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
		if (okBtn != null) {
			// The listener's result code is ignored here; a subclass's onFirstButtonClick acts on
			// it.
			okBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LogUtil.d(TAG, "Ok Button Clicked!");
					mLogListener.onFirstButtonClick(v);
				}
			});
		}

		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					LogUtil.d(TAG, "Cancel Button Clicked!");
					mLogListener.onSecondButtonClick(v);
				}
			});
		}

		// The content is moved only when its parent is a FrameLayout. The top margin starts from a
		// fixed dimension, loses the navigation bar height when the platform reports one, then
		// gains any screen height beyond 640dp. It is clamped to 0 after each step.
		LinearLayout linearLayout = (LinearLayout) findViewById(com.zenlalio.android.R.id.yulongLinearLayout);
		ViewParent parent = linearLayout.getParent();
		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		if (layoutParams instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutParams;
			lp.topMargin = mContext.getResources().getDimensionPixelSize(com.zenlalio.android.R.dimen.yulong_lockscreen_15d);
			Resources res = getContext().getResources();
			// getIdentifier returns 0 when the resource is absent, which counts as having no
			// navigation bar.
			int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
			boolean hasNavBar = (id > 0) ? res.getBoolean(id) : false;
			if (hasNavBar) {
				id = res.getIdentifier("navigation_bar_height", "dimen", "android");
				if (id > 0) {
					int navBarHeight = res.getDimensionPixelSize(id);
					lp.topMargin -= navBarHeight;
					if (lp.topMargin < 0) {
						lp.topMargin = 0;
					}
				}
			}

			// Offset the top margin by the screen height that differs from 640dp
			final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			final float NAV_BAR_HEIGHT_CURRENT_DP = 640;
			int currentHeight = metrics.heightPixels;
			// With density 3, 1920px tall gives 1920 - 3*640 = 0 and 2160px gives +240. With
			// 1800px the result is -120, and the clamp below may raise the margin to 0.
			int newheigth = (int) (currentHeight - metrics.density * NAV_BAR_HEIGHT_CURRENT_DP);
			lp.topMargin += newheigth;
			if (lp.topMargin < 0) {
				lp.topMargin = 0;
			}
			lp.gravity = Gravity.TOP;
			linearLayout.setLayoutParams(lp);
			// The parent must lay out again for the new margin and gravity to take effect.
			parent.requestLayout();
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The key is present only when non-empty text was saved. The cursor is put at the end of
		// the restored text.
		String text = savedInstanceState.getString(KEY_INPUT_TEXT);
		if (text != null && !text.equals("")) {
			mInputView.setText(text);
			mInputView.setSelection(text.length());
		}
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle bundle = super.onSaveInstanceState();

		String text = mInputView.getText().toString();
		if (text != null && !text.equals("")) {
			bundle.putString(KEY_INPUT_TEXT, text);
		}
		return bundle;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Each showing starts with no counted attempts and a hidden error message.
		loginCount = 0;
		setErrText(null);
		setErrTextVisible(View.GONE);
		boolean lookforbtnvisible = false;

		if (mSystemInterface.isSecurityManagerPasswordExist()) {
			int hintindex = mSystemInterface.getHintIndex();
			// A hint question counts only when its index is not -1 and a non-empty answer is
			// stored.
			if (hintindex != -1 && !mSystemInterface.getHintAnswer().equals("")) {
				lookforbtnvisible = true;
			}
			// The hint button works if either a recovery activity resolves or a hint question is
			// set. The click goes to the listener, which launches the activity only if it still
			// resolves.
			if (isLookforActivityExsit() || lookforbtnvisible) {
				mHintButton.setEnabled(true);
				mHintButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil.d(TAG, "Hint Button Clicked!");
						mLogListener.onHintButtonClick(v);
					}
				});
			} else {
				mHintButton.setEnabled(false);
			}
		} else {
			mHintButton.setEnabled(false);
		}
		mSystemPassword = mSystemInterface.getSecurityManagerPassword();
       
       if(null != mSystemPassword) {
            int i;
            int n = mSystemPassword.length();
            
           // The loop breaks at the first non-digit, so i reaches n only when every character is a
           // digit. "1234" gives true, "12a4" stops at i=2, and an empty password also gives true.
           for(i=0;i<n;i++) {
        	    if ((mSystemPassword.charAt(i) < '0') || (mSystemPassword.charAt(i) > '9')) {
               	  mbNumberPassword = false;
               	  break;
        	    } else {
        	    	continue;
        	    }
           }
           if(i==n)
           {
        	   mbNumberPassword = true;
           }
        }
       
        // Reflection looks up a keyboard option on a platform-specific class. If the class or
        // field is missing, the exception is printed and the IME options are left as they were.
        try {
			Class<?> editorInfoClass     = Class.forName("android.view.inputmethod.YLEditorInfo");
		    Field imeField = mbNumberPassword ? editorInfoClass.getDeclaredField("IME_YLIME_NUMBER")
		    		: editorInfoClass.getDeclaredField("IME_YLIME_LETTER");
			String imeconfig = imeField.get(null).toString();
			mInputView.setPrivateImeOptions(imeconfig);
	    }catch(Exception e) {
	     e.printStackTrace();
        }
		// The buttons are re-enabled here because dismiss disabled them.
		Button okBtn = getButton(DialogInterface.BUTTON_POSITIVE);
		if (okBtn != null)
			okBtn.setEnabled(true);
		Button cancelBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
		if (cancelBtn != null)
			cancelBtn.setEnabled(true);
	}

	public void setErrText(int resId) {
		mErrorMsgView.setText(resId);
	}

	public void setErrText(CharSequence text) {
		mErrorMsgView.setText(text);
	}

	public void setErrTextVisible(int visibility) {
		mErrorMsgView.setVisibility(visibility);
	}

	public void setInputType(int type) {
		mInputView.setInputType(type);
	}

	/*
	 * Replacing the listener dismisses the hint dialog still held by the
	 * previous listener, so that it is not left behind.
	 */
	public void setLoginListener(LoginListener listener) {
		// A null listener is ignored and the current one stays bound.
		if (listener != null) {
			if (mLogListener != null) {
				mLogListener.dismissHintDialog();
			}
			mLogListener = listener;
			mLogListener.setDialog(this);
			LogUtil.d(TAG, "setLoginListener()");
		}
	}

	public void setMaxLength(int maxLength) {
		mMaxLength = maxLength;
		LogUtil.d(TAG, "setMaxLength(" + maxLength + ")");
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
		// The window fills the screen with full dimming and a black background. It is applied
		// after super.show so the window already exists.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.dimAmount = 1.0f;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		LogUtil.d(TAG, "LoginDialog.show()");
	}

	/**
	 * Holds the check-and-count logic for one LoginDialog, bound via setDialog, and reads that
	 * dialog's private fields directly. Subclasses override the click methods to act on results.
	 */
	public static class LoginListener {
		private PasswordHintDialog mHintDialog = null;

		private void dismissHintDialog() {
			if (mHintDialog != null && mHintDialog.isShowing()) {
				mHintDialog.dismiss();
				mHintDialog = null;
				LogUtil.d(TAG, "LoginListener.dismissHintDialog(), dismiss the hint dialog");
			}
		}

		private LoginDialog mLoginDialog = null;

		private void setDialog(LoginDialog loginDialog) {
			mLoginDialog = loginDialog;
		}

		/**
		 * An empty stored password accepts anything without counting. Empty input shows a message
		 * and is not counted. Otherwise a validate method found by reflection is used when the
		 * system interface has one, else the input must equal the stored password exactly. Every
		 * checked attempt increments loginCount.
		 */
		protected Boolean checkPassword() {
			String input = mLoginDialog.mInputView.getText().toString();
			Method getSuperPasswordFunc = null;
			boolean bSuccess = false;

			if (mLoginDialog.mSystemInterface.getSecurityManagerPassword()
					.equals("")) {
				return true;
			}

			if (input == null || "".equals(input)) {
				mLoginDialog.showMsg(mLoginDialog.mContext.getResources()
						.getString(
								com.zenlalio.android.R.string.yulong_password_empty));
				return false;
			}

			ISystemInterface sysInterface = SystemInterfaceFactory
					.getSysteminterface();
			try {
				getSuperPasswordFunc = sysInterface.getClass().getMethod(
						"validateKeyguardSecurityOrSuperPass", String.class);
			} catch (SecurityException e) {
				LogUtil.d(TAG, "the App no security to get super password");
			} catch (NoSuchMethodException e) {
				LogUtil.d(TAG, "this matchine not support super password");
			}

			// An exception from the reflected call is treated as a wrong password.
			if (getSuperPasswordFunc != null) {
				try {
					bSuccess = (Boolean) getSuperPasswordFunc.invoke(
							sysInterface, input);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e(TAG, "check super password return a exception and failed!");
					bSuccess = false;
				}
			} else {
				bSuccess = input
						.equals(mLoginDialog.mSystemInterface
								.getSecurityManagerPassword());
			}

			if (!bSuccess) {
				mLoginDialog.showMsg(mLoginDialog.mContext.getResources()
						.getString(
								com.zenlalio.android.R.string.yulong_password_wrong));
			}
			mLoginDialog.loginCount++;
			return bSuccess;
		}

		/*
		 * Returns 1 when the password is correct, 2 after too many failed
		 * attempts, and 0 otherwise.
		 */
		public int onFirstButtonClick(View v) {
			// A failed check returns 2 only once loginCount exceeds 4, so on the fifth counted
			// failure, and the counter then resets. Earlier failures return 0 and clear the input
			// for another try.
			int ret = 0;

			if (checkPassword()) {
				ret = 1;
			} else {
				if (mLoginDialog.loginCount > 4) {
					ret = 2;
					mLoginDialog.loginCount = 0;
				} else {
					if (mLoginDialog.mInputView != null) {
						mLoginDialog.mInputView.setText("");
					}
				}
			}

			return ret;
		}

		/**
		 * Empty by default; Cancel clicks and back presses both arrive here.
		 */
		public void onSecondButtonClick(View v) {
		}

		protected void onHintButtonClick(View v) {
			// The resolution is checked again because the activity may have gone since onStart. A
			// failed start is only logged.
			if (mLoginDialog.isLookforActivityExsit()) {
				Intent intent = new Intent();
				intent.setAction(PASSWORD_LOOK_FOR_ACTION);

				try {
					mLoginDialog.mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LogUtil.e(TAG, "action " + PASSWORD_LOOK_FOR_ACTION
							+ "activity not found");
				}
			}
		}
	}
}
