/*
 * Shows a grid of local wallpaper thumbnails backed by CoolWallpaperManager and decodes the images
 * off the main thread. For each cell, getView draws a bundled default image for the fixed leading
 * cells, reuses a bitmap from a 36-entry LRU cache, or queues a LoadRequest. A background thread
 * started by the constructor takes each request, decodes and scales the file, caches it, and posts
 * the result through a main-thread Handler to the grid child that still shows that position.
 * stopLoading ends the thread with a sentinel request.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

public class WallpaperGridAdapter extends BaseAdapter implements
		View.OnClickListener {

	private boolean loadEnabled = true;
	private GridView gridView;
	private Handler mainHandler;
	private android.util.LruCache<String, Bitmap> bitmapCache;
	private LinkedBlockingQueue<LoadRequest> loadQueue;
	private Thread loadThread;
	private Context context;
	/**
	 * Selects the default images, thumbnail height and click handling: mode 1 shows a lockscreen
	 * default in cell 0, and mode 2 shows wallpaper defaults in cells 0 and 1.
	 */
	private int mode;
	private int thumbSize;
	private int thumbWidth;
	private CoolWallpaperManager wallpaperData;

	public WallpaperGridAdapter(Context context, GridView gridView) {
		// Capacity counts entries, not bytes, since sizeOf is not overridden. entryRemoved
		// recycles every bitmap that leaves the cache, whether by eviction, replacement or
		// evictAll, so a bitmap taken from the cache is only usable while it stays cached.
		bitmapCache = new android.util.LruCache<String, Bitmap>(36) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
                Bitmap newValue) {
                if (oldValue != null && !oldValue.isRecycled()) {
                    oldValue.recycle();
                }
            }
        };

		// The no-argument Handler binds to the calling thread's Looper, so the adapter must be
		// built on the UI thread for posted updates to reach the grid.
		mainHandler = new Handler();
		loadQueue = new LinkedBlockingQueue<LoadRequest>();
		this.context = context;
		this.gridView = gridView;
		wallpaperData = CoolWallpaperManager.getInstance();
		// Example: a device 1080 pixels wide gives 1080 × 0.3167 = 342.04, truncated to 342.
		thumbWidth = (int) (ShopUtil.getDeviceInfo(context).width * 0.3167f);
		startLoadThread();
	}

	/**
	 * Runs on the loader thread. Returns null on OutOfMemoryError or for an undecodable file, and
	 * rescales when the decoded size differs from the thumbnail size.
	 */
	public Bitmap loadLocalBitmap(String path) {
		long startTime = System.currentTimeMillis();
		thumbSize = getThumbHeight();
		Bitmap bitmap = null;

		try {
			bitmap = BitmapUtils.decodeSampled(path, thumbWidth, thumbSize);
		} catch (OutOfMemoryError e) {
			return null;
		}

		CoolShowLog.debug("WallpaperGridAdapter", "Local Wallpaper decede time:"+(System.currentTimeMillis() - startTime));
		// An undecodable file is deleted, removed from CoolWallpaperManager and announced by
		// broadcast so listeners can refresh; a path with no file behind it is only logged.
		if (bitmap == null) {
			CoolShowLog.debug("WallpaperGridAdapter", path);
			// delete thumb temp file
			File thumbFile = new File(path);
			if (thumbFile.exists()) {
				thumbFile.delete();
				CoolWallpaperManager.getInstance().removeWallpaper(path);
				Intent intent = new Intent(
						"com.zenlalio.coolshow.update.localwallpaper");
				PushManager.getAppContext().sendBroadcast(intent);
			}
			return null;
		} else if (bitmap.getWidth() != thumbWidth
				|| bitmap.getHeight() != thumbSize) {
			// The decoded original is recycled after scaling, so only the scaled copy is returned
			// and cached.
			Bitmap thumbBitmap = BitmapUtils.scaleBitmap(bitmap, thumbWidth,
					thumbSize);
			if (bitmap != null) {
				bitmap.recycle();
			}
			return thumbBitmap;
		} else {
			return bitmap;
		}
	}

	/**
	 * Clears the bitmap cache and tells the loader thread to stop.
	 */
	public void stopLoading() {
		// evictAll triggers entryRemoved, which recycles each cached bitmap. The position -1
		// request queues behind pending ones, so the thread handles those before it exits.
		bitmapCache.evictAll();
		LoadRequest r = new LoadRequest();
		r.position = -1;
		loadQueue.add(r);
		loadThread = null;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Appends the position to a mode-specific drawable name; for example, cell 1 in mode 2 loads
	 * coolshow_locallive_wallpaper1.
	 */
	public Bitmap loadDefaultBitmap(int position) {
		Resources resources = context.getResources();
		Bitmap defaultBitmap = null;
		if(mode == 1){
			defaultBitmap = BitmapFactory.decodeResource(resources, resources
					.getIdentifier("coolshow_locallive_lockscreenwallpaper" + position,
							"drawable", context.getPackageName()));
		}else{
			defaultBitmap = BitmapFactory.decodeResource(resources, resources
					.getIdentifier("coolshow_locallive_wallpaper" + position,
							"drawable", context.getPackageName()));
		}
		return defaultBitmap;
	}

	/**
	 * take() blocks until a request arrives, so the thread waits instead of spinning; an interrupt
	 * ends the loop.
	 */
	public void processLoadQueue() {
		try {
			while (true) {
				final LoadRequest r = loadQueue.take();
				if (r.position == -1) {
					break;
				}

				// A path that is already cached is skipped without a UI post, because getView
				// draws cached bitmaps directly.
				if (bitmapCache.get(r.path) == null) {
					Bitmap loadedBitmap = loadLocalBitmap(r.path);

					if (r.path != null && loadedBitmap != null) {
						bitmapCache.put(r.path, loadedBitmap);
					}
					final Bitmap bitmap = loadedBitmap;

					mainHandler.post(new Runnable() {
						public void run() {
							int pos = r.position;
							int firstVisiblePosition = gridView
									.getFirstVisiblePosition();
							// Visible children are indexed from the first visible position, so the
							// child index is the position minus that value. If the cell has
							// scrolled away, getChildAt returns null and nothing is drawn, though
							// the bitmap stays cached.
							int childIndex = pos - firstVisiblePosition;
							View childView = gridView.getChildAt(childIndex);

							if (childView != null) {
								ImageView image = (ImageView) childView
										.findViewById(R.id.wallpaper_pic);

								Animation mAnimation = AnimationUtils
										.loadAnimation(
												context,
												R.anim.coolshow_show_wallpaper);
								image.setImageBitmap(BitmapUtils.roundCorners(bitmap));
								image.startAnimation(mAnimation);
							}
						}
					});
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void startLoadThread() {
		loadThread = new Thread() {
			public void run() {
				processLoadQueue();
			}
		};

		loadThread.start();
	}

	/**
	 * Example for a device 1920 pixels tall: mode 1 gives 1920 × 0.3167 = 608, and every other
	 * mode gives 1920 × 0.15835 = 304.
	 */
	public int getThumbHeight() {
		int thumbHeight = 0;
		switch (mode) {
		case 1:
			thumbHeight = (int) (ShopUtil.getDeviceInfo(context).height * 0.3167f);
			break;
		case 2:
			thumbHeight = (int) (ShopUtil.getDeviceInfo(context).height * 0.15835f);
			break;

		default:
			thumbHeight = (int) (ShopUtil.getDeviceInfo(context).height * 0.15835f);
			break;
		}
		return thumbHeight;
	}

	@Override
	public int getCount() {
		return wallpaperData.getWallpaperCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.coolshow_wallpapergrid_item,
					null);
			holder = new GridViewHolder();
			holder.picture = (ImageView) convertView
					.findViewById(R.id.wallpaper_pic);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		holder.picture.setTag(Integer.valueOf(position));
		holder.picture.setOnClickListener(this);

		thumbSize = getThumbHeight();
		holder.picture.setLayoutParams(new RelativeLayout.LayoutParams(thumbWidth, thumbSize));

		// Modes other than 1 and 2 set no image, so a recycled view keeps the picture it had
		// before.
		if (mode == 1) {
			if (position == 0) {
				Bitmap thumbDefaultBmp = loadDefaultBitmap(position);
				thumbDefaultBmp = BitmapUtils.roundCorners(thumbDefaultBmp);
				holder.picture.setImageBitmap(thumbDefaultBmp);
			} else if (bitmapCache.get(wallpaperData.getWallpaperPath(position)) != null) {
				holder.picture.setImageBitmap(BitmapUtils.roundCorners(bitmapCache
						.get(wallpaperData.getWallpaperPath(position))));
			} else {
				holder.picture.setImageBitmap(null);
				LoadRequest r = new LoadRequest();
				r.position = position;
				r.path = wallpaperData.getWallpaperPath(position);
				if (loadEnabled) {
					loadQueue.add(r);
				}
			}
		} else if (mode == 2) {
			if (position == 0 || position == 1) {
				Bitmap thumbDefaultBmp = loadDefaultBitmap(position);
				thumbDefaultBmp = BitmapUtils.roundCorners(thumbDefaultBmp);
				holder.picture.setImageBitmap(thumbDefaultBmp);
			} else if (bitmapCache.get(wallpaperData.getWallpaperPath(position)) != null) {
				holder.picture.setImageBitmap(BitmapUtils.roundCorners(bitmapCache
						.get(wallpaperData.getWallpaperPath(position))));
			} else {
				holder.picture.setImageBitmap(null);
				LoadRequest r = new LoadRequest();
				r.position = position;
				r.path = wallpaperData.getWallpaperPath(position);
				if (loadEnabled) {
					loadQueue.add(r);
				}
			}

		}

		return convertView;
	}

	/**
	 * The tag set in getView is the cell position. Position 0 opens the gallery by component name,
	 * position 1 in mode 2 opens the live wallpaper activity, and any other cell starts the
	 * preview action with its position and mode as extras.
	 */
	public void onClick(View v) {
		int id = (Integer) v.getTag();
		Intent intent = new Intent();
		if (id == 0) {
			CoolShowLog.debug("WallpaperGridAdapter", "click start gallery");
			try {
				intent.setClassName(
						"com.android.gallery3d",
						"com.android.gallery3d.app.Gallery");
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (id == 1 && mode == 2) {
			CoolShowLog.debug("WallpaperGridAdapter",
					"click start live wallpaper");
			try {
				intent.setClassName(context.getPackageName(),
						"com.zenlalio.android.CoolThemeShop.app.wallpaper.LiveWallpaperActivity");
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			intent.setAction("com.zenlalio.android.CoolThemeShop.wallpaper.preview");
			intent.putExtra("wallpaper_position", id);
			intent.putExtra("type", mode);
		}

		// A missing target activity is caught here and logged, so the click does nothing instead
		// of crashing.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	class GridViewHolder {
		ImageView picture;
	}

	/**
	 * A position of -1 marks the stop request; path names the file to decode.
	 */
	class LoadRequest {
		int position;
		String path;
	}
}
