/*
 * Gives a fragment the same top-bar, bottom-bar and body framework as CommonActivity, but inflates
 * it in onCreateView and builds the bars against the host activity. The host's window background
 * and action bar are changed by this fragment. onKeyDown and onKeyUp are plain public methods, not
 * framework callbacks, so they act only when the host forwards key events to them. It keeps no
 * state listeners, and its handler is created on first use in onStart.
 */
package com.zenlalio.android.common.app;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlalio.android.common.internal.view.BottomBarBuilder;
import com.zenlalio.android.common.internal.view.BottomBarContainer;
import com.zenlalio.android.common.internal.view.TopBarBuilder;
import com.zenlalio.android.common.view.BottomBar;
import com.zenlalio.android.common.view.TopBar;

public class CommonFragment extends Fragment implements View.OnSystemUiVisibilityChangeListener {

    private FrameLayout mBodyContainer;
    private boolean mMenuLongPress;
    private View mFragmentView;
    private BottomBarBuilder mBottomBar;
    private FrameLayout mTopBarContainer;
    private BottomBarContainer mBottomBarContainer;
    private TopBarBuilder mTopBar;
    private Handler mHandler;

    private void initBottomBar() {
        mBottomBar = new BottomBarBuilder(getActivity(), mBottomBarContainer);
        onCreateBottomBar(mBottomBar);
        onPrepareBottomBar(mBottomBar);
        mBottomBar.updateView();
    }

    /**
     * All lookups search mFragmentView, so onCreateView must assign it first.
     */
    private void initFramework() {
        mTopBarContainer = (FrameLayout) mFragmentView.findViewById(R.id.topPanel);
        mBottomBarContainer = (BottomBarContainer) mFragmentView.findViewById(R.id.panel_bottom);
        mBodyContainer = (FrameLayout) mFragmentView.findViewById(R.id.cc_body_container);
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.yl_bg);
    }

    private void initTopBar() {
        mTopBar = new TopBarBuilder(getActivity(), mTopBarContainer);
        onCreateTopBar(mTopBar);
        onPrepareTopBar(mTopBar);
        mTopBar.updateView();
        // If the host is a CommonActivity whose top bar is not in the gone style, its getActionBar
        // override returns null and this throws.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("[YULONG] your theme has no actionbar, fix it");
        } else {
            actionBar.hide();
        }
        if (mTopBar.getTopBarStyle() == TopBar.TopBarStyle.TOP_BAR_GONE_STYLE) {
            mTopBarContainer.setVisibility(View.GONE);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        } else {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public final void invalidateBottomBar() {
        if (mBottomBar == null) {
            throw new IllegalStateException("create BottomBar first");
        }
        // The Runnable runs on the host's UI thread, at once when the caller is already there.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onPrepareBottomBar(mBottomBar);
                mBottomBar.updateView();
            }
        });
    }

    public final void invalidateTopBar() {
        if (mTopBar == null) {
            throw new IllegalStateException("create TopBar first");
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                onPrepareTopBar(mTopBar);
                mTopBar.updateView();
            }
        });
    }

    protected void onCreateBottomBar(BottomBar bottomBar) {
    }

    protected void onCreateTopBar(TopBar topbar) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached to the container by the
        // fragment machinery.
        mFragmentView = inflater.inflate(R.layout.yl_layout_cc_framework, null);
        initFramework();
        initTopBar();
        initBottomBar();
        return mFragmentView;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Menu key is claimed; other keys return false so the caller can handle them.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0) {
                    mMenuLongPress = true;
                }
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // A short press toggles the popup, and the long-press flag is cleared for the next
                // press.
                if (!mMenuLongPress && mBottomBar != null) {
                    mBottomBar.togglePopupMenu();
                }
                mMenuLongPress = false;
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    protected void onPrepareBottomBar(BottomBar bottomBar) {
    }

    protected void onPrepareTopBar(TopBar topBar) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // 试着展示bottombar
        if (mBottomBar != null) {
            mBottomBar.hide(false);
            // Created on the first start that has a bottom bar and reused on later starts.
            if (mHandler == null) {
                mHandler = new Handler(getActivity().getMainLooper());
            }
            // The bar is hidden now and shown again 400 ms later on the main thread.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mBottomBar.show(true);
                }
            }, 400);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mBottomBar != null) {
            // The popup is closed whenever the fragment stops.
            mBottomBar.closePopupMenu();
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
    }

    public final View setBodyLayout(int resId) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBodyContainer.removeAllViews();
        // Returns mBodyContainer, not the inflated layout, because a root is passed to inflate.
        return inflater.inflate(resId, mBodyContainer);
    }

    public final void setBodyLayout(View layout) {
        mBodyContainer.removeAllViews();
        // The old body is removed first and the new view fills the container.
        mBodyContainer.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    public void setFragmentBackground(Drawable background) {
        // mFragmentView is assigned in onCreateView, so this throws if called earlier.
        if (mFragmentView == null) {
            throw new IllegalStateException("call in or after onCreateView");
        }
        mFragmentView.setBackground(background);
    }
}
