/*
 * GridView that ignores the height limit from its parent and measures with an AT_MOST limit of
 * 536870911 (Integer.MAX_VALUE >> 2). It therefore takes the full height of all its rows instead
 * of scrolling within a smaller area.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(536870911,
						MeasureSpec.AT_MOST));
	}
}
