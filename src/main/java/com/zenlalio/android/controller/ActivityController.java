/*
 * Builds an activity screen from one inflated root layout split into title, body, button and
 * progress regions, with a layout controller for each of the first three. setupContentView must
 * run first: it inflates the root hidden, finds each region, then creates and initializes the
 * controllers. Until then the getters return null and the delegating setters throw. setBodyLayout
 * fills the body, then sets the root as the activity's content view and shows it. setTitleLayout,
 * setTitleLayoutGravity and setTitleLayoutPadding do nothing, while the title background and
 * visibility calls still reach the title controller.
 */
package com.zenlalio.android.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.base.AbsActivity;
import com.zenlalio.android.utils.LayoutUtils;

public class ActivityController
{
    private AbsActivity mActivity;
    private ViewGroup mBodyLayout;
    private BodyLayoutController mBodyLayoutController;
    private ViewGroup mButtonLayout;
    private ButtonLayoutController mButtonLayoutController;
    private LayoutInflater mLayoutInflater;
    private ViewGroup mProgressLayout;
    private ViewGroup mTitleLayout;
    private TitleLayoutController mTitleLayoutController;
    private ViewGroup mTotalLayout;
    
    public ActivityController(AbsActivity activity)
    {
        mActivity = activity;
        mLayoutInflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public final ViewGroup getBodyLayout()
    {
        return mBodyLayout;
    }
    
    public final BodyLayoutController getBodyLayoutController()
    {
        return mBodyLayoutController;
    }
    
    /**
     * Delegates to the button controller, so it fails with a NullPointerException before
     * setupContentView has run.
     */
    public int getButtonCount()
    {
    	return mButtonLayoutController.getButtonCount();
    }
    
    public final ViewGroup getButtonLayout()
    {
        return mButtonLayout;
    }
    
    public final ButtonLayoutController getButtonLayoutController()
    {
        return mButtonLayoutController;
    }
    
    public final ViewGroup getProgressBarLayout()
    {
        return mProgressLayout;
    }
    
    /**
     * Always returns null; the title region found during setup is kept private.
     */
    public final ViewGroup getTitleLayout()
    {
        return null;
    }
    
    public final TitleLayoutController getTitleLayoutController()
    {
        return mTitleLayoutController;
    }
    
    /**
     * The body is filled before setContentView and the visibility change, so the root is already
     * complete when it first appears. Calling this again reinstalls the same root as the content
     * view.
     */
    public final View setBodyLayout(int layoutId)
    {
        View view = mBodyLayoutController
                .setLayout(layoutId);
        mActivity.setContentView(mTotalLayout);
        mTotalLayout.setVisibility(View.VISIBLE);
        return view;
    }
    
    public final View setBodyLayout(View view)
    {
        View sV = mBodyLayoutController.setLayout(view);
        mActivity.setContentView(mTotalLayout);
        mTotalLayout.setVisibility(View.VISIBLE);
        return sV;
    }
    
    public final void setBodyLayoutBackground(int resId)
    {
        mBodyLayoutController.setBackground(resId);
    }
    
    public final void setBodyLayoutBackground(Drawable background)
    {
        mBodyLayoutController.setBackground(background);
    }
    
    public final void setBodyLayoutBackgroundByArgb(int color)
    {
        mBodyLayoutController.setBackgroundByArgb(color);
    }
    
    public final void setBodyLayoutBackgroundByColor(int color)
    {
        mBodyLayoutController.setBackgroundByColor(color);
    }
    
    public final void setBodyLayoutGravity(int gravity)
    {
        mBodyLayoutController.setGravity(gravity);
    }
    
    public final void setBodyLayoutPadding(int left, int top, int right,
            int bottom)
    {
        mBodyLayoutController.setPadding(left, top, right, bottom);
    }
    
    public final void setBodyLayoutVisible(boolean visible)
    {
        mBodyLayoutController.setVisible(visible);
    }
    
    public final View setButtonLayout(int layoutId)
    {
        return mButtonLayoutController.setLayout(layoutId);
    }
    
    public final View setButtonLayout(View view)
    {
        return mButtonLayoutController.setLayout(view);
    }
    
    public final void setButtonLayoutBackground(int resId)
    {
    	mButtonLayoutController.setBackground(resId);
    }
    
    public final void setButtonLayoutBackground(Drawable background)
    {
    	mButtonLayoutController.setBackground(background);
    }
    
    public final void setButtonLayoutBackgroundByArgb(int color)
    {
    	mButtonLayoutController.setBackgroundByArgb(color);
    }
    
    public final void setButtonLayoutBackgroundByColor(int color)
    {
    	mButtonLayoutController.setBackgroundByColor(color);
    }
    
    public final void setButtonLayoutGravity(int gravity)
    {
    	mButtonLayoutController.setGravity(gravity);
    }
    
    public final void setButtonLayoutPadding(int left, int top, int right,
            int bottom)
    {
    	mButtonLayoutController.setPadding(left, top, right, bottom);
    }
    
    public final void setButtonLayoutVisible(boolean visible)
    {
    	mButtonLayoutController.setVisible(visible);
    }
    
    /**
     * Both overloads return null without touching the title region.
     */
    public final View setTitleLayout(int layoutId)
    {
        return null;
    }
    
    public final View setTitleLayout(View view)
    {
        return null;
    }
    
    public final void setTitleLayoutBackground(int resId)
    {
        mTitleLayoutController.setBackground(resId);
    }
    
    public final void setTitleLayoutBackground(Drawable background)
    {
        mTitleLayoutController.setBackground(background);
    }
    
    public final void setTitleLayoutBackgroundByArgb(int color)
    {
        mTitleLayoutController.setBackgroundByArgb(color);
    }
    
    public final void setTitleLayoutBackgroundByColor(int color)
    {
        mTitleLayoutController.setBackgroundByColor(color);
    }
    
    /**
     * Both this method and setTitleLayoutPadding have empty bodies, so they ignore their
     * arguments.
     */
    public final void setTitleLayoutGravity(int gravity)
    {}
    
    public final void setTitleLayoutPadding(int left, int top, int right,
            int bottom)
    {}
    
    public final void setTitleLayoutVisible(boolean visible)
    {
        mTitleLayoutController.setVisible(visible);
    }
    
    /**
     * These four methods style the whole root layout rather than a single region.
     */
    public final void setTotalLayoutBackground(int resId)
    {
        LayoutUtils.setBackground(mTotalLayout, resId);
    }
    
    public final void setTotalLayoutBackground(Drawable background)
    {
        LayoutUtils.setBackground(mTotalLayout, background);
    }
    
    public final void setTotalLayoutBackgroundByArgb(int color)
    {
        LayoutUtils.setBackgroundByArgb(mTotalLayout, color);
    }
    
    public final void setTotalLayoutBackgroundByColor(int color)
    {
        LayoutUtils.setBackgroundByColor(mActivity, mTotalLayout, color);
    }
    
    /**
     * Passes layoutId 0, which skips the initial body layout.
     */
    public final void setupContentView(Bundle savedInstanceState)
    {
        setupContentView(savedInstanceState, 0);
    }
    
    public final void setupContentView(Bundle savedInstanceState, int layoutId)
    {
        // Inflated with a null parent and attachToRoot false, so the root stays detached until
        // setBodyLayout calls setContentView.
        mTotalLayout = (ViewGroup)mLayoutInflater.inflate(
                R.layout.activity_base_layout_total, null, false);
        // Stays hidden until setBodyLayout makes it visible.
        mTotalLayout.setVisibility(View.GONE);
        
        mTitleLayout = (ViewGroup)mTotalLayout
                .findViewById(R.id.relativelayout_title_all);
        mBodyLayout = (ViewGroup)mTotalLayout
                .findViewById(R.id.relativelayout_body_all);
        mButtonLayout = (ViewGroup)mTotalLayout
                .findViewById(R.id.relativelayout_button_all);
        
        // Each controller's initialize call runs immediately after it is constructed, before any
        // other method is called on it.
        mTitleLayoutController = new TitleLayoutController(mActivity,
                mTitleLayout);
        mTitleLayoutController.initialize();
        mProgressLayout = (ViewGroup)mTotalLayout
                .findViewById(R.id.linearlayout_progress);
        mBodyLayoutController = new BodyLayoutController(mActivity, mBodyLayout);
        mBodyLayoutController.initialize();
        
        mButtonLayoutController = new ButtonLayoutController(mActivity, mButtonLayout);
        mButtonLayoutController.initialize();
        
        // Only a positive id is inflated into the body. This path neither calls setContentView nor
        // shows the root; that happens only through setBodyLayout.
        if (layoutId > 0)
        {
            mBodyLayoutController.setLayout(layoutId);
        }
    }
}
