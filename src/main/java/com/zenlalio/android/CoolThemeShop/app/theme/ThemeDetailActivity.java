/*
 * Shows one installed theme picked by index from the theme manager's list, pages through its
 * preview images, and lets the user apply or delete it. onCreate works out the preview size and
 * page margin, then showThemeDetails fills the text views and calls setupPreviews, which sizes the
 * shared per-preview arrays and starts one background task per preview. Each task inflates its
 * item view before its background work, builds a composed bitmap off the UI thread, then installs
 * it. The single pager adapter hands out those itemViews to whichever of the two pagers currently
 * holds it. Applying runs a wait-dialog task watched by a polling thread that cancels it after 1.3
 * minutes; deleting removes the theme and its lock-screen scene, then reloads the list.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemProperties;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvotia.lockscreen.Lockscreen;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager.SceneInfo;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager.ThemeInfo;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.IndicatorView;
import com.zenlalio.android.CoolThemeShop.widget.StarView;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailActivity extends Activity {
    private static final String TAG = "ThemeDetailActivity";
    /**
     * Normal in-page preview pager; it and fullscreenPager share pagerAdapter, and only one of
     * them has it attached at a time.
     */
    private ViewPager previewPager;
    private PreviewPagerAdapter pagerAdapter;
    private ViewPager fullscreenPager;
    /**
     * Position in themeList taken from the "local_theme_index" extra; loadThemeList moves it back
     * one step when a deletion leaves it past the end.
     */
    private int themeIndex = 0;
    /**
     * Page count for the adapter and the size of every per-preview array: 3 for version "3"
     * themes, otherwise the theme's previewNum.
     */
    private int previewCount;
    private ThemeInfo themeInfo;
    private ArrayList<ThemeInfo> themeList;
    /**
     * Preview width and height are 62% of the screen; on a 1080x1920 screen that is 669x1190 after
     * truncation.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Negative, so neighbouring previews are pulled in and overlap the edges of the current page.
     */
    private int pageMargin;
    /**
     * Holds only the tasks started by loadPreview, indexed by preview position, so they can be
     * cancelled and checked in onLoaded.
     */
    private AsyncTask<Void, Void, Void>[] loadTasks;
    /**
     * Item views are inflated once per preview and reused by both pagers; itemImages holds the
     * ImageView found inside each one.
     */
    private View[] itemViews;
    private ImageView[] itemImages;
    private Context context;
    /**
     * Set from the result of the apply call in the background task; the monitor thread loops until
     * it becomes true, and onDestroy forces it true so that thread ends.
     */
    boolean setThemeFinished;
    private WaitDialogTask setThemeTask, setDefaultTask;
    private TextView nameView, sizeAuthorView, authorView, introView;
    /**
     * Chooses which pager is showing, and whether a preview tap or the back key enters or leaves
     * fullscreen.
     */
    boolean isFullscreen;
    private StarView starView;
    private boolean resultOk = false;
    private View useButton, deleteButton;
    /**
     * Language code from ShopUtil; 1 selects the English theme name, any other value the default
     * name.
     */
    int themeStyle;
    private IndicatorView indicator;
    int[] backgroundIds = {
            R.drawable.coolshow_wallpaper_lockscreen_preview_background,
            R.drawable.coolshow_wallpaper_homescreen_preview_background,
            R.drawable.coolshow_wallpaper_homescreen_preview_background 
    };
    /**
     * Composed preview bitmaps owned by this activity; recyclePreviewBitmaps frees them before a
     * reload and in onDestroy.
     */
    private Bitmap[] previewBitmaps;
    /**
     * Resource ids looked up in the "android" package for slot 0 lock screen, 1 home wallpaper and
     * 2 launcher menu; getIdentifier gives 0 when a name is absent.
     */
    int[] defaultWallpaperIds;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_theme_detail);
        // Must run right after setContentView, because every later step uses the fields it fills.
        initViews();
        // Kept so the anonymous tasks and handlers below can reach the activity.
        context = this;
        //get default wallpapers by index
        defaultWallpaperIds = new int[] {
                getResources().getIdentifier("default_keyguard_wallpaper", "drawable", "android"),
                getResources().getIdentifier("default_wallpaper", "drawable", "android"),
                getResources().getIdentifier("default_launchermenu_wallpaper", "drawable", "android"), 
        };
        ShopUtil.bindBackButton(this);
        // Both values truncate toward zero, for example 1920 * 0.62 = 1190.4 gives 1190.
        previewWidth = (int) (ShopUtil.getDeviceInfo(this).screenWidth * 0.62f);
        previewHeight = (int) (ShopUtil.getDeviceInfo(this).screenHeight * 0.62f);
        // The dimension is negated so the pager overlaps its pages rather than spacing them apart.
        pageMargin = getResources().getDimensionPixelSize(R.dimen.coolshow_page_margin) * -1;
        int screenType = ShopUtil.getScreenType(this);
        if (screenType == 0 || screenType == 1) {
            // Screen types 0 and 1 use 29.63% of the width instead, for example a 1080-pixel width
            // gives 320 and so a margin of -320.
            pageMargin = (int) (ShopUtil.getDeviceInfo(this).screenWidth * 0.2963f) * -1;
        }
        CoolShowLog.debug(TAG, "mPageMargin = " + pageMargin);
        themeStyle = ShopUtil.getLanguageCode(this);
        themeIndex = getIntent().getIntExtra("local_theme_index", 0);
        themeList = ThemeManager.getInstance().getThemes();
        // If the list is null or the index is past its end, themeInfo stays null and the screen is
        // left without details.
        if (themeList != null && themeIndex < themeList.size()) {
            themeInfo = themeList.get(themeIndex);
            CoolShowLog.debug(TAG, "Current Theme name:" + themeInfo.name);
        }
        // Fixes the pager height to the preview height so the placeholder and loaded images fit
        // the page.
        previewPager.getLayoutParams().height = previewHeight;
        previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageScrollStateChanged(int value) {
                
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator on the page the user swiped to.
                setIndicatorPosition(position);
            }
        });
        previewPager.setPageMargin(pageMargin);
        // Keeps up to two pages on each side alive, so with three previews no item view is torn
        // down while swiping.
        previewPager.setOffscreenPageLimit(2);
        // Created here but attached only in showThemeDetails, after setupPreviews has filled
        // itemViews.
        pagerAdapter = new PreviewPagerAdapter();

        if( themeInfo != null )
            showThemeDetails(themeInfo);
    }

    private void initViews() {
        useButton = findViewById(R.id.use_download);
        deleteButton = findViewById(R.id.delete);
        previewPager = (ViewPager) findViewById(R.id.preview_image);
        indicator = (IndicatorView) findViewById(R.id.preview_indicator);
        nameView = (TextView) findViewById(R.id.theme_name);
        sizeAuthorView = (TextView) findViewById(R.id.theme_size_author);
        starView = (StarView) findViewById(R.id.star_view);
        authorView = (TextView) findViewById(R.id.resource_author);
        introView = (TextView) findViewById(R.id.resource_intro);
        fullscreenPager = (ViewPager) findViewById(R.id.preview_image_fullscreen);
    }
    private void setupPreviews() {
        // Version "3" themes always show three previews, matching the three default wallpaper
        // slots used in loadPreview.
        if (themeInfo.version.equals("3")) {
            previewCount = 3;
        } else {
            previewCount = themeInfo.previewNum;
        }
        initIndicator(previewCount, 0);
        // With zero previews the arrays are not reallocated and the adapter reports no pages.
        if (previewCount > 0) {
            itemViews = new View[previewCount];
            itemImages = new ImageView[previewCount];
            loadTasks = new AsyncTask[previewCount];
            // Frees bitmaps from an earlier theme before the array is replaced, which matters when
            // loadThemeList reloads after a delete.
            recyclePreviewBitmaps();
            previewBitmaps = new Bitmap[previewCount];
            if (themeInfo != null) {
                // Kind 1 blends previews over the device's own default wallpapers; every other
                // kind reads wallpapers and previews from the theme file through loadPreview.
                if (themeInfo.themeKind == 1) {
                    loadPreviewsConcurrently();
                } else {
                    loadAllPreviews();
                }
            }
        }
    }
    private void applyTheme() {
        if (themeInfo != null) {
            // Kind 1 is applied without the theme check; every other kind must pass isThemeAllowed
            // first.
            if (themeInfo.themeKind == 1) {
                setDefaultTheme();
            } else {
                if (isThemeAllowed()) {
                    CoolShowLog.debug(TAG, "check success!");
                    setThemeInBackground();
                    // The statistic is sent as soon as the apply task starts, not after it
                    // succeeds.
                    openThemePage();
                } else {
                    CoolShowLog.debug(TAG, "check failed!");
                    Toast.makeText(context, "主题校验失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    private void setDefaultTheme() {
        // The monitor starts before the task so the 1.3-minute limit covers the whole apply.
        startSetThemeMonitor();
        setDefaultTask = new WaitDialogTask(ThemeDetailActivity.this) {
            
            @Override
            protected Void doWork(Void... params) {
                // Storing the result also ends the monitor loop when the apply succeeds.
                setThemeFinished = ThemeManager.applyDefaultTheme(context);
                return null;
            }
            @Override
            protected void finishTask(Void result) {
                super.finishTask(result);
                // On failure only the wait dialog is closed; the user stays on the page.
                if (setThemeFinished) {
                    String themeName = getString(R.string.coolshow_set_to_default_theme)
                            + getString((R.string.coolshow_theme_set_success));
                    Toast.makeText(context, themeName, Toast.LENGTH_SHORT).show();
                    ThemeManager.getInstance().loadThemeProperties();
                    sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.setThemeSuccess"));
                    // After a default theme, lock screen state goes back to the default scene
                    // before the activity closes.
                    resetLockscreen();
                    finish();
                }
            }
        };
        setDefaultTask.execute();
    }
    private void setThemeInBackground() {
        startSetThemeMonitor();
        setThemeTask = new WaitDialogTask(ThemeDetailActivity.this) {
            
            @Override
            protected Void doWork(Void... params) {
                long start = System.currentTimeMillis();
                // A successful apply also ends the monitor thread's loop, which polls this same
                // field.
                setThemeFinished = ThemeManager.applyTheme(context, themeInfo.filePath);
                CoolShowLog.debug(TAG,
                        "setTheme cost time:" + (System.currentTimeMillis() - start));
                return null;
            }
            @Override
            protected void finishTask(Void result) {
                super.finishTask(result);
                if (setThemeFinished) {
                    String name;
                    // Picks the same name variant that showThemeDetails shows, so the toast
                    // matches the title.
                    if (themeStyle == 1) {
                        name = themeInfo.nameEnglish;
                    } else {
                        name = themeInfo.name;
                    }
                    Log.d(TAG, "mThemeInfo.name:" + name);
                    String themeName = getString((R.string.coolshow_theme_set)) + name
                            + getString(R.string.coolshow_theme_set_success);
                    Toast.makeText(context, themeName, Toast.LENGTH_SHORT).show();
                    ThemeManager.getInstance().loadThemeProperties();
                    sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.setThemeSuccess"));
                    ShopUtil.finishActivityDelayed(ThemeDetailActivity.this);
                }
            }
        };
        setThemeTask.execute();
    }
    private void startSetThemeMonitor() {
        // Starts no thread if an earlier apply already succeeded and left the flag true.
        if (!setThemeFinished) {
            new Thread() {
                public void run() {
                    long previousTime = System.currentTimeMillis();
                    while (!setThemeFinished) {
                        // Elapsed time in minutes; for example 78000 ms / 60000 = 1.3, which meets
                        // the limit.
                        float interval = (System.currentTimeMillis() - previousTime) / (1000 * 60f);
                        // cancel a set-theme task that runs longer than 1.3 minutes
                        if (interval >= 1.3) {
                            // A running task past the limit has its dialog dismissed, is cancelled
                            // and dropped, and the window restarts so the next check measures a
                            // fresh 1.3 minutes.
                            if (setThemeTask != null
                                    && setThemeTask.getStatus() == AsyncTask.Status.RUNNING) {
                                setThemeTask.dismissDialog();
                                setThemeTask.cancel(true);
                                setThemeTask = null;
                                // The toast has to be shown on the UI thread, so the worker thread
                                // posts a message to messageHandler instead of showing it.
                                messageHandler.sendEmptyMessage(0);
                                previousTime = System.currentTimeMillis();
                            }
                            if (setDefaultTask != null
                                    && setDefaultTask.getStatus() == AsyncTask.Status.RUNNING) {
                                setDefaultTask.dismissDialog();
                                setDefaultTask.cancel(true);
                                setDefaultTask = null;
                                messageHandler.sendEmptyMessage(0);
                                previousTime = System.currentTimeMillis();
                            }
                        }
                    }
                    CoolShowLog.debug(TAG, "monitorSetTheme  exit !");
                };
            }.start();
        }
    }
    /**
     * Built during activity construction on the main thread, so messages are handled there; every
     * message shows the same try-again tip.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String tips = ThemeDetailActivity.this.getString(R.string.coolshow_set_theme_again);
            Toast.makeText(ThemeDetailActivity.this, tips, Toast.LENGTH_SHORT).show();
        }
    };
    private void showSystemUi() {
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Undoes the FLAG_FULLSCREEN set by enterFullscreen so the status bar comes back.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
    
    
    private void resetLockscreen() {
        
        Lockscreen.disableLockscreen(this);
        LockScreenManager.getInstance().sendLockExitBroadcast(this);
        // select the default scene.
        long targetId = -3; 
        // Maps the system default lock screen property 0..4 to scene ids -1..-5, for example the
        // fallback "1" gives -2; any other number keeps -3, and a non-numeric value makes parseInt
        // throw.
        int lockId = Integer.parseInt(SystemProperties.get("persist.sys.lockscreen.default", "1"));
        switch (lockId) {
            case 0:
                targetId = -1;
                break;
            case 1:
                targetId = -2;
                break;
            case 2:
                targetId = -3;
                break;
            case 3:
                targetId = -4;
                break;
            case 4:
                targetId = -5;
                break;
        }

        LockScreenManager.getInstance().setCurrentSceneId(this, targetId);
        LockScreenManager.getInstance().saveScenePackageName(this, "");
    }
    
    public void updateDeleteButton() {
        // Only kind 2 themes get a delete button; others have it hidden.
        if (themeInfo.themeKind == 2) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is refused when this theme's file path equals the path the theme
                    // manager reports as the system theme.
                    if (ThemeManager.getInstance().getSystemThemePath().equals(themeInfo.filePath)) {
                        Toast.makeText(ThemeDetailActivity.this,
                                getString(R.string.coolshow_unallowed_delete),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        showDeleteDialog();
                    }
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }
    /**
     * exit fullscreen mode
     * 
     * @param position index of the detail image in viewpager
     */
    public void exitFullscreen(int position) {
        showSystemUi();
        // Restores every image to preview size, undoing the screen-size layout set by
        // enterFullscreen.
        for (int i = 0; i < itemImages.length; i++) {
            ViewGroup.LayoutParams layoutParams = itemImages[i].getLayoutParams();
            layoutParams.width = previewWidth;
            layoutParams.height = previewHeight;
        }

        // The fullscreen pager has to release the shared item views first, since a view that still
        // has a parent cannot be added to the preview pager.
        fullscreenPager.setAdapter(null);
        if (previewPager.getAdapter() == null)
            previewPager.setAdapter(pagerAdapter);
        // Returns to the page that was being viewed in fullscreen.
        previewPager.setCurrentItem(position);
        fullscreenPager.setVisibility(View.GONE);
        isFullscreen = false;
    }
    public void setIndicatorPosition(int index) {
        indicator.setCurIndicator(index);
    }
    public void initIndicator(int size, int currentIndex) {
        // The indicator always starts at position 0, whatever currentIndex is passed in.
        indicator.setDrawables(PushManager.getAppContext().getResources().getDrawable(
                R.drawable.coolshow_theme_detail_indicator_normal),
                PushManager.getAppContext().getResources().getDrawable(
                        R.drawable.coolshow_theme_detail_indicator_focus));
        indicator.setup(size, 0);
    }
    
    void processPreviewBitmap(int pictureIndex, Bitmap previewBitmap) {
        // Runs on a background thread for kind 1 themes; pictureIndex must be below
        // defaultWallpaperIds.length, which the caller checks.
        Bitmap originWallpaper = ThemeManager.decodeResource(context , defaultWallpaperIds[pictureIndex]);
        // If either bitmap failed to decode, the slot stays null and nothing is recycled.
        if( originWallpaper != null && previewBitmap != null ) {
            Bitmap croppedWallpaper = BitmapUtils.cropToSize(originWallpaper, previewWidth, previewHeight);
            // The device wallpaper is cropped to preview size and the theme preview is blended on
            // top, giving the composed image for this slot.
            previewBitmaps[pictureIndex] = BitmapUtils.blendBitmaps(croppedWallpaper, previewBitmap, previewWidth, previewHeight);
            // All three intermediate bitmaps are freed once the blend exists; only the result is
            // kept.
            originWallpaper.recycle();
            previewBitmap.recycle();
            if(croppedWallpaper != null){
                croppedWallpaper.recycle();
            }
        }
    }
    
    /**
     * 显示主题详情
     * 
     * @param theme
     *            主题信息
     */
    protected void showThemeDetails(ThemeInfo theme) {
        ShopUtil.setTitle(getString(R.string.coolshow_theme_detail), this);

        // themeStyle 1 shows the English name, any other value the default name.
        if (themeStyle == 1) {
            nameView.setText(themeInfo.nameEnglish);
            authorView.setText(themeInfo.nameEnglish);
        } else {
            nameView.setText(themeInfo.name);
            authorView.setText(themeInfo.name);
        }
        String sizeString = ShopUtil.formatSize(themeInfo.fileLength);
        String authorName = themeInfo.author;
        // A null or empty author is replaced by a fixed label, so the line reads as size, a bar,
        // then the author.
        if (authorName == null || authorName.equals("")) {
            authorName = "CoolUI";
        }
        sizeAuthorView.setText(sizeString + " | " + authorName);
        introView.setText(themeInfo.intro);
        // The rating is always shown as "0" here.
        starView.setStar("0");
        // executeOnExecutor runs each task's onPreExecute on this thread before returning, so
        // itemViews are filled before the adapter below is attached or refreshed.
        setupPreviews();
        if (previewPager.getAdapter() == null) {
            previewPager.setAdapter(pagerAdapter);
        } else {
            // On a reload, getItemPosition returns POSITION_NONE, so every page is rebuilt from
            // the new itemViews.
            pagerAdapter.notifyDataSetChanged();
        }
        // Jumps to the first preview without animation, also after switching to another theme.
        previewPager.setCurrentItem(0, false);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTheme();
            }
        });
        updateDeleteButton();
    }
    void loadThemeList() {
        themeList = ThemeManager.getInstance().getThemes();
        if (themeList != null) {
            // After a delete the list is one shorter; if the deleted theme was last, for example
            // index 4 in a list now of size 4, the index moves back to 3.
            if (themeIndex == themeList.size()) {
                themeIndex = themeList.size() -1;
            }
            // Old preview tasks are cancelled before setupPreviews replaces the arrays they write
            // into.
            cancelLoadTasks();
            if (themeIndex < themeList.size()) {
                themeInfo = themeList.get(themeIndex);
                CoolShowLog.debug(TAG, "Current Theme name:" + themeInfo.name);
                showThemeDetails(themeInfo);
            }
        }
    }
    void loadPreview(final int index) {
        loadTasks[index] = new AsyncTask() {

            protected Void loadInBackground(Void... previewBitmap) {
                // For index 0 the entry read is "res/preview01" followed by the theme's
                // previewPostfix.
                String previewName = "res/preview0" + (index + 1) + themeInfo.previewPostfix;
                Bitmap bm = ThemeManager.decodeZipEntry(themeInfo.filePath, previewName, false);
                Bitmap origin = null;
                Bitmap wallpaper = null;
                // Version "3" themes carry their own default wallpapers; each preview is composed
                // over the wallpaper for its slot.
                if (themeInfo.version.equals("3")) {
                    String wallpaperPath = null;
                    switch (index) {
                        case 0: //lock screen
                            wallpaperPath = "android/res/drawable-nodpi/default_keyguard_wallpaper.jpg";
                            break;
                        case 1: //wallpaper
                            wallpaperPath = "android/res/drawable-nodpi/default_wallpaper.jpg";
                            break;
                        case 2: //launcher menu
                            wallpaperPath = "android/res/drawable-nodpi/default_launchermenu_wallpaper.jpg";
                            break;
                    }
                    origin = ThemeManager.decodeZipEntry(themeInfo.filePath , wallpaperPath, false);
                    if( origin != null && bm != null ) {
                        // Slot 1 keeps the raw wallpaper and holds on to bm for the
                        // scale-and-blend step below; slots 0 and 2 are blended now and both
                        // inputs freed.
                        if( index == 1){ //wallpaper preview uses the theme's default wallpaper
                            wallpaper = origin;
                        }else{
                            wallpaper = BitmapUtils.blendBitmaps(origin, bm);
                            origin.recycle();
                            bm.recycle();
                        }
                    }
                } else {
                    // Older themes use the preview image itself as the base.
                    wallpaper = bm;
                }
                // A null base, such as from a failed decode, leaves the slot's bitmap null.
                if (wallpaper != null) {
                    // Slot 1 scales the wallpaper to preview size, crops the preview to the same
                    // size and blends them, then frees all three inputs.
                    if(index == 1){
                        Bitmap scaledBitmap = BitmapUtils.scaleToSize(
                                wallpaper, previewWidth,
                                previewHeight);
                        Bitmap croppedPreview = BitmapUtils.cropToSize(bm,
                                     previewWidth,
                                     previewHeight);
                        
                        previewBitmaps[index] = BitmapUtils.blendBitmaps(scaledBitmap,
                                croppedPreview, previewWidth,
                                previewHeight);
                        bm.recycle();
                        croppedPreview.recycle();
                        scaledBitmap.recycle();
                    }else{
                        // Other slots just crop the base to the preview size.
                        previewBitmaps[index] = BitmapUtils.cropToSize(wallpaper, previewWidth,
                                previewHeight);
                    }
                    wallpaper.recycle();
                }
                return null;
            }

            protected void onLoaded(Void result) {

                // Results from a task that was cancelled or cleared are not shown.
                if (loadTasks[index] != null && !loadTasks[index].isCancelled()) {
                    android.view.ViewGroup.LayoutParams p = itemImages[index].getLayoutParams();
                    // Once the real image exists, the fixed placeholder size gives way to
                    // wrap-content, with FIT_XY stretching the bitmap.
                    p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    itemImages[index].setScaleType(ImageView.ScaleType.FIT_XY);
                    itemImages[index].setImageBitmap(BitmapUtils.toDisplayBitmap(previewBitmaps[index]));

                    // Each loaded preview toggles fullscreen at its own position when tapped.
                    itemImages[index].setOnClickListener(new PreviewClickListener(themeInfo,index, previewCount));
                }
                super.onPostExecute(result);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return loadInBackground((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onLoaded((Void) result);
            }

            @Override
            protected void onPreExecute() {
                itemViews[index] = View.inflate(context, R.layout.coolshow_theme_detail_item, null);
                itemImages[index] = (ImageView) itemViews[index].findViewById(R.id.imageItem);
                android.view.ViewGroup.LayoutParams p = itemImages[index].getLayoutParams();
                p.width = previewWidth;
                p.height = previewHeight;
                itemImages[index].setImageResource(R.drawable.coolshow_no_prev_default);
                super.onPreExecute();
            }
        };
        // Uses the shared pool so the previews load in parallel rather than one after another on
        // the default serial executor.
        loadTasks[index].executeOnExecutor(ShopUtil.threadPool);
    }
    void loadPreviewsConcurrently() {
        for (int i = 0; i < previewCount; i++) {
            final int index = i;
            new AsyncTask() {
                protected Void loadInBackground(Void... previewBitmap) {
                    String previewName = "res/preview0" + (index + 1) + themeInfo.previewPostfix;
                    Bitmap bm = ThemeManager.decodeZipEntry(themeInfo.filePath, previewName, false);
                    // Only the three slots that have a device default wallpaper are composed;
                    // higher indexes leave their bitmap null.
                    if( index < defaultWallpaperIds.length) {
                        processPreviewBitmap(index, bm); // process bitmap according default wallpaper
                    }
                    return null;
                }
                
                protected void onLoaded(Void result) {
                        android.view.ViewGroup.LayoutParams p = itemImages[index].getLayoutParams();
                        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        
                        itemImages[index].setScaleType(ImageView.ScaleType.FIT_XY);
                        itemImages[index].setImageBitmap(BitmapUtils.toDisplayBitmap(previewBitmaps[index]));
                        
                        itemImages[index].setOnClickListener(new PreviewClickListener(themeInfo,index, previewCount));
                    super.onPostExecute(result);
                }
                
                @Override
                protected Object doInBackground(Object[] params) {
                    return loadInBackground();
                }
                
                @Override
                protected void onPostExecute(Object result) {
                    onLoaded((Void) result);
                }
                
                @Override
                protected void onPreExecute() {
                    itemViews[index] = View.inflate(context, R.layout.coolshow_theme_detail_item, null);
                    itemImages[index] = (ImageView) itemViews[index].findViewById(R.id.imageItem);
                    android.view.ViewGroup.LayoutParams p = itemImages[index].getLayoutParams();
                    p.width = previewWidth;
                    p.height = previewHeight;
                    itemImages[index].setImageResource(R.drawable.coolshow_no_prev_default);
                    super.onPreExecute();
                }
            }.executeOnExecutor(ShopUtil.threadPool);
        }
    }
    
    /**
     * Each entry is nulled after recycling, so a second call skips it; the array itself is kept.
     */
    public void recyclePreviewBitmaps() {
        if (previewBitmaps != null) {
            for (int i = 0; i < previewBitmaps.length; i++) {
                if (previewBitmaps[i] != null) {
                    previewBitmaps[i].recycle();
                    previewBitmaps[i] = null;
                }
            }
        }
    }
    public void enterFullscreen(int position) {
        // Hides the status bar; showSystemUi clears this flag again on exit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every image, not only the current one, is resized to the full screen so swiping in
        // fullscreen shows full-size pages.
        for (int i = 0; i < itemImages.length; i++) {
            ViewGroup.LayoutParams layoutParams = itemImages[i].getLayoutParams();
            layoutParams.width = ShopUtil.getDeviceInfo(context).screenWidth;
            layoutParams.height = ShopUtil.getDeviceInfo(context).screenHeight;
        }
        // Detaching here makes the preview pager remove the shared item views before the
        // fullscreen pager adds them.
        previewPager.setAdapter(null);
        fullscreenPager.setVisibility(View.VISIBLE);
        if (fullscreenPager.getAdapter() == null)
            fullscreenPager.setAdapter(pagerAdapter);
        fullscreenPager.setCurrentItem(position);
        isFullscreen = true;
    }
    void loadAllPreviews() {
        for (int i = 0; i < previewCount; i++) {
            // Unlike the kind 1 path, these tasks are recorded in loadTasks, one per index.
            loadPreview(i);
        }
    }
    //取消所有预览加载任务
    public void cancelLoadTasks() {
        if (loadTasks != null) {
            for (AsyncTask<Void, Void, Void> task : loadTasks) {
                // Only tasks in the RUNNING state are cancelled; cancel(true) also interrupts
                // their background thread.
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }
            }
        }
    }
    @Override
    public void finish() {
        // RESULT_OK is set at most once; the flag is cleared after use.
        if (resultOk) {
            setResult(Activity.RESULT_OK);
            resultOk = false;
        }
        super.finish();
    }
    /**
     * Only the wait dialogs are dismissed here; the apply tasks themselves are left to finish.
     */
    public void cancelSetThemeTasks() {
        if (setThemeTask != null) {
            setThemeTask.dismissDialog();
        }
        if (setDefaultTask != null) {
            setDefaultTask.dismissDialog();
        }
    }
    boolean isThemeAllowed() {
        // A theme with no key in its file is treated as free and always allowed.
        String themeCode = ShopUtil.readTrailerKey(themeInfo.filePath);
        String model = ShopUtil.getDeviceInfo(context).model;
        String sdkLevel = ShopUtil.getDeviceInfo(context).sdkLevel;
        // The device code is the MD5 of the model and SDK level joined, for example model "M" and
        // level "19" give md5("M19"); a keyed theme is allowed only when the two match.
        String mobileCode = ShopUtil.md5(model + sdkLevel);
        CoolShowLog.debug(TAG, "themeInfo.check_code = " + themeCode);
        CoolShowLog.debug(TAG, "mobileCode = " + mobileCode);
        if (themeCode == null) {
            CoolShowLog.debug(TAG, "theme is free");
            return true;
        } else {
            CoolShowLog.debug(TAG, "theme is charge");
            return themeCode.equals(mobileCode);
        }
    }

    public void openThemePage() {
        // Reports the theme id to the statistics service asynchronously; the other arguments are
        // fixed.
        ShopUtil.sendStatisAsync(themeInfo.id + "", "", 0, -1, 3, -1, -1);
    }
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.coolshow_delete_prompt));
        builder.setMessage(getResources().getString(R.string.coolshow_confirm_delete_theme));
        // Confirming closes the dialog and starts the delete; cancelling only closes it.
        builder.setPositiveButton(getResources().getString(R.string.coolshow_confirm_delete_button),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteTheme();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.coolshow_cancel_delete_button),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    public void deleteTheme() {
        WaitDialogTask task = new WaitDialogTask(this, getString(R.string.coolshow_delete_wait)) {
            @Override
            protected Void doWork(Void... params) {
                // Deletes the theme, then removes the first lock-screen scene built from the same
                // file and announces that removal.
                ThemeManager.getInstance().deleteTheme(themeInfo);
                List<SceneInfo> scenes = LockScreenManager.getInstance().getScenes();
                for (SceneInfo item : scenes) {
                    if (item.apkPath != null && item.apkPath.equals(themeInfo.filePath)) {
                        LockScreenManager.getInstance().removeSceneFiles(item);
                        context.sendBroadcast(new Intent(
                                "com.zenlalio.android.CoolThemeShop.LOCKSCREEN_DELETE_SUCCESS"));
                        break;
                    }
                }
                return null;
            }

            @Override
            protected void finishTask(Void result) {
                // Marks the theme's remote id as not scanned so it is treated as absent from now
                // on.
                ThemeManager.getInstance().getScannedNames().put(themeInfo.remoteId + "", false);
                sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.deleteThemeSuccess"));
                // Reloads the list and shows the theme that now sits at the current index.
                loadThemeList();
                super.finishTask(result);
            }
        };
        task.execute();
    }
    @Override
    public void onBackPressed() {
        // In fullscreen, back returns to the normal preview at the same page instead of leaving
        // the activity.
        if (isFullscreen)
            exitFullscreen(fullscreenPager.getCurrentItem());
        else
            super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        // Load tasks are cancelled before their bitmaps are recycled, and setting the flag true
        // ends any monitor thread still polling.
        cancelLoadTasks();
        cancelSetThemeTasks();
        recyclePreviewBitmaps();
        setThemeFinished = true;
        // Detaches the shared item views from the preview pager as the activity is torn down.
        previewPager.removeAllViews();
        System.gc();
        super.onDestroy();
    }
    /**
     * Bound to one preview index when its image finishes loading; a tap enters or leaves
     * fullscreen at that index depending on isFullscreen.
     */
    class PreviewClickListener implements View.OnClickListener {
        private ThemeInfo theme;
        private int position;
        private int count;

        public PreviewClickListener(ThemeInfo theme, int position, int count) {
            this.theme = theme;
            this.position = position;
            this.count = count;
        }

        @Override
        public void onClick(View view) {
            // toggle between the normal and the fullscreen preview
            if (!isFullscreen) {
                enterFullscreen(position);
            } else {
                exitFullscreen(position);
            }
        }
    }
    /**
     * Serves the prebuilt itemViews by position to whichever pager holds it; returning
     * POSITION_NONE rebuilds every page on notifyDataSetChanged, and saveState stores nothing.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return previewCount;
        }
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewGroup) container).addView(itemViews[position]);
            return itemViews[position];
        }
        @Override
        public void startUpdate(View container) {
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public void finishUpdate(View container) {
        }
    }

}
