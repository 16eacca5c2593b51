/*
 * Shows one local lock screen scene from LockScreenManager's list, with a preview, details, an
 * apply button and a delete button. onCreate picks the scene by the intent index, builds a
 * one-page pager and binds the details, and a background task renders the preview. useLockscreen
 * applies the scene by choosing a path for its kind: built-in default, the com.velvotia.lockscreen
 * zip entry, a separate lock screen app or a live wallpaper. It shares the success field with its
 * helpers, so any helper can stop the scene from being recorded as current. Deletions and package
 * removals go through LockScreenManager, whose onSceneChanged callback reloads and rebinds.
 */
package com.zenlalio.android.CoolThemeShop.app.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvotia.lockscreen.Lockscreen;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager.OnSceneChangedListener;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager.SceneInfo;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.util.WallpaperManager2;
import com.zenlalio.android.CoolThemeShop.widget.IndicatorView;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LockScreenPreviewActivity extends Activity implements
		OnSceneChangedListener {

	private ArrayList<SceneInfo> lockscreens;// 锁屏列表
	private ViewPager viewPager;
	private TextView nameView, sizeAuthorView, authorView, introView,
			downloadButton;
	private ImageView previewImage, deleteButton;
	private Context context;
	private int previewWidth, previewHeight;
	/**
	 * The rendered preview. It is recycled before each rebuild and again on destroy.
	 */
	Bitmap previewBitmap;
	private String title;
	private PreviewPagerAdapter pagerAdapter;

	private int pageMargin;
	/**
	 * Language code from ShopUtil. A value of 1 selects the English scene name; any other value
	 * selects the Chinese one.
	 */
	int previewType;

	private IndicatorView indicator;
	/**
	 * One slot per pageCount. Only index 0 is filled, and it holds the preview image.
	 */
	private ViewGroup[] pageViews;
	int pageCount = 1;

	/**
	 * Position of the shown scene in the manager's list. It comes from the intent and is clamped
	 * in reloadData.
	 */
	private int lockscreenIndex = 0;
	private SceneInfo current;

	/**
	 * Set to true at the start of each apply and cleared by any helper that fails. useLockscreen
	 * reads it afterwards to decide whether to record the scene.
	 */
	private boolean success;

	/**
	 * The package name is taken from the "package:" data URI. When the shown scene's app is
	 * uninstalled, the scene is removed from the manager, which leads back to onSceneChanged.
	 */
	private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
				String pkgName = intent.getData().getSchemeSpecificPart();
				if (current != null && pkgName.equals(current.packageName)) {
					LockScreenManager.getInstance().deleteSceneAsync(current);
				}
			}
		}
	};

	/*
	 * 锁屏动画
	 */
	private void applySetLockscreen(String title) {
		// A scene with no action is applied through its package. A scene with an action is started
		// by broadcasting that action, and the apply counts as done.
		if (TextUtils.isEmpty(current.action)) {
			CoolShowLog.debug("LockScreenPreviewActivity", "lockScreenInfo action = "
					+ current.action);
			setLockscreen(title);
		} else {
			LockScreenManager.getInstance().sendBroadcastAction(context,
					current.action);
			Toast.makeText(
					this,
					getString(R.string.coolshow_set_lockscreen_succeed, title),
					Toast.LENGTH_SHORT).show();
			reportUse(current.id);
		}
	}

	/*
	 * 设置锁屏动画
	 */
	private void setLockscreen(String title) {
		// A positive id means some scene is already applied. A different scene is told to exit
		// before the new one is applied. If the same scene is already applied, only a toast is
		// shown and success is cleared so nothing is recorded again. With no current scene, the
		// new one is applied directly.
		long curSceneId = LockScreenManager.getInstance().getCurrentSceneId();
		if (curSceneId > 0) {
			if (curSceneId != current.id) {
				LockScreenManager.getInstance().sendLockExitBroadcast(this); // 发送指令结束当前锁屏
				boolean result = LockScreenManager.getInstance()
						.applyLockScreen(this, current.packageName,
								current.chineseName, current.id,
								current.apkPath);
				if (result) {
					long sceneId = current.id;
					Toast.makeText(
							this,
							getString(R.string.coolshow_set_lockscreen_succeed,
									title), Toast.LENGTH_SHORT).show();
					reportUse(sceneId);
				} else {
					success = false;
				}
			} else {
				Toast.makeText(
						this,
						getString(R.string.coolshow_useing_current_lockscreen,
								title), Toast.LENGTH_SHORT).show();
				success = false;
			}
		} else {
			boolean result = LockScreenManager.getInstance()
					.applyLockScreen(this, current.packageName,
							current.chineseName, current.id, current.apkPath);
			if (result) {
				long sceneId = current.id;
				Toast.makeText(
						this,
						getString(R.string.coolshow_set_lockscreen_succeed,
								title), Toast.LENGTH_SHORT).show();
				reportUse(sceneId);
			} else {
				success = false;
			}
		}
	}

	/*
	 * 设置系统原生锁屏
	 */
	private boolean applySystemDefault(int index) {
		boolean result = false;
		// Maps the scene id to a value of the lock screen property: -1 writes "0", and so on
		// through -5, which writes "4". For example, id -3 writes "2". Any other id also writes
		// "2". Returns whether the property was set.
		switch (index) {
		case -1:
			result = ThemeManager.setThemeProperty(
					"persist.sys.lockscreen.default", String.valueOf(0));
			break;
		case -2:
			result = ThemeManager.setThemeProperty(
					"persist.sys.lockscreen.default", String.valueOf(1));
			break;
		case -3:
			result = ThemeManager.setThemeProperty(
					"persist.sys.lockscreen.default", String.valueOf(2));
			break;
		case -4:
			result = ThemeManager.setThemeProperty(
					"persist.sys.lockscreen.default", String.valueOf(3));
			break;
		case -5:
			result = ThemeManager.setThemeProperty(
					"persist.sys.lockscreen.default", String.valueOf(4));
			break;
		default:
			result = ThemeManager.setThemeProperty(
					"persist.sys.lockscreen.default", String.valueOf(2));
			break;
		}

		return result;
	}

	private void applyZipLockscreen(String title) {
		ZipFile zipFile = null;
		InputStream is = null;
		try {
			// The package file is opened as a zip, and its "lockscreen" entry is streamed to the
			// library. Any exception is logged and marks the apply as failed.
			zipFile = new ZipFile(current.apkPath);
			ZipEntry zipEntry = zipFile.getEntry("lockscreen");
			if (zipEntry != null) {
				is = zipFile.getInputStream(zipEntry);
				Lockscreen.applyLockscreen(context, is, current.chineseName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		} finally {
			// The stream and the zip file are closed separately, so a failure closing one still
			// lets the other close.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The toast and usage report follow only if nothing in this method or earlier in
		// useLockscreen cleared success.
		if (success) {
			reportUse(current.id);
			Toast.makeText(this,
					getString(R.string.coolshow_set_lockscreen_succeed, title),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void initViews() {
		indicator = (IndicatorView) findViewById(R.id.preview_indicator);
		viewPager = (ViewPager) findViewById(R.id.preview_image_lockscreen);
		downloadButton = (TextView) findViewById(R.id.use_download);
		deleteButton = (ImageView) findViewById(R.id.delete);
		nameView = (TextView) findViewById(R.id.lockscreen_name);
		sizeAuthorView = (TextView) findViewById(R.id.lockscreen_size_author);
		introView = (TextView) findViewById(R.id.resource_intro);
		authorView = (TextView) findViewById(R.id.resource_author);
		// pageCount is 1, so the pager holds a single frame with the preview centered in it.
		pageViews = new ViewGroup[pageCount];
		pageViews[0] = new FrameLayout(this);
		previewImage = new ImageView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		previewImage.setLayoutParams(params);
		pageViews[0].addView(previewImage);
	}

	private void loadPreviewImage() {
		// Runs on ShopUtil.threadPool. The placeholder is set on the UI thread first and replaced
		// once the bitmap is built.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {
				previewImage.setImageResource(R.drawable.coolshow_no_prev_default);
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				return buildPreview(params);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				showPreview(result);
			}

			protected Bitmap buildPreview(Void... params) {
				if (previewBitmap != null) {
					previewBitmap.recycle();
					previewBitmap = null;
				}
				Bitmap bmp = null;
				// Default scenes take their preview from a bundled resource. Other scenes decode
				// their icon file, scaled toward the preview size.
				if (LockScreenManager.isDefaultScene(current)) {
					bmp = BitmapFactory.decodeResource(getResources(),
							current.previewResId);
				} else {
					bmp = BitmapUtils.decodeScaled(current.iconPath,
							previewWidth, previewHeight);
				}
				// Each step returns a new bitmap, so each input is recycled once its successor
				// exists. The steps are decode, scale, round the corners, then overlay the logo
				// for scenes that are neither default nor com.velvotia.lockscreen.
				Bitmap scaled = BitmapUtils.scaleBitmap(bmp, previewWidth, previewHeight);
				if (bmp != null) {
					bmp.recycle();
					bmp = null;
				}
				bmp = BitmapUtils.roundCorners(scaled);
				if (scaled != null) {
					scaled.recycle();
					scaled = null;
				}
				if (!LockScreenManager.isDefaultScene(current)
						&& !current.packageName
								.equals("com.velvotia.lockscreen")) {
					previewBitmap = LockScreenManager.overlayBitmap(
							LockScreenPreviewActivity.this, bmp,
							R.drawable.coolshow_sprite_logo);
					if (bmp != null) {
						bmp.recycle();
						bmp = null;
					}
				} else {
					previewBitmap = bmp;
				}
				return previewBitmap;
			}

			protected void showPreview(Bitmap result) {
				// Reads the field, which holds the same bitmap that buildPreview returned.
				previewImage.setImageBitmap(previewBitmap);
			};

		}.executeOnExecutor(ShopUtil.threadPool);
	}

	private void releaseSetting() {
		if (TextUtils.isEmpty(current.action)) {
			LockScreenManager.getInstance().sendLockExitBroadcast(this);
		}
	}

	protected void bindData() {
		ShopUtil.setTitle(
				getString(R.string.coolshow_lockscreen_detail), LockScreenPreviewActivity.this);
				// The delete button keeps its layout space but is hidden for default scenes.
				if(!LockScreenManager.isDefaultScene(current)){
				    deleteButton.setVisibility(View.VISIBLE);
				} else {
	                deleteButton.setVisibility(View.INVISIBLE);
				}
		nameView.setText(this.title);
		authorView.setText(this.title);
		viewPager.getLayoutParams().height = previewHeight;
		// pageMargin was negated in onCreate, so neighbouring pages overlap by that many pixels.
		viewPager.setPageMargin(pageMargin);
		viewPager.setOffscreenPageLimit(2);
		introView.setText(current.intro);
		String size = ShopUtil.formatSize(current.totalSize);
		String author = current.authorName;
		// A missing author falls back to a shop string for non-default scenes and to "CoolUI" for
		// default ones. Default scenes then show only "CoolUI" instead of "size | author".
		if(TextUtils.isEmpty(author)){
            if(!LockScreenManager.isDefaultScene(current)){
                author = getResources().getString(R.string.coolshow_sprite_lockscreen_name);
            } else {
                author = "CoolUI";
            }
		}
		String total = size + " | " + author;
		String authorText = LockScreenManager.isDefaultScene(current)?"CoolUI":total;
		sizeAuthorView.setText(authorText);
		initIndicator(pageCount, 0);
		loadPreviewImage();
		// The adapter is created only once. On later binds, notifyDataSetChanged combined with
		// POSITION_NONE makes the pager rebuild its page for the new scene.
		if (viewPager.getAdapter() == null) {
			pagerAdapter = new PreviewPagerAdapter();
			viewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				setIndicatorPosition(position);
			}
		});
		viewPager.setCurrentItem(0, false);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				useLockscreen();
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteLockscreen();
			}
		});
	}

	public void setIndicatorPosition(int position) {
		indicator.setCurIndicator(position);
	}

	public void initIndicator(int count, int currentItem) {
		indicator.setup(count, 0);
	}

	public void reportUse(long id) {
	    // Sends a usage statistic for the shown scene asynchronously.
	    ShopUtil.sendStatisAsync(String.valueOf(current.id), "", 6,
	            -1, 3, -1, -1);
	}

	public void reloadData() {
		lockscreens = LockScreenManager.getInstance().getScenes();
		if (lockscreens != null) {
			// Clamps the index after the list shrinks. With 3 scenes and index 2 shown, deleting
			// that scene leaves a size of 2, so the index steps back to 1.
			if (lockscreens.size() == 1) {
				lockscreenIndex = 0;
			}
			if (lockscreenIndex == lockscreens.size()) {
				lockscreenIndex = lockscreens.size() - 1;
			}
			current = lockscreens.get(lockscreenIndex);
			title = current.chineseName;
			if (previewType == 1) {
				title = current.englishName;
			}
			bindData();
		}
	}

	public void deleteLockscreen() {
		// The applied scene cannot be deleted. Installed apps other than com.velvotia.lockscreen
		// go to the system uninstall screen, and packageReceiver then drops the scene. The
		// com.velvotia.lockscreen scene asks for confirmation first. Anything else is deleted at
		// once.
		if (LockScreenManager.getInstance().isCurrentScene(current.id)) {
			Toast.makeText(this,
					getString(R.string.coolshow_unallowed_delete),
					Toast.LENGTH_SHORT).show();
		} else if (!current.packageName.equals("com.velvotia.lockscreen") && LockScreenManager.getInstance().isPackageInstalled(this, current.packageName)) {
            Uri packageURI = Uri.parse("package:" + current.packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(uninstallIntent);
		} else {
		    if (current.packageName.equals("com.velvotia.lockscreen")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                builder.setTitle(getResources().getString(R.string.coolshow_delete_prompt));
                builder.setMessage(getResources().getString(R.string.coolshow_confirm_delete_lockscreen));
                builder.setPositiveButton(getResources().getString(R.string.coolshow_confirm_delete_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LockScreenManager.getInstance().deleteScene(current, LockScreenPreviewActivity.this);
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.coolshow_cancel_delete_button),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog ad = builder.create();
                ad.show();
            } else {
                LockScreenManager.getInstance().deleteScene(current, this);
            }
		}
	}

	public void useLockscreen() {
		if (current != null) {
			// Reset for this attempt; the helpers below clear it on failure.
			success = true;
			String title = current.chineseName;
			if (previewType == 1) {
				title = current.englishName;
			}
			if (LockScreenManager.getInstance().getCurrentSceneId() == current.id) {
				Toast.makeText(
						this,
						getString(R.string.coolshow_useing_current_lockscreen,
								title), Toast.LENGTH_SHORT).show();
			} else {
				
            	// Stops any live-wallpaper lock screen before another scene is applied.
            	WallpaperManager2.getInstance().stopLockscreen();
			    if (LockScreenManager.isDefaultScene(current)) {
					if (LockScreenManager.getInstance().getCurrentSceneId() != current.id) {
					    Toast.makeText(
		                        this,
		                        getString(
		                                R.string.coolshow_set_lockscreen_succeed,
		                                title), Toast.LENGTH_SHORT).show();
					}
					// For default scenes, the app and library lock screens are disabled first. The
					// result of setting the system property becomes success.
					LockScreenManager.getInstance().sendDisableBroadcast(context);
					releaseSetting();
					Lockscreen.disableLockscreen(context);
					success = applySystemDefault((int) current.id);
				} else if (current.packageName.equals("com.velvotia.lockscreen")) {
					LockScreenManager.getInstance().sendDisableBroadcast(context);
					releaseSetting();
					applyZipLockscreen(title);
				} else if (current.packageName
						.startsWith("com.qigame.lock")
						|| current.packageName
						.startsWith("com.yunlan.unlock")) {
				    // A lock screen app that is not installed is only handed to the installer. The
				    // method returns here, so nothing is recorded and no broadcast is sent.
				    if (!LockScreenManager.getInstance().isPackageInstalled(
                            context, current.packageName)) {
                        LockScreenManager.getInstance().installApk(
                                context, current.apkPath, current.packageName);
                        return;
                    } else {
                        LockScreenManager.getInstance().sendDisableBroadcast(context);
                        releaseSetting();
                        Lockscreen.disableLockscreen(context);
                        applySetLockscreen(title);
                    }    
				} else if(current.packageName.equals("com.vlife.coolpad.wallpaper")){
	                	WallpaperManager2.getInstance().setLockscreen(current.apkPath);
	                	WallpaperManager2.getInstance().startLockscreen();
	                	Toast.makeText(this, "锁屏设置成功", Toast.LENGTH_LONG).show();
                }
				// Only on success are the scene id and package saved as current and the
				// set-success intent broadcast.
				if (!success) {
					CoolShowLog.debug("LockScreenPreviewActivity",
							"mSuccess = " + success);
				} else {
					LockScreenManager.getInstance().setCurrentSceneId(this,
							current.id);
					LockScreenManager.getInstance().saveScenePackageName(this,
							current.packageName);
					/*
					 * 此处发送锁屏已经设置成功的广播
					 */
					sendBroadcast(new Intent(
							"com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS"));
				}
			}
		}
	}

	public class PreviewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Default scenes always have one page; other scenes have pageCount pages.
			return LockScreenManager.isDefaultScene(current) ? 1 : pageCount;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup) container).addView(pageViews[position]);
			return pageViews[position];
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager discard and recreate its pages on every notifyDataSetChanged.
            return PagerAdapter.POSITION_NONE;
        }
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_lockscreen_detail);
        context = this;
        // 设置返回按钮监听事件
        ShopUtil.bindBackButton(LockScreenPreviewActivity.this);
        // The preview is 65.25% of each screen dimension, truncated. A 1080 x 1920 screen gives
        // 704 x 1252.
        previewWidth = (int) (ShopUtil.getDeviceInfo(this).screenWidth * 0.6525F);
        previewHeight = (int) (ShopUtil.getDeviceInfo(this).screenHeight * 0.6525F);
        Intent intent = getIntent();
        lockscreenIndex = intent.getIntExtra("local_lockscreen_index", 0);
        // Negated so the pager margin set in bindData is negative.
        pageMargin = getResources().getDimensionPixelSize(
                R.dimen.coolshow_page_margin)
                * -1;
        previewType = ShopUtil.getLanguageCode(this);
        lockscreens = LockScreenManager.getInstance().getScenes();
        // The index is bounds-checked. If no scene sits at that index, current stays null and no
        // views are built or bound.
        if (lockscreens != null && lockscreenIndex < lockscreens.size()) {
            current = lockscreens.get(lockscreenIndex);
        }
        // Display title according to preview type.
        if (current != null) {
            title = current.chineseName;
            if (previewType == 1) {
                title = current.englishName;
            }
        }
        lockscreens = LockScreenManager.getInstance().getScenes();
        if (lockscreens != null && lockscreenIndex < lockscreens.size()) {
            current = lockscreens.get(lockscreenIndex);
        }
        if (current != null) {
            initViews();
            bindData();
        }
        LockScreenManager.getInstance().setListener(
                LockScreenPreviewActivity.this);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" URI, so the filter needs this scheme to match
        // them.
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    }


	@Override
	protected void onDestroy() {
		// Releases the preview bitmap and unregisters the receiver that onCreate registered.
		if (previewBitmap != null) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
		unregisterReceiver(packageReceiver);
		if (viewPager != null) {
			viewPager.removeAllViews();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onSceneChanged() {
		// Rebinds to the scene at the clamped index, then broadcasts that a deletion succeeded.
		reloadData();
		sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_DELETE_SUCCESS"));
	}

}
