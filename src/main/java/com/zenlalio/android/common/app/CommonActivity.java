/*
 * Hosts a screen inside a fixed framework layout that holds a custom top bar, a custom bottom bar
 * and a body container, and subclasses fill the body through setBodyLayout because every
 * setContentView overload throws. onCreate requests overlay window features, makes the status bar
 * translucent, inflates the framework layout, looks up its panels and then builds the top bar and
 * the bottom bar by calling the overridable create and prepare hooks before updateView.
 * invalidateTopBar and invalidateBottomBar later re-run only the prepare hook on the UI thread.
 * The platform action bar is kept hidden, and getActionBar exposes it only for TOP_BAR_GONE_STYLE.
 * Registered listeners are notified on pause and resume, and a short Menu press toggles the bottom
 * bar's popup menu.
 */
package com.zenlalio.android.common.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenlalio.android.base.BaseActivity;
import com.zenlalio.android.common.internal.view.BottomBarBuilder;
import com.zenlalio.android.common.internal.view.BottomBarContainer;
import com.zenlalio.android.common.internal.view.TopBarBuilder;
import com.zenlalio.android.common.view.BottomBar;
import com.zenlalio.android.common.view.TopBar;
import com.zenlalio.android.utils.LogUtil;

import java.util.ArrayList;

public class CommonActivity extends Activity implements View.OnSystemUiVisibilityChangeListener {

    private static String TAG = CommonActivity.class.getSimpleName();
    private FrameLayout mBodyContainer;
    /**
     * Set when a Menu key-down carries FLAG_LONG_PRESS so that the matching key-up does not toggle
     * the popup; every Menu key-up clears it.
     */
    private boolean     mMenuLongPress;
    private RelativeLayout mParentPanel;
    private BottomBarBuilder mBottomBar;
    private FrameLayout      mTopBarContainer;
    private BottomBarContainer mBottomBarContainer;
    private TopBarBuilder      mTopBar;
    /**
     * Bound to the main looper in onCreate; onStart uses it to delay showing the bottom bar.
     */
    private Handler mHandler;

    /**
     * Guarded by synchronizing on the list itself in add, remove and the pause and resume loops.
     */
    private ArrayList<BaseActivity.OnStateChangeListener> mStateChangeListeners
            = new ArrayList<BaseActivity.OnStateChangeListener>();

    /**
     * Needs mBottomBarContainer from initFramework. The create hook runs only here, once;
     * invalidateBottomBar repeats just the prepare hook and updateView.
     */
    private void initBottomBar() {
        mBottomBar = new BottomBarBuilder(this, mBottomBarContainer);
        onCreateBottomBar(mBottomBar);
        onPrepareBottomBar(mBottomBar);
        mBottomBar.updateView();
    }

    private void initFramework() {
        // These lookups work only after the framework layout is set in onCreate; before that
        // findViewById returns null.
        mParentPanel = (RelativeLayout) findViewById(R.id.parentPanel);
        mTopBarContainer = (FrameLayout) findViewById(R.id.topPanel);
        mBottomBarContainer = (BottomBarContainer) findViewById(R.id.panel_bottom);
        mBodyContainer = (FrameLayout) findViewById(R.id.cc_body_container);
        getWindow().setBackgroundDrawableResource(R.drawable.yl_bg);
    }

    /**
     * The style is read after both hooks have run, so a subclass chooses it in onCreateTopBar or
     * onPrepareTopBar.
     */
    private void initTopBar() {
        mTopBar = new TopBarBuilder(this, mTopBarContainer);
        onCreateTopBar(mTopBar);
        onPrepareTopBar(mTopBar);
        mTopBar.updateView();
        // super is used because this class's override would return null here for any style except
        // TOP_BAR_GONE_STYLE, since mTopBar is already set.
        ActionBar ab = super.getActionBar();
        if (ab == null) {
            throw new RuntimeException("[YULONG] your theme has no actionbar, fix it");
        } else {
            ab.hide();
        }
        // With the gone style the custom top panel leaves the layout and the hidden action bar
        // shows home and title; otherwise both are turned off.
        if (mTopBar.getTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) {
            mTopBarContainer.setVisibility(View.GONE);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
        } else {
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * 使状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarTransparent() {
        View decorView = getWindow().getDecorView();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar while insets
        // stay stable; the listener registered next has an empty callback.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        decorView.setOnSystemUiVisibilityChangeListener(this);


      // The translucent status flag is added only on API 19 and above.
      if(Build.VERSION.SDK_INT>= 19){
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Log.d("test","VERSION.SDK_INT ="+Build.VERSION.SDK_INT);
        }else{
            Log.d("test","SDK 小于19不设置状态栏透明效果") ;
        }
    }

    public void addOnStateChangeListener(BaseActivity.OnStateChangeListener listener) {
        // Null is ignored; duplicates are not checked, so a listener added twice is notified twice
        // per event.
        synchronized (mStateChangeListeners) {
            if (listener != null) {
                mStateChangeListeners.add(listener);
            }
        }
    }

    @Override
    public ActionBar getActionBar() {
        // Before initTopBar has run the platform action bar is returned; afterwards callers get it
        // only in the gone style and null while the custom top bar is shown.
        if (mTopBar == null) {
            return super.getActionBar();
        }
        if (mTopBar.getTopBarStyle() != TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) {
            return null;
        } else {
            return super.getActionBar();
        }
    }

    public final void invalidateBottomBar() {
        Log.d("test","invalidateBottomBar() run begin " + System.currentTimeMillis());
        // Throws if called before onCreate has built the bottom bar. runOnUiThread runs the work
        // at once when already on the UI thread and posts it otherwise.
        if (mBottomBar == null) {
            throw new IllegalStateException("create BottomBar first");
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onPrepareBottomBar(mBottomBar);
                mBottomBar.updateView();
            }
        });
        Log.d("test","invalidateBottomBar() run end " + System.currentTimeMillis());
    }

