package com.zenlalio.android.CoolThemeShop.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages side by side, one screen wide each, switched one after another with a launcher scroll
 * effect (AnimationEffects, chosen by its index in the effect list). With circular scroll the page
 * after the last is the first again, and the switch onto it is a roll-over. Auto play switches
 * page after page until a roll-over.
 */
public class CarouselLayout extends ViewGroup {
    /** How long a page rests before auto play switches to the next. */
    private static final int AUTO_PLAY_PAUSE = 600;

    public interface PageSwitchListener {
        void onPageSwitch(View old, int newPage, boolean rollOver);
    }

    public int currentScreen;
    public boolean circularScroll;
    public float density;
    private AnimationEffects.BaseEffect effect;
    private PageSwitchListener pageSwitchListener;
    private ValueAnimator scroller;
    private boolean autoPlay;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            snapToNext();
        }
    };

    public CarouselLayout(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        effect = new AnimationEffects.NoneEffect(this);
    }

    /** The effect at this index of the effect list (array coolshow_effect_items). */
    public void setScrollAnimation(int index) {
        switch (index) {
            case 1: effect = new AnimationEffects.CubeEffect(this); break;
            case 2: effect = new AnimationEffects.FlipEffect(this); break;
            case 3: effect = new AnimationEffects.RotationEffect(this); break;
            case 4: effect = new AnimationEffects.TiltEffect(this); break;
            case 5: effect = new AnimationEffects.ZoomEffect(this); break;
            case 6: effect = new AnimationEffects.SpiralEffect(this); break;
            case 7: effect = new AnimationEffects.ConvergeEffect(this); break;
            case 8: effect = new AnimationEffects.CellFlipEffect(this); break;
            default: effect = new AnimationEffects.NoneEffect(this); break;
        }
    }

    public void setCircle(boolean circle) {
        circularScroll = circle;
    }

    public void setPageSwitchListener(PageSwitchListener listener) {
        pageSwitchListener = listener;
    }

    public void startAutoPlay() {
        autoPlay = true;
        postDelayed(nextPage, AUTO_PLAY_PAUSE);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(nextPage);
        if (scroller != null) {
            scroller.cancel();
        }
    }

    /**
     * Where the page stands against the scroll: 0 when it fills the screen, towards -1 as it comes
     * in from the right, towards 1 as it leaves to the left. With circular scroll the first page
     * also stands after the last.
     */
    public float getScrollProgress(int scroll, View child, int index) {
        int width = getMeasuredWidth();
        if (width == 0) {
            return 0f;
        }
        int pageLeft = index * width;
        if (circularScroll && index == 0 && scroll > (getChildCount() - 1) * width) {
            pageLeft = getChildCount() * width;
        }
        float progress = (scroll - pageLeft) / (float) width;
        return Math.max(-1f, Math.min(1f, progress));
    }

    /** Scrolls to the next page with the effect; past the last page that is the first (a roll-over). */
    void snapToNext() {
        final int count = getChildCount();
        int width = getMeasuredWidth();
        if (count == 0 || width == 0 || (!circularScroll && currentScreen == count - 1)) {
            return;
        }
        final int from = currentScreen * width;
        final int to = from + width;
        effect.prepare();
        scroller = ValueAnimator.ofInt(from, to);
        scroller.setDuration(effect.getDuration());
        scroller.setInterpolator(effect.getInterpolator());
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int scroll = (Integer) animation.getAnimatedValue();
                scrollTo(scroll, 0);
                effect.apply(scroll);
                invalidate();
            }
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                effect.reset();
                View old = getChildAt(currentScreen);
                boolean rollOver = currentScreen + 1 >= count;
                currentScreen = rollOver ? 0 : currentScreen + 1;
                scrollTo(currentScreen * getMeasuredWidth(), 0);
                if (pageSwitchListener != null) {
                    pageSwitchListener.onPageSwitch(old, currentScreen, rollOver);
                }
                if (autoPlay && !cancelled && !rollOver) {
                    postDelayed(nextPage, AUTO_PLAY_PAUSE);
                }
            }
        });
        scroller.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(currentScreen * width, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        int width = getMeasuredWidth();
        // Rolling over: the first page is drawn again after the last.
        if (circularScroll && count > 1 && getScrollX() > (count - 1) * width) {
            canvas.save();
            canvas.translate(count * width, 0);
            drawChild(canvas, getChildAt(0), getDrawingTime());
            canvas.restore();
        }
    }
}
