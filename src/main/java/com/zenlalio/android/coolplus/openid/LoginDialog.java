/*
 * Builds a login dialog on a YDialog from the Pay_login_dlg views and pre-fills it from the first
 * entry of the account list that AccountCacheHelper returns. When that account has a non-empty
 * token id, the token goes into the password field and isAutoLogin turns true. Touching either
 * field clears that field and turns auto-login off. The account-picker button is shown only when
 * accounts are cached, and each click builds a fresh popup list. Item clicks and the adapter post
 * messages to a Handler whose callback switches accounts (what 1) or deletes one (what 2),
 * updating the shared fields tokenId, userName, isAutoLogin and userInfoList.
 */
package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlalio.android.coolplus.openid.ui.AccountInfoAdapter;
import com.zenlalio.android.coolplus.openid.ui.Pay_login_dlg;
import com.zenlalio.android.coolplus.openid.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.drawable.Pay_Shape;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui.YDialog;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

import java.util.ArrayList;

public class LoginDialog {
	/**
	 * Touching the password field wipes whatever it holds, including a token id filled in from the
	 * cache, and turns auto-login off. Returning false lets the touch still reach the EditText so
	 * it gains focus.
	 */
	public View.OnTouchListener pwdOntouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			userPwdET.setText("");
			isAutoLogin = false;
			return false;
		}

	};
	/**
	 * Touching the name field clears the name and turns auto-login off, so a token shown for the
	 * old name is no longer used for login. Returning false keeps normal focus handling.
	 */
	public View.OnTouchListener nameOntouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			userNameET.setText("");
			isAutoLogin = false;
			return false;
		}

	};
	private AccountInfoAdapter adapter;
	/**
	 * Opens BindSureDialog with the name typed in the field at click time, which may be empty.
	 */
	public View.OnClickListener forgetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String userName = userNameET.getEditableText().toString();
			BindSureDialog bindSureDialog = new BindSureDialog(activity,
					userName);
			bindSureDialog.show();
		}

	};
	private Context context;
	private YDialog dialog;
	private View titlebar;

	private TextView title;
	private TextView messageTV;
	public TextView noticeText;
	public Button registerBtn;
	public Button loginBtn;
	public Button showUserBtn;
	public EditText userNameET;
	public EditText userPwdET;
	private PopupWindow selectPopupWindow;
	private ListView userInfoListView;
	public ArrayList<AccountBean> userInfoList;
	private TextView forgetText;
	public boolean isAutoLogin = false;// 是否自动登陆

	/**
	 * Token of the account now shown. It is set at start-up and on each switch or delete, and
	 * stays null when the cache starts empty.
	 */
	public String  tokenId ;
	public String userName;
	private Activity activity;
	/**
	 * Holds the position of the last account deleted through message 2; nothing else here sets it.
	 */
	public int index = 0;
	private SearchPwdDialog searchPwdDialog;
	public boolean isAppLogin = false;

	/**
	 * The content view must be set before any findViewById. nameTextWatcher is declared below the
	 * constructor, but as a field initializer it is already assigned when this body runs.
	 */
	LoginDialog(Activity activity) {
		dialog = new YDialog(activity);
		context = activity;
		this.activity = activity;
		View contentView = Pay_login_dlg.getView(activity);
		dialog.setCancelable(false);
		dialog.setContentView(contentView);
		titlebar = dialog.findViewById(UiUtils.getId("titlebar"));
		title = ((TextView) this.titlebar
				.findViewById(UiUtils.getId("t_title")));

		messageTV = ((TextView) dialog.findViewById(ResUtil.getInstance(
				activity).getId("dlg_tv")));
		noticeText = (TextView) dialog.findViewById(Pay_login_dlg.ID_NOTICE);
		noticeText.setText("温馨提示：");
		registerBtn = (Button) dialog.findViewById(Pay_login_dlg.ID_REGITSER);

		loginBtn = (Button) dialog.findViewById(Pay_login_dlg.ID_LOGIN);
		showUserBtn = (Button) dialog.findViewById(Pay_login_dlg.ID_SHOW_USER_BTN);
		userNameET = (EditText) dialog.findViewById(Pay_login_dlg.ID_USER_NAME);
		userNameET.addTextChangedListener(nameTextWatcher);
		userNameET.setOnTouchListener(nameOntouchListener);

		userPwdET = (EditText) dialog.findViewById(Pay_login_dlg.ID_USER_PWD);
		userPwdET.setOnTouchListener(pwdOntouchListener);

		forgetText = (TextView) dialog.findViewById(Pay_login_dlg.ID_FORGET_PWD);
		forgetText.setOnClickListener(forgetListener);
		/**
		 * 设置dialog的title
		 */
		title.setText("提示");

		// Only the first cached entry pre-fills the fields. For example, a first entry with token
		// "" fills in only the name, leaves the password blank and keeps isAutoLogin false.
		userInfoList = getAccountList(activity);
		if ((userInfoList != null) && (userInfoList.size() > 0)) {
			userName = userInfoList.get(0).getusername();
			String tookId = userInfoList.get(0).getTokenid();
			LogUtil.e("userName:" + userName);
			if ((tookId == null) || (tookId.equals(""))) {
				userNameET.setText(userName);
				userNameET.setSelection(userNameET.getEditableText().length());
				userPwdET.setText("");
				isAutoLogin = false;
			} else {
				/*进来后默认先显示最后一次登陆成功的用户和密码*/
				userNameET.setText(userName);
				userNameET.setSelection(userNameET.getEditableText().length());
				userPwdET.setText(tookId);
				isAutoLogin = true;
				tokenId = tookId;
				LogUtil.e("最后一次登陆成功tokenid");
			}
			// The picker button is shown only when at least one account is cached.
			showUserList(activity, true);
		} else
			showUserList(activity, false);
	}

	/**
	 * Every callback is empty, so typing in the name field triggers nothing.
	 */
	public TextWatcher nameTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/*
	 * 设置title
	 * @param title
	 *            对话框title
	 */
	public LoginDialog setTitle(String title) {
		this.title.setText(title);
		return this;
	}

	/**
	 * 设置提示信息
	 * @param message
	 *            对话框显示的提示语
	 */
	public LoginDialog setMessage(String message) {
		messageTV.setText(message);
		return this;
	}

	/**
	 * 设置提示信息
	 * @param message
	 *            对话框显示的提示语
	 */
	public LoginDialog setMessage(int message) {
		messageTV.setText(message);
		return this;
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * The list may be null as well as empty, and every caller here checks both.
	 */
	ArrayList<AccountBean> getAccountList(Context context) {
		return AccountCacheHelper.getInstance().getAcccountList(context);
	}

	public void dismissPopuwindow() {
		if ((selectPopupWindow != null) && (selectPopupWindow.isShowing()))
			selectPopupWindow.dismiss();
	}

	/**
	 * Runs on every click of the picker button, building a new Handler, ListView, adapter and
	 * PopupWindow each time. As a result, the handler field always belongs to the latest popup.
	 * The adapter is handed that same handler and the current userInfoList.
	 */
	public void initPowpuWindow(final Activity activity) {
		handler = new Handler(callback);
		userInfoListView = new ListView(activity);
		userInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("----", "list:" + position);
				// A click does not switch accounts directly. It posts message what 1 with the
				// clicked position under "selIndex", and the callback does the switch.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("selIndex", position);
				msg.setData(bundle);
				msg.what = 1;
				handler.sendMessage(msg);

			}
		});
		TextView textView = new TextView(activity);
		textView.setTextColor(-16777216);
		adapter = new AccountInfoAdapter(activity, handler,
				this.userInfoList, isAppLogin);
		userInfoListView.setAdapter(adapter);
		userInfoListView.setItemsCanFocus(false);
		userInfoListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		userInfoListView.setCacheColorHint(Color.parseColor("#00000000"));
		userInfoListView.setBackgroundDrawable(Pay_Shape.account_list_backgound(activity));
		// The width is fixed to 269dp below.
		selectPopupWindow = new PopupWindow(this.userInfoListView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		selectPopupWindow.setOutsideTouchable(true);
		// Giving the popup a background drawable together with outside-touchable and focusable
		// lets a touch outside the list, or the back key, close it.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		selectPopupWindow.setFocusable(true);
		selectPopupWindow.update();
		selectPopupWindow.setWidth(DisplayUtil.dip2px(269, activity));
	}

	public void showPopuWindow(Activity activity) {
		// Drops the list below the name field, moved up by 2 pixels.
		selectPopupWindow.showAsDropDown(userNameET, 0, -2);
	}

	/**
	 * With true, the button is shown and bound to build and show the popup. With false, it is set
	 * to GONE so it takes no layout space.
	 */
	public void showUserList(final Activity activity, boolean visible) {
		if (visible) {
			showUserBtn.setVisibility(View.VISIBLE);
			showUserBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					initPowpuWindow(activity);
					showPopuWindow(activity);
				}
			});
		} else {
			showUserBtn.setVisibility(View.GONE);
		}
	}

	public void show() {
		dialog.show();
	}

	public YDialog getDialog() {
		return dialog;
	}

	/**
	 * Null until initPowpuWindow runs; list clicks can only happen after that.
	 */
	private Handler handler;

	/**
	 * Both handled cases end by closing the popup; any other what value does nothing. Returning
	 * false lets the Handler's own handleMessage run as well.
	 */
	public Handler.Callback callback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				if ((bundle != null) && (bundle.size() > 0)) {
					int index = bundle.getInt("selIndex");
					// The index is the clicked list position, so it points into userInfoList in
					// the same order the adapter shows it.
					userNameET.setText(userInfoList.get(index)
							.getusername());
					userNameET.setSelection(userNameET.getEditableText()
							.length());
					tokenId = userInfoList.get(index)
							.getTokenid();
					LogUtil.e("切换账户");
					userName = userInfoList.get(index)
							.getusername();
					// An account with a token fills the password field with it and enables
					// auto-login. Without one, the password is cleared and auto-login is off.
					if (!TextUtils.isEmpty(tokenId)) {
						isAutoLogin = true;
						userPwdET.setText(tokenId);
					}else{
						isAutoLogin = false;
						userPwdET.setText("");
					}
				}
				dismissPopuwindow();
				break;
			case 2:
				if ((bundle != null) && (bundle.size() > 0)) {
					int delIndex = bundle.getInt("delIndex");
					index = delIndex;
					// The entry is removed from the in-memory list and the adapter is told to
					// redraw. Then the same position is deleted from the cache, and userInfoList
					// is replaced by a fresh read of the cache.
					userInfoList.remove(delIndex);
					adapter.notifyDataSetChanged();
					// 然后重新刷新ListView的数据
					//删除缓存
					AccountCacheHelper.getInstance().deleteAccount(context, delIndex);
					userInfoList = getAccountList(context);
					// After a delete, the first remaining account is shown. For example, deleting
					// entry 0 of [a, b] shows b. When none remain, the fields are cleared and the
					// picker button is hidden.
					if (userInfoList != null && userInfoList.size() > 0) {
						tokenId = userInfoList
								.get(0).getTokenid();
						userName = userInfoList
								.get(0).getusername();
						userNameET.setText(userName);
						userNameET.setSelection(userNameET
								.getEditableText().length());
						if (!TextUtils.isEmpty(tokenId)) {
							isAutoLogin = true;
							userPwdET.setText(tokenId);
						}else{
							isAutoLogin = false;
							userPwdET.setText("");
						}
					} else {
						isAutoLogin = false;
						userNameET.setText("");
						userPwdET.setText("");
						showUserBtn.setVisibility(View.GONE);
					}
				}
				dismissPopuwindow();
				break;
			}
			return false;
		}
	};

}
