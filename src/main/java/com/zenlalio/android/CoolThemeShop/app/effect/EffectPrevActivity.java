/*
 * Previews one scroll animation on a looping carousel of three 4x4 icon grids, then applies it to
 * the desktop or the main menu. onCreate reads the animation index from "local_theme_index" and
 * uses it both as the index into the label array and as the carousel's scroll animation. It then
 * schedules autoSwitchTask to start auto play 500 ms later. The page switch listener moves the
 * indicator and keeps auto play going until a rollover lands on page 0. The use button calls
 * applyEffect, which stores the index through AnimationSettings, broadcasts the finish and success
 * actions read by EffectListActivity, and closes the screen.
 */
package com.zenlalio.android.CoolThemeShop.app.effect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseDetailActivity;
import com.zenlalio.android.CoolThemeShop.util.AnimationSettings;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.CarouselLayout;
import com.zenlalio.android.CoolThemeShop.widget.CarouselLayout.PageSwitchListener;
import com.zenlalio.android.CoolThemeShop.widget.CellLayout;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Random;

public class EffectPrevActivity extends BaseDetailActivity {

	/**
	 * Set by bindViews when auto play starts; the page switch listener clears it when a rollover
	 * reaches page 0, and while it is true, rollovers to other pages restart auto play.
	 */
	private boolean autoPlayPending = false;// 默认是静态播放
	private CarouselLayout pageView;

	private Runnable autoSwitchTask = new Runnable() {

		@Override
		public void run() {
			bindViews();
		}
	};

	private String[] labels;

	/**
	 * Replaced in onCreate by the "local_theme_index" extra; it indexes both labels and the scroll
	 * animations.
	 */
	int themeIndex = 2;

	/**
	 * Cells are filled column by column with one shared bitmap, so a 4x4 grid holds 16 ImageViews
	 * that all show the same Bitmap.
	 */
	public static CellLayout createBitmapGrid(int rows, int cols, Context c,
			Bitmap resIconBitmap) {
		CellLayout grid = new CellLayout(c);
		for (int j = 0; j < cols; j++) {
			for (int i = 0; i < rows; i++) {
				ImageView image = new ImageView(c);
				image.setScaleType(ScaleType.CENTER);
				image.setImageBitmap(resIconBitmap);
				grid.addCell(image, i, j);
			}
		}
		return grid;
	}

	/**
	 * Each cell decodes a file picked at random, with repeats allowed, so one grid can show the
	 * same icon more than once; filenames must be non-empty, since nextInt(0) throws, and
	 * createPageView only calls this when the list has entries.
	 */
	public static CellLayout createFileGrid(int rows, int cols, Context c,
			ArrayList<String> filenames) {
		Random r = new Random();
		CellLayout grid = new CellLayout(c);
		for (int j = 0; j < cols; j++) {
			for (int i = 0; i < rows; i++) {
				Bitmap bmp = BitmapFactory.decodeFile(filenames.get(r
						.nextInt(filenames.size())));

				ImageView image = new ImageView(c);
				image.setScaleType(ScaleType.CENTER);
				image.setImageBitmap(bmp);
				grid.addCell(image, i, j);
			}
		}
		return grid;
	}

