/*
 * Hosts the lock-screen section as a pager holding an online page and a local page, or only the
 * local page when online content is disabled. It keeps both lists in step with downloads,
 * deletions and applied scenes. onCreate registers a broadcast receiver for three lock-screen
 * actions and registers the fragment as a download observer, and onDestroy undoes both. A finished
 * download reaches handleResult, which posts a Runnable that parses the new scene file and inserts
 * it after the default scenes, in both the local adapter's items and the manager's scene list. The
 * child fragment fields are set only in onCreateView, so the receiver and observer paths assume
 * the view has been created.
 */
package com.zenlalio.android.CoolThemeShop.app.lockscreen;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.FragmentPagerController;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadDbManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;

public class LockScreenFragment extends Fragment implements DownloadObserver {

    private OnlineLockScreenFragment onlineFragment;
    private LocalLockScreenFragment localFragment;
    private Handler handler = new Handler();
    /**
     * Computed once when the class loads, as 31.67% of each screen dimension truncated to int; a
     * 1080x1920 screen gives 1080*0.3167=342.036, so 342, and 1920*0.3167=608.064, so 608.
     */
    public static int thumbWidth = (int) (ShopUtil.getDeviceInfo(
            PushManager.getAppContext()).screenWidth * 0.3167F);
    public static int thumbHeight = (int) (ShopUtil.getDeviceInfo(
            PushManager.getAppContext()).screenHeight * 0.3167F);

