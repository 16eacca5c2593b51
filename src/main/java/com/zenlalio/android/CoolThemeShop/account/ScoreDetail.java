/*
 * Shows the account's score and a logout button. It displays the score cached by ScoreManager and
 * registers as that manager's listener for later updates. On logout it asks the account service to
 * log out, and only then clears local login state and closes.
 */
package com.zenlalio.android.CoolThemeShop.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

public class ScoreDetail extends Activity{
	private TextView scoreView;
	private View quitButton;
	private Context activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ShopUtil.setImmersiveStatusBar(this);
		setContentView(R.layout.coolshow_score_detail);
		activity=this;
		scoreView=(TextView)findViewById(R.id.score);
		// Shows the cached value (-1 until the first score query has answered), then each score the manager learns.
		int score=ScoreManager.getInstance(this).getScore();
		scoreView.setText(String.valueOf(score));
		// setListener replaces any earlier listener, so only the most recently created screen
		// receives score updates.
		ScoreManager.getInstance(this).setListener(new ScoreManager.ScoreListener() {
			@Override
			public void onScoreChanged(int score) {
				scoreView.setText(String.valueOf(score));
			}
		});
		quitButton=findViewById(R.id.quit_login);
		quitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Local login state is cleared and the screen closed only after the service
				// reports success; on failure the screen stays as it was.
				ZalreLorHelper.logout2(activity, new ZalreLorHelper.LogoutCallback() {
					@Override
					public void onLogoutResult(boolean result, String message) {
						if (result) {
							ZalreLorHelper.getInstance(activity).logOut();
							finish();
						}
					}
				});
			}
		});
		super.onCreate(savedInstanceState);
	}
}
