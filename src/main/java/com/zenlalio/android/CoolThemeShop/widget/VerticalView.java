/*
 * Draws the string as one centred column, one character per line, all through a single shared
 * Paint. Every setter changes that Paint or the text and then redraws. The setters that can change
 * the size (text and font) also request a new layout. onMeasure and onDraw both step by the same
 * line height, so the measured height holds exactly the characters that are drawn.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/**
 * The lock screen's text written top to bottom, one character under the other, in the chosen
 * colour and font.
 */
public class VerticalView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public VerticalView(Context context) {
        this(context, null);
    }

    public VerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 is in scaled pixels: multiplying by scaledDensity turns it into pixels and follows
        // the user's font-size setting.
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xffffffff);
    }

    public void setText(String text) {
        // Null becomes empty, so text.length() in onMeasure and onDraw never fails. Empty text
        // measures to the padding alone and draws nothing.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTextFont(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    /** The font file at the path; the default font when there is none. */
    public void setTextFont(String path) {
        // A null path, or one that is not a regular file, falls back to Typeface.DEFAULT, so
        // createFromFile only sees an existing file.
        setTextFont(path != null && new File(path).isFile() ? Typeface.createFromFile(path) : Typeface.DEFAULT);
    }

    private float lineHeight() {
        return paint.getFontSpacing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is one and a half text sizes plus padding; for example, a text size of 36px
        // gives 54px. The height is the font spacing times the character count.
        int width = (int) Math.ceil(paint.getTextSize() * 1.5f) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(lineHeight() * text.length()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // ascent() is negative, so subtracting it moves the first baseline down far enough that
        // the glyph tops sit at the top padding.
        float y = getPaddingTop() - paint.ascent();
        for (int i = 0; i < text.length(); i++) {
            // Draws only character i, at the same x each time; Align.CENTER centres every
            // character on that x.
            canvas.drawText(text, i, i + 1, x, y, paint);
            y += lineHeight();
        }
    }
}
