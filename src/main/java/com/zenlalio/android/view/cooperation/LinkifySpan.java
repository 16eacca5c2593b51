/*
 * A clickable text span that passes clicks to the listener it was given and draws its text with
 * the color, bold and underline settings set on it. The start index, end index and link type are
 * only stored for callers to read back. The constructor's context is not kept.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkifySpan extends ClickableSpan {
	private View.OnClickListener mListener;
	private boolean mLinkifyTextBold = false;
	private boolean mLinkifyTextUnderline = false;
	private int mLinkifyTextColor;
	private int mStartIndex = 0;
	private int mEndIndex = 0;
	private int mLinkType;

	public LinkifySpan(View.OnClickListener listener, Context context) {
		mListener = listener;
	}

	public int getEndIndex() {
		return mEndIndex;
	}

	public int getLinkType() {
		return mLinkType;
	}

	public final View.OnClickListener getOnClickListener() {
		return mListener;
	}

	public int getStartIndex() {
		return mStartIndex;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, a click does nothing.
		if (mListener != null) {
			mListener.onClick(v);
		}
	}

	public void setEndIndex(int index) {
		mEndIndex = index;
	}

	public void setLinkType(int linkType) {
		mLinkType = linkType;
	}

	public final void setLinkifyTextBold(boolean isLinkifyTextBold) {
		mLinkifyTextBold = isLinkifyTextBold;
	}

	public final void setLinkifyTextColor(int textColor) {
		mLinkifyTextColor = textColor;
	}

	public final void setLinkifyTextUnderline(boolean isLinkifyTextUnderline) {
		mLinkifyTextUnderline = isLinkifyTextUnderline;
	}

	public void setStartIndex(int index) {
		mStartIndex = index;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The color stays 0, a fully transparent color, until setLinkifyTextColor is called.
		ds.setColor(mLinkifyTextColor);
		ds.setFakeBoldText(mLinkifyTextBold);
		ds.setUnderlineText(mLinkifyTextUnderline);
	}
}
