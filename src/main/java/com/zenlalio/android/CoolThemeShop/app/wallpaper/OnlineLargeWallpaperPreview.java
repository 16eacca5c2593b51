/*
 * Shows large wallpaper previews in a full-screen pager, downloads the selected wallpaper and
 * applies it as the home or lock screen wallpaper. onCreate reads the intent, picks the entry list
 * from the shared wallpaper manager, builds the views and then the pager, in that order. Each page
 * loads its preview from an in-memory cache, a disk cache or the network on a thread pool.
 * Downloads run on plain threads and report to the main thread through the handler by reposting
 * one mutable state object. Per-position flag arrays are shared by the pager, the buttons and the
 * handler, and they track downloading, downloaded, loading and "load more" requests.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvotia.lockscreen.Lockscreen;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.ProgressHelper;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.util.ThemeUtils;
import com.zenlalio.android.CoolThemeShop.widget.WallpaperPreviewSlider;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Implements the slider callback so that moving the slider shifts which part of the double-width
 * current page is visible.
 */
public class OnlineLargeWallpaperPreview extends Activity implements
		WallpaperPreviewSlider.OnSlideListener {
	private ViewPager viewPager;
	private TextView previewButton;
	private TextView downloadButton;
	private TextView deleteButton;
	private Context activityContext;
	private int wallpaperType;
	private int itemWidth;
	private int itemHeight;
	private WallpaperPreviewSlider previewSlider;
	private WallpaperPagerAdapter pagerAdapter;
	/**
	 * Views of primary pages keyed by position, capped at four entries. setPrimaryItem fills it
	 * and destroyItem removes entries, and the handler, slider and page listener use it to reach
	 * the on-screen image.
	 */
	private LruCache<Integer, View> viewCache = new LruCache(4);
	/**
	 * Scaled page bitmaps keyed by position, capped at eight entries because each entry counts as
	 * one by default. It is filled by a page's thumbnail or loaded preview and read by
	 * loadPageBitmap and the effect preview.
	 */
	private LruCache<Integer, Bitmap> bitmapCache = new LruCache(8);
	/**
	 * Set from startDownload until the handler sees an error. Together with downloadedFlags it
	 * tells a running download (true, false) from a finished one (true, true).
	 */
	private SparseBooleanArray downloadingFlags = new SparseBooleanArray();
	private SparseBooleanArray downloadedFlags = new SparseBooleanArray();
	private ArrayList<WallpaperEntry> wallpaperEntries;
	/**
	 * Thumbnail file paths keyed by pager position, shown as placeholders until the large preview
	 * is on disk; never assigned for list types 32, 48 and 64.
	 */
	private HashMap<Integer, String> wallpaperPaths;
	private Map<Integer, ImageView> imageViews = new HashMap();
	/**
	 * True while preview mode hides the title, slider and buttons and shows the overlay image.
	 */
	private boolean previewShown = false;
	private ProgressDialog progressDialog;
	private Bitmap currentBitmap;
	private ImageView currentImageView;
	private String currentPath;
	private int currentPosition;
	/**
	 * Set once a preview effect has been applied to the current page and cleared on every page
	 * change. While set, a finished download or a "set as" click writes the effect into the saved
	 * file.
	 */
	private boolean effectEnabled = false;
	private TextView itemTextView;
	private ImageView maskingView;
	/**
	 * Holds only the most recently started page load, the one onDestroy can cancel.
	 */
	private AsyncTask<Void, Void, Bitmap> loadTask;
	/**
	 * Guards the network fetch of a page's preview so that two instantiations of the same position
	 * do not fetch it twice.
	 */
	private SparseBooleanArray loadingFlags = new SparseBooleanArray();
	/**
	 * Marks placeholder positions that have already asked for more entries.
	 */
	private SparseBooleanArray moreRequestedFlags = new SparseBooleanArray();
	private Bitmap lastBitmap;
	/**
	 * Soft references to loaded page bitmaps, so onDestroy can recycle those still reachable.
	 */
	private ArrayList<SoftReference<Bitmap>> softBitmaps;
	private ProgressHelper previewHelper;
	/**
	 * Runs when more entries have been fetched. It reloads the lists for the caller's fragment,
	 * where 1 and 2 match wallpaper types 128 and 144 and anything else matches 16, and then
	 * rebuilds every page.
	 */
	private BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() { 

		@Override 
		public void onReceive(Context context, Intent intent) {
			CoolShowLog.debug("OnLineLargeWallpaperPreview", "receiver intent = " + intent.getAction());
			if (fragmentId == 1) {
				wallpaperEntries = CoolWallpaperManager.getInstance().getRemoteThumbs();
				wallpaperPaths =  CoolWallpaperManager.getInstance().getThumbnails();
			} else if (fragmentId == 2){
				wallpaperEntries = CoolWallpaperManager.getInstance().getLiveWallpapers();
				wallpaperPaths =  CoolWallpaperManager.getInstance().getPaths();
			} else {
				wallpaperEntries = CoolWallpaperManager.getInstance().getRemoteWallpapers();
				wallpaperPaths =  CoolWallpaperManager.getInstance().getTitles();
			}
			pagerAdapter.notifyDataSetChanged();
		} 
	}; 
	
	/**
	 * Runs on the main thread. It handles the delayed overlay message from onCreate and every
	 * DownloadState posted by download threads. One state object is reposted per download, so the
	 * fields read here are those at handling time, not at posting time.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				// The only message without a DownloadState is the what-0 message that onCreate
				// sends for previewType 2, which loads the home screen preview into the overlay.
				if (!(msg.obj instanceof  DownloadState)) {
					if (msg.what == 0) {
						lastBitmap = CoolWallpaperManager.getInstance().loadPreviewBitmap();
						if (lastBitmap != null)
							maskingView.setImageBitmap(lastBitmap);
					}
					return;
				}
				DownloadState state = (DownloadState) msg.obj;
				// the view cache is released in onDestroy while a download may still report
				View v = viewCache == null ? null : viewCache.get(state.position);
				// The position is not a cached primary page, so no label is updated. The flags are
				// still recorded so the page shows the right label when it returns, and a finished
				// file is still sent to the media scanner.
				if (v == null) {
					// the child view was cleared while downloading.
					CoolShowLog.debug("OnLineLargeWallpaperPreview", "childview is null :" + state.position);
					if (state.state == DownloadState.DOWNLOAD_STATE_DONE && downloadingFlags.get(state.position)) {
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.parse("file://" + state.savePath)));
						downloadedFlags.put(state.position, true);
					} else if (state.state == DownloadState.DOWNLOAD_STATE_ERROR)
						downloadingFlags.put(state.position, false);
					return;
				}
				CoolShowLog.debug("OnLineLargeWallpaperPreview", "DownloadState:" + state.state);
				switch(state.state) {
				case DownloadState.DOWNLOAD_STATE_CONNECTING:
					if (state.position == currentPosition)
						downloadButton.setText(getResources().getString(R.string.coolshow_wallpaper_connecting));
					return;
				case DownloadState.DOWNLOAD_STATE_DOWNLOADING:
					// Worked example: 2048 of 8192 bytes gives 100*2048/8192 = 25, shown as "25%".
					// The long arithmetic multiplies before dividing without overflowing int.
					int progress = (int) (100*state.downloadedLength/state.totalLength);
					if (downloadingFlags.get(state.position)) {
						if (state.position == currentPosition)
							downloadButton.setText(progress + "%");
					}
					return;
				case DownloadState.DOWNLOAD_STATE_DONE:
					// A done state counts only while the position's download flag is still set;
					// otherwise it leaves the switch and takes the error path below.
					if (downloadingFlags.get(state.position)) {
						if (state.position == currentPosition)
							downloadButton.setText(getResources().getString(R.string.coolshow_wallpaper_downloaded));
						CoolShowLog.debug("OnLineLargeWallpaperPreview", "success download toast");
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
								Uri.parse("file://" + state.savePath)));
						downloadedFlags.put(state.position, true);
						if (state.position == currentPosition)
							downloadButton.setText(getResources().getString(R.string.coolshow_set_as));
						// itemTextView is the text view of the page inflated most recently.
						itemTextView.setText("");
						itemTextView.setVisibility(View.GONE);
						if (state.position == currentPosition)
							deleteButton.setVisibility(View.VISIBLE);
						return;
					}
					break;
				case DownloadState.DOWNLOAD_STATE_ERROR:
					break;
				default:
					return;
				}
				// Reached for an error state and for a done state whose download flag was already
				// cleared. Both flags are reset so that the next click on the button downloads
				// again.
				Toast.makeText(activityContext, getString(R.string.coolshow_download_error),
				Toast.LENGTH_SHORT).show();
				if (state.position == currentPosition)
					downloadButton.setText(getResources().getString(R.string.coolshow_download));
				downloadingFlags.put(state.position, false);
				downloadedFlags.put(state.position, false);
			}
		}
	};
	/**
	 * Comes from an intent extra. It selects which lists the receiver reloads and which "show
	 * more" broadcast a placeholder sends, with 1 selecting the sort variant.
	 */
	private int fragmentId;
	/**
	 * Comes from the "type" intent extra: 1 sets the lock screen and uses its overlay, while 2 and
	 * any other value set the home screen.
	 */
	private int previewType;
	/**
	 * Local wallpapers are matched by this name, the entry name plus ".jpg", so an entry "sea"
	 * matches a local item named "sea.jpg".
	 */
	public String getWallpaperFileName(int pos) {
		return wallpaperEntries.get(pos).name + ".jpg";
	}

	/**
	 * Chooses the entry list, and for some types the thumbnail map, from the wallpaper type extra,
	 * which defaults to 16. A type not listed leaves both fields unchanged.
	 */
	void loadIntentData() {
		Intent intent = getIntent();
		wallpaperType = intent.getIntExtra("wallpaper_type_key", 16);
		switch(wallpaperType) {
		case 16:
			wallpaperEntries = CoolWallpaperManager.getInstance().getRemoteWallpapers();
			wallpaperPaths =  CoolWallpaperManager.getInstance().getTitles();
			break;
		case 32:
			wallpaperEntries = CoolWallpaperManager.getInstance().getCachedWallpapers();
			break;
		case 48:
			wallpaperEntries = CoolWallpaperManager.getInstance().getRemoteLiveWallpapers();
			break;
		case 64:
			wallpaperEntries = CoolWallpaperManager.getInstance().getLocalWallpapers();
			break;
		case 128:
			wallpaperEntries = CoolWallpaperManager.getInstance().getRemoteThumbs();
			wallpaperPaths =  CoolWallpaperManager.getInstance().getThumbnails();
			break;
		case 144:
			wallpaperEntries = CoolWallpaperManager.getInstance().getLiveWallpapers();
			wallpaperPaths =  CoolWallpaperManager.getInstance().getPaths();
			break;
		}
	}

	/**
	 * Pages are twice the device width, and negative margins of a quarter width on each side
	 * centre the image. For width 2160 both margins are -540, so the middle 1080 pixels show, the
	 * same layout as slider position 540 in onSlipPosition.
	 */
	public void layoutPreviewImage(ImageView imageView) {
		RelativeLayout.LayoutParams layparams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		layparams.width = itemWidth;
		layparams.height = itemHeight;
		layparams.leftMargin = -itemWidth/4;//left margin
		layparams.rightMargin = -itemWidth/4;//right margin
		imageView.setLayoutParams(layparams);
	}

	/**
	 * Called from the download thread; the handler carries the state over to the main thread.
	 */
	void postDownloadState(DownloadState state) {

		Message msg = new Message();
		msg.obj = state;
		// Every download state is sent with what 0, so this drops all queued messages with what 0,
		// including pending progress states, before the done state is queued.
		if (state.state == state.DOWNLOAD_STATE_DONE) {
			messageHandler.removeMessages(msg.what);
		}
		messageHandler.sendMessage(msg);
	}

	void setTitleText(String title) {
		TextView titleView = (TextView) findViewById(R.id.coolshow_title_text);
		titleView.setText(title);
	}

	/**
	 * Preview mode hides the title, slider, bottom mask and button bar and shows the overlay image
	 * over the page; leaving it restores them.
	 */
	public void setPreviewMode(boolean preview) {
		if (preview) {
			findViewById(R.id.pre_title).setVisibility(View.GONE);
			findViewById(R.id.preview_slider).setVisibility(View.GONE);
			findViewById(R.id.bottom_masking).setVisibility(View.GONE);
			findViewById(R.id.pre_download_layout).setVisibility(View.GONE);
			maskingView.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.pre_title).setVisibility(View.VISIBLE);
			findViewById(R.id.preview_slider).setVisibility(View.VISIBLE);
			findViewById(R.id.bottom_masking).setVisibility(View.VISIBLE);
			findViewById(R.id.pre_download_layout).setVisibility(View.VISIBLE);
			maskingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Seeds the four flag arrays with false for each entry position, wires the buttons and creates
	 * the adapter. It needs wallpaperEntries from loadIntentData and must run before setupPager
	 * uses the adapter.
	 */
	void initViews() {
		for (int i = 0; i < wallpaperEntries.size(); i++) {
			downloadingFlags.put(i, false);
			downloadedFlags.put(i, false);
			loadingFlags.put(i, false);
			moreRequestedFlags.put(i,false);
		}
		activityContext = this;
		viewPager = (ViewPager) findViewById(R.id.online_large_pre_image);
		previewButton = (TextView) findViewById(R.id.wallpaper_preview);
		previewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPreviewMode(true);
				previewShown = true;
			}
		});
		downloadButton = (TextView) findViewById(R.id.wallpaper_download);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int pos = viewPager.getCurrentItem();
				// A wallpaper already stored locally gets the effect step and is then set, unless
				// a download for this position is still running and unfinished. Without a local
				// file, a download starts instead.
				if (pos < wallpaperEntries.size()) {
					String filename = getWallpaperFileName(pos);

					String downloadPath = getLocalPath(filename);
					if (downloadPath != null) {
						if (!downloadingFlags.get(pos) ||
								(downloadingFlags.get(pos) && downloadedFlags.get(pos))) {
							processEffectImage(downloadPath);
						}
					} else {
						startDownload();
					}
				}
			}
		});
		deleteButton = (TextView) findViewById(R.id.wallpaper_delete);
		deleteButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog();
					}
				}
				);
		previewSlider = (WallpaperPreviewSlider)findViewById(R.id.preview_slider);
		previewSlider.setOnSlidListener(this);
		maskingView = (ImageView) findViewById(R.id.wallpaper_preview_masking);
		pagerAdapter = new WallpaperPagerAdapter(this);
	}

	/**
	 * The slider position becomes the image margins. For itemWidth 2160, slip 0 gives left 0 and
	 * right -1080 (left half shown), 540 gives -540 and -540 (centred), and 1080 gives -1080 and 0
	 * (right half shown).
	 */
	@Override
	public void onSlipPosition(int slipPosition) {
		CoolShowLog.debug("OnLineLargeWallpaperPreview", "slipPosition : " + slipPosition);
		if (viewPager != null) {
			int currentItem = viewPager.getCurrentItem();
			View v = viewCache.get(currentItem);
			if (v != null) {
				ImageView iv = (ImageView) v.findViewById(R.id.online_large_item_img);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
				lp.width = itemWidth;
				lp.height = itemHeight;
				lp.leftMargin = - slipPosition;//left margin
				lp.rightMargin = slipPosition - itemWidth/2;//right margin
				CoolShowLog.debug("OnLineLargeWallpaperPreview", "leftMargin = " + lp.leftMargin);
				CoolShowLog.debug("OnLineLargeWallpaperPreview", "rightMargin = " + lp.rightMargin);
				iv.setLayoutParams(lp);
			}
		}
	}

	public void setCurrentPath(String path) {
		currentPath = path;
	}
	/**
	 * Shows "set as" when a local file matches, except while this position's download runs without
	 * having finished; otherwise it shows "download". The slider background is taken from
	 * currentPosition, so callers set currentPosition before calling.
	 */
	public void updateDownloadButton(int pos) {
		if (pos < wallpaperEntries.size() && wallpaperEntries.get(pos) != null) {
			if (isDownloaded(getWallpaperFileName(pos))) {
				if (downloadingFlags.get(pos) &&
						(!downloadingFlags.get(pos) || !downloadedFlags.get(pos)))
					downloadButton.setText(getResources().getString(R.string.coolshow_download));
				else
					downloadButton.setText(getResources().getString(R.string.coolshow_set_as));
			} else {
				downloadButton.setText(getResources().getString(R.string.coolshow_download));
			}
			updateSliderVisibility(pos);
			Bitmap bitmap = pagerAdapter.loadPageBitmap(currentPosition);
			if (bitmap != null)
				previewSlider.setBackground(new BitmapDrawable(bitmap));
		}
	}
	/**
	 * Deletes only an existing regular file whose path passes isDeletable.
	 */
	public boolean deleteCurrentFile() {
		File file = new File(currentPath);
		if (file.exists() && file.isFile() && isDeletable()) {
			return file.delete();
		}
		return false;
	}
	/**
	 * Scans the manager's local wallpapers for an exact name match, such as "sea.jpg".
	 */
	public boolean isDownloaded(String remoteFileName) {
		for (CoolWallpaperManager.WallpaperItem item : CoolWallpaperManager.getInstance().getWallpapers()) {
			if (item.name.equals(remoteFileName))
				return true;
		}
		return false;
	}
	public String getLocalPath(String remoteFileName) {
		for (CoolWallpaperManager.WallpaperItem item : CoolWallpaperManager.getInstance().getWallpapers()) {
			if (item.name.equals(remoteFileName))
				return item.path;
		}
		return null;
	}
	/**
	 * A null path means no local file. Paths under that system directory are never offered for
	 * deletion.
	 */
	public boolean isDeletable() {
		return (currentPath != null && !currentPath.startsWith("/system/lib/uitechno"));
	}
	/**
	 * Resolves the local path of the current page. The loop doesn't break, so if several items
	 * share the name the last match wins. A position beyond the entries gives a null path.
	 */
	public	void refreshCurrentPath() {
		int currentItem = viewPager.getCurrentItem();
		String fileName = currentItem < wallpaperEntries.size() ? wallpaperEntries.get(currentItem).name + ".jpg" : null;
		String path = null;
		for (CoolWallpaperManager.WallpaperItem item : CoolWallpaperManager.getInstance().getWallpapers()) {
			if (item.name.equals(fileName))
				path = item.path;
		}
		setCurrentPath(path);
		if (!isDeletable() || previewShown) {
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Confirm broadcasts a local-wallpaper update and deletes the current file. On success it
	 * unregisters the file from the manager, resets the label and the download flag and rebuilds
	 * the pages. Cancel restores the "set as" label.
	 */
	void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, 3);
		builder.setTitle(activityContext.getResources().getString(R.string.coolshow_delete_prompt));
		builder.setMessage(activityContext.getResources().getString(R.string.coolshow_confirm_delete_wallpaper));
		builder.setPositiveButton(activityContext.getResources().getString(R.string.coolshow_confirm_delete_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//delete
				sendBroadcast(new Intent("com.zenlalio.coolshow.update.localwallpaper"));
				refreshCurrentPath();
				if (deleteCurrentFile()) {

					CoolWallpaperManager.getInstance().removeWallpaper(currentPath);
					downloadButton.setText(getResources().getString(R.string.coolshow_download));

					sendBroadcast(new Intent("com.zenlalio.coolshow.update.localwallpaper"));
					pagerAdapter.notifyDataSetChanged();
					refreshCurrentPath();
					downloadingFlags.put(currentPosition, false);
				}
			}
		});
		builder.setNegativeButton(activityContext.getResources().getString(R.string.coolshow_cancel_delete_button), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//cancel
				dialog.dismiss();
				downloadButton.setText(getResources().getString(R.string.coolshow_set_as));
			}
		});
		AlertDialog showDialog = builder.create();
		showDialog.show();
	}
	void setupPager() {
		// The start position comes from the intent and defaults to -1. currentPosition is set
		// before updateDownloadButton, which reads the current page's bitmap.
		int position = getIntent().getIntExtra("wallpaper_position", -1);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		currentPosition = position;
		refreshCurrentPath();
		updateDownloadButton(position);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// refreshCurrentPath reads the pager's current item, so it can run before
				// currentPosition changes. The new page is re-centred and the slider reset, and
				// clearing effectEnabled keeps an effect from carrying over to another page.
				refreshCurrentPath();
				currentPosition = pos;
				updateDownloadButton(pos);
				previewSlider.reset();
				View v = viewCache.get(pos);
				if (v != null) {
					ImageView iv = (ImageView) v.findViewById(R.id.online_large_item_img);
					layoutPreviewImage(iv);
				}
				effectEnabled = false;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
	}
	/**
	 * Crops the local wallpaper to the area chosen with the slider and stretches that area to a
	 * screen-sized bitmap.
	 */
	public Bitmap captureWallpaperPreview() {
		int pos = viewPager.getCurrentItem();
		String fileName = wallpaperEntries.get(pos).name + ".jpg";
		int position = 0;
		// If no local item matches the name, position stays 0 and the first cached wallpaper is
		// used.
		for (int i = 0; i < CoolWallpaperManager.getInstance().getWallpaperCount(); i++) {
			if (fileName.equals(
					CoolWallpaperManager.getInstance().getWallpapers().get(i).name)) {
				position = i;
				break;
			}
		}
		Bitmap bitmap = ShopUtil.loadCachedBitmap(position);
		if (bitmap == null)
			return null;

		int screenWidth = ShopUtil.getDeviceInfo(activityContext).width;
		// Ratio between the bitmap and the double-width page. A 2160-wide bitmap on a 1080-wide
		// screen gives 1.0; a 1080-wide bitmap gives 0.5, so a cut rect (0,0,540,960) becomes
		// (0,0,270,480).
		float times = (float) bitmap.getWidth() / (screenWidth*2);
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		// scale the slider's cut rect to the bitmap's size
		Rect cutRect = previewSlider.getCutRect();
		Rect rect = new Rect((int) (cutRect.left * times), (int) (cutRect.top * times),
				(int) (cutRect.right * times), (int) (cutRect.bottom * times));


		// The destination has the full display size, and the cut area is scaled to fill it.
		Bitmap newBp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBp);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);  

		canvas.drawBitmap(bitmap, rect, new Rect(0, 0, width, height), paint);

		// The source is recycled after drawing, and only the new bitmap is returned.
		if (bitmap != null)
			bitmap.recycle();

		return newBp;
	}
	/**
	 * Sets the lock screen through the system manager with FLAG_LOCK and also through the
	 * Lockscreen library. Any exception is logged and swallowed, so the caller's success toast
	 * shows either way.
	 */
	public void applyKeyguardWallpaper() {
		try {
			Bitmap bitmap = captureWallpaperPreview();
			CoolShowLog.debug("OnLineLargeWallpaperPreview", "KeyguardWallpaper bitmap=" + bitmap);
			if (bitmap != null) {
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(activityContext);
				wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
				CoolShowLog.debug("OnLineLargeWallpaperPreview", "start setKeyguardWallpaper completed!");
				Lockscreen.setWallpaper(activityContext, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * previewType 1 sets the lock screen; 2 and any other value set the home screen.
	 */
	public void startSetWallpaper(View v) {

		switch(previewType) {
		case 1:
			setKeyguardWallpaperInBackground();
			break;
		case 2:
			setWallpaperInBackground();
			break;
		default:
			setWallpaperInBackground();
		}
	}

	
	private void setKeyguardWallpaperInBackground() {
		new WaitDialogTask<Void, Void, Void>(this) {

			@Override
			protected Void doWork(Void... params) {
				applyKeyguardWallpaper();
                return null;
			}
			
			@Override
			protected void finishTask(Void result) {
				super.finishTask(result);
				Toast.makeText(activityContext, getString(R.string.coolshow_set_keyguardsuccess), Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}

	/**
	 * Checks the network and the base directory first. The per-position download flag makes
	 * repeated clicks no-ops until an error clears it. Position, URL and file name are read on the
	 * main thread before the worker starts.
	 */
	public void startDownload() {
		if (!ShopUtil.isNetworkConnected(activityContext)) {
			Toast.makeText(activityContext, getResources().getString(R.string.coolshow_net_exception),
			Toast.LENGTH_SHORT).show();
			return;
		}
		if (ShopUtil.getCoolshowBaseDir() == null) {
			Toast.makeText(activityContext, getString(R.string.coolshow_check_sdcark),
			Toast.LENGTH_SHORT).show();
			return;
		}
		final int pos = viewPager.getCurrentItem();
		final String downloadUrl = wallpaperEntries.get(pos).downloadUrl;
		final String fileName = wallpaperEntries.get(pos).name + ".jpg";
		if (!downloadingFlags.get(pos)) {
			downloadingFlags.put(pos, true);
			Thread thread = new Thread() {
				@Override
				public void run() {
					DownloadState state = null;
					try {
						state = new DownloadState();
						state.position = pos;
						downloadWallpaper(downloadUrl, fileName, state);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// After the download returns, successful or not, an active preview effect is
					// written over the saved file. The effect is applied to a copy of
					// currentBitmap, the page bitmap captured when the effect preview ran.
					if (effectEnabled) {
						viewPager.post(new Runnable() {

							@Override
							public void run() {
								progressDialog = new ProgressDialog(OnlineLargeWallpaperPreview.this, ProgressDialog.THEME_HOLO_LIGHT);
								progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								// 设置ProgressDialog 是否可以按退回按键取消  
								progressDialog.setCancelable(true);
								progressDialog.setCanceledOnTouchOutside(false);
								progressDialog.setMessage(getResources().getString(R.string.coolshow_rockwallpaper_process_downloaded));
								progressDialog.show();
							}
						});
						// savePath is only set on success, so failed downloads skip the effect
						// step.
						if (state.savePath != null && currentBitmap != null && !currentBitmap.isRecycled()) {
							Bitmap effectBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
							Bitmap bp = ThemeUtils.applyEffect(OnlineLargeWallpaperPreview.this, effectBitmap, true);
							File resp = new File(state.savePath);
							try {
								bp.compress(Bitmap.CompressFormat.JPEG, 100,
										new FileOutputStream(resp));
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							viewPager.post(new Runnable() {

								@Override
								public void run() {
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
								}
							});
						}
					}
				}
			};
			thread.start();
		}
	}

	/**
	 * Runs on the download thread. It posts connecting and then POSTs a "statis" form field to the
	 * URL with a 15 s connect and 30 s read timeout. An exception, a non-200 status or a missing
	 * body ends in an error state.
	 */
	private void downloadWallpaper(String downloadUrl,String fileName, DownloadState state) {

		HttpEntity entity = null;
		InputStream is = null;

		state.state = state.DOWNLOAD_STATE_CONNECTING;
		postDownloadState(state);

		try {
			URI uri = new URI(ShopUtil.encodeSpaces(downloadUrl));
			HttpPost request = new HttpPost(uri);

			//add statis
			String statisJson = ShopUtil.buildStatisJson(this);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("statis", statisJson));
			
			HttpClient client = new DefaultHttpClient();
			HttpParams hp = client.getParams();
			int timeoutConnection = 15000;
			HttpConnectionParams.setConnectionTimeout(hp, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(hp, timeoutSocket);
			
			UrlEncodedFormEntity entitys = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
            request.setEntity(entitys);
			HttpClientParams.setCookiePolicy(hp,
					org.apache.http.client.params.CookiePolicy.BROWSER_COMPATIBILITY);
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == 200) {
				entity = response.getEntity();
				if (entity != null) {
					is = entity.getContent();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			state.state = state.DOWNLOAD_STATE_ERROR;
			postDownloadState(state);
			return;
		}
		// a response without content counts as a failed download
		if (is == null) {
			state.state = state.DOWNLOAD_STATE_ERROR;
			postDownloadState(state);
			return;
		}

		String saveDir;
		String savePath;
		// With external storage available but less free space than the content length, the file
		// goes under a directory built from the primary external storage path instead, and a toast
		// is posted.
		if (ShopUtil.isExternalStorageAvailable() &&
		        (ImageFileCache.getFreeSpace(ShopUtil.getCoolshowBaseDir()) < entity.getContentLength())) {
		    CoolShowLog.debug("OnLineLargeWallpaperPreview", "external sdcard is full");
		    String resolution = ShopUtil.getResolutionDir(Environment.getExternalStorageDirectory().getPath(), "wallpaper");
		    saveDir = resolution;
		    savePath = resolution+fileName;
		    CoolShowLog.debug("OnLineLargeWallpaperPreview", "change to inner sdcard savePath is :" + savePath);
		    messageHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    Toast.makeText(activityContext, activityContext.getString(R.string.coolshow_sdcard_full_prompt),
                            Toast.LENGTH_SHORT).show();
                }
            });
		} else {
		    saveDir = ShopUtil.getDirByName("wallpaper");
		    savePath = saveDir+fileName;
		}
		// The canonical-path check rejects a file name that resolves outside the save directory;
		// the stream is closed and an error posted.
		if (!isInsideDir(saveDir, savePath)) {
			try {
				is.close();
			} catch (IOException e) {
			}
			state.state = state.DOWNLOAD_STATE_ERROR;
			postDownloadState(state);
			return;
		}

		// Bytes go to "<path>.tmp" and are renamed only after the copy completes, so the final
		// name never holds a partial file; a failed copy deletes the temporary file.
		File file = new File(savePath+".tmp");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				return;
			}
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			byte read [] = new byte[4096];
			int len = 0;
			// Set before the first downloading state is posted, so the handler's percentage uses
			// the real length.
			state.totalLength = entity.getContentLength();
			CoolShowLog.debug("OnLineLargeWallpaperPreview", "before save file length:"+entity.getContentLength());
			while ((len = is.read(read)) != -1) {
				out.write(read, 0, len);
				state.downloadedLength += len;
				state.state = state.DOWNLOAD_STATE_DOWNLOADING;
				postDownloadState(state);
			}
			CoolShowLog.debug("OnLineLargeWallpaperPreview", "after save file length:" + file.length());
			CoolShowLog.debug("OnLineLargeWallpaperPreview", "after save downloadLength:" + state.downloadedLength);
			file.renameTo(new File(savePath));

			state.savePath = savePath;
			state.state = state.DOWNLOAD_STATE_DONE;
			// The file is registered with the manager before the done state is posted, so
			// isDownloaded and getLocalPath find it when the handler relabels the button.
			CoolWallpaperManager.getInstance().addWallpaper(savePath);
			postDownloadState(state);
			activityContext.sendBroadcast(new Intent("com.zenlalio.coolshow.update.localwallpaper"));
			is.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (file.exists())
				file.delete();
			state.state = state.DOWNLOAD_STATE_ERROR;
			postDownloadState(state);
		}
	}
	/**
	 * Appending the separator prevents prefix matches. Base "/a/wallpaper" accepts
	 * "/a/wallpaper/sea.jpg" but rejects "/a/wallpaperX/sea.jpg" and "/a/wallpaper/../sea.jpg". An
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir == null ? "" : dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Mutable progress record. A single instance per download is filled by the worker and
	 * reposted, with state moving from connecting (0) through downloading (1) to done (2) or error
	 * (3).
	 */
	class DownloadState {
		public static final int DOWNLOAD_STATE_CONNECTING = 0;
		public static final int DOWNLOAD_STATE_DOWNLOADING = 1;
		public static final int DOWNLOAD_STATE_DONE = 2;
		public static final int DOWNLOAD_STATE_ERROR = 3;
		long totalLength;
		long downloadedLength;
		int state;
		int position;
		String savePath;
	}
	class WallpaperPagerAdapter extends PagerAdapter { 
		/**
		 * Disk cache directory for large previews, whose files are named by the MD5 of the preview
		 * URL.
		 */
		private String wallpaperDir = ShopUtil.getDirByName("wallpaper_large");

		/**
		 * Creates a .nomedia file so media scanners skip the cached previews.
		 */
		public WallpaperPagerAdapter(Context context) { 
			File nomediaFile = new File(wallpaperDir, ".nomedia");
			if (!nomediaFile.exists()) {
				try {
					nomediaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		/**
		 * Checks the memory cache, then the disk cache under md5(previewUrl) + ".jpg". A disk hit
		 * is returned without being added to the memory cache, and null means neither cache holds
		 * the page.
		 */
		private Bitmap loadPageBitmap(int pos) {
			Bitmap b = bitmapCache.get(pos);
			String fileUrl;
			if (b == null) {
				fileUrl = wallpaperEntries.get(pos).previewUrl;
				String fileName = ShopUtil.md5(fileUrl) + ".jpg";
				if (ShopUtil.containsEntry(wallpaperDir, fileName)) {
					b = ShopUtil.decodeBitmapOrDelete(wallpaperDir + fileName);
					if (b != null)
						return b;
				}				
			}
			return b;
		}
		@Override
		public int getCount() { 
			// For these types the count comes from the manager's index and may be larger than
			// wallpaperEntries. The extra pages become "load more" placeholders. The online list
			// stores its total as the theme index, a sort list as the wallpaper index.
			switch(wallpaperType) {
			case 16:
				return CoolWallpaperManager.getInstance().getThemeIndex();
			case 32:
				return CoolWallpaperManager.getInstance().getThemeIndex();
			case 128:
				return CoolWallpaperManager.getInstance().getWallpaperIndex();
			}
			return wallpaperEntries.size();
		} 

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Fetches and stores the preview through ShopUtil and returns the bitmap or null.
		 */
		public Bitmap loadCachedBitmap(final String fileUrl, final String fileName, int pos) {
			Bitmap bitmap = ShopUtil.loadBitmap(wallpaperDir, fileUrl, activityContext, fileName);
			if (bitmap != null) {
				return bitmap; 
			}else {
				return null;
			}
		}
		@Override 
		public Object instantiateItem(View collection, int position) { 

			View view = LayoutInflater.from(activityContext).inflate(R.layout.coolshow_online_largepre_item, null);
			final ImageView imageView = (ImageView) view.findViewById(R.id.online_large_item_img);

			final TextView textView = (TextView) view.findViewById(R.id.online_large_text);
			if (textView != null)
				itemTextView = textView;
			layoutPreviewImage(imageView);
			// Stored by position so the effect preview can replace the image shown on the current
			// page.
			imageViews.put(position, imageView);
			CoolShowLog.debug("OnLineLargeWallpaperPreview", "position = " + position
					+ " mWallpaperEntryList.size() =" + wallpaperEntries.size());
			if (position < wallpaperEntries.size()) {
				updateSliderVisibility(position);
				final String fileUrl = wallpaperEntries.get(position).previewUrl;
				final String fileName = ShopUtil.md5(fileUrl) + ".jpg";
				loadTask = new AsyncTask<Void, Void, Bitmap>() {

					@Override
					protected void onPreExecute() {
						// A thumbnail placeholder is shown only when the large preview is not on
						// disk and a thumbnail map exists. It is scaled to the page size and
						// cached, so loadPageBitmap finds it.
						if (!ShopUtil.containsEntry(wallpaperDir, fileName)) {
							if (wallpaperPaths != null && wallpaperPaths.size() > 0) {
								Bitmap thumb = ShopUtil.decodeBitmapOrDelete(wallpaperPaths.get(position));
								if (thumb != null) {
									imageView.setVisibility(View.VISIBLE);
									textView.setVisibility(View.VISIBLE);
									Bitmap scaled = BitmapUtils.scaleBitmap(activityContext,thumb, itemWidth, itemHeight);
									imageView.setImageBitmap(scaled);
									bitmapCache.put(position, scaled);
									// update background of PreviewSlider
									Bitmap bitmap = loadPageBitmap(currentPosition);
									if (bitmap != null)
										previewSlider.setBackground(new BitmapDrawable(bitmap));
								} else {
									imageView.setVisibility(View.GONE);
									textView.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					@Override
					protected Bitmap doInBackground(Void... params) {
						Bitmap b = null;
						// A disk hit is decoded and its cache entry touched; otherwise the preview
						// is fetched, but only if no other load of this position is running.
						if (ShopUtil.containsEntry(wallpaperDir, fileName)) {
							b = ShopUtil.decodeBitmapOrDelete(wallpaperDir + fileName);
							ImageFileCache.touchFile(wallpaperDir, fileName);
						} else {
							if (!loadingFlags.get(position)) {
								loadingFlags.put(position, true);
									b = loadCachedBitmap(fileUrl, fileName, position);
								if (b == null)
									loadingFlags.put(position, false);
							}
						}
						// Both a disk hit and a fetched bitmap are scaled to the double-width page
						// size.
						return BitmapUtils.scaleBitmap(activityContext, b, itemWidth, itemHeight);
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						if (bitmap == null) {
							textView.setText(getString(R.string.coolshow_no_data));
						} else {

							// Only a freshly fetched bitmap is written to the disk cache, after
							// trimming it; the loading flag is cleared here or, after a failed
							// fetch, in doInBackground.
							if (!ShopUtil.containsEntry(wallpaperDir, fileName)) {
								loadingFlags.put(position, false);
								ImageFileCache.trimCache(wallpaperDir);
								ShopUtil.saveBitmap(Bitmap.CompressFormat.JPEG, bitmap, fileName, wallpaperDir);
							}
							bitmapCache.put(position, bitmap);
							imageView.setVisibility(View.VISIBLE);
							textView.setVisibility(View.GONE);
							imageView.setImageBitmap(bitmap);
							if (softBitmaps != null) {
								softBitmaps.add(new SoftReference<Bitmap>(bitmap));
							}
							//update background of PreviewSlider
							Bitmap  b= loadPageBitmap(currentPosition);
							if (b !=null)
								previewSlider.setBackground(new BitmapDrawable(b));
						}
					}
				}.executeOnExecutor(ShopUtil.threadPool, new Void[] {});
				// Tapping toggles preview mode only when the large preview is already on disk.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ShopUtil.containsEntry(wallpaperDir, fileName)) {
							if (previewShown) {
								setPreviewMode(false);
								previewShown = false;
							}
							else {
								setPreviewMode(true);
								previewShown = true;
							}
						}
					}
				});
			} else {
				// Only the first placeholder in a run asks for more. With 20 entries, page 20
				// sends the broadcast, while page 21 sees position 20 already flagged and stays
				// silent.
				if ((moreRequestedFlags.get(position)==false) &&
						(moreRequestedFlags.get(position-1)==false)) {
					Log.d("OnLineLargeWallpaperPreview","send showmore broadcast!!!!!!!");
					if (fragmentId == 1) {
						sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.showmore.wallpaper.sort"));
					} else {
						sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.showmore.wallpaper"));
					}
				}
				moreRequestedFlags.put(position,true);
				imageView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				// For the lock screen type the slider is hidden on a placeholder page.
				if (previewType == 1) {
					findViewById(R.id.preview_slider).setVisibility(View.GONE);
				}
			}
			((ViewGroup) collection).addView(view); 

			return view; 
		} 
		@Override 
		public void destroyItem(View container, int position, Object object) { 
			((ViewGroup) container).removeView((View) object);
			viewCache.remove(position);
		} 

		@Override 
		public void finishUpdate(View container) { 
		} 

		@Override 
		public Parcelable saveState() { 
			return null; 
		} 

		@Override
		public boolean isViewFromObject(View view, Object object) { 
			return view == object; 
		} 

		@Override 
		public void restoreState(Parcelable state, ClassLoader loader) { 
		} 

		@Override 
		public void startUpdate(View container) { 
		} 

		/**
		 * Caches the primary page's view so the slider, page listener and handler can reach its
		 * image.
		 */
		@Override 
		public void setPrimaryItem(View container, int position, Object object) { 
			if (object != null)
				viewCache.put(position, (View) object);
		} 
	}
	/**
	 * Compares the screen width with the entry's width, and a null entry counts as matching.
	 */
	private boolean matchesScreenWidth(WallpaperEntry entry) {
		boolean isScreenWidth;
		if (entry == null)
			isScreenWidth = true;
		else
			isScreenWidth = PushManager.getAppContext().getResources()
					.getDisplayMetrics().widthPixels == entry.width;
		return isScreenWidth;
	}

	/**
	 * Preview mode stays on if it was shown. For the lock screen type, an entry exactly as wide as
	 * the screen hides the slider since there is nothing to pan; otherwise the slider shows.
	 */
	private void updateSliderVisibility(int position) {
		if (previewShown)
			setPreviewMode(true);
		else if ((previewType == 1)
				&& (matchesScreenWidth(wallpaperEntries.get(position)))) {
			findViewById(R.id.preview_slider).setVisibility(View.GONE);
		} else {
			findViewById(R.id.preview_slider).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With the effect enabled, the local file is decoded, the effect applied and the result
	 * written back in place before the wallpaper is set. Without it the file is set unchanged.
	 */
	private void processEffectImage(String imgPath) {
		String downloadPath = imgPath;
		new AsyncTask<String, Object, String>() {
			@Override
			protected void onPreExecute() {
				if (effectEnabled) {
					progressDialog = new ProgressDialog(OnlineLargeWallpaperPreview.this, 3);
					progressDialog.setProgressStyle(0);

					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);

					progressDialog.setMessage("正在执行特效处理，请稍后...");
					progressDialog.show();
				}
			}
			@Override
			protected String doInBackground(String... params) {
				if (effectEnabled) {
					Bitmap src = BitmapFactory.decodeFile(downloadPath);
					if (src != null) {
						Bitmap bp = ThemeUtils.applyEffect(OnlineLargeWallpaperPreview.this, src, true);
						try {
							bp.compress(Bitmap.CompressFormat.JPEG, 100,
									new FileOutputStream(downloadPath));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}

					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				// Setting starts on the main thread once the effect is written, and the dialog is
				// dismissed right after.
				startSetWallpaper(downloadButton);
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}.execute(new String[0]);
	}

	/**
	 * After setHomeWallpaper returns, a success toast is shown and the activity closes, even if
	 * setting logged an error.
	 */
	private void setWallpaperInBackground() {
		new WaitDialogTask<Void, Void, Void>(this) {

			@Override
			protected Void doWork(Void... params) {
				setHomeWallpaper();
                return null;
			}
			
			@Override
			protected void finishTask(Void result) {
				super.finishTask(result);
				Toast.makeText(activityContext, getString(R.string.coolshow_set_success), Toast.LENGTH_SHORT).show();
				finish();
			}
		}.execute();
	}

	private void setHomeWallpaper() {
		int pos = viewPager.getCurrentItem();
		String fileName = wallpaperEntries.get(pos).name + ".jpg";
		int position = 0;
		// If no local item matches, position stays 0 and the first local wallpaper's path is used.
		for (int i = 0; i < CoolWallpaperManager.getInstance().getWallpaperCount(); i++) {
			if (fileName.equals(
					CoolWallpaperManager.getInstance().getWallpapers().get(i).name)) {
				position = i;
				break;
			}
		}
		WallpaperManager wpMgr = WallpaperManager.getInstance(activityContext);
		String path = CoolWallpaperManager.getInstance().getWallpaperPath(position);
		if (path == null)
			return;
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		// Reads only the image size, so no pixels are decoded for the size check.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		int srcWidth = opts.outWidth;
		int srcHeight = opts.outHeight;

		// The home wallpaper targets twice the display width, so a 1080x1920 display gives
		// 2160x1920.
		int width = getResources().getDisplayMetrics().widthPixels*2;//double width.
		int height = getResources().getDisplayMetrics().heightPixels;
		// A file of exactly that size is streamed to the system as is. Any other size is decoded
		// and scaled to it first.
		if (srcWidth == width && srcHeight == height) {
			InputStream is = null;
			try {
				is = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				wpMgr.setStream(is);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			try {
				wpMgr.setBitmap(BitmapUtils.scaleBitmap(activityContext, bitmap, width, height));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return;
	}
	
	/**
	 * When ProgressHelper fires its load callback, the preview effect is applied to the current
	 * page, showing a spinner meanwhile.
	 */
	private void initPreviewHelper(){		
		previewHelper = new ProgressHelper(this);
		previewHelper.setOnLoadListener(new ProgressHelper.OnLoadListener() {
			
			@Override
			public void onLoad() {
				progressDialog = new ProgressDialog(OnlineLargeWallpaperPreview.this, ProgressDialog.THEME_HOLO_LIGHT);
	          
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    		//设置ProgressDialog 是否可以按退回按键取消  
	    		progressDialog.setCancelable(true);
	    		progressDialog.setCanceledOnTouchOutside(false);

	          progressDialog.setMessage(getResources().getString(R.string.coolshow_rockwallpaper_hint));
	          progressDialog.show();
				// Snapshots the current page's bitmap and image view on the main thread for the
				// background task.
				currentBitmap = bitmapCache.get(currentPosition);	
				currentImageView = imageViews.get(currentPosition);					
				new AsyncTask<Void, Void, Bitmap>(){
					Bitmap newBitmap = null;
					@Override
					protected Bitmap doInBackground(Void... params) {
						if (currentBitmap==null || currentImageView==null) {
							if(previewHelper != null){
								previewHelper.resume();
							}
							return newBitmap;
						}
						if (newBitmap !=null && !newBitmap.isRecycled() 
								&& newBitmap != currentBitmap )
							newBitmap.recycle();
						if (currentBitmap != null && !currentBitmap.isRecycled()) {
							// Marks the effect as active, so a later download or "set as" writes
							// it into the saved file.
							effectEnabled = true;
							newBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
							newBitmap = ThemeUtils.applyPreviewEffect(OnlineLargeWallpaperPreview.this, newBitmap);								
							previewHelper.resume();							
						} else {
							if(previewHelper != null){
								previewHelper.resume();
							}
						}						
						return newBitmap;
					}
					@Override
					protected void onPostExecute(Bitmap result) {
						if(progressDialog!=null){
							progressDialog.dismiss();
							progressDialog = null;
						}
						if (newBitmap != null && !newBitmap.isRecycled()) {
							currentImageView.setImageBitmap(newBitmap);	
						}
						
					}
					// The helper is paused before the work and resumed in doInBackground on every
					// path.
					@Override
				    protected void onPreExecute() {
						if(previewHelper !=null){
							previewHelper.pause();
						}
				    }
				}.execute();
			}			
		});
	}

	/**
	 * Reads the type and fragment extras and then builds the lists, views and pager in order. It
	 * registers for the "show more" success broadcast and picks the overlay image from the preview
	 * type.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.coolshow_online_largepre);
		ShopUtil.bindBackButton(this);
		
		previewType = getIntent().getIntExtra("type", 0);
		fragmentId = getIntent().getIntExtra("wallpaper_fragment_id",0);
		// Pages are twice the device width, e.g. 1080 becomes 2160, so the slider can pan across
		// them.
		itemWidth = ShopUtil.getDeviceInfo(this).width*2;//double width
		itemHeight = ShopUtil.getDeviceInfo(this).height;
		setTitleText("");

		loadIntentData();
		initViews();
		setupPager();

		IntentFilter filter=new IntentFilter();
		filter.addAction("com.zenlalio.android.CoolThemeShop.showmore.wallpaper.success");
		registerReceiver(this.wallpaperReceiver,filter);

		switch(previewType) {
		case 1:
			//setKeyguardWallpaper.
			maskingView.setImageResource(R.drawable.coolshow_wallpaper_lockscreen_preview_background);
			break;
		case 2:
			//setHomeScreenWallpaper.
			maskingView.setImageResource(R.drawable.coolshow_wallpaper_homescreen_preview_background);
			// For the home screen type the overlay's preview bitmap is loaded 300 ms later through
			// the handler.
			Message msg = Message.obtain();
			msg.what = 0;
			messageHandler.sendMessageDelayed(msg, 300);
			break;
		default:
			maskingView.setImageResource(R.drawable.coolshow_wallpaper_homescreen_preview_background);
			break;
		}
		softBitmaps = new ArrayList();		
		initPreviewHelper();	
	}

	@Override
	protected void onDestroy() {
		if(currentBitmap!=null){
			currentBitmap.recycle();
		}
		if(previewHelper!=null){
			previewHelper.pause();
		}
		// Resets the shared effect index used by ThemeUtils.
		ThemeUtils.effectIndex = 0;
		pagerAdapter = null;
		viewPager.setAdapter(null);
		viewCache.evictAll();
		// Cleared so late download states find it null and take the handler's null check.
		viewCache = null;
		if (wallpaperReceiver != null)
			unregisterReceiver(wallpaperReceiver);

		viewPager.removeAllViews();
		viewPager = null;

		if (lastBitmap != null && !lastBitmap.isRecycled()) {
			lastBitmap.recycle();
			lastBitmap = null;
		}
		// Only the latest page load can be cancelled here.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// Recycles every loaded page bitmap still reachable through its soft reference.
		for (int i = 0; i < softBitmaps.size(); i++) {
			Bitmap bitmap = softBitmaps.get(i).get();
			if ((bitmap != null) && (!(bitmap.isRecycled()))) {
				bitmap.recycle();
			}
		}
		softBitmaps = null;
		System.gc();
		super.onDestroy();
	}

}
