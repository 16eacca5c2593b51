/*
 * An ImageView that fetches a bitmap for a URL. It first looks in an in-memory ImageCache keyed by
 * the disk cache path plus the type string. On a miss it shows the default image and runs a
 * DownloadTask, which reads the disk cache file or else downloads over HTTP while publishing
 * percent progress. On the UI thread the result is scaled to the requested size, compressed,
 * stored in the memory cache and passed to the DownloadCompleteListener. The position recorded at
 * request time is compared when a network download finishes, so a view reused for another item
 * drops the stale result.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView {
	private Context context;
	/**
	 * Stays -1 until loadImageOnPool sets it; each task carries it and a network result is
	 * delivered only if it still matches.
	 */
	private int position = -1;
	/**
	 * pendingUrl is the last URL requested and loadedUrl the last one delivered after a network
	 * download; with retryCount they cap repeated requests for a URL that has not loaded.
	 */
	private String pendingUrl;
	private String loadedUrl;
	private String imageUrl;
	private int requestWidth;
	private int requestHeight;
	private int retryCount;
	/**
	 * Static, so the same limit applies to every instance.
	 */
	private static int maxRetry = 2;
	private DownloadTask downloadTask;
	private DownloadCompleteListener downloadListener;
	/**
	 * Set to null through setImageCacheCallback to skip both memory lookups and memory puts.
	 */
	private ImageCache imageCache = ThemeManager.getInstance();
	private Integer defaultImageRes;
	Paint paint;
	int textSize;
	int textColor = 0xff000000;
	/**
	 * Zero means the overlay shows "loading..." instead of "0%".
	 */
	int progressPercent = 0;
	private boolean crossFade = false;
	private boolean loading = false;
	/**
	 * Goes into the disk cache file name, which is also the base of the memory cache key.
	 */
	private String imagePrefix = "Theme_";
	
	/**
	 * 动画主题类型或主题类型,需要缓存图片的宽高进行处理
	 */
	private String imageType = "";
	/**
	 * When true, downloads are saved to disk as PNG rather than JPEG.
	 */
	private boolean transparent = false;

	public RemoteImageView(Context context) {
		super(context);
		this.context = context;
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		textSize = context.getResources().getDimensionPixelSize(
				R.dimen.coolshow_draw_percent_textsize);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		textSize = context.getResources().getDimensionPixelSize(
				R.dimen.coolshow_draw_percent_textsize);
	}

	/**
	 * Redraws only while loading, so the overlay text is painted over the default image.
	 */
	private void showDefaultImage() {
		if (defaultImageRes != null) {
			this.setImageResource(defaultImageRes);
		}
		if (loading) {
			invalidate();
		}
	}

	/**
	 * Clears the loading overlay, then shows the bitmap either directly or as a 150 ms cross-fade
	 * from whatever drawable is current.
	 */
	public void showBitmap(Bitmap bitmap, boolean fade) {
		setLoading(false);
			if (fade) {
			// Use TransitionDrawable to fade in
			final TransitionDrawable td;
			Drawable drawable = getDrawable();
			if (drawable != null) {
				td = new TransitionDrawable(new Drawable[] { drawable,
						new BitmapDrawable(context.getResources(), bitmap) });
			} else {
				// With nothing shown yet, an empty ARGB_8888 bitmap of the same size is the start
				// layer, so the image fades in from transparent.
				Bitmap transparentBitmap = Bitmap.createBitmap(
						bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				td = new TransitionDrawable(new Drawable[] {
						new BitmapDrawable(context.getResources(),
								transparentBitmap),
						new BitmapDrawable(context.getResources(), bitmap) });
			}
			this.setImageDrawable(td);
			td.startTransition(150);
		} else {
			this.setImageBitmap(bitmap);
		}
	}

	/**
	 * Uses paint, which only setLoading(true) creates, so this must run after that call.
	 */
	public void drawLoadingText(Canvas canvas, String text) {
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		if (null != text) {
			// Centre of the view; the sums are integer-divided before becoming float, e.g. a width
			// of 201 gives x = 100.
			float x = (mRight - mLeft) / 2;
			float y = (mBottom - mTop) / 2;
			canvas.drawText(text, x, y + paint.getFontMetrics().bottom, paint);
		}
	}

	/**
	 * Type "1" selects centre-crop scaling; any other type scales without cropping.
	 */
	public void loadImage(String url, int position, int width, int height) {
		if(imageType.equals("1")) {
			loadImageOnPool(url, position, width, height,true);
		}else {
			loadImageOnPool(url, position, width, height,false);
		}
	}

	/**
	 * Records position before starting, so the task and the later comparison use this request's
	 * position.
	 */
	public void loadImageOnPool(String url, int position, int width, int height,boolean centerCrop) {
		this.position = position;
		imageUrl = url;
		loadImageFromUrl(url, null, width, height, AsyncTask.THREAD_POOL_EXECUTOR,centerCrop);
	}

	/**
	 * Leaves position unchanged, so the task carries whatever position was last set.
	 */
	public void loadImageOn(String url, String name, int width, int height,
			Executor executor) {
		loadImageFromUrl(url, name, width, height, executor,false);
	}

	public void loadImageFromUrl(String url, String name, int width,
			int height, Executor executor, boolean centerCrop) {
		this.requestWidth = width;
		this.requestHeight = height;
		// Builds the same path that DownloadTask uses as filePath, so the memory key here matches
		// the one put after a download.
		String localName = ImageFileCache.getCacheFileName(imagePrefix, url);
		String localFile = ImageFileCache.getSdCacheDirectory() + "/"
				+ localName;
		if (imageCache != null) {
			Bitmap cachedBitmap = imageCache.get(localFile + imageType);
			if (cachedBitmap != null) {
				// A cached bitmap is shrunk only when it is wider than requested. For example, 720
				// wide against a request of 360 is scaled and compressed, while a request of 720
				// or more uses it as is.
				if (requestWidth < cachedBitmap.getWidth()) {
					Bitmap scaleBitmap;
					if(centerCrop) {
						scaleBitmap = BitmapUtils.scaleCenterCrop(cachedBitmap, requestWidth, height);
					}else {
						scaleBitmap = BitmapUtils.scale(cachedBitmap, requestWidth, height);
					}
					cachedBitmap = BitmapUtils.compress(scaleBitmap);
					// The intermediate bitmap is recycled after compression; only the compressed
					// copy reaches the listener, and the cache entry stays unchanged.
					if (scaleBitmap != null) {
						scaleBitmap.recycle();
					}
				}
				// On a hit the bitmap reaches the screen only through the listener. No default
				// image is shown and no task is started.
				if (downloadListener != null) {
					downloadListener
							.onDownloadComplete(url, cachedBitmap, this);
				}
				return;
			}
		}
		showDefaultImage();
		// Counts repeats of a URL that has not been delivered. The first call sets retryCount to
		// 0, the second call makes it 1, the third makes it 2, and the fourth makes it 3, which
		// exceeds maxRetry and returns, so at most three downloads start.
		if (pendingUrl != null && pendingUrl.equals(url)
				&& (loadedUrl == null || loadedUrl != null && !loadedUrl.equals(url))) {
			retryCount++;
			if (retryCount > maxRetry) {
				return;
			}
		} else {
			pendingUrl = url;
			retryCount = 0;
		}
		// If the executor rejects the task, the exception is swallowed and nothing loads;
		// pendingUrl stays set, so a later call for the URL counts as a retry.
		try {
			// Only one task per view runs at a time; a cancelled AsyncTask does not get
			// onPostExecute, so its result is never applied.
			if (downloadTask != null) {
				downloadTask.cancel(true);
			}
			downloadTask = new DownloadTask();
			// Parameters travel as strings (url, position, centerCrop) and are parsed back in
			// doInBackground.
			downloadTask.executeOnExecutor(executor, url,
					Integer.toString(position), Boolean.toString(centerCrop));
		} catch (RejectedExecutionException ex) {
		}
	}

	/**
	 * Checks the memory cache only and shows an unscaled hit directly; on a miss it shows the
	 * default image and returns false.
	 */
	public boolean loadCachedImage(String url) {
		String localName = ImageFileCache.getCacheFileName(imagePrefix, url);
		String localFile = ImageFileCache.getSdCacheDirectory() + "/"
				+ localName;
		if (imageCache != null) {
			Bitmap cachedBitmap = imageCache.get(localFile + imageType);
			if (cachedBitmap != null) {
				setImageBitmap(cachedBitmap);
				return true;
			} else {
				showDefaultImage();
			}
		} else {
			showDefaultImage();
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception from drawing the image is printed and swallowed, so the loading text is
		// still drawn.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (loading) {
			if (progressPercent == 0) {
				drawLoadingText(canvas, "loading...");
			} else {
				drawLoadingText(canvas, Integer.toString(progressPercent) + "%");
			}
		}
	}

	public void setCrossFade(boolean fade) {
		crossFade = fade;
	}

	public void setDefaultImage(Integer resID) {
		defaultImageRes = resID;
	}

	public void setImageCacheCallback(ImageCache cache) {
		imageCache = cache;
	}

	public void setImageFilePrefix(String prefix) {
		imagePrefix = prefix;
	}

	/**
	 * Each true call allocates a new Paint, used by drawLoadingText.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		if(loading){
			paint = new Paint();
		}
	}

	public void setOnDownloadCompleteListener(
			DownloadCompleteListener onDownloadCompleteListener) {
		downloadListener = onDownloadCompleteListener;
	}

	/**
	 * Caps at 100 in case more bytes arrive than the reported content length.
	 */
	void setProgressPercent(int progress) {
		progressPercent = progress;
		if (progressPercent > 100) {
			progressPercent = 100;
		}
		invalidate();
	}
	
	public void setTransparent(boolean transparent){
		this.transparent = transparent;
	}
	
	/**
	 * The type is appended to memory cache keys, so one URL is cached separately per type.
	 */
	public void setType(String type){
		imageType= type;
	}

	/**
	 * Called on the UI thread: either synchronously from loadImageFromUrl on a memory hit, or from
	 * onPostExecute.
	 */
	public interface DownloadCompleteListener {
		public void onDownloadComplete(String downloadUrl, Bitmap bitmap,
				RemoteImageView imageView);
	}

	/**
	 * Keys are the disk cache file path followed by the type string.
	 */
	public interface ImageCache {
		public void put(String url, Bitmap bitmap);

		public Bitmap get(String url);
	}

	/**
	 * Runs in the background: a short delay, then the disk cache file, then HTTP. onPostExecute
	 * then scales the result, caches it and delivers it.
	 */
	class DownloadTask extends AsyncTask<String, Integer, LoadResult> {
		private String downloadUrl;
		private String fileName;
		private String cacheDir;
		private String filePath;
		private boolean centerCrop;

		@Override
		public LoadResult doInBackground(String... parms) {
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			try {
				// The 200 ms pause lets a new request cancel this task, through loadImageFromUrl,
				// before any file or network work starts.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (isCancelled()) {
				return null;
			}
			int oldPosition = -1;
			LoadResult result = null;
			downloadUrl = parms[0];
			oldPosition = Integer.parseInt(parms[1]);
			centerCrop = Boolean.valueOf(parms[2]);
			fileName = ImageFileCache.getCacheFileName(imagePrefix,
					downloadUrl);
			cacheDir = ImageFileCache.getSdCacheDirectory();
			filePath = cacheDir + "/" + fileName;
			// A readable disk cache file skips the network entirely and is marked source 1.
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			result = new LoadResult();
			result.position = oldPosition;
			if (bitmap == null) {
				result.source = 0;
				InputStream is = null;
				ByteArrayOutputStream os = null;
				try {
					URL aURL = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) aURL
							.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.connect();
					int contentLength = conn.getContentLength();
					// Without a content length, progress cannot be computed; the result comes back
					// with a null bitmap and is handled as a failure.
					if (contentLength < 0) {
						// unknown length: result without bitmap
						return result;
					}
					os = new ByteArrayOutputStream(contentLength);
					byte[] buf = new byte[4096];
					is = conn.getInputStream();
					int current = 0;
					while (true) {
						if (isCancelled()) {
							return null;
						}
						int read = is.read(buf);
						if (read == -1) {
							break;
						}
						os.write(buf, 0, read);
						current += read;
						if (loading) {
							// Percent of bytes read; for example, 2048 of 8192 bytes publishes 25.
							publishProgress((int) (((float) current / contentLength) * 100));
						}
					}
					// Stays null if decoding fails or one of the caught errors occurs, and
					// onPostExecute treats that as failure.
					bitmap = BitmapFactory.decodeByteArray(os.toByteArray(), 0,
							os.size());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}catch (IOException e) {
					CoolShowLog.error("RemoteImageView","Couldn't load bitmap from url: " + downloadUrl);
				}catch (OutOfMemoryError e) {
					CoolShowLog.error("RemoteImageView","Couldn't load bitmap from url-OutOfMemory: " + downloadUrl);
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (os != null) {
							os.close();
						}
					} catch (IOException e) {
					}
				}
				result.bitmap = bitmap;
			} else {
				result.bitmap = bitmap;
				result.source = 1;
			}
			return result;
		}

		@Override
		public void onPostExecute(LoadResult result) {
			super.onPostExecute(result);
			// Failure shows a toast only while the overlay is active, then clears the overlay.
			if (result.bitmap == null) {
				if (loading) {
					Toast.makeText(
							context,
							context.getString(R.string.coolshow_download_error),
							Toast.LENGTH_SHORT).show();
				}
				setLoading(false);
				invalidate();
				return;
			}
			// Network result: trims the disk cache, saves the full bitmap, then scales and
			// compresses the copy that is cached and delivered.
			if (result.source == 0) {
				ImageFileCache.trimCache(ImageFileCache.getSdCacheDirectory());
				Bitmap.CompressFormat format = transparent ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG;
				ImageFileCache.saveBitmapInCacheAs(result.bitmap, imagePrefix,
						downloadUrl, format);
				Bitmap scaleBitmap;
				if(centerCrop) {
					scaleBitmap = BitmapUtils.scaleCenterCrop(result.bitmap,
							requestWidth, requestHeight);
				}else {
					scaleBitmap = BitmapUtils.scale(result.bitmap,
							requestWidth, requestHeight);
				}
				Bitmap compressedBitmap = BitmapUtils.compress(scaleBitmap);
				if (imageCache != null) {
					CoolShowLog.debug("RemoteImageView", filePath);
					imageCache.put(filePath + imageType, compressedBitmap);
				}
				// The memory cache already holds the image, so a later request for this item hits
				// it; this view, now showing another position, is left alone.
				if (result.position != position) {
					CoolShowLog
							.debug("RemoteImageView",
									"the imageView is changed oldPosition:!"
											+ result.position + " newPosition:"
											+ position);
					return;
				}
				setLoading(false);
				result.bitmap.recycle();
				if (scaleBitmap != null) {
					scaleBitmap.recycle();
				}
				// Marks the URL as delivered, so further requests for it reset retryCount instead
				// of counting as retries.
				loadedUrl = downloadUrl;
				if (downloadListener != null) {
					downloadListener.onDownloadComplete(downloadUrl,
							compressedBitmap, RemoteImageView.this);
				}
			} else if (result.source == 1) {
				CoolShowLog.debug("RemoteImageView", "readFromFile");
				Bitmap scaleBitmap;
				if(centerCrop) {
					scaleBitmap = BitmapUtils.scaleCenterCrop(result.bitmap,
							requestWidth, requestHeight);
				}else {
					scaleBitmap = BitmapUtils.scale(result.bitmap,
							requestWidth, requestHeight);
				}
				Bitmap compressedBitmap = BitmapUtils.compress(scaleBitmap);
				if (imageCache != null) {
					imageCache.put(filePath + imageType, compressedBitmap);
				}
				if (downloadListener != null) {
					downloadListener.onDownloadComplete(downloadUrl,
							compressedBitmap, RemoteImageView.this);
				}
				if (scaleBitmap != null) {
					scaleBitmap.recycle();
				}
				result.bitmap.recycle();
				ImageFileCache.touchFile(cacheDir, fileName);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread and redraws the percent overlay.
			RemoteImageView.this.setProgressPercent(values[0]);
		}
	}

	/**
	 * source is 0 for a network download and 1 for a disk cache read; position is the one captured
	 * when the task started.
	 */
	class LoadResult {
		int position;
		int source;
		Bitmap bitmap;
	}
}
