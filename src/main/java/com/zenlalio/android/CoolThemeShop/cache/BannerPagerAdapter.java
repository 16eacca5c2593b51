/*
 * Supplies one ViewPager page per banner item, showing the banner image and opening a detail
 * screen when the image is tapped. instantiateItem shows a scaled bitmap already held in the
 * bitmaps array for that position. Otherwise an AsyncTask on ShopUtil's thread pool tries the
 * cached file first and falls back to loadBitmap, which downloads the image and writes it to the
 * cache. The scaled result is stored back into the array on the UI thread, so later pages at that
 * position skip loading. recycleBitmaps frees the stored bitmaps but leaves them in the array.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BannerDetailActivity;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Pager adapter showing banner images; images are loaded in the background
 * from the file cache or the network and kept in memory once scaled.
 */
public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Banner items in page order; a page position indexes both this list and the bitmaps array.
     */
    private ArrayList<BannerDataParse.BannerItem> banners;
    private Context context;
    /**
     * Holds the scaled bitmap for each position and is sized once from the list at construction. A
     * null entry means that position has not finished loading.
     */
    private Bitmap[] bitmaps;

    public BannerPagerAdapter(Context context, ArrayList<BannerDataParse.BannerItem> banners) {
        this.banners = banners;
        this.context = context;
        this.bitmaps = new Bitmap[banners.size()];
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by its inflated layout, which instantiateItem returns as the page
        // key.
        return view == (object);
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    /**
     * Downloads and decodes the image, trims the cache directory, and saves the result under the
     * "Banner_" prefix so the background task's file lookup finds it next time. Any exception is
     * printed and the bitmap decoded so far, possibly null, is returned. The stream is closed
     * whenever it was opened.
     */
    public Bitmap loadBitmap(String imageHref) {
        if (imageHref == null) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = ShopUtil.openHttpGetStream(imageHref);
            bitmap = BitmapFactory.decodeStream(in);
            ImageFileCache.trimCache(ImageFileCache.getSdCacheDirectory());
            ImageFileCache.saveBitmapInCache(bitmap,
                    "Banner_", imageHref);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    public Object instantiateItem(final View container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater
                .inflate(R.layout.coolshow_ad_headerview_item, null);
        final ImageView bannerImage = (ImageView) layout
                .findViewById(R.id.ad_image);
        final ProgressBar progress = (ProgressBar) layout
                .findViewById(R.id.ad_progress_item);

        // The bitmap was loaded for an earlier page at this position, so it is shown at once and
        // no task is started.
        if (bitmaps[position] != null) {
            progress.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.setImageBitmap(bitmaps[position]);
        } else {
            new AsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... params) {
                    // position is captured as final, so the task fills the slot of the page that
                    // started it.
                    String url = banners.get(position).bannerUrl;
                    // try the cached file first, then the network
                    Bitmap bitmap = BitmapFactory.decodeFile(ImageFileCache
                            .getSdCacheDirectory() + "/"
                            + ImageFileCache.getCacheFileName(
                            "Banner_", url));
                    // decodeFile returns null when the cached file is missing or cannot be
                    // decoded, and only then is the network used.
                    if (bitmap == null) {
                        bitmap = loadBitmap(url);
                    }
                    Bitmap bitMapScale = null;
                    if (bitmap != null) {
                        // The scaled copy is kept and the unscaled source is recycled to free its
                        // memory.
                        bitMapScale = BitmapUtils.scaleBitmap(bitmap, 3.0F);
                        bitmap.recycle();
                    }

                    return bitMapScale;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    // This runs on the UI thread. A null result leaves the placeholder background
                    // in place.
                    showBitmap(result);
                }

                @Override
                protected void onPreExecute() {
                    progress.setVisibility(View.GONE);
                    bannerImage.setVisibility(View.VISIBLE);
                    // The placeholder background stays visible until setImageBitmap draws the real
                    // image over it.
                    bannerImage.setBackgroundResource(R.drawable.coolshow_no_prev_default);
                }

                protected void showBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Storing the bitmap here lets a later instantiation of this position skip
                        // loading.
                        bitmaps[position] = bitmap;
                        progress.setVisibility(View.GONE);
                        bannerImage.setVisibility(View.VISIBLE);
                        bannerImage.setImageBitmap(bitmaps[position]);
                    }
                }
            }.executeOnExecutor(ShopUtil.threadPool);
        }

        bannerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each page's listener captures its own position, so a tap opens that page's
                // banner.
                openBannerDetail(v, position);
            }
        });
        ((ViewGroup) container).addView(layout);
        // The layout is added to the container before it is returned as the page key.
        return (layout);
    }

    public void openBannerDetail(View view, int index) {
        // get throws for an index outside the list. A null item opens nothing.
        BannerDataParse.BannerItem banner = this.banners.get(index);
        if (banner != null) {
            Intent intent = new Intent();
            intent.setClass(this.context, BannerDetailActivity.class);
            // The whole item is passed under the key "banner_info" for the detail screen to read.
            intent.putExtra("banner_info", banner);
            this.context.startActivity(intent);
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    /**
     * Recycles every non-null stored bitmap. The recycled entries stay in the array.
     */
    public void recycleBitmaps() {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

}
