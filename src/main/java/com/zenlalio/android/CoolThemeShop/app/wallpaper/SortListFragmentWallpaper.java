/*
 * Shows one sort's wallpapers, page by page. The sort's index, code and type come from the
 * launching Intent's extras, or from saved state on re-creation, and onSaveInstanceState writes
 * them back. loadWallpapers checks context, network, roaming and storage before starting the base
 * class's initial load. parseInitial and parseMore fetch 15 entries for pageIndex, which
 * onInitialLoaded and onMoreLoaded append to CoolWallpaperManager's remote thumb list before
 * advancing the page. A broadcast for the sort show-more action triggers each further page. The
 * footer goes once a page is short or the requested count equals the sort's total.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.OnlineWallpaperListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.WallpaperDataParse;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

public class SortListFragmentWallpaper
  extends BaseListLoadingFragment<WallpaperEntry, List<WallpaperEntry>>
{
  private OnlineWallpaperListAdapter adapter;
  int loadType;
  private int pageIndex = 0;
  private int index = 0;
  private int code = 0;
  
  private int type;
  
  /**
   * Registered in onCreate for the sort show-more action; each broadcast loads the next page.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      SortListFragmentWallpaper.this.loadMore();
    }
  };
  private boolean firstLaunch = true;
  
  /**
   * Each missing extra defaults to -1.
   */
  public SortListFragmentWallpaper(Intent intent)
  {
    this.index = intent.getIntExtra("index", -1);
    this.code = intent.getIntExtra("code", -1);
    this.type = intent.getIntExtra("type", -1);
  }
  
  public SortListFragmentWallpaper() {}
  
  private synchronized void incrementPage()
  {
    this.pageIndex += 1;
  }
  
  /**
   * Uses getOtherTotalNumber rather than the total used by the online list. Example: after page 1,
   * requested is (1+1)*15 = 30, so a total of 30 gives true and any other total gives false.
   */
  private boolean hasReachedTotal()
  {
    boolean reached = false;
    int requestedTotal = (this.pageIndex + 1) * 15;
    int total = WallpaperDataParse.getOtherTotalNumber();
    CoolShowLog.debug("SortListFragmentWallpaper", "requeseTotalNum = " + requestedTotal + " ,totalNum = " + total);
    if (requestedTotal == total) {
      reached = true;
    }
    return reached;
  }
  
  public void reset()
  {
    this.pageIndex = 0;
    // Clears the thumb caches that this fragment fills, not the remote wallpaper caches.
    CoolWallpaperManager.getInstance().clearThumbCaches();
  }
  
  @Override
  protected LoadResult<List<WallpaperEntry>> parseInitial(String[] args, LoadResult<List<WallpaperEntry>> result)
  {
    Pair pair = WallpaperDataParse.fetchWallpapers(this.index, this.code, 15, this.pageIndex);
    if (pair == null)
    {
      result.code = 2;
      CoolShowLog.debug("SortListFragmentWallpaper", "pair = " + pair + "errorCode = OperationErrorCode.DATA_ERROR");
    }
    else
    {
      // pair.first is stored as the manager's wallpaper index. Code 2 means a null pair or list
      // and 1 an empty list.
      CoolWallpaperManager.getInstance().setWallpaperIndex(((Integer)pair.first).intValue());
      ArrayList wallpapers = (ArrayList)pair.second;
      if (wallpapers == null)
      {
        result.code = 2;
        CoolShowLog.debug("SortListFragmentWallpaper", "wallpaperList = " + wallpapers + "errorCode = OperationErrorCode.DATA_ERROR");
      }
      else if (wallpapers.size() == 0){
        result.code = 1;
      } else{
    	  result.data = wallpapers;
      }
    }
    return result;
  }
  
  
  public void loadWallpapers()
  {
    CoolShowLog.debug("SortListFragmentWallpaper", "getOnLineWallpaperItems!");
    if (PushManager.getAppContext() == null){

    }else if (!ShopUtil.isNetworkConnected(PushManager.getAppContext())){
      showLoading();
      showRefreshLayout();
    }else if (ShopUtil.isRoaming()){
      showLoading();
      showRefreshLayout();
    }else if (ShopUtil.getCoolshowBaseDir() == null) {
      showLoading();
      showRefreshMessage(PushManager.getAppContext().getResources().getString(R.string.coolshow_check_sdcark));
      Toast.makeText(PushManager.getAppContext(), PushManager.getAppContext().getString(R.string.coolshow_check_sdcark), Toast.LENGTH_SHORT).show();
    } else {
      showWaitingMessage(null);
      startLoad(0, null);
    }
  }
  
  @Override
  protected void onInitialLoaded(LoadResult<List<WallpaperEntry>> result)
  {
    if((getActivity()==null)) return; 
    if (this.mListView.getFooterViewsCount() == 0){
      addFooter();
    }
    
    // Appends to the manager's shared thumb list; the adapter is given only the list view and
    // type.
    for (WallpaperEntry entry : result.data) {
      CoolWallpaperManager.getInstance().getRemoteThumbs().add(entry);
    }
   
    this.mListView.setVisibility(View.VISIBLE);
    // A new adapter is built on every initial load. Wallpaper type 1 here differs from the 0 used
    // by the online list.
    this.adapter = new OnlineWallpaperListAdapter(getActivity(), this.mListView, type);
    adapter.setWallpaperType(1);
    this.mListView.setAdapter(this.adapter);
    // Footer rule: fewer than 15 items, or the requested count equals the sort's total.
    if ((result.data.size() < 15) || (hasReachedTotal())) {
      removeFooter();
    }
    
    // Advanced after hasReachedTotal so the check used the page just loaded.
    incrementPage();
  }

  @Override
  protected LoadResult<List<WallpaperEntry>> parseMore(String[] args, LoadResult<List<WallpaperEntry>> result)
  {
    Pair pair;
    CoolShowLog.debug("SortListFragmentWallpaper", "onGetMoreInfo");
    if (ShopUtil.isNetworkConnected(PushManager.getAppContext()))
    {
      pair = WallpaperDataParse.fetchWallpapers(this.index, this.code, 15, this.pageIndex);
      if (pair == null)
      {
        result.code = 2;
        CoolShowLog.debug("SortListFragmentWallpaper", "getMore--> pair = " + pair + "errorCode = OperationErrorCode.DATA_ERROR");
      }
      else
      {
        ArrayList<WallpaperEntry> wallpapers = (ArrayList)pair.second;
        // A null list leaves code and data unchanged. An empty list sets code 1 and still passes
        // the empty list on.
        if (wallpapers == null) {
          CoolShowLog.debug("SortListFragmentWallpaper", "getMore--> wallpaperList = " + wallpapers + "errorCode = OperationErrorCode.DATA_ERROR");
        }
        else if (wallpapers.size() == 0)
        {
          result.code = 1;
          result.data = wallpapers;
        }
        else
        {
          result.data = wallpapers;
        }
      }
    }
    else
    {
      result.code = 3;
    }
    return result;
  }

  @Override
  public void initViews()
  {
    super.initViews();
    this.mListView.setDivider(null);
  }
  
  @Override
  protected void onMoreLoaded(LoadResult<List<WallpaperEntry>> result)
  {
    // Checked before the page counter moves, so hasReachedTotal sees the page just fetched.
    if ((result.data.size() < 15) || (hasReachedTotal())) {
      removeFooter();
    }
    if (result.data.size() > 0)
    {
      CoolWallpaperManager.getInstance().getRemoteThumbs().addAll(result.data);
      this.adapter.notifyDataSetChanged();
      // The success broadcast is sent only when entries were appended.
      PushManager.getAppContext().sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.showmore.wallpaper.success"));
    }
    incrementPage();
  }

  @Override
  protected void onNoData(LoadResult<List<WallpaperEntry>> result)
  {
    if (result.type == 0) {
      showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(), result.code));
    }
  }
  
  @Override
  protected void onError(LoadResult<List<WallpaperEntry>> result)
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
    if (this.firstLaunch)
    {
      loadWallpapers();
      this.firstLaunch = false;
    }
    super.onActivityCreated(savedInstanceState);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // On re-creation the saved sort values replace whatever the constructor set, again with -1 for
    // missing keys.
    if (savedInstanceState != null)
    {
      this.index = savedInstanceState.getInt("sortIndex", -1);
      this.code = savedInstanceState.getInt("sortCode", -1);
      this.type = savedInstanceState.getInt("sortType", -1);
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.zenlalio.android.CoolThemeShop.showmore.wallpaper.sort");
    // The receiver is registered on the activity, and onDestroy unregisters it there.
    getActivity().registerReceiver(this.receiver, filter);
    this.loadType = ShopUtil.getLanguageCode(PushManager.getAppContext());
    super.onCreate(savedInstanceState);
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // These keys must match the ones read back in onCreate.
    outState.putInt("sortIndex", this.index);
    outState.putInt("sortCode", this.code);
    outState.putInt("sortType", this.type);
  }
  
  @Override
  public void onDestroy()
  {
    reset();
    if (this.receiver != null) {
      getActivity().unregisterReceiver(this.receiver);
    }
    super.onDestroy();
  }
  
  @Override
  public void onRetry()
  {
    loadWallpapers();
  }
}
