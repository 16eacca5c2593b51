/*
 * Stacks two TextViews vertically, title above subtitle, at construction. The setters pass text
 * straight through. Both underline setters share one helper that toggles a single paint flag. Only
 * the attribute constructor exists, so the view is made by inflation or with explicit attrs.
 */
package com.zenlalio.android.common.internal.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The drop-list top bar's title: a title over a subtitle, each optionally underlined. */
public class TopBarDropView extends LinearLayout {
    private final TextView mTitle;
    private final TextView mSubTitle;

    public TopBarDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mSubTitle = new TextView(context);
        addView(mTitle);
        addView(mSubTitle);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mSubTitle.setText(subTitle);
    }

    public void setTitleUnderLine(boolean underline) {
        setUnderLine(mTitle, underline);
    }

    public void setSubTitleUnderLine(boolean underline) {
        setUnderLine(mSubTitle, underline);
    }

    private static void setUnderLine(TextView view, boolean underline) {
        // Reads the current flags so only the underline bit is set or cleared and every other
        // paint flag is kept; repeating a call changes nothing.
        int flags = view.getPaintFlags();
        view.setPaintFlags(underline ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
    }
}
