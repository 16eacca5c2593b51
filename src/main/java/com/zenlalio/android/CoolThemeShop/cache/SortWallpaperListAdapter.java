/*
 * Shows wallpaper categories two per row, each with a remote thumbnail and a title, and opens
 * WallpaperSortActivity for the tapped category. getView inflates or recycles a row, and bindRow
 * maps row n to items 2n and 2n+1, hiding the right half when the count is odd. Each image view is
 * tagged with its URL; when a download completes, onRemoteBitmapLoaded shows the bitmap if the tag
 * still matches, otherwise it serves the view's current URL from the memory cache or a background
 * decode of the cached file.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.ThemeFragment;
import com.zenlalio.android.CoolThemeShop.app.wallpaper.WallpaperSortActivity;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.RemoteImageView;

import java.io.File;

public class SortWallpaperListAdapter extends ItemListAdapter<WallpaperDataParse.WallpaperSort> {
	/**
	 * Sizes are computed once when the class loads: a 1080-pixel-wide, 1920-pixel-high screen
	 * gives 516 by 384.
	 */
	public static int itemWidth = (int) (ShopUtil.getDeviceInfo(PushManager.getAppContext()).screenWidth * 0.4778f);
	public static int itemHeight = (int) (ShopUtil.getDeviceInfo(PushManager.getAppContext()).screenHeight * 0.200f);

	private final String logTag = "SortWallpaperListAdapter";
	private Context activityContext;
	private int orientation;
	private int sortType;

	public SortWallpaperListAdapter(Fragment fragment) {
		super(fragment);
		activityContext = fragment.getActivity();
		// A language code of 1 selects getEnName for titles; any other value selects getChName.
		orientation = ShopUtil.getLanguageCode(activityContext);
	}

	@Override
	public int getCount() {
		// Each row holds two items, rounded up: 5 items give 3 rows, 4 give 2, and a null list
		// gives 0.
		return null == items ? 0 : (items.size() + 1) / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(activityContext).inflate(R.layout.coolshow_sort_themelist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.leftImage = (RemoteImageView) convertView.findViewById(R.id.img_left);
			viewHolder.rightImage = (RemoteImageView) convertView.findViewById(R.id.img_right);
			viewHolder.leftTitle = (TextView) convertView.findViewById(R.id.sort_title_left);
			viewHolder.rightTitle = (TextView) convertView.findViewById(R.id.sort_title_right);
			// The holder keeps the four child views on the row, so a recycled row is rebound
			// without looking them up again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		bindRow(viewHolder, position);
		return convertView;
	}

	private void bindRow(ViewHolder viewHolder, final int position) {
		CoolShowLog.debug(logTag, "position = " + position);
		CoolShowLog.debug(logTag, "getCount = " + getCount());
		// left part
		WallpaperDataParse.WallpaperSort leftThemeItem = items.get(position * 2);
		String sortLeftTitle;
		if (orientation == 1) {
			sortLeftTitle = leftThemeItem.getEnName();
		} else {
			sortLeftTitle = leftThemeItem.getChName();
		}
		viewHolder.leftTitle.setText(sortLeftTitle);
		viewHolder.leftImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
		viewHolder.leftImage.setDefaultImage(R.drawable.coolshow_no_prev_default);
		// The tag records which URL this view is meant to show; onRemoteBitmapLoaded compares it
		// with the finished download's URL, since a recycled view may have been rebound to another
		// item meanwhile.
		viewHolder.leftImage.setTag(leftThemeItem.getImgUrl());
		viewHolder.leftImage.setImageFilePrefix("Wallpapersort_");
		viewHolder.leftImage.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {
			@Override
			public void onDownloadComplete(String url, Bitmap bmp, RemoteImageView img) {
				onRemoteBitmapLoaded(url, bmp, img);
			}
		});
		viewHolder.leftImage.loadImage(leftThemeItem.getImgUrl(), position * 2, itemWidth, itemHeight);
		viewHolder.leftImage.setOnClickListener(new ItemClickListener(position * 2));

		// right part
		if (position == getCount() - 1 && (items.size() % 2 != 0)) {
			viewHolder.rightImage.setVisibility(View.INVISIBLE);
			viewHolder.rightTitle.setText("");
		} else {
			WallpaperDataParse.WallpaperSort rightThemeItem = items.get(position * 2 + 1);
			String sortRightTitle;
			if (orientation == 1) {
				sortRightTitle = rightThemeItem.getEnName();
			} else {
				sortRightTitle = rightThemeItem.getChName();
			}
			// Visibility is reset because a recycled row may have been the hidden half-row before.
			viewHolder.rightImage.setVisibility(View.VISIBLE);
			viewHolder.rightTitle.setText(sortRightTitle);
			viewHolder.rightImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
			viewHolder.rightImage.setDefaultImage(R.drawable.coolshow_no_prev_default);

			viewHolder.rightImage.setTag(rightThemeItem.getImgUrl());
			viewHolder.rightImage.setImageFilePrefix("Wallpapersort_");
			viewHolder.rightImage.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {
				@Override
				public void onDownloadComplete(String url, Bitmap bmp, RemoteImageView img) {
					onRemoteBitmapLoaded(url, bmp, img);
				}
			});
			viewHolder.rightImage.loadImage(rightThemeItem.getImgUrl(), position * 2, itemWidth, itemHeight);
			viewHolder.rightImage.setOnClickListener(new ItemClickListener(position * 2 + 1));
		}

	}

	public Bitmap loadBitmap(String localPath) {
		File file = new File(localPath);
		// Returns null when the file is absent; BitmapFactory.decodeFile also returns null for a
		// file it cannot decode.
		if (!file.exists())
			return null;
		return BitmapFactory.decodeFile(localPath);
	}

	public void onRemoteBitmapLoaded(String url, Bitmap bmp, RemoteImageView img) {
		String tag = (String) img.getTag();
		// The download still matches the view's current tag, so the bitmap is shown as received.
		if (url.equals(tag)) {
			CoolShowLog.debug(logTag, "set remote bitmap");
			img.showBitmap(bmp, false);
		} else {
			// Otherwise the view now belongs to another URL; its cache file path is built from
			// that tag with the "Theme_" prefix and first looked up in ThemeManager's memory
			// cache.
			String cacheName = ImageFileCache.getSdCacheDirectory() + "/"
					+ ImageFileCache.getCacheFileName("Theme_", tag);
			CoolShowLog.debug(logTag, cacheName);
			// use the bitmap kept in memory, or load the cached file and process it
			Bitmap temp = ThemeManager.getInstance().getCachedBitmap(cacheName);
			if (temp != null) {
				img.showBitmap(temp, false);
			} else {
				new AsyncTask<String, Void, Bitmap>() {

					@Override
					protected Bitmap doInBackground(String... params) {
						String cacheName = params[0];
						Bitmap b = loadBitmap(cacheName);
						// The decoded file is scaled to ThemeFragment's item size, and the
						// full-size original is recycled to free its memory before the corners are
						// rounded.
						Bitmap bb = BitmapUtils.scaleBitmap(b, ThemeFragment.itemWidth, ThemeFragment.itemHeight);
						if (b != null)
							b.recycle();
						return BitmapUtils.roundCorner(bb);
					}

					protected void onResult(Bitmap result) {
						if (result != null) {
							// Runs on the main thread via onPostExecute; the processed bitmap is
							// stored in the memory cache under the file path, so the next miss for
							// this URL skips the disk decode. A null result leaves the view
							// unchanged.
							ThemeManager.getInstance().put(cacheName, result);
							img.showBitmap(result, false);
							CoolShowLog.debug(logTag, "process in sd");
						}
					};

					@Override
					protected void onPostExecute(Bitmap result) {
						onResult(result);
					}

				}.executeOnExecutor(ShopUtil.threadPool, cacheName);
			}
		}
	}

	static class ViewHolder {
		RemoteImageView leftImage;
		RemoteImageView rightImage;
		TextView leftTitle;
		TextView rightTitle;
	}

	// for item click
	class ItemClickListener implements View.OnClickListener {

		/**
		 * position in list
		 */
		private int position;

		ItemClickListener(int position) {
			super();
			// Stores the absolute item index (2n or 2n+1), not the row position.
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			WallpaperDataParse.WallpaperSort thiWallpaperSort = items.get(position);
			String title = thiWallpaperSort.getChName();
			// The language code is read again at click time rather than taken from the adapter's
			// field.
			int orientation = ShopUtil.getLanguageCode(PushManager.getAppContext());
			if (orientation == 1) {
				title = thiWallpaperSort.getEnName();
			}
			int index = thiWallpaperSort.getIndex();
			int code = thiWallpaperSort.getCode();
			Intent intent = new Intent(activityContext, WallpaperSortActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("index", index);
			intent.putExtra("code", code);
			// sortType stays 0 until setSortType is called.
			intent.putExtra("type", sortType);
			activityContext.startActivity(intent);
		}

	}

	public void setSortType(int sortType) {
		this.sortType = sortType;

	}

}