    public final void invalidateTopBar() {
        if (mTopBar == null) {
            throw new IllegalStateException("create TopBar first");
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onPrepareTopBar(mTopBar);
                mTopBar.updateView();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so these calls have to precede
        // super.setContentView.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        setStatusBarTransparent();
        mHandler = new Handler(getMainLooper());
        // super is required because this class's own setContentView overloads throw.
        super.setContentView(R.layout.yl_layout_cc_framework);
        // Order matters: both bar builders need the containers found by initFramework.
        initFramework();
        initTopBar();
        initBottomBar();
    }

    protected void onCreateBottomBar(BottomBar bottomBar) {
    }

    protected void onCreateTopBar(TopBar topbar) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // Only the long-press flag is recorded here; the popup is toggled on key-up.
                if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0) {
                    mMenuLongPress = true;
                }
                break;
            default:
                // Other keys go to default handling, while Menu is always consumed by returning
                // true.
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // A short press toggles the popup; the flag is reset either way so the next press
                // starts fresh.
                if (!mMenuLongPress && mBottomBar != null) {
                    mBottomBar.togglePopupMenu();
                }
                mMenuLongPress = false;
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause, Activity = " + getClass().getName());
        synchronized (mStateChangeListeners) {
            // Each listener gets onStateChange(0, 1) here, while onResume sends (1, 0).
            int listenerSize = mStateChangeListeners.size();
            if (listenerSize > 0) {
                for (int i = 0; i < listenerSize; i++) {
                    mStateChangeListeners.get(i).onStateChange(0, 1);
                }
            }
        }
    }

    protected void onPrepareBottomBar(BottomBar bottomBar) {
    }

    protected void onPrepareTopBar(TopBar topBar) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, which also re-registers the visibility listener.
        setStatusBarTransparent();
        LogUtil.d(TAG, "onResume, Activity = " + getClass().getName());
        synchronized (mStateChangeListeners) {
            int listenerSize = mStateChangeListeners.size();
            if (listenerSize > 0) {
                for (int i = 0; i < listenerSize; i++) {
                    mStateChangeListeners.get(i).onStateChange(1, 0);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 试着展示bottombar
        if (mBottomBar != null) {
            // Each start hides the bar and shows it again 400 ms later through the main-thread
            // handler.
            mBottomBar.hide(false);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mBottomBar.show(true);
                }
            }, 400);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mBottomBar != null) {
            // Closing the popup on stop keeps a menu from staying open while the screen is not
            // visible.
            mBottomBar.closePopupMenu();
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
    }

    public void removeOnStateChangeListener(BaseActivity.OnStateChangeListener listener) {
        synchronized (mStateChangeListeners) {
            if (listener != null) {
                // Null is ignored; ArrayList.remove drops only the first matching entry.
                mStateChangeListeners.remove(listener);
            }
        }
    }

    public void setActivityBackground(Drawable background) {
        // mParentPanel is assigned by initFramework during onCreate.
        if (mParentPanel == null) {
            throw new IllegalStateException("call in or after onCreate");
        }
        mParentPanel.setBackground(background);
    }

    public final View setBodyLayout(int resId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mBodyContainer.removeAllViews();
        // inflate with a non-null root attaches the views and returns the root, so the result is
        // mBodyContainer rather than the inflated layout.
        return inflater.inflate(resId, mBodyContainer);
    }

    public final void setBodyLayout(View layout) {
        mBodyContainer.removeAllViews();
        // The previous body is cleared first, and the new view is sized to fill the container.
        mBodyContainer.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload throws, steering content into the body container so the bar panels stay
        // in place.
        throw new RuntimeException("use setBodyLayout");
    }

    @Override
    public void setContentView(View view) {
        throw new RuntimeException("use setBodyLayout");
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new RuntimeException("use setBodyLayout");
    }


}
