/*
 * Handles link touches for a TextView: on down and up it maps the touch to a text offset and finds
 * a clickable span there. Down selects the span's text and up calls the span's onClick. Other
 * touch actions go to LinkMovementMethod. getInstance hands out one shared instance, created on
 * first use.
 */
package com.zenlalio.android.view.cooperation;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class YulongLinkMovementMethod extends LinkMovementMethod {

	private static YulongLinkMovementMethod sInstance;

	public static MovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new YulongLinkMovementMethod();
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {

		boolean hasConsumeEvent = false;
		int act = event.getAction();

		if (act != MotionEvent.ACTION_DOWN && act != MotionEvent.ACTION_UP) {

			hasConsumeEvent = super.onTouchEvent(widget, buffer, event);
		} else {

			int x = (int) event.getX();
			int y = (int) event.getY();

			// Turns view coordinates into layout coordinates: a touch at x 50 with left padding 10
			// and scroll 30 gives x 70.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);	
			
			ClickableSpan[] link = buffer.getSpans(off, off,
					ClickableSpan.class);

			// Only the first span at the offset is used; with no span there the selection is
			// cleared and the event is not consumed.
			if (link.length != 0) {
				if (act == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
				} else if (act == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, 
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}
				hasConsumeEvent = true;
			} else {
				Selection.removeSelection(buffer);
				hasConsumeEvent = false;
			}
		}

		return hasConsumeEvent;
	}	
}
