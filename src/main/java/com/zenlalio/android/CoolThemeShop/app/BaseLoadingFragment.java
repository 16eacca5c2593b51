/*
 * Base fragment that runs loads in the background and passes each result to subclass hooks.
 * startLoad puts the load number before any parameters and runs a LoadTask on the shared pool. The
 * task calls parseResponse off the UI thread at background priority, then hands the LoadResult to
 * handleResult on the UI thread, which picks onSuccess, onNoData or onError by its code.
 * onCreateView builds a frame that holds a waiting view with the subclass layout behind it. A
 * retry layout is added on top when asked for, and its button calls onRetry when the network is
 * usable.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ErrorNotifier;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.WaitingView;

public abstract class BaseLoadingFragment<T> extends Fragment
{
  protected boolean activityCreated = false;
  protected WaitingView waitingview;
  /**
   * Saved in onCreateView and used for the content, refresh and subclass layouts, so it is null
   * until the view is created.
   */
  protected LayoutInflater inflater;
  protected FrameLayout frameLayout;
  protected RelativeLayout refreshLayout;
  private View refreshButton;
  private TextView refreshText;
  /**
   * Holds only the latest task; each startLoad replaces it, and onDestroy cancels it if it is
   * still running.
   */
  private LoadTask loadtask;

   protected void onLoadStart()
  {
  }

  public void removeRefreshLayout()
  {
    // Removes and drops the refresh layout, so the next showRefreshLayout or showRefreshMessage
    // inflates a new one.
    if (this.refreshLayout != null)
    {
      this.frameLayout.removeView(this.refreshLayout);
      this.refreshLayout = null;
    }
  }

   public View findChildView(int id)
  {
    return this.frameLayout.findViewById(id);
  }

   

  /**
   * Called on a background thread by LoadTask; returning null means handleResult gets no result
   * and does nothing.
   */
  protected LoadResult<T> parseResponse(String[] args)
  {
    return null;
  }

  
  public final void startLoad(int number, String[] params)
  {
    // Prepends the load number: startLoad(2, {"a", "b"}) gives {"2", "a", "b"}, and startLoad(0,
    // null) gives {"0"}.
    String[] args = new String[1 + (params == null ? 0 : params.length)];
    args[0] = String.valueOf(number);
    if (params != null)
      System.arraycopy(params, 0, args, 1, params.length);
    loadtask = new LoadTask();
    loadtask.executeOnExecutor(ShopUtil.threadPool, args);
  }

  protected void handleResult(LoadResult<T> result)
  {
    if (result != null)
    {
      int code = result.code;
      // Code 0 means success and hides the retry hint and button, 1 means no data, and anything
      // else is an error that onError shows through ErrorNotifier.
      if (code == 0)
      {
        if (refreshText != null)
          refreshText.setVisibility(View.GONE);
        if (refreshButton != null)
          refreshButton.setVisibility(View.GONE);
        onSuccess(result);
      }
      else if (code == 1)
      {
        if (refreshText != null)
          refreshText.setVisibility(View.VISIBLE);
        onNoData(result);
      }
      else
      {
        if (refreshText != null)
          refreshText.setVisibility(View.VISIBLE);
        onError(result);
      }
    }
  }

 

  public final void showWaitingMessage(String msg)
  {
    if (waitingview != null)
      waitingview.showMessage(msg);
    if (refreshText != null)
      refreshText.setVisibility(View.VISIBLE);
  }

  public abstract int getLayoutId();

  public final void showRefreshMessage(String msg)
  {
    // createRefreshLayout assigns refreshLayout, refreshText and refreshButton itself, so all
    // three are set before the lines below use them.
    if (refreshLayout == null)
    {
      refreshLayout = createRefreshLayout();
      frameLayout.addView(refreshLayout);
    }
    refreshLayout.setVisibility(View.VISIBLE);
    refreshText.setVisibility(View.VISIBLE);
    refreshButton.setVisibility(View.VISIBLE);
    refreshText.setText(msg);
  }

  public void initViews()
  {
  }

  protected void onNoData(LoadResult<T> result)
  {
  }

  protected void onError(LoadResult<T> result)
  {
    ErrorNotifier.showErrorMessage(PushManager.getAppContext(), result.code);
  }

  protected void onSuccess(LoadResult<T> result)
  {
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    CoolShowLog.debug("BaseLoadingFrament", "onActivityCreated");
    this.activityCreated = true;
    super.onActivityCreated(savedInstanceState);
  }

  @Override
   public void onCreate(Bundle savedInstanceState)
  {
    CoolShowLog.debug("BaseLoadingFrament", "onCreate");
    super.onCreate(savedInstanceState);
  }
  @Override
   public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState)
  {
    CoolShowLog.debug("BaseLoadingFrament", "onCreateView");
    this.inflater = li;
    // The frame must exist before inflateContent and initViews, since both work inside it; the
    // waiting view is the base layout's first child.
    this.frameLayout = ((FrameLayout)this.inflater.inflate(R.layout.coolshow_loadingfragment_base_layout, container, false));
    this.waitingview = ((WaitingView)this.frameLayout.getChildAt(0));
    inflateContent();
    initViews();
    return this.frameLayout;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Only a running task is cancelled; cancel(true) may interrupt the pool thread.
    if ((this.loadtask != null) && (this.loadtask.getStatus() == AsyncTask.Status.RUNNING))
    {
      loadtask.cancel(true);
      loadtask = null;
    }
  }

  @Override
  public void onResume()
  {
    CoolShowLog.debug("BaseLoadingFrament", "onResume");
    super.onResume();
  }

  @Override
  public void onStart()
  {
    CoolShowLog.debug("BaseLoadingFrament", "onStart");
    super.onStart();
  }

   public abstract void onRetry();

   public abstract void onReload();

   protected final void inflateContent()
  {
    if ((getLayoutId() > 0) && (this.inflater != null) && (this.frameLayout != null))
    {
      View contentView = this.inflater.inflate(getLayoutId(), null);
      // At index 0 the content is drawn beneath the waiting view and any refresh layout added
      // later.
      if (contentView != null)
        this.frameLayout.addView(contentView, 0);
    }
  }

  public final void showLoading()
  {
    // Despite its name, this dismisses the waiting view so the content shows.
    if (this.waitingview != null)
      this.waitingview.dismiss();
  }

   public final void showRefreshLayout()
  {
    if (this.refreshLayout == null)
    {
      this.refreshLayout = createRefreshLayout();
      this.frameLayout.addView(this.refreshLayout);
    }
    this.refreshLayout.setVisibility(View.VISIBLE);
    this.refreshText.setVisibility(View.VISIBLE);
    this.refreshButton.setVisibility(View.VISIBLE);
  }
 
   public final RelativeLayout createRefreshLayout()
  {
    CoolShowLog.debug("BaseLoadingFrament", "getRefreshView");
    if (this.refreshLayout == null)
    {
      this.refreshLayout = ((RelativeLayout)this.inflater.inflate(R.layout.coolshow_refresh_layout, null, false));

      this.refreshText = (TextView)this.refreshLayout.findViewById(R.id.refreshHintText);
      this.refreshButton = this.refreshLayout.findViewById(R.id.refreshButton);
      this.refreshButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Retries only with a network connection and no roaming, hiding the retry layout first;
          // otherwise it shows the coolshow_get_resource_failed toast.
          if ((ShopUtil.isNetworkConnected(PushManager.getAppContext())) && (!ShopUtil.isRoaming()))
          {
        	 BaseLoadingFragment.this.refreshLayout.setVisibility(View.INVISIBLE);
             BaseLoadingFragment.this.onRetry();
             return;
           }
             Toast.makeText(PushManager.getAppContext(), PushManager.getAppContext().getString(R.string.coolshow_get_resource_failed), Toast.LENGTH_SHORT).show();
             
        }
      });
    }
    return this.refreshLayout;
  }

   

  public static class LoadResult<M>
  {
    /**
     * type is the load number from startLoad, code is the outcome read by handleResult (0 success,
     * 1 no data, other error), and data is the payload.
     */
    public int type;
    public int code;
    public M data;
  }

   public class LoadTask extends AsyncTask<String, Void, LoadResult<T>>
  {
    protected LoadTask()
    {
    }

    @Override
	protected void onPreExecute()
    {
      super.onPreExecute();
      onLoadStart();
    }

     protected void deliverResult(LoadResult<T> result)
    {
      handleResult(result);
    }

    @Override
    protected void onPostExecute(LoadResult<T> result)
    {
      deliverResult(result);
    }

    @Override
    protected LoadResult<T> doInBackground(String... args)
    {
      return loadInBackground(args);
    }

	protected LoadResult<T> loadInBackground(String[] args)
    {
      int oldPriority = Process.getThreadPriority(Process.myTid());
      // The old priority is restored because pool threads are
      // reused by other work.
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      LoadResult<T> result = null;
      // Null or empty args skip parsing and give a null result.
      if ((args != null) && (args.length > 0))
      {
        result = parseResponse(args);
        
      }
        Process.setThreadPriority(oldPriority);
        return result;
      }
    }
  }
