/*
 * Shows the details of one downloadable dynamic wallpaper scene passed in through the launching
 * intent, draws a scaled preview in a one-page ViewPager, and drives a single download-or-use
 * button. onCreate reads the LockScreenItem, binds views and, when the network is up, fills the
 * details and sets the button label from the shared download manager's records. A button click
 * either applies the stored zip through WallpaperManager2 or starts a background download. That
 * download writes a scene .ini, streams the zip to a .tmp file, renames it, and reports progress
 * to downloadHandler on the main thread. Download-manager callbacks, an install-success broadcast
 * and payment SDK results also update the button, and a successful payment clears the charged flag
 * and starts the download.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ehoo.app.OnInitListener;
import com.ehoo.app.OnPayListener;
import com.ehoo.app.ResultBean;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.ChargeDataParser;
import com.zenlalio.android.CoolThemeShop.cache.PayManager;
import com.zenlalio.android.CoolThemeShop.cache.PayManager.ChargeInfo;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager.SceneInfo;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser.LockScreenItem;
import com.zenlalio.android.CoolThemeShop.download.DownloadEntry;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.util.WallpaperManager2;
import com.zenlalio.android.CoolThemeShop.widget.IndicatorView;
import com.zenlalio.android.coolplus.mpay.ifmgr.IPayResultCallback;
import com.zenlalio.android.coolplus.mpay.tools.PayRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Registered as a download observer in onCreate and unregistered in onDestroy; it also acts as
 * listener and callback for the payment SDK calls below.
 */
public class OnlineDynamicWallpaperPreview extends Activity implements OnInitListener,OnPayListener, IPayResultCallback, DownloadObserver{

	
	/**
	 * Reassigned each time startDownload actually starts a task.
	 */
	private AsyncTask<String, Integer, String> downloadTask;
	
	/**
	 * Language code from ShopUtil.getLanguageCode; in onCreate the value 1 selects the English
	 * scene name for displayName.
	 */
	int localeType;
	
	private TextView lockscreenNameView;
	
	private ViewPager viewPager;
	private TextView sizeAuthorView;
	private TextView authorView;
	private TextView introView;
	private TextView downloadTimesView;
	private TextView downloadButton;
	Bitmap previewBitmap;
	private ImageView previewImageView;
	
	private int previewWidth;
	private int previewHeight;
	private String displayName;
	/**
	 * bindViews sizes pageViews from this and fills only index 0, so the adapter's count and
	 * pageViews must stay in step if it changes.
	 */
	int pageCount = 1;
	private ViewGroup[] pageViews;
	private LockScreenItem lockscreenInfo;
	/**
	 * Stored as the negated dimension, so adjacent pages overlap by that many pixels.
	 */
	private int pageMargin;
	/**
	 * Storage type 9 directory with a trailing slash; startDownload uses it to find the .ini to
	 * delete after a failed download.
	 */
	private String sceneDirectory;
	/**
	 * Set only inside a running download task and reset to null when downloadFile returns;
	 * startDownload ignores clicks while its state is 0 or 1.
	 */
	private DownloadState downloadState;
	private ChargeInfo payInfo;
	private LockscreenPagerAdapter pagerAdapter;
	private IndicatorView indicatorView;
	private Context appContext;
	
	/**
	 * Turns the button into an enabled "use" button when an install-success broadcast names the
	 * same package as the current scene; registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver installReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.zenlalio.android.CoolThemeShop.installsuccess") && 
					intent.getStringExtra("packageName").equals(lockscreenInfo.getPackageName())){
				downloadButton.setText(getString(R.string.coolshow_use));
				downloadButton.setEnabled(true);
			}
		}
		
	};


	/**
	 * A single mutable progress record: the download thread writes to it, and every message posted
	 * to downloadHandler carries this same instance, so the handler reads whatever values it holds
	 * at that moment.
	 */
	class DownloadState{
		public long totalLength;
		public long downloadedLength;
		
		//0 connecting, 1 downloading, 2 downloaded, 3 failed
		public int state;
		
		/**
		 * Final zip path; downloadFile first writes to this path plus ".tmp".
		 */
		public String filePath;
	}
	
