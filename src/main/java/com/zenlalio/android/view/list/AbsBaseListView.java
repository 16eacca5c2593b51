/*
 * Base ListView subclass that keeps the context and its resources and, from each constructor,
 * gives the list a fixed look: a divider drawable loaded by resource id, footer dividers on, no
 * vertical fading edge, fading scrollbars, selector drawn under items and no scrolling cache.
 */
package com.zenlalio.android.view.list;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 对Android 的ListView进行扩展的基类。
 */
public abstract class AbsBaseListView extends ListView {
	
	protected final Context mContext;
	protected final Resources mResources;
	
	/**
	 * Creates a new ListView, non associated with an activity
	 */
	public AbsBaseListView(Context context) {
		this(context, null);
	}
	
	public AbsBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mResources = context.getResources();
		initialize();
	}
	
	public AbsBaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mResources = context.getResources();
		initialize();
	}

	/**
	 * Called from the constructors, so a subclass override runs before that subclass's own field
	 * initializers and constructor body.
	 */
	protected void initialize() {
		final Resources resources = getResources();

		setDivider(resources.getDrawable(34078828));
		setFooterDividersEnabled(true);
		setVerticalFadingEdgeEnabled(false);
		setScrollbarFadingEnabled(true);
		setDrawSelectorOnTop(false);
		setScrollingCacheEnabled(false);
	}
	
}
