/*
 * Pages through full-screen previews of the fonts held by FontManager, starting at the index given
 * in "font_key". currentIndex follows the visible page and is the shared key for the title,
 * deleting and applying. onPageSelected updates it, and refreshState then recomputes rmPath,
 * whether the delete button shows, and the use label. Deleting removes the file, then the entry
 * from FontManager and its list, rebuilds every page and broadcasts the font update action the
 * font list screens listen for. Applying installs the font in a background WaitDialogTask, and
 * canApply blocks another install until that task finishes.
 */
package com.zenlalio.android.CoolThemeShop.app.font;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.io.File;

public class FontPreview extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private FontPreviewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private String mFontPath;
    /**
     * Index into FontManager's font list for the page on screen; it is -1 when "font_key" is
     * missing, and then onCreate sets up no pager.
     */
    private int currentIndex;
    /**
     * Set at the end of onCreate to 0.6525 of the device size: a 1080 px wide screen gives (int)
     * 704.7 = 704. instantiateItem copies both values onto each page.
     */
    private int pageWidth = 0;
    private int pageHeight = 0;
    private View deleteView;
    /**
     * File path of the font on screen, written by refreshState through setFilePath and read by
     * isDeletable and deleteFontFile.
     */
    private String rmPath;
    /**
     * Cleared when an install task starts and set again in its finishTask.
     */
    private boolean canApply = true;
    private WaitDialogTask mWaitDialogTask;
    private TextView useView;
    private Context mContext;

    /**
     * Reads the FontManager entry at currentIndex, so currentIndex must be updated first. The
     * delete button shows only when isDeletable allows it, and the use label reads "using now"
     * when FontManager reports the entry's file name as the current font.
     */
    public void refreshState() {
        setFilePath(FontManager.getInstance().getFontInfos().get(currentIndex).path);
        if (isDeletable()) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
        if (FontManager.getInstance().isCurrentFont(
                FontManager.getInstance().getFontInfos().get(currentIndex).fileName)) {
            useView.setText(mContext.getString(R.string.coolshow_using_now));
        } else {
            useView.setText(mContext.getString(R.string.coolshow_use));
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Despite its name, mFontPath holds the font title, which becomes the screen title.
        mFontPath = FontManager.getInstance().getFont(position).title;
        ShopUtil.setTitle(mFontPath, (Activity) mContext);
        refreshState();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class FontPreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return FontManager.getInstance().getFontCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and re-create every page on
            // notifyDataSetChanged, so after a delete each page is rebuilt for its shifted index.
            return POSITION_NONE;
        }

        /**
         * Inflates a preview page, applies the font's typeface to its three text views and sizes
         * the inner layout to pageWidth by pageHeight.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View imageLayout = inflater.inflate(
                    R.layout.coolshow_font_show_text, null);
            TextView view1 = (TextView) imageLayout
                    .findViewById(R.id.font_textview_1);
            TextView view2 = (TextView) imageLayout
                    .findViewById(R.id.font_textview_2);
            TextView view3 = (TextView) imageLayout
                    .findViewById(R.id.font_textview_3);
            Typeface typeface = FontManager.getInstance().getFont(position).typeface;
            view1.setTypeface(typeface);
            view2.setTypeface(typeface);
            view3.setTypeface(typeface);

            View parent = imageLayout.findViewById(R.id.font_item_layout);
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.width = pageWidth;
            params.height = pageHeight;

            ((ViewGroup) container).addView(imageLayout);

            // The inflated view itself is the page key, which is why isViewFromObject compares
            // identity.
            return imageLayout;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }
    }

    public void setFilePath(String filePath) {
        rmPath = filePath;
    }

    /* 是否可以删除 */
    public boolean isDeletable() {
        boolean isDeletable = false;
        // A path is not deletable when it is null, empty or starts with "system/fonts". Otherwise
        // its last segment is compared with the system font name. For "/sdcard/fonts/a.ttf" the
        // segment is "a.ttf", which is deletable unless the system font is "a.ttf". A path with no
        // "/" gives lastIndex -1, so the whole string is compared.
        if (rmPath != null && !rmPath.startsWith("system/fonts")
                && !rmPath.equals("")) {
            int lastIndex = rmPath.lastIndexOf("/");
            String fileName = rmPath.substring(lastIndex + 1, rmPath.length());
            if (!fileName.equals(FontManager.getInstance().getSystemFontName())) {
                isDeletable = true;
            } else {
                isDeletable = false;
            }
        }
        return isDeletable;
    }

    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FontPreview.this,
                3);
        builder.setTitle(
                getResources().getString(R.string.coolshow_delete_prompt))
                .setMessage(
                        getResources().getString(
                                R.string.coolshow_confirm_delete_font))
                .setPositiveButton(
                        getResources().getString(
                                R.string.coolshow_confirm_delete_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                // Nothing is removed from the lists unless deleteFontFile reports
                                // success. The entry at currentIndex is dropped from FontManager
                                // and from its info list, and the pages are rebuilt. refreshState
                                // then reads whatever font now sits at currentIndex, and the title
                                // comes from the pager's current item.
                                if(deleteFontFile()){
	                                FontManager.getInstance().deleteFont(currentIndex);
	                                FontManager.getInstance().getFontInfos().remove(currentIndex);
	                                mAdapter.notifyDataSetChanged();
	                                FontPreview.this
	                                        .sendBroadcast(new Intent(
	                                                "com.zenlalio.coolshow.update.font"));
	                                refreshState();
	                                int index = mViewPager.getCurrentItem();
	                                mFontPath = FontManager.getInstance().getFont(index).title;
	                                ShopUtil.setTitle(mFontPath, FontPreview.this);
                                }
                            }
                        })
                .setNegativeButton(
                        getResources().getString(
                                R.string.coolshow_cancel_delete_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    /* 应用字体 */
    public void applyFont(int index) {
        final String path = FontManager.getInstance().getFont(index).path;
        final String name = FontManager.getInstance().getFont(index).fileName;
        // If the chosen font is already the system font, a toast is shown instead of installing,
        // except for the file "lthjt.ttf", which is installed again.
        if (name.equals(FontManager.getInstance().getSystemFontName()) && !name.equals("lthjt.ttf")) {
            CoolShowLog.debug("FontPreview", "current font is use, name = " + name);
            Toast.makeText(this, getString(R.string.coolshow_font_setted), Toast.LENGTH_SHORT).show();
        } else {
            // canApply goes false right after the task is queued and back to true in finishTask,
            // so taps during an install do nothing.
            if (canApply) {
                mWaitDialogTask = new WaitDialogTask(mContext) {

                    @Override
                    protected Void doWork(Void... params) {
                        FontManager.getInstance().installFont(path, name);
                        return null;
                    }
                    
                    @Override
                    protected void finishTask(Void result) {
                        super.finishTask(result);
                        canApply = true;
                    }
                };
                mWaitDialogTask.executeOnExecutor(ShopUtil.threadPool);
                // Sends a statistics record keyed by the font's remote id; the other arguments are
                // passed as given.
                ShopUtil.sendStatisAsync(String.valueOf(FontManager.getInstance().getFont(index).remoteId), "", 5, -1, 3, -1, -1);
                canApply = false;
            }
        }
    }

    /* 删除字体 */
    public boolean deleteFontFile() {
        // Returns true at once when the file no longer exists. An existing regular file is deleted
        // only if isDeletable allows it, and the result of File.delete is returned. A path that
        // exists but is not a file returns false.
        boolean isSuccess = false;
        File file = new File(rmPath);
        if (file.exists() && file.isFile()) {
            if (isDeletable()) {
                isSuccess = file.delete();
            }
        } else if (!file.exists()) {
            return true;
        }
        return isSuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ShopUtil.setImmersiveStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coolshow_font_preview);

        useView = (TextView) findViewById(R.id.use_download);
        useView.setOnClickListener(this);
        mContext = this;
        // With -1 none of the block below runs, so no back button, pager or delete button is set
        // up.
        currentIndex = getIntent().getIntExtra("font_key", -1);
        if (currentIndex != -1) {
            ShopUtil.bindBackButton(this);
            mFontPath = FontManager.getInstance().getFont(currentIndex).title;
            ShopUtil.setTitle(mFontPath, this);

            mViewPager = (ViewPager) findViewById(R.id.font_pre_image);
            mAdapter = new FontPreviewPagerAdapter();
            mViewPager.setAdapter(mAdapter);
            // The current item is set before the page listener is attached, so onPageSelected does
            // not fire for the first page; refreshState below sets the initial state instead.
            mViewPager.setCurrentItem(currentIndex);
            mViewPager.setOnPageChangeListener(this);

            deleteView = findViewById(R.id.delete);
            deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDeleteDialog();
                }
            });
            refreshState();
            pageWidth = (int) (ShopUtil.getDeviceInfo(this).width * 0.6525f);
            pageHeight = (int) (ShopUtil.getDeviceInfo(this).height * 0.6525f);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWaitDialogTask != null) {
            // Dismisses the wait dialog so it is not left showing on a destroyed activity while an
            // install may still be running.
            mWaitDialogTask.dismissDialog();
        }
        if (mViewPager != null) {
            mViewPager.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The use button always applies the font on the page on screen.
        applyFont(currentIndex);
    }
}
