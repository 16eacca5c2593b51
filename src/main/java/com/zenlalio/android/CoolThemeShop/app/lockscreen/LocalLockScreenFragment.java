/*
 * Shows the lock-screen scenes held locally by the shared LockScreenManager in a pull-to-refresh
 * list. onCreate takes the manager and initViews builds the list and adapter. onReload then starts
 * the only self-triggered load: parseInitial reloads the scenes and onInitialLoaded hands them to
 * the adapter. The firstLoad flag turns every later onReload into a no-op, so further refreshes
 * come from callers invoking startLoad directly or from onResume redrawing the adapter.
 */
package com.zenlalio.android.CoolThemeShop.app.lockscreen;

import android.os.Bundle;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockscreenThemeAdapter;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地锁屏列表界面
 */
public class LocalLockScreenFragment extends
        BaseListLoadingFragment<LockScreenManager.SceneInfo, List<LockScreenManager.SceneInfo>> {

    private LockScreenManager manager;
    private LockscreenThemeAdapter adapter;

    private boolean firstLoad = true;

    public LockscreenThemeAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected BaseLoadingFragment.LoadResult<List<LockScreenManager.SceneInfo>> parseInitial(
            String[] params, BaseLoadingFragment.LoadResult<List<LockScreenManager.SceneInfo>> result) {
        // reloadScenes runs first so that getScenes returns the freshly rebuilt list rather than
        // whatever the manager held before.
        manager.reloadScenes();
        result.data = manager.getScenes();
        return result;
    }

    @Override
    protected void onInitialLoaded(BaseLoadingFragment.LoadResult<List<LockScreenManager.SceneInfo>> result) {
        // The cast relies on getScenes returning an ArrayList, which is how
        // LockScreenFragment.handleResult also types it.
        adapter.setItems((ArrayList<LockScreenManager.SceneInfo>) result.data);
        mListView.setAdapter(adapter);
        super.onInitialLoaded(result);
    }

    @Override
    public void initViews() {
        mListView = (PullListView) findChildView(R.id.list);
        adapter = new LockscreenThemeAdapter(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This page starts its own load here only when online content is disabled, the mode in
        // which the parent shows this page alone.
        if (!PushManager.getInstance().isOnlineEnabled()) {
            onReload();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        manager = LockScreenManager.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // adapter stays null if initViews never ran, so the cache is cleared only when it exists.
        if (adapter != null) {
            adapter.clearCache();
        }
        ThemeManager.getInstance().clearBitmapCache();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        // refresh the data anytime when this fragment is shown
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onReload() {
        // Only the first call loads; a later call reaches startLoad only through other code
        // calling it directly.
        if (firstLoad) {
            startLoad(0, null);
            firstLoad = false;
        }
    }
}
