/*
 * Shows the fonts known to FontManager in a list and keeps that shared list current when downloads
 * finish. The initial load runs once through onReload, reads FontManager's list and then builds
 * the adapter over it. The fragment also observes the download manager from onCreate to onDestroy.
 * For each download result of entry type 8, it builds a FontInfo from the file and inserts it into
 * FontManager's shared list unless that path is already present. It then broadcasts the font
 * update action so FontPagerFragment refreshes the adapters.
 */
package com.zenlalio.android.CoolThemeShop.app.font;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.FontListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class LocalFontFragment extends
        BaseListLoadingFragment<FontManager.FontInfo, List<FontManager.FontInfo>> implements DownloadObserver {

    private ListView listView2;
    private FontListAdapter adapter;
    /**
     * Cleared after the first startLoad, so onReload starts a load only once per fragment
     * instance.
     */
    private boolean needLoad = true;

    public FontListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getObserverType() {
        return 2;
    }

    @Override
    protected BaseLoadingFragment.LoadResult<List<FontManager.FontInfo>> parseInitial(String[] value,
            BaseLoadingFragment.LoadResult<List<FontManager.FontInfo>> data) {
        List<FontManager.FontInfo> infos = FontManager.getInstance().getFontInfos();
        // An empty font list is still returned as data, but it is marked with code 1 for the base
        // loading class.
        if (infos.size() == 0) {
            data.code = 1;
        }
        data.data = infos;
        return data;
    }

    @Override
    protected void onInitialLoaded(
            BaseLoadingFragment.LoadResult<List<FontManager.FontInfo>> result) {

        // The adapter exists only after the initial load, so getAdapter returns null before then;
        // FontPagerFragment's receiver checks for that.
        adapter = new FontListAdapter(getActivity());
        adapter.setPagerPos(1);
        listView2.setDivider(getResources().getDrawable(
                R.drawable.coolshow_divider));
        listView2.setAdapter(adapter);
        // This call runs after the drawable one, so the list ends up with no divider.
        listView2.setDivider(null);
        super.onInitialLoaded(result);
    }

    @Override
    public void initViews() {
        // Must run before onInitialLoaded, which uses listView2.
        listView2 = (ListView) findChildView(R.id.list);
    }

    @Override
    public void handleResult(DownloadInfo answer) {
        // The file name is used both as the path for the new File and as the value matched against
        // each FontInfo path.
        String name = answer.getFileName();
        CoolShowLog.debug("LocalFragmentFont", "onDownloadChanged:" + name);

        if (answer.getEntry().getType() == 8) {
            // While FontManager has no list yet, nothing is inserted and nothing is broadcast.
            if (FontManager.getInstance().getFontInfos() != null) {
                if (!isInDatabase(answer.getFileName())) {
                    CoolShowLog.debug("LocalFragmentFont", "is not in database :" + answer.getEntry().getResourceId());
                    FontManager.FontInfo item = FontManager.getInstance().createFontInfo(
                            new File(name));
                    CoolShowLog.debug("LocalFragmentFont", "item.name :" + item.title);

                    // Inserting at index 1 needs the list to hold at least one entry already;
                    // add(1, ...) on an empty list throws IndexOutOfBoundsException.
                    FontManager.getInstance().getFontInfos().add(1, item);
                    // This loop only logs every title in the updated list.
                    Iterator<FontManager.FontInfo> iterator = FontManager
                            .getInstance().getFontInfos().iterator();
                    while (iterator.hasNext()) {
                        FontManager.FontInfo fontItem = iterator.next();
                        CoolShowLog.debug("LocalFragmentFont", "fontItem name :" + fontItem.title);
                    }
                } else {
                    CoolShowLog.debug("LocalFragmentFont", "is in database :" + answer.getEntry().getResourceId());
                }
                // Sent whether or not an item was added, so the adapters refresh on every type 8
                // result while the list exists.
                getActivity().sendBroadcast(new Intent("com.zenlalio.coolshow.update.font"));
            }
        }
    }


    /**
     * A linear scan with exact string equality on each path; it returns false for an empty list.
     */
    public boolean isInDatabase(String path) {
        List<FontManager.FontInfo> fontList = FontManager.getInstance().getFontInfos();

        for (FontManager.FontInfo mediaItem : fontList) {
            if (mediaItem.path.equals(path)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onReload runs before super so the load starts as soon as the activity exists; needLoad
        // stops later calls from starting another load.
        onReload();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so results arrive only while the fragment is
        // alive.
        PushManager.getInstance().getDownloadManager().registerObserver(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        PushManager.getInstance().getDownloadManager().unregisterObserver(this);
        // Teardown also clears ThemeManager's bitmap cache.
        ThemeManager.getInstance().clearBitmapCache();
        super.onDestroy();
    }

    @Override
    public void onReload() {
        if (needLoad) {
            startLoad(0, null);
            needLoad = false;
        }
    }
}
