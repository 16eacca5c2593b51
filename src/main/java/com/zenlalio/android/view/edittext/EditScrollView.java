/*
 * Hosts an editable text area in a vertical scroller that adds a custom fast-scroll thumb and
 * pinch-to-zoom. TextViewEx instances registered through setEditText are held weakly. While any of
 * them is read-only or reports multi-touch, two-finger touches feed a ScaleGestureDetector whose
 * listener passes each scale step to every live text view. Views registered through
 * setChildScrollView get a single-finger ACTION_DOWN without interception. The
 * ScrollViewFastScroller, created by every constructor, is kept in step by the draw, layout, size
 * and scroll callbacks, and when present it gets first chance at touch events.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.view.ScaleGestureDetector;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

public class EditScrollView extends ScrollView {
	private boolean				mFastScrollEnabed;
	private ScaleGestureDetector	mScaleDetector;
	private boolean				mSupportMultiTouch;

	private boolean				mEnable			= true;

	private ArrayList<View>		mChildList;

	/**
	 * Weak references let registered text views be collected while still listed; every loop over
	 * this vector skips null entries and cleared references.
	 */
	private Vector<WeakReference<TextViewEx>> mTextViews = new Vector<WeakReference<TextViewEx>>();

	/**
	 * Null exactly when fast scrolling is disabled, and every use below checks for null first.
	 */
	ScrollViewFastScroller				mYlFastScroller;


	/**
	 * Sends each scale step to every live registered text view, and onScale returns the result
	 * from the last one visited; long-click is off from scale begin to scale end, so a held pinch
	 * is not taken as a long press.
	 */
	private class ScaleDetectorListener implements ScaleGestureDetector.OnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			boolean result = false;
			for (int i = 0; i < mTextViews.size(); i++) {
				WeakReference<TextViewEx> weekEditBox = mTextViews.get(i);
				if (null == weekEditBox)                          continue;
				TextViewEx editBox = weekEditBox.get();
				if (null == editBox)                              continue;
				result = editBox.onScaleFromEditScroll(detector);
			}
			return result;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			setLongClickable(false);
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			detector.getScaleFactor();
			setLongClickable(true);
		}
	}

	public EditScrollView(Context context) {
		super(context);
		setFastScrollEnabled(true);
		mChildList = new ArrayList<View>();
	}

	public EditScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFastScrollEnabled(true);
		mChildList = new ArrayList<View>();
	}

	public EditScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setFastScrollEnabled(true);
		mChildList = new ArrayList<View>();
	}

	/**
	 * True as soon as one live registered text view reports multi-touch; with no registered views
	 * it returns false.
	 */
	private boolean getMultiTouch() {
		boolean result = false;
		for (int i = 0; i < mTextViews.size(); i++) {
			WeakReference<TextViewEx> weekEditBox = mTextViews.get(i);
			if (null == weekEditBox)                          continue;
			TextViewEx editBox = weekEditBox.get();
			if ((null != editBox) && editBox.getMultiTouch()) {
				result = true;
				break;
			}
		}
		return result;
	}

	private boolean isEventInChildView(final int x, final int y) {
		boolean bin = false;
		for (int i = 0; i < mChildList.size(); i++) {
			final View child = mChildList.get(i);
			if (child != null) {
				// Child bounds are in content coordinates while the touch is in view coordinates,
				// so scrollY is subtracted: a child from 500 to 700 at scrollY 200 covers touch y
				// 300 up to but not including 500.
				int topx = this.getScrollY();
				bin = (y >= child.getTop() - topx && y < child.getBottom() - topx && x >= child.getLeft() && x < child.getRight() ? true
						: false);
				if (bin) {
					break;
				}
			}
		}
		return bin;
	}

	/**
	 * Same scan as getMultiTouch, but testing read-only state.
	 */
	private boolean isReadOnly() {
		boolean result = false;
		for (int i = 0; i < mTextViews.size(); i++) {
			WeakReference<TextViewEx> weekEditBox = mTextViews.get(i);
			if (null == weekEditBox)                          continue;
			TextViewEx editBox = weekEditBox.get();
			if ((null != editBox) && editBox.isReadOnly()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Draw the View and FastScroller if appropriate
	 * 
	 * @param canvas
	 *            Canvas used for drawing the View
	 */
	// 自定义的滚动条绘制
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mYlFastScroller != null) {
			// The canvas here is in scrolled content coordinates; translating by scrollY puts the
			// scroller's origin back at the visible top, so at scrollY 300 its y 0 lands at
			// content y 300.
			int scrollY = this.mScrollY;
			if (0 != scrollY) {
				int saveCount = canvas.save();
				canvas.translate(0, scrollY);
				mYlFastScroller.draw(canvas);
				canvas.restoreToCount(saveCount);
			} else {
				mYlFastScroller.draw(canvas);
			}
		}
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The fast scroller is asked first, so a drag on its thumb is never passed to children.
		if (mYlFastScroller != null && mYlFastScroller.onInterceptTouchEvent(ev)) {
			return true;
		} else if (ev.getPointerCount() == 1 && ev.getAction() == MotionEvent.ACTION_DOWN
				&& isEventInChildView((int) ev.getX(), (int) ev.getY())) {
			return false;
		} else if (ev.getPointerCount() > 1 && mTextViews.size() > 0) {
			boolean result = false;
			try {
				super.onInterceptTouchEvent(ev);
			} catch (ArrayIndexOutOfBoundsException e) {
				return result;
			}
			return result;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mYlFastScroller != null) {
			// The child's height may change during layout, so the scroller recomputes it before it
			// is given the current offset.
			mYlFastScroller.computerScrollViewChildHeight();
			mYlFastScroller.onScroll(this.getScrollX(), this.getScrollY());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mYlFastScroller != null) {
			mYlFastScroller.onScroll(l, t);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mYlFastScroller != null) {
			mYlFastScroller.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mYlFastScroller != null && mYlFastScroller.onTouchEvent(ev)) {
			return true;
		} else if (0 < mTextViews.size() && (isReadOnly() || getMultiTouch())) {
			final int pcount = ev.getPointerCount();
			// The feature lookup is cached only once it answers true, so a false answer is queried
			// again on the next event.
			if (!mSupportMultiTouch) {
				final boolean hasTouchscreen = this.mContext.getPackageManager().
						hasSystemFeature (PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
				mSupportMultiTouch = hasTouchscreen;
			}
			// Multi-pointer events go to the scale detector, built lazily, and are consumed;
			// without the multi-touch feature they are reported unhandled rather than scrolled.
			if (mSupportMultiTouch && (pcount > 1)) {
				if (mScaleDetector == null) {
					mScaleDetector = new ScaleGestureDetector(this.mContext, new ScaleDetectorListener());
				}
				mScaleDetector.onTouchEvent(ev);
				return true;
			} else if (1 < ev.getPointerCount()) {
				return false;
			} else {
				return super.onTouchEvent(ev);
			}
		} else {
			return super.onTouchEvent(ev);
		}
	}

	public void setChildScrollView(View child) {
		mChildList.add(child);
	}

	public void setEditScrollViewEnable(boolean b) {
		mEnable = b;
	}

	public void setEditText(TextViewEx child) {
		mTextViews.add(new WeakReference<TextViewEx>(child));
	}

	public void setFastScrollAlwaysVisible(boolean alwaysShow) {
		// Always-visible implies enabled, so the scroller is created first if needed.
		if (alwaysShow && !mFastScrollEnabed) {
			setFastScrollEnabled(true);
		}
		if (mYlFastScroller != null) {
			mYlFastScroller.setAlwaysShow(alwaysShow);
		}
	}

	public void setFastScrollEnabled(final boolean enabled) {
		mFastScrollEnabed = enabled;
		if (enabled) {
			// Created at most once while enabled; disabling stops it and drops the reference, so
			// the later null checks skip it.
			if (mYlFastScroller == null) {
				mYlFastScroller = new ScrollViewFastScroller(getContext(), this);
			}
		} else if (mYlFastScroller != null) {
			mYlFastScroller.stop();
			mYlFastScroller = null;
		}
	}

	// scrollView fast Scroll begin
	public void yulongOnScrollChanged(int l,int t, int oldl, int oldt){
		// Public route into the protected onScrollChanged, which also forwards the offset to the
		// fast scroller.
		onScrollChanged(l, t, oldl, oldt);
	}

	public boolean yulongOverScrollBy(int deltaX, int deltaY,
			int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent){
		// Public route into the protected overScrollBy, passing every argument through unchanged.
		return super.overScrollBy(deltaX, deltaY, 
				scrollX, scrollY, 
				scrollRangeX, scrollRangeY, 
				maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}
	// scrollView fast Scroll end
}
