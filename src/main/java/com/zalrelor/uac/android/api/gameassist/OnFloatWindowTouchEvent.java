/*
 * Tap callbacks from the small and big floating views to their owner.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.view.MotionEvent;

public interface OnFloatWindowTouchEvent {
	void onTouchEventSmall(MotionEvent ev);
	void onTouchEventBig(MotionEvent ev);
}
