/*
 * Shows online wallpaper thumbnails in a list where each row holds three cells, taking entries and
 * cache-path maps from CoolWallpaperManager according to wallpaperType. getView reuses a row's
 * holder and calls bindRow, which flattens row and cell into an entry index (row * 3 + cell). For
 * each cell, bindRow either shows the cached image, starts a download, or queues the download in
 * pendingImages, depending on the inherited type field. setType flushes that queue once type
 * returns to zero. Finished downloads come back through onImageDownloaded, and clicks start a
 * preview activity carrying the flat entry index.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OnlineWallpaperListAdapter extends ItemListAdapter<WallpaperEntry> {

    private Context context;
    private int listType;
    private String title;
    View.OnClickListener itemClickListener = new PreviewClickListener();
    // Images waiting to be loaded until the list becomes idle, value is "url;position"
    private HashMap<RemoteImageView, String> pendingImages = new HashMap<RemoteImageView, String>();
    /**
     * Selects the data source in getEntries and getCachePaths and the extras sent on click;
     * defaults to 0, so set it before the list first asks for a count.
     */
    private int wallpaperType = 0;
    private int itemWidth;
    private int itemHeight;

    /**
     * Cell width is 31.67% of screen width; height is 31.67% of screen height for listType 1, and
     * 15.835% for any other listType.
     */
    public OnlineWallpaperListAdapter(Context context, ListView listView, int type) {
        super(context);
        this.context = context;
        listType = type;

        itemWidth = (int) (ShopUtil.getDeviceInfo(context).screenWidth * 0.3167f);
        switch (listType) {
            case 1:
                itemHeight = (int) (ShopUtil.getDeviceInfo(context).screenHeight * 0.3167f);
                break;

            case 2:
                itemHeight = (int) (ShopUtil.getDeviceInfo(context).screenHeight * 0.15835f);

                break;

            default:
                itemHeight = (int) (ShopUtil.getDeviceInfo(context).screenHeight * 0.15835f);
                break;
        }
    }

    class WallpaperViewHolder {
        RemoteImageView leftImage;
        RemoteImageView centerImage;
        RemoteImageView rightImage;

        View leftLayout;
        View centerLayout;
        View rightLayout;
    }

    @Override
    public int getCount() {
        // Ceiling division turns entries into rows of three, e.g. 7 entries give (7 + 2) / 3 = 3
        // rows with a single cell on the last one; a null source gives 0 rows.
        return getEntries() != null ? (getEntries().size() + 2) / 3 : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        WallpaperViewHolder holder;
        if (convertView == null) {
            holder = new WallpaperViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.coolshow_online_wallpaper_item, null);

            holder.leftImage = (RemoteImageView) convertView.findViewById(R.id.imgGridLeft);
            holder.centerImage = (RemoteImageView) convertView.findViewById(R.id.imgGridCenter);
            holder.rightImage = (RemoteImageView) convertView.findViewById(R.id.imgGridRight);

            holder.leftLayout = convertView.findViewById(R.id.layoutLeft);
            holder.centerLayout = convertView.findViewById(R.id.layouCenter);
            holder.rightLayout = convertView.findViewById(R.id.layoutRight);

            convertView.setTag(holder);
        } else {
            holder = (WallpaperViewHolder) convertView.getTag();
        }

        bindRow(holder, position);

        return convertView;
    }

    /**
     * The left cell always exists, because every row index below getCount has at least one entry
     * at row * 3; the center and right cells are hidden only on the last row when the entry count
     * leaves a remainder.
     */
    private void bindRow(WallpaperViewHolder holder, final int position) {
        // The layout tag is the flat entry index that PreviewClickListener reads back.
        holder.leftLayout.setTag(position * 3);
        holder.leftLayout.setOnClickListener(itemClickListener);
        WallpaperEntry entry = getEntries().get(position * 3);

        holder.leftImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth + 2, itemHeight + 2));

        holder.leftImage.setImageFilePrefix("Wallpaper_");
        holder.leftImage.setDefaultImage(R.drawable.coolshow_no_prev_default);
        // The view tag holds the URL this cell should currently show; onImageDownloaded compares
        // against it to detect that a recycled view now belongs to another entry.
        holder.leftImage.setTag(entry.thumbUrl);
        holder.leftImage.setType(listType + "");
        holder.leftImage.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {
            @Override
            public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView remoteImageView) {
                onImageDownloaded(position * 3, url, bitmap, remoteImageView);
            }
        });
        // A cache hit drops any load still queued for this view, so a later setType flush cannot
        // overwrite the image with an older entry's thumbnail.
        if (!holder.leftImage.loadCachedImage(entry.thumbUrl)) {
            if (type == 0) {
                holder.leftImage.loadImage(entry.thumbUrl, position * 3, itemWidth, itemHeight);
            } else {
                // The queued value has the form "url;index", which setType splits again.
                pendingImages.put(holder.leftImage, entry.thumbUrl + ";" + position * 3);
            }
        } else {
            pendingImages.remove(holder.leftImage);
        }

        // With 7 entries the last row is 2 and 7 % 3 == 1, so only entry 6 is shown and the center
        // and right cells are hidden.
        if (position == getCount() - 1 && getEntries().size() % 3 == 1) {
            holder.centerLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.centerLayout.setTag(position * 3 + 1);
            holder.centerLayout.setOnClickListener(itemClickListener);
            WallpaperEntry entry1 = getEntries().get(position * 3 + 1);
            // Visibility is restored explicitly because a recycled row may have been a short last
            // row that hid this cell.
            holder.centerLayout.setVisibility(View.VISIBLE);
            holder.centerImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth + 2, itemHeight + 2));

            holder.centerImage.setDefaultImage(R.drawable.coolshow_no_prev_default);
            holder.centerImage.setImageFilePrefix("Wallpaper_");
            holder.centerImage.setTag(entry1.thumbUrl);
            holder.centerImage.setType(listType + "");
            holder.centerImage.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {
                @Override
                public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView remoteImageView) {
                    onImageDownloaded(position*3+1, url, bitmap, remoteImageView);
                }
            });
            if (!holder.centerImage.loadCachedImage(entry1.thumbUrl)) {
                if (type == 0) {
                    holder.centerImage.loadImage(entry1.thumbUrl, position * 3 + 1, itemWidth, itemHeight);
                } else {
                    pendingImages.put(holder.centerImage, entry1.thumbUrl + ";" + (position * 3 + 1));
                }
            } else {
                pendingImages.remove(holder.centerImage);
            }

            // With 8 entries the last row is 2 and 8 % 3 == 2, so entries 6 and 7 are shown and
            // only the right cell is hidden.
            if (position == getCount() - 1 && getEntries().size() % 3 == 2) {
                holder.rightLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.rightLayout.setTag(position * 3 + 2);
                holder.rightLayout.setOnClickListener(itemClickListener);
                WallpaperEntry entry2 = getEntries().get(position * 3 + 2);
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth + 2, itemHeight + 2));

                holder.rightImage.setDefaultImage(R.drawable.coolshow_no_prev_default);
                holder.rightImage.setImageFilePrefix("Wallpaper_");
                holder.rightImage.setTag(entry2.thumbUrl);
                holder.rightImage.setType(listType + "");
                holder.rightImage.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {
                    @Override
                    public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView remoteImageView) {
                        onImageDownloaded(position*3+2, url, bitmap, remoteImageView);
                    }
                });
                if (!holder.rightImage.loadCachedImage(entry2.thumbUrl)) {
                    if (type == 0) {
                        holder.rightImage.loadImage(entry2.thumbUrl, position * 3 + 2, itemWidth, itemHeight);
                    } else {
                        pendingImages.put(holder.rightImage, entry2.thumbUrl + ";" + (position * 3 + 2));
                    }
                } else {
                    pendingImages.remove(holder.rightImage);
                }
            }
        }
    }

    @Override
    public void setType(int newType) {
        super.setType(newType);
        if (type == 0) {
            for (Map.Entry<RemoteImageView, String> entry : pendingImages.entrySet()) {
                RemoteImageView remoteImageView = entry.getKey();
                String url = entry.getValue();
                // The split uses the last ';', so a URL that itself contains ';' stays whole; e.g.
                // "a;b.jpg;5" gives URL "a;b.jpg" and index 5.
                int index = url.lastIndexOf(';');
                remoteImageView.loadImage(url.substring(0, index), Integer.parseInt(url.substring(index + 1)), itemWidth, itemHeight);
            }
            pendingImages.clear();
        }
    }

    /**
     * The cache path is recorded for the index only the first time, so later downloads for the
     * same index do not replace it. The path is built from the view's current tag.
     */
    public void onImageDownloaded(int position, String url, Bitmap bitmap, RemoteImageView remoteImageView) {
        String tag = (String) remoteImageView.getTag();

        String imagePath = ImageFileCache.getSdCacheDirectory() + "/" + ImageFileCache.getCacheFileName("Wallpaper_", tag);
        if (getCachePaths().get(position) == null) {
            getCachePaths().put(position, imagePath);
        }

        // If the tag no longer matches the downloaded URL, the view was rebound while loading; the
        // bitmap is discarded and the current tag's image is requested instead.
        if (url.equals(tag)) {
            remoteImageView.showBitmap(bitmap, false);
            remoteImageView.setBackgroundResource(R.drawable.coolshow_font_item_background);
        } else {
            remoteImageView.loadImage(tag, position, itemWidth, itemHeight);
        }
    }

    /**
     * Builds the implicit preview intent from the clicked cell's flat index, mapping wallpaperType
     * 1, 2 and anything else to the type codes 128, 144 and 16.
     */
    class PreviewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int tag = (Integer) view.getTag();
            Intent intent = new Intent();
            intent.setAction("com.zenlalio.android.CoolThemeShop.onlinelarge.wallpaper.preview");
            intent.putExtra("wallpaper_position", tag);
            if (wallpaperType == 1) {
                intent.putExtra("wallpaper_type_key", 128);
            } else if (wallpaperType == 2) {
                intent.putExtra("wallpaper_type_key", 144);
            } else {
                intent.putExtra("wallpaper_type_key", 16);
            }
            intent.putExtra("title_key", title);
            intent.putExtra("type", listType);
            intent.putExtra("wallpaper_fragment_id", wallpaperType);
            CoolShowLog.debug("OnlineWallpaperListAdapter", "tag = " + tag);
            context.startActivity(intent);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the manager's remote thumbs, remote wallpapers or live wallpapers for wallpaperType
     * 1, 0 or 2, and null for any other value, which makes getCount report no rows.
     */
    public ArrayList<WallpaperEntry> getEntries() {
        if (wallpaperType == 1) {
            return CoolWallpaperManager.getInstance().getRemoteThumbs();
        } else if (wallpaperType == 0) {
            return CoolWallpaperManager.getInstance().getRemoteWallpapers();
        } else if (wallpaperType == 2) {
            return CoolWallpaperManager.getInstance().getLiveWallpapers();
        } else {
            return null;
        }
    }

    public void setWallpaperType(int wallpaperType) {
        this.wallpaperType = wallpaperType;
    }

    /**
     * Gives the map of entry index to image path that matches the list chosen by getEntries for
     * the same wallpaperType; null for any other value.
     */
    public HashMap<Integer, String> getCachePaths() {
        if (wallpaperType == 1) {
            return CoolWallpaperManager.getInstance().getThumbnails();
        } else if (wallpaperType == 0) {
            return CoolWallpaperManager.getInstance().getTitles();
        } else if (wallpaperType == 2) {
            return CoolWallpaperManager.getInstance().getPaths();
        } else {
            return null;
        }
    }
}
