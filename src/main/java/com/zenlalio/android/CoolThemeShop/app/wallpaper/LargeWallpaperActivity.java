/*
 * A full-screen pager over the locally stored wallpapers that lets the user page through them, pan
 * a crop window with a slider, delete a wallpaper, or apply it as the home-screen or lock-screen
 * wallpaper. The "type" extra chooses the mode. Type 1 hides one leading entry of the
 * CoolWallpaperManager list and applies to the lock screen. Type 2 hides two leading entries.
 * getCount and getRealPosition convert between pager positions and list indexes. Each page decodes
 * its bitmap on a pool thread and files it in bitmapCache and bitmapRefs, and onDestroy recycles
 * them. updateControls keeps wallpaperPath in step with the visible page, and deletion and the
 * delete button rely on that path.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvotia.lockscreen.Lockscreen;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.cache.ProgressHelper;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ThemeUtils;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.WallpaperPreviewSlider;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LargeWallpaperActivity extends Activity implements WallpaperPreviewSlider.OnSlideListener {
    /**
     * Bitmap of the selected page, taken from bitmapCache when ProgressHelper fires onLoad. It is
     * copied before effects are applied, both for the on-screen preview and for saving, and it is
     * recycled in onDestroy.
     */
    private Bitmap currentBitmap;
    private ImageView currentImage;
    private TextView deleteText;
    private TextView downloadText;
    /**
     * Posted once from onCreate, and only for type 2, 300 ms after creation. If
     * CoolWallpaperManager returns a preview bitmap, it replaces the masking image set in
     * onCreate; otherwise the drawable resource stays.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            LargeWallpaperActivity.this.previewBitmap = CoolWallpaperManager.getInstance().loadPreviewBitmap();
            if (LargeWallpaperActivity.this.previewBitmap != null) {
                LargeWallpaperActivity.this.maskingImage.setImageBitmap(LargeWallpaperActivity.this.previewBitmap);
            }
        }
    };
    /**
     * itemHeight is the device height. Pages are laid out at itemWidth x itemHeight and decoded
     * bitmaps are scaled to that size. For example, a 1080x1920 device gives 2160x1920.
     */
    private int itemHeight;
    /**
     * Twice the device width, so a page image is a double-wide canvas that only half of shows at a
     * time.
     */
    private int itemWidth;
    /**
     * Holds only the most recently started page load, because every instantiateItem overwrites it.
     * onDestroy can therefore cancel just that one task.
     */
    private AsyncTask<Integer, Void, Bitmap> loadTask;
    private Context context;
    private ImageView maskingImage;
    private WallpaperPagerAdapter pagerAdapter;
    private int position;
    private WallpaperPreviewSlider previewSlider;
    private TextView previewText;
    /**
     * When true, the controls are hidden and the masking overlay is shown. Image taps and the
     * preview button toggle it.
     */
    private boolean previewMode = false;
    private Bitmap previewBitmap;
    /**
     * Set true once the effect task in prepareCurrentBitmap has copied the current bitmap, and
     * cleared on every page change. saveAndSetWallpaper writes an effect copy to disk only while
     * it is true.
     */
    private boolean bitmapModified;
    /**
     * Up to 8 decoded page bitmaps keyed by pager position, not by list index. With the default
     * sizeOf, the limit counts entries. onDestroy nulls it, and page loads that finish later check
     * for null.
     */
    private LruCache<Integer, Bitmap> bitmapCache = new LruCache(8);
    /**
     * Soft references to every bitmap a page load delivered, so onDestroy can recycle those still
     * reachable even after the LRU cache has evicted them.
     */
    private ArrayList<SoftReference<Bitmap>> bitmapRefs;
    private String pendingPath = null;
    /**
     * One field shared by the effect-preview dialog and the save dialog; it holds whichever was
     * created last.
     */
    private ProgressDialog progressDialog;
    private int pendingPosition = -1;
    private String wallpaperPath;
    private ProgressHelper progressHelper;
    /**
     * Effect name read in onLoad and put into both progress messages. It stays null until
     * ProgressHelper calls onLoad.
     */
    private String themeName = null;
    /**
     * Page image views keyed by pager position. Entries are added as pages are built and never
     * removed. prepareCurrentBitmap uses this map to find the image that shows the effect preview.
     */
    private Map<Integer, ImageView> imageViews = new HashMap();
    private int type;
    /**
     * Root views of pages that the pager made primary, at most 4. destroyItem removes them.
     * onSlide and onPageSelected find the visible page's image through this cache.
     */
    private LruCache<Integer, View> viewCache = new LruCache(4);
    private ViewPager wallpaperPager;

    class PreviewClickListener implements View.OnClickListener {
        PreviewClickListener() {
        }

        /**
         * Sets the field before calling setPreviewMode, because setPreviewMode itself never
         * changes previewMode, and later updateControls calls read the field.
         */
        @Override
        public void onClick(View v) {
            LargeWallpaperActivity.this.previewMode = true;
            LargeWallpaperActivity.this.setPreviewMode(true);
        }
    }

    class DownloadClickListener implements View.OnClickListener {
        DownloadClickListener() {
        }

        /**
         * Starts the flow that saves an effect copy if needed and then applies the wallpaper.
         */
        @Override
        public void onClick(View v) {
            LargeWallpaperActivity.this.saveAndSetWallpaper();
        }
    }

    class DeleteClickListener implements View.OnClickListener {
        DeleteClickListener() {
        }

        /**
         * Only opens the confirmation dialog; the file is deleted by DeleteConfirmListener.
         */
        @Override
        public void onClick(View v) {
            LargeWallpaperActivity.this.showDeleteDialog();
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float p, int positionPixel) {
        }

        /**
         * this.position must be assigned before updateDownloadText, because showBlurredBackground
         * reads it. updateControls reads the pager's current item instead, so it may run first.
         * bitmapModified is cleared so an effect prepared for another page is not saved for this
         * one. The page is re-centred through adjustItemLayout when its view is cached.
         */
        @Override
        public void onPageSelected(int position) {
            LargeWallpaperActivity.this.updateControls();
            LargeWallpaperActivity.this.position = position;
            LargeWallpaperActivity.this.updateDownloadText(position);
            LargeWallpaperActivity.this.bitmapModified = false;
            LargeWallpaperActivity.this.previewSlider.reset();
            View scrollView = LargeWallpaperActivity.this.viewCache.get(position);
            if (scrollView != null) {
                ImageView imageView = (ImageView) scrollView.findViewById(R.id.online_large_item_img);
                LargeWallpaperActivity.this.adjustItemLayout(imageView);
            }
        }
    }

    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        DeleteConfirmListener() {
        }

        /**
         * The file is deleted first. Only if File.delete succeeds is the list entry removed, the
         * update broadcast sent and the pager refreshed. getItemPosition returning POSITION_NONE
         * makes that refresh rebuild every page.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (LargeWallpaperActivity.this.deleteWallpaperFile()) {
                CoolWallpaperManager.getInstance().removeWallpaper(LargeWallpaperActivity.this.wallpaperPath);
                LargeWallpaperActivity.this.sendBroadcast(new Intent("com.zenlalio.coolshow.update.localwallpaper"));
                LargeWallpaperActivity.this.pagerAdapter.notifyDataSetChanged();
                LargeWallpaperActivity.this.updateControls();
            }
        }
    }

    class DeleteCancelListener implements DialogInterface.OnClickListener {
        DeleteCancelListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class WallpaperPagerAdapter extends PagerAdapter {
        WallpaperPagerAdapter() {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // Hides the leading list entries for the type. For example, 10 stored wallpapers give
            // 9 pages for type 1, 8 for type 2 and 10 otherwise.
            int count = CoolWallpaperManager.getInstance().getWallpaperCount();
            if (LargeWallpaperActivity.this.type == 1) {
                return count - 1;
            }
            if (LargeWallpaperActivity.this.type == 2) {
                count -= 2;
            }
            return count;
        }

        /**
         * The page's own position is converted to a list index for loading, but it stays the key
         * for imageViews and bitmapCache. Type 2 pages are always widened and centred. Type 1
         * pages are widened only when the lock-screen crop has exactly the screen's aspect ratio.
         */
        @Override
        public Object instantiateItem(View collection, final int position) {
            int realPosition = LargeWallpaperActivity.this.getRealPosition(position);
            LayoutInflater inflater = LayoutInflater.from(LargeWallpaperActivity.this.context);
            View page = inflater.inflate(R.layout.coolshow_online_largepre_item, null);
            final ImageView itemImage = (ImageView) page.findViewById(R.id.online_large_item_img);
            final TextView itemTag = (TextView) page.findViewById(R.id.online_large_text);
            if (LargeWallpaperActivity.this.type == 1) {
                // loadKeyguardBitmap works on the pager's current item, not on the page being
                // built.
                Bitmap keyguardBitmap = LargeWallpaperActivity.this.loadKeyguardBitmap();
                if (keyguardBitmap != null) {
                    int deviceWidth = ShopUtil.getDeviceInfo(LargeWallpaperActivity.this.context).width;
                    float resampleRatio = ((float) keyguardBitmap.getWidth()) / ((float) (deviceWidth * 2));
                    deviceWidth = LargeWallpaperActivity.this.getResources().getDisplayMetrics().widthPixels;
                    // Float equality, so only an exact ratio match counts. On a 1080x1920 screen,
                    // a 2160x3840 bitmap matches and a 2160x3839 one does not.
                    float screenRatio = ((float) LargeWallpaperActivity.this.getResources().getDisplayMetrics().heightPixels) / (((float) deviceWidth) * 1.0f);
                    float bitmapRatio = (((float) keyguardBitmap.getHeight()) * 1.0f) / (((float) keyguardBitmap.getWidth()) * 1.0f);
                    if (bitmapRatio == screenRatio) {
                        LargeWallpaperActivity.this.adjustItemLayout(itemImage);
                    }
                }
            } else if (LargeWallpaperActivity.this.type == 2) {
                LargeWallpaperActivity.this.adjustItemLayout(itemImage);
            }
            // Keyed by pager position so prepareCurrentBitmap can find the image for
            // this.position.
            LargeWallpaperActivity.this.imageViews.put(Integer.valueOf(position), itemImage);
            LargeWallpaperActivity.this.loadTask = new AsyncTask<Integer, Void, Bitmap>() {
                @Override
                protected void onPreExecute() {
                    // The image stays hidden and the text placeholder shows until a bitmap
                    // arrives; if loading fails, the placeholder stays.
                    itemImage.setVisibility(View.GONE);
                    itemTag.setVisibility(View.VISIBLE);
                }

                @Override
                protected Bitmap doInBackground(Integer... positions) {
                    // Receives the list index, not the pager position.
                    int pos = positions[0].intValue();
                    Bitmap bitmap = null;
                    Bitmap b1;
                    try {
                        b1 = ShopUtil.loadCachedBitmap(pos);
                        if (b1 == null) {
                            return null;
                        }
                    } catch (OutOfMemoryError e) {
                        // Running out of memory while loading returns null, so onPostExecute
                        // leaves the placeholder visible.
                        return bitmap;
                    }
                    int bw = b1.getWidth();
                    int bh = b1.getHeight();
                    if (bw == 2880 && bh == 2560) {
                        // Oversized source: decode again from the file at half height
                        b1.recycle();
                        bitmap = BitmapUtils.decodeScaledBitmap(CoolWallpaperManager.getInstance().getWallpaperPath(pos), bw, bh / 2);
                    } else {
                        // Every other size is scaled to the page size, for example 2160x1920 on a
                        // 1080x1920 device.
                        bitmap = BitmapUtils.scaleBitmap(LargeWallpaperActivity.this.context, b1, LargeWallpaperActivity.this.itemWidth, LargeWallpaperActivity.this.itemHeight);
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    // bitmapCache is null once onDestroy has run, so results arriving after that
                    // are dropped without touching the views.
                    if (result != null && LargeWallpaperActivity.this.bitmapCache != null) {
                        itemImage.setImageBitmap(result);
                        itemImage.setVisibility(View.VISIBLE);
                        itemTag.setVisibility(View.GONE);
                        // currentImage changes only when the finished page is the selected one;
                        // neighbouring pages that load in the background leave it alone.
                        if (position == LargeWallpaperActivity.this.position) {
                            LargeWallpaperActivity.this.currentImage = itemImage;
                        }
                        if (LargeWallpaperActivity.this.bitmapRefs != null) {
                            LargeWallpaperActivity.this.bitmapRefs.add(new SoftReference(result));
                        }
                        LargeWallpaperActivity.this.bitmapCache.put(Integer.valueOf(position), result);
                        LargeWallpaperActivity.this.showBlurredBackground();
                    }
                }
            };
            // Runs on the shared ShopUtil thread pool, so loads for neighbouring pages can
            // overlap.
            LargeWallpaperActivity.this.loadTask.executeOnExecutor(ShopUtil.threadPool, new Integer[]{Integer.valueOf(realPosition)});
            // Tapping the image toggles preview mode in both directions; the preview button can
            // only turn it on.
            itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LargeWallpaperActivity.this.previewMode) {
                        LargeWallpaperActivity.this.previewMode = false;
                        LargeWallpaperActivity.this.setPreviewMode(false);
                        return;
                    }
                    LargeWallpaperActivity.this.previewMode = true;
                    LargeWallpaperActivity.this.setPreviewMode(true);
                }
            });
            ((ViewGroup) collection).addView(page);
            return page;
        }

        /**
         * Only viewCache forgets the page. imageViews and bitmapCache keep their entries for that
         * position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
            LargeWallpaperActivity.this.viewCache.remove(Integer.valueOf(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader c) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        /**
         * Caches the visible page's root view so onSlide and onPageSelected can reach its image.
         */
        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            if (object != null) {
                LargeWallpaperActivity.this.viewCache.put(Integer.valueOf(position), (View) object);
            }
        }

        /**
         * -2 is PagerAdapter.POSITION_NONE. notifyDataSetChanged therefore destroys and recreates
         * every page, which re-reads the list after a deletion.
         */
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }

    /**
     * type and the item size are read before initViews and setupPager because the adapter depends
     * on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopUtil.setImmersiveStatusBar(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.coolshow_online_largepre);
        ShopUtil.bindBackButton(this);
        this.type = getIntent().getIntExtra("type", 0);
        this.itemWidth = ShopUtil.getDeviceInfo(this).width * 2;
        this.itemHeight = ShopUtil.getDeviceInfo(this).height;
        initViews();
        // The list index from the extra is turned into a pager index. Type 1 subtracts 1 and the
        // other types subtract 2. For example, wallpaper_position 5 with type 2 gives pager index
        // 3, and getRealPosition(3) maps back to 5.
        this.position = getIntent().getIntExtra("wallpaper_position", -1);
        switch (this.type) {
            case 1:
                this.maskingImage.setImageResource(R.drawable.coolshow_wallpaper_lockscreen_preview_background);
                this.position--;
                break;
            case 2:
                this.maskingImage.setImageResource(R.drawable.coolshow_wallpaper_homescreen_preview_background);
                this.handler.sendEmptyMessageDelayed(0, 300);
                this.position -= 2;
                break;
            default:
                this.maskingImage.setImageResource(R.drawable.coolshow_wallpaper_homescreen_preview_background);
                this.position -= 2;
                break;
        }
        // Needs position, maskingImage and the views from initViews to be set already.
        setupPager();
        setTitle("");
        // Page loads deliver results on the main thread only after onCreate returns, so the list
        // exists by the time they add to it.
        this.bitmapRefs = new ArrayList();
        // Only registers a listener; the effect preview starts when ProgressHelper calls onLoad.
        prepareCurrentBitmap();
    }

    /**
     * The adapter and the pager views are detached before the bitmaps they display are recycled.
     * bitmapCache is then nulled so late page loads skip their UI work.
     */
    @Override
    protected void onDestroy() {
        if (this.currentBitmap != null) {
            this.currentBitmap.recycle();
        }
        if (this.progressHelper != null) {
            this.progressHelper.stop();
        }
        // Resets a static shared through ThemeUtils.
        ThemeUtils.effectIndex = 0;
        this.pagerAdapter = null;
        this.wallpaperPager.setAdapter(null);
        this.viewCache.evictAll();
        this.viewCache = null;
        this.wallpaperPager.removeAllViews();
        this.wallpaperPager = null;
        if (!(this.previewBitmap == null || this.previewBitmap.isRecycled())) {
            this.previewBitmap.recycle();
            this.previewBitmap = null;
        }
        // Only the last page load is cancelled, and only if it is still running.
        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        for (int i = 0; i < this.bitmapRefs.size(); i++) {
            Bitmap cacheBitmap = (Bitmap) ((SoftReference) this.bitmapRefs.get(i)).get();
            if (!(cacheBitmap == null || cacheBitmap.isRecycled())) {
                cacheBitmap.recycle();
            }
        }
        this.bitmapRefs = null;
        this.bitmapCache.evictAll();
        this.bitmapCache = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * Sets the context field that the adapter and the dialogs use, so it must run before
     * setupPager.
     */
    void initViews() {
        this.context = this;
        this.wallpaperPager = (ViewPager) findViewById(R.id.online_large_pre_image);
        this.previewText = (TextView) findViewById(R.id.wallpaper_preview);
        this.previewText.setOnClickListener(new PreviewClickListener());
        this.downloadText = (TextView) findViewById(R.id.wallpaper_download);
        this.downloadText.setOnClickListener(new DownloadClickListener());
        this.deleteText = (TextView) findViewById(R.id.wallpaper_delete);
        this.deleteText.setOnClickListener(new DeleteClickListener());
        this.previewSlider = (WallpaperPreviewSlider) findViewById(R.id.preview_slider);
        this.previewSlider.setOnSlidListener(this);
        this.maskingImage = (ImageView) findViewById(R.id.wallpaper_preview_masking);
    }

    /**
     * The label is always the same string. The call mainly refreshes the slider background from
     * the cache for this.position.
     */
    public void updateDownloadText(int position) {
        this.downloadText.setText(getResources().getString(R.string.coolshow_set_as));
        showBlurredBackground();
    }

    /**
     * Makes the image twice the screen width and shifts it by a negative quarter of that on each
     * side, which centres it. For example, itemWidth 2160 gives margins of -540, so the middle
     * 1080 pixels show.
     */
    public void adjustItemLayout(ImageView imageView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = this.itemWidth;
        params.height = this.itemHeight;
        params.leftMargin = (-this.itemWidth) / 4;
        params.rightMargin = (-this.itemWidth) / 4;
        imageView.setLayoutParams(params);
    }

    void setTitle(String title) {
        ((TextView) findViewById(R.id.coolshow_title_text)).setText(title);
    }

    /**
     * Only changes visibility. Callers set the previewMode field themselves. Leaving preview mode
     * ends in updateControls, which decides whether the delete button and the slider show.
     */
    public void setPreviewMode(boolean previewMode) {
        if (previewMode) {
            findViewById(R.id.pre_title).setVisibility(View.GONE);
            findViewById(R.id.preview_slider).setVisibility(View.GONE);
            findViewById(R.id.bottom_masking).setVisibility(View.GONE);
            findViewById(R.id.pre_download_layout).setVisibility(View.GONE);
            this.maskingImage.setVisibility(View.VISIBLE);
            this.deleteText.setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.pre_title).setVisibility(View.VISIBLE);
        findViewById(R.id.preview_slider).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_masking).setVisibility(View.VISIBLE);
        findViewById(R.id.pre_download_layout).setVisibility(View.VISIBLE);
        this.maskingImage.setVisibility(View.GONE);
        updateControls();
    }

    /**
     * The current item is set before the page listener is attached, so onPageSelected does not run
     * for the first page. updateControls and updateDownloadText are called directly instead.
     */
    void setupPager() {
        int p = this.position;
        this.pagerAdapter = new WallpaperPagerAdapter();
        this.wallpaperPager.setAdapter(this.pagerAdapter);
        this.wallpaperPager.setCurrentItem(p);
        updateControls();
        updateDownloadText(p);
        this.wallpaperPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Pans the visible page's image. The left margin is -slipPositoin and the right margin is
     * slipPositoin minus half of itemWidth. With itemWidth 2160, 540 gives -540 and -540, which is
     * the centred layout. 0 gives 0 and -1080, which shows the left half.
     */
    @Override
    public void onSlide(int slipPositoin) {
        CoolShowLog.debug("LargeWallpaperActivity", "slipPosition : " + slipPositoin);
        if (this.wallpaperPager != null) {
            View container = this.viewCache.get(Integer.valueOf(this.wallpaperPager.getCurrentItem()));
            if (container != null) {
                ImageView imageView = (ImageView) container.findViewById(R.id.online_large_item_img);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.width = this.itemWidth;
                params.height = this.itemHeight;
                params.leftMargin = -slipPositoin;
                params.rightMargin = slipPositoin - (this.itemWidth / 2);
                CoolShowLog.debug("LargeWallpaperActivity", "leftMargin = " + params.leftMargin);
                CoolShowLog.debug("LargeWallpaperActivity", "rightMargin = " + params.rightMargin);
                imageView.setLayoutParams(params);
            }
        }
    }

    public void setWallpaperPath(String path) {
        this.wallpaperPath = path;
    }

    // Maps a pager position to the wallpaper list index, skipping the leading entries for this type
    public int getRealPosition(int position) {
        // For example, type 2 pager position 0 maps to list index 2.
        if (this.type == 1) {
            return position + 1;
        }
        if (this.type == 2) {
            return position + 2;
        }
        return position;
    }

    /**
     * Refreshes wallpaperPath from the visible page, which isDeletable and deleteWallpaperFile
     * rely on. When the wallpaper is not deletable or preview mode is on, delete is hidden. In
     * that branch the slider is hidden only for type 1, and other types leave its visibility as it
     * was.
     */
    public void updateControls() {
        setWallpaperPath(CoolWallpaperManager.getInstance().getWallpaperPath(getRealPosition(this.wallpaperPager.getCurrentItem())));
        if (!isDeletable() || this.previewMode) {
            this.deleteText.setVisibility(View.GONE);
            if (this.type == 1) {
                this.previewSlider.setVisibility(View.GONE);
                return;
            }
            return;
        }
        this.deleteText.setVisibility(View.VISIBLE);
        this.previewSlider.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes only an existing regular file whose path passes isDeletable, and returns
     * File.delete's result. Any other case returns false, so the confirm listener leaves the list
     * alone.
     */
    public boolean deleteWallpaperFile() {
        File file = new File(this.wallpaperPath);
        if (file.exists() && file.isFile() && isDeletable()) {
            return file.delete();
        }
        return false;
    }

    /**
     * A null path is not deletable. Neither is a path under /system/lib/uitechno or any path
     * containing ".default". Everything else is deletable.
     */
    public boolean isDeletable() {
        if (this.wallpaperPath == null) {
            return false;
        }
        if (this.wallpaperPath.startsWith("/system/lib/uitechno") || this.wallpaperPath.contains(".default")) {
            return false;
        }
        return true;
    }

    void showDeleteDialog() {
        // The positive button goes to DeleteConfirmListener, and the negative button only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, 3);
        builder.setTitle(this.context.getResources().getString(R.string.coolshow_delete_prompt));
        builder.setMessage(this.context.getResources().getString(R.string.coolshow_confirm_delete_wallpaper));
        builder.setPositiveButton(this.context.getResources().getString(R.string.coolshow_confirm_delete_button), new DeleteConfirmListener());
        builder.setNegativeButton(this.context.getResources().getString(R.string.coolshow_cancel_delete_button), new DeleteCancelListener());
        builder.create().show();
    }

    /**
     * The view argument is ignored. Type 1 sets the lock-screen wallpaper and every other type
     * sets the home-screen wallpaper.
     */
    public void startSetWallpaper(View view) {
        switch (this.type) {
            case 1:
                applyKeyguardWallpaperAsync();
                return;
            case 2:
                applyWallpaperAsync();
                return;
            default:
                applyWallpaperAsync();
                return;
        }
    }

    /**
     * Runs on the background thread of applyKeyguardWallpaperAsync. Exceptions are only printed,
     * and the success toast in onPostExecute does not depend on the outcome.
     */
    private void applyKeyguardWallpaper() {
        try {
            Bitmap bitmap = loadKeyguardBitmap();
            CoolShowLog.debug("LargeWallpaperActivity", "KeyguardWallpaper bitmap=" + bitmap);
            if (bitmap != null) {
                WallpaperManager wm = WallpaperManager.getInstance(this.context);
                // The lock-screen wallpaper. If setting it throws, the catch below ends the method
                // and Lockscreen.setWallpaper is not reached.
                wm.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                CoolShowLog.debug("LargeWallpaperActivity", "start setKeyguardWallpaper completed!");
                Lockscreen.setWallpaper(this.context, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the home-screen path, the activity stays open after the toast.
     */
    private void applyKeyguardWallpaperAsync() {
        new WaitDialogTask<Void, Void, Void>(this) {
            @Override
            protected Void doInBackground(Void... params) {
                LargeWallpaperActivity.this.applyKeyguardWallpaper();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Toast.makeText(LargeWallpaperActivity.this.context, LargeWallpaperActivity.this.getString(R.string.coolshow_set_keyguardsuccess), Toast.LENGTH_SHORT).show();
            }
        }.execute(new Void[0]);
    }

    /**
     * Runs in the background. The file is read for its size only, without decoding pixels, and
     * that size picks a branch. A file exactly twice the screen width by the screen height is
     * streamed to the system as it is, for example 2160x1920 on a 1080x1920 screen. A 2880x2560
     * file is decoded scaled to 2560 by 1440. Anything else is fully decoded and scaled to twice
     * the screen width by the screen height. After a save, the list entry already points at the
     * effect copy.
     */
    private void applyWallpaper() {
        WallpaperManager manager = WallpaperManager.getInstance(this.context);
        String path = CoolWallpaperManager.getInstance().getWallpaperPath(getRealPosition(this.wallpaperPager.getCurrentItem()));
        if (path != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            opts.inJustDecodeBounds = false;
            int bitmapWidth = opts.outWidth;
            int bitmapHeight = opts.outHeight;
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            if (bitmapWidth == 2 * screenWidth && bitmapHeight == screenHeight) {
                // The stream is closed on each exit path of the try below.
                InputStream is = null;
                try {
                    is = new FileInputStream(path);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                try {
                    manager.setStream(is);
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e3) {
                        }
                    }
                } catch (Throwable th) {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e4) {
                        }
                    }
                    throw th;
                }
            } else if (bitmapHeight == 2560 && bitmapWidth == 2880) {
                Bitmap bitmap = BitmapUtils.decodeScaledBitmap(path, 2560, 1440);
                try {
                    manager.setBitmap(bitmap);
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            } else {
                Bitmap bitmap2 = BitmapFactory.decodeFile(path);
                try {
                    manager.setBitmap(BitmapUtils.scaleBitmap(this.context, bitmap2, 2 * screenWidth, screenHeight));
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
        }
    }

    /**
     * The activity finishes after the success toast.
     */
    private void applyWallpaperAsync() {
        new WaitDialogTask<Void, Void, Void>(this) {
            @Override
            protected Void doInBackground(Void... params) {
                LargeWallpaperActivity.this.applyWallpaper();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Toast.makeText(LargeWallpaperActivity.this.context, LargeWallpaperActivity.this.getString(R.string.coolshow_set_success), Toast.LENGTH_SHORT).show();
                LargeWallpaperActivity.this.finish();
            }
        }.execute(new Void[0]);
    }

    /**
     * Nothing runs until ProgressHelper calls onLoad. onLoad shows a progress dialog, picks the
     * cached bitmap and image for this.position, and runs the effect on a copy in the background.
     * Each path of that task restarts progressHelper, which onPreExecute stopped.
     */
    private void prepareCurrentBitmap() {
        this.progressHelper = new ProgressHelper(this);
        this.progressHelper.setOnLoadListener(new ProgressHelper.OnLoadListener() {
            @Override
            public void onLoad() {
                LargeWallpaperActivity.this.themeName = ThemeUtils.getEffectName(false);
                LargeWallpaperActivity.this.progressDialog = new ProgressDialog(LargeWallpaperActivity.this, 3);
                LargeWallpaperActivity.this.progressDialog.setProgressStyle(0);
                LargeWallpaperActivity.this.progressDialog.setCancelable(true);
                LargeWallpaperActivity.this.progressDialog.setCanceledOnTouchOutside(false);
                LargeWallpaperActivity.this.progressDialog.setMessage("\u6b63\u5728\u4f7f\u7528" + LargeWallpaperActivity.this.themeName + "\uff0c\u8bf7\u7a0d\u540e...");
                LargeWallpaperActivity.this.progressDialog.show();
                // Both lookups use the pager position. If the page has not loaded yet, either
                // value can be null, and the background step then just restarts the helper and
                // returns null.
                LargeWallpaperActivity.this.currentBitmap = LargeWallpaperActivity.this.bitmapCache.get(Integer.valueOf(LargeWallpaperActivity.this.position));
                LargeWallpaperActivity.this.currentImage = LargeWallpaperActivity.this.imageViews.get(Integer.valueOf(LargeWallpaperActivity.this.position));
                new AsyncTask<Void, Void, Bitmap>() {
                    Bitmap preparedBitmap = null;

                    @Override
                    public Bitmap doInBackground(Void... params) {
                        if (!(LargeWallpaperActivity.this.currentBitmap == null || LargeWallpaperActivity.this.currentImage == null)) {
                            if (!(this.preparedBitmap == null || this.preparedBitmap.isRecycled() || this.preparedBitmap == LargeWallpaperActivity.this.currentBitmap)) {
                                this.preparedBitmap.recycle();
                            }
                            if (LargeWallpaperActivity.this.currentBitmap == null || LargeWallpaperActivity.this.currentBitmap.isRecycled()) {
                                if (LargeWallpaperActivity.this.progressHelper != null) {
                                    LargeWallpaperActivity.this.progressHelper.start();
                                }
                                return null;
                            }
                            // A mutable ARGB_8888 copy lets the effect draw without changing the
                            // cached bitmap. Setting bitmapModified is what later makes the save
                            // path write a file.
                            this.preparedBitmap = LargeWallpaperActivity.this.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            LargeWallpaperActivity.this.bitmapModified = true;
                            if (this.preparedBitmap != null) {
                                this.preparedBitmap = ThemeUtils.applyEffect(LargeWallpaperActivity.this, this.preparedBitmap);
                            }
                            LargeWallpaperActivity.this.progressHelper.start();
                        } else if (LargeWallpaperActivity.this.progressHelper != null) {
                            LargeWallpaperActivity.this.progressHelper.start();
                        }
                        return this.preparedBitmap;
                    }

                    @Override
                    public void onPreExecute() {
                        if (LargeWallpaperActivity.this.progressHelper != null) {
                            LargeWallpaperActivity.this.progressHelper.stop();
                        }
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        // The dialog is dismissed even when no bitmap was produced, and the effect
                        // result replaces the image only if it exists and has not been recycled.
                        if (LargeWallpaperActivity.this.progressDialog != null) {
                            LargeWallpaperActivity.this.progressDialog.dismiss();
                            LargeWallpaperActivity.this.progressDialog = null;
                        }
                        if (this.preparedBitmap != null && !this.preparedBitmap.isRecycled()) {
                            LargeWallpaperActivity.this.currentImage.setImageBitmap(this.preparedBitmap);
                        }
                    }
                }.execute(new Void[0]);
            }
        });
    }

    /**
     * If no effect was prepared, the dialog and the file write are skipped and the flow goes
     * straight to startSetWallpaper. Otherwise a save-quality effect copy of currentBitmap is
     * written as a JPEG at quality 100, and the list entry is pointed at it, so that
     * applyWallpaper reads the new file in onPostExecute.
     */
    private void saveAndSetWallpaper() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                if (LargeWallpaperActivity.this.bitmapModified) {
                    LargeWallpaperActivity.this.progressDialog = new ProgressDialog(LargeWallpaperActivity.this, 3);
                    LargeWallpaperActivity.this.progressDialog.setProgressStyle(0);
                    LargeWallpaperActivity.this.progressDialog.setCancelable(true);
                    LargeWallpaperActivity.this.progressDialog.setCanceledOnTouchOutside(false);
                    LargeWallpaperActivity.this.progressDialog.setMessage("\u6b63\u5728\u4f7f\u7528" + LargeWallpaperActivity.this.themeName + "\uff0c\u8bf7\u7a0d\u540e...");
                    LargeWallpaperActivity.this.progressDialog.show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                if (LargeWallpaperActivity.this.bitmapModified && LargeWallpaperActivity.this.currentBitmap != null && !LargeWallpaperActivity.this.currentBitmap.isRecycled()) {
                    Bitmap bitmapModified = LargeWallpaperActivity.this.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmapModified = ThemeUtils.applyEffectForSave(LargeWallpaperActivity.this, bitmapModified, true);
                    CoolWallpaperManager manager = CoolWallpaperManager.getInstance();
                    int vpPos = LargeWallpaperActivity.this.wallpaperPager.getCurrentItem();
                    int position = LargeWallpaperActivity.this.getRealPosition(vpPos);
                    String path = manager.getWallpaperPath(position);
                    // Hidden cache folder under internal storage, created on first use.
                    File cacheDir = new File(ShopUtil.getInternalStoragePath() + "/Coolpad/coolshow/wallpaper/" + ".cache");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    // Named with a leading dot and the current time in milliseconds, so repeated
                    // saves get separate files.
                    File cachedWallpaper = new File(cacheDir, "." + System.currentTimeMillis() + ".jpg");
                    manager.getWallpapers().get(position).path = cachedWallpaper.getAbsolutePath();
                    try {
                        bitmapModified.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(cachedWallpaper));
                    } catch (FileNotFoundException e) {
                        Log.e("Exception", "FileNotFoundException", e);
                    }
                    if (!(bitmapModified == null || bitmapModified.isRecycled())) {
                        bitmapModified.recycle();
                    }
                    LargeWallpaperActivity.this.pendingPath = path;
                    LargeWallpaperActivity.this.pendingPosition = position;
                }
                return null;
            }

            @Override
            protected void onPostExecute(String path) {
                // Runs on the main thread after the write, and chooses the lock-screen or
                // home-screen path from type.
                LargeWallpaperActivity.this.startSetWallpaper(LargeWallpaperActivity.this.downloadText);
                if (LargeWallpaperActivity.this.progressDialog != null) {
                    LargeWallpaperActivity.this.progressDialog.dismiss();
                }
            }
        }.execute(new String[0]);
    }

    /**
     * Loads the current page's bitmap. If its height-to-width ratio equals the screen's, it is
     * returned unchanged. Otherwise the slider's cut rectangle, given in page coordinates, is
     * multiplied by scale and that region is drawn stretched onto a screen-sized bitmap. The
     * source is then recycled. For example, on a 1080x1920 screen a 2880x2560 source has a ratio
     * of 0.889, below 1.778, so scale is 2560/1920 = 1.333. A cut of 540..1620 by 0..1920 then
     * becomes 720..2160 by 0..2560.
     */
    public Bitmap loadKeyguardBitmap() {
        Bitmap src = ShopUtil.loadCachedBitmap(getRealPosition(this.wallpaperPager.getCurrentItem()));
        if (src == null) {
            return null;
        }
        Bitmap target = null;
        int borderWidth = ShopUtil.getDeviceInfo(this.context).width;
        float scale = ((float) src.getWidth()) / ((float) (2 * borderWidth));
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float screenRatio = ((float) screenHeight) / ((float) screenWidth);
        float bitmapRatio = ((float) src.getHeight()) / ((float) src.getWidth());
        if (bitmapRatio != screenRatio) {
            // Crop the slider's selection out of the source and scale it to the screen size
            if (bitmapRatio < screenRatio) {
                scale = ((float) src.getHeight()) / ((float) this.itemHeight);
            }
            Rect rect = this.previewSlider.getCutRect();
            rect = new Rect((int) (((float) rect.left) * scale), (int) (((float) rect.top) * scale), (int) (((float) rect.right) * scale), (int) (((float) rect.bottom) * scale));
            CoolShowLog.debug("LargeWallpaperActivity", "cut left = " + rect.left);
            CoolShowLog.debug("LargeWallpaperActivity", "cut right = " + rect.right);
            CoolShowLog.debug("LargeWallpaperActivity", "cut top = " + rect.top);
            CoolShowLog.debug("LargeWallpaperActivity", "cut bottom = " + rect.bottom);
            target = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            new Canvas(target).drawBitmap(src, rect, new Rect(0, 0, screenWidth, screenHeight), paint);
            if (src != null) {
                src.recycle();
            }
        } else {
            target = src;
        }
        return target;
    }

    /**
     * Uses the cached bitmap of this.position unchanged as the slider background, and does nothing
     * while that page has not loaded.
     */
    public void showBlurredBackground() {
        Bitmap bitmap = this.bitmapCache.get(Integer.valueOf(this.position));
        if (bitmap != null) {
            this.previewSlider.setBackground(new BitmapDrawable(bitmap));
        }
    }
}
