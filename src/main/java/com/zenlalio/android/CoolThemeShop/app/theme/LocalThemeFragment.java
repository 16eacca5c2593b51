/*
 * Shows the themes installed on the device in a grid and keeps that grid current as theme
 * downloads finish or a theme is applied. parseInitial reloads the list through ThemeManager and
 * decodes the first previews ahead of time, and onInitialLoaded hands the list to
 * ThemeGridAdapter. As a download observer, handleResult adds a newly downloaded theme to
 * ThemeManager's shared theme list, posts a grid refresh through handler, and copies the theme's
 * wallpaper image into the wallpaper directory on ShopUtil's thread pool. onCreate must run before
 * any load because it creates handler and themeData and registers the observer and receiver that
 * onDestroy removes again.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult;
import com.zenlalio.android.CoolThemeShop.app.CoolShowActivity;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.SdCardReceiver.SdCardListener;
import com.zenlalio.android.CoolThemeShop.cache.ThemeGridAdapter;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager.ThemeInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadEntry;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class LocalThemeFragment extends
        BaseListLoadingFragment<ThemeInfo, List<ThemeInfo>> implements
        SdCardListener, DownloadObserver {
    private ThemeGridAdapter adapter;
    private ThemeManager themeData;
    private Handler handler;
    /**
     * Starts true so that the first onReload starts a load; onReload then clears it, so later
     * calls do nothing.
     */
    private boolean loaded = true;

    /**
     * Runs when a theme has been applied: it re-reads the theme properties so the grid shows the
     * new state, then has ShopUtil finish the host activity after a delay. It returns early while
     * adapter is still null, that is, before initViews has run.
     */
    BroadcastReceiver localThemeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            CoolShowLog.debug("LocalFragmentTheme", action);
            if (adapter == null) {
                return;
            }
            ThemeManager.getInstance().loadThemeProperties();
            adapter.notifyDataSetChanged();

            if (getActivity() != null) {
                ShopUtil.finishActivityDelayed(getActivity());
            }
        }
    };

    public ThemeGridAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getObserverType() {
        // Reports observer type 2 to the download manager, the same value OnlineThemeFragment
        // reports.
        return 2;
    }

    @Override
    protected LoadResult<List<ThemeInfo>> parseInitial(String[] uovData,
            LoadResult<List<ThemeInfo>> result) {
        List<ThemeInfo> themeList = themeData.reloadThemes();

        // When the fragment is detached, the result is returned with no data and its code left as
        // it was.
        if (getActivity() == null) {
            CoolShowLog.error("LocalFragmentTheme", "theme is null!");
        } else if (themeList == null || themeList.size() == 0) {
            result.code = 1;
            result.data = themeList;
        } else {
            // preload the previews of the first two themes
            for (int i = 0; i < 2 && i < themeList.size(); i++) {
                ThemeInfo theme = themeList.get(i);
                // The activity is checked again on each pass because the fragment can detach while
                // previews are being decoded. With a single theme, only index 0 is loaded. The
                // preview size comes from ThemeFragment and is about 31.67% of the screen width
                // and height.
                if (getActivity() != null) {
                    themeData.loadThemePreview(getActivity(), theme.themeKind,
                            theme.filePath, theme.mainPreviewPath, theme.fileLength,
                            ThemeFragment.itemWidth, ThemeFragment.itemHeight);
                }

            }
            result.data = themeList;
        }

        return result;
    }

    /**
     * Decodes the wallpaper entry from the theme's zip file in the background, writes it to the
     * wallpaper directory, refreshes CoolWallpaperManager, and broadcasts update.localwallpaper
     * only when the write succeeded.
     */
    public void saveThemeWallpaper(final ThemeInfo theme) {
        new AsyncTask<Void, Void, Boolean>() {
            private Boolean saveWallpaper(Void... params) {
                String wallpaperEntry = "res/preview02" + theme.previewPostfix;
                Bitmap bitmap = ThemeManager.decodeZipEntry(theme.filePath,
                        wallpaperEntry, false);
                String wallpaperName = null;

                CompressFormat compressFormat = null;
                String fileType = theme.previewPostfix;
                // Subtype "3" (the language subtype the themes were loaded with) reads a fixed
                // drawable entry instead and always saves it as JPEG.
                if (PushManager.getAppContext().getString(R.string.coolshow_language).equals("3")) {
                    fileType = ".jpg";
                    compressFormat = Bitmap.CompressFormat.JPEG;
                    wallpaperEntry = "android/res/drawable-nodpi/default_wallpaper.jpg";
                    bitmap = ThemeManager.decodeZipEntry(theme.filePath,
                            wallpaperEntry, false);
                } else {
                    // For example, a postfix of ".png" is saved as PNG with a ".png" name. Any
                    // other postfix is compressed as JPEG but keeps its own postfix as the file
                    // extension.
                    compressFormat = theme.previewPostfix.equals(".png") ? CompressFormat.PNG
                            : CompressFormat.JPEG;
                }
                String destDir = ShopUtil
                        .getDirByName("wallpaper");

                // The name is the MD5 of the theme's file path, so saving the same theme again
                // reuses the same file name.
                wallpaperName = ShopUtil.md5(theme.filePath) + fileType;
                boolean result = ShopUtil.saveBitmap(compressFormat, bitmap,
                        wallpaperName, destDir);
                // The wallpaper list is refreshed whether or not the save succeeded.
                CoolWallpaperManager.getInstance().refreshWallpapers();
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result && getActivity() != null) {
                    Intent intent = new Intent(
                            "com.zenlalio.coolshow.update.localwallpaper");
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return saveWallpaper(params);
            }
        }.executeOnExecutor(ShopUtil.threadPool);
    }

    /**
     * Posted through handler so that the adapter is notified on the thread that created handler in
     * onCreate.
     */
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void handleResult(DownloadInfo info) {
        if (getActivity() == null) {
            return;
        }

        DownloadEntry entry = info.getEntry();
        // A download counts as a theme when its entry type is 1 or its file name ends in ".theme".
        boolean isTheme = entry.getType() == 1
                || info.getFileName().endsWith(".theme");

        if (isTheme) {
            ThemeInfo themeInfo = ThemeManager.getInstance().parseThemeFile(
                    info.getFileName(), "", info.getEntry().getResourceId());
            boolean isDownloaded = false;

            // The theme is inserted only when the host is CoolShowActivity, the entry priority is
            // 0 and the shared list is not empty. Themes are matched by filePath to avoid
            // duplicates. Inserting at index 1 keeps element 0 in place, so [A, B] becomes [A,
            // new, B].
            if (getActivity() instanceof CoolShowActivity
                    && entry.getPriority() == 0
                    && ThemeManager.getInstance().getThemes().size() >= 1) {
                for (ThemeInfo theme : ThemeManager.getInstance().getThemes()) {
                    if (theme.filePath.equals(themeInfo.filePath)) {
                        isDownloaded = true;
                        break;
                    }
                }

                if (!isDownloaded) {
                    ThemeManager.getInstance().getThemes()
                            .add(1, themeInfo);
                }
            }

            // The refresh and the wallpaper copy run even when the theme was already in the list
            // or was not inserted.
            handler.post(notifyRunnable);

            saveThemeWallpaper(themeInfo);
        }

    }

    @Override
    protected void onInitialLoaded(LoadResult<List<ThemeInfo>> result) {
        // setItems takes an ArrayList, so the list from parseInitial is cast to one.
        adapter.setItems((ArrayList<ThemeInfo>) result.data);
        mListView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initViews() {
        mListView = (PullListView) findChildView(R.id.list);
        // adapter exists only from this point, which is why the receiver and onActivityResult
        // check it for null.
        adapter = new ThemeGridAdapter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This fragment starts its own load here only when online content is disabled.
        if (!PushManager.getInstance().isOnlineEnabled()) {
            onReload();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CoolShowLog.debug("LocalFragmentTheme", "onActivityResult:requestCode = "
                + requestCode + ", resultCode = " + resultCode);
        // Clearing the cache forces previews to be decoded again.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            themeData.clearBitmapCache();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        PushManager.getInstance().getDownloadManager()
                .registerObserver(LocalThemeFragment.this);

        themeData = ThemeManager.getInstance();

        String language = getActivity().getResources().getString(
                R.string.coolshow_language);
        // The subtype comes from the same language string resource that saveThemeWallpaper checks
        // for "3".
        themeData.updateSubType(language);

        IntentFilter localThemeFilter = new IntentFilter();
        localThemeFilter
                .addAction("com.zenlalio.android.CoolThemeShop.setThemeSuccess");

        getActivity().registerReceiver(localThemeReceiver, localThemeFilter);
    }

    @Override
    public void onDestroy() {
        // Stops ThemeManager's work and drops its cached bitmaps before the receiver and the
        // observer are removed.
        themeData.stopProcessing();
        themeData.clearBitmapCache();

        if (localThemeReceiver != null) {
            // The receiver is unregistered from the activity that registered it in onCreate.
            getActivity().unregisterReceiver(localThemeReceiver);
        }

        PushManager.getInstance().getDownloadManager()
                .unregisterObserver(LocalThemeFragment.this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReload() {
        if (loaded) {
            // Starts a load of type 0 with no arguments, which is handled by parseInitial and
            // onInitialLoaded.
            startLoad(0, null);
            loaded = false;
        }

    }
}
