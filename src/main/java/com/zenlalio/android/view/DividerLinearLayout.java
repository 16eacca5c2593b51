/*
 * A LinearLayout that paints its own dividers from the drawable passed to setDividerDrawable,
 * sized by that drawable's intrinsic width and height. onDraw draws horizontal bars for vertical
 * orientation and vertical bars for horizontal orientation. It places one before each visible
 * child that hasDividerBeforeChildAt approves, plus one after the last child when that end
 * position qualifies.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {
  /**
   * Null turns off all drawing done here.
   */
  private Drawable mYLDivider;
  private int mYLDividerHeight;
  private int mYLDividerWidth;

  public DividerLinearLayout(Context context) {
    super(context);
  }

  public DividerLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DividerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * j indexes the children, then is reused as the end divider's x once the loop passes the last
   * child.
   */
  void drawYLDividersHorizontal(Canvas canvas) {
    int childCount = getChildCount();
    for (int j = 0; ; j++) {
      if (j >= childCount) {
        // Divider after the last child
        if (hasDividerBeforeChildAt(childCount)) {
          View lastChild = getChildAt(childCount - 1);
          if (lastChild == null) {
            // With no children, getChildAt(-1) gives null. For example, width 300, paddingRight 10
            // and a 2px divider put the bar at x 288.
            j = getWidth() - getPaddingRight() - mYLDividerWidth;
          } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastChild.getLayoutParams();
            j = lastChild.getRight() + layoutParams.rightMargin;
          }
          drawYLVerticalDivider(canvas, j);
        }
        return;
      }

      View childAt = getChildAt(j);
      if ((childAt != null) && (childAt.getVisibility() != View.GONE) &&
              (hasDividerBeforeChildAt(j))) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
        // The bar ends at the child's left margin. A child at left 50 with leftMargin 4 and a 2px
        // divider gets a bar from x 44 to 46. GONE children get no bar.
        drawYLVerticalDivider(canvas, childAt.getLeft() - layoutParams.leftMargin - mYLDividerWidth);
      }
    }
  }

  void drawYLDividersVertical(Canvas canvas) {
    int childCount = getChildCount();
    for (int j = 0; ; j++) {
      if (j >= childCount) {
        // Divider after the last child
        if (hasDividerBeforeChildAt(childCount)) {
          View lastChild = getChildAt(childCount - 1);
          if (lastChild == null) {
            // This is the vertical mirror: height 400, paddingBottom 10 and a 2px divider give y
            // 388.
            j = getHeight() - getPaddingBottom() - mYLDividerHeight;
          } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastChild.getLayoutParams();
            j = lastChild.getBottom() + layoutParams.bottomMargin;
          }
          drawYLHorizontalDivider(canvas, j);
        }
        return;
      }

      View childAt = getChildAt(j);
      if ((childAt != null) && (childAt.getVisibility() != View.GONE) &&
              (hasDividerBeforeChildAt(j))) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
        drawYLHorizontalDivider(canvas, childAt.getTop() - layoutParams.topMargin - mYLDividerHeight);
      }
    }
  }

  /**
   * Spans the width inside both paddings and the divider padding. For example, width 200, paddings
   * 8 and dividerPadding 4 give x 12 to 188.
   */
  void drawYLHorizontalDivider(Canvas canvas, int top) {
    mYLDivider.setBounds(getPaddingLeft() + getDividerPadding(), top,
            getWidth() - getPaddingRight() - getDividerPadding(), top + mYLDividerHeight);
    mYLDivider.draw(canvas);
  }

  void drawYLVerticalDivider(Canvas canvas, int left) {
    mYLDivider.setBounds(left, getPaddingTop() + getDividerPadding(), left + mYLDividerWidth,
            getHeight() - getPaddingBottom() - getDividerPadding());
    mYLDivider.draw(canvas);
  }

  /**
   * super.onDraw is not called here.
   */
  protected void onDraw(Canvas canvas) {
    if (mYLDivider == null) {
      return;
    }
    if (getOrientation() == VERTICAL) {
      drawYLDividersVertical(canvas);
    } else {
      drawYLDividersHorizontal(canvas);
    }
  }

  /**
   * The drawable also goes to LinearLayout, then is cached with its intrinsic size, which a
   * Drawable reports as -1 when it has none. Null sets both sizes to 0.
   */
  public void setDividerDrawable(Drawable divider) {
    super.setDividerDrawable(divider);
    mYLDivider = divider;
    if (divider != null) {
      mYLDividerWidth = mYLDivider.getIntrinsicWidth();
      mYLDividerHeight = mYLDivider.getIntrinsicHeight();
      return;
    }

    mYLDividerWidth = 0;
    mYLDividerHeight = 0;
  }
}
