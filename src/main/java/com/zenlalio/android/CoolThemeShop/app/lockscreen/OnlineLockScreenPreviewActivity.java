/*
 * Shows the detail page for one online lockscreen scene passed in the launching intent, and takes
 * it through download, payment and applying. onCreate reads the item and builds a single preview
 * page. When the device is online, bindDetail fills in the text, decodes the preview off the UI
 * thread and labels the use button from the matching download task or the installed state. A click
 * goes to onUseButtonClick, which pauses, resumes, downloads, fetches an order for charged items
 * or applies the scene. Download and scene-change callbacks post refreshTask to the main handler,
 * and successful payment callbacks start the download.
 */
package com.zenlalio.android.CoolThemeShop.app.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ehoo.app.OnInitListener;
import com.ehoo.app.OnPayListener;
import com.ehoo.app.ResultBean;
import com.velvotia.lockscreen.Lockscreen;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.cache.ChargeDataParser;
import com.zenlalio.android.CoolThemeShop.cache.PayManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenManager;
import com.zenlalio.android.CoolThemeShop.cache.LockScreenParser;
import com.zenlalio.android.CoolThemeShop.download.DownloadEntry;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.BitmapUtils;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ImageFileCache;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.IndicatorView;
import com.zenlalio.android.coolplus.mpay.ifmgr.IPayResultCallback;
import com.zenlalio.android.coolplus.mpay.tools.PayRequest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;

/**
 * onCreate registers one instance as the download observer, and onDestroy unregisters it. The same
 * instance also receives pay SDK init results, pay results and scene-change events, so every
 * callback reads the same lockscreenInfo.
 */
