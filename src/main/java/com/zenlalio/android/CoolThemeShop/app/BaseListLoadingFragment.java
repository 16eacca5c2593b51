/*
 * Base for paged list screens: a PullListView with a tap-to-load-more footer, an optional header
 * of two small banners plus a banner carousel, and loads keyed by a type number. The parent's
 * startLoad runs parseResponse in the background, which sends types 0, 1 and 2 to parseInitial,
 * parseRefresh and parseMore. On the UI thread handleResult updates the footer and waiting view,
 * then onSuccess sends the result to onInitialLoaded, onRefreshLoaded or onMoreLoaded. Scrolling
 * to the end or tapping the footer calls loadMore, and the mIsLoadingMore flag holds back further
 * requests until a result arrives. An SD card receiver registered in onCreate starts a fresh type
 * 0 load when the media changes.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.cache.BannerDataParse;
import com.zenlalio.android.CoolThemeShop.cache.BannerPagerAdapter;
import com.zenlalio.android.CoolThemeShop.cache.SdCardReceiver;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.IndicatorView;
import com.zenlalio.android.CoolThemeShop.widget.PullListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseListLoadingFragment<T, P extends List<T>>
  extends BaseLoadingFragment<P>
  implements AbsListView.OnScrollListener, SdCardReceiver.SdCardListener, PullListView.PullListener
{
  /**
   * Registered in onCreate and unregistered in onDestroy; it reports media changes to this
   * fragment as its SdCardListener.
   */
  private SdCardReceiver loader;
  protected BannerPagerAdapter mBannerAdapter;
  protected LinearLayout mFooter;
  protected LinearLayout mHeaderLayout;
  protected TextView mFooterText;
  protected LinearLayout mLoading;
  protected View mBannersLayout;
  protected ViewPager mBannerViewPager;
  protected IndicatorView mPagerIndicator;
  protected LinearLayout mWallpaperBannerLayout;
  /**
   * Two slots, built in createHeader; each view's index is stored as its tag so loadBanner can put
   * the decoded bitmap at the same index of mWBannerBitmaps.
   */
  protected ImageView[] mWallpaperBannerViews;
  protected LinearLayout mHomeMenuButton;
  protected ImageView mHomeWallpaperButton;
  protected ImageView mHomeRingtoneButton;
  protected ImageView mHomeLockscreenButton;
  protected ImageView mHomeFontButton;
  protected View mRecommendText;
  /**
   * Must be set through setHasHeader before initViews runs, since initViews reads it to decide
   * whether to add the header.
   */
  protected boolean hasHeader = false;
  protected PullListView mListView;
  /**
   * Set by loadMore and cleared by handleResult and showFooterMessage; while it is true, further
   * loadMore calls do nothing.
   */
  protected boolean mIsLoadingMore = false;
  protected SparseArray<ArrayList<BannerDataParse.BannerItem>> mBannerCategories;
  /**
   * mBannerList feeds the two small banners and mPagerBannerList the carousel; refreshBanners
   * hides the part whose list is null or empty.
   */
  protected ArrayList<BannerDataParse.BannerItem> mBannerList;
  protected ArrayList<BannerDataParse.BannerItem> mPagerBannerList;
  /**
   * Round-cornered small banner bitmaps by slot, recycled and nulled by recycleBanners.
   */
  protected Bitmap[] mWBannerBitmaps;

  public void addFooter()
  {
    this.mListView.addFooterView(createFooter());
  }

  public void addHeader()
  {
    this.mListView.addHeaderView(createHeader());
  }

  // The first element carries the load type: 0 initial, 1 refresh, 2 more.
  @Override
  protected LoadResult<P> parseResponse(String[] args)
  {
    // Stays null when the fragment is detached, so handleResult then only clears mIsLoadingMore.
    LoadResult<P> result = null;
    if (!isDetached())
    {
      result = new LoadResult<P>();
      // Runs on the load task's pool thread; for example startLoad(2, null) arrives here as {"2"}
      // and goes to parseMore.
      result.type = Integer.parseInt(args[0]);
      switch (result.type)
      {
      case 0:
        result = parseInitial(args, result);
        break;
      case 1:
        result = parseRefresh(args, result);
        break;
      case 2:
        result = parseMore(args, result);
        break;
      // Other types keep a result with only its type set, which matches no case in onSuccess.
      default:
        break;
      }
    }
    return result;
  }

  /**
   * Returns null here, so a load of this type produces no callback unless the method is
   * overridden.
   */
  protected LoadResult<P> parseInitial(String[] args, LoadResult<P> result)
  {
    return null;
  }

  protected LoadResult<P> parseMore(String[] args, LoadResult<P> result)
  {
    return null;
  }

  /**
   * Package-private, unlike parseInitial and parseMore, so only classes in this package can
   * override it.
   */
  LoadResult<P> parseRefresh(String[] args, LoadResult<P> result)
  {
    return null;
  }

  /**
   * Once the footer is gone, onScroll no longer triggers loadMore, because it requires a footer.
   */
  public void removeFooter()
  {
    if (this.mListView.getFooterViewsCount() > 0)
      this.mListView.removeFooterView(this.mFooter);
  }

  @Override
  protected void handleResult(LoadResult<P> result)
  {
    // Cleared for every result, including null, so a failed or detached load still lets the next
    // loadMore through.
    this.mIsLoadingMore = false;
    // showLoading dismisses the waiting view, so after an initial load the list is no longer
    // covered.
    if ((result != null) && (result.type== 0))
      showLoading();
    // After a more load the footer switches from the spinner back to its message, whatever the
    // result code.
    if (result != null && result.type== 2)
      showFooterMessage();
    super.handleResult(result);
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.coolshow_loadingfragment_baselist_layout;
  }

  public void hideRecommendText()
  {
    this.mRecommendText.setVisibility(View.GONE);
  }

  @Override
  public void initViews()
  {
    // Runs from the parent's onCreateView after the content layout is inflated, so R.id.list can
    // be found in the frame.
    this.mListView = ((PullListView)findChildView(R.id.list));
    this.mListView.setSelector(android.R.color.transparent);
    this.mListView.setOnPullListener(this);
    this.mListView.setOnScrollListener(this);
    // The footer is added before any header, and the header only when hasHeader was set earlier.
    addFooter();
    if (this.hasHeader)
      addHeader();
  }

  /**
   * Shows the default image at once, then off the UI thread decodes the banner from the SD cache
   * file named from "Banner_" and the url, downloading it when no cached file decodes, and rounds
   * its corners before display.
   */
  protected void loadBanner(final String url, final ImageView imageView)
  {
     new AsyncTask<Void, Void, Bitmap>()
    {
	    protected Bitmap decodeBanner(Void[] params)
	    {
		  Bitmap bitmap = BitmapFactory.decodeFile(ImageFileCache.getSdCacheDirectory() + "/" + ImageFileCache.getCacheFileName("Banner_", url));
		  Bitmap source = null;
		  if(bitmap == null)
		    source = BaseListLoadingFragment.this.downloadBitmap(url);
		  else
		    source = bitmap;
		  // The source is recycled after rounding; the value returned is what toRoundCorner
		  // produced.
		  if(source != null)
		  {
		    bitmap = BitmapUtils.toRoundCorner(source, 3.0F);
		    source.recycle();
		  }
		 
		    return bitmap;
	    }

	    @Override
	    protected Bitmap doInBackground(Void... params)
	    {
	      return decodeBanner(params);
	    }
	    
	    @Override
	    protected void onPreExecute()
	    {
	      imageView.setScaleType(ImageView.ScaleType.CENTER);
	      imageView.setImageResource(R.drawable.coolshow_no_prev_default);
	    }

	  @Override
	  protected void onPostExecute(Bitmap bitmap)
	  {	    
	    // With no bitmap, and only while attached to an activity so getResources works, a
	    // round-cornered version of the default image replaces the centered placeholder.
	    if(bitmap == null)
	    {
	      if (BaseListLoadingFragment.this.getActivity() != null)
	      {
	        Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.coolshow_no_prev_default);
	        bitmap = BitmapUtils.toRoundCorner(placeholder, 3.0F);
	        if (bitmap != null)
	          imageView.setImageBitmap(bitmap);
	        placeholder.recycle();
	      }
	    }
	    else 
	    {
    	  // With a slot tag, the bitmap is kept in mWBannerBitmaps so recycleBanners can free it
    	  // later; untagged views just show it.
    	  Integer slot = (Integer)imageView.getTag();
    	  imageView.setScaleType(ImageView.ScaleType.FIT_XY);
     	  if ((slot != null) && (mWBannerBitmaps != null))
     	  {
    	       mWBannerBitmaps[slot] = bitmap;
    	       imageView.setImageBitmap(mWBannerBitmaps[slot]); 
    	  }
     	  else
     	     imageView.setImageBitmap(bitmap);	
	    }
	  }

    }.executeOnExecutor(ShopUtil.threadPool, new Void[0]);
    
   
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The receiver is registered before super.onCreate and unregistered in onDestroy, so media
    // events reach onMediaChanged for the fragment's whole life.
    this.loader = new SdCardReceiver(getActivity());
    this.loader.setListener(this);
    this.loader.register();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy()
  {
    // Unregisters first, then frees the small banner bitmaps and the carousel adapter's bitmaps
    // before the parent cancels any running load.
    this.loader.unregister();
    recycleBanners();
    if (this.mBannerAdapter != null)
      this.mBannerAdapter.recycleBitmaps();
    super.onDestroy();
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Fires when the last row is visible, e.g. first 18 + visible 2 == total 20. A total of 0, a
    // removed footer or no network skips it, and loadMore itself ignores repeats while a load is
    // pending.
    if ((totalItemCount != 0) && (firstVisibleItem + visibleItemCount == totalItemCount) && (this.mListView.getFooterViewsCount() > 0) && (ShopUtil.isNetworkConnected(getActivity())))
      loadMore();
  }

  @Override
  public void onMediaChanged()
  {
    // A media change starts a fresh initial load (type 0) with no extra arguments.
    startLoad(0, null);
  }

  @Override
  public void onPullDown()
  {
  }

  @Override
  public void onPullUp()
  {
  }

  @Override
  public void onRetry()
  {
  }

  @Override
  public void onReload()
  {
  }

  @Override
  public void onMediaEject()
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    this.mListView.setScrollState(scrollState);
  }

  public void recycleBanners()
  {
    // Each non-null bitmap not yet recycled is recycled and its slot nulled, so a second call
    // finds nothing to recycle.
    if ((this.mWBannerBitmaps != null) && (this.mWBannerBitmaps.length > 0))
    {
      int i = 0;
      while (true)
      {
        if (i >= this.mWBannerBitmaps.length)
          return;
        if ((this.mWBannerBitmaps[i] != null) && (!this.mWBannerBitmaps[i].isRecycled()))
        {
          this.mWBannerBitmaps[i].recycle();
          this.mWBannerBitmaps[i] = null;
        }
        i++;
      }
    }
  }

  /**
   * Inflated once and cached in mFooter with its text and spinner, so repeated calls return the
   * same view that removeFooter and showFooterMessage work on.
   */
  protected LinearLayout createFooter()
  {
    if (mFooter == null)
    {
      mFooter = ((LinearLayout)this.inflater.inflate(R.layout.coolshow_list_footer, null, false));
      mFooterText = ((TextView)mFooter.findViewById(R.id.tv_msg));
      mLoading = ((LinearLayout)mFooter.findViewById(R.id.loading));
      // Tapping the footer loads the next page, under the same mIsLoadingMore guard as scrolling.
      mFooter.setOnClickListener(new View.OnClickListener()
      {
    	  @Override
    	  public void onClick(View v)
    	  {
    	    BaseListLoadingFragment.this.loadMore();
    	  }

      });
    }
    
    return mFooter;
    
  }

  /**
   * Built once; the first call allocates both two-slot arrays and binds every header view, which
   * refreshBanners and loadBanner rely on.
   */
  protected LinearLayout createHeader()
  {
    if (this.mHeaderLayout == null)
    {
      this.mWallpaperBannerViews = new ImageView[2];
      this.mWBannerBitmaps = new Bitmap[2];
      this.mHeaderLayout = ((LinearLayout)this.inflater.inflate(R.layout.coolshow_ad_headerview, null, false));
      this.mWallpaperBannerLayout = ((LinearLayout)this.mHeaderLayout.findViewById(R.id.wallpaper_banner_layout));
      this.mBannerViewPager = ((ViewPager)this.mHeaderLayout.findViewById(R.id.ad_viewpager));
      this.mWallpaperBannerViews[0] = ((ImageView)this.mHeaderLayout.findViewById(R.id.wallpaper_banner_small_left));
      this.mWallpaperBannerViews[1] = ((ImageView)this.mHeaderLayout.findViewById(R.id.wallpaper_banner_small_right));
      this.mHomeMenuButton = ((LinearLayout)this.mHeaderLayout.findViewById(R.id.home_menu_button));
      this.mHomeWallpaperButton = ((ImageView)this.mHeaderLayout.findViewById(R.id.home_wallpaper_button));
      this.mHomeRingtoneButton = ((ImageView)this.mHeaderLayout.findViewById(R.id.home_ringtone_button));
      this.mHomeLockscreenButton = ((ImageView)this.mHeaderLayout.findViewById(R.id.home_lockscreen_button));
      this.mHomeFontButton = ((ImageView)this.mHeaderLayout.findViewById(R.id.home_font_button));
      this.mPagerIndicator = ((IndicatorView)this.mHeaderLayout.findViewById(R.id.ad_indicator));
      this.mBannersLayout = this.mHeaderLayout.findViewById(R.id.pager_banner_layout);
      this.mPagerIndicator.setDrawables(PushManager.getAppContext().getResources().getDrawable(R.drawable.coolshow_ad_indicator_normal), PushManager.getAppContext().getResources().getDrawable(R.drawable.coolshow_ad_indicator_focus));
      this.mRecommendText = this.mHeaderLayout.findViewById(R.id.recommend_text);
      // Each small banner takes half the screen width, e.g. 1080 px gives 540 px, with height
      // MATCH_PARENT.
      int bannerWidth = (int)(0.5D * getResources().getDisplayMetrics().widthPixels);
      for (int j = 0; j < mWallpaperBannerViews.length; j++)
      {
        this.mWallpaperBannerViews[j].setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mWallpaperBannerViews[j].setLayoutParams(layoutParams);
      }
    }
    return this.mHeaderLayout;
  }

  protected void onInitialLoaded(LoadResult<P> result)
  {
  }

  protected void onMoreLoaded(LoadResult<P> result)
  {
  }

  protected void onRefreshLoaded(LoadResult<P> result)
  {
  }

  @Override
  protected void onSuccess(LoadResult<P> result)
  {
    // Case 2 falls out of the switch to the onMoreLoaded call below, while unknown types return
    // without a callback.
    switch (result.type)
    {
    default:
      return;
    case 0:
      onInitialLoaded(result);
      return;
    case 1:
      onRefreshLoaded(result);
      return;
    case 2:
    }
    onMoreLoaded(result);
  }

 
  /**
   * Looks the button up in the given activity, not in this fragment's views, and does nothing when
   * that layout has no search button.
   */
  public void setSearchButtonVisible(Activity activity, boolean visible)
  {
    View searchButton = activity.findViewById(R.id.search_button);
    if (searchButton != null)
    {
      searchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  protected void setHasHeader(boolean hasHeader)
  {
    this.hasHeader = hasHeader;
  }

  /**
   * Returns null for a null url; otherwise decodes the HTTP stream, trims the SD cache and saves
   * the bitmap under the "Banner_" prefix so loadBanner finds it next time. Any exception is
   * printed and whatever was decoded so far is returned; an opened stream is closed in every case.
   */
  public Bitmap downloadBitmap(String url)
  {
    if (url == null) {
      return null;
    }
    Bitmap bitmap = null;
    InputStream stream = null;
    try
    {
      stream = ShopUtil.openHttpGetStream(url);
      bitmap = BitmapFactory.decodeStream(stream);

      ImageFileCache.trimCache(ImageFileCache.getSdCacheDirectory());
      ImageFileCache.saveBitmapInCache(bitmap, "Banner_", url);

    } catch (Exception e) {
      e.printStackTrace();
    }finally {
    	if (stream != null)
        try {
           stream.close();
    	} catch (IOException e)
    	{
    	   e.printStackTrace();
    	}
    }

    return bitmap;
  }

  /**
   * Touches views, so it runs on the UI thread after createHeader has built the header.
   */
  public void refreshBanners()
  {
    if ((this.mBannerList == null) || (this.mBannerList.isEmpty()))
    {
      this.mWallpaperBannerLayout.setVisibility(View.GONE);
    }     
    else
    {
       // One slot a banner, for as many banners as there are slots (2).
       for (int i = 0 ;i < mWallpaperBannerViews.length && i < this.mBannerList.size();i++)
       {
         // Final so the click listener below can open this banner's detail screen with it as the
         // "banner_info" extra.
         final BannerDataParse.BannerItem mBannerItem = this.mBannerList.get(i);
         loadBanner(mBannerItem.bannerUrl, this.mWallpaperBannerViews[i]);
         // loadBanner's onPostExecute reads this tag later on the UI thread, so setting it after
         // starting the load still takes effect.
         mWallpaperBannerViews[i].setTag(Integer.valueOf(i));
         mWallpaperBannerViews[i].setOnClickListener(new View.OnClickListener()
         {
      	 @Override
      	 public void onClick(View view)
          {
        	 Intent intent = new Intent();
             intent.setClass(BaseListLoadingFragment.this.getActivity(), BannerDetailActivity.class);
             intent.putExtra("banner_info", mBannerItem);
             BaseListLoadingFragment.this.getActivity().startActivity(intent);
           }
         });
       } 
     }     
    
    if ((this.mPagerBannerList != null) && (!this.mPagerBannerList.isEmpty()))
    {
      ProgressBar progressBar = (ProgressBar)mHeaderLayout.findViewById(R.id.ad_progress);
      
      final IndicatorView indicatorView = (IndicatorView)mHeaderLayout.findViewById(R.id.ad_indicator);
      progressBar.setVisibility(View.GONE);
      this.mBannerViewPager.setVisibility(View.VISIBLE);
      indicatorView.setVisibility(View.VISIBLE);
      indicatorView.setDrawables(PushManager.getAppContext().getResources().getDrawable(R.drawable.coolshow_ad_indicator_normal), PushManager.getAppContext().getResources().getDrawable(R.drawable.coolshow_ad_indicator_focus));
      // One indicator dot per banner with the first selected; with a single banner the indicator
      // is hidden.
      indicatorView.setup(this.mPagerBannerList.size(), 0);
      if (this.mPagerBannerList.size() <= 1)
        indicatorView.setVisibility(View.GONE);
      // A new adapter each call replaces the field, and onDestroy recycles only the bitmaps of the
      // last one held.
      this.mBannerAdapter = new BannerPagerAdapter(getActivity(), this.mPagerBannerList);
      this.mBannerViewPager.setAdapter(this.mBannerAdapter);
      this.mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
      {
        @Override
        public void onPageSelected(int position)
        {
          indicatorView.setCurIndicator(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        	  // While the pager scrolls, the list is asked not to intercept touches so a sideways
        	  // swipe stays with the pager.
        	  BaseListLoadingFragment.this.mListView.requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
      });

    } else {
      // Without carousel banners the pager block is hidden; with no banners of either kind the
      // whole header is removed below.
      this.mBannersLayout.setVisibility(View.GONE);
    }
    if (((this.mPagerBannerList == null) || (this.mPagerBannerList.isEmpty())) && ((this.mBannerList == null) || (this.mBannerList.isEmpty())))
      removeHeader();
  }

  public void removeHeader()
  {
    // Skipped when the list has no header, e.g. when hasHeader was false.
    if (this.mListView.getHeaderViewsCount() > 0)
      this.mListView.removeHeaderView(this.mHeaderLayout);
  }

  protected void showFooterMessage()
  {
    // Also clears the load-more flag so the footer can start another load.
    this.mIsLoadingMore = false;
    this.mLoading.setVisibility(View.GONE);
    this.mFooterText.setVisibility(View.VISIBLE);
  }

  protected void showFooterLoading()
  {
    this.mFooterText.setVisibility(View.GONE);
    this.mLoading.setVisibility(View.VISIBLE);
  }

  public void loadMore()
  {
    // The flag is set before requesting, so scrolls and footer taps that come before the result do
    // nothing.
    if (!this.mIsLoadingMore)
    {
      this.mIsLoadingMore = true;
      showFooterLoading();
      requestMore();
    }
  }

  public void requestMore()
  {
    CoolShowLog.debug("BaseListLoadingFragment", "getMore");
    // Type 2 with no extra arguments; parseResponse will call parseMore.
    startLoad(2, null);
  }

}
