/*
 * TextView that always reports itself as focused, so a marquee ellipsize set on it keeps scrolling
 * even while another view holds the real focus.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {// 用于实现文字无限向左滚动
		return true;
	}
}
