package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading state of a page: a spinner with a line of text, or the text alone as a message
 * (an error or an empty result); hidden once the content is there.
 */
public class WaitingView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView text;

    public WaitingView(Context context) {
        this(context, null);
    }

    public WaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(progress);
        addView(text);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    /** Shows the spinner, with the text when there is one. */
    public void showLoading(String message) {
        progress.setVisibility(View.VISIBLE);
        text.setText(message);
        text.setVisibility(message == null ? View.GONE : View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /** Shows the text without the spinner. */
    public void showMessage(String message) {
        progress.setVisibility(View.GONE);
        text.setText(message);
        text.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        setVisibility(View.GONE);
    }

    public void dismiss() {
        hideLoading();
    }
}
