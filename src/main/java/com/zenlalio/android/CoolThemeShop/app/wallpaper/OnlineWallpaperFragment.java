/*
 * Shows a paged list of online wallpapers for the current column and sub-column, with banners in
 * the list header. loadWallpapers checks the app context, network and storage. On first use it
 * fetches the sort list in the background, keeps the first sort's code, then starts the base
 * class's initial load. parseInitial fetches banners and 15 entries for pageIndex, and
 * onInitialLoaded appends them to CoolWallpaperManager's shared remote list and builds the adapter
 * once. Later pages follow a broadcast through loadMore, parseMore and onMoreLoaded, and each load
 * advances pageIndex. onDestroy resets the page and clears the remote caches.
 */
package com.zenlalio.android.CoolThemeShop.app.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.appwidget.aidl.WallpaperEntry;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse.BannerItem;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.OnlineWallpaperListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.WallpaperDataParse;
import com.zenlalio.android.CoolThemeShop.cache.WallpaperDataParse.WallpaperSort;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorMessages;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlineWallpaperFragment extends BaseListLoadingFragment<WallpaperEntry, List<WallpaperEntry>>{
		/**
		 * Set through setCategory. parseInitial maps it to a banner category (2 gives 3, 1 gives
		 * 10, anything else 0), and it is also passed to the adapter.
		 */
		private int category;
		/**
		 * Zero-based page requested next. It is advanced after every initial or more load and set
		 * back to 0 by reset.
		 */
		private int pageIndex = 0;
		private int index = 0; //当前所在栏目
		/**
		 * Replaced by the first sort's code once the sort list is fetched in loadWallpapers.
		 */
		private int code = 0;  //当前子栏目
		private OnlineWallpaperListAdapter adapter;
		
		int loadType;
		
		/**
		 * Makes onActivityCreated call loadWallpapers only the first time for this instance.
		 */
		private boolean firstLaunch = true;
		/**
		 * True until the first initial result builds the banners and adapter; later initial
		 * results only notify the existing adapter.
		 */
		private boolean firstResult = true;
		
		/**
		 * Registered in onCreate for the showmore.wallpaper action; each broadcast asks the base
		 * class for the next page.
		 */
		private BroadcastReceiver receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				loadMore();
			}
		};
		
		private synchronized void  incrementPage(){
			pageIndex = pageIndex +1;
		}
			
		/**
		 * Called before incrementPage, so pageIndex is still the page just loaded. Example: after
		 * page 2, requested is (2+1)*15 = 45, and a server total of 45 gives true. Only exact
		 * equality counts; a total of 40 gives false here, and that case is caught by the callers'
		 * items.size() < 15 check.
		 */
		private boolean hasReachedTotal(){
			boolean result = false;
			int requeseTotalNum = (pageIndex+1)*15;
			int totalNum = WallpaperDataParse.getTotalNumber();
			CoolShowLog.debug("OnlineFragmentWallpaper", "requeseTotalNum = "+requeseTotalNum+" ,totalNum = "+totalNum);
			if(requeseTotalNum == totalNum){
				result = true;
			}
		    return result;
		}
		
		/**
		 * Called from onDestroy; clears the manager's remote caches that onInitialLoaded and
		 * onMoreLoaded filled.
		 */
		public void reset(){
			pageIndex = 0;
			CoolWallpaperManager.getInstance().clearRemoteCaches();
		}
		
		@Override
		protected LoadResult<List<WallpaperEntry>> parseInitial(
				String[] initialValue, LoadResult<List<WallpaperEntry>> taskResult) {
			// Screen size in pixels is passed to the banner fetch.
			int numWidth = getResources().getDisplayMetrics().widthPixels;	
			int numHeight = getResources().getDisplayMetrics().heightPixels;
			int cate = 0;
			if(category == 2){
				cate = 3;
			} else if (category == 1){
				cate = 10;
			}
			// Banners are fetched with the first page; onInitialLoaded reads them by BannerItem
			// type.
			mBannerCategories = BannerDataParse.fetchBanners(cate, category, numWidth, numHeight);
			
			//解析数据，创建对象
			Pair pair = WallpaperDataParse.fetchWallpapers(index, code, 15, pageIndex);

			
			// Result code 2 means a null pair or list, and 1 means an empty list. data is set only
			// for a non-empty list.
			if (pair == null) {
				taskResult.code = 2;
				CoolShowLog.debug("OnlineFragmentWallpaper", "pair = "+pair+"errorCode = OperationErrorCode.DATA_ERROR");
			}else{
				// pair.first holds an Integer that is stored as the manager's theme index;
				// parseMore does not update it.
				CoolWallpaperManager.getInstance().setThemeIndex((Integer)pair.first);
				ArrayList<WallpaperEntry> wallpaperList = (ArrayList<WallpaperEntry>) pair.second;
				if (wallpaperList == null) {
					taskResult.code = 2;
					CoolShowLog.debug("OnlineFragmentWallpaper", "wallpaperList = "+wallpaperList+"errorCode = OperationErrorCode.DATA_ERROR");
				}else if (wallpaperList.size() == 0) {
					taskResult.code = 1;
				}else{
					taskResult.data = wallpaperList;
				}
				}

			return taskResult;
		}
		
		
		public void loadWallpapers() {
			// With no app context nothing happens, so the UI stays as it was.
			if (null == PushManager.getAppContext()){
				
			} else if (!ShopUtil.isNetworkConnected(PushManager.getAppContext())){
				showLoading();
				this.showRefreshLayout();
			} else if (null == ShopUtil.getCoolshowBaseDir()) {
				showLoading();
				showRefreshMessage(PushManager.getAppContext().getResources().getString(R.string.coolshow_check_sdcark));
				Toast.makeText(PushManager.getAppContext(), PushManager.getAppContext().getString(R.string.coolshow_check_sdcark), Toast.LENGTH_SHORT).show();
			}else {
				CoolShowLog.debug("OnlineFragmentWallpaper", "bHasSort = "+hasSorted);
				
				// The sort list is fetched only once. hasSorted becomes true only on a non-empty
				// result, so a failed fetch is tried again on the next call, for example from
				// onRetry.
				if(!hasSorted) {
					new AsyncTask<Void, Void, ArrayList<WallpaperSort>>(){

						@Override
						protected ArrayList<WallpaperSort> doInBackground(Void... params) {
							ArrayList<WallpaperSort> tempList = null;
							
							// Reuses sorts already gathered by SortFragmentWallpaper, which adds
							// its list to the effect items; otherwise it parses them directly.
							if(CoolWallpaperManager.getInstance().getEffectItems().size()!=0) {
								tempList = CoolWallpaperManager.getInstance().getEffectItems() ;
							}else {
								tempList = WallpaperDataParse.getWallpaperSorts();
							}
							
							return tempList;
						}
						
						@Override
						protected void onPostExecute(ArrayList<WallpaperSort> result) {
							super.onPostExecute(result);
							// Skips all UI work if the fragment has been detached while the task
							// ran.
							if(getActivity() == null) return;
							if(null == result || result.size() == 0) {
								showLoading();
								showRefreshMessage(PushManager.getAppContext().getResources().getString(R.string.coolshow_data_error));
								Toast.makeText(PushManager.getAppContext(), PushManager.getAppContext().getString(R.string.coolshow_get_sort_error), Toast.LENGTH_SHORT).show();
							}else {
								CoolShowLog.debug("OnlineFragmentWallpaper", "wallpaper sort list = "+result.toString());
								// The first sort becomes both the current sub-column and the
								// manager's index before the first page is requested.
								code = result.get(0).getCode();
								CoolWallpaperManager.getInstance().setIndex(code);
								hasSorted = true;
								showWaitingMessage(null);
								OnlineWallpaperFragment.this.startLoad(0, null);
							}
						}
					}.executeOnExecutor(com.zenlalio.android.CoolThemeShop.util.ShopUtil.threadPool);
				} else {
					showWaitingMessage(null);
					OnlineWallpaperFragment.this.startLoad(0, null);
				}
				
			}
		}
		/**
		 * 设置数据类型
		 * @param cate
		 */
		public void setCategory(int cate) {
			category = cate;
		}

		@Override
		protected void onInitialLoaded(LoadResult<List<WallpaperEntry>> taskResult) {
			if(OnlineWallpaperFragment.this.getActivity() == null) return;
			showLoading();
			// Puts the footer back if an earlier load removed it.
			if(mListView.getFooterViewsCount()==0) {
				addFooter();
			}
			List<WallpaperEntry> items = taskResult.data;
			// Entries go into the manager's shared remote list rather than to the adapter; the
			// adapter is only created or notified.
			for (WallpaperEntry entry : items) {
				CoolWallpaperManager.getInstance().getRemoteWallpapers().add(entry);
			}
			mListView.setVisibility(View.VISIBLE);
			if(firstResult) {
				if(null != mBannerCategories && mBannerCategories.size()>0) {
					// Top-type banners fill the pager and bottom-type banners fill the list; with
					// no banners the header is removed.
					mPagerBannerList = mBannerCategories.get(BannerItem.TYPE_TOP);
					mBannerList = mBannerCategories.get(BannerItem.TYPE_BOTTOM);
					refreshBanners();
				} else {
					removeHeader();
				}
				adapter = new OnlineWallpaperListAdapter(getActivity(), mListView, category);
				adapter.setWallpaperType(0);
				mListView.setAdapter(adapter);
				firstResult = false;
			} else {
				adapter.notifyDataSetChanged();
			}

			// The title is found in two steps: code gives the effect index, and the index gives
			// the title.
			int externalIndex = CoolWallpaperManager.getInstance().findEffectId(code);
			String title = CoolWallpaperManager.getInstance().getEffectTitle(externalIndex);
			adapter.setTitle(title);
			// Hides the footer when no more pages are expected. Example: page 0 returns 15 items
			// and the server total is 15, so hasReachedTotal gives 15 == 15 and the footer goes.
			if(items.size() < 15 || hasReachedTotal()){
				removeFooter();
			}
			// Must come after hasReachedTotal so the check sees the page just loaded.
			incrementPage();

		}
		
		@Override
		protected LoadResult<List<WallpaperEntry>> parseMore(String[] moreValue, LoadResult<List<WallpaperEntry>> taskResult) {
			CoolShowLog.debug("OnlineFragmentWallpaper", "onGetMoreInfo");
			// Network is checked here, so an offline load returns code 3 without fetching.
			if (ShopUtil.isNetworkConnected(PushManager.getAppContext())){
				//解析数据，创建对象
				Pair pair = WallpaperDataParse.fetchWallpapers(index, code, 15, pageIndex);
				if (pair == null) {
					taskResult.code = 2;
					CoolShowLog.debug("OnlineFragmentWallpaper", "getMore--> pair = "+pair+"errorCode = OperationErrorCode.DATA_ERROR");
				}else{
					// A null list leaves code and data untouched. An empty list sets code 1 but
					// still passes the empty list on.
					ArrayList<WallpaperEntry> wallpaperList = (ArrayList<WallpaperEntry>) pair.second;
					if (wallpaperList == null) {
						CoolShowLog.debug("OnlineFragmentWallpaper", "getMore--> wallpaperList = "+wallpaperList+"errorCode = OperationErrorCode.DATA_ERROR");
					}else if (wallpaperList.size() == 0) {
						taskResult.code = 1;
						taskResult.data = wallpaperList;
					}else{
						taskResult.data = wallpaperList;
					}
				}
			}else {
				//没有网络
				taskResult.code = 3;
			}

			return taskResult;
		}
		
		@Override
		public void initViews() {
			super.initViews();
			mListView.setDivider(null);
		}
		
		@Override
		protected void onMoreLoaded(LoadResult<List<WallpaperEntry>> initialValue) {
			//若果数据小于15，或者请求的数量等于数据总数时，隐藏footer
			List<WallpaperEntry> items = initialValue.data;
			// Same footer rule as onInitialLoaded, applied before the page counter moves.
			if(items.size() < 15 || hasReachedTotal()){
				removeFooter();
			}
			if(items.size() >0){
				//设置分页
				CoolWallpaperManager.getInstance().getRemoteWallpapers().addAll(items);
				adapter.notifyDataSetChanged();
				// The success broadcast is sent only when new items were appended.
				PushManager.getAppContext().sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.showmore.wallpaper.success"));
			}
			// The page advances even when the fetch was empty.
			incrementPage();	
		}
		
		@Override
		protected void onNoData(com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult<List<WallpaperEntry>> initialValue) {
			// Only type-0 results show the message in the refresh area. onNoData ignores other
			// types, while onError passes them to the base handler.
			if(initialValue.type == 0) {
				showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(), initialValue.code));
			}
		}
		
		@Override
		protected void onError(com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult<List<WallpaperEntry>> initialValue) {
			if(initialValue.type == 0) {
				showRefreshMessage(ErrorMessages.getMessage(PushManager.getAppContext(), initialValue.code));
			} else {
				super.onError(initialValue);
			}
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			
			// The first load is started before the base class's onActivityCreated runs.
			if(firstLaunch) {
				loadWallpapers();
				firstLaunch = false;
			}
			
			super.onActivityCreated(savedInstanceState);
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Registered on the activity, which pairs with the unregister through getActivity in
			// onDestroy.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zenlalio.android.CoolThemeShop.showmore.wallpaper");
			getActivity().registerReceiver(receiver, filter);
			loadType = ShopUtil.getLanguageCode(PushManager.getAppContext());
			setHasHeader(true);
			super.onCreate(savedInstanceState);
		}
		
		@Override
		public void onDestroy() {
			// Resets the page and clears caches before unregistering the receiver.
			reset();
			if(receiver!=null){
				getActivity().unregisterReceiver(receiver);
		    }
			super.onDestroy();
		}

		@Override
		public void onRetry() {
			loadWallpapers();
		}

		/**
		 * Set only after a non-empty sort list is fetched; read by loadWallpapers to skip
		 * refetching.
		 */
		private boolean hasSorted = false;
}
