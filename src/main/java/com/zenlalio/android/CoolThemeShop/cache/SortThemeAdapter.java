/*
 * Shows theme sort categories as rows of two image thumbnails, so each row at position r binds
 * items 2r and 2r+1. When the item count is odd, the right slot of the last row is hidden. Tapping
 * a thumbnail opens ThemeSortActivity with that sort's title, index and code. When a thumbnail
 * download finishes, onImageDownloaded shows the bitmap if the view still expects that URL.
 * Otherwise it shows the image for the view's current URL, taken from ThemeManager's memory cache
 * or decoded from the file cache in the background.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.ThemeFragment;
import com.zenlalio.android.CoolThemeShop.app.theme.ThemeSortActivity;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeSort;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.RemoteImageView;

import java.io.File;

// Shows theme sort categories two per row
public class SortThemeAdapter extends ItemListAdapter<ThemeSort> {

    private final String logTag = "SortThemeListAdapter";
    private Context activityContext;
    /**
     * Computed once when the class loads, from the screen size: 47.78% of the width and 20% of the
     * height; for example, a 1080 px wide screen gives a thumbWidth of 516.
     */
    public static int thumbWidth = (int) (0.4778F * ShopUtil.getDeviceInfo(PushManager.getAppContext()).screenWidth);
    public static int thumbHeight = (int) (0.2F * ShopUtil.getDeviceInfo(PushManager
            .getAppContext()).screenHeight);

    public SortThemeAdapter(Fragment fragment) {
        super(fragment);
        activityContext = fragment.getActivity();
    }

    @Override
    public int getCount() {
        // Counts rows rather than items: 5 items give (5+1)/2 = 3 rows, 4 give 2, and a null list
        // gives 0.
        return items != null ? (items.size() + 1) / 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activityContext).inflate(
                    R.layout.coolshow_sort_themelist_item, null);
            ViewHolder holder = new ViewHolder();

            holder.leftImage = (RemoteImageView) convertView.findViewById(R.id.img_left);

            holder.rightImage = (RemoteImageView) convertView.findViewById(R.id.img_right);
            convertView.setTag(holder);
        }
        bindRow((ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void bindRow(final ViewHolder holder, final int position) {
        CoolShowLog.debug(logTag, "position = " + position);
        boolean isLast = false;
        int itemCount = items.size();
        // Example: with 5 items, getCount is 3, so row 2 is last and shows only item 4.
        if (itemCount % 2 == 1 && position == getCount() - 1) {
            isLast = true;
        }
        ThemeSort left = items.get(position * 2);
        holder.leftImage.setLayoutParams(new RelativeLayout.LayoutParams(thumbWidth, thumbHeight));
        holder.leftImage.setDefaultImage(R.drawable.coolshow_no_prev_default);
        // The tag holds the URL the view currently expects; onImageDownloaded compares against it
        // to spot a recycled view.
        holder.leftImage.setTag(left.getImgUrl());
        holder.leftImage.setImageFilePrefix("Themesort_");
        holder.leftImage.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {
            @Override
            public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView imageView) {
                onImageDownloaded(url, bitmap, imageView);
            }
        });

        holder.leftImage.loadImage(left.getImgUrl(), position * 2, thumbWidth, thumbHeight);
        holder.leftImage.setOnClickListener(new ThemeClickListener(position * 2));

        if (isLast) {
            holder.rightImage.setVisibility(View.INVISIBLE);
        } else {
            ThemeSort right = items.get(position * 2 + 1);
            // a recycled row may have hidden the right image
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.rightImage.setLayoutParams(new RelativeLayout.LayoutParams(thumbWidth, thumbHeight));
            holder.rightImage.setDefaultImage(R.drawable.coolshow_no_prev_default);
            holder.rightImage.setTag(right.getImgUrl());
            holder.rightImage.setImageFilePrefix("Themesort_");
            holder.rightImage.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {
                @Override
                public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView imageView) {
                    onImageDownloaded(url, bitmap, imageView);
                }
            });
            holder.rightImage.loadImage(right.getImgUrl(), position * 2, thumbWidth, thumbHeight);
            holder.rightImage.setOnClickListener(new ThemeClickListener(position * 2 + 1));
        }
    }

    class ThemeClickListener implements View.OnClickListener {

        private int position;

        ThemeClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // position is an item index captured at bind time, not a row index.
            ThemeSort sort = items.get(position);
            String title1 = sort.getChName();
            String title = ShopUtil.getLanguageCode(PushManager.getAppContext()) == 1 ? sort
                    .getChName() : title1;
            int index = sort.getIndex();
            int code = sort.getCode();
            Intent themeIntent = new Intent(activityContext, ThemeSortActivity.class);
            themeIntent.putExtra("title", title);
            themeIntent.putExtra("index", index);
            themeIntent.putExtra("code", code);
            activityContext.startActivity(themeIntent);
        }
    }

    static class ViewHolder {
        RemoteImageView leftImage;
        RemoteImageView rightImage;
    }

    /**
     * Returns null when the file does not exist; otherwise returns whatever BitmapFactory decodes.
     */
    public Bitmap loadBitmapFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    public void onImageDownloaded(String url, final Bitmap bitmap, final RemoteImageView imageView) {
        final String imageUrl = (String) imageView.getTag();
        // A different URL means the view was rebound to another item while the download ran, so
        // the current item's cached file is shown instead of the stale bitmap.
        if (!url.equals(imageUrl)) {
            String dir = ImageFileCache.getSdCacheDirectory();
            String filename = ImageFileCache.getCacheFileName("Theme_", imageUrl);
            final String path = dir + "/" + filename;
            CoolShowLog.debug(logTag, path);
            // The memory cache is keyed by the full cache file path.
            Bitmap cachedBmp = ThemeManager.getInstance().getCachedBitmap(path);
            if (cachedBmp != null) {
                imageView.showBitmap(cachedBmp, false);
            } else {
                AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(String... urls) {
                        // Scales the decoded file to the theme grid item size, recycles the
                        // unscaled bitmap, then post-processes the scaled one.
                        Bitmap bitmap = loadBitmapFile(urls[0]);
                        Bitmap bitmap2 = BitmapUtils.scaleBitmap(bitmap, ThemeFragment.itemWidth,
                                ThemeFragment.itemHeight);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        bitmap = BitmapUtils.processBitmap(bitmap2);
                        return bitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        if (result != null) {
                            // Storing the result under the path lets later rebinds use the memory
                            // cache instead of decoding again.
                            ThemeManager.getInstance().put(path, result);
                            imageView.showBitmap(result, false);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            CoolShowLog.debug(logTag, "process in sd");
                        }
                    }
                };
                task.executeOnExecutor(ShopUtil.threadPool, path);
            }
        } else {
            CoolShowLog.debug(logTag, "set remote bitmap");
            imageView.showBitmap(bitmap, false);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
