/*
 * Base class for a controller that owns one ViewGroup inside an Activity. The constructor caches
 * the activity's LayoutInflater, and every background, gravity, padding, layout and visibility
 * call is forwarded to LayoutUtils with that group as its target. Subclasses reach the activity,
 * inflater and group through the final getters.
 */
package com.zenlalio.android.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlalio.android.utils.LayoutUtils;

public abstract class AbsLayoutController
{
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    private ViewGroup mViewGroup;
    
    /**
     * activity must be non-null, because getSystemService is called on it right away. viewGroup is
     * stored without a check, so a null group only fails once a forwarding method uses it.
     */
    protected AbsLayoutController(Activity activity, ViewGroup viewGroup)
    {
        mLayoutInflater = (LayoutInflater)activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActivity = activity;
        mViewGroup = viewGroup;
    }
    
    public final Activity getActivity()
    {
        return mActivity;
    }
    
    public final LayoutInflater getLayoutInflater()
    {
        return mLayoutInflater;
    }
    
    public final ViewGroup getViewGroup()
    {
        return mViewGroup;
    }
    
    public void setBackground(int resId)
    {
        LayoutUtils.setBackground(mViewGroup, resId);
    }
    
    public void setBackground(Drawable background)
    {
        LayoutUtils.setBackground(mViewGroup, background);
    }
    
    public void setBackgroundByArgb(int color)
    {
        LayoutUtils.setBackgroundByArgb(mViewGroup, color);
    }
    
    /**
     * Unlike setBackgroundByArgb, this variant also passes the activity to LayoutUtils.
     */
    public void setBackgroundByColor(int color)
    {
        LayoutUtils.setBackgroundByColor(mActivity, mViewGroup, color);
    }
    
    public void setGravity(int gravity)
    {
        LayoutUtils.setGravity(mViewGroup, gravity);
    }
    
    public final View setLayout(int layoutId)
    {
        return LayoutUtils.setLayout(mLayoutInflater, mViewGroup,
                layoutId);
    }
    
    public final View setLayout(View view)
    {
        return LayoutUtils.setLayout(mViewGroup, view);
    }
    
    public final void setPadding(int left, int top, int right, int bottom)
    {
        LayoutUtils.setPadding(mViewGroup, left, top, right, bottom);
    }
    
    /**
     * Hides with View.GONE by default; use the three-argument overload to hide with a different
     * visibility value instead.
     */
    public final void setViewVisible(View view, boolean visible)
    {
        setViewVisible(view, visible, View.GONE);
    }
    
    public final void setViewVisible(View view, boolean visible, int visibility)
    {
        LayoutUtils.setViewVisible(view, visible, visibility);
    }
    
    /**
     * Applies to the controller's own group and, like setViewVisible, hides with View.GONE by
     * default.
     */
    public final void setVisible(boolean visible)
    {
        setVisible(visible, View.GONE);
    }
    
    public final void setVisible(boolean visible, int visibility)
    {
        LayoutUtils.setViewVisible(mViewGroup, visible, visibility);
    }
}
