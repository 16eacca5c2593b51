/*
 * Shows the list of wallpaper sorts. loadSortList checks the app context and storage, then starts
 * the base class's initial load. parseInitial fetches the sorts from WallpaperDataParse, and
 * onInitialLoaded gives them to the adapter built in initViews. On the first load made while
 * online, the full list is added to CoolWallpaperManager's effect items, which
 * OnlineWallpaperFragment reuses. The first sort is then dropped from the displayed list. The list
 * has no header and no paging footer.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.SortWallpaperListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.WallpaperDataParse;
import com.zenlalio.android.CoolThemeShop.cache.WallpaperDataParse.WallpaperSort;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

public class SortFragmentWallpaper
  extends BaseListLoadingFragment<WallpaperSort, List<WallpaperSort>>
{
  private SortWallpaperListAdapter adapter;
  /**
   * Assigned only by the one-argument constructor and used only in onDestroy.
   */
  private Context context;
  private BroadcastReceiver receiver;
  private ArrayList<WallpaperSort> sortList;
  /**
   * Read in initViews when the adapter is built, so it takes effect only if set before initViews
   * runs.
   */
  private int sortType;
  /**
   * Makes the first-item removal in onInitialLoaded happen only once per instance.
   */
  private boolean firstRemoved = false;
  
  public SortFragmentWallpaper(Context ctx) {
	context = ctx;
  }
  
  public SortFragmentWallpaper() {
  }
  
  @Override
  protected LoadResult<List<WallpaperSort>> parseInitial(String[] args, LoadResult<List<WallpaperSort>> result)
  {
    // Result code 2 means a null list and 1 an empty list. data is set only when sorts exist.
    this.sortList = WallpaperDataParse.getWallpaperSorts();
    if (this.sortList == null) {
      result.code = 2;
      return result;
    }
    if (this.sortList.size() == 0) {
      result.code = 1;
      return result;
    }
    result.data = this.sortList;
    return result;
  }
  
  public void loadSortList()
  {
    if (PushManager.getAppContext() == null) {
    	
    } else if (ShopUtil.getCoolshowBaseDir() == null) {
      showLoading();
      showRefreshMessage(PushManager.getAppContext().getResources().getString(R.string.coolshow_check_sdcark));
      Toast.makeText(PushManager.getAppContext(), PushManager.getAppContext().getString(R.string.coolshow_check_sdcark), Toast.LENGTH_SHORT).show();
    } else {
      showWaitingMessage(null);
      startLoad(0, null);
    }
  }
  
  public void setSortType(int sortType)
  {
    this.sortType = sortType;
  }
  
  @Override
  protected void onInitialLoaded(LoadResult<List<WallpaperSort>> result)
  {
    CoolShowLog.debug("SortFragmentWallpaper", "taskResult.infos.size = " + result.data.size());
    // Runs only once and only while the network is connected. An offline load shows the full list,
    // including the first sort. Example: sorts A, B, C give effect items A, B, C and a displayed
    // list of B, C.
    if((ShopUtil.isNetworkConnected(PushManager.getAppContext())) && (!firstRemoved)) {
    	
    		CoolShowLog.debug("SortFragmentWallpaper", "isRemoveFirst = " + firstRemoved);
    		CoolWallpaperManager.getInstance().getEffectItems().addAll(result.data);
    		// Removed after the addAll, so the effect items keep the first sort, whose code
    		// OnlineWallpaperFragment uses as its default.
    		result.data.remove(0);
    		firstRemoved = true;
    	
    }
    
    // The adapter comes from initViews, which has to run before this result arrives.
    this.adapter.setItems((ArrayList)result.data);
    this.mListView.setAdapter(this.adapter);
    showLoading();
  }
  
  @Override
  public void initViews()
  {
    super.initViews();
    this.adapter = new SortWallpaperListAdapter(this);
    this.adapter.setSortType(this.sortType);
    this.mListView.setSelector(android.R.color.transparent);
    // The bottom margin is adjusted only when the list's layout params support margins.
    if ((this.mListView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
      ((ViewGroup.MarginLayoutParams)this.mListView.getLayoutParams()).bottomMargin = ((int)getResources().getDimension(R.dimen.coolshow_sortlist_marginbottom_adjust));
    }
  }

  
  @Override
  protected void onNoData(LoadResult<List<WallpaperSort>> result)
  {
    if (result.type == 0) {
      showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(), result.code));
    }
    
  }
  
  @Override
  protected void onError(LoadResult<List<WallpaperSort>> result)
  {
    if (result.type == 0) {	
      showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(), result.code));
    } else {
      super.onError(result);
    }
  }
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    // Sorts are not paged, so the footer is removed before loading.
    removeFooter();
    loadSortList();
    super.onActivityCreated(savedInstanceState);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    setHasHeader(false);
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public void onDestroy()
  {
    if (this.receiver != null) {
      this.context.unregisterReceiver(this.receiver);
    }
    super.onDestroy();
  }
  
  @Override
  public void onRetry()
  {
    loadSortList();
  }
}