	public static CarouselLayout createPageView(Context c, int theme) {
		CarouselLayout grids = new CarouselLayout(c);
		grids.setScrollAnimation(theme);
		grids.setCircle(true);

		float density = c.getResources().getDisplayMetrics().density;
		File iconsDir = new File("system/lib/uitechno/defaulttheme/icon");

		String path = "system/lib/uitechno/defaulttheme/com.zenlalio.android.launcher3/res/";
		// When the shared icon folder is missing, a density folder under the launcher resources is
		// used instead: density 3.0 picks drawable-xxhdpi, 2.0 picks drawable-xhdpi, and any other
		// value, such as 1.5 or 2.625, picks drawable-hdpi.
		if (!iconsDir.exists()) {
			CoolShowLog.debug("EffectPrevActivity", new StringBuilder("file path :")
					.append("system/lib/uitechno/defaulttheme/icon").append(" is not exist").toString());
			if (density == 3.0f) {
				iconsDir = new File(path + "drawable-xxhdpi");
			} else if (density == 2.0f) {
				iconsDir = new File(path + "drawable-xhdpi");
			} else {
				iconsDir = new File(path + "drawable-hdpi");
			}
		} else {
			CoolShowLog.debug("EffectPrevActivity", new StringBuilder("file path :")
					.append("system/lib/uitechno/defaulttheme/icon").append(" is exist").toString());
		}
		ArrayList<String> iconNames = new ArrayList<String>();
		// The fallback folder may be missing as well, and then iconNames stays empty; only files
		// whose names start with "com_" are kept.
		if (iconsDir.exists()) {
			File[] files = iconsDir.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					return filename.startsWith("com_");
				}
			});
			for (File file : files) {
				iconNames.add(file.getAbsolutePath());
			}

		}
		// With no icon files, three grids of the bundled app icon are built instead, so the
		// carousel still has the three pages that setIndicatorRange(3, 0) in onCreate expects.
		if (iconNames.size() == 0) {
			Bitmap resIconBitmap = BitmapFactory.decodeResource(
					c.getResources(), R.drawable.coolshow_coolshow);
			for (int i = 0; i < 3; i++) {
				grids.addView(createBitmapGrid(4, 4, c, resIconBitmap),
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			centerLayout(grids);
		} else {
			for (int i = 0; i < 3; i++) {
				grids.addView(createFileGrid(4, 4, c, iconNames),
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			centerLayout(grids);
		}

		return grids;
	}

	/**
	 * Makes the carousel fill its parent and centers it; onCreate later replaces these params with
	 * a fixed height.
	 */
	public static void centerLayout(CarouselLayout pageView) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;

		pageView.setLayoutParams(params);
	}

	private void bindViews() {
		autoPlayPending = true;// 开启自播标志
		// Stopping before starting restarts auto play from a stopped state each time, both on the
		// first delayed run and on each rollover restart.
		pageView.stopAutoPlay();// 停止
		pageView.startAutoPlay();// 开启
	}

	@Override
	public void onUseClick() {
		// With no extra the type defaults to 1, the desktop.
		applyEffect(getIntent().getIntExtra("effect_type", 1));
	}

	@Override
	public void onDownloadClick() {
		//NA
	}

	public void applyEffect(int position) {
		boolean isSuccess = false;
		// The position is the effect type: 1 sets the desktop animation and 2 the main menu
		// animation. Any other value makes the desktop call but does not store its result, so
		// isSuccess stays false and neither broadcast nor toast follows.
		switch (position) {
		case 1:
			isSuccess = AnimationSettings.setScrollDesktopAnimation(this,
					themeIndex);
			CoolShowLog.debug("EffectPrevActivity", "setLauncherEffect!");
			break;
		case 2:
			isSuccess = AnimationSettings.setScrollMainMenuAnimation(this,
					themeIndex);
			CoolShowLog.debug("EffectPrevActivity", "setMenuEffect!");
			break;
		default:
			AnimationSettings.setScrollDesktopAnimation(this, themeIndex);
			break;
		}
		if (isSuccess) {
			// The finish action closes EffectListActivity, and the success action makes any list
			// still registered reload its selection.
			sendBroadcast(new Intent("com.zenlalio.android.finish.effect.activity"));
			sendBroadcast(new Intent("com.zenlalio.android.coolshowsettings.setThemeSuccess"));
			Toast.makeText(
					this,
					this.getString(R.string.coolshow_set_effect_succeed,
							labels[themeIndex]), Toast.LENGTH_SHORT).show();
		}
		// The screen closes whether or not the effect was stored.
		finish();
	}

	@Override
	public void onDeleteClick() {
		//NA
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		labels = getResources().getStringArray(R.array.coolshow_effect_items);
		Intent intent = getIntent();
		themeIndex = intent.getIntExtra("local_theme_index", -1);
		ShopUtil.bindBackButton(this);
		ShopUtil.setTitle(labels[themeIndex], this);
		// Three pages, matching the three grids that createPageView adds.
		this.setIndicatorRange(3, 0);
		pageView = createPageView(this, themeIndex);
		pageView.setPageSwitchListener(new PageSwitchListener() {
			@Override
			public void onPageSwitch(View old, int newPage, boolean rollOver) {
				// A switch that is not a rollover only moves the indicator. A rollover during auto
				// play either ends it, when it lands on page 0 by clearing the flag without a
				// restart, or restarts auto play through bindViews for any other page.
				if (!rollOver) {
					setIndicatorIndex(newPage);
				}
				if (rollOver && autoPlayPending) {
					if (newPage == 0) {
						autoPlayPending = false;
					} else {
						bindViews();
					}
				}
			}
		});
		// After 500 ms autoSwitchTask calls bindViews, which turns on the auto play flag and
		// starts the carousel playing.
		pageView.postDelayed(autoSwitchTask, 500);
		// The height is four cell heights, one per grid row.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 4 * this.getResources().getDimensionPixelSize(R.dimen.coolshow_cell_height),
				Gravity.CENTER);
		pageView.setLayoutParams(params);
		this.addLayoutBody(pageView);
	}
}
