/*
 * Shows one online theme's details and drives its download, purchase and apply flow. The theme
 * arrives as a serialized intent extra; onCreate binds views, fills text and a swipeable preview
 * strip, and loads recommendations in the background. The download button reads the download
 * manager's task for this theme: it pauses, resumes, starts a download, applies a finished file,
 * or first obtains an order number and runs one of two payment callback paths that end in
 * startDownload. Download-manager callbacks and a delete broadcast both refresh the button through
 * a main-thread handler. The preview pages are shared by two pagers, and only one holds the
 * adapter at a time.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ehoo.app.OnInitListener;
import com.ehoo.app.OnPayListener;
import com.ehoo.app.ResultBean;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.cache.ChargeDataParser;
import com.zenlalio.android.CoolThemeShop.cache.ChargeDataParser.ExorderItem;
import com.zenlalio.android.CoolThemeShop.cache.PayManager;
import com.zenlalio.android.CoolThemeShop.cache.PayManager.ChargeInfo;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.cache.ThemeListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager.ThemeInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadEntry;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.IndicatorView;
import com.zenlalio.android.CoolThemeShop.widget.RecommendListView;
import com.zenlalio.android.CoolThemeShop.widget.RemoteImageView;
import com.zenlalio.android.CoolThemeShop.widget.RemoteImageView.DownloadCompleteListener;
import com.zenlalio.android.CoolThemeShop.widget.StarView;
import com.zenlalio.android.coolplus.mpay.ifmgr.IPayResultCallback;
import com.zenlalio.android.coolplus.mpay.tools.PayRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * Receives pay SDK init and result callbacks and download-manager updates in addition to acting as
 * the screen.
 */
