package com.zenlalio.android.CoolThemeShop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlalio.android.CoolThemeShop.cache.ThemeItem;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;

/**
 * A strip showing the whole double-width wallpaper (its background) with a frame over the part
 * that fills the screen; dragging the frame chooses that part. Positions are in the pixels of the
 * wallpaper laid out at twice the screen's width and the screen's height: the frame's left edge
 * runs from 0 to one screen width.
 */
public class WallpaperPreviewSlider extends View {
    public interface OnSlideListener {
        default void onSlide(int slipPosition) {
        }

        /** The frame's left edge moved to this position. */
        default void onSlipPosition(int slipPosition) {
            onSlide(slipPosition);
        }
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int screenWidth;
    private final int screenHeight;
    private int slipPosition;
    private float touchX;
    private OnSlideListener listener;

    public WallpaperPreviewSlider(Context context) {
        this(context, null);
    }

    public WallpaperPreviewSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeItem device = ShopUtil.getDeviceInfo(context);
        screenWidth = device.width;
        screenHeight = device.height;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(0xffffffff);
        slipPosition = screenWidth / 2;
    }

    public void setOnSlidListener(OnSlideListener listener) {
        this.listener = listener;
    }

    /** The chosen part of the wallpaper, in the double-width layout's pixels. */
    public Rect getCutRect() {
        return new Rect(slipPosition, 0, slipPosition + screenWidth, screenHeight);
    }

    /** Back to the middle of the wallpaper. */
    public void reset() {
        slipPosition = screenWidth / 2;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        // One pixel of the strip stands for this many of the double-width wallpaper.
        float scale = 2f * screenWidth / getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int position = Math.max(0, Math.min(screenWidth, slipPosition + Math.round((event.getX() - touchX) * scale)));
                touchX = event.getX();
                if (position != slipPosition) {
                    slipPosition = position;
                    invalidate();
                    if (listener != null) {
                        listener.onSlipPosition(slipPosition);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = getWidth() / (2f * screenWidth);
        float inset = framePaint.getStrokeWidth() / 2;
        canvas.drawRect(slipPosition * scale + inset, inset, (slipPosition + screenWidth) * scale - inset,
                getHeight() - inset, framePaint);
    }
}
