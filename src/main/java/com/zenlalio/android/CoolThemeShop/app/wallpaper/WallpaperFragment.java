/*
 * Shows the local wallpaper grid for one mode and reloads it on a background thread on creation,
 * on a mode change or when the rescan broadcast arrives. Each load sets a flag on PushManager's
 * singleton, has CoolWallpaperManager refresh its list, then tells the adapter to redraw on the
 * main thread. The receiver lives from onCreate to onDestroy, while the adapter's loading is
 * stopped with the view.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.WallpaperGridAdapter;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

/**
 * The local wallpapers of WallpaperListFragment as a grid: mode 1 for lock-screen wallpapers,
 * 2 for home wallpapers. "com.zenlalio.coolshow.update.localwallpaper" rescans the folders.
 */
public class WallpaperFragment extends Fragment {
    /**
     * 1 for lock-screen wallpapers, 2 for home; the no-argument constructor leaves it 0.
     */
    private int mode;
    private GridView grid;
    private WallpaperGridAdapter adapter;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadWallpapers();
        }
    };

    public WallpaperFragment() {
    }

    public WallpaperFragment(int mode) {
        this.mode = mode;
    }

    /**
     * Before onCreateView the adapter is null, so only the field changes and onCreateView applies
     * it; afterwards the adapter switches mode and the list reloads.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (adapter != null) {
            adapter.setMode(mode);
            loadWallpapers();
        }
    }

    public void loadWallpapers() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // the manager lists the lock-screen folders and default entries while the flag is on
                PushManager.getInstance().enabledFlag = mode == 1;
                CoolWallpaperManager.getInstance().refreshWallpapers();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // A rescan broadcast can arrive before onCreateView has made the adapter; then
                // nothing is redrawn here, and onCreateView starts its own load.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(ShopUtil.threadPool);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the activity, so rescans reach this fragment even while its view is gone;
        // onDestroy must unregister this same receiver.
        getActivity().registerReceiver(receiver, new IntentFilter("com.zenlalio.coolshow.update.localwallpaper"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.coolshow_wallpapergrid, container, false);
        grid = (GridView) root.findViewById(R.id.wallpaper_grid);
        adapter = new WallpaperGridAdapter(getActivity(), grid);
        adapter.setMode(mode);
        grid.setAdapter(adapter);
        loadWallpapers();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            // Lets the adapter stop its loading before the grid it draws into is torn down.
            adapter.stopLoading();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }
}