public class OnlineLockScreenPreviewActivity
  extends Activity
  implements OnInitListener, OnPayListener, IPayResultCallback, DownloadObserver, LockScreenManager.OnSceneChangedListener
{
  /**
   * Holds the last bitmap produced by loadPreviewImage. onDestroy recycles it and clears the
   * field.
   */
  Bitmap previewBitmap;
  /**
   * Holds the language code from ShopUtil. In onCreate the value 1 selects the English scene name,
   * and any other value keeps the default name.
   */
  int nameMode;
  private IndicatorView indicator;
  private TextView useButton;
  private TextView nameText;
  private TextView sizeAuthorText;
  private TextView introText;
  private TextView authorText;
  private TextView downloadTimesText;
  /**
   * Holds the pages handed to the pager adapter. The array is sized from pageCount, and initViews
   * fills only index 0.
   */
  private ViewGroup[] pageViews;
  private ImageView previewImage;
  /**
   * Target preview size, set in onCreate to 0.6525 of the screen size and truncated. For example,
   * a 1080x1920 screen gives 704x1252.
   */
  private int previewWidth;
  private int previewHeight;
  /**
   * Set in onCreate to the negated page-margin dimension, so neighbouring pager pages overlap
   * instead of being spaced apart.
   */
  private int pageMargin;
  private LockScreenParser.LockScreenItem lockscreenInfo;
  private ViewPager viewPager;
  private LockscreenPagerAdapter pagerAdapter;
  /**
   * Storage directory with a trailing slash. onCreate sets it, and startDownload switches it
   * between external and internal storage.
   */
  private String savePath;
  private String lockscreenName;
  /**
   * useLockscreen reads this flag to decide whether to record the scene as current and broadcast
   * LOCKSCREEN_SET_SUCCESS.
   */
  private boolean applySuccess;
  private Context context;
  /**
   * Latest task delivered to handleResult. refreshTask reads it later on the main thread.
   */
  private DownloadInfo currentTask;
  /**
   * fetchExorder stores the charge here when the pay SDK is not yet enabled, so onInitResult can
   * start the payment once init succeeds.
   */
  private PayManager.ChargeInfo pendingCharge;
  int pageCount = 1;
  
  /**
   * Turns the button back into an enabled 'use' button when the install-success broadcast names
   * this scene's package. It is registered in onCreate and unregistered in onDestroy.
   */
  private BroadcastReceiver installReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if ((intent.getAction().equals("com.zenlalio.android.CoolThemeShop.installsuccess")) && (intent.getStringExtra("packageName").equals(OnlineLockScreenPreviewActivity.this.lockscreenInfo.getPackageName())))
      {
        OnlineLockScreenPreviewActivity.this.useButton.setText(OnlineLockScreenPreviewActivity.this.getString(R.string.coolshow_use));
        OnlineLockScreenPreviewActivity.this.useButton.setEnabled(true);
      }
    }
  };
  
  /**
   * An empty remark sends the scene through setLockscreen with the downloaded file path. A
   * non-empty remark is instead sent as a broadcast action through LockScreenManager, and success
   * is reported and announced at once, without waiting for any result.
   */
  private void applyLockscreen(String name, String filePath)
  {
    if (TextUtils.isEmpty(this.lockscreenInfo.getRemark()))
    {
      CoolShowLog.debug("OnlineLockScreenPreviewActivity", "lockscreen action = " + this.lockscreenInfo.getRemark());
      setLockscreen(filePath);
      this.applySuccess = false;
    }
    else
    {
      LockScreenManager.getInstance().sendBroadcastAction(this.context, this.lockscreenInfo.getRemark());
      Toast.makeText(this, getString(R.string.coolshow_set_lockscreen_succeed, new Object[] { name }), Toast.LENGTH_SHORT).show();
      reportUsage(this.lockscreenInfo.getSceneId());
    }
  }
  
  /**
   * Opens the scene's apk as a zip and feeds its 'lockscreen' entry to the Lockscreen library. A
   * missing entry or any exception, including a null sceneInfo, is only logged. The usage report
   * and success toast after the finally block run in every case.
   */
  private void applyLockscreenFromZip(String name)
  {
    LockScreenManager.SceneInfo sceneInfo = LockScreenManager.getInstance().getSceneById(this.lockscreenInfo.getSceneId());
    ZipFile zipFile = null;
    InputStream stream = null;
    try
    {
      zipFile = new ZipFile(sceneInfo.apkPath);
      ZipEntry entry = zipFile.getEntry("lockscreen");
      if (entry != null)
      {
        stream = zipFile.getInputStream(entry);
        Lockscreen.applyLockscreen(this.context, stream, sceneInfo.chineseName);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // The entry stream is closed before the zip file that produced it. Each close has its own
      // catch, so a failure in the first does not skip the second.
      if (stream != null) {
        try
        {
          stream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
      if (zipFile != null) {
        try
        {
          zipFile.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    reportUsage(this.lockscreenInfo.getSceneId());
    Toast.makeText(this, getString(R.string.coolshow_set_lockscreen_succeed, new Object[] { name }), Toast.LENGTH_SHORT).show();
  }
  
  /**
   * Returns early with a toast when this scene is already current. Otherwise LockScreenManager
   * applies the file. On success the scene id and package are recorded and LOCKSCREEN_SET_SUCCESS
   * is broadcast.
   */
  private void setLockscreen(String filePath)
  {
    long currentId = LockScreenManager.getInstance().getCurrentSceneId();
    // An id of 0 or below means no scene is current. Neither branch runs then, and the apply goes
    // ahead without registering this activity as listener.
    if ((currentId > 0L) && (currentId != this.lockscreenInfo.getSceneId()))
    {
      LockScreenManager.getInstance().setListener(this);
    }
    else if ((currentId > 0L) && (currentId == this.lockscreenInfo.getSceneId()))
    {
      CoolShowLog.debug("OnlineLockScreenPreviewActivity", "is using lockscreen:" + this.lockscreenName);
      Toast.makeText(this, getString(R.string.coolshow_useing_current_lockscreen, new Object[] { this.lockscreenName }), Toast.LENGTH_SHORT).show();
      
      return;
    }
    if (LockScreenManager.getInstance().applyLockScreen(this, this.lockscreenInfo.getPackageName(), this.lockscreenName, this.lockscreenInfo.getSceneId(), filePath))
    {
      CoolShowLog.debug("OnlineLockScreenPreviewActivity", "apply lockscreen:" + this.lockscreenName);
      Toast.makeText(this, getString(R.string.coolshow_set_lockscreen_succeed, new Object[] { this.lockscreenName }), Toast.LENGTH_SHORT).show();
      
      reportUsage(this.lockscreenInfo.getSceneId());
      LockScreenManager.getInstance().setCurrentSceneId(this, this.lockscreenInfo.getSceneId());
      LockScreenManager.getInstance().saveScenePackageName(this, this.lockscreenInfo.getPackageName());
      sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS"));
    }
    else
    {
      CoolShowLog.debug("OnlineLockScreenPreviewActivity", "apply lockscreen:" + this.lockscreenName + "failed!");
    }
  }
  
  /**
   * Builds the only preview page: a FrameLayout holding a wrap-content ImageView centred in it.
   * loadPreviewImage later fills that ImageView.
   */
  private void initViews()
  {
    this.indicator = ((IndicatorView)findViewById(R.id.preview_indicator));
    
    this.viewPager = ((ViewPager)findViewById(R.id.preview_image_lockscreen));
    
    this.useButton = ((TextView)findViewById(R.id.use_download));
    
    this.nameText = ((TextView)findViewById(R.id.lockscreen_name));
    this.sizeAuthorText = ((TextView)findViewById(R.id.lockscreen_size_author));
    this.introText = ((TextView)findViewById(R.id.resource_intro));
    this.authorText = ((TextView)findViewById(R.id.resource_author));
    this.downloadTimesText = ((TextView)findViewById(R.id.download_times));
    
    this.pageViews = new ViewGroup[this.pageCount];
    this.pageViews[0] = new FrameLayout(this);
    this.previewImage = new ImageView(this);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    this.previewImage.setLayoutParams(layoutParams);
    this.pageViews[0].addView(this.previewImage);
  }
  
  private void bindDetail()
  {
    ShopUtil.setTitle(getString(R.string.coolshow_lockscreen_detail), this);
    this.nameText.setText(this.lockscreenName);
    this.authorText.setText(this.lockscreenName);
    // Sets the pager height to the computed preview height, so the centred preview fits without
    // being clipped vertically.
    this.viewPager.getLayoutParams().height = this.previewHeight;
    this.viewPager.setPageMargin(this.pageMargin);
    this.viewPager.setOffscreenPageLimit(2);
    this.introText.setText(this.lockscreenInfo.getIntro());
    String size = ShopUtil.formatSize(this.lockscreenInfo.getSceneTotalSize());
    
    String author = this.lockscreenInfo.getAuthor();
    // A null or empty author falls back to a string resource, so the size line always reads as
    // "size | author".
    if ((author == null) || (author.equals(""))) {
      author = getResources().getString(R.string.coolshow_sprite_lockscreen_name);
    }
    String sizeAuthor = size + " | " + author;
    this.sizeAuthorText.setText(sizeAuthor);
    // The value 0 is View.VISIBLE.
    this.downloadTimesText.setVisibility(0);
    this.downloadTimesText.setText(this.lockscreenInfo.getDownloadTimes() + getString(R.string.coolshow_download_times));
    setIndicatorCount(this.pageCount, 0);
    loadPreviewImage();
    
    this.pagerAdapter = new LockscreenPagerAdapter();
    if (this.viewPager.getAdapter() == null) {
      this.viewPager.setAdapter(this.pagerAdapter);
    } else {
      this.pagerAdapter.notifyDataSetChanged();
    }
    this.viewPager.setCurrentItem(0, false);
    
    // Download status codes: 190 pending, 192 running, 193 paused, 200 finished
    DownloadInfo task = findDownloadTask(this.lockscreenInfo.getDownloadUrl());
    // With no download task, the label depends only on whether the scene is loaded and its package
    // installed. If it is, the label is 'use'. If not, it is 'download' with either the free text
    // or the formatted price.
    if (task == null)
    {
      long sceneId = this.lockscreenInfo.getSceneId();
      LockScreenManager manager = LockScreenManager.getInstance();
      String text;
      if ((manager.isSceneLoaded(sceneId)) && (manager.isPackageInstalled(this, this.lockscreenInfo.getPackageName())))
      {
        text = getString(R.string.coolshow_use);
      }
      else if (!this.lockscreenInfo.isCharged())
      {
        text = getString(R.string.coolshow_download) + "(" + getString(R.string.coolshow_free) + ")";
      }
      else
      {
        text = getString(R.string.coolshow_download) + "(" + ShopUtil.formatMoney(this.lockscreenInfo.getChargeInfo().price) + ")";
        if ((manager.isSceneLoaded(sceneId)) && (manager.isPackageInstalled(this, this.lockscreenInfo.getPackageName()))) {
          text = getString(R.string.coolshow_use);
        }
      }
      this.useButton.setText(text);
    }
    else if (task.getStatus() == 190)
    {
      this.useButton.setText(getString(R.string.coolshow_download_pending));
    }
    else if (task.getStatus() == 192)
    {
      this.useButton.setText(task.getProgress() + "%");
    }
    else if (task.getStatus() == 200)
    {
      // A finished task switches to 'use' only once LockScreenManager knows the scene. Otherwise
      // the label is left as it was.
      if (LockScreenManager.getInstance().hasScene(task.getEntry().getResourceId())) {
        this.useButton.setText(getString(R.string.coolshow_use));
      }
    }
    else if (task.getStatus() == 193)
    {
      this.useButton.setText(getString(R.string.coolshow_download_continue));
    }
    else if (DownloadInfo.isErrorCode(task.getStatus()))
    {
      this.useButton.setText(getString(R.string.coolshow_download_error));
    }
    else
    {
      this.useButton.setText(R.string.coolshow_download);
    }
    // Every click goes through onUseButtonClick, which looks up the download task again at that
    // moment instead of relying on the label text.
    this.useButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        OnlineLockScreenPreviewActivity.this.onUseButtonClick();
      }
    });
    this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      @Override
      public void onPageSelected(int position)
      {
        OnlineLockScreenPreviewActivity.this.updateIndicator(position);
      }
      
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
      
      @Override
      public void onPageScrollStateChanged(int state) {}
    });
  }
  
  /**
   * Runs on ShopUtil.threadPool. It decodes the image at lockscreenInfo's local path at a sampled
   * size, then scales it and processes it. Each intermediate bitmap is recycled once the next one
   * exists. onPreExecute shows a placeholder, and onPostExecute swaps in the result.
   */
  private void loadPreviewImage()
  {
    new AsyncTask()
    {
      protected Bitmap buildPreview(String... paths)
      {
        Bitmap decoded = BitmapUtils.decodeSampledBitmap(OnlineLockScreenPreviewActivity.this.lockscreenInfo.getLocalPath(), OnlineLockScreenPreviewActivity.this.previewWidth, OnlineLockScreenPreviewActivity.this.previewHeight);
        
        Bitmap scaled = BitmapUtils.scaleBitmap(decoded, OnlineLockScreenPreviewActivity.this.previewWidth, OnlineLockScreenPreviewActivity.this.previewHeight);
        if (decoded != null) {
          decoded.recycle();
        }
        Bitmap processed = BitmapUtils.processBitmap(scaled);
        if (scaled != null) {
          scaled.recycle();
        }
        Bitmap preview;
        // Scenes from the package that matches the Lockscreen library keep the processed bitmap as
        // is. For them, nothing is recycled at this step.
        if (OnlineLockScreenPreviewActivity.this.lockscreenInfo.getPackageName().equals("com.velvotia.lockscreen"))
        {
          preview = processed;
        }
        else
        {
          // Other lockscreen packages get the sprite logo drawn over the preview
          preview = LockScreenManager.overlayBitmap(OnlineLockScreenPreviewActivity.this, processed, R.drawable.coolshow_sprite_logo);
          if (processed != null) {
            processed.recycle();
          }
        }
        return preview;
      }
      
      @Override
      protected Object doInBackground(Object[] params)
      {
        // The raw AsyncTask forwards to the typed helper, with the array cast to String[].
        return buildPreview((String[])params);
      }
      
      @Override
      protected void onPostExecute(Object result)
      {
        showPreview((Bitmap)result);
      }
      
      @Override
      protected void onPreExecute()
      {
        OnlineLockScreenPreviewActivity.this.previewImage.setImageResource(R.drawable.coolshow_no_prev_default);
      }
      
      protected void showPreview(Bitmap bitmap)
      {
        // Runs on the main thread. It keeps the bitmap so onDestroy can recycle it.
        OnlineLockScreenPreviewActivity.this.previewBitmap = bitmap;
        OnlineLockScreenPreviewActivity.this.previewImage.setImageBitmap(OnlineLockScreenPreviewActivity.this.previewBitmap);
      }
    }.executeOnExecutor(ShopUtil.threadPool, new String[] { this.lockscreenInfo.getLocalPath() });
  }
  
  /**
   * Serializes LockScreenManager's remote scene list into the app-private file onlineLockInfo.txt.
   * Mode 0 is MODE_PRIVATE, which overwrites any earlier content. This works only if the list and
   * its items are Serializable; any failure is just logged.
   */
  private void saveLockscreenInfo()
  {
    new AsyncTask()
    {
      protected Void saveList(Void... params)
      {
        ArrayList<LockScreenParser.LockScreenItem> scenes = LockScreenManager.getInstance().getRemoteScenes();
        try
        {
          FileOutputStream fileStream = OnlineLockScreenPreviewActivity.this.openFileOutput("onlineLockInfo.txt", 0);
          
          ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
          objectStream.writeObject(scenes);
          // The object stream is closed first so its buffered bytes reach the file stream before
          // that stream closes.
          objectStream.close();
          fileStream.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        return null;
      }
      
      @Override
      protected Object doInBackground(Object[] params)
      {
        return saveList((Void[])params);
      }
    }.executeOnExecutor(ShopUtil.threadPool, new Void[0]);
  }
  
  /**
   * Listens for scene changes only when the remark is empty. In that case the apply goes through
   * LockScreenManager, whose changes reach onSceneChanged.
   */
  private void registerListener()
  {
    if (TextUtils.isEmpty(this.lockscreenInfo.getRemark())) {
      LockScreenManager.getInstance().setListener(this);
    }
  }
  
  @Override
  public int getObserverType()
  {
    return 1;
  }
  
  /**
   * Returns the first download whose entry file name equals the URL, because startDownload stores
   * the download URL as the entry's file name. Returns null when nothing matches.
   */
  public DownloadInfo findDownloadTask(String url)
  {
    for (DownloadInfo task : PushManager.getInstance().getDownloadManager().getDownloads()) {
      if (task.getEntry().getFileName().equals(url)) {
        return task;
      }
    }
    return null;
  }
  
  public void updateIndicator(int position)
  {
    this.indicator.setCurIndicator(position);
  }
  
  public void setIndicatorCount(int count, int current)
  {
    this.indicator.setup(count, 0);
  }
  
  /**
   * Sends the statistics using the scene id, CP id and channel read from lockscreenInfo.
   */
  public void reportUsage(long sceneId)
  {
    ShopUtil.sendStatisAsync(String.valueOf(this.lockscreenInfo.getSceneId()), String.valueOf(this.lockscreenInfo.getCpId()), 6, -1, 3, -1, this.lockscreenInfo.getChannel());
  }
  
  /**
   * May be called from outside the main thread. The task is stored for any scene, but refreshTask
   * is posted only for this scene's entries. updateTaskState then checks the resource id again.
   */
  @Override
  public void handleResult(DownloadInfo task)
  {
    this.currentTask = task;
    if (isCurrentScene(task.getEntry())) {
      this.handler.post(this.refreshTask);
    }
  }
  
  /** A scene was applied or removed elsewhere: the use button shows the new state. */
  @Override
  public void onSceneChanged()
  {
    // Posting through handler runs the refresh on the main thread, where the handler was created.
    this.handler.post(this.refreshTask);
  }
  
  /**
   * Matches only entries of type 9, the type startDownload creates, with this scene's id. Before
   * lockscreenInfo is set, it returns false.
   */
  public boolean isCurrentScene(DownloadEntry entry)
  {
    return this.lockscreenInfo != null ? (entry.getType() == 9) && (entry.getResourceId() == this.lockscreenInfo.getSceneId()) : false;
  }
  
  /**
   * With no network, only a toast is shown, and the detail views keep their layout defaults.
   */
  public void loadDetailIfOnline()
  {
    if (!ShopUtil.isNetworkConnected(this)) {
      Toast.makeText(this, getString(R.string.coolshow_network_notconnected), Toast.LENGTH_SHORT).show();
    } else {
      bindDetail();
    }
  }
  
  /**
   * Created during field initialisation on the thread that builds the activity, so posted
   * runnables run on that thread's looper.
   */
  private Handler handler = new Handler();
  private Runnable refreshTask = new Runnable()
  {
    @Override
    public void run()
    {
      OnlineLockScreenPreviewActivity.this.updateTaskState(OnlineLockScreenPreviewActivity.this.currentTask);
    }
  };
  
  /**
   * Relabels the button for this scene's task, one case per status. After the switch, an error
   * status is checked again: 490 keeps the plain download label, and any other error code shows
   * the error label. A null task turns the label into 'use' only if the scene is already known.
   */
  public void updateTaskState(DownloadInfo task)
  {
    if ((task != null) && (this.lockscreenInfo.getSceneId() == task.getEntry().getResourceId())) {
      switch (task.getStatus())
      {
      case 490: 
        Toast.makeText(this, getString(R.string.coolshow_cancel_download_lockscreen, new Object[] { this.lockscreenName }), Toast.LENGTH_SHORT).show();
        this.useButton.setText(this.context.getString(R.string.coolshow_download));
        
        break;
      case 200: 
        this.useButton.setText(getString(R.string.coolshow_use));
        this.useButton.setEnabled(true);
        // Stores the downloaded file name on the item, so later code that reads the extra can find
        // the file.
        this.lockscreenInfo.setExtra(task.getFileName());
        
        break;
      case 193: 
        this.useButton.setText(getString(R.string.coolshow_download_continue));
        
        break;
      case 190: 
        Toast.makeText(this, getString(R.string.coolshow_start_download_lockscreen, new Object[] { this.lockscreenName }), Toast.LENGTH_SHORT).show();
        this.useButton.setText(getString(R.string.coolshow_download_pending));
        
        break;
      case 192: 
        this.useButton.setText(task.getProgress() + "%");
      }
      if (DownloadInfo.isErrorCode(task.getStatus())) {
        if (task.getStatus() == 490) {
          this.useButton.setText(this.context.getString(R.string.coolshow_download));
        } else {
          this.useButton.setText(this.context.getString(R.string.coolshow_download_error));
        }
      }
    }
    else if (task == null)
    {
      if (LockScreenManager.getInstance().hasScene(this.lockscreenInfo.getSceneId())) {
        this.useButton.setText(getString(R.string.coolshow_use));
      }
    }
  }
  
  /**
   * Picks the save location, queues a type-9 download for this scene and saves the remote scene
   * list. If the storage directory changed since the last call, the detail view is rebuilt first.
   */
  public void startDownload()
  {
    if (!(ShopUtil.getStorageTypeDir(9) + "/").equals(this.savePath))
    {
      this.savePath = (ShopUtil.getStorageTypeDir(9) + "/");
      loadDetailIfOnline();
    }
    if (ShopUtil.isExternalStorageAvailable()) {
      // Switches to internal storage when there is not enough free space. For example, a 5 MB
      // scene with 3 MB free goes to the internal directory with a toast. The toast is posted
      // through handler because this may run after a payment callback.
      if (ImageFileCache.getFreeSpace(ShopUtil.getCoolshowBaseDir()) < this.lockscreenInfo.getSceneTotalSize())
      {
        CoolShowLog.debug("OnlineLockScreenPreviewActivity", "external sdcard is full");
        this.savePath = (ShopUtil.getInternalTypeDir(9) + "/");
        CoolShowLog.debug("OnlineLockScreenPreviewActivity", "change to inner sdcard savePath is :" + this.savePath);
        this.handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            Toast.makeText(OnlineLockScreenPreviewActivity.this.context, OnlineLockScreenPreviewActivity.this.context.getString(R.string.coolshow_sdcard_full_prompt), Toast.LENGTH_SHORT).show();
          }
        });
      }
      else
      {
        this.savePath = (ShopUtil.getStorageTypeDir(9) + "/");
      }
    } else {
      this.savePath = (ShopUtil.getStorageTypeDir(9) + "/");
    }
    DownloadEntry entry = new DownloadEntry(9);
    entry.setTitle(this.lockscreenInfo.getSceneZName());
    entry.setResourceId(this.lockscreenInfo.getSceneId());
    // The download URL goes into the file name field. findDownloadTask and bindDetail rely on this
    // when they match tasks by URL.
    entry.setFileName(this.lockscreenInfo.getDownloadUrl());
    
    PushManager.getInstance().getDownloadManager().addDownload(entry);
    saveLockscreenInfo();
    CoolShowLog.debug("OnlineLockScreenPreviewActivity", "(new)startDownload:sceneId = " + this.lockscreenInfo.getSceneId());
  }
  
  /**
   * Does nothing beyond a toast if the scene is already current or its package name is empty. The
   * library's own package is applied from the apk zip. The two third-party package prefixes first
   * need their apk installed. Any other package reaches only the applySuccess check.
   */
  public void useLockscreen()
  {
    if (LockScreenManager.getInstance().getCurrentSceneId() == this.lockscreenInfo.getSceneId())
    {
      Toast.makeText(this, getString(R.string.coolshow_useing_current_lockscreen, new Object[] { this.lockscreenName }), Toast.LENGTH_SHORT).show();
    }
    else
    {
      String packageName = this.lockscreenInfo.getPackageName();
      if (TextUtils.isEmpty(packageName))
      {
        Toast.makeText(this, "packageName is empty", Toast.LENGTH_SHORT).show();
      }
      else
      {
        if (packageName.equals("com.velvotia.lockscreen"))
        {
          LockScreenManager.getInstance().sendDisableBroadcast(this.context);
          registerListener();
          applyLockscreenFromZip(this.lockscreenName);
        }
        else if ((packageName.startsWith("com.qigame.lock")) || (packageName.startsWith("com.yunlan.unlock")))
        {
          // Stays empty when no download matches this scene id. That empty path is then passed on
          // to install or apply.
          String filePath = "";
          for (DownloadInfo task : PushManager.getInstance().getDownloadManager().getDownloads()) {
            if (task.getEntry().getResourceId() == this.lockscreenInfo.getSceneId())
            {
              filePath = task.getFileName();
              break;
            }
          }
          if (!LockScreenManager.getInstance().isPackageInstalled(this.context, this.lockscreenInfo.getPackageName()))
          {
            LockScreenManager.getInstance().installApk(this.context, filePath, this.lockscreenInfo.getPackageName());
            // Returns right after starting the install. The install-success broadcast later
            // re-enables the button, so the user taps again to apply.
            return;
          }
          LockScreenManager.getInstance().sendDisableBroadcast(this.context);
          registerListener();
          Lockscreen.disableLockscreen(this.context);
          applyLockscreen(this.lockscreenName, filePath);
        }
        if (!this.applySuccess)
        {
          CoolShowLog.debug("OnlineLockScreenPreviewActivity", "mSuccess = " + this.applySuccess);
        }
        else
        {
          LockScreenManager.getInstance().setCurrentSceneId(this, this.lockscreenInfo.getSceneId());
          LockScreenManager.getInstance().saveScenePackageName(this, this.lockscreenInfo.getPackageName());
          sendBroadcast(new Intent("com.zenlalio.android.CoolThemeShop.LOCKSCREEN_SET_SUCCESS"));
        }
      }
    }
  }
  
  /**
   * Chooses by download state. Running pauses, paused or failed resumes, and finished applies.
   * With no usable task, a scene that is loaded and installed is applied. Otherwise a charged
   * scene fetches an order and a free one starts downloading.
   */
  public void onUseButtonClick()
  {
    DownloadInfo task = findDownloadTask(this.lockscreenInfo.getDownloadUrl());
    if ((task != null) && (task.getStatus() == 192))
    {
      PushManager.getInstance().getDownloadManager().pauseDownload(task.getDownloadId());
      this.useButton.setText(getString(R.string.coolshow_download_continue));
    }
    else if ((task != null) && ((task.getStatus() == 193) || (DownloadInfo.isErrorCode(task.getStatus()))))
    {
      PushManager.getInstance().getDownloadManager().resumeDownload(task.getDownloadId());
      // Shows the progress stored in the task before resuming. The next observer callback replaces
      // it.
      this.useButton.setText(task.getProgress() + "%");
    }
    else if ((task != null) && (task.getStatus() == 200))
    {
      useLockscreen();
    }
    else
    {
      boolean loaded = LockScreenManager.getInstance().isSceneLoaded(this.lockscreenInfo.getSceneId());
      
      boolean installed = LockScreenManager.getInstance().isPackageInstalled(this, this.lockscreenInfo.getPackageName());
      if (this.lockscreenInfo.isCharged()) {
        if ((loaded) && (installed)) {
          useLockscreen();
        } else {
          fetchExorder();
        }
      } else if ((loaded) && (installed)) {
        useLockscreen();
      } else {
        startDownload();
      }
    }
  }
  
  /**
   * Shows a wait dialog while it fetches the order for this scene with type 6 in the background.
   * If the order is already charged, the download starts. Otherwise the order number becomes the
   * charge title and payment begins, either directly or after SDK init. A null item shows a
   * failure toast.
   */
  public void fetchExorder()
  {
    new WaitDialogTask(this.context, this.context.getString(R.string.coolshow_getting_exorder_no))
    {
      ChargeDataParser.ExorderItem item;
      
      @Override
      protected Void doWork(Void... params)
      {
        try
        {
          this.item = ChargeDataParser.getExorderItems(OnlineLockScreenPreviewActivity.this.lockscreenInfo.getSceneId(), 6);
        }
        catch (JSONException e)
        {
          // A parse failure leaves item null, so finishTask takes the failure-toast path.
          e.printStackTrace();
        }
        return super.doWork(params);
      }
      
      @Override
      protected Void doInBackground(Object[] params)
      {
        return doWork((Void[])params);
      }
      
      @Override
      protected void finishTask(Void result)
      {
        if (this.item != null) {
          if (this.item.charged)
          {
            OnlineLockScreenPreviewActivity.this.startDownload();
          }
          else
          {
            PayManager.ChargeInfo chargeInfo = OnlineLockScreenPreviewActivity.this.lockscreenInfo.getChargeInfo();
            // Writes the order number into the shared ChargeInfo title. onPayResult and
            // onPostPayResult later submit that same title.
            chargeInfo.title = this.item.exorder;
            OnlineLockScreenPreviewActivity.this.pendingCharge = chargeInfo;
            if (PayManager.getInstance().isEnabled())
            {
              PayManager.getInstance().startPay(OnlineLockScreenPreviewActivity.this.context, chargeInfo.title, chargeInfo.chargePointNew, chargeInfo.price, OnlineLockScreenPreviewActivity.this);
            }
            else
            {
              // The pay SDK starts the payment from onInitResult once it is ready
              PayManager.getInstance().initSdk(OnlineLockScreenPreviewActivity.this, OnlineLockScreenPreviewActivity.this);
            }
            CoolShowLog.debug("OnlineLockScreenPreviewActivity", "chargePoint=" + chargeInfo.chargePointNew + " chargePointName=" + chargeInfo.chargePointName);
          }
        } else {
          // The value 0 is Toast.LENGTH_SHORT.
          Toast.makeText(OnlineLockScreenPreviewActivity.this.context, OnlineLockScreenPreviewActivity.this.context.getString(R.string.coolshow_gets_exorder_failed), 0).show();
        }
        // Calls the WaitDialogTask finish step after the branch work, on every path, including the
        // failure toast.
        super.finishTask(result);
      }
      
      @Override
      protected void onPostExecute(Object result)
      {
        finishTask((Void)result);
      }
    }.executeOnExecutor(ShopUtil.threadPool, new Void[0]);
  }
  
  /**
   * Needs the "local_lockscreen_index" extra to hold a LockScreenItem, because the name lookup
   * below dereferences it. The context field is set before initViews and loadDetailIfOnline, which
   * use it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    ShopUtil.setImmersiveStatusBar(this);
    setContentView(R.layout.coolshow_lockscreen_detail);
    ShopUtil.bindBackButton(this);
    this.context = this;
    this.previewWidth = ((int)(ShopUtil.getDeviceInfo(this).screenWidth * 0.6525F));
    this.previewHeight = ((int)(ShopUtil.getDeviceInfo(this).screenHeight * 0.6525F));
    
    this.lockscreenInfo = ((LockScreenParser.LockScreenItem)getIntent().getSerializableExtra("local_lockscreen_index"));
    this.pageMargin = (getResources().getDimensionPixelSize(R.dimen.coolshow_page_margin) * -1);
    this.nameMode = ShopUtil.getLanguageCode(this);
    this.lockscreenName = this.lockscreenInfo.getSceneZName();
    if (this.nameMode == 1) {
      this.lockscreenName = this.lockscreenInfo.getSceneEName();
    }
    this.savePath = (ShopUtil.getStorageTypeDir(9) + "/");
    initViews();
    loadDetailIfOnline();
    
    // Registered before any download runs, so progress for this scene reaches handleResult.
    // onDestroy unregisters it.
    PushManager.getInstance().getDownloadManager().registerObserver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.zenlalio.android.CoolThemeShop.installsuccess");
    registerReceiver(this.installReceiver, filter);
    super.onCreate(savedInstanceState);
  }
  
  /**
   * Recycles the preview and unregisters the receiver and observer. It also drops any pending
   * refreshTask, so no callback relabels the button after the views are gone.
   */
  @Override
  protected void onDestroy()
  {
    if (this.previewBitmap != null)
    {
      this.previewBitmap.recycle();
      this.previewBitmap = null;
    }
    unregisterReceiver(this.installReceiver);
    this.handler.removeCallbacks(this.refreshTask);
    PushManager.getInstance().getDownloadManager().unregisterObserver(this);
    this.viewPager.removeAllViews();
    System.gc();
    super.onDestroy();
  }
  
  /**
   * "0000" marks success. The SDK is then marked enabled and payment starts with pendingCharge,
   * which fetchExorder set before calling initSdk. Any other code marks the SDK disabled, and no
   * payment starts.
   */
  @Override
  public void onInitResult(String resultCode)
  {
    if (resultCode.equals("0000"))
    {
      CoolShowLog.debug("OnlineLockScreenPreviewActivity", "pay sdk init success");
      PayManager.getInstance().setEnabled(true);
      
      PayManager.getInstance().startPay(this, this.pendingCharge.title, this.pendingCharge.chargePointNew, this.pendingCharge.price, this);
    }
    else
    {
      CoolShowLog.debug("OnlineLockScreenPreviewActivity", "pay sdk init failed:" + resultCode);
      PayManager.getInstance().setEnabled(false);
    }
  }
  
  /**
   * Acts only on result code 1001 with a non-null signature and a charge. PayRequest checks the
   * signature against the fixed key string. Only a valid signature submits the order with type 6
   * and starts the download.
   */
  @Override
  public void onPayResult(int resultCode, String signValue, String resultInfo)
  {
    if (1001 == resultCode)
    {
      CoolShowLog.debug("OnlineLockScreenPreviewActivity", "signValue = " + signValue);
      CoolShowLog.debug("OnlineLockScreenPreviewActivity", "resultInfo = " + resultInfo);
      if (signValue == null)
      {
        CoolShowLog.debug("OnlineLockScreenPreviewActivity", "signValue is null ");
      }
      else
      {
        PayManager.ChargeInfo chargeInfo = this.lockscreenInfo.getChargeInfo();
        if (chargeInfo != null)
        {
          boolean legal = PayRequest.isLegalSign(signValue, "QUJEQUM3RjQxOUNBOUVCNEE0MUJGNDYzOTM1OENGOUZDOTExM0RGOU1UYzFOakUzTkRNeU56TTVPRFUzTlRJNU16RXJNVEV6T0RZNE5UUTBNRE15T0RJek5UUTBOall6T0RjM09EVXdPVFF6TnprNU1qRXlOVFkz");
          if (legal)
          {
            CoolShowLog.debug("OnlineLockScreenPreviewActivity", "islegalsign: true");
            ChargeDataParser.submitExorderAsync(chargeInfo.title, 6);
            startDownload();
          }
          else
          {
            CoolShowLog.debug("OnlineLockScreenPreviewActivity", "islegalsign: false");
          }
        }
      }
    }
    else
    {
      CoolShowLog.error("OnlineLockScreenPreviewActivity", "return Error");
    }
  }
  
  /**
   * On success, submits the order with type 5 on the thread pool and starts the download if the
   * submit succeeds. A failed submit is retried once, and the download starts if the retry
   * succeeds. It returns false in every case.
   */
  @Override
  public boolean onPostPayResult(ResultBean resultBean)
  {
    if ((resultBean != null) && (resultBean.isSuccess()))
    {
      CoolShowLog.debug("OnlineLockScreenPreviewActivity", "pay success!");
      
      final PayManager.ChargeInfo chargeInfo = this.lockscreenInfo.getChargeInfo();
      if (chargeInfo != null) {
        new AsyncTask()
        {
          protected Boolean submit(Void... params)
          {
            return ChargeDataParser.submitExorder(chargeInfo.title, 5);
          }
          
          protected void onSubmitted(Boolean submitted)
          {
            CoolShowLog.debug("OnlineLockScreenPreviewActivity", "submit exoder state: " + submitted);
            if (submitted)
            {
              OnlineLockScreenPreviewActivity.this.startDownload();
            }
            else
            {
              // Retry the submission once
              new AsyncTask()
              {
                protected Boolean submit(Void... params)
                {
                  return ChargeDataParser.submitExorder(chargeInfo.title, 5);
                }
                
                protected void onSubmitted(Boolean retried)
                {
                  if (retried) {
                    OnlineLockScreenPreviewActivity.this.startDownload();
                  }
                  CoolShowLog.debug("OnlineLockScreenPreviewActivity", "submit exoder state: " + retried);
                }
                
                @Override
                protected Object doInBackground(Object[] params)
                {
                  return submit((Void[])params);
                }
                
                @Override
                protected void onPostExecute(Object result)
                {
                  onSubmitted((Boolean)result);
                }
              }.executeOnExecutor(ShopUtil.threadPool, new Void[0]);
            }
          }
          
          @Override
          protected Object doInBackground(Object[] params)
          {
            return submit((Void[])params);
          }
          
          @Override
          protected void onPostExecute(Object result)
          {
            onSubmitted((Boolean)result);
          }
        }.executeOnExecutor(ShopUtil.threadPool, new Void[0]);
      }
    }
    else
    {
      CoolShowLog.debug("OnlineLockScreenPreviewActivity", "pay failed!");
    }
    return false;
  }
  
  /**
   * Serves the prebuilt pageViews, so the pager never creates page views itself. Its count follows
   * pageCount.
   */
  public class LockscreenPagerAdapter
    extends PagerAdapter
  {
    @Override
    public int getCount()
    {
      return OnlineLockScreenPreviewActivity.this.pageCount;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
      return view == object;
    }
    
    // -2 (POSITION_NONE) makes the pager recreate its pages on every data change
    @Override
    public int getItemPosition(Object object)
    {
      return -2;
    }
    
    /**
     * Adds the stored page to the container and returns it as the key, which isViewFromObject
     * compares by identity.
     */
    @Override
    public Object instantiateItem(View container, int position)
    {
      ((ViewGroup)container).addView(OnlineLockScreenPreviewActivity.this.pageViews[position]);
      return OnlineLockScreenPreviewActivity.this.pageViews[position];
    }
    
    @Override
    public void destroyItem(View container, int position, Object object)
    {
      ((ViewGroup)container).removeView((View)object);
    }
    
    /**
     * Saves nothing, so the pager keeps no page state of its own.
     */
    @Override
    public Parcelable saveState()
    {
      return null;
    }
    
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}
    
    @Override
    public void startUpdate(View container) {}
    
    @Override
    public void finishUpdate(View container) {}
  }
}
