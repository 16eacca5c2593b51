/*
 * Feeds a list whose rows each show three online fonts, taken in order from one flat list. getView
 * inflates a row or reuses one, keeping its views in a FontViewHolder. bindItem then fills each
 * cell with the font's title, price or free label and installed or in-use badge. It loads the
 * cell's preview through RemoteImageView, and the completion callback onImageLoaded shows the
 * bitmap only if the view's URL tag still matches. Every cell shares one FontClickListener, which
 * reads the font's flat index from the cell's tag and starts the preview Intent, with a type
 * chosen by mode. It then resets a stored page position and reports the click. getCount returns 0
 * until setItems supplies a list.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.font.FontPagerFragment;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.RemoteImageView;

import java.util.ArrayList;

public class FontGridAdapter extends BaseAdapter {
	/**
	 * Flat list of fonts; row r shows the entries at 3r to 3r + 2, so no per-row list is kept.
	 */
	private ArrayList<FontCatalog.FontInfo> items;
	private Context context;
	/**
	 * One listener instance serves every cell; it tells cells apart only by the Integer tag
	 * bindItem sets on each layout.
	 */
	private View.OnClickListener clickListener = new FontClickListener();
	/**
	 * Read only when a cell is clicked; the unset value 0 falls to the default branch there.
	 */
	private int mode;

	/**
	 * Holds the fifteen views of one row, looked up once in getView and stored as the row's tag so
	 * reused rows skip findViewById.
	 */
	class FontViewHolder {
		RemoteImageView leftImage;
		RemoteImageView centerImage;
		RemoteImageView rightImage;
		View leftLayout;
		View rightLayout;
		View centerLayout;
		TextView leftName;
		TextView centerName;
		TextView rightName;
		TextView leftCharge;
		TextView rightCharge;
		TextView centerCharge;
		ImageView rightDownloaded;
		ImageView centerDownloaded;
		ImageView leftDownloaded;
	}

	public FontGridAdapter(Context context) {
		this.context = context;
	}

	// Each row shows up to three fonts: 3 * position, 3 * position + 1 and 3 * position + 2.
	private void bindItem(FontViewHolder holder, final int position) {

		// The tag is the font's flat index, which FontClickListener reads back; for example, the
		// left cell of row 2 gets 6.
		holder.leftLayout.setTag(3 * position);
		holder.leftLayout.setOnClickListener(this.clickListener);
		holder.leftName.setText(items.get(3 * position).title);
		FontCatalog.FontInfo font = items.get(3 * position);

		// Paid fonts show chargeInfo.price formatted by ShopUtil; free fonts show the free string
		// resource.
		if (font.isCharge) {
			holder.leftCharge.setText(ShopUtil.formatMoney(font.chargeInfo.price));
		} else {
			holder.leftCharge.setText(context.getString(R.string.coolshow_free));
		}

		// Reset to GONE first because a reused holder may still show the badge from the font it
		// was last bound to.
		holder.leftDownloaded.setVisibility(View.GONE);
		if (FontManager.getInstance().isFileNameInstalled(font.fileName)) {
			holder.leftDownloaded.setVisibility(View.VISIBLE);
			holder.leftDownloaded.setImageResource(R.drawable.coolshow_yl_theme_downloaded);
			// An installed font that is also the current one ends with the used label, because
			// this second setImageResource replaces the downloaded icon.
			if (FontManager.getInstance().isCurrentFont(font.fileName)) {
				holder.leftDownloaded.setImageResource(R.drawable.coolshow_show_used_label);
			}
		}
		holder.leftImage.setLayoutParams(new FrameLayout.LayoutParams(FontPagerFragment.itemWidth,
				FontPagerFragment.itemHeight));
		holder.leftImage.setImageFilePrefix("Font_");
		holder.leftImage.setDefaultImage(R.drawable.coolshow_no_prev_default);
		holder.leftImage.setTransparent(true);
		// The image's tag records the URL it should now show; onImageLoaded compares a finished
		// download against it to drop results for a font the view no longer holds.
		holder.leftImage.setTag(font.previewUrl);
		holder.leftImage
				.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {

					@Override
					public void onDownloadComplete(String url, Bitmap bitmap,
							RemoteImageView rImgView) {
						// The callback captures this cell's flat index so that onImageLoaded can
						// request a reload with it.
						onImageLoaded(3 * position, url, bitmap, rImgView);

					}
				});
		holder.leftImage.loadImageOnPool(font.previewUrl, 3 * position,
				FontPagerFragment.itemWidth, FontPagerFragment.itemHeight, false);

		// A last row with size % 3 == 1 holds only a left font: for 7 fonts getCount is 3 and row
		// 2 holds index 6 only. INVISIBLE hides the other two cells but keeps their space.
		if (position == this.getCount() - 1 && this.items.size() % 3 == 1) {
			holder.centerLayout.setVisibility(View.INVISIBLE);
			holder.rightLayout.setVisibility(View.INVISIBLE);
		} else {
			holder.centerLayout.setTag(3 * position + 1);
			holder.centerLayout.setOnClickListener(this.clickListener);
			holder.centerName.setText(items.get(3 * position + 1).title);
			FontCatalog.FontInfo font2 = items.get(3 * position + 1);
			if (font2.isCharge) {
				holder.centerCharge.setText(ShopUtil
						.formatMoney(font2.chargeInfo.price));
			} else {
				holder.centerCharge.setText(context.getString(R.string.coolshow_free));
			}
			holder.centerDownloaded.setVisibility(View.GONE);

			if (FontManager.getInstance().isFileNameInstalled(font2.fileName)) {
				holder.centerDownloaded.setVisibility(View.VISIBLE);
				holder.centerDownloaded.setImageResource(R.drawable.coolshow_yl_theme_downloaded);
				if (FontManager.getInstance().isCurrentFont(font2.fileName)) {
					holder.centerDownloaded
							.setImageResource(R.drawable.coolshow_show_used_label);
				}
			}
			// Set visible again because a reused row may have been a short last row that hid this
			// cell.
			holder.centerLayout.setVisibility(View.VISIBLE);
			holder.centerImage.setLayoutParams(new FrameLayout.LayoutParams(
					FontPagerFragment.itemWidth, FontPagerFragment.itemHeight));
			holder.centerImage.setDefaultImage(R.drawable.coolshow_no_prev_default);
			holder.centerImage.setImageFilePrefix("Font_");
			holder.centerImage.setTransparent(true);
			holder.centerImage.setTag(font2.previewUrl);
			holder.centerImage
					.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {

						@Override
						public void onDownloadComplete(String url, Bitmap bitmap,
								RemoteImageView rImgView) {
							onImageLoaded(3 * position + 1, url, bitmap, rImgView);

						}
					});
			holder.centerImage.loadImageOnPool(font2.previewUrl, 3 * position + 1,
					FontPagerFragment.itemWidth, FontPagerFragment.itemHeight, false);

			// A last row with size % 3 == 2 holds two fonts: for 8 fonts row 2 holds 6 and 7, so
			// only the right cell is hidden.
			if (position == this.getCount() - 1 && this.items.size() % 3 == 2) {
				holder.rightLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.rightLayout.setTag(3 * position + 2);
				holder.rightLayout.setOnClickListener(this.clickListener);
				holder.rightName.setText(items.get(3 * position + 2).title);
				FontCatalog.FontInfo font3 = items.get(3 * position + 2);
				if (font3.isCharge) {
					holder.rightCharge.setText(ShopUtil.formatMoney(font3.chargeInfo.price));
				} else {
					holder.rightCharge.setText(context.getString(R.string.coolshow_free));
				}
				holder.rightDownloaded.setVisibility(View.GONE);
				if (FontManager.getInstance().isFileNameInstalled(font3.fileName)) {
					holder.rightDownloaded.setVisibility(View.VISIBLE);
					holder.rightDownloaded
							.setImageResource(R.drawable.coolshow_yl_theme_downloaded);
					if (FontManager.getInstance().isCurrentFont(font3.fileName)) {
						holder.rightDownloaded
								.setImageResource(R.drawable.coolshow_show_used_label);
					}
				}
				// Set visible again for the same reason as the centre cell: a reused short last
				// row may have hidden it.
				holder.rightLayout.setVisibility(View.VISIBLE);
				holder.rightImage.setLayoutParams(new FrameLayout.LayoutParams(
						FontPagerFragment.itemWidth, FontPagerFragment.itemHeight));
				holder.rightImage.setDefaultImage(R.drawable.coolshow_no_prev_default);
				holder.rightImage.setImageFilePrefix("Font_");
				holder.rightImage.setTransparent(true);
				holder.rightImage.setTag(font3.previewUrl);
				holder.rightImage
						.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {

							@Override
							public void onDownloadComplete(String url, Bitmap bitmap,
									RemoteImageView rImgView) {
								onImageLoaded(3 * position + 2, url, bitmap, rImgView);

							}
						});
				holder.rightImage.loadImageOnPool(font3.previewUrl, 3 * position + 2,
						FontPagerFragment.itemWidth, FontPagerFragment.itemHeight, false);

			}
		}
	}

	/**
	 * Returns the adapter's own list, so changes made through it show after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<FontCatalog.FontInfo> getItems() {
		return items;
	}

	/**
	 * Affects only later clicks; nothing is rebound.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	// Shows the loaded bitmap only if the view still wants that URL, otherwise reloads its current one.
	public void onImageLoaded(final int position, String url, Bitmap bitmap,
			final RemoteImageView rImgView) {
		// The URL that bindItem last assigned to this view.
		String loadedUrl = (String) rImgView.getTag();
		String path = ImageFileCache.getSdCacheDirectory() + "/"
				+ ImageFileCache.getCacheFileName("Font_", loadedUrl);
		// A match means the view still wants this image. Otherwise the view has since been
		// rebound, so the URL it now holds is requested again.
		if (url.equals(loadedUrl)) {
			rImgView.showBitmap(bitmap, false);
		} else {
			rImgView.loadImage(loadedUrl, position, FontPagerFragment.itemWidth,
					FontPagerFragment.itemHeight);
		}
	}

	/**
	 * Does not call notifyDataSetChanged, so the list redraws only when the caller triggers it.
	 */
	public void setItems(ArrayList<FontCatalog.FontInfo> items) {
		this.items = items;
	}

	/**
	 * Empties the list in place, which is the same object passed to setItems, and notifies only if
	 * there was something to remove.
	 */
	public void clearItems() {
		if (items != null && !items.isEmpty()) {
			items.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 6 fonts give 2 rows, 7 give 3 and 0 give 0.
		return items != null ? (items.size() + 2) / 3 : 0;
	}

	@Override
	public Object getItem(int index) {
		// A row has no single backing item; font data is reached through getItems or the flat
		// index in each cell's tag.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int postion, View child, ViewGroup parent) {
		FontViewHolder holder;
		if (child == null) {
			holder = new FontViewHolder();
			child = LayoutInflater.from(context).inflate(
					R.layout.coolshow_online_font_fragment_item, null);
			holder.leftImage = (RemoteImageView) child.findViewById(R.id.imgGridLeft);
			holder.centerImage = (RemoteImageView) child.findViewById(R.id.imgGridCenter);
			holder.rightImage = (RemoteImageView) child.findViewById(R.id.imgGridRight);
			holder.leftLayout = child.findViewById(R.id.layoutLeft);
			holder.centerLayout = child.findViewById(R.id.layouCenter);
			holder.rightLayout = child.findViewById(R.id.layoutRight);
			holder.leftName = (TextView) child.findViewById(R.id.fontNameLeft);
			holder.centerName = (TextView) child.findViewById(R.id.fontNameCenter);
			holder.rightName = (TextView) child.findViewById(R.id.fontNameRight);
			holder.leftCharge = (TextView) child.findViewById(R.id.fontChargeLeft);
			holder.centerCharge = (TextView) child.findViewById(R.id.fontChargeCenter);
			holder.rightCharge = (TextView) child.findViewById(R.id.fontChargeRight);
			holder.leftDownloaded = (ImageView) child.findViewById(R.id.imgDownloadedLeft);
			holder.rightDownloaded = (ImageView) child
					.findViewById(R.id.imgDownloadedRight);
			holder.centerDownloaded = (ImageView) child
					.findViewById(R.id.imgDownloadedCenter);
			// Stored on the row so that a later call with this view as child takes the reuse
			// branch below.
			child.setTag(holder);
		} else {
			holder = (FontViewHolder) child.getTag();
		}
		bindItem(holder, postion);
		return child;
	}

	class FontClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The flat index bindItem stored on the clicked cell layout.
			int position = (Integer) v.getTag();
			Intent intent = new Intent(
					"com.zenlalio.android.CoolThemeShop.ONLINEFONT_PREVIEW");
			intent.putExtra("font_key", position);
			// Mode 112 sends type 112; 80 and every other value, including the unset 0, send type
			// 80.
			switch (mode) {
			case 80:
				intent.putExtra("type", 80);
				break;
			case 112:
				intent.putExtra("type", 112);
				break;
			default:
				intent.putExtra("type", 80);
			}
			context.startActivity(intent);
			// Each preview launch resets the stored child page position to 0. commit writes
			// synchronously on the calling thread.
			SharedPreferences sp = context.getSharedPreferences("font_page_position",
					Context.MODE_PRIVATE);
			// commit writes synchronously, so the stored value is 0 before the statistics call
			// below runs.
			sp.edit().putInt("font_frg_child_pos", 0).commit();
			// Uses the same flat index that was sent as font_key.
			FontCatalog.FontInfo font = items.get(position);
			// Reports the click on a background path, using the font's remoteId, cpId and channel.
			ShopUtil.sendStatisAsync(String.valueOf(font.remoteId),
					String.valueOf(font.cpId),
					5, -1, 1,
					-1, font.channel);
		}

	}

}
