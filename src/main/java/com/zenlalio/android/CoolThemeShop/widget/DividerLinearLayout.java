/*
 * LinearLayout that draws its own dividers with the drawable passed to setDividerDrawable, using
 * LinearLayout's hasDividerBeforeChildAt to decide which gaps get one. onDraw replaces the
 * parent's drawing and does nothing until a drawable is set; a vertical layout gets horizontal
 * dividers above its children, a horizontal one vertical dividers left of them. Each pass also
 * checks the slot after the last child for an end divider.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {
	private Drawable divider;
	private int dividerHeight;
	private int dividerWidth;

	public DividerLinearLayout(Context context) {
		super(context);
	}

	public DividerLinearLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public DividerLinearLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	void drawHorizontalDivider(Canvas canvas, int top) {
		// Spans the width inside padding and divider padding, dividerHeight tall from top.
		this.divider.setBounds(getPaddingLeft() + getDividerPadding(), top,
				getWidth() - getPaddingRight() - getDividerPadding(), top
						+ this.dividerHeight);
		this.divider.draw(canvas);
	}

	void drawHorizontalDividers(Canvas canvas) {
		int childCount = getChildCount();
		// The loop exits only through the return below, after the end-divider check.
		for (int i = 0;; i++) {
			if (i >= childCount) {
				if (hasDividerBeforeChildAt(childCount)) {
					View itemView = getChildAt(childCount - 1);
					int top;
					if (itemView == null) {
						// With no children getChildAt returns null, so the end divider sits on the
						// bottom padding edge.
						top = getHeight() - getPaddingBottom()
								- this.dividerHeight;
					} else {
						LayoutParams lp = (LayoutParams) itemView
								.getLayoutParams();
						top = itemView.getBottom() + lp.bottomMargin;
					}
					drawHorizontalDivider(canvas, top);
				}
				return;
			}
			View itemView = getChildAt(i);
			if ((itemView != null) && (itemView.getVisibility() != View.GONE)
					&& (hasDividerBeforeChildAt(i))) {
				LayoutParams layoutParams = (LayoutParams) itemView
						.getLayoutParams();
				// Places the divider in the gap above the child: top 100, top margin 8 and divider
				// height 2 give a divider from 90 to 92.
				int top = itemView.getTop() - layoutParams.topMargin
						- this.dividerHeight;
				drawHorizontalDivider(canvas, top);
			}
		}
	}

	void drawVerticalDivider(Canvas canvas, int left) {
		this.divider.setBounds(left,
				getPaddingTop() + getDividerPadding(), this.dividerWidth
						+ left, getHeight()
						- getPaddingBottom() - getDividerPadding());
		this.divider.draw(canvas);
	}

	void drawVerticalDividers(Canvas canvas) {
		int count = getChildCount();

		for (int i = 0;; ++i) {
			if (i >= count) {
				View lastChildView;
				if (hasDividerBeforeChildAt(count)) {
					lastChildView = getChildAt(count - 1);
					int left;
					if (lastChildView == null) {
						left = getWidth() - getPaddingRight()
								- this.dividerWidth;
					} else {
						LayoutParams lp = (LayoutParams) lastChildView
								.getLayoutParams();
						left = lastChildView.getRight() + lp.rightMargin;
					}
					drawVerticalDivider(canvas, left);
				}
				return;
			}
			final View childView = getChildAt(i);
			// Unlike the horizontal pass, a divider here also needs a previous child that is not
			// INVISIBLE, so none is drawn before the first child.
			if ((childView != null) && (childView.getVisibility() != View.GONE)
					&& (hasDividerBeforeChildAt(i))) {
				View previousChildView;
				if (i > 0)
					previousChildView = getChildAt(i - 1);
				else {
					previousChildView = null;
				}
				if ((previousChildView != null)
						&& (previousChildView.getVisibility() != View.INVISIBLE)) {
					LayoutParams lp = (LayoutParams) childView
							.getLayoutParams();
					int left = childView.getLeft() - lp.leftMargin
							- this.dividerWidth;
					drawVerticalDivider(canvas, left);
				}
			}
		}
	}

	protected void onDraw(Canvas canvas) {
		if (this.divider == null)
			return;
		// In a VERTICAL layout children stack and dividers run horizontally.
		if (getOrientation() == VERTICAL)
			drawHorizontalDividers(canvas);
		else
			drawVerticalDividers(canvas);
	}

	public void setDividerDrawable(Drawable drawable) {
		super.setDividerDrawable(drawable);
		this.divider = drawable;
		if (drawable != null) {
			// Calling super lets LinearLayout reserve room for the divider when measuring; the
			// intrinsic size is -1 for drawables that have none.
			this.dividerWidth = drawable.getIntrinsicWidth();
			this.dividerHeight = drawable.getIntrinsicHeight();
		} else {
			this.dividerWidth = 0;
			this.dividerHeight = 0;
		}
	}
}
