/*
 * Builds a plain account and password form in code. A tap hands the credentials and the login
 * service id to the user manager's Login. The callback turns the returned code into the login
 * broadcast. On success it first marks the user as logged in, saves the user id and password into
 * the SurfaceInterface profile, and attaches one authentication entry. The window closes after the
 * broadcast in every case.
 */
package com.zenlalio.android.netusermgr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selrelia.android.usermgr.jar.UserMgr;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.zenlalio.android.netusermgr.beans.AuthenticRespondBean;
import com.zenlalio.android.netusermgr.beans.NetUserMgrInfoBean;
import com.zenlalio.android.netusermgr.common.CommonFunction;
import com.zenlalio.android.netusermgr.operation.SurfaceInterface;
import com.zenlalio.android.netusermgr.service.TransferLoginState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The login window of the login service: the user signs in with the user manager, and the result goes
 * to the waiting apps as the login broadcast (LoginResult 0 with the apps' authentications, or 1).
 */
public class LoginActivity extends Activity {
	private EditText mAccount;
	private EditText mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mAccount = new EditText(this);
		mAccount.setHint("Account");
		mPassword = new EditText(this);
		mPassword.setHint("Password");
		mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button login = new Button(this);
		login.setText("Log in");
		login.setOnClickListener(v -> login(mAccount.getText().toString(), mPassword.getText().toString()));
		layout.addView(mAccount);
		layout.addView(mPassword);
		layout.addView(login);
		setContentView(layout);
	}

	private void login(final String account, final String password) {
		// Read once and captured, so the same id goes to Login and, on success, into the
		// authentication entry.
		final String serviceId = TransferLoginState.getLoginServiceID();
		((UserMgr) UserMgr.getUserMgr(this)).Login(account, password, serviceId, new UserMgrCallback() {
			@Override
			public void actionKyhLogin(String cmd) {
				// Only the exact string "0" counts as success. Any other code, including null,
				// yields LoginResult 1.
				boolean ok = "0".equals(cmd);
				Intent result = new Intent(SurfaceInterface.ACTION_LOGIN);
				// Setting the package limits delivery to receivers in this app's own package.
				result.setPackage(getPackageName());
				result.putExtra("LoginResult", ok ? 0 : 1);
				if (ok) {
					// The login state is saved before the broadcast is sent, so a receiver that
					// checks CommonFunction.getUserLoginState already sees true.
					CommonFunction.setUserLoginState(LoginActivity.this, true);
					HashMap<String, String> signedIn = ((UserMgr) UserMgr.getUserMgr(LoginActivity.this))
							.getUserInfoFromPrefrence();
					// This is a read, change and write: the stored profile is loaded first, so
					// modifyUserInfo keeps every field except the user id and password set here.
					NetUserMgrInfoBean user = SurfaceInterface.readUserInfo(LoginActivity.this);
					// The user id comes from the user manager's "serverid" value, and the password
					// is stored as it was typed.
					user.setmUserID(signedIn.get("serverid"));
					user.setmPassword(password);
					SurfaceInterface.modifyUserInfo(LoginActivity.this, user);
					ArrayList<AuthenticRespondBean> authentic = new ArrayList<AuthenticRespondBean>();
					// The list holds one entry, for this service id, with the session that the
					// user manager saved.
					authentic.add(new AuthenticRespondBean(serviceId, signedIn.get("session")));
					result.putParcelableArrayListExtra("AuthenticInfo", authentic);
				}
				// The broadcast is sent on failure too, so waiting apps always hear a result
				// before the window finishes.
				sendBroadcast(result);
				finish();
			}
		});
	}
}
