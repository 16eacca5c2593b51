/*
 * Shows online ringtones in pages of ten, with a sort dropdown in the list header. The first time
 * the activity is created, and on retry, a background task fetches the sort labels and wires up
 * the dropdown. It then calls reloadData, which checks network, roaming and storage before it
 * calls startLoad. The overridden parse hooks build each page request from the shared fields
 * pageIndex, sortPosition and sortId, and the loaded callbacks move pageIndex forward after each
 * page. A broadcast receiver, registered in onCreate and unregistered in onDestroy, redraws the
 * list when a ring is deleted.
 */
package com.zenlalio.android.CoolThemeShop.app.ring;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult;
import com.zenlalio.android.CoolThemeShop.app.FragmentPagerController;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse;
import com.zenlalio.android.CoolThemeShop.cache.OnlineRingAdapter;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser.RingInfo;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.cache.WallpaperDataParse.WallpaperPageInfo;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

public class RingListFragment extends
        BaseListLoadingFragment<RingDataParser.RingInfo, List<RingDataParser.RingInfo>> implements FragmentPagerController.RefreshCallback {
    /** Ring adapter. */
    private OnlineRingAdapter adapter;

    /** The ring type. */
    private int ringType, listType = -1;

    /** The page index. */
    private int pageIndex = 0;

    /** Indicate whether the fragment is initially loaded. */
    private boolean firstLoad = true;

    /** Recommended categories. */
    private ArrayList<RingDataParser.BannerInfo> categories;

    /** Options for sorting. */
    private ArrayList<WallpaperPageInfo> sortOptions;

    /** Record which sort is checked. */
    private SparseBooleanArray checkedSorts = new SparseBooleanArray();

    /** Position of the chosen sort. */
    private int sortPosition = 0, sortId = 0;

    /** Sort button. */
    private TextView sortDropdown;

    /** language configuration. */
    private int language;

    /**
     * Broadcast receiver which listens to broadcast sent by ring service when
     * one ring is deleted successfully.
     */
    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        // Only redraws the adapter's rows; the loaded list is not fetched again, and only the
        // action that onCreate registers for passes the check.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenlalio.android.CoolThemeShop.deletering"))
                adapter.notifyDataSetChanged();
        }
    };
    private boolean loaded = true;

    /**
     * firstLoad starts true so the first onActivityCreated on this instance fetches sort options;
     * later calls on the same instance skip that step.
     */
    public RingListFragment() {
        super();
        firstLoad = true;
    }

    /**
     * Go to next page.
     */
    private synchronized void advancePage() {
        // Runs after each initial or more-load, so the next parseMore asks for the following page
        // of ten; a sort change sets it back to 0.
        pageIndex++;
    }

    /**
     * Check whether the loaded data has reached the number of total data.
     */
    private boolean hasReachedTotal() {
        // pageIndex has not been advanced yet when the loaded callbacks call this, so it counts
        // the pages shown so far including the current one; e.g. with a server total of 20, the
        // second page gives (1 + 1) * 10 = 20, which matches.
        int requeseTotalNum = (pageIndex + 1) * 10;
        int totalNum = RingDataParser.getTotalNumber();
        CoolShowLog.debug("OnlineFragmentRing", "requeseTotalNum = " + requeseTotalNum + " ,totalNum = "
                + totalNum);

        // The match must be exact: a total of 25 never equals a multiple of ten, so paging ends
        // only because a page holds fewer than ten items.
        return requeseTotalNum == totalNum;
    }

    /**
     * Reload data. Called when sort type is changed or error occurs in loading
     * data.
     */
    public void reloadData() {
        // The request reads sortPosition, sortId and pageIndex, so callers set those first;
        // offline or roaming shows the refresh layout and starts no request.
        if (!ShopUtil.isNetworkConnected(PushManager.getAppContext()))
        {
            showLoading();
            showRefreshLayout();
        } else {
            if (ShopUtil.isRoaming()) {
                showLoading();
                showRefreshLayout();
            } else {
                // A null base directory is taken as storage that cannot be used: the check-storage
                // text goes both into the layout and into a toast, and no load starts.
                if (ShopUtil.getCoolshowBaseDir() == null)
                {
                    showLoading();
                    showRefreshMessage(PushManager.getAppContext().getResources()
                            .getString(R.string.coolshow_check_sdcark));
                    Toast.makeText(PushManager.getAppContext(),
                            PushManager.getAppContext().getString(R.string.coolshow_check_sdcark),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showWaitingMessage(null);
                    // Starts the initial load; parseInitial then fetches page pageIndex with the
                    // current sort.
                    startLoad(0, null);
                }
            }
        }
    }

    /** Download sort options from server. */
    public void loadSortOptions() {
        // Uses the same three guards as reloadData, so a failure here never reaches the label
        // request.
        if (!ShopUtil.isNetworkConnected(PushManager.getAppContext())) {
            showLoading();
            showRefreshLayout();
        } else {
            if (ShopUtil.isRoaming()) {
                showLoading();
                showRefreshLayout();
            } else {
                if (ShopUtil.getCoolshowBaseDir() == null)
                {
                    showLoading();
                    showRefreshMessage(PushManager.getAppContext().getResources()
                            .getString(R.string.coolshow_check_sdcark));
                    Toast.makeText(PushManager.getAppContext(),
                            PushManager.getAppContext().getString(R.string.coolshow_check_sdcark),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showWaitingMessage(null);
                    // Labels for the current listType are fetched on ShopUtil.threadPool, and the
                    // result is handled back in onPostExecute.
                    new AsyncTask<Void, Void, ArrayList<WallpaperPageInfo>>() {

                        @Override
                        protected ArrayList<WallpaperPageInfo> doInBackground(Void... params) {
                            return RingDataParser.getLabels(listType);
                        }

                        protected void onPreExecute() {
                            showWaitingMessage(null);
                        }

                        @Override
                        protected void onPostExecute(ArrayList<WallpaperPageInfo> result) {
                            // If the fragment has been detached while the task ran, the result is
                            // dropped.
                            if (getActivity() == null)
                                return;

                            sortOptions = result;

                            // With no labels, listType 0 shows the data-error text and a
                            // sort-error toast and stops. Other list types load rings anyway,
                            // keeping the current sortPosition and sortId, which are 0 and 0 on
                            // the first run.
                            if (sortOptions == null || sortOptions.size() == 0) {
                                showLoading();
                                if (listType == 0) {
                                    showRefreshMessage(PushManager.getAppContext().getResources()
                                            .getString(R.string.coolshow_data_error));
                                    Toast
                                            .makeText(
                                                    PushManager.getAppContext(),
                                                    PushManager.getAppContext().getString(
                                                            R.string.coolshow_get_sort_error),
                                                    Toast.LENGTH_SHORT).show();
                                } else {
                                    reloadData();
                                }
                                return;
                            }

                            // getSortName matches by option id, so the dropdown first shows the
                            // option whose id is 0, or null if there is none.
                            sortDropdown = (TextView) mHeaderLayout.findViewById(R.id.sort_dropdown);
                            sortDropdown.setText(getSortName(0));
                            // One adapter instance is shared by every popup that this dropdown
                            // opens.
                            final SortAdapter spinnerAdapter = new SortAdapter(getActivity());
                            sortDropdown.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Each tap builds a new popup and list from the layout.
                                    View sortListView = LayoutInflater.from(getActivity()).inflate(
                                            R.layout.coolshow_wallpaper_sort_pop, null);

                                    DisplayMetrics dm = getActivity().getResources()
                                            .getDisplayMetrics();
                                    float density = dm.density;
                                    // Popup width is the screen width less 24 dp; e.g. 1080 px at
                                    // density 3 gives 1080 - 72 = 1008 px.
                                    int xdpi = (dm.widthPixels) - (int) (24 * density);
                                    final PopupWindow window = new PopupWindow(sortListView, xdpi,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // The background drawable, together with outside-touchable and
                                    // focusable, lets a touch outside the popup dismiss it.
                                    window.setBackgroundDrawable(new BitmapDrawable(getActivity()
                                            .getResources()));
                                    window.setOutsideTouchable(true);
                                    window.setFocusable(true);
                                    if (window.isShowing()) {
                                        window.dismiss();
                                    } else {
                                        // Moves the popup 3 dp right of the dropdown, e.g. 9 px at
                                        // density 3.
                                        int xoff = (int) (density * 3f);
                                        window.showAsDropDown(sortDropdown, xoff, 0);
                                    }
                                    ListView mListView = (ListView) sortListView
                                            .findViewById(R.id.wallpaper_sort_list);
                                    mListView.setAdapter(spinnerAdapter);
                                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                                            // Choosing the sort that is already active only closes
                                            // the popup; nothing reloads.
                                            if (position == sortPosition) {
                                                if (window.isShowing()) {
                                                    window.dismiss();
                                                }
                                                return;
                                            }

                                            // release the current player before switching the sort
                                            adapter.unregister();

                                            // The shared player in RingManager is released and
                                            // then cleared while the adapter is unregistered, so
                                            // no ring from the old order keeps playing; the
                                            // adapter is registered again afterwards.
                                            RingManager.getInstance().releasePlayer();
                                            RingManager.getInstance().setRingPlayer(null);

                                            adapter.register();

                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }

                                            checkedSorts.put(position, true);
                                            for (int i = 0; i < checkedSorts.size(); i++) {
                                                if (i != position) {
                                                    checkedSorts.put(i, false);
                                                }

                                            }

                                            // The dropdown label and the popup rows are refreshed
                                            // before the reload starts.
                                            sortDropdown.setText(getSortName(position));
                                            spinnerAdapter.notifyDataSetChanged();

                                            // The footer is removed here; onInitialLoaded adds it
                                            // back when the new first page arrives and no footer
                                            // is present.
                                            removeFooter();
                                            // sortPosition, sortId and pageIndex must be set
                                            // before reloadData, because the ring request passes
                                            // them.
                                            sortPosition = position;
                                            sortId = getSortId(position);
                                            pageIndex = 0;
                                            // Clears any earlier error layout so the waiting
                                            // message from reloadData is visible.
                                            removeRefreshLayout();
                                            reloadData();

                                            if (window.isShowing()) {
                                                window.dismiss();
                                            }
                                        }
                                    });

                                }
                            });

                            // Default selection is position 0; if no option has id 0, getSortId
                            // returns -1 and that value goes into the request.
                            sortPosition = 0;
                            sortId = getSortId(0);
                            reloadData();
                        }

                    }.executeOnExecutor(ShopUtil.threadPool);
                }
            }
        }

    }

    /**
     * Returns the bound adapter.
     */
    public OnlineRingAdapter getAdapter() {
        // Null until initViews creates it.
        return adapter;
    }

    @Override
    protected LoadResult<List<RingInfo>> parseInitial(String[] params,
            LoadResult<List<RingDataParser.RingInfo>> loadResult) {
        // Only listType 0 fetches the header data: four recommended categories and the banner
        // groups that onInitialLoaded splits into top and bottom lists.
        if (listType == 0) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            categories = RingDataParser.getBanners(4);
            mBannerCategories = BannerDataParse.fetchBanners(4, 1, width, height);
        }
        // A null result sets code 2 and an empty one sets code 1, with data left unset in both
        // cases; onNoData and onError turn the code into text through ErrorMessages.
        ArrayList<RingInfo> items = RingDataParser
                .getRings(listType, 10, pageIndex, sortPosition, sortId);
        if (items == null) {
            loadResult.code = 2;
        } else if (items.size() == 0) {
            loadResult.code = 1;
        } else {
            loadResult.data = items;
        }

        // Runs after every initial parse, whatever the outcome of the ring request.
        RingManager.getInstance().removeMissingRings(getActivity());
        return loadResult;
    }

    public String getSortName(int id) {

        // Callers pass a list position, so the label shown is the option whose id equals that
        // position. Language code 1 selects name and any other code selects desc; the result is
        // null when nothing matches or no options are loaded.
        if (sortOptions != null) {
            for (WallpaperPageInfo sort : sortOptions) {
                if (sort.id == id) {
                    return language == 1 ? sort.name : sort.desc;
                }
            }
        }
        return null;
    }

    /**
     * Called through RefreshCallback; only the playback indicators are reset and the rows redrawn,
     * and no data is fetched again.
     */
    @Override
    public void refresh() {
        // hide the play button and progressbar
        adapter.clearPlayingState();
        adapter.clearPreparing();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onInitialLoaded(LoadResult<List<RingInfo>> loadResult) {
        // Ignores results that arrive after the fragment has been detached.
        if (getActivity() == null) {
            return;
        }
        // A footer removed by an earlier sort change or a short page is added back before the
        // checks below.
        if (mListView.getFooterViewsCount() == 0) {
            addFooter();
        }

        // For example, 7 items removes the footer at once, and 10 items with a server total of 10
        // removes it through hasReachedTotal.
        if (loadResult.data.size() < 10 || hasReachedTotal()) {
            removeFooter();
        }

        // The cast holds because data is set only from the ArrayList that getRings returns.
        adapter.setItems((ArrayList<RingInfo>) loadResult.data);
        // listType 0 takes the banner groups fetched in parseInitial and refreshes the header.
        // Other types drop the header and attach the adapter to the list directly.
        if (listType == 0) {
            mPagerBannerList = mBannerCategories.get(BannerDataParse.BannerItem.TYPE_TOP);
            mBannerList = mBannerCategories.get(BannerDataParse.BannerItem.TYPE_BOTTOM);
            refreshBanners();
        } else {
            removeHeader();
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        mListView.setVisibility(View.VISIBLE);
        adapter.setRingMode(ringType);

        // After the first page pageIndex becomes 1, so parseMore requests the second page.
        advancePage();
    }

    /**
     * Get sort type of one sort.
     * 
     * @param id The sort position.
     */
    public int getSortId(int id) {
        // Returns the type of the first option whose id equals the argument, or -1 when no option
        // matches or none are loaded.
        int result = -1;

        if (sortOptions != null) {
            for (WallpaperPageInfo sort : sortOptions) {
                if (sort.id == id) {
                    result = sort.type;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected LoadResult<List<RingInfo>> parseMore(String[] params,
            LoadResult<List<RingDataParser.RingInfo>> loadResult) {
        // Same request as parseInitial at the advanced pageIndex, without the banner fetch.
        ArrayList<RingInfo> items = RingDataParser.getRings(listType, 10,
                pageIndex, sortPosition, sortId);
        if (items == null) {
            loadResult.code = 2;
        } else if (items.size() == 0) {
            // Unlike parseInitial, the empty list is kept in data, so reading
            // loadResult.data.size() gives 0 and not a null dereference.
            loadResult.code = 1;
            loadResult.data = items;
        } else {
            loadResult.data = items;
        }
        return loadResult;
    }

    @Override
    public void initViews() {
        super.initViews();

        // The list stays hidden until onInitialLoaded makes it visible.
        hideRecommendText();
        mListView.setVisibility(View.GONE);
        float density = getResources().getDisplayMetrics().density;

        mListView.setVerticalScrollBarEnabled(false);

        // The adapter takes ringType from onCreate; setRingType later passes changes through
        // setRingMode.
        adapter = new OnlineRingAdapter(ringType, mListView, getActivity());
    }

    /**
     * Set the ring types.
     * 
     * @param type The ring type.
     */
    public void setRingType(int type) {
        // Ring types 3, 4, 5, 7 and 12 map to listType 1; every other value, including 11 and any
        // unknown value, maps to 0. onCreate repeats this mapping for the intent value, so a
        // change here must also be made there.
        ringType = type;
        switch (ringType) {
            case 0:
                listType = 0;
                break;
            case 1:
                listType = 0;
                break;
            case 2:
                listType = 0;
                break;
            case 3:
                listType = 1;
                break;
            case 4:
                listType = 1;
                break;
            case 5:
                listType = 1;
                break;
            case 6:
                listType = 0;
                break;
            case 7:
                listType = 1;
                break;
            case 8:
                listType = 0;
                break;
            case 9:
                listType = 0;
                break;
            case 10:
                listType = 0;
                break;
            case 12:
                listType = 1;
                break;
            default:
                listType = 0;
                break;
        }
        // The header is only turned on here, never off; onInitialLoaded removes it for listType 1.
        if (listType == 0) {
            setHasHeader(true);
        }

        if (null != adapter) {
            adapter.setRingMode(type);
        }
    }

    @Override
    protected void onMoreLoaded(LoadResult<List<RingInfo>> loadResult) {
        // For example, a third page of 4 items removes the footer, and the 4 items are then added
        // to the adapter's existing list.
        if (loadResult.data.size() < 10 || hasReachedTotal()) {
            removeFooter();
        }
        if (loadResult.data.size() > 0) {
            adapter.getItems().addAll(loadResult.data);
            adapter.notifyDataSetChanged();
        }
        // pageIndex moves forward even when the page was empty.
        advancePage();
    }

    @Override
    protected void onNoData(LoadResult<List<RingInfo>> loadResult) {
        // Only a result of type 0 shows the refresh message; results of any other type are ignored
        // here.
        if (loadResult.type == 0) {
            showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(),
                    loadResult.code));
        }
    }

    @Override
    protected void onError(LoadResult<List<RingInfo>> loadResult) {

        // Type 0 results show the message from the error code; other types fall back to the base
        // handling.
        if (loadResult.type == 0) {
            showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(),
                    loadResult.code));
        } else {
            super.onError(loadResult);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sort options are fetched before the base class runs its own onActivityCreated, and only
        // once per instance.
        if (firstLoad) {
            loadSortOptions();
            firstLoad = false;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasHeader(true);
        // A missing ring_key extra gives -1, which falls to the default branch and listType 0.
        ringType = getActivity().getIntent().getIntExtra("ring_key", -1);
        switch (ringType) {
            case 0:
                listType = 0;
                break;
            case 1:
                listType = 0;
                break;
            case 2:
                listType = 0;
                break;
            case 3:
                listType = 1;
                break;
            case 4:
                listType = 1;
                break;
            case 5:
                listType = 1;
                break;
            case 6:
                listType = 0;
                break;
            case 7:
                listType = 1;
                break;
            case 8:
                listType = 0;
                break;
            case 9:
                listType = 0;
                break;
            case 10:
                listType = 0;
                break;
            case 12:
                listType = 1;
                break;
            default:
                listType = 0;
                break;
        }
        if (listType == 0) {
            setHasHeader(true);
        }
        // Read once here; getSortName uses it to pick between name and desc.
        language = ShopUtil.getLanguageCode(PushManager.getAppContext());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenlalio.android.CoolThemeShop.deletering");
        // Registered with the activity, so onDestroy must unregister it from the same activity.
        getActivity().registerReceiver(deleteReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {

        // Null-checked because initViews may not have created the adapter.
        if (adapter != null) {
            adapter.unregister();
        }
        getActivity().unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("extra", ringType);

    }

    @Override
    public void onRetry() {
        // A retry starts again from the sort-label fetch, which then reloads the rings.
        loadSortOptions();
    }

    /**
     * Builds one popup row per sort option, labelled through getSortName with the row position;
     * rows are reused through convertView, and getItem and getItemId return fixed placeholders.
     */
    class SortAdapter extends BaseAdapter {

        private Context context;

        public SortAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            // The count follows whatever list the background task last stored in sortOptions.
            return sortOptions == null ? 0 : sortOptions.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View sortItem = convertView;
            if (sortItem == null) {
                sortItem = LayoutInflater.from(context).inflate(
                        R.layout.coolshow_wallpaper_sort_item, null);
            }
            TextView sortTextView = (TextView) sortItem.findViewById(R.id.sort_textview);
            sortTextView.setText(getSortName(position));

            return sortItem;
        }
    }

}
