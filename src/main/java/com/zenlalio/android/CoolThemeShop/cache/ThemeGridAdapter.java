/*
 * Adapts ThemeManager.ThemeInfo items into a list whose rows show three themes each, in left,
 * center and right slots. Row n binds items n*3, n*3+1 and n*3+2, and hides the unused slots in a
 * short last row. A preview comes from ThemeManager's bitmap cache when available; otherwise a
 * ThemeItemRequest is submitted and the image is cleared meanwhile. Each slot's click area carries
 * its flat item index, which onClick passes to the theme detail activity.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.CoolShowActivity;
import com.zenlalio.android.CoolThemeShop.app.theme.ThemeDetailActivity;
import com.zenlalio.android.CoolThemeShop.app.theme.ThemeFragment;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.AlphaRelativeLayout;

public class ThemeGridAdapter extends ItemListAdapter<ThemeManager.ThemeInfo> implements View.OnClickListener {
    /**
     * Single ThemeManager instance used for bitmap lookups, load requests and the current-theme
     * check.
     */
    ThemeManager cache = ThemeManager.getInstance();

    /**
     * Read once at construction; a language change is not reflected until a new adapter is
     * created.
     */
    int languageMode;

    public ThemeGridAdapter(Fragment frag) {
        super(frag);
        languageMode = ShopUtil.getLanguageCode(frag.getActivity());
    }

    /**
     * Fills one row. Every item index is index*3 plus the slot offset, so the tags, requests and
     * used marks all refer to positions in items.
     */
    private void bindItems(final ViewHolder holder, final int index) {

        // The flat item index is stored as the tag, and onClick reads it back.
        holder.leftClickArea.setTag(index * 3);
        holder.leftClickArea.setOnClickListener(this);
        ThemeManager.ThemeInfo item = items.get(index * 3);
        if (languageMode == 1) {
            holder.leftText.setText(item.nameEnglish);
        } else {
            holder.leftText.setText(item.name);
        }

        holder.leftCheckBox.setVisibility(View.GONE);
        holder.leftClickArea.setAlphaEnable(false);
        holder.leftClickArea.setLongClickable(true);

        // Bitmaps are looked up by the theme's file path, not by its preview path.
        Bitmap bmp = cache.getCachedBitmap(item.filePath);
        holder.leftImage.setLayoutParams(new FrameLayout.LayoutParams(ThemeFragment.itemWidth,
                ThemeFragment.itemHeight));// 设置图片view的长宽
        holder.leftUsedMark.setLayoutParams(new FrameLayout.LayoutParams(ThemeFragment.itemWidth,
                ThemeFragment.itemHeight));// 设置图片view的长宽

        // The image view's tag and the request's viewTag both hold the same flat index.
        holder.leftImage.setTag(index * 3);
        if (bmp == null) {

            // The recycled row's old picture is cleared so it does not show while the new preview
            // loads.
            holder.leftImage.setImageBitmap(null);
            // 开始向缓存管理器提交一个任务
            final ThemeManager.ThemeItemRequest item_request = new ThemeManager.ThemeItemRequest();
            item_request.viewTag = index * 3;
            item_request.imageView = holder.leftImage;
            item_request.entryPath = item.mainPreviewPath;
            item_request.themePath = item.filePath;
            item_request.fileLength = item.fileLength;
            item_request.themeType = item.themeKind;
            cache.submitTask(item_request);

        } else {
            holder.leftImage.setImageBitmap(BitmapUtils.copyBitmap(bmp));
        }

        // The "in use" mark is only updated inside CoolShowActivity; in other hosts it keeps
        // whatever visibility the layout or a previous bind left.
        if (fragment.getActivity() instanceof CoolShowActivity) {

            // With the default theme active, items of themeKind 1 are marked. Otherwise the item
            // whose filePath equals the system theme path is marked.
            if (cache.isUsingDefaultTheme()) {
                holder.leftUsedMark.setVisibility((item.themeKind == 1) ? View.VISIBLE
                        : View.INVISIBLE);
            } else {
                holder.leftUsedMark.setVisibility(cache.getSystemThemePath().equals(items.get(index * 3).filePath) ? View.VISIBLE
                        : View.INVISIBLE);
            }
        }

        // A last row with one leftover item hides center and right. For example, 7 items give 3
        // rows; row 2 shows item 6 only, because 7 % 3 == 1.
        if (index == getCount() - 1 && items.size() % 3 == 1) {
            holder.centerLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            item = items.get(index * 3 + 1);
            if (languageMode == 1) {
                holder.centerText.setText(item.nameEnglish);
            } else {
                holder.centerText.setText(item.name);
            }
            // Shown explicitly because a recycled row may have been hidden when it last served as
            // a short last row.
            holder.centerLayout.setVisibility(View.VISIBLE);
            holder.centerImage.setLayoutParams(new FrameLayout.LayoutParams(ThemeFragment.itemWidth,
                    ThemeFragment.itemHeight));// 设置图片view的长宽
            holder.centerUsedMark.setLayoutParams(new FrameLayout.LayoutParams(ThemeFragment.itemWidth,
                    ThemeFragment.itemHeight));// 设置图片view的长宽

            holder.centerImage.setTag(index * 3 + 1);
            bmp = cache.getCachedBitmap(item.filePath);
            if (bmp == null) {
                holder.centerImage.setImageBitmap(null);
                final ThemeManager.ThemeItemRequest item_request = new ThemeManager.ThemeItemRequest();
                item_request.viewTag = index * 3 + 1;
                item_request.imageView = holder.centerImage;
                item_request.entryPath = item.mainPreviewPath;
                item_request.themePath = item.filePath;
                item_request.fileLength = item.fileLength;
                item_request.themeType = item.themeKind;
                cache.submitTask(item_request);

            } else {
                holder.centerImage.setImageBitmap(BitmapUtils.copyBitmap(bmp));
            }

            holder.centerClickArea.setTag(index * 3 + 1);
            holder.centerClickArea.setOnClickListener(this);
            holder.centerCheckBox.setVisibility(View.GONE);
            holder.centerClickArea.setAlphaEnable(false);
            holder.centerClickArea.setLongClickable(true);
            if (fragment.getActivity() instanceof CoolShowActivity) {

                if (cache.isUsingDefaultTheme()) {
                    holder.centerUsedMark.setVisibility((item.themeKind == 1) ? View.VISIBLE
                            : View.INVISIBLE);
                } else {
                    holder.centerUsedMark.setVisibility(cache.getSystemThemePath().equals(items.get(index * 3 + 1).filePath) ? View.VISIBLE
                            : View.INVISIBLE);
                }
            }

            // With 8 items, 8 % 3 == 2, so row 2 shows items 6 and 7 and hides the right slot.
            if (index == getCount() - 1 && items.size() % 3 == 2) {
                holder.rightLayout.setVisibility(View.INVISIBLE);
            } else {
                item = items.get(index * 3 + 2);
                if (languageMode == 1) {
                    holder.rightText.setText(item.nameEnglish);
                } else {
                    holder.rightText.setText(item.name);
                }
                // Set visible explicitly for the same reason as the center slot.
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightImage.setLayoutParams(new FrameLayout.LayoutParams(ThemeFragment.itemWidth,
                        ThemeFragment.itemHeight));// 设置图片view的长宽
                holder.rightUsedMark.setLayoutParams(new FrameLayout.LayoutParams(ThemeFragment.itemWidth,
                        ThemeFragment.itemHeight));// 设置图片view的长宽

                holder.rightImage.setTag(index * 3 + 2);

                bmp = cache.getCachedBitmap(item.filePath);
                if (bmp == null) {

                    holder.rightImage.setImageBitmap(null);
                    final ThemeManager.ThemeItemRequest item_request = new ThemeManager.ThemeItemRequest();
                    item_request.viewTag = index * 3 + 2;
                    item_request.imageView = holder.rightImage;
                    item_request.entryPath = item.mainPreviewPath;
                    item_request.themePath = item.filePath;
                    item_request.fileLength = item.fileLength;
                    item_request.themeType = item.themeKind;

                    cache.submitTask(item_request);
                } else {
                    holder.rightImage.setImageBitmap(BitmapUtils.copyBitmap(bmp));
                }

                holder.rightClickArea.setTag(index * 3 + 2);
                holder.rightClickArea.setOnClickListener(this);
                holder.rightCheckBox.setVisibility(View.GONE);
                holder.rightClickArea.setAlphaEnable(false);
                holder.rightClickArea.setLongClickable(true);
                if (fragment.getActivity() instanceof CoolShowActivity) {
                    if (cache.isUsingDefaultTheme()) {
                        holder.rightUsedMark.setVisibility((item.themeKind == 1) ? View.VISIBLE
                                : View.INVISIBLE);
                    } else {
                        holder.rightUsedMark.setVisibility(cache.getSystemThemePath().equals(items.get(index * 3 + 2).filePath) ? View.VISIBLE
                                : View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Rounds up to whole rows: 0 items give 0 rows, 3 give 1, and 4 give 2. A null list also
        // gives 0.
        return items != null ? (items.size() + 2) / 3 : 0;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Views are looked up once per inflated row and kept in the ViewHolder attached as the
        // row's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = fragment.getActivity().getLayoutInflater()
                    .inflate(R.layout.coolshow_themelist_item, null);

            holder = new ViewHolder();

            holder.leftImage = (ImageView) convertView.findViewById(R.id.imgGridLeft);
            holder.centerImage = (ImageView) convertView.findViewById(R.id.imgGridCenter);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.imgGridRight);

            holder.leftUsedMark = (FrameLayout) convertView.findViewById(R.id.imgShowUsedLeft);
            holder.centerUsedMark = (FrameLayout) convertView.findViewById(R.id.imgShowUsedCenter);
            holder.rightUsedMark = (FrameLayout) convertView.findViewById(R.id.imgShowUsedRight);

            holder.leftText = (TextView) convertView.findViewById(R.id.textLeft);
            holder.centerText = (TextView) convertView.findViewById(R.id.textCenter);
            holder.rightText = (TextView) convertView.findViewById(R.id.textRight);

            holder.rightLayout = convertView.findViewById(R.id.layoutRight);
            holder.centerLayout = convertView.findViewById(R.id.layoutCenter);

            holder.leftClickArea = (AlphaRelativeLayout) convertView
                    .findViewById(R.id.relativeLayoutLeft);
            holder.centerClickArea = (AlphaRelativeLayout) convertView
                    .findViewById(R.id.relativeLayoutCenter);
            holder.rightClickArea = (AlphaRelativeLayout) convertView
                    .findViewById(R.id.relativeLayoutRight);

            holder.leftCheckBox = (ImageView) convertView.findViewById(R.id.checkBoxLeft);
            holder.centerCheckBox = (ImageView) convertView.findViewById(R.id.checkBoxCenter);
            holder.rightCheckBox = (ImageView) convertView.findViewById(R.id.checkBoxRight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindItems(holder, postion);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the flat item index set by bindItems, not the row position.
        int index = (Integer) v.getTag();
        Intent intent = new Intent();
        // The detail activity is set only when the host is CoolShowActivity; otherwise the intent
        // has no target class.
        if (fragment.getActivity() instanceof CoolShowActivity) {
            intent.setClass(fragment.getActivity(), ThemeDetailActivity.class);
        }
        intent.putExtra("local_theme_index", index);
        // Launched through the fragment, so the result with request code 100 is delivered to the
        // fragment.
        fragment.startActivityForResult(intent, 100);
    }

    /**
     * Caches the three slots' views for one row.
     */
    static class ViewHolder {
        ImageView leftImage;

        ImageView centerImage;

        ImageView rightImage;

        FrameLayout leftUsedMark;

        FrameLayout centerUsedMark;

        FrameLayout rightUsedMark;

        TextView leftText;

        TextView centerText;

        TextView rightText;

        View centerLayout;

        View rightLayout;

        AlphaRelativeLayout leftClickArea;

        AlphaRelativeLayout centerClickArea;

        AlphaRelativeLayout rightClickArea;

        ImageView leftCheckBox;

        ImageView centerCheckBox;

        ImageView rightCheckBox;
    }

}
