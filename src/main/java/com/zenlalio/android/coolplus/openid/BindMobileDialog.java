/*
 * Builds a full-screen dialog where the user enters a phone number and requests a verification
 * code. The constructor sizes the window to the display, sets the Bind_mobile_ui view and creates
 * a 120-second TimeCount. It then runs initView, which finds the fields and attaches
 * getVcodeListener to the code button. A tap checks the number's length, starts the countdown and
 * calls IpayAccountApi.getVCode. While the countdown runs, the button stays unclickable and shows
 * the seconds left.
 */
package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.coolplus.openid.ui.Bind_mobile_ui;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class BindMobileDialog {
	private Context context;
	private YDialog bindDialog;

	public EditText phoneEdit = null;
	public EditText vCodeEdit = null;
	public Button vCodeBtn = null;
	public Button bindBtn = null;
	public Button cancelBtn = null;
	
	
	public String mPhoneN = ""; 
	
	private TimeCount time;
	
	private View titlebar; 
	private TextView titleText;
	
	private int screenWith = 0;
	private int screenHeight = 0;
	
	private Activity activity;
	
	BindMobileDialog(Activity context) {
		bindDialog = new YDialog(context);	
		bindDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		bindDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
		screenWith  = wm.getDefaultDisplay().getWidth();
		screenHeight  = wm.getDefaultDisplay().getHeight();
		
		this.context = context;
		activity = context;
		bindDialog.setView(Bind_mobile_ui.getView(context));

		// set the layout of the dialog
		 Window dialogWindow = bindDialog.getWindow();
		 dialogWindow.setLayout(screenWith, screenHeight);
		 
		 // 120000 ms in total with 1000 ms ticks gives a 120-second wait. The timer is created
		 // before initView attaches the listener that starts it.
		 time = new TimeCount(120000, 1000);
		 initView(context, bindDialog);

	}

	// 绑定手机号码应用层的接口
	public OnClickListener getVcodeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Empty input only shows the toast. Input of the wrong length is first cleared, with a
			// toast, by isPwdLegal, then cleared again here with a second toast. The countdown
			// starts before getVCode is called, whatever that request returns.
			String phoneNo = phoneEdit.getEditableText().toString();
			if (!TextUtils.isEmpty(phoneNo)) {
				// 本地检查
				if (isPwdLegal(activity, phoneNo)) {
					// 启动倒计时
					time.start();
					// 直接调用IpayAccountApi提供的获取验证码接口
					IpayAccountApi.getInstance().getVCode(activity, phoneNo);
				} else {
					Toast.makeText(activity, "请输入有效手机号码！", Toast.LENGTH_SHORT)
							.show();
					phoneEdit.setText("");
				}
			} else {
				Toast.makeText(activity, "请输入有效手机号码！", Toast.LENGTH_SHORT)
						.show();
			}
		}

	};
	
	/**
	 * Only the length is checked, accepting 2 through 32 characters inclusive. For example, "1"
	 * returns false and clears phoneEdit, while an 11-digit number returns true.
	 */
	private boolean isPwdLegal(Activity context, String name) {
		boolean ret = false;
		if (name.length() < 2) {
			phoneEdit.setText("");
			toast(context, "密码太短");
		} else if (name.length() > 32) {
			phoneEdit.setText("");
			toast(context, "密码太长");
		} else
		{
			ret = true;
		}

		return ret;
	}
	
	
	//自定义client Countdown Timer的实现
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the original label and makes the button clickable again, undoing what each
			// tick set.
			vCodeBtn.setText("获取验证码");
			vCodeBtn.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			vCodeBtn.setClickable(false);
			// Integer division truncates, so 119500 ms left shows 119.
			vCodeBtn.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	public void toast(Activity activity, String str ){
    	Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }
	
	public void dismiss() {
		if (bindDialog.isShowing()){
			bindDialog.dismiss();
		}
	}

	public YDialog getDialog() {
		return bindDialog;
	}
	
	/**
	 * findViewById returns null for an ID that is missing from the content view, and the setText
	 * or setOnClickListener call that follows would then throw.
	 */
	public void initView(Activity context, YDialog dialog) {
		titlebar = dialog.findViewById(UiUtils.getId("titlebar"));
		titleText = (TextView) titlebar.findViewById(UiUtils.getId("t_title"));
		titleText.setText("绑定手机号码");
		
		phoneEdit = (EditText) dialog.findViewById(Bind_mobile_ui.ID_PHONE_NUMBER);
		vCodeEdit = (EditText) dialog.findViewById(Bind_mobile_ui.ID_VCODE_NUMBER);
		vCodeBtn = (Button) dialog.findViewById(Bind_mobile_ui.ID_VCODE_BTN);
		vCodeBtn.setOnClickListener(getVcodeListener);
		bindBtn = (Button) dialog.findViewById(Bind_mobile_ui.ID_BIND_BTN);
		cancelBtn = (Button) dialog.findViewById(Bind_mobile_ui.ID_CANCLE_BTN);
		
	}
	
	public void show() {
		bindDialog.show();
	}
	
	public OnClickListener cancelListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

}
