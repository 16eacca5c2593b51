/*
 * EditText that shows a clear icon at its right edge only while it holds text, and empties the
 * field when a touch is released near that edge. A text watcher re-checks the icon after each
 * change. The setCompoundDrawables override fixes the icon bounds that the touch test measures.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.UiUtils;

public class MyEditText extends EditText {

	private Drawable dRight;
	private Rect rBounds;

	public MyEditText(Context context) {
		super(context);
		dRight = UiUtils.getDrawable("pay_clear");
		initEditText();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		dRight = UiUtils.getDrawable("pay_clear");
		initEditText();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEditText();
	}

	// Init edittext
	private void initEditText() {
		setEditTextDrawable();
		// 根据EditText是否有文本内容动态显示或隐藏删除图标
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				setEditTextDrawable();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void setEditTextDrawable() {

		// Empty text removes all compound drawables; any text puts dRight back on the right.
		if (getText().toString().length() == 0) {

			setCompoundDrawables(null, null, null, null);
		} else {
			// 设置删除图标
			setCompoundDrawables(null, null, dRight, null);
		}

	}

	@Override
	protected void finalize() throws Throwable {

		super.finalize();
		dRight = null;
		rBounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (null != dRight && event.getAction() == MotionEvent.ACTION_UP) {

			rBounds = dRight.getBounds();
			final int x = (int) event.getX();
			// 判定触摸区域
			if (x > (this.getWidth() - rBounds.width() * 5)) {
				setText("");
				// The changed action is passed on so the base class ends the gesture as cancelled
				// instead of handling a normal release.
				event.setAction(MotionEvent.ACTION_CANCEL);// cancel the rest of the touch
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {

		if (right != null) {
			dRight = right;
			// setCompoundDrawables draws with the drawable's existing bounds, so they are fixed to
			// 32 by 32 here; any non-null right drawable also becomes the new dRight.
			dRight.setBounds(0, 0, 32, 32);
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

}
