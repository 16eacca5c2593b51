/*
 * Shows the fonts known to FontManager in a list whose rows each hold three cells: left, center
 * and right. Row p maps to font indices 3p, 3p+1 and 3p+2, and each cell's layout and image are
 * tagged with that index. The click listener reads the tag to report which font was picked, and
 * the async preview loaders check it so they only set a bitmap while the view still shows the same
 * font. Previews come from bundled drawables for two system font paths, or otherwise from a disk
 * cache filled by downloading, and are decoded on ShopUtil.threadPool.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.font.FontPagerFragment;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

public class FontListAdapter extends BaseAdapter {

    /**
     * Used for inflation, resources, starting the preview activity and SharedPreferences.
     */
    private Context context;
    private View.OnClickListener clickListener = new ItemClickListener();
    /**
     * Sent as currPagerPos in the preview intent; set through setPagerPos.
     */
    private int pagerPos = 0;

    public FontListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Rows are the font count divided by three, rounded up. Example: 7 fonts give 3 rows, and
        // the last row holds one font.
        int count = 0;
        int fontNum = FontManager.getInstance().getFontCount();
        count = (fontNum + 2) / 3;

        return count;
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
        final ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag, which avoids repeated
        // findViewById calls.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.coolshow_local_font_fragment_item, null);
            holder.leftImage = (ImageView) convertView
                    .findViewById(R.id.imgGridLeft);
            holder.centerImage = (ImageView) convertView
                    .findViewById(R.id.imgGridCenter);
            holder.rightImage = (ImageView) convertView
                    .findViewById(R.id.imgGridRight);

            holder.leftLayout = convertView.findViewById(R.id.layoutLeft);
            holder.centerLayout = convertView.findViewById(R.id.layouCenter);
            holder.rightLayout = convertView.findViewById(R.id.layoutRight);

            holder.leftName = (TextView) convertView
                    .findViewById(R.id.fontNameLeft);
            holder.centerName = (TextView) convertView
                    .findViewById(R.id.fontNameCenter);
            holder.rightName = (TextView) convertView
                    .findViewById(R.id.fontNameRight);

            holder.leftDownloaded = (FrameLayout) convertView
                    .findViewById(R.id.imgDownloadedLeft);
            holder.centerDownloaded = (FrameLayout) convertView
                    .findViewById(R.id.imgDownloadedCenter);
            holder.rightDownloaded = (FrameLayout) convertView
                    .findViewById(R.id.imgDownloadedRight);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        bindViewHolder(holder, position);
        return convertView;
    }

    /**
     * Holds the views of the three cells of one row.
     */
    class ViewHolder {
        ImageView leftImage;
        ImageView centerImage;
        ImageView rightImage;
        View leftLayout;
        View centerLayout;
        View rightLayout;
        TextView leftName;
        TextView centerName;
        TextView rightName;
        FrameLayout leftDownloaded;
        FrameLayout rightDownloaded;
        FrameLayout centerDownloaded;
    }

    /**
     * The left cell is always filled, since every row has at least one font. The center and right
     * cells depend on how many fonts the last row holds.
     */
    private void bindViewHolder(ViewHolder holder, final int position) {

        holder.leftLayout.setTag(3 * position);
        holder.leftLayout.setOnClickListener(clickListener);
        FontManager.FontInfo leftFont = FontManager.getInstance()
                .getFontInfos().get(3 * position);

        holder.leftName.setText(leftFont.title);
        // Hidden first and shown only for the current font, because a recycled row keeps the
        // visibility of the font it showed before.
        holder.leftDownloaded.setVisibility(View.GONE);

        if (FontManager.getInstance().isCurrentFont(leftFont.fileName)) {
            holder.leftDownloaded.setVisibility(View.VISIBLE);
        }

        // Both the marker frame and the preview are sized to FontPagerFragment's item width and
        // height.
        holder.leftDownloaded.setLayoutParams(new FrameLayout.LayoutParams(
                FontPagerFragment.itemWidth,
                FontPagerFragment.itemHeight));
        holder.leftImage.setLayoutParams(new FrameLayout.LayoutParams(
                FontPagerFragment.itemWidth,
                FontPagerFragment.itemHeight));

        // The image tag is the font index that showBitmap compares against before setting the
        // bitmap.
        holder.leftImage.setTag(3 * position);

        // These two system font paths use bundled drawables instead of a cached preview.
        if (leftFont.path.equals("system/fonts/lthjt.ttf")) {
            loadResourceBitmap(leftFont.path, R.drawable.coolshow_local_font_black,
                    holder.leftImage, 3 * position);

        } else if (leftFont.path.equals("system/fonts/DroidSansFallback.ttf")) {

            loadResourceBitmap(leftFont.path,
                    R.drawable.coolshow_local_font_android, holder.leftImage,
                    3 * position);

        } else {

            loadFontPreview(getFontPath(leftFont.path), holder.leftImage,
                    3 * position);
        }

        //判断当前是否是最后一个和删除导致最后一个item只有一个
        if (position == getCount() - 1
                && FontManager.getInstance().getFontInfos().size() % 3 == 1) {

            // When the last row holds one font, center and right are made INVISIBLE rather than
            // GONE, so the left cell keeps its width. Example: 7 fonts put only font 6 in row 2.
            holder.centerLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setVisibility(View.INVISIBLE);

        } else {

            holder.centerLayout.setTag(3 * position + 1);
            holder.centerLayout.setOnClickListener(clickListener);
            FontManager.FontInfo centerFont = FontManager.getInstance()
                    .getFontInfos().get(3 * position + 1);
            holder.centerDownloaded.setVisibility(View.GONE);
            if (FontManager.getInstance().isCurrentFont(centerFont.fileName)) {
                holder.centerDownloaded.setVisibility(View.VISIBLE);
            }

            holder.centerName.setText(centerFont.title);
            // Visibility is restored here because a recycled row may have been hidden as a short
            // last row.
            holder.centerLayout.setVisibility(View.VISIBLE);

            holder.centerDownloaded.setLayoutParams(new FrameLayout.LayoutParams(
                    FontPagerFragment.itemWidth,
                    FontPagerFragment.itemHeight));
            holder.centerImage.setLayoutParams(new FrameLayout.LayoutParams(
                    FontPagerFragment.itemWidth,
                    FontPagerFragment.itemHeight));

            holder.centerImage.setTag(3 * position + 1);

            if (centerFont.path.equals("system/fonts/lthjt.ttf")) {

                loadResourceBitmap(centerFont.path,
                        R.drawable.coolshow_local_font_black,
                        holder.centerImage, 3 * position + 1);

            } else if (centerFont.path.equals("system/fonts/DroidSansFallback.ttf")) {

                loadResourceBitmap(centerFont.path,
                        R.drawable.coolshow_local_font_android,
                        holder.centerImage, 3 * position + 1);

            } else {

                loadFontPreview(getFontPath(centerFont.path), holder.centerImage,
                        3 * position + 1);
            }

            //判断当前是否是最后一个和删除导致最后一个item有两个
            if (position == getCount() - 1
                    && FontManager.getInstance().getFontInfos().size() % 3 == 2) {

                // When the last row holds two fonts, only the right cell is hidden.
                holder.rightLayout.setVisibility(View.INVISIBLE);

            } else {

                holder.rightLayout.setTag(3 * position + 2);
                holder.rightLayout.setOnClickListener(clickListener);
                FontManager.FontInfo rightFont = FontManager.getInstance()
                        .getFontInfos().get(3 * position + 2);
                holder.rightDownloaded.setVisibility(View.GONE);
                if (FontManager.getInstance().isCurrentFont(rightFont.fileName)) {
                    holder.rightDownloaded.setVisibility(View.VISIBLE);
                }

                holder.rightName.setText(rightFont.title);
                // Visibility is restored for the same reason as the center cell.
                holder.rightLayout.setVisibility(View.VISIBLE);

                holder.rightDownloaded.setLayoutParams(new FrameLayout.LayoutParams(
                        FontPagerFragment.itemWidth,
                        FontPagerFragment.itemHeight));
                holder.rightImage.setLayoutParams(new FrameLayout.LayoutParams(
                        FontPagerFragment.itemWidth,
                        FontPagerFragment.itemHeight));

                holder.rightImage.setTag(3 * position + 2);

                if (rightFont.path.equals("system/fonts/lthjt.ttf")) {

                    loadResourceBitmap(leftFont.path,
                            R.drawable.coolshow_local_font_black,
                            holder.rightImage, 3 * position + 2);

                } else if (rightFont.path.equals("system/fonts/DroidSansFallback.ttf")) {

                    loadResourceBitmap(rightFont.path,
                            R.drawable.coolshow_local_font_android,
                            holder.rightImage, 3 * position + 2);

                } else {

                    loadFontPreview(getFontPath(rightFont.path),
                            holder.rightImage, 3 * position + 2);
                }
            }
        }
    }

    /**
     * Takes the text between the last '/' and the last '.' as the key for the saved URL. Example:
     * "system/fonts/abc.ttf" gives "abc". A path with no '.' after its last '/' makes substring
     * throw.
     */
    public String getFontPath(String fontUrl) {
        String index = fontUrl.substring(fontUrl.lastIndexOf("/") + 1,
                fontUrl.lastIndexOf("."));

        String fontPath = FontManager.getInstance().getSavedFontUrl(index);
        CoolShowLog.debug("FontAdapter", "font hdPath = " + fontPath);

        return fontPath;
    }

    public void setPagerPos(int pagerPos) {
        this.pagerPos = pagerPos;
    }

    /**
     * Decodes the drawable off the UI thread, scales it to the item size, builds the preview
     * bitmap and frees each intermediate bitmap.
     */
    public void loadResourceBitmap(final String fontName,
            final int resourceId, final ImageView imageView,
            final int position) {

        new AsyncTask<Void, Void, Bitmap>() {

            protected Bitmap decodeBitmap(Void... params) {
                Bitmap myBitmap = BitmapFactory.decodeResource(
                        context.getResources(), resourceId);
                Bitmap scaleRotateBitmap = null;

                Bitmap scaleBitmap = BitmapUtils.scaleBitmap(myBitmap,
                        FontPagerFragment.itemWidth,
                        FontPagerFragment.itemHeight);
                // The source is recycled only after the scaled copy has been made from it.
                if (myBitmap != null) {
                    myBitmap.recycle();
                }

                scaleRotateBitmap = BitmapUtils.createPreviewBitmap(scaleBitmap);
                if (scaleBitmap != null) {
                    scaleBitmap.recycle();
                }

                return scaleRotateBitmap;
            };

            protected void showBitmap(Bitmap bitmap) {
                if (imageView == null) {
                    return;
                }
                // A recycled row may have been rebound to another font while decoding ran, so the
                // bitmap is set only when the tag still matches.
                if ((Integer) imageView.getTag() == position) {
                    imageView.setImageBitmap(bitmap);
                }
            };

            @Override
            protected Bitmap doInBackground(Void... params) {
                return decodeBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                showBitmap(result);
            }

        }.executeOnExecutor(ShopUtil.threadPool);

    }

    /**
     * fontName here is the saved URL from getFontPath; the cache file name is derived from it with
     * the "Font_" prefix.
     */
    public void loadFontPreview(final String fontName,
            final ImageView imageView, final int position) {

        final String fontPath = ImageFileCache.getSdCacheDirectory() + "/"
                + ImageFileCache.getCacheFileName("Font_", fontName);

        new AsyncTask<Void, Void, Bitmap>() {

            protected Bitmap decodeBitmap(Void... params) {

                Bitmap cachedBitmap = BitmapUtils.decodeBitmapFile(fontPath,
                        FontPagerFragment.itemWidth,
                        FontPagerFragment.itemHeight);
                // Not in the cache yet: fetch the preview and save it there
                if (cachedBitmap == null) {

                    // On a cache miss the preview is downloaded and saved, so later binds read it
                    // from disk.
                    cachedBitmap = ShopUtil.downloadBitmap(fontName);
                    if (cachedBitmap != null) {
                        ImageFileCache.saveBitmap(cachedBitmap, fontPath);
                    }

                }

                Bitmap scaleRotateBitmap = null;
                Bitmap afterScaleBitmap = null;
                if (cachedBitmap != null) {

                    afterScaleBitmap = BitmapUtils.scaleBitmap(cachedBitmap,
                            FontPagerFragment.itemWidth,
                            FontPagerFragment.itemHeight);
                }

                // Each intermediate bitmap is recycled only after the next one has been derived
                // from it.
                if (cachedBitmap != null) {
                    cachedBitmap.recycle();
                }
                if (afterScaleBitmap != null) {

                    scaleRotateBitmap = BitmapUtils.createPreviewBitmap(afterScaleBitmap);
                }

                if (afterScaleBitmap != null) {
                    afterScaleBitmap.recycle();
                }

                return scaleRotateBitmap;
            };

            protected void showBitmap(Bitmap bitmap) {
                // Nothing is shown when there is no URL or decoding failed, and the same tag check
                // keeps a stale result off a recycled view.
                if (!TextUtils.isEmpty(fontName) && bitmap != null
                        && imageView != null) {
                    if (position == (Integer) imageView.getTag()) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            };

            @Override
            protected Bitmap doInBackground(Void... params) {
                return decodeBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                showBitmap(result);
            }

        }.executeOnExecutor(ShopUtil.threadPool);

    }

    class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag holds the font index set in bindViewHolder.
            int clickPos = (Integer) v.getTag();
            Intent fontPreviewIntent = new Intent(
                    "com.zenlalio.android.CoolThemeShop.FONT_PREVIEW");
            // The preview screen receives the font index and the current pager position.
            fontPreviewIntent.putExtra("font_key", clickPos);
            fontPreviewIntent.putExtra("currPagerPos", pagerPos);
            context.startActivity(fontPreviewIntent);
            SharedPreferences prePageSharePreferences = context
                    .getSharedPreferences("font_page_position",
                            Context.MODE_PRIVATE);
            Editor editor = prePageSharePreferences.edit();
            // The stored child position is reset to 0 on every click, and commit writes it
            // synchronously.
            editor.putInt("font_frg_child_pos", 0);
            editor.commit();
        }

    }
}
