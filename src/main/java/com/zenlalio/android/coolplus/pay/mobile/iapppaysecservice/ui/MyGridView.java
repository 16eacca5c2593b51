package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public MyGridView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	/**
	 * The height spec is AT_MOST with 536870911 (Integer.MAX_VALUE >> 2). The grid then measures
	 * every row and takes its full content height instead of scrolling.
	 */
	@Override
	public void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(
				paramInt1,
				MeasureSpec.makeMeasureSpec(536870911,
						MeasureSpec.AT_MOST));
	}
}