    /**
     * A download success is only logged, a deletion refreshes the online list and reloads the
     * local page, and a newly set scene only redraws both lists so they show the current
     * selection.
     */
    private BroadcastReceiver sceneReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CoolShowLog.debug("FragmentLockScreen", intent.getAction());
            if (intent.getAction().equals("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_DOWNLOAD_SUCCESS")) {
                // -1 is the fallback when the extra is absent, so the file name is only built and
                // logged for a real id.
                long sceneId = intent.getLongExtra("sceneId", -1);
                String path = intent.getStringExtra("path");
                if (sceneId != -1) {
                    String fileName = "scene" + sceneId + ".ini";
                    CoolShowLog.debug("FragmentLockScreen", "fileName = " + fileName + ", path = "
                            + path);
                }
            } else if (intent.getAction()
                    .equals("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_DELETE_SUCCESS")) {
                if (onlineFragment != null) {
                    if (onlineFragment.getAdapter() != null) {
                        onlineFragment.getAdapter().notifyDataSetChanged();
                    }
                }
                // A deletion changes the local set, so the page reruns its load through startLoad;
                // onReload would be ignored after the first load because of its firstLoad guard.
                localFragment.startLoad(0, null);
            } else if (intent.getAction().equals("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS")) {
                if (onlineFragment != null) {
                    if (onlineFragment.getAdapter() != null) {
                        onlineFragment.getAdapter().notifyDataSetChanged();
                    }
                }
                if (localFragment != null) {
                    if (localFragment.getAdapter() != null) {
                        localFragment.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    };

    @Override
    public int getObserverType() {
        return 2;
    }

    @Override
    public void handleResult(DownloadInfo info) {
        ArrayList<LockScreenManager.SceneInfo> infos = LockScreenManager.getInstance().getScenes();
        // Leaves unless the entry type is 9, the same value later passed to getStorageTypeDir, or
        // the download database has a lock-screen description for the file.
        if (info.getEntry().getType() != 9
                && !DownloadDbManager.hasLockscreenDescription(info.getFileName())) {
            return;
        }
        // Skips a download whose resource id is already among the manager's scenes, so a repeated
        // download never adds a second entry.
        for (final LockScreenManager.SceneInfo si : infos) {
            if (si.id == info.getEntry().getResourceId()) {
                CoolShowLog.debug("FragmentLockScreen", "repeated lockscreen ,lockscreen_name:"
                        + si.chineseName);
                return;
            }
        }
        final long sceneId = info.getEntry().getResourceId();
        // New scenes go right after the built-in ones; with 3 default scenes the index is 3, so
        // the download becomes the fourth entry.
        final int insertIndex = LockScreenManager.getInstance().countDefaultScenes();
        final String localDir = ShopUtil.getStorageTypeDir(9) + "/";
        final String sceneName = "scene" + sceneId + ".ini";
        // The list changes are posted to the Handler created with the fragment, so they run on
        // that thread's looper rather than on whichever thread delivers the download result.
        handler.post(new Runnable() {

            @Override
            public void run() {
                LockScreenManager.SceneInfo si = LockScreenManager.getInstance().parseScene(
                        sceneName, localDir);
                if (onlineFragment != null && onlineFragment.getAdapter() != null) {
                    onlineFragment.getAdapter().notifyDataSetChanged();
                }
                // The adapter's items and the manager's list are checked separately, so a scene
                // already present in one list is still added to the other.
                if (localFragment.getAdapter() != null
                        && !containsScene(localFragment.getAdapter().getItems(), si)) {
                    CoolShowLog.debug("FragmentLockScreen", "add to list 1");
                    localFragment.getAdapter().getItems().add(insertIndex, si);
                    localFragment.getAdapter().notifyDataSetChanged();
                    ArrayList<LockScreenManager.SceneInfo> sceneList = LockScreenManager
                            .getInstance().getScenes();
                    for (LockScreenManager.SceneInfo sce : sceneList) {
                        CoolShowLog.debug("FragmentLockScreen", sce.chineseName + sce.id);
                    }
                }

                // Keeps the manager's list in the same order as the adapter by using the same
                // insertIndex.
                if (!containsScene(LockScreenManager.getInstance().getScenes(), si)) {
                    LockScreenManager.getInstance().getScenes().add(insertIndex, si);
                }

            }
        });
    }

    /**
     * Matches by scene id alone. When the given list is null, the local adapter is first reseeded
     * from a fresh reload of the manager, and that reloaded list is the one searched.
     */
    public boolean containsScene(ArrayList<LockScreenManager.SceneInfo> scenes,
            LockScreenManager.SceneInfo si) {
        if (scenes == null) {
            CoolShowLog.debug("FragmentLockScreen", "check if contain the scene");
            LockScreenManager.getInstance().reloadScenes();
            scenes = LockScreenManager.getInstance().getScenes();
            // The old items are cleared and the adapter notified before setItems, so the list
            // never shows a mix of old and reloaded scenes.
            if (localFragment.getAdapter().getItems() != null) {
                localFragment.getAdapter().getItems().clear();
                localFragment.getAdapter().notifyDataSetChanged();
            }
            localFragment.getAdapter().setItems(scenes);
            localFragment.getAdapter().notifyDataSetChanged();
        }
        for (LockScreenManager.SceneInfo sceneInfo : scenes) {
            if (sceneInfo.id == si.id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_DOWNLOAD_SUCCESS");
        filter.addAction("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_DELETE_SUCCESS");
        filter.addAction("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS");
        // Registered here and unregistered in onDestroy, so the receiver and observer live for the
        // whole fragment lifetime, including while its view is torn down.
        getActivity().registerReceiver(sceneReceiver, filter);
        PushManager.getInstance().getDownloadManager().registerObserver(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.coolshow_fragment_lockscreen_content, container, false);
        FragmentPagerController pageController = new FragmentPagerController(getActivity(), root,
                R.id.lockscreen_pager);

        ArrayList<Fragment> pagerFragmentList = new ArrayList<Fragment>();
        String[] pageTitles = {
                getString(R.string.coolshow_online_keyguard_style),
                getString(R.string.coolshow_local_keyguard_style)
        };
        // In offline mode the titles are still set, but the tab bar is hidden because only the
        // local page exists.
        if (!PushManager.getInstance().isOnlineEnabled()) {
            localFragment = new LocalLockScreenFragment();
            pagerFragmentList.add(localFragment);
            pageController.setTabTitles(pageTitles);
            pageController.bindFragments(getChildFragmentManager(), pagerFragmentList);
            pageController.setTabBarVisibility(View.GONE);
        } else {
            // The online page is added first so the fragment order matches the pageTitles array.
            localFragment = new LocalLockScreenFragment();
            onlineFragment = new OnlineLockScreenFragment();
            pagerFragmentList.add(onlineFragment);
            pagerFragmentList.add(localFragment);
            pageController.setTabTitles(pageTitles);
            pageController.bindFragments(getChildFragmentManager(), pagerFragmentList);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        if (sceneReceiver != null) {
            getActivity().unregisterReceiver(sceneReceiver);
        }
        PushManager.getInstance().getDownloadManager().unregisterObserver(this);
        super.onDestroy();
    }
}
