/*
 * Fetches online themes nine per page and shows them in a list that grows as later pages arrive.
 * loadOnlineThemes checks the app context, network, roaming and storage directory before calling
 * startLoad. The base class then runs parseInitial or parseMore and passes the result to
 * onInitialLoaded, onMoreLoaded, onNoData or onError. pageIndex is shared state: both load
 * callbacks advance it, so the next parseMore asks for the following page, and reset sets it back
 * to 0 on destroy. Every delivered entry is also appended to ThemeManager's recent list, which
 * reset clears.
 */
package com.zenlalio.android.CoolThemeShop.app.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData;
import com.zenlalio.android.CoolThemeShop.cache.ThemeData.ThemeEntry;
import com.zenlalio.android.CoolThemeShop.cache.ThemeListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Shows a theme list for a specific category.
 */
public class OnlineThemeListFragment extends
		BaseListLoadingFragment<ThemeEntry, List<ThemeEntry>> {

	/**
	 * Replaced on every initial load. onMoreLoaded appends to its items, so an initial load must
	 * have finished before a "more" result arrives.
	 */
	private ThemeListAdapter adapter;

	private int categoryId = 0;
	private int subCategoryId = 0;
	/**
	 * Zero-based page number passed to getThemeList. It is advanced only after a page has been
	 * delivered to the list.
	 */
	private int pageIndex = 0;
	/**
	 * Read from the intent extra "index" or the saved key "sortIndex", with -1 when absent. It is
	 * kept across state saves but not otherwise read here.
	 */
	private int listIndex = 0;
	/**
	 * Read from the intent extra "code" or the saved key "sortCode", with -1 when absent, and
	 * passed to every getThemeList call.
	 */
	private int requestCode = 0;
	/**
	 * Nothing in this class assigns extraFilter or sortOrder, so getThemeList always receives 0
	 * for both.
	 */
	private int extraFilter = 0;
	/**
	 * Set in onCreate from the device language code.
	 */
	int sortType;

	private int sortOrder;

	/**
	 * Makes onActivityCreated start the automatic load only once per fragment instance.
	 */
	private boolean firstLoad = true;

	/**
	 * Takes listIndex and requestCode from the launching intent. onCreate can later overwrite them
	 * from saved state.
	 */
	public OnlineThemeListFragment(Intent intent) {
		listIndex = intent.getIntExtra("index", -1);
		requestCode = intent.getIntExtra("code", -1);
	}

	public OnlineThemeListFragment() {
	}

	/**
	 * Used to increment the pageIndex */
	private synchronized void incrementPage() {
		pageIndex++;
	}

	/**
	 * Multiplies the current page number plus one by nine to get the count requested so far
	 * (pageIndex 2 gives 27) and returns true only on an exact match with ThemeData.getOtherTotal.
	 * It runs before incrementPage, so pageIndex still refers to the page just shown.
	 */
	private boolean hasReachedTotal() {
		int requeseTotalNum = (pageIndex + 1) * 9;
		int totalNum = ThemeData.getOtherTotal();
		CoolShowLog
				.debug("SortListFragmentTheme", "requeseTotalNum = "
						+ requeseTotalNum + " ,totalNum = " + totalNum);
		return (requeseTotalNum == totalNum);
	}

	/**
	 * Reset the pageIndex to 0, this call in the onDestroy()
	 */
	public void reset() {
		pageIndex = 0;
		// Empties the shared recent list that both load callbacks fill, so a new fragment starts
		// without stale entries.
		ThemeManager.getInstance().getRecentInfos().clear();
	}

	/**
	 * Maps the fetch outcome to result codes: null gives 2 and an empty list gives 1, otherwise
	 * data is set. If getThemeList throws, list is still null, so the code becomes 4.
	 */
	@Override
	protected LoadResult<List<ThemeEntry>> parseInitial(final String[] params,
			LoadResult<List<ThemeEntry>> result) {
		ArrayList<ThemeEntry> list = null;
		try {
			list = ThemeData.getThemeList(9, pageIndex,
					categoryId, subCategoryId, sortOrder, requestCode,
					extraFilter);
			if (list == null) {
				result.code = 2;
			} else if (list.size() == 0) {
				result.code = 1;
			} else {
				result.data = list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if ((list == null) || (list.size() == 0)) {
				result.code = 4;
			}
		}
		return result;
	}

	/**
	 * Offline and roaming both end with the loading view and the refresh layout. A missing base
	 * directory shows the storage message and a toast. Only the final branch starts a request, and
	 * nothing happens when there is no app context.
	 */
	public void loadOnlineThemes() {
		CoolShowLog.debug("SortListFragmentTheme", "getOnLineThemeItems!");
		if (PushManager.getAppContext() != null) {
			if (!ShopUtil.isNetworkConnected(PushManager.getAppContext())) {

				showLoading();
				showRefreshLayout();
			} else {
				if (ShopUtil.isRoaming()) {

					showLoading();
					showRefreshLayout();
					return;
				} else {
					if (ShopUtil.getCoolshowBaseDir() == null) {

						showLoading();
						showRefreshMessage(PushManager.getAppContext().getResources().getString(
								R.string.coolshow_check_sdcark));
						Toast.makeText(
								PushManager.getAppContext(),
								PushManager.getAppContext().getString(
										R.string.coolshow_check_sdcark),
								Toast.LENGTH_SHORT).show();
					} else {
						showWaitingMessage(null);
						startLoad(0, null);
					}
				}
			}
		}
	}

	/**
	 * Does nothing once the fragment is detached from its activity, so pageIndex is not advanced
	 * in that case.
	 */
	@Override
	protected void onInitialLoaded(LoadResult<List<ThemeEntry>> result) {
		if (this.getActivity() != null) {

			// Re-adds the footer when an earlier short page removed it, for example after a retry.
			if (mListView.getFooterViewsCount() == 0) {
				addFooter();
			}

			for (ThemeEntry theme : result.data) {
				ThemeManager.getInstance().getRecentInfos().add(theme);
			}

			mListView.setVisibility(View.VISIBLE);
			adapter = new ThemeListAdapter(this.getActivity());
			adapter.setItems((ArrayList<ThemeEntry>) result.data);

			mListView.setAdapter(adapter);
			// A short page (for example 7 items) or an exact match with the total marks the last
			// page, so the footer is removed and no further load is offered.
			if (result.data.size() < 9 || hasReachedTotal()) {
				removeFooter();
			}
			incrementPage();
		}
	}

	/**
	 * Returns code 3 without a request when offline. An empty page gets code 1 but still carries
	 * the empty list as data. On a JSONException, code 4 is set only if the result holds no data
	 * yet.
	 */
	@Override
	protected LoadResult<List<ThemeEntry>> parseMore(final String[] params,
			LoadResult<List<ThemeEntry>> result) {
		CoolShowLog.debug("SortListFragmentTheme", "onGetMoreInfo");
		if (ShopUtil.isNetworkConnected(PushManager.getAppContext())) {
			try {

				ArrayList<ThemeEntry> moreList = ThemeData.getThemeList(
						9, pageIndex, categoryId,
						subCategoryId, sortOrder, requestCode, extraFilter);
				if (moreList == null) {
					result.code = 2;
				} else if (moreList.size() == 0) {
					result.code = 1;
					result.data = moreList;
				} else {
					result.data = moreList;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if ((result.data == null) || (result.data.size() == 0)) {
					result.code = 4;
				}
			}
		} else {
			result.code = 3;
		}

		return result;
	}

	@Override
	public void initViews() {
		super.initViews();
		// Until this runs, both stay 0. getThemeList takes them as the screen width and height.
		categoryId = ShopUtil.getDeviceInfo(PushManager.getAppContext())
				.width;
		subCategoryId = ShopUtil.getDeviceInfo(PushManager.getAppContext())
				.height;

		// Removing the divider leaves row spacing to the item layout.
		mListView.setDivider(null);
	}

	/**
	 * The footer check uses the new page's size before the items are appended. pageIndex advances
	 * even when the page is empty.
	 */
	@Override
	protected void onMoreLoaded(LoadResult<List<ThemeEntry>> result) {
		if (result.data.size() < 9 || hasReachedTotal()) {
			removeFooter();
		}
		if (result.data.size() > 0) {
			adapter.getItems().addAll(result.data);
			adapter.notifyDataSetChanged();
			ThemeManager.getInstance().getRecentInfos().addAll(result.data);
		}
		incrementPage();
	}

	/**
	 * Only results whose type is 0 show a message here, with ErrorMessages turning the code into
	 * text. Other types are ignored.
	 */
	@Override
	protected void onNoData(LoadResult<List<ThemeEntry>> result) {
		if (result.type == 0) {
			showRefreshMessage(ErrorMessages.getMessage(
					PushManager.getAppContext(), result.code));
		}
	}

	/**
	 * Type-0 errors show the coded message in the refresh area, and other types fall back to the
	 * base handling.
	 */
	@Override
	protected void onError(LoadResult<List<ThemeEntry>> result) {
		if (result.type == 0) {
			showRefreshMessage(ErrorMessages.getMessage(
					PushManager.getAppContext(), result.code));
		} else {
			super.onError(result);
		}
	}

	/**
	 * The first load is requested before the superclass callback runs.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		if (firstLoad) {
			loadOnlineThemes();
			firstLoad = false;
		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Restores the values written by onSaveInstanceState, which use different keys from the intent
	 * extras.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			listIndex = savedInstanceState.getInt("sortIndex", -1);
			requestCode = savedInstanceState.getInt("sortCode", -1);
		}

		sortType = ShopUtil.getLanguageCode(PushManager.getAppContext());

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("sortIndex", listIndex);
		outState.putInt("sortCode", requestCode);
	}

	/**
	 * Re-runs all the network and storage checks instead of calling startLoad directly.
	 */
	@Override
	public void onRetry() {
		loadOnlineThemes();
	}

	/**
	 * reset runs first, so pageIndex and the shared recent list are cleared before the base
	 * teardown.
	 */
	@Override
	public void onDestroy() {
		reset();
		super.onDestroy();
	}
}
