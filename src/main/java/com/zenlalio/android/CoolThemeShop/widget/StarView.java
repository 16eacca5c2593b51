/*
 * Draws a row of star bitmaps. setStar turns a rating string into a full-star count and a
 * half-star flag, and onDraw paints that many full stars 10dp apart from the left edge, then the
 * half star in the next slot.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;

public class StarView extends View{
	private int starCount;
	private boolean showHalfStar = false;
	private Bitmap fullStarBitmap;
	private Bitmap halfStarBitmap;
	
	public StarView(Context context,AttributeSet attrs) {
		super(context, attrs);
		fullStarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.coolshow_total_star);
		halfStarBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.coolshow_half_star);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CoolShowLog.debug("StarView", "onDraw");
		float left = 0;
		// The step is a fixed 10dp, not the bitmap width; at density 2 three stars sit at x 0, 20
		// and 40, and a half star at 60.
		for(int i = 0; i < starCount; i++) {
			canvas.drawBitmap(fullStarBitmap, left, 0, null);
			// 每颗星间隔10dp
			left += 10.0F * mContext.getResources().getDisplayMetrics().density;
		}
		if(showHalfStar) {
			canvas.drawBitmap(halfStarBitmap, left, 0, null);
		}
		super.onDraw(canvas);
	}
	
	/**
	 * The first character is the full-star count, and a later last character of 5 or more adds a half
	 * star. E.g. "3.5" gives three and a half stars, "4.2" gives four. Empty or "0" hides the
	 * view.
	 */
	public void setStar(String starStr) {
		CoolShowLog.debug("StarView", "setStar");
		// Only these two values hide the view; any other string makes it visible before parsing.
		if(starStr.equals("") || starStr.equals("0")) {
			setVisibility(View.GONE);
		}else {
			setVisibility(View.VISIBLE);
			String starLevelStr = starStr.substring(0, 1);
			String lowStr = starStr.substring(starStr.length()-1,starStr.length());
			showHalfStar = false;
			// A non-digit first character leaves starCount at its earlier value. A non-digit last
			// character keeps the new count but adds no half star.
			try {
				starCount = Integer.parseInt(starLevelStr);
				int starLowLevel = Integer.parseInt(lowStr);
				if(starStr.length() > 1 && starLowLevel>=5)
					showHalfStar = true;
			} catch (NumberFormatException e) {
			}
			postInvalidate();
		}
	}

}
