/*
 * Shows lock-screen scenes three to a row, using the items and fragment fields that come from
 * ItemListAdapter. bindItem fills each cell's name by language and sizes the thumbnail and used
 * badge. It takes the thumbnail from an in-memory LruCache keyed by iconPath, or else starts an
 * AsyncTask on ShopUtil.threadPool. That task decodes a resource for built-in scenes; for other
 * scenes it reads a disk file, or downloads and saves the image. It then crops the result to
 * thumbnail size. On the UI thread the result is cached and shown only if the ImageView's Integer
 * tag still equals the requested flat index. The adapter itself handles clicks, reading a
 * ThemeItemTag and starting the preview activity with that index.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.lockscreen.LockScreenFragment;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.AlphaRelativeLayout;

public class LockscreenThemeAdapter extends ItemListAdapter<LockScreenManager.SceneInfo> implements View.OnClickListener {
	// Evicted thumbnails are left to the garbage collector, since a view may still show them.
	private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(16);
	/**
	 * Click tag for a cell: position is the scene's flat index, the only field onClick reads, and
	 * themeId receives iconPath.
	 */
	class ThemeItemTag {
		String themeId;
		int position;
	}

	/**
	 * Row views looked up once in getView and kept as the row's tag.
	 */
	static class ThemeViewHolder {
		TextView leftText;
		TextView centerText;
		TextView rightText;
		ImageView leftImage;
		ImageView centerImage;
		ImageView rightImage;
		FrameLayout leftUsedBadge;
		FrameLayout centerUsedBadge;
		FrameLayout rightUsedBadge;
		View leftLayout;
		View centerLayout;
		View rightLayout;
		AlphaRelativeLayout leftItem;
		AlphaRelativeLayout centerItem;
		AlphaRelativeLayout rightItem;
		ImageView leftCheck;
		ImageView centerCheck;
		ImageView rightCheck;
	}

	public LockscreenThemeAdapter(Fragment fragment) {
		super(fragment);
	}

	// Each row shows up to three scenes: 3 * position, 3 * position + 1 and 3 * position + 2.
	private void bindItem(ThemeViewHolder holder, int position) {
		// Leaves the row as it was when items is null or has no more entries than the row index.
		if (items == null || items.size() <= position) {
			return;
		}
		LockScreenManager.SceneInfo leftScene = items.get(3 * position);
		ThemeItemTag leftTag = new ThemeItemTag();
		leftTag.position = 3 * position;
		leftTag.themeId = leftScene.iconPath;
		holder.leftItem.setTag(leftTag);
		holder.leftItem.setOnClickListener(this);
		// Language code 1 selects englishName; any other code selects chineseName.
		if (ShopUtil.getLanguageCode(PushManager.getAppContext()) == 1) {
			holder.leftText.setText(leftScene.englishName);
		} else {
			holder.leftText.setText(leftScene.chineseName);
		}
		holder.leftImage.setLayoutParams(new FrameLayout.LayoutParams(
				LockScreenFragment.thumbWidth, LockScreenFragment.thumbHeight));
		holder.leftUsedBadge.setLayoutParams(new FrameLayout.LayoutParams(
				LockScreenFragment.thumbWidth, LockScreenFragment.thumbHeight));
		// The flat index stored here is what both loaders compare against before they show a
		// result.
		holder.leftImage.setTag(3 * position);
		holder.leftCheck.setVisibility(View.GONE);
		holder.leftItem.setAlphaEnable(false);
		holder.leftItem.setLongClickable(true);

		// A cache hit is shown at once. On a miss the old bitmap is cleared first so that a reused
		// row does not show the previous scene while loading.
		Bitmap leftBitmap = bitmapCache.get(leftScene.iconPath);
		if (leftBitmap == null) {
			holder.leftImage.setImageBitmap(null);
			// Built-in scene ids decode previewResId. Other scenes go through loadImage, with
			// iconPath as the cache and file key and iconHd as the download URL.
			if (LockScreenManager.isDefaultSceneId(leftScene.id)) {
				loadResourceImage(leftScene.iconPath, leftScene.previewResId, holder.leftImage, 3*position);
			} else {
				loadImage(leftScene.iconPath, leftScene.iconHd, holder.leftImage, 3*position);
			}
		} else {
			holder.leftImage.setImageBitmap(leftBitmap);
		}
		// The badge appears only on the current scene and is set INVISIBLE, not GONE, on the
		// others.
		holder.leftUsedBadge
				.setVisibility(LockScreenManager.getInstance().isCurrentScene(
						leftScene.id) ? View.VISIBLE : View.INVISIBLE);
		// Same short-last-row rule as the three-cell layout: for 7 scenes row 2 shows only index
		// 6, and the return skips the other two cells.
		if (position == getCount() - 1 && items.size() % 3 == 1) {
			holder.centerLayout.setVisibility(View.INVISIBLE);
			holder.rightLayout.setVisibility(View.INVISIBLE);
			return;
		}
		LockScreenManager.SceneInfo centerScene = items.get(3 * position + 1);
		ThemeItemTag centerTag = new ThemeItemTag();
		centerTag.position = 3 * position + 1;
		centerTag.themeId = centerScene.iconPath;
		if (ShopUtil.getLanguageCode(PushManager.getAppContext()) == 1) {
			holder.centerText.setText(centerScene.englishName);
		} else {
			holder.centerText.setText(centerScene.chineseName);
		}
		// Made visible again because a reused row may have been a short last row that hid this
		// cell.
		holder.centerLayout.setVisibility(View.VISIBLE);
		holder.centerImage.setTag(3 * position + 1);
		holder.centerImage.setLayoutParams(new FrameLayout.LayoutParams(
				LockScreenFragment.thumbWidth, LockScreenFragment.thumbHeight));
		holder.centerUsedBadge.setLayoutParams(new FrameLayout.LayoutParams(
				LockScreenFragment.thumbWidth, LockScreenFragment.thumbHeight));
		holder.centerCheck.setVisibility(View.GONE);
		holder.centerItem.setAlphaEnable(false);
		holder.centerItem.setLongClickable(true);

		Bitmap centerBitmap = bitmapCache.get(centerScene.iconPath);
		if (centerBitmap == null) {
			holder.centerImage.setImageBitmap(null);
			if (LockScreenManager.isDefaultSceneId(centerScene.id)) {
				loadResourceImage(centerScene.iconPath, centerScene.previewResId, holder.centerImage,3 * position + 1);
			} else {
				loadImage(centerScene.iconPath, centerScene.iconHd, holder.centerImage, 3 * position + 1);
			}
		} else {
			holder.centerImage.setImageBitmap(centerBitmap);
		}
		holder.centerUsedBadge.setVisibility(LockScreenManager.getInstance()
				.isCurrentScene(centerScene.id) ? View.VISIBLE : View.INVISIBLE);
		// The click tag and listener are set only after the thumbnail work has started.
		holder.centerItem.setTag(centerTag);
		holder.centerItem.setOnClickListener(this);
		// For 8 scenes row 2 shows 6 and 7, so only the right cell is hidden.
		if (position == getCount() - 1 && this.items.size() % 3 == 2) {
			holder.rightLayout.setVisibility(View.INVISIBLE);
		} else {
			LockScreenManager.SceneInfo rightScene = items.get(3 * position + 2);
			ThemeItemTag rightTag = new ThemeItemTag();
			rightTag.position = 3 * position + 2;
			rightTag.themeId = rightScene.iconPath;
			if (ShopUtil.getLanguageCode(PushManager.getAppContext()) == 1) {
				holder.rightText.setText(rightScene.englishName);
			} else {
				holder.rightText.setText(rightScene.chineseName);
			}
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.rightImage.setTag(3 * position + 2);
			holder.rightImage.setLayoutParams(new FrameLayout.LayoutParams(
					LockScreenFragment.thumbWidth, LockScreenFragment.thumbHeight));
			holder.rightUsedBadge.setLayoutParams(new FrameLayout.LayoutParams(
					LockScreenFragment.thumbWidth, LockScreenFragment.thumbHeight));
			holder.rightCheck.setVisibility(View.GONE);
			holder.rightItem.setAlphaEnable(false);
			holder.rightItem.setLongClickable(true);

			Bitmap rightBitmap = bitmapCache.get(rightScene.iconPath);
			if (rightBitmap == null) {
				holder.rightImage.setImageBitmap(null);
				if (LockScreenManager.isDefaultSceneId(rightScene.id)) {
					loadResourceImage(rightScene.iconPath, rightScene.previewResId, holder.rightImage,3 * position + 2);
				} else {
					loadImage(rightScene.iconPath, rightScene.iconHd, holder.rightImage, 3 * position + 2);
				}
			} else {
				holder.rightImage.setImageBitmap(rightBitmap);
			}
			holder.rightUsedBadge
					.setVisibility(LockScreenManager.getInstance()
							.isCurrentScene(rightScene.id) ? View.VISIBLE
							: View.INVISIBLE);
			holder.rightItem.setTag(rightTag);
			holder.rightItem.setOnClickListener(this);
		}
	}
	/**
	 * Decodes a bundled resource off the UI thread, crops it to thumbnail size and returns a copy
	 * of the crop. Both intermediate bitmaps are recycled.
	 */
	public void loadResourceImage(final String key, final int resId, final ImageView imageView, final int position) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return decode(params);
			}

			protected Bitmap decode(Void... params) {
				Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(), resId);
				Bitmap bitmap2 = BitmapUtils.cropBitmap(bitmap, LockScreenFragment.thumbWidth,
						LockScreenFragment.thumbHeight);
				// The full-size decode is recycled once the crop exists; only the copy made next
				// leaves this method.
				if (bitmap != null) {
					bitmap.recycle();
				}
				bitmap = BitmapUtils.copyBitmap(bitmap2);
				if (bitmap2 != null) {
					bitmap2.recycle();
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				onResult(bitmap);
			}

			protected void onResult(Bitmap bitmap) {

				// Here the cache is filled only when there is a view, and a result is cached even
				// when the view has moved to another index.
				if (imageView != null) {
					// The view may have been recycled for another position meanwhile.
					int tag = ((Integer) imageView.getTag()).intValue();
					if (position == tag) {
						imageView.setImageBitmap(bitmap);
					}
					if (bitmap != null) {
						bitmapCache.put(key, bitmap);
					}
				}
			}

		}.executeOnExecutor(ShopUtil.threadPool, new Void[0]);
	}
	/**
	 * Loads a remote scene thumbnail: key names the disk file and the cache entry, and url is used
	 * only when the file cannot be decoded.
	 */
	public void loadImage(final String key, final String url, final ImageView imageView, final int position) {

		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return decode(params);
			}

			protected Bitmap decode(Void... params) {
				// Decodes the file named by key, requesting thumbnail size.
				Bitmap bitmap = BitmapUtils.decodeBitmapFile(key, LockScreenFragment.thumbWidth,
						LockScreenFragment.thumbHeight);
				if (bitmap == null) {
					// Not cached on disk yet: download and store it.
					bitmap = ShopUtil.downloadBitmap(url);
					if (bitmap != null) {
						// Saved under key so that a later load can decode it from disk instead of
						// downloading it.
						ImageFileCache.saveBitmap(bitmap, key);
					}
				}
				Bitmap bitmap2 = null;
				Bitmap bitmap3 = null;
				// Crops, recycles the source, then copies and recycles the crop; a null at any
				// step makes the method return null.
				if (bitmap != null) {
					bitmap3 = BitmapUtils.cropBitmap(bitmap, LockScreenFragment.thumbWidth,
							LockScreenFragment.thumbHeight);
				}
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (bitmap3 != null) {
					bitmap2 = BitmapUtils.copyBitmap(bitmap3);
				}
				if (bitmap3 != null) {
					bitmap3.recycle();
				}
				return bitmap2;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				onResult(bitmap);
			}

			protected void onResult(Bitmap bitmap) {
				// An empty key or a failed load caches nothing, and the view keeps the null bitmap
				// bindItem set.
				if (TextUtils.isEmpty(key) || bitmap == null) {
					return;
				}
				// Cached before the tag check, so a later bind of this scene finds it even if this
				// view now shows another index.
				bitmapCache.put(key, bitmap);
				if (imageView != null) {
					int tag = ((Integer) imageView.getTag()).intValue();
					if (position == tag) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}

		}.executeOnExecutor(ShopUtil.threadPool, new Void[0]);
	}

	/**
	 * evictAll drops every cached thumbnail, so later binds load them again.
	 */
	public void clearCache() {
		bitmapCache.evictAll();
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows, as in the font grid: 7 scenes give 3 rows.
		return this.items != null ? (this.items.size() + 2) / 3 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder holder;
		if (convertView == null) {
			// Inflates through the fragment's activity, so the fragment must be attached when rows
			// are created.
			convertView = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.coolshow_themelist_item, null);
			holder = new ThemeViewHolder();
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.imgGridLeft);
			holder.centerImage = (ImageView) convertView
					.findViewById(R.id.imgGridCenter);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.imgGridRight);
			holder.leftUsedBadge = (FrameLayout) convertView
					.findViewById(R.id.imgShowUsedLeft);
			holder.centerUsedBadge = (FrameLayout) convertView
					.findViewById(R.id.imgShowUsedCenter);
			holder.rightUsedBadge = (FrameLayout) convertView
					.findViewById(R.id.imgShowUsedRight);
			holder.leftText = (TextView) convertView.findViewById(R.id.textLeft);
			holder.centerText = (TextView) convertView.findViewById(R.id.textCenter);
			holder.rightText = (TextView) convertView.findViewById(R.id.textRight);
			holder.rightLayout = convertView.findViewById(R.id.layoutRight);
			holder.centerLayout = convertView.findViewById(R.id.layoutCenter);
			holder.leftItem = (AlphaRelativeLayout) convertView
					.findViewById(R.id.relativeLayoutLeft);
			holder.centerItem = (AlphaRelativeLayout) convertView
					.findViewById(R.id.relativeLayoutCenter);
			holder.rightItem = (AlphaRelativeLayout) convertView
					.findViewById(R.id.relativeLayoutRight);
			holder.leftCheck = (ImageView) convertView
					.findViewById(R.id.checkBoxLeft);
			holder.centerCheck = (ImageView) convertView
					.findViewById(R.id.checkBoxCenter);
			holder.rightCheck = (ImageView) convertView
					.findViewById(R.id.checkBoxRight);
			convertView.setTag(holder);
		} else {
			holder = (ThemeViewHolder) convertView.getTag();
		}
		bindItem(holder, position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The ThemeItemTag that bindItem set on the clicked cell.
		ThemeItemTag tag = (ThemeItemTag) v.getTag();
		Intent intent = new Intent(
				"com.zenlalio.android.CoolThemeShop.lockscreen.pre.activity");
		intent.putExtra("local_lockscreen_index", tag.position);
		// Passes is_from_themedetail on only when the hosting activity's own intent carries it as
		// true.
		if (fragment.getActivity().getIntent().getBooleanExtra("is_from_themedetail",
				false)) {
			intent.putExtra("is_from_themedetail", true);
		}
		fragment.startActivity(intent);
	}
}