public class OnlineThemeDetailActivity extends Activity
		implements OnInitListener, OnPayListener, IPayResultCallback,
		DownloadObserver {
	private static final String TAG = "OnlineThemeDetailActivity";

	/**
	 * Page total read by the preview adapter; set in showTheme before the adapter is attached, and
	 * stays 0 when the theme has no preview images.
	 */
	int pageCount;

	/**
	 * Chooses whether an image click or the back key enters or leaves fullscreen.
	 */
	boolean fullscreenMode;

	/**
	 * One inflated page per preview, handed out by the adapter to whichever pager currently owns
	 * it.
	 */
	private View pageViews[];

	/**
	 * Image views inside pageViews, resized in place when switching between normal and fullscreen
	 * sizes.
	 */
	private RemoteImageView imageViews[];

	/**
	 * Taken from the "local_theme_index" intent extra; many methods read it directly rather than
	 * taking it as an argument.
	 */
	private ThemeEntry themeInfo;
	private TextView downloadButton;
	private ViewPager previewPager, fullscreenPager;
	private PreviewPagerAdapter previewAdapter;
	private IndicatorView indicator;
	private TextView themeNameView;
	private TextView sizeAuthorView;
	private StarView starView;
	private TextView authorView;
	private TextView introView;
	private TextView downloadTimesView;
	private RecommendListView recommendList;
	private LinearLayout recommendLayout;

	/**
	 * Normal preview size: 62% of the screen in each direction.
	 */
	private int imageWidth, imageHeight;
	/**
	 * Written by the background recommendation task and re-sorted in place by refreshRecommend.
	 */
	ArrayList<ThemeEntry> recommendThemes;
	/**
	 * Written by the apply task and by onDestroy; the monitor thread loops until it becomes true.
	 */
	boolean themeApplied;
	private WaitDialogTask applyTask;
	/**
	 * Negative, so neighbouring preview pages sit closer than one page width apart.
	 */
	private int pageMargin;

	private ThemeListAdapter recommendAdapter;

	/**
	 * Any delete-success broadcast re-reads the download state so the button text matches the
	 * current files.
	 */
	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			messageHandler.post(refreshRunnable);
		}
	};
	/**
	 * Charge data kept between requestChargeOrder and onInitResult, because SDK initialisation
	 * reports back later.
	 */
	private ChargeInfo chargeInfo;

	private Context context;

	/**
	 * True only for type-1 entries whose resource id equals this theme's cpid; false when no theme
	 * is loaded.
	 */
	private boolean isCurrentDownload(DownloadEntry info) {
		return themeInfo != null ? info.getType() == 1
				&& info.getResourceId() == themeInfo.getCpid() : false;
	}

	/**
	 * Returns the file path of a loaded theme of kind 2 matching this entry, or null. A non-zero
	 * remoteId must equal the cpid; a zero remoteId falls back to matching by name. The first
	 * match in list order wins.
	 */
	public static String findLocalThemePath(ThemeEntry themeInfo) {
		if (themeInfo == null) {
			return null;
		}
		ArrayList<ThemeInfo> localInfos = ThemeManager.getInstance()
				.getLoadedThemes();
		if (localInfos != null) {
			for (int index = 0; index < localInfos.size(); ++index) {
				if (localInfos.get(index).themeKind == 2
						&& ((localInfos.get(index).remoteId != 0 && localInfos
								.get(index).remoteId == themeInfo.getCpid())
						|| (localInfos.get(index).remoteId == 0 && localInfos
								.get(index).name.equals(themeInfo.getName())))) {
					return localInfos.get(index).filePath;
				}
			}
		}
		return null;
	}

	/**
	 * Builds pages only when the entry reports preview images; version "3" always gets exactly 3
	 * pages, other versions get the reported count.
	 */
	private void showTheme(ThemeEntry info) {
		if (info.getPreviewImageNum() > 0) {
			if (info.getVersion().equals("3")) {
				pageCount = 3;
			} else {
				pageCount = info.getPreviewImageNum();
			}
			buildPreviewImages(info);
			initIndicator(pageCount, 0);
		}
	}

	private void applyDownloadState(DownloadInfo info) {
		updateDownloadButton(info);
	}

	/**
	 * Creates one page per preview with the normal size, a default image and a click listener
	 * carrying its index. Images load on the serial executor, so they fetch one after another.
	 */
	private void buildPreviewImages(final ThemeEntry info) {
		pageViews = new View[pageCount];
		imageViews = new RemoteImageView[pageCount];
		for (int i = 0; i < pageCount; ++i) {
			pageViews[i] = View.inflate(this,
					R.layout.coolshow_online_theme_detail_item, null);
			imageViews[i] = (RemoteImageView) pageViews[i]
					.findViewById(R.id.imageItem);
			LayoutParams lp = imageViews[i].getLayoutParams();
			lp.width = imageWidth;
			lp.height = imageHeight;
			imageViews[i].setLoading(false);
			imageViews[i].setDefaultImage(R.drawable.coolshow_no_prev_default);
			// The tag holds the URL this view expects, checked by the completion listener.
			imageViews[i].setTag(info.getPreviewImages()[i]);
			imageViews[i].setOnDownloadCompleteListener(new DownloadCompleteListener() {
				@Override
				public void onDownloadComplete(String url, Bitmap bitmap,
						RemoteImageView view) {
					// Shows the bitmap only if it belongs to the URL currently tagged on this
					// view, so a late result for a different URL is ignored.
					if (url.equals(view.getTag())) {
						view.setScaleType(ScaleType.FIT_XY);
						view.showBitmap(bitmap, false);
					}
				}
			});
			// Passes the main preview URL as well as this page's own URL.
			imageViews[i].loadImageOn(info.getPreviewImages()[i],
					info.getMainPreviewUrl(), imageWidth, imageHeight,
					AsyncTask.SERIAL_EXECUTOR);
			imageViews[i].setOnClickListener(new ImageClickListener(info, i,
					pageCount));
		}
	}

	/**
	 * Toggles fullscreen on each click and keeps the clicked page selected in the pager that takes
	 * over.
	 */
	class ImageClickListener implements OnClickListener {
		private ThemeEntry info;
		private int index;
		private int count;

		public ImageClickListener(ThemeEntry info, int index, int count) {
			this.info = info;
			this.index = index;
			this.count = count;
		}

		@Override
		public void onClick(View v) {
			if (!fullscreenMode) {
				enterFullscreen(index);
			} else {
				exitFullscreen(index);
			}
		}
	};

	/**
	 * Serves the shared pageViews array to whichever pager owns it; page count follows pageCount.
	 */
	public class PreviewPagerAdapter extends PagerAdapter {
		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		/**
		 * Attaches the prebuilt page to the container; a page still attached to another pager
		 * would fail here, which is why the fullscreen switch detaches the other pager first.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			((ViewGroup) view).addView(pageViews[position]);
			return pageViews[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are their own keys, so the object returned by instantiateItem is the view
			// itself.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * Detaches the page from its container so it can be added to the other pager later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
	
	/**
	 * In fullscreen the back key returns to the normal preview at the page being viewed instead of
	 * closing the screen.
	 */
	@Override
	public void onBackPressed() {
		if (fullscreenMode) {
			exitFullscreen(fullscreenPager.getCurrentItem());
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Order matters: views and context must exist before refreshDownloadState writes button text,
	 * and the image size must be known before handleResult builds pages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShopUtil.setImmersiveStatusBar(this);
		setContentView(R.layout.coolshow_theme_detail);
		bindViews();
		ShopUtil.bindBackButton(this);
		// updateDownloadButton reads this field for strings, so it is set before the first state
		// refresh below.
		context = this;
		registerReceiver(deleteReceiver, new IntentFilter(
				"com.zenlalio.android.CoolThemeShop.deleteThemeSuccess"));
		// Example: a 1080 x 1920 screen gives 669 x 1190 (1080 × 0.62 = 669.6, truncated).
		imageWidth = (int) (ShopUtil.getDeviceInfo(this).screenWidth * 0.62f);
		imageHeight = (int) (ShopUtil.getDeviceInfo(this).screenHeight * 0.62f);
		themeInfo = (ThemeEntry) getIntent().getSerializableExtra(
				"local_theme_index");
		// The dimension resource is negated to form the default negative margin.
		pageMargin = getResources().getDimensionPixelSize(
				R.dimen.coolshow_online_page_margin) * -1;
		int screenType = ShopUtil.getScreenType(this);
		// Screen types 0 and 1 replace it with a width-based margin; for a 1080-wide screen, 1080
		// × 0.2963 = 320, so the margin is -320.
		if (screenType == 0 || screenType == 1) {
			pageMargin = (int) (ShopUtil.getDeviceInfo(this).screenWidth * 0.2963f) * -1;
		}
		CoolShowLog.debug(TAG, "mPageMargin = " + pageMargin);
		// Sets the initial button text from any existing download task, or from the theme's
		// downloaded or price state.
		refreshDownloadState();
		previewPager.getLayoutParams().height = imageHeight;
		previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicatorIndex(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		previewPager.setPageMargin(pageMargin);
		// Keeps two pages on each side of the current one attached.
		previewPager.setOffscreenPageLimit(2);
		if (themeInfo != null) {
			handleResult(themeInfo);
		}
		recommendAdapter = new ThemeListAdapter(context);
		loadRecommendThemes();
		// From here on the download manager calls handleResult(DownloadInfo); onDestroy removes
		// this registration.
		PushManager.getInstance().getDownloadManager().registerObserver(this);
	}

	@Override
	protected void onDestroy() {
		// Closes the apply dialog so it does not outlive the activity.
		if (applyTask != null) {
			applyTask.dismissDialog();
		}
		unregisterReceiver(deleteReceiver);
		PushManager.getInstance().getDownloadManager().unregisterObserver(this);
		// Ends any running monitor thread, whose loop exits when this flag is true.
		themeApplied = true;
		previewPager.removeAllViews();
		super.onDestroy();
	}

	/**
	 * Type 1 matches the DownloadEntry type used in buildDownloadTask and checked in
	 * isCurrentDownload.
	 */
	@Override
	public int getObserverType() {
		return 1;
	}

	public void setIndicatorIndex(int index) {
		indicator.setCurIndicator(index);
	}

	/**
	 * Sets normal and focused dot drawables, then one dot per page with the first focused.
	 */
	public void initIndicator(int count, int index) {
		indicator.setDrawables(PushManager
				.getAppContext()
				.getResources()
				.getDrawable(
						R.drawable.coolshow_theme_detail_indicator_normal),
				PushManager
						.getAppContext()
						.getResources()
						.getDrawable(
								R.drawable.coolshow_theme_detail_indicator_focus));
		indicator.setup(count, 0);
	}

	/**
	 * Fills all text from the themeInfo field, builds the previews and attaches or refreshes the
	 * adapter on the normal pager.
	 */
	protected void handleResult(ThemeEntry info) {
		ShopUtil.setTitle(getString(R.string.coolshow_theme_detail), this);
		themeNameView.setText(themeInfo.getName());
		authorView.setText(themeInfo.getName());
		String size = ShopUtil.formatSize(themeInfo.getSize());
		String authorName = themeInfo.getAuthor();
		// Empty or missing author falls back to a fixed default name; an empty intro falls back to
		// a string resource.
		authorName = (authorName == null || authorName.isEmpty()) ? "CoolUI"
				: authorName;
		sizeAuthorView.setText(size + " | " + authorName);
		String intro = themeInfo.getIntro();
		intro = (intro == null || intro.isEmpty()) ? PushManager
				.getAppContext().getResources()
				.getString(R.string.coolshow_no_introduction) : intro;
		introView.setText(intro);
		starView.setStar(themeInfo.getStarLevel());
		downloadTimesView.setVisibility(View.VISIBLE);
		downloadTimesView.setText(themeInfo.getDownloadTimes()
				+ getString(R.string.coolshow_download_times));
		showTheme(themeInfo);
		previewAdapter = new PreviewPagerAdapter();
		// Attaches the adapter once; on later calls only notifies it.
		if (previewPager.getAdapter() == null) {
			previewPager.setAdapter(previewAdapter);
		} else {
			previewAdapter.notifyDataSetChanged();
		}
		previewPager.setCurrentItem(0, false);
		downloadButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onDownloadClick();
			}
		});
	}

	/**
	 * Ignores updates for other downloads and posts the rest to the main-thread handler before
	 * touching views.
	 */
	@Override
	public void handleResult(final DownloadInfo info) {
		if (isCurrentDownload(info.getEntry())) {
			messageHandler.post(new Runnable() {
				public void run() {
					applyDownloadState(info);
					refreshRecommend();
				};
			});
		}
	}

	public void setDownloadText(String text) {
		downloadButton.setText(text);
	}

	/**
	 * Any message sent here shows the "set theme again" toast; posted runnables run without
	 * reaching handleMessage.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(OnlineThemeDetailActivity.this,
					getString(R.string.coolshow_set_theme_again),
					Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Posted by the delete receiver so the refresh runs on the handler's thread.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			refreshDownloadState();
		}
	};

	private void refreshDownloadState() {
		applyDownloadState(findDownloadTask());
	}

	/**
	 * Finds the download whose file name equals this theme's file URL; returns null when none
	 * matches.
	 */
	private DownloadInfo findDownloadTask() {
		List<DownloadInfo> infos = PushManager.getInstance()
				.getDownloadManager().getDownloads();
		for (DownloadInfo info : infos) {
			if (info.getEntry().getFileName()
					.equals(themeInfo.getThemeFileUrl())) {
				return info;
			}
		}
		return null;
	}

	private void bindViews() {
		downloadButton = (TextView) findViewById(R.id.use_download);
		previewPager = (ViewPager) findViewById(R.id.preview_image);
		indicator = (IndicatorView) findViewById(R.id.preview_indicator);
		themeNameView = (TextView) findViewById(R.id.theme_name);
		sizeAuthorView = (TextView) findViewById(R.id.theme_size_author);
		starView = (StarView) findViewById(R.id.star_view);
		authorView = (TextView) findViewById(R.id.resource_author);
		introView = (TextView) findViewById(R.id.resource_intro);
		downloadTimesView = (TextView) findViewById(R.id.download_times);
		recommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
		recommendList = (RecommendListView) findViewById(R.id.recommend_theme_list);
		fullscreenPager = (ViewPager) findViewById(R.id.preview_image_fullscreen);
	}

	// Moves the current theme and then the downloaded themes to the end of the list.
	public void sortRecommendThemes(ArrayList<ThemeEntry> themes) {
		// Null lists are left unchanged.
		if (themes != null) {
			ArrayList<ThemeEntry> downloadedThemes = new ArrayList<ThemeEntry>();
			ThemeEntry selectTheme = null;
			Iterator<ThemeEntry> iterator = themes.iterator();
			while (iterator.hasNext()) {
				ThemeEntry theme = iterator.next();
				if (theme != null) {
					// The downloaded check comes first, so a downloaded current theme joins the
					// downloaded group. Example: [A current, B downloaded, C] becomes [C, A, B].
					if (ThemeListAdapter.isDownloaded(theme)) {
						downloadedThemes.add(theme);
						iterator.remove();
					} else if (theme.getId() == themeInfo.getId()) {
						selectTheme = theme;
						iterator.remove();
					}
				}
			}
			if (selectTheme != null) {
				themes.add(selectTheme);
			}
			if (downloadedThemes.size() != 0) {
				themes.addAll(downloadedThemes);
			}
		}
	}

	/**
	 * Chooses one action by task status: 192 pauses, 193 or an error code resumes, and 200
	 * applies.
	 */
	public void onDownloadClick() {
		DownloadInfo info = findDownloadTask();
		if (info != null && info.getStatus() == 192) {
			PushManager.getInstance().getDownloadManager().pauseDownload(info.getDownloadId());
		} else if (info != null
				&& (info.getStatus() == 193 || DownloadInfo
						.isErrorCode(info.getStatus()))) {
			PushManager.getInstance().getDownloadManager().resumeDownload(info.getDownloadId());
		} else if (info != null
				&& info.getStatus() == 200) {
			checkAndApply();
		} else if (ThemeListAdapter.isDownloaded(themeInfo)) {
			checkAndApply();
		} else if (themeInfo.isCharge()) {
			// request charge order number and fire the pay operation.
			requestChargeOrder();
		} else {
			startDownload();
		}
	}

	/**
	 * Hides the status bar and sizes every image to the full screen before moving the shared pages
	 * to the fullscreen pager.
	 */
	public void enterFullscreen(final int index) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		for (int i = 0; i < imageViews.length; i++) {
			LayoutParams lp = imageViews[i].getLayoutParams();
			lp.width = ShopUtil.getDeviceInfo(context).screenWidth;
			lp.height = ShopUtil.getDeviceInfo(context).screenHeight;
		}
		// Removing the adapter detaches the pages from the normal pager so the fullscreen pager
		// can add them.
		previewPager.setAdapter(null);
		fullscreenPager.setVisibility(View.VISIBLE);
		if (fullscreenPager.getAdapter() == null) {
			fullscreenPager.setAdapter(previewAdapter);
		}
		fullscreenPager.setCurrentItem(index);
		fullscreenMode = true;
	}

	/**
	 * Maps a task's status to button text. Without a task, text comes from the downloaded check,
	 * then the charge price, then "free".
	 */
	void updateDownloadButton(DownloadInfo info) {
		if (info != null) {
			switch (info.getStatus()) {
			case 190:
				setDownloadText(context
						.getString(R.string.coolshow_download_pending));
				break;
			case 192:
				setDownloadText(info.getProgress() + "%");
				break;
			case 193:
				setDownloadText(context
						.getString(R.string.coolshow_download_continue));
				break;
			case 200: {
				setDownloadText(context.getString(R.string.coolshow_confirm));
				// A finished download also records this cpid, as a string key, in the manager's
				// scanned-names map.
				ThemeManager.getInstance().getScannedNames()
						.put(""+themeInfo.getCpid(), true);
			}
				break;
			}
			// Checked after the switch, so any error code replaces the text with the error string.
			if (DownloadInfo.isErrorCode(info.getStatus())) {
				setDownloadText(context
						.getString(R.string.coolshow_download_error));
			}
		} else {
			// With neither a task nor a theme, the button keeps its current text.
			if (themeInfo != null) {
				if (ThemeListAdapter.isDownloaded(themeInfo)) {
					setDownloadText(getString(R.string.coolshow_confirm));
				} else if (themeInfo.isCharge()) {
					setDownloadText(getString(R.string.coolshow_download) + "("
							+ ShopUtil.formatMoney(themeInfo.getChargeInfo().price)
							+ ")");
				} else {
					setDownloadText(getString(R.string.coolshow_download) + "("
							+ getString(R.string.coolshow_free) + ")");
				}
			}
		}
	}

	/**
	 * Applies and reports only when the file's check code matches this device; otherwise it shows
	 * a short failure toast.
	 */
	void checkAndApply() {
		if (verifyChargeCode()) {
			CoolShowLog.debug(TAG, "check success!");
			applyTheme();
			reportApply();
		} else {
			CoolShowLog.debug(TAG, "check failed!");
			Toast.makeText(context, "主题校验失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Restores the system UI and normal image sizes, then gives the pages back to the normal pager
	 * at the same index.
	 */
	public void exitFullscreen(final int index) {
		showSystemUi();
		for (int i = 0; i < imageViews.length; i++) {
			LayoutParams lp = imageViews[i].getLayoutParams();
			lp.width = imageWidth;
			lp.height = imageHeight;
		}
		// Detaching the fullscreen pager first frees the pages for the normal pager.
		fullscreenPager.setAdapter(null);
		if (previewPager.getAdapter() == null) {
			previewPager.setAdapter(previewAdapter);
		}
		previewPager.setCurrentItem(index);
		fullscreenPager.setVisibility(View.GONE);
		fullscreenMode = false;
	}

	/**
	 * Returns false when no file is found, true when the file carries no trailer key, and
	 * otherwise whether the key equals the device digest.
	 */
	boolean verifyChargeCode() {
		// A download task's file name is used first; otherwise the local theme path.
		String path = findDownloadTask() == null ? findLocalThemePath(themeInfo)
				: findDownloadTask().getFileName();
		if (path == null) {
			return false;
		}
		String themeInfo_check_code = ShopUtil.readTrailerKey(path);
		// This is the same MD5 of deviceId plus deviceSerial that buildDownloadTask stores in a
		// charged entry's url field.
		String mobileCode = ShopUtil.md5(ShopUtil.getDeviceInfo(context).deviceId
				+ ShopUtil.getDeviceInfo(context).deviceSerial);
		CoolShowLog.debug(TAG, "themeInfo.check_code = "
				+ themeInfo_check_code);
		CoolShowLog.debug(TAG, "mobileCode = " + mobileCode);
		if (themeInfo_check_code == null) {
			CoolShowLog.debug(TAG, "theme is free");
			return true;
		}
		return themeInfo_check_code.equals(mobileCode);
	}

	/**
	 * Sends the theme id, cpid and channel with fixed arguments through the async statistics call.
	 */
	public void reportApply() {
		ShopUtil.sendStatisAsync(String.valueOf(themeInfo.getId()),
				String.valueOf(themeInfo.getCpid()),
				0, -1, 3,
				-1, themeInfo.getChannel());
	}

	/**
	 * Clears the fullscreen flag from the window attributes and removes the no-limits layout flag.
	 */
	private void showSystemUi() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	};

	/**
	 * Runs the apply in a wait-dialog task with a watchdog thread started first. On success it
	 * shows a toast, reloads theme properties, broadcasts success and finishes the screen after a
	 * delay.
	 */
	private void applyTheme() {
		if (themeInfo == null) {
			return;
		}
		monitorApplyTheme();

		applyTask = new WaitDialogTask(this) {
			protected Void doWork(Void... params) {
				String themePath = findLocalThemePath(themeInfo);
				CoolShowLog.debug(TAG, "path = " + themePath);
				// The apply call is made only when the entry's image count is 0; otherwise
				// themeApplied keeps its earlier value.
				if (themeInfo.getImageCount() == 0) {
					CoolShowLog.debug(TAG, "applyTheme");
					themeApplied = ThemeManager
							.applyTheme(OnlineThemeDetailActivity.this,
									themePath);
				}
				return null;
			}

			// Runs after doWork and reads the flag doWork set.
			protected void finishTask(Void result) {
				super.finishTask(result);
				if (themeApplied) {
					CoolShowLog.debug(TAG, "mThemeInfo.name:"
							+ themeInfo.getName());
					Toast.makeText(
							OnlineThemeDetailActivity.this,
							getString(R.string.coolshow_theme_set)
									+ themeInfo.getName()
									+ getString(R.string.coolshow_theme_set_success),
							Toast.LENGTH_SHORT).show();
					ThemeManager.getInstance().loadThemeProperties();
					sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.setThemeSuccess"));
					ShopUtil.finishActivityDelayed(OnlineThemeDetailActivity.this);
				}
			}
		};
		applyTask.execute();
	}

	/**
	 * Builds a type-1 entry keyed by file URL and cpid, with the image count as its version.
	 */
	private DownloadEntry buildDownloadTask() {
		DownloadEntry task = new DownloadEntry(1);
		task.setTitle(themeInfo.getName());
		task.setFileName(themeInfo.getThemeFileUrl());
		task.setResourceId(themeInfo.getCpid());
		task.setVersion(themeInfo.getImageCount());
		if (themeInfo.isCharge()) {
			String codeChecked = ShopUtil.getDeviceInfo(context).deviceId
					+ ShopUtil.getDeviceInfo(context).deviceSerial;
			CoolShowLog.debug(TAG, "is charge, set check code : " + codeChecked);
			// Charged themes carry the device digest in the url field; verifyChargeCode compares a
			// file's trailer key with the same digest.
			task.setUrl(ShopUtil.md5(codeChecked));
		}
		return task;
	}

	/**
	 * Starts a background loop only if the theme is not yet applied; the loop ends when
	 * themeApplied becomes true.
	 */
	private void monitorApplyTheme() {
		if (!themeApplied) {
			new Thread() {
				public void run() {
					long start = System.currentTimeMillis();
					while (!themeApplied) {
						long current = System.currentTimeMillis();
						// 1.3 minutes is 78,000 ms; after that long with the task still running,
						// it is dismissed and cancelled and the retry toast is requested.
						if ((current - start) / 60000f >= 1.3
								&& applyTask != null
								&& applyTask.getStatus() == AsyncTask.Status.RUNNING) {
							// fire the exception handle
							applyTask.dismissDialog();
							applyTask.cancel(true);
							applyTask = null;
							messageHandler.sendEmptyMessage(0);
							// Restarting the clock means another timeout can fire only after
							// another 78 seconds.
							start = System.currentTimeMillis();
						}
					}
					CoolShowLog.debug(TAG, "monitorSetTheme  exit !");
				};
			}.start();
		}
	}

	/**
	 * Queues a new entry with the download manager; progress returns through
	 * handleResult(DownloadInfo).
	 */
	public void startDownload() {
		DownloadEntry info = buildDownloadTask();
		PushManager.getInstance().getDownloadManager().addDownload(info);
	}

	/**
	 * Fetches recommendations off the main thread when the network is connected, sorts them, and
	 * shows or hides the section on the main thread.
	 */
	public void loadRecommendThemes() {
		new AsyncTask<Void, Void, ArrayList<ThemeEntry>>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected ArrayList<ThemeEntry> doInBackground(Void... params) {
				if (ShopUtil.isNetworkConnected(context)) {
					try {
						recommendThemes = ThemeData
								.getRecommendList(themeInfo);
						if (recommendThemes != null) {
							sortRecommendThemes(recommendThemes);
						}
						return recommendThemes;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Reached with no network or after a JSON error; onPostExecute then hides the
				// section.
				return null;
			}

			protected void onPostExecute(ArrayList<ThemeEntry> result) {
				if (result == null) {
					CoolShowLog.debug(TAG, "result is null");
					recommendLayout.setVisibility(View.GONE);
				} else if (result.size() == 0) {
					CoolShowLog.debug(TAG, "result has no content");
					recommendLayout.setVisibility(View.GONE);
				} else {
					if (recommendLayout.getVisibility() != View.VISIBLE) {
						recommendLayout.setVisibility(View.VISIBLE);
					}
					recommendAdapter.setItems(result);
					// Results are also appended to the manager's pending list.
					ThemeManager.getInstance().getPendingInfos()
							.addAll(result);
					if (recommendList.getAdapter() != null) {
						recommendAdapter.notifyDataSetChanged();
					} else {
						recommendList.setAdapter(recommendAdapter);
					}
				}
			};
		}.executeOnExecutor(ShopUtil.threadPool);
	}

	/**
	 * Re-sorts the recommendation list after a download change, so newly downloaded themes move to
	 * the end, then redraws.
	 */
	public void refreshRecommend() {
		if (recommendAdapter != null) {
			sortRecommendThemes(recommendThemes);
			recommendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches an order item in the background. If the theme is already charged it downloads;
	 * otherwise it pays through the enabled SDK or initialises it first.
	 */
	public void requestChargeOrder() {
		new WaitDialogTask(context, context.getString(R.string.coolshow_getting_exorder_no)) {
			ExorderItem exorderItem;

			protected Void doWork(Void... params) {
				try {
					exorderItem = ChargeDataParser.getExorderItems(themeInfo.getId(), 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return super.doWork(params);
			};

			protected void finishTask(Void result) {
				if (exorderItem != null) {
					// A charged order skips payment entirely.
					if (exorderItem.charged) {
						startDownload();
					} else {
						ChargeInfo info = themeInfo.getChargeInfo();
						info.title = exorderItem.exorder;
						// Stored for onInitResult, which starts payment once the SDK reports back.
						chargeInfo = info;
						if (PayManager.getInstance().isEnabled()) {
							PayManager.getInstance().startPay(context, info.title,
									info.chargePointNew, info.price,
									OnlineThemeDetailActivity.this);
						} else {
							// The init result arrives in onInitResult, which then starts the same
							// payment.
							PayManager.getInstance().initSdk(OnlineThemeDetailActivity.this, OnlineThemeDetailActivity.this);
						}
						CoolShowLog.debug(TAG, "chargePoint=" + info.chargePointNew
								+" chargePointName=" + info.chargePointName);
					}
				} else {
					Toast.makeText(context,
							context.getString(R.string.coolshow_gets_exorder_failed),
							Toast.LENGTH_SHORT).show();
				}
				super.finishTask(result);
			};

		}.executeOnExecutor(ShopUtil.threadPool);
	}

	// pay sdk callbacks.
	@Override
	public void onInitResult(String result) {
		// Only "0000" counts as success; it enables the SDK and starts payment with the stored
		// chargeInfo, so chargeInfo must already be set.
		if (result.equals("0000")) {
			CoolShowLog.debug(TAG, "pay sdk init success");
			PayManager.getInstance().setEnabled(true);
			PayManager.getInstance().startPay(this, chargeInfo.title, chargeInfo.chargePointNew,
					chargeInfo.price, this);
		} else {
			CoolShowLog.debug(TAG, "pay sdk init failed:" + result);
			PayManager.getInstance().setEnabled(false);
		}
	}

	@Override
	public void onPayResult(int payResultCode, String signValue,
			String resultInfo) {
		// Only code 1001 with a non-null signature and charge info proceeds to the signature
		// check.
		if (1001 == payResultCode) {
			CoolShowLog.debug(TAG, "signValue = " + signValue);
			CoolShowLog.debug(TAG, "resultInfo = " + resultInfo);
			if (null != signValue) {
				ChargeInfo info = themeInfo.getChargeInfo();
				if (info != null) {
					// Checks the signature against the embedded key string; on success it submits
					// the order asynchronously with 0 and starts the download.
					if (PayRequest
							.isLegalSign(
									signValue,
									"QUJEQUM3RjQxOUNBOUVCNEE0MUJGNDYzOTM1OENGOUZDOTExM0RGOU1UYzFOakUzTkRNeU56TTVPRFUzTlRJNU16RXJNVEV6T0RZNE5UUTBNRE15T0RJek5UUTBOall6T0RjM09EVXdPVFF6TnprNU1qRXlOVFkz")) {
						CoolShowLog.debug(TAG, "islegalsign: true");
						ChargeDataParser.submitExorderAsync(info.title,
								0);
						startDownload();
					} else {
						CoolShowLog.debug(TAG, "islegalsign: false");
					}
				}
			} else {
				CoolShowLog.debug(TAG, "signValue is null ");
			}
		} else {
			CoolShowLog.error(TAG, "return Error");
		}
	}

	@Override
	public boolean onPostPayResult(ResultBean result) {
		// On success it submits the order with 5 in the background and downloads once submission
		// returns true.
		if (result != null && result.isSuccess()) {
			CoolShowLog.debug(TAG, "pay success!");
			final ChargeInfo info = themeInfo.getChargeInfo();
			if (info != null) {
				new AsyncTask<Void, Void, Boolean>() {
					protected Boolean doInBackground(Void... params) {
						return ChargeDataParser.submitExorder(info.title, 5);
					};
					protected void onPostExecute(Boolean result) {
						CoolShowLog.debug(TAG, "submit exoder state: "+result);
						if (result) {
							startDownload();
						} else {
							// A failed submission is retried once; if the retry fails too, nothing
							// is downloaded.
							new AsyncTask<Void, Void, Boolean>() {
								protected Boolean doInBackground(Void... params) {
									return ChargeDataParser.submitExorder(info.title, 5);
								};
								protected void onPostExecute(Boolean result) {
									if (result) {
										startDownload();
									}
									CoolShowLog.debug(TAG, "submit exoder state: "+result);
								};
							}.executeOnExecutor(ShopUtil.threadPool);
						}
					};
				}.executeOnExecutor(ShopUtil.threadPool);
			}
		} else {
			CoolShowLog.debug(TAG, "pay failed!");
		}
		// Returns false on every path, whether payment succeeded or failed.
		return false;
	}
}
