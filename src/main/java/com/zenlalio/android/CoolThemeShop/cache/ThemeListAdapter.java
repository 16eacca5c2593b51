/*
 * Shows theme entries in rows of three cells, like the lock-screen adapter, but tries each
 * thumbnail from the cache first and may put off network loads. When a thumbnail is not cached and
 * the inherited type is not 0, its URL and item index are parked in pendingImages, keyed by the
 * image view. setType starts those parked loads once type returns to 0. Badges come from
 * ThemeManager's scanned and loaded themes and from the PushManager resource id set. The shared
 * click listener opens the theme detail screen for the item index stored in each cell's tag.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.OnlineThemeDetailActivity;
import com.zenlalio.android.CoolThemeShop.app.theme.ThemeFragment;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeListAdapter extends ItemListAdapter<ThemeEntry> {

    /**
     * Caches one row's views. layoutCenter and layoutRight wrap the cells that can be hidden, and
     * the click views carry item index tags.
     */
    static class ThemeViewHolder {
        RemoteImageView imageLeft;
        RemoteImageView imageCenter;
        RemoteImageView imageRight;
        TextView titleLeft;
        TextView titleCenter;
        TextView titleRight;
        TextView priceLeft;
        TextView priceCenter;
        TextView priceRight;
        View layoutCenter;
        View layoutRight;
        View clickLeft;
        View clickCenter;
        View clickRight;
        ImageView badgeLeft;
        ImageView badgeCenter;
        ImageView badgeRight;
    }

    /**
     * Must be an Activity, because getView casts it to inflate rows.
     */
    private Context activityContext;

    /**
     * Shared by every cell. It finds the item from the index in the clicked view's tag, not from
     * the row position.
     */
    View.OnClickListener itemClickListener = new ThemeClickListener();
    /**
     * Deferred loads stored as URL, then ';', then item index, keyed by image view. Rebinding a
     * recycled view overwrites its older entry, so only the latest item for each view is loaded
     * later.
     */
    private HashMap<RemoteImageView, String> pendingImages = new HashMap<RemoteImageView, String>();

    public ThemeListAdapter(Context context) {
        super(context);
        activityContext = context;
    }

    public ThemeListAdapter(Fragment fragment) {
        super(fragment);
        // Read once, so the fragment must already be attached; otherwise this is null and
        // getView's cast will fail.
        activityContext = fragment.getActivity();
    }

    /**
     * Fills row position. Index 3p always exists because getCount rounds the item count up to
     * whole rows.
     */
    private void bindRow(final ThemeViewHolder holder, final int position)
    {
        holder.clickLeft.setTag(position * 3);
        holder.clickLeft.setOnClickListener(itemClickListener);

        // The first item of the row goes in the left cell; the center and right cells follow only
        // if items remain.
        ThemeEntry theme = this.items.get(position * 3);

        // Badge order: a downloaded theme shows the downloaded mark, which becomes the used label
        // when isUsed matches. Otherwise a new mark is shown if the id is in the push set; if not,
        // the badge is removed from the layout.
        if (isDownloaded(theme))
        {
            holder.badgeLeft.setVisibility(View.VISIBLE);
            holder.badgeLeft.setImageResource(R.drawable.coolshow_yl_theme_downloaded);
            if (isUsed(theme)) {
                holder.badgeLeft.setImageResource(R.drawable.coolshow_show_used_label);
            }
        }
        else if (isNew(theme))
        {
        	holder.badgeLeft.setVisibility(View.VISIBLE);
            holder.badgeLeft.setImageResource(R.drawable.coolshow_yl_theme_new);
        }
        else
        {
            holder.badgeLeft.setVisibility(View.GONE);
        }

        holder.titleLeft.setText(theme.getName());
        // getChargeInfo is read only for charged themes; free ones show the localized free string.
        if (theme.isCharge()) {
        	holder.priceLeft.setText(ShopUtil.formatMoney(theme.getChargeInfo().price));
        } else {
        	holder.priceLeft.setText(activityContext.getString(R.string.coolshow_free));
        }

        holder.imageLeft.setLayoutParams(new FrameLayout.LayoutParams(ThemeFragment.itemWidth,
                ThemeFragment.itemHeight));
        holder.imageLeft.setDefaultImage(R.drawable.coolshow_no_prev_default);
        // The tag is the URL this view should show now. refreshImage compares downloads against
        // it, because a recycled view may be rebound before its download ends.
        holder.imageLeft.setTag(theme.getMainPreviewUrl());
        holder.imageLeft.setImageFilePrefix("Theme_");
        holder.imageLeft.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener()
        {

            @Override
            public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView v)
            {
                refreshImage(url, bitmap, v, position * 3);
                holder.clickLeft.setClickable(true);
            }
        });
        // A cache hit shows the image at once, drops any load parked for this view and makes the
        // cell clickable. On a cache miss, the image is fetched now if type is 0, or parked until
        // setType brings type back to 0.
        if (!holder.imageLeft.loadCachedImage(theme.getMainPreviewUrl()))
        {
            if (type == 0) {
                holder.imageLeft.loadImage(theme.getMainPreviewUrl(), position * 3, ThemeFragment.itemWidth, ThemeFragment.itemHeight);
            } else {
                // The item index follows the last ';' so setType can split it back out. For
                // example, a URL with ";4" appended gives index 4.
                pendingImages.put(holder.imageLeft, theme.getMainPreviewUrl() + ";" + position * 3);
            }
        } else {
            // Needed for recycled views: an entry left from an earlier binding would otherwise
            // start a load for the earlier item's URL the next time setType flushes.
            pendingImages.remove(holder.imageLeft);
            holder.clickLeft.setClickable(true);
        }

        // The center cell is skipped only on a last row with one item. For example, with 4 items,
        // row 1 shows item 3 alone and the else branch hides center and right.
        if (position != getCount() - 1 || (items.size() % 3) != 1) {
            ThemeEntry themeRight = items.get(position * 3 + 1);
            holder.titleCenter.setText(themeRight.getName());
            if (themeRight.isCharge()) {
            	holder.priceCenter.setText(ShopUtil.formatMoney(themeRight.getChargeInfo().price));
            } else {
            	holder.priceCenter.setText(activityContext.getString(R.string.coolshow_free));
            }

            // Made visible again, because a recycled row may have had it hidden while bound as a
            // short last row.
            holder.layoutCenter.setVisibility(View.VISIBLE);
            holder.imageCenter.setLayoutParams(new FrameLayout.LayoutParams(ThemeFragment.itemWidth,
                    ThemeFragment.itemHeight));
            holder.imageCenter.setDefaultImage(R.drawable.coolshow_no_prev_default);
            holder.imageCenter.setTag(themeRight.getMainPreviewUrl());
            holder.imageCenter.setImageFilePrefix("Theme_");
            holder.imageCenter.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener()
            {

                @Override
                public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView v)
                {
                    refreshImage(url, bitmap, v, position * 3 + 1);
                    holder.clickCenter.setClickable(true);
                }
            });
            if (!holder.imageCenter.loadCachedImage(themeRight.getMainPreviewUrl()))
            {
                if (type == 0) {
                    holder.imageCenter.loadImage(themeRight.getMainPreviewUrl(), position * 3 + 1, ThemeFragment.itemWidth, ThemeFragment.itemHeight);
                } else {
                    pendingImages.put(holder.imageCenter, themeRight.getMainPreviewUrl() + ";" + (position * 3 + 1));
                }
            } else {
                pendingImages.remove(holder.imageCenter);
                holder.clickCenter.setClickable(true);
            }

            holder.clickCenter.setTag(position * 3 + 1);
            holder.clickCenter.setOnClickListener(itemClickListener);
            if (isDownloaded(themeRight))
            {
                holder.badgeCenter.setVisibility(View.VISIBLE);
                holder.badgeCenter.setImageResource(R.drawable.coolshow_yl_theme_downloaded);
                if (isUsed(themeRight)) {
                    holder.badgeCenter.setImageResource(R.drawable.coolshow_show_used_label);
                }
            }
            else if (isNew(themeRight))
            {
            	holder.badgeCenter.setVisibility(View.VISIBLE);
            	holder.badgeCenter.setImageResource(R.drawable.coolshow_yl_theme_new);
            }
            else
            {
                holder.badgeCenter.setVisibility(View.GONE);
            }

            // The right cell is skipped only on a last row with two items (size % 3 == 2). For
            // example, with 5 items, row 1 shows items 3 and 4.
            if (position != getCount() - 1 || (items.size() % 3) != 2) {
                ThemeEntry themeRight2 = items.get(position * 3 + 2);
                holder.titleRight.setText(themeRight2.getName());
                if (themeRight2.isCharge()) {
                	holder.priceRight.setText(ShopUtil.formatMoney(themeRight2.getChargeInfo().price));
                } else {
                	holder.priceRight.setText(activityContext.getString(R.string.coolshow_free));
                }

                holder.layoutRight.setVisibility(View.VISIBLE);
                holder.imageRight.setLayoutParams(new FrameLayout.LayoutParams(ThemeFragment.itemWidth,
                        ThemeFragment.itemHeight));
                holder.imageRight.setDefaultImage(R.drawable.coolshow_no_prev_default);
                holder.imageRight.setTag(themeRight2.getMainPreviewUrl());
                holder.imageRight.setImageFilePrefix("Theme_");
                holder.imageRight.setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener()
                {

                    @Override
                    public void onDownloadComplete(String url, Bitmap bitmap, RemoteImageView v)
                    {
                        refreshImage(url, bitmap, v, position * 3 + 2);
                        holder.clickRight.setClickable(true);
                    }
                });
                if (!holder.imageRight.loadCachedImage(themeRight2.getMainPreviewUrl()))
                {
                    if (type == 0) {
                        holder.imageRight.loadImage(themeRight2.getMainPreviewUrl(), position * 3 + 2, ThemeFragment.itemWidth, ThemeFragment.itemHeight);
                    } else {
                        pendingImages.put(holder.imageRight, themeRight2.getMainPreviewUrl() + ";" + (position * 3 + 2));
                    }
                } else {
                    pendingImages.remove(holder.imageRight);
                    holder.clickRight.setClickable(true);
                }

                holder.clickRight.setTag(position * 3 + 2);
                holder.clickRight.setOnClickListener(itemClickListener);
                if (isDownloaded(themeRight2))
                {
                    holder.badgeRight.setVisibility(View.VISIBLE);
                    holder.badgeRight.setImageResource(R.drawable.coolshow_yl_theme_downloaded);
                    if (isUsed(themeRight2)) {
                        holder.badgeRight.setImageResource(R.drawable.coolshow_show_used_label);
                    }
                }
                else if (isNew(themeRight2))
                {
                	holder.badgeRight.setVisibility(View.VISIBLE);
                	holder.badgeRight.setImageResource(R.drawable.coolshow_yl_theme_new);
                }
                else
                {
                    holder.badgeRight.setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE keeps the empty slot's space in the row, unlike GONE.
                holder.layoutRight.setVisibility(View.INVISIBLE);
            }
        } else {
            // Both trailing slots go invisible but keep their space in the row.
            holder.layoutCenter.setVisibility(View.INVISIBLE);
            holder.layoutRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks in ThemeManager's scanned-name map by the id as a string first, and by the name only
     * when the id key is missing. If the id key maps to false, the name is not tried. The result
     * is true only when the value found is true; a null map or no matching key gives false.
     */
    public static boolean isDownloaded(ThemeEntry themeInfo) {
        boolean isDownloaded = false;
        boolean hasFile = false;

        ThemeManager.getInstance().getLoadedThemes();
        if (ThemeManager.getInstance().getScannedNames() != null){
            // The map's values are unboxed into hasFile, so each key is checked for null before
            // its value is read.
            if(ThemeManager.getInstance().getScannedNames().get(themeInfo.getId()+"") != null){
                hasFile = ThemeManager.getInstance().getScannedNames().get(themeInfo.getId()+"");
            }else if(ThemeManager.getInstance().getScannedNames().get(themeInfo.getName()) != null){
                hasFile = ThemeManager.getInstance().getScannedNames().get(themeInfo.getName());
            }
            if (hasFile) {
                isDownloaded = true;
            }
        }
        return isDownloaded;
    }

    /**
     * Scans the PushManager resource id set for the theme id as a decimal string and stops at the
     * first match. An empty set means no theme is new.
     */
    public static boolean isNew(ThemeEntry themeInfo) {
        boolean isNew = false;
        java.util.Set<String> resourceIds = PushManager.getInstance().getResourceIds();
        for(String resId : resourceIds) {
            if(resId.equals(String.valueOf(themeInfo.getId()))){
            	isNew = true;
            	CoolShowLog.debug("OnlineThemeListAdapter", "theme is new");
            	CoolShowLog.debug("OnlineThemeListAdapter", "themeInfo id = " + themeInfo.getId() + ", themeInfo name = " + themeInfo.getName());
            	break;
            }
        }
        return isNew;
    }

    // have downloaded and used
    public static boolean isUsed(ThemeEntry themeInfo) {
        // A theme counts as in use only when a loaded theme of kind 2 matches it and that theme's
        // file path equals the system theme path. A nonzero remoteId must equal the entry's id.
        // The name is compared only when remoteId is 0, so a loaded theme with a different nonzero
        // remoteId never matches by name.
        boolean isUsed = false;
        ArrayList<ThemeManager.ThemeInfo> themeList = ThemeManager.getInstance().getLoadedThemes();
        if (themeList != null) {

            String systemThemePath = ThemeManager.getInstance().getSystemThemePath();
            for (int i = 0; i < themeList.size(); i++) {
                if ((themeList.get(i).themeKind == 2)
                        && ((themeList.get(i).remoteId != 0 && themeList.get(i).remoteId == themeInfo.getId()) || (themeList.get(i).remoteId == 0 && themeList
                                .get(i).name.equals(themeInfo.getName())))
                        && themeList.get(i).filePath.equals(systemThemePath))
                {
                    isUsed = true;
                    break;
                }
            }
        }
        return isUsed;
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows of three. For example, 7 items give (7 + 2) / 3 = 3 rows, and a
        // null list gives 0.
        return items == null ? 0 : (items.size() + 2) / 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ThemeViewHolder holder = null;
        if (convertView == null) {
            // Inflates with no parent and keeps each child view in the holder, so recycled rows
            // skip the lookups.
            convertView = ((Activity)activityContext).getLayoutInflater().inflate(R.layout.coolshow_online_themelist_item, null);
            holder = new ThemeViewHolder();
            holder.imageLeft = (RemoteImageView) convertView.findViewById(R.id.imgGridLeft);
            holder.imageCenter = (RemoteImageView) convertView.findViewById(R.id.imgGridCenter);
            holder.imageRight = (RemoteImageView) convertView.findViewById(R.id.imgGridRight);
            holder.titleLeft = (TextView) convertView.findViewById(R.id.textLeft);
            holder.titleCenter = (TextView) convertView.findViewById(R.id.textCenter);
            holder.titleRight = (TextView) convertView.findViewById(R.id.textRight);
            holder.priceLeft = (TextView) convertView.findViewById(R.id.charge_left);
            holder.priceCenter = (TextView) convertView.findViewById(R.id.charge_center);
            holder.priceRight = (TextView) convertView.findViewById(R.id.charge_right);
            holder.layoutCenter = convertView.findViewById(R.id.layouCenter);
            holder.layoutRight = convertView.findViewById(R.id.layoutRight);
            holder.clickLeft = convertView.findViewById(R.id.relativeLayoutLeft);
            holder.clickCenter = convertView.findViewById(R.id.relativeLayoutCenter);
            holder.clickRight = convertView.findViewById(R.id.relativeLayoutRight);
            holder.badgeLeft = (ImageView) convertView.findViewById(R.id.imgDownloadedLeft);
            holder.badgeCenter = (ImageView) convertView.findViewById(R.id.imgDownloadedCenter);
            holder.badgeRight = (ImageView) convertView.findViewById(R.id.imgDownloadedRight);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder stored in its tag when it was inflated.
            holder = (ThemeViewHolder) convertView.getTag();
        }

        bindRow(holder, position);

        return convertView;
    }

    /**
     * Shows the bitmap only if the view's tag still equals the URL that downloaded. Otherwise it
     * loads the URL the view is now bound to, using the item index from the callback.
     */
    public void refreshImage(String url, Bitmap bitmap, RemoteImageView v, int position) {
        String tag = (String) v.getTag();
        if (url.equals(tag)) {
            v.showBitmap(bitmap, false);
        } else {
            v.loadImage(tag, position, ThemeFragment.itemWidth, ThemeFragment.itemHeight);
        }
    }

    @Override
    public void setType(int type)
    {
        // super.setType stores the value first, so the check below sees the new type. With type 0,
        // every parked load starts with its saved URL and index and the map is emptied; any other
        // type leaves the entries waiting.
        super.setType(type);

        // Restart pending loading tasks
        if (this.type == 0) {
            for (Map.Entry<RemoteImageView, String> entry : pendingImages.entrySet()) {
                RemoteImageView imageView = entry.getKey();
                String pending = entry.getValue();
                // lastIndexOf keeps a URL that contains ';' whole. For example, an entry ending in
                // ";12" gives everything before that last ';' as the URL and 12 as the index.
                int sepPos = pending.lastIndexOf(';');
                imageView.loadImage(pending.substring(0, sepPos), Integer.parseInt(pending.substring(sepPos + 1)), ThemeFragment.itemWidth, ThemeFragment.itemHeight);
            }
            pendingImages.clear();
        }
    }

    /**
     * Opens the detail screen for the clicked cell. It also clears the theme's new mark and
     * reports the click.
     */
    class ThemeClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            int coordinate = (Integer) v.getTag();
            Intent intent = new Intent(activityContext, OnlineThemeDetailActivity.class);
            ThemeEntry themeInfo = items.get(coordinate);
            // The image count on the shared entry is reset to 0 before the entry is sent as the
            // extra.
            themeInfo.setImageCount(0);

            intent.putExtra("local_theme_index", themeInfo);
            // remove returns true only when the id was in the set, so the list is redrawn only
            // when a theme loses its new badge.
            if (PushManager.getInstance().getResourceIds()
                    .remove(String.valueOf(items.get(coordinate).getId()))) {
                notifyDataSetChanged();
            }

            activityContext.startActivity(intent);
            
            // Report statistics
            ThemeEntry theme = items.get(coordinate);
            // The theme id fills both of the first two arguments, where the lock-screen adapter
            // passes a CP id second.
            ShopUtil.sendStatisAsync(String.valueOf(theme.getId()), String.valueOf(theme.getId()), 0, -1, 1, -1, theme.getChannel());

            // When the adapter is running inside a detail screen, that screen is handed to
            // ShopUtil.finishActivityDelayed after the new detail screen has been started.
            if (activityContext instanceof OnlineThemeDetailActivity)
                ShopUtil.finishActivityDelayed((OnlineThemeDetailActivity)activityContext);
        }
    }

}
