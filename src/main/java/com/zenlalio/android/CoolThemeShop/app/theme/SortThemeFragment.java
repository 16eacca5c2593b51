/*
 * Shows the list of theme sorts from ThemeData.getThemeSortList in a single load with no further
 * pages. loadSorts checks the app context and storage before starting load type 0. parseInitial
 * maps a null list to code 2 and an empty list to code 1, and onInitialLoaded binds the list to
 * SortThemeAdapter. Error and empty results of type 0 are shown through ErrorMessages.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.SortThemeAdapter;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeSort;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

public class SortThemeFragment extends
        BaseListLoadingFragment<ThemeSort, List<ThemeSort>> {
    private SortThemeAdapter adapter;
    private Context context;
    private BroadcastReceiver receiver;
    private ArrayList<ThemeSort> sortList;

    /**
     * Leaves context null; only the other constructor sets it.
     */
    public SortThemeFragment() {
    }

    public SortThemeFragment(Context context) {
        this.context = context;
    }

    @Override
    protected LoadResult<List<ThemeSort>> parseInitial(String[] uovData,
            LoadResult<List<ThemeSort>> result) {
        sortList = ThemeData.getThemeSortList();

        if (sortList == null) {
            result.code = 2;
        } else if (sortList.size() == 0) {
            result.code = 1;
        } else {
            result.data = sortList;
        }
        return result;
    }

    public void loadSorts() {
        // Nothing happens without an application context: no message and no load.
        if (PushManager.getAppContext() == null) {
            return;
        } else if (ShopUtil.getCoolshowBaseDir() == null) {
            showLoading();
            showRefreshMessage(PushManager.getAppContext()
                    .getResources().getString(R.string.coolshow_check_sdcark));
            Toast.makeText(
                    PushManager.getAppContext(),
                    PushManager.getAppContext()
                            .getString(R.string.coolshow_check_sdcark), Toast.LENGTH_SHORT)
                    .show();
        } else {
            showWaitingMessage(null);
            startLoad(0, null);
        }
    }

    @Override
    protected void onInitialLoaded(LoadResult<List<ThemeSort>> result) {
        adapter.setItems((ArrayList<ThemeSort>) result.data);
        mListView.setAdapter(adapter);

        showLoading();
    }

    @Override
    public void initViews() {
        super.initViews();
        adapter = new SortThemeAdapter(this);
        // A transparent selector stops rows from being highlighted when they are pressed.
        mListView.setSelector(android.R.color.transparent);
    }

    @Override
    protected void onNoData(LoadResult<List<ThemeSort>> result) {
        // Only type 0 results show a message; empty results of other types are ignored.
        if (result.type == 0) {
            showRefreshMessage(ErrorMessages.getMessage(PushManager
                    .getAppContext(), result.code));
        }
    }

    @Override
    protected void onError(LoadResult<List<ThemeSort>> result) {
        // Type 0 failures show the code's message, and other types use the base handling.
        if (result.type == 0) {
            showRefreshMessage(ErrorMessages.getMessage(PushManager
                    .getAppContext(), result.code));

        } else {
            super.onError(result);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The footer is removed first because this list has no further pages, and then the load
        // starts.
        removeFooter();
        loadSorts();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The header is turned off before the base onCreate runs.
        setHasHeader(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRetry() {
        loadSorts();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }

        super.onDestroy();
    }
}