	/**
	 * Serves the prebuilt pageViews by index, with pageCount pages.
	 */
	public class LockscreenPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and re-add every page instead of
			// keeping the existing ones.
			return POSITION_NONE;
		}
		
		/**
		 * The page view itself is returned as the key object, so isViewFromObject can match by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View container, int position){
			((ViewGroup)container).addView(pageViews[position]);
			return pageViews[position];
		}

		@Override
		public void startUpdate(View view) {
			
		}

		/**
		 * Only detaches the view; it stays in pageViews so instantiateItem can add it again.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewGroup)view).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}


		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	
	int currentIndex = 0;
	
	/**
	 * Copies the item, replacing null text fields with empty strings, fixing the package name to a
	 * constant and setting extra to the zip path under storage type 11. It then saves the copy via
	 * LockScreenManager to SceneNewData/scene<id>.ini under storage type 9. For example, scene id
	 * 42 gives ".../SceneNewData/scene42.ini" with extra ".../42.zip". Any exception is logged and
	 * swallowed, so the download continues even if the .ini is not written.
	 */
	private void writeLockScreenIni(LockScreenItem lockScreenItem) {
		try {
			String StorageDirectory = ShopUtil.getStorageTypeDir(9) + "/";
			String filePath = StorageDirectory + "SceneNewData/" + "scene" + lockScreenItem.getSceneId() + ".ini";
			Log.e("正在写ini文件", ""+filePath);
			String mSceneSaveDirectory = StorageDirectory + "SceneNewData/";
			File f = new File(mSceneSaveDirectory);
			// mkdir creates only the last directory level, so the storage type 9 directory itself
			// must already exist.
			if (!f.exists()) {
				f.mkdir();
			}
			File f2 = new File(filePath);
			// A failure to create the file is only printed; saveScene still runs on the same path.
			if (!f2.exists()) {
				try {
					f2.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			LockScreenItem entry = new LockScreenItem();
			entry.setSceneId(lockScreenItem.getSceneId());// 壁纸id
			entry.setSceneEName(lockScreenItem.getSceneEName() == null ? "" : lockScreenItem.getSceneEName());
			entry.setSceneZName(lockScreenItem.getSceneZName() == null ? "" : lockScreenItem.getSceneZName());
			entry.setIntro(lockScreenItem.getIntro() == null ? "" : lockScreenItem.getIntro());
			entry.setAuthor(lockScreenItem.getAuthor() == null ? "" : lockScreenItem.getAuthor());
			entry.setUpdateTime(lockScreenItem.getUpdateTime());
			entry.setSceneTotalSize(lockScreenItem.getSceneTotalSize());
			entry.setIconHd(lockScreenItem.getIconHd() == null ? "" : lockScreenItem
					.getIconHd());
			entry.setIconDownUrl(lockScreenItem.getIconDownUrl() == null ? "" : lockScreenItem
					.getIconDownUrl());
			entry.setDownloadUrl(lockScreenItem.getDownloadUrl() == null ? "" : lockScreenItem
					.getDownloadUrl());
			entry.setPackageName("com.vlife.coolpad.wallpaper");
			entry.setExtra(ShopUtil.getStorageTypeDir(11) + "/" + entry.getSceneId() + ".zip");
			entry.setCpId(entry.getCpId() == null ? "" : entry.getCpId());
			LockScreenManager.getInstance().saveScene(
					filePath, entry);

		} catch (Exception e) {
			Log.e( "", "", e);
		}
	}

	/**
	 * The output location comes from downloadState.filePath. The method posts state 0, then sends
	 * the statis JSON as a form POST. On HTTP 200 it streams the body to the .tmp file, posting
	 * state 1 after every chunk and state 2 after the rename. Any exception posts state 3 and
	 * returns.
	 */
	private void downloadFile(String filePath, String targetPath, DownloadState downloadState){
		InputStream is = null;
		HttpEntity entity = null;
		downloadState.state = 0;
		postDownloadState(downloadState);
		try {
			// Spaces are encoded first because java.net.URI rejects raw spaces with a
			// URISyntaxException.
			URI uri = new URI(ShopUtil.encodeSpaces(filePath));
			HttpPost httppost = new HttpPost(uri);	
			String statisJson = ShopUtil.buildStatisJson(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("statis", statisJson));
			
			DefaultHttpClient httpclient = new DefaultHttpClient();
			//add timeout for connection, in case it is blocked
			HttpParams httpParams = httpclient.getParams();
			// Connect timeout of 15 s and read timeout of 30 s, so a stalled server ends in state
			// 3 instead of blocking the worker thread indefinitely.
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			
			httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpClientParams.setCookiePolicy(httpParams, CookiePolicy.BROWSER_COMPATIBILITY);
			
			HttpResponse response = httpclient.execute(httppost);
			// On any other status, entity and is stay null; the read below then throws, and the
			// second catch deletes the temp file and posts state 3.
			if (response.getStatusLine().getStatusCode() == 200) {
			    entity = response.getEntity();
			    if( entity != null ){
				    is = entity.getContent();
			    }
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			downloadState.state = 3;
			postDownloadState(downloadState);
			return;
		}

		String finalFilePath = downloadState.filePath;
		// Because the body goes to a .tmp name, the final zip path only exists once the whole body
		// has been read, and startDownload's check relies on that.
		File file = new File(finalFilePath + ".tmp");
		try {
			OutputStream fos = new FileOutputStream(file);
			byte data[] = new byte[4096];
			int len = 0;
			// totalLength is the divisor for the percentage that downloadHandler computes in state
			// 1.
			downloadState.totalLength = entity.getContentLength();
			CoolShowLog.error("OnlineDynamicWallpaperPreview", "before save file length:" + entity.getContentLength());
			while ((len = is.read(data)) != -1) {
				fos.write(data, 0, len);
				// The same object is posted after every chunk, so by the time a message is handled
				// it may already show later progress, and the label can skip or repeat
				// percentages.
				downloadState.downloadedLength += len;
				downloadState.state = 1;
				postDownloadState(downloadState);
			}
			// After the rename, LockScreenManager reloads its scenes and a broadcast is sent on
			// the local wallpaper update action.
			file.renameTo(new File(finalFilePath));
			downloadState.state = 2;
			postDownloadState(downloadState);

			LockScreenManager.getInstance().reloadScenes();
			appContext.sendBroadcast(new Intent("com.zenlalio.coolshow.update.localwallpaper"));
			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The partial temp file is removed so that the next attempt, which uses a new
			// DownloadState, starts from nothing.
			if(file.exists()){
				file.delete();
			}
			downloadState.state = 3;
			postDownloadState(downloadState);
			return;
		}	
	}

	/**
	 * Must run after setContentView and before populateDetail, which reads these fields. The
	 * single page is a FrameLayout holding a centred wrap-content ImageView that loadPreviewAsync
	 * later fills.
	 */
	private void bindViews(){
		indicatorView = (IndicatorView) findViewById(R.id.preview_indicator);
		viewPager = (ViewPager)findViewById(R.id.preview_image_lockscreen);
		downloadButton = (TextView)findViewById(R.id.use_download);	
		lockscreenNameView = (TextView)findViewById(R.id.lockscreen_name);
		sizeAuthorView = (TextView)findViewById(R.id.lockscreen_size_author);
		introView = (TextView)findViewById(R.id.resource_intro);	
		authorView = (TextView)findViewById(R.id.resource_author);
		downloadTimesView = (TextView)findViewById(R.id.download_times);	
		
		pageViews = new ViewGroup[pageCount];
		pageViews[0] = new FrameLayout(this);
		
		previewImageView = new ImageView(this);
		FrameLayout.LayoutParams prLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
		prLayoutParams.gravity = Gravity.CENTER;
		previewImageView.setLayoutParams(prLayoutParams);	

		pageViews[0].addView(previewImageView);
		
	}
	
	/**
	 * Fills the texts, sets the pager height to previewHeight, starts the preview load, attaches
	 * the adapter and chooses the button label. With no download record, the label is "use" when
	 * the scene is loaded and its package installed; otherwise it is "download (free)" or
	 * "download (price)". With a record, the label follows its status: 190 pending, 192 the
	 * progress percent, 200 use if the scene exists, 193 continue, an error code the error text,
	 * anything else download.
	 */
	private void populateDetail(){
		ShopUtil.setTitle(getString(R.string.coolshow_lockscreen_detail), this);
		lockscreenNameView.setText(displayName);
		authorView.setText(displayName);

		viewPager.getLayoutParams().height = previewHeight;
		viewPager.setPageMargin(pageMargin);			
		viewPager.setOffscreenPageLimit(2);
		introView.setText(lockscreenInfo.getIntro());
		

		String sizeAuth = ShopUtil.formatSize(lockscreenInfo.getSceneTotalSize());
		String authorName = lockscreenInfo.getAuthor();
		// A missing or empty author falls back to a string resource; the label becomes formatted
		// size + " | " + author.
		if(authorName == null || authorName.equals("")){
			authorName = this.getResources().getString(R.string.coolshow_sprite_lockscreen_name);
		}
		sizeAuth += " | " + authorName;
		
		sizeAuthorView.setText(sizeAuth);
		
		downloadTimesView.setVisibility(View.VISIBLE);
		downloadTimesView.setText(lockscreenInfo.getDownloadTimes() +  getString(R.string.coolshow_download_times));
		
		updateIndicator(pageCount, 0);
		
		loadPreviewAsync();

            pagerAdapter = new LockscreenPagerAdapter();
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(0, false);
		
		
		// 下载状态
		DownloadInfo info = findDownload(lockscreenInfo.getDownloadUrl());
		// Download records are matched by download URL through findDownload.
		if (info == null) {

			long entryId = lockscreenInfo.getSceneId();
			LockScreenManager manager = LockScreenManager.getInstance();

			String btnText = "";
			if (manager.isSceneLoaded(entryId)
					&& manager.isPackageInstalled(this, lockscreenInfo.getPackageName())) {
				btnText = getString(R.string.coolshow_use);
			} else {
				if (!lockscreenInfo.isCharged()) {
					btnText = getString(R.string.coolshow_download) + "(" + getString(R.string.coolshow_free) + ")";
				} else {
					btnText = getString(R.string.coolshow_download) + "("
							+ ShopUtil.formatMoney(lockscreenInfo.getChargeInfo().price) + ")";
					if (manager.isSceneLoaded(entryId)
							&& manager.isPackageInstalled(this,
									lockscreenInfo.getPackageName())) {
						btnText = getString(R.string.coolshow_use);
					}
				}

			}

			downloadButton.setText(btnText);

		} else {
			if (info.getStatus() == 190) {
				downloadButton.setText(getString(R.string.coolshow_download_pending));
				
			} else if (info.getStatus() == 192) {
				downloadButton.setText(info.getProgress() + "%");
				
			} else if (info.getStatus() == 200) {
				// A finished record whose scene is not in LockScreenManager leaves the label
				// unchanged.
				if(LockScreenManager.getInstance().hasScene(info.getEntry().getResourceId())){
					downloadButton.setText(getString(R.string.coolshow_use));
				}
			} else if (info.getStatus() == 193) {
				downloadButton.setText(getString(R.string.coolshow_download_continue));
				
			}else if (DownloadInfo.isErrorCode(info.getStatus())) {
				downloadButton.setText(getString(R.string.coolshow_download_error));
				
			} else {
				downloadButton.setText(R.string.coolshow_download);
				
			}
		}
		
		// The click listener is attached only here, so it exists only after a connected start has
		// run populateDetail.
		downloadButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				onUseButtonClick();
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				OnlineDynamicWallpaperPreview.this.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
		});
	}
	
	/**
	 * Shows a placeholder, then works on ShopUtil.threadPool. The cache file name is derived from
	 * the HD icon URL; if that file is missing and localPath does not point to an existing file,
	 * the icon is fetched into the cache path. The image is decoded at preview size, scaled,
	 * processed and, for most packages, overlaid with the logo drawable. Each intermediate bitmap
	 * is recycled as soon as the next one is made from it.
	 */
	private void loadPreviewAsync() {
		AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {
				previewImageView.setImageResource(R.drawable.coolshow_no_prev_default);
			}

			protected Bitmap doInBackground(String... params) {
				String previewPath = ImageFileCache.getSdCacheDirectory() + "/" +
								ImageFileCache.getCacheFileName("Lockscreen_", lockscreenInfo.getIconHd());
				File previewFile = new File(previewPath);
				if(!previewFile.exists()){
					if(lockscreenInfo.getLocalPath() == null || ( lockscreenInfo.getLocalPath() != null && !new File(lockscreenInfo.getLocalPath()).exists())){
						try {
							 
							InputStream is = ShopUtil.openHttpGetStream(lockscreenInfo.getIconHd());
							OutputStream o = new FileOutputStream(previewPath);
							byte[] buffer = new byte[8 * 1024];
							int count;
							while ((count = is.read(buffer)) != -1) {
								o.write(buffer, 0, count);
							}
							o.close();
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// localPath is set to the cache path even when the copy above threw, so
						// the decode below reads whatever that path holds.
						lockscreenInfo.setLocalPath(previewPath);
						 Log.e("previewPath", "" + previewPath);
					}
				}else {//如果存在
					lockscreenInfo.setLocalPath(previewPath);
					
				}

				 Bitmap previewBitmap = BitmapUtils.decodeScaled(lockscreenInfo.getLocalPath(), previewWidth, previewHeight); 
				 Bitmap scaledBitmap = BitmapUtils.scaleBitmap(previewBitmap, previewWidth, previewHeight);
				if(previewBitmap != null){
					previewBitmap.recycle();
					previewBitmap = null;
				}

				Bitmap processedBitmap = BitmapUtils.process(scaledBitmap);

				if(scaledBitmap != null){
					scaledBitmap.recycle();
					scaledBitmap = null;
				}	
				
				// For this one package name the processed bitmap is returned as is, without the
				// logo overlay.
				if(lockscreenInfo.getPackageName().equals("com.velvotia.lockscreen")){
					return processedBitmap;
				}
				
				Bitmap previewBmp = LockScreenManager.overlayBitmap(OnlineDynamicWallpaperPreview.this,
						processedBitmap, R.drawable.coolshow_sprite_logo);
				
				if(processedBitmap != null){
					processedBitmap.recycle();
					processedBitmap = null;
				}
				return previewBmp;
			}

			protected void onPostExecute(Bitmap result) {
				// The field keeps the final bitmap so that onDestroy can recycle it.
				previewBitmap = result;
				previewImageView.setImageBitmap(previewBitmap);
			}
		};
		task.executeOnExecutor(ShopUtil.threadPool, lockscreenInfo.getLocalPath());
	}
	
	@Override
	public int getObserverType() {
		return 1;
	}
	
	/**
	 * Linear scan over every download-manager record, comparing each entry's file name with the
	 * URL; the first match wins, and null means none.
	 */
	public DownloadInfo findDownload(String downloadUrl) {
		for (DownloadInfo info : PushManager.getInstance().getDownloadManager().getDownloads()) {
			if (info.getEntry().getFileName().equals(downloadUrl)) {
				return info;
			}
		}
		return null;
	}

	public void onPageSelected(int position) {
		indicatorView.setCurIndicator(position);
	}

	public void updateIndicator(int count, int current) {
		indicatorView.setup(count, 0);
	}
	
	/**
	 * Each update gets a new message with what left at 0. On state 2, all queued what-0 messages
	 * are removed first, so stale progress updates cannot overwrite the completion label.
	 */
	void postDownloadState(DownloadState downloadState){
		Message message = new Message();	
		message.obj = downloadState;
		if(downloadState.state == 2){
			downloadHandler.removeMessages(message.what);
		}
		downloadHandler.sendMessage(message);
	}

	
	/**
	 * Built in a field initializer while the activity is created, so it is bound to the main
	 * looper and handleMessage may touch views.
	 */
	private Handler downloadHandler = new Handler(){
		
		public void handleMessage(Message msg){
			if (Thread.currentThread().isInterrupted()) {
                return;
	        }
			if(msg.obj instanceof DownloadState){ 
				DownloadState downloadState = (DownloadState) msg.obj;
				CoolShowLog.debug("OnlineDynamicWallpaperPreview", "DownloadState:" + downloadState.state);
				switch(downloadState.state){
					case 0:
						downloadButton.setText(getResources().getString(R.string.coolshow_wallpaper_connecting));
						break;
						
					case 1:
						// Computed in long arithmetic before the cast; for example, 512000 of
						// 1024000 bytes gives 51200000 / 1024000 = 50, shown as "50%".
						int downloadedPercentage = (int)(downloadState.downloadedLength * 100 / downloadState.totalLength);
						downloadButton.setText(downloadedPercentage + "%");
						break;
						
					case 2:
						
		                // The "downloaded" text is replaced at once by "set as" after the media
		                // scanner broadcast for the file.
		                downloadButton.setText(getResources().getString(R.string.coolshow_wallpaper_downloaded));
						
						CoolShowLog.debug("OnlineDynamicWallpaperPreview", "success download toast");
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadState.filePath)));
						downloadButton.setText(getResources().getString(R.string.coolshow_set_as));
					
					break;
					case 3:
						// A failure shows a toast and resets the label, so another click can start
						// a new download.
						Toast.makeText(appContext, getString(R.string.coolshow_download_error), Toast.LENGTH_SHORT).show();
						downloadButton.setText(getResources().getString(R.string.coolshow_download));
						break;								
				}
			}
		}
	};
	
	/**
	 * Reads pendingDownload when it runs, so it applies the latest record handed to handleResult,
	 * which may be newer than the one that posted it.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			updateDownloadState(pendingDownload);
		}
	};
	
	@Override
	public void handleResult(DownloadInfo info) {
		pendingDownload = info;
		if (matchesCurrentLockscreen(info.getEntry())) {
			downloadHandler.post(refreshRunnable);
		}
	}

	private DownloadInfo pendingDownload;

	/**
	 * Linear search of LockScreenManager's scene list by id; returns true on the first match.
	 */
	public boolean hasWallpaper(long entryId){
		
		LockScreenManager manager = LockScreenManager.getInstance();
		List<SceneInfo> scenes = manager.getScenes();
		
		boolean isFound = false;
		
		for(SceneInfo scene : scenes){
			if(scene.id == entryId){
				isFound = true;
				break;
			}
		}
		return isFound;

	}
	
	/**
	 * Requires resource type 9 and the same resource id; before lockscreenInfo is set it returns
	 * false.
	 */
	public boolean matchesCurrentLockscreen(DownloadEntry entry) {
		if (lockscreenInfo != null) {
			// type 9 is a lockscreen resource
			return entry.getType() == 9 && entry.getResourceId() == lockscreenInfo.getSceneId();
		}
		return false;
	}

	/**
	 * When offline, only a toast is shown: no details, button label or click listener are set up.
	 */
	public void checkNetworkAndLoad() {
		if (!ShopUtil.isNetworkConnected(this)) {
			Toast.makeText(this, getString(R.string.coolshow_network_notconnected), Toast.LENGTH_SHORT).show();
		} else {
			populateDetail();
		}
	}

	/**
	 * Maps the record's status to the label: 190 pending with a toast, 192 percent, 193 continue,
	 * 200 use (enabling the button and storing the file name as extra), 490 a cancel toast.
	 * Afterwards an error status overrides the label, with 490 going back to "download" and any
	 * other error showing the error text. A record for a different scene is ignored. A null record
	 * shows "use" if the scene already exists.
	 */
	public void updateDownloadState(DownloadInfo info) {
		if (info != null && lockscreenInfo.getSceneId() == info.getEntry().getResourceId()) {
			switch (info.getStatus()) {
			case 190: // pending
				Toast.makeText(this,
						getString(R.string.coolshow_start_download_lockscreen, displayName),
						Toast.LENGTH_SHORT).show();
				downloadButton.setText(getString(R.string.coolshow_download_pending));
				break;
			case 192: // running
				downloadButton.setText(info.getProgress() + "%");
				break;
			case 193: // paused
				downloadButton.setText(getString(R.string.coolshow_download_continue));
				break;
			case 200: // successful
				
				downloadButton.setText(getString(R.string.coolshow_use));
				downloadButton.setEnabled(true);
				lockscreenInfo.setExtra(info.getFileName());
				break;
			case 490: // 取消下载
				Toast.makeText(this,
						getString(R.string.coolshow_cancel_download_lockscreen, displayName),
						Toast.LENGTH_SHORT).show();
				downloadButton.setText(appContext.getString(R.string.coolshow_download));
				
				break;
			}
			if (DownloadInfo.isErrorCode(info.getStatus())) {
				if (info.getStatus() == 490) {
					downloadButton.setText(appContext.getString(R.string.coolshow_download));
				} else {
					downloadButton.setText(appContext.getString(R.string.coolshow_download_error));
				}
			}
		} else {
			if (info == null) {
				LockScreenManager manager = LockScreenManager.getInstance();
				if (manager.hasScene(lockscreenInfo.getSceneId())) {
					downloadButton.setText(getString(R.string.coolshow_use));
				}
			}
		}
	}

	/**
	 * Does nothing while a download is connecting or running. Otherwise it starts an AsyncTask
	 * that creates the storage type 11 directory, checks the network and base directory, writes
	 * the .ini and runs downloadFile synchronously on that worker thread.
	 */
	public void startDownload() {
		if (downloadState != null
				&& (downloadState.state == 1 || downloadState.state == 0)) {
			
		} else {
		

			downloadTask = new AsyncTask<String, Integer, String>() {

				protected String doInBackground(String... params) {
					
					String coolshowBaseDir = ShopUtil.getStorageTypeDir(11);
					File file = new File(coolshowBaseDir);

					if (!file.exists()) {
						file.mkdirs();
					}
					if (ShopUtil.isNetworkConnected(appContext)) {
						if (ShopUtil.getCoolshowBaseDir() != null) {

							String filepath = lockscreenInfo.getDownloadUrl();
							Log.e("下载路径", ""+filepath); 
							String fileName =  "" + lockscreenInfo.getSceneId() + ".zip";
							Log.e("下载路径", ""+fileName);  

							try {
								downloadState = new DownloadState();
								downloadState.filePath = coolshowBaseDir + "/"	+ lockscreenInfo.getSceneId() + ".zip";
								writeLockScreenIni(lockscreenInfo);
								downloadFile(filepath, fileName, downloadState);
								// If the download did not reach state 2 and no zip exists, the
								// .ini written above is deleted. sceneDirectory holds the same
								// storage type 9 path that writeLockScreenIni used.
								if (downloadState.state != 2 && !new File(downloadState.filePath).exists()) {
									new File(sceneDirectory + "SceneNewData/" + "scene" + lockscreenInfo.getSceneId() + ".ini").delete();
								}
							
								// Clearing the field lets the next click start a new task;
								// messages already queued still hold the old object.
								downloadState = null;
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {

							// toasts need the main thread
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(appContext, getString(R.string.coolshow_check_sdcark), Toast.LENGTH_SHORT).show();
								}
							});
						}
					} else {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										appContext,
										OnlineDynamicWallpaperPreview.this.getResources()
												.getString(R.string.coolshow_net_exception), Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
					return null;

				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
				}
			};
			// execute uses AsyncTask's default serial executor, unlike the preview and order
			// tasks, which use ShopUtil.threadPool.
			downloadTask.execute();	
		}
	}

	/**
	 * If the scene id is in LockScreenManager's list, the zip under storage type 11 is applied
	 * when present. If it has been deleted, the label resets and a toast is shown. If the scene is
	 * not listed, a download starts.
	 */
	public void onUseButtonClick(){
		
		if(lockscreenInfo != null && hasWallpaper(lockscreenInfo.getSceneId())){
			String fliePath = ShopUtil.getStorageTypeDir(11) + "/" + lockscreenInfo.getSceneId() + ".zip";
			File file = new File(fliePath);
			if(file.exists()){
				//设置动态壁纸
				WallpaperManager2.getInstance().setWallpaper(fliePath);
			}else {
				//给出提示
				downloadButton.setText(appContext.getString(R.string.coolshow_download));
				Toast.makeText(this, "动态壁纸文件已经被删除了", Toast.LENGTH_SHORT).show();
				
			}
		}else {
			startDownload();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){		
		// Content view comes before bindViews, which needs these view ids. The intent must carry
		// the item under "local_lockscreen_index", because displayName is read from it without a
		// null check.
		ShopUtil.setImmersiveStatusBar(this);
		setContentView(R.layout.coolshow_lockscreen_detail);
		
		ShopUtil.bindBackButton(OnlineDynamicWallpaperPreview.this);
		appContext = this;
		
		// Both sides are 65.25% of the screen, truncated; for example, 1080x1920 gives 704x1252.
		previewWidth = (int) (ShopUtil.getDeviceInfo(this).screenWidth*0.6525f);
		previewHeight = (int) (ShopUtil.getDeviceInfo(this).screenHeight*0.6525f);
		
		
		lockscreenInfo = (LockScreenItem)getIntent().getSerializableExtra("local_lockscreen_index");
		Log.e("收到LockScreenEntry", ""+(lockscreenInfo == null));
		pageMargin = getResources().getDimensionPixelSize(
				R.dimen.coolshow_page_margin)
				* -1;

		localeType = ShopUtil.getLanguageCode(this);
		
		displayName = lockscreenInfo.getSceneZName();
		
		if(localeType == 1){
			displayName = lockscreenInfo.getSceneEName();
		}
		

		sceneDirectory = ShopUtil.getStorageTypeDir(9) + "/";
		bindViews();
		// bindViews must run first, because checkNetworkAndLoad may call populateDetail on the
		// views it creates.
		checkNetworkAndLoad();
		
		PushManager.getInstance().getDownloadManager().registerObserver(this);
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenlalio.android.CoolThemeShop.installsuccess");
        registerReceiver(installReceiver, intentFilter);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Releases the preview, unregisters the receiver and download observer, drops any queued
		// refresh and detaches the pages, undoing what onCreate registered.
		if(previewBitmap != null){
			previewBitmap.recycle();
			previewBitmap = null;
		}
		
		unregisterReceiver(installReceiver);
		
		downloadHandler.removeCallbacks(refreshRunnable);
		
		PushManager.getInstance().getDownloadManager().unregisterObserver(this);
		
		viewPager.removeAllViews();

		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	public void onInitResult(String result) {
		// "0000" is the init success result; on success, payment starts with payInfo's title,
		// charge point and price, with this activity as listener. Otherwise PayManager is
		// disabled.
		if (result.equals("0000")) {
			CoolShowLog.debug("OnlineDynamicWallpaperPreview", "pay sdk init success");
			PayManager.getInstance().setEnabled(true);
			PayManager.getInstance().startPay(this, payInfo.title,
					payInfo.chargePointNew, payInfo.price, this);

		} else {
			CoolShowLog.debug("OnlineDynamicWallpaperPreview", "pay sdk init failed:" + result);
			PayManager.getInstance().setEnabled(false);
		}
	}
	
	@Override
	public void onPayResult(int retCode, String signType,
			String sign) {
		// 1001 is the success code. The sign type must be non-null, the item must have charge
		// info, and PayRequest.isLegalSign must accept it against the embedded string. Then the
		// charged flag is cleared, the order is submitted with type 6 and the download starts.
		if (1001 == retCode) {
			CoolShowLog.debug("OnlineDynamicWallpaperPreview", "signValue = " + signType);
			CoolShowLog.debug("OnlineDynamicWallpaperPreview", "resultInfo = " + sign);
			if (null == signType) {
				CoolShowLog.debug("OnlineDynamicWallpaperPreview", "signValue is null ");
				return;
			}
			ChargeInfo mPayInfo = lockscreenInfo.getChargeInfo();
			if (mPayInfo == null){
				return;
			}
			if (PayRequest.isLegalSign(signType,
					"QUJEQUM3RjQxOUNBOUVCNEE0MUJGNDYzOTM1OENGOUZDOTExM0RGOU1UYzFOakUzTkRNeU56TTVPRFUzTlRJNU16RXJNVEV6T0RZNE5UUTBNRE15T0RJek5UUTBOall6T0RjM09EVXdPVFF6TnprNU1qRXlOVFkz")) {
				CoolShowLog.debug("OnlineDynamicWallpaperPreview", "islegalsign: true");
				lockscreenInfo.setCharged(false);
				ChargeDataParser.submitExorderAsync(mPayInfo.title, 6);
				startDownload();
			} else {
				CoolShowLog.debug("OnlineDynamicWallpaperPreview", "islegalsign: false");
			}

		} else {
			CoolShowLog.error("OnlineDynamicWallpaperPreview", "return Error");
		}
	}

	/**
	 * On success with charge info, clears the charged flag and submits the order with type 5 on
	 * threadPool. A true result starts the download; a false result triggers exactly one retry,
	 * which starts the download only if it returns true. Every path returns false.
	 */
	public boolean onPostPayResult(ResultBean result) {
		if (result != null && result.isSuccess()) {
			CoolShowLog.debug("OnlineDynamicWallpaperPreview", "pay success!");
			ChargeInfo mPayInfo = lockscreenInfo.getChargeInfo();
			if(mPayInfo == null){
				return false;
			}
			lockscreenInfo.setCharged(false);

			// 计费成功后提交计费数据
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return ChargeDataParser.submitExorder(mPayInfo.title, 5);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					CoolShowLog.debug("OnlineDynamicWallpaperPreview", "submit exoder state: " + result);
					if (result) {
						startDownload();
					} else {
						new AsyncTask<Void, Void, Boolean>() {
							@Override
							protected Boolean doInBackground(
									Void... params) {
								return ChargeDataParser
										.submitExorder(
												mPayInfo.title,
												5);
							}

							@Override
							protected void onPostExecute(
									Boolean result) {
								if (result) {
									startDownload();
								}
								CoolShowLog.debug("OnlineDynamicWallpaperPreview", "submit exoder state: "
										+ result);
							}
						}
								.executeOnExecutor(ShopUtil.threadPool);
					}
				}

			}.executeOnExecutor(ShopUtil.threadPool);
		} else {
			CoolShowLog.debug("OnlineDynamicWallpaperPreview", "pay failed!");
		}
		return false;
	}

	
}
