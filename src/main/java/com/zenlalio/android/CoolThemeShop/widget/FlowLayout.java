/*
 * Measures every child once to find one shared row height and the number of wraps, stores that row
 * height, and reuses it in onLayout to place rows, so onLayout relies on an earlier onMeasure.
 * Every child gets the same default FlowLayoutParams, whatever params it was added with.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout that places its children from left to right and wraps to a new line
 * when the next child does not fit into the current one.
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Tallest child height plus vertical spacing, as found by the last onMeasure; every row uses
	 * it.
	 */
	private int lineHeight;

	public static class FlowLayoutParams extends LayoutParams {

		public final int horizontalSpacing;
		public final int verticalSpacing;

		public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
			super(0, 0);
			this.horizontalSpacing = horizontalSpacing;
			this.verticalSpacing = verticalSpacing;
		}
	}

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof FlowLayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Defaults: a 1 px horizontal gap and a 10 dp vertical gap converted to pixels, e.g. 20 px
		// at density 2.
		return new FlowLayoutParams(1, (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources()
						.getDisplayMetrics())));
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// XML attributes are ignored; every child gets the defaults.
		return generateDefaultLayoutParams();
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		// Called when checkLayoutParams rejects a child's params; these are replaced by the
		// defaults as well.
		return generateDefaultLayoutParams();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		final int width = r - l;

		int x = getPaddingLeft();
		int y = getPaddingTop();

		View child;
		for (int i = 0; i < childCount; ++i) {
			child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;

			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();

			final FlowLayoutParams lp = (FlowLayoutParams) child
					.getLayoutParams();

			// width here is r - l, the full width including padding.
			if (x + childWidth > width) {
				x = getPaddingLeft();
				y += lineHeight;
			}
			child.layout(x, y, x + childWidth, y + childHeight);
			// The horizontal spacing follows every child, including the last one on a row.
			x += childWidth + lp.horizontalSpacing;
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// States that the width must be bounded, since it limits how far a row can grow.
		assert (MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED);
		final int width = MeasureSpec.getSize(widthSpec) - getPaddingLeft()
				- getPaddingRight();
		int height = MeasureSpec.getSize(heightSpec) - getPaddingTop()
				- getPaddingBottom();
		final int count = getChildCount();
		int lineHeight = 0;
		int xPos = getPaddingLeft();
		int yPos = getPaddingTop();
		int rows = 0;
		int childHeightSpec;
		// Children get the height limit only under AT_MOST; otherwise their height is left
		// unbounded.
		if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.AT_MOST);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				FlowLayoutParams lp = (FlowLayoutParams) child
						.getLayoutParams();
				child.measure(MeasureSpec.makeMeasureSpec(width,
						MeasureSpec.AT_MOST), childHeightSpec);
				int childW = child.getMeasuredWidth();
				lineHeight = Math.max(lineHeight, child.getMeasuredHeight()
						+ lp.verticalSpacing);

				// Counts wraps only. Example with width 300, padding 0, spacing 1 and three
				// children 120 wide: x goes 0, 121, 242, and the third child wraps, so rows is 1.
				if (xPos + childW > width) {
					xPos = getPaddingLeft();
					++rows;
				}
				xPos += childW + lp.horizontalSpacing;
			}
		}
		this.lineHeight = lineHeight;
		// The last row is not counted in rows, so the heights below add one lineHeight: rows 1 and
		// lineHeight 50 give 100.
		yPos = rows * lineHeight;

		// UNSPECIFIED takes the content height. AT_MOST takes the smaller of the content and the
		// limit. EXACTLY keeps the given size.
		if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
			height = yPos + lineHeight;

		} else if (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST) {
			if (yPos + lineHeight < height) {
				height = yPos + lineHeight;
			}
		}
		setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
				height + getPaddingTop() + getPaddingBottom());
	}
}
