/*
 * ListView that, on each touch down, picks a selector drawable matching the touched row's place in
 * the list, so the first and last rows get their own top and bottom highlights.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.res2jar.ResUtil;

public class RoundedRectListView extends ListView {

	public RoundedRectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RoundedRectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundedRectListView(Context context) {
		super(context);
		init();
	}

	protected void init() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// With 3 rows, position 0 gets the top selector, position 2 the bottom one and position 1
		// the plain one; a single row, being both first and last, gets the plain selector.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			int itemSelect = pointToPosition((int) event.getX(),
					(int) event.getY());
			if (itemSelect != INVALID_POSITION) {
				if (itemSelect == 0) {
					if (itemSelect == (getAdapter().getCount() - 1)) {
						setSelector(ResUtil.getInstance(getContext()).getDrawable("pay_list_item_selector"));
					} else {
						setSelector(ResUtil.getInstance(getContext()).getDrawable("pay_list_item_top_selector"));
					}
				} else if (itemSelect == (getAdapter().getCount() - 1)) {
					setSelector(ResUtil.getInstance(getContext()).getDrawable("pay_list_item_bottom_selector"));
				} else {
					setSelector(ResUtil.getInstance(getContext()).getDrawable("pay_list_item_selector"));
				}
			}
			break;
		}
		// Returning true for every action makes the list intercept the whole gesture, so its child
		// rows do not receive these touch events themselves.
		return true;
	}

}
