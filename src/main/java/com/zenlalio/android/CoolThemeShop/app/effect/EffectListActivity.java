/*
 * Shows the list of scroll effects for one target, picked by the "effect_type" extra, and keeps
 * its selection current through broadcasts. onCreate sets the title by type and binds an
 * EffectAdapter built with the same type. It also registers a receiver for two actions, which
 * onDestroy unregisters. A "setThemeSuccess" broadcast makes the adapter reload its selection and
 * redraw. A "finish.effect.activity" broadcast closes the screen, so EffectPrevActivity can close
 * this list after it applies an effect.
 */
package com.zenlalio.android.CoolThemeShop.app.effect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.EffectAdapter;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

public class EffectListActivity extends Activity {
	EffectAdapter adapter;
	int effectType;
	ListView listView;

	BroadcastReceiver themeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			CoolShowLog.debug("EffectListActivity",
					"action = " + intent.getAction());
			if (intent.getAction().equals("com.zenlalio.android.coolshowsettings.setThemeSuccess")) {
				// The selection is reloaded before notifyDataSetChanged so that the redraw shows
				// the newly applied effect.
				adapter.loadSelection();
				adapter.notifyDataSetChanged();
			} else if (intent.getAction().equals("com.zenlalio.android.finish.effect.activity")) {
				EffectListActivity.this.finish();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.coolshow_effectlist);
		// This is -1 when the extra is absent, and -1 falls to the default branch below, which
		// uses the launcher title just as type 1 does.
		effectType = getIntent().getIntExtra("effect_type", -1);
		CoolShowLog.debug("EffectListActivity", "mExtra = " + effectType);

		switch (effectType) {
		case 1:
			ShopUtil.setTitle(
					this.getString(R.string.coolshow_launcher_effect_title),
					EffectListActivity.this);
			break;
		case 2:
			ShopUtil.setTitle(
					this.getString(R.string.coolshow_menu_effect_title),
					EffectListActivity.this);
			break;
		default:
			ShopUtil.setTitle(
					this.getString(R.string.coolshow_launcher_effect_title),
					EffectListActivity.this);
			break;
		}
		ShopUtil.bindBackButton(this);

		listView = (ListView) findViewById(R.id.effect_list);

		// The adapter gets the same type that chose the title, so the list content matches the
		// title; -1 is passed on unchanged.
		adapter = new EffectAdapter(this, effectType);
		listView.setAdapter(adapter);
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.zenlalio.android.coolshowsettings.setThemeSuccess");
		intent.addAction("com.zenlalio.android.finish.effect.activity");
		// This registration is paired with unregisterReceiver in onDestroy; both must stay in step
		// or the receiver outlives the activity.
		registerReceiver(themeReceiver, intent);
		super.onCreate(savedInstanceState);
		ShopUtil.setImmersiveStatusBar(EffectListActivity.this);
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(themeReceiver);
		super.onDestroy();
	};
}
