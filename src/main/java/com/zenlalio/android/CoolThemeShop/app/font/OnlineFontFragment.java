/*
 * Loads the online font catalog into a grid, 18 fonts per page, with optional banner rows above
 * it. The base loading fragment calls parseInitial and parseMore to fetch a page, then passes the
 * result to onInitialLoaded, onMoreLoaded, onNoData or onError. pageIndex links the two halves:
 * each parse fetches the page it names, and each loaded callback advances it. Every font shown is
 * also added to FontManager's download item list.
 */
package com.zenlalio.android.CoolThemeShop.app.font;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse.BannerItem;
import com.zenlalio.android.CoolThemeShop.cache.FontCatalog;
import com.zenlalio.android.CoolThemeShop.cache.FontCatalog.FontInfo;
import com.zenlalio.android.CoolThemeShop.cache.FontGridAdapter;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlineFontFragment extends BaseListLoadingFragment<FontInfo, List<FontInfo>> {

    private FontGridAdapter adapter;
    /**
     * Zero-based index of the next page to fetch. It is advanced only after a page has been
     * delivered.
     */
    private int pageIndex = 0;
    /**
     * Keeps a re-created activity from starting the initial load a second time.
     */
    private boolean firstLoad = true;

    private synchronized void nextPage() {
        pageIndex++;
    }
    
	/**
	 * Tells whether the page just loaded ends exactly at the catalog total. It runs before
	 * nextPage, so pageIndex still names that page. With pageIndex 1 and a total of 36, (1 + 1) *
	 * 18 = 36 matches. A total that is not a multiple of 18 never matches here; the callers'
	 * short-page check handles that case.
	 */
	private boolean isTotalReached() {
		int requestNum = (pageIndex + 1) * 18;
		int totalNum = FontCatalog.getTotalCount();
		CoolShowLog.debug("OnlineFragmentFont", "requeseTotalNum = "
				+ requestNum + " ,totalNum = " + totalNum);

		if (requestNum == totalNum) {
			return true;
		} else {
			return false;
		}
	}

    public FontGridAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected LoadResult<List<FontInfo>> parseInitial(String[] params, LoadResult<List<FontInfo>> result) {
        // Banners are fetched only with the first page and are sized to the screen.
        mBannerCategories = BannerDataParse.fetchBanners(5, -1, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        ArrayList<FontInfo> list = FontCatalog.fetchFonts(18, pageIndex);
        // A null list means the fetch failed (code 2), and an empty list means there are no fonts
        // (code 1). Only a non-empty list sets data.
        if (list == null) {
            CoolShowLog.error("OnlineFragmentFont", "list is null---------------------");
            result.code = 2;
        } else if (list.size() == 0) {
        	result.code = 1;
        } else {
            result.data = list;
        }
        return result;
    }

    /**
     * The first page loads only when the network is up, the device is not roaming and the storage
     * directory exists. The first two failures just strip the header and footer. Missing storage
     * also shows a refresh message and a toast.
     */
    public void loadFonts() {
        if (!ShopUtil.isNetworkConnected(PushManager.getAppContext())) {
        	removeHeader();
        	removeFooter();
		} else if (ShopUtil.isRoaming()) {
		    removeHeader();
		    removeFooter();
		} else if (ShopUtil.getCoolshowBaseDir() == null) {
			 removeHeader();
			 showRefreshMessage(PushManager.getAppContext().getResources().getString(R.string.coolshow_check_sdcark));
			 Toast.makeText(PushManager.getAppContext(), PushManager.getAppContext().getString(R.string.coolshow_check_sdcark),
	                    Toast.LENGTH_SHORT).show();
		} else {
			showWaitingMessage((String) null);
			startLoad(0, null);
		}
    }

    @Override
    protected void onInitialLoaded(LoadResult<List<FontInfo>> result) {
        if (getActivity() != null) {
            // A page shorter than 18 items, or one that reaches the total, leaves nothing more to
            // load, so the load-more footer is dropped.
            if (result.data.size() < 18 || isTotalReached()) {
                removeFooter();
            }

            // Advanced here so the next parseMore asks for the following page.
            nextPage();
            adapter.setItems((ArrayList<FontInfo>) result.data);
            for (FontInfo item : result.data) {
                FontManager.getInstance().getDownloadItems().add(item);
            }
            
            // Banners are keyed by top and bottom type. When there are none, the header is
            // removed.
            if(mBannerCategories != null && mBannerCategories.size() > 0) {
                ArrayList<BannerItem> top = mBannerCategories.get(BannerItem.TYPE_TOP);
                ArrayList<BannerItem> bottom = mBannerCategories.get(BannerItem.TYPE_BOTTOM);
                mPagerBannerList = top;
                mBannerList = bottom;
                refreshBanners();
            } else {
                removeHeader();
            }
            mListView.setVisibility(View.VISIBLE);
            mListView.setAdapter(adapter);
            adapter.setMode(Gravity.BOTTOM);
        }
    }

    @Override
    protected LoadResult<List<FontInfo>> parseMore(String[] params, LoadResult<List<FontInfo>> result) {
        ArrayList<FontInfo> list = FontCatalog.fetchFonts(18, pageIndex);
        if (list == null) {
            result.code =  2;
        } else if(list.size() == 0){
        	result.code = 1;
        	result.data = list;
        } else {
            result.data =  list;
        }
        return result;
    }

    @Override
    public void initViews() {
        super.initViews();
        mListView.setVisibility(View.GONE);
        adapter = new FontGridAdapter(getActivity());
    }

    @Override
    protected void onMoreLoaded(LoadResult<List<FontInfo>> result) {
        if (result.data.size() < 18 || isTotalReached()) {
            removeFooter();
        }
        if (result.data.size() > 0) {
            FontManager.getInstance().getDownloadItems().addAll(result.data);
            adapter.getItems().addAll(result.data);
            adapter.notifyDataSetChanged();
            FontManager.getInstance().notifyFontChanged();
        }
        // The page counter advances even when the page was empty.
        nextPage();
    }


    @Override
    protected void onNoData(LoadResult<List<FontInfo>> result) {
    	// Only type 0 results show a refresh message mapped from the result code.
    	if (result.type == 0) {
			showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(), result.code));
		} 
    }

    @Override
    protected void onError(LoadResult<List<FontInfo>> result) {
    	if (result.type == 0) {
			showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(), result.code));
		} else {
			 super.onError(result);
		}
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (firstLoad) {
			loadFonts();
			firstLoad = false;
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasHeader(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.clearItems();
        }
        super.onDestroy();

    }

    @Override
    public void onRetry() {
    	loadFonts();
    }
}
