/*
 * Draws and drives a draggable scroll thumb for an EditScrollView, using a small state machine
 * held in mState (none, visible, dragging, exit). The host calls onScroll on each scroll change:
 * once the cached child height is at least MIN_PAGES view heights, or always-show is on, the thumb
 * shows at a position proportional to the scroll and ScrollFade is scheduled to slide and fade it
 * out, which draw animates frame by frame. A touch on the thumb arms a pending drag that starts on
 * a slop-sized move, on release, or after PENDING_DRAG_DELAY. Thumb Y is then turned into a
 * fraction, and scrollTo turns that into a scroll offset through the host's yulong methods. The
 * host must also forward draw, onSizeChanged and touch events, and call
 * computerScrollViewChildHeight when the child's height changes.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class ScrollViewFastScroller {
    private static final String TAG = "ScrollViewFastScroller";
    
    /**
     * Milliseconds the thumb stays fully shown after the last scroll before ScrollFade starts the
     * exit animation.
     */
    private static final int FADE_TIMEOUT = 1500;
    /**
     * Milliseconds a touch must rest on the thumb before mDeferStartDrag begins a drag without any
     * movement.
     */
    private static final int PENDING_DRAG_DELAY = 180;
    /**
     * Only STATE_NONE hides the thumb; onInterceptTouchEvent tests mState > STATE_NONE, so every
     * other state counts as shown.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_ENTER = 1;
    private static final int STATE_VISIBLE = 2;
    private static final int STATE_DRAGGING = 3;
    private static final int STATE_EXIT = 4;
    /**
     * Applied to the thumb drawable by refreshDrawableState: pressed only while dragging, empty
     * otherwise.
     */
    private static final int[] PRESSED_STATES = new int[] { android.R.attr.state_pressed };
    private static final int[] DEFAULT_STATES = new int[0];
    /**
     * Content must span at least this many whole view heights (integer division) before the thumb
     * appears, unless always-show is on.
     */
    private static int MIN_PAGES = 4;
    
    private Handler mHandler = new Handler();
    private Drawable mThumbDrawable;
    /**
     * Thumb size in pixels, set by useThumbDrawable and used for bounds, hit testing and clamping
     * thumb Y.
     */
    int mThumbW;
    int mThumbH;
    private ScrollFade mScrollFade;
    EditScrollView mScrollView;
    boolean mPendingDrag;
    /**
     * Thumb top in view coordinates rather than content coordinates; draw translates the canvas by
     * it, and invalidations add getScrollY to reach content coordinates.
     */
    int mThumbY;
    /**
     * Cached, and refreshed only by computerScrollViewChildHeight; onScroll and scrollTo read this
     * value, not the live child.
     */
    private int mScrollViewChildHeight;
    /**
     * Smallest thumb movement during a drag that triggers a scroll; replaced from a resource in
     * init.
     */
    private int mFastScrollMinPixels = 2;
    private int mState;
    /**
     * Cleared by scrollTo and set again by onScroll, so a drag issues a new scroll only after the
     * previous one has been reported back.
     */
    boolean mScrollCompleted;
    /**
     * Thumb side: 1 puts it on the left edge; 0, 2 and other values put it on the right edge in
     * bounds and hit tests.
     */
    private int mPosition;
    private int mFastScrollY;
    private boolean mLongScrollView;
    private boolean mAlwaysShow;
    /**
     * Y of the down event that armed the pending drag; used for the touch-slop test and for
     * placing the thumb when the deferred drag fires.
     */
    float mInitialTouchY;
    private int mScaledTouchSlop;
    
    /**
     * Posted by startPendingDrag and removed by cancelPendingDrag; if it runs, the drag begins and
     * the thumb jumps under the finger.
     */
    private final Runnable mDeferStartDrag = new Runnable()
    {
        public void run()
        {
            beginDrag();

            final int viewHeight = mScrollView.getHeight();

            // The thumb top is placed mThumbH − 30 pixels above the touch, then clamped to [0,
            // viewHeight − mThumbH]; e.g. a touch at 500 with mThumbH 80 gives 450.
            int newThumbY = (int)mInitialTouchY - mThumbH + 30;
            if (newThumbY < 0)
            {
                newThumbY = 0;
            }
            else if (newThumbY + mThumbH > viewHeight)
            {
                newThumbY = viewHeight - mThumbH;
            }
            
            mThumbY = newThumbY;
            // Fraction of thumb travel: with mThumbY 450, viewHeight 1000 and mThumbH 80 it is 450
            // / 920 ≈ 0.489.
            scrollTo((float)mThumbY / (viewHeight - mThumbH));
            mPendingDrag = false;
        }
    };
    
    /**
     * Posted on mHandler after the idle timeout; its first run starts the fade, after which draw
     * reads getAlpha every frame and keeps invalidating.
     */
    public class ScrollFade implements Runnable
    {
        long mStartTime;
        long mFadeDuration;
        /**
         * Full thumb opacity, and also the divisor draw uses to scale how much of the thumb stays
         * on screen.
         */
        final static int ALPHA_MAX = 208;
        final static long FADE_DURATION = 200;
        
        /**
         * Linear ramp from ALPHA_MAX to 0 over mFadeDuration; e.g. 100 ms into a 200 ms fade gives
         * 208 − 100·208/200 = 104. Outside the exit state it is always ALPHA_MAX.
         */
        int getAlpha() {
            if(getState() != STATE_EXIT) {
                return ALPHA_MAX;
            }
            
            long now = SystemClock.uptimeMillis();
            if(now > mStartTime + mFadeDuration) {
                return 0;
            }
                
            int alpha = (int)((ALPHA_MAX - (now - mStartTime) * ALPHA_MAX / mFadeDuration));
            return alpha;
        }
        
        /**
         * The first run switches to exit; this runnable is not re-posted here, so a later run only
         * repaints or ends the fade, and the animation is otherwise driven by invalidations from
         * draw.
         */
        public void run() {
            if(getState() != STATE_EXIT) {
                startFade();
                return;
            }
            
            if(getAlpha() > 0) {
                mScrollView.invalidate();
            } else {
                setState(STATE_NONE);
            }
        }
        
        /**
         * Stamps the start time before setState so getAlpha measures elapsed time from this call.
         */
        void startFade() {
            mFadeDuration = FADE_DURATION;
            mStartTime = SystemClock.uptimeMillis();
            setState(STATE_EXIT);
        }
    }

    public ScrollViewFastScroller(Context context , EditScrollView scrollView) {
        mScrollView = scrollView;
        init(context);
    }

    /**
     * Sends a synthetic ACTION_CANCEL into the scroll view's own touch handling to stop any fling
     * or gesture in progress before the thumb takes over; the event is recycled after use.
     */
    private void cancelFling() {
        MotionEvent cancelFling = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mScrollView.onTouchEvent(cancelFling);
        cancelFling.recycle();
    }

    /**
     * Scrollable distance is the child height minus the padded inner height, floored at 0; e.g.
     * child 5000, height 1000, padding 20 + 20 gives 4040.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (mScrollView != null && mScrollView.getChildCount() > 0) {
            View child = mScrollView.getChildAt(0);
            scrollRange = Math.max(0,
                    child.getHeight() - (mScrollView.getHeight()-mScrollView.getPaddingBottom()-mScrollView.getPaddingTop()));
        }
        return scrollRange;
    }

    /**
     * Thumb size is loaded before bounds are set, and bounds are set here only if the view already
     * has a size; otherwise onSizeChanged sets them later.
     */
    private void init(Context context) {
        mScrollCompleted = true;

        useThumbDrawable(context, context.getResources().getDrawable(com.zenlalio.android.R.drawable.phone_vertical_scroll_handle_holo_new));

        mFastScrollMinPixels = context.getResources().getInteger(com.zenlalio.android.R.integer.fast_scroll_alphabet_min_pixels);
        mScrollFade = new ScrollFade();

        if ((mScrollView.getWidth() > 0) && (mScrollView.getHeight() > 0)) {
            onSizeChanged(mScrollView.getWidth(), mScrollView.getHeight(), 0, 0);
        }

        mState = STATE_NONE;
        refreshDrawableState();
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        computerScrollViewChildHeight();
    }

    private void refreshDrawableState() 
    {
        int[] state = mState == STATE_DRAGGING ? PRESSED_STATES : DEFAULT_STATES;
        if(mThumbDrawable != null && mThumbDrawable.isStateful()) {
            mThumbDrawable.setState(state);
        }
    }

    /**
     * Restores the thumb bounds at the top of drawable space (vertical offset comes from the
     * canvas translate) and full opacity, undoing the slide and fade draw applied during exit.
     */
    private void resetThumbPos() {
        final int viewWidth = mScrollView.getWidth();
        switch(mPosition) {
          case 0:
            mThumbDrawable.setBounds(viewWidth - mThumbW, 0, viewWidth, mThumbH);
            break;
          case 1:
            mThumbDrawable.setBounds(0, 0, mThumbW, mThumbH);
            break;
          case 2:
            mThumbDrawable.setBounds(viewWidth - mThumbW, 0, viewWidth, mThumbH);
            break;
        }

        mThumbDrawable.setAlpha(ScrollFade.ALPHA_MAX);
    }

    /**
     * A nine-patch has no fixed intrinsic size, so its size comes from dimension resources; any
     * other drawable uses its intrinsic size.
     */
    private void useThumbDrawable(Context context, Drawable drawable) {
        mThumbDrawable = drawable;
        if(mThumbDrawable instanceof NinePatchDrawable) {
            mThumbW = context.getResources().getDimensionPixelSize(17104920);
            mThumbH = context.getResources().getDimensionPixelSize(17104921);
        } else {
            mThumbW = mThumbDrawable.getIntrinsicWidth();
            mThumbH = mThumbDrawable.getIntrinsicHeight();
        }
    }

    void beginDrag() {
        setState(STATE_DRAGGING);                
        cancelFling();
    }
 
    /**
     * Removes the deferred runnable from the scroll view's queue, the same queue startPendingDrag
     * posts to.
     */
    void cancelPendingDrag()
    {
        mScrollView.removeCallbacks(mDeferStartDrag);
        mPendingDrag = false;
    }

    /**
     * Reads the first child's height, or 0 when there is no view or child; must be called again
     * whenever that child's height changes.
     */
    public void computerScrollViewChildHeight() {
        if (mScrollView != null) {
            View scrollviewchild = mScrollView.getChildAt(0);
            if (scrollviewchild != null) {
                mScrollViewChildHeight = scrollviewchild.getHeight();
            } else {
                mScrollViewChildHeight = 0;
            }
        } else {
            mScrollViewChildHeight = 0;
        }
    }

    /**
     * In the exit state one alpha value drives both the fade and a sideways slide of the thumb off
     * its edge.
     */
    public void draw(Canvas canvas)
    {
        if(mState == STATE_NONE) {
            return;
        }
        final int y = mThumbY;
        final int viewWidth = mScrollView.getWidth();
        final ScrollFade scrollFade = mScrollFade;
        int alpha = -1;
        
        int left = 0;
        if(mState == STATE_EXIT) {
            alpha = scrollFade.getAlpha();
            // Opacity stays full for the first half of the fade, then the drawable gets twice the
            // alpha; e.g. alpha 50 gives 100.
            if(alpha < ScrollFade.ALPHA_MAX / 2) {
                mThumbDrawable.setAlpha(alpha * 2);
            }
            
            switch (mPosition) {
            case 0:
              // Only the fraction alpha / ALPHA_MAX of the thumb stays on screen; e.g. width 1080,
              // mThumbW 40, alpha 104 gives left = 1060, half the thumb visible.
              left = viewWidth - mThumbW * alpha / ScrollFade.ALPHA_MAX;
              break;
            case 1:
              left = (-mThumbW) + mThumbW * alpha / ScrollFade.ALPHA_MAX;
              break;
            case 2:
              left = viewWidth - mThumbW * alpha / ScrollFade.ALPHA_MAX;
              break;
            }
            mThumbDrawable.setBounds(left, 0, left + mThumbW, mThumbH);
        }
        
        // Translating by thumb Y lets the bounds keep top 0, and the second translate restores the
        // canvas for the host.
        canvas.translate(0, y);
        mThumbDrawable.draw(canvas);
        canvas.translate(0, -y);
        
        // While fading, invalidates the thumb rectangle in content coordinates so the next frame
        // is drawn; reaching alpha 0 ends the animation by moving to STATE_NONE.
        if(mState == STATE_EXIT) {
            if(alpha == 0) {
                setState(STATE_NONE);
            } else {
                left = viewWidth - mThumbW;
                int top = y + mScrollView.getScrollY();
                int right = viewWidth;
                int bottom = y + mThumbH + mScrollView.getScrollY();
                mScrollView.invalidate(left, top, right, bottom);
            }
        }
    }

    public int getState() {
        return mState;
    }

    public int getWidth() {
        return mThumbW;
    }

    public boolean isAlwaysShowEnabled() {
        return mAlwaysShow;
    }

    /**
     * x and y are in view coordinates; the thumb strip is the left edge for position 1 and the
     * right edge otherwise, with inclusive top and bottom.
     */
    boolean isPointInside(float x, float y) 
    {
        boolean inThumbVerticalRange = true;
        boolean inThumbHorizontalRange = true;
        switch(mPosition) {
          case 1:
            inThumbHorizontalRange = x < mThumbW;
            break;
          default:
            inThumbHorizontalRange = x > mScrollView.getWidth() - mThumbW;
            break;
        } 

        inThumbVerticalRange  = y >= mThumbY && y <= mThumbY + mThumbH;
        return inThumbVerticalRange && inThumbHorizontalRange;
    }

    boolean isVisible() {
        return mState != STATE_NONE;
    }

    /**
     * Never intercepts, since it returns false in every case; it only arms a pending drag on a
     * down inside a shown thumb and cancels it on up or cancel.
     */
    boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if ((mState > STATE_NONE) && isPointInside(ev.getX(), ev.getY()))
                {
                    mInitialTouchY = ev.getY();
                    startPendingDrag(); 
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                cancelPendingDrag();
            break;
        }
        return false;
    }

    public void onScroll(int scrollX, int scrollY) {
        mScrollCompleted = true;

        mLongScrollView = false;
        if (mScrollView != null) {
            int viewheight = mScrollView.getHeight();
            if (viewheight > 0) {
                // Integer division: child 3999 over view 1000 gives 3, below MIN_PAGES; child 4000
                // gives 4 and shows the thumb.
                if (mScrollViewChildHeight / viewheight >= MIN_PAGES) {
                    mLongScrollView = true;
                }
            }

            if (mAlwaysShow) {
                mLongScrollView = true;
            }
            
            if (!mLongScrollView) {
                if (mState != STATE_NONE) {
                    setState(STATE_NONE);
                }
            } else {
                if (mScrollViewChildHeight > viewheight) {
                    // The view's own vertical scroll bar is turned off so only this thumb shows.
                    mScrollView.setVerticalScrollBarEnabled(false);
                    
                    if (mScrollViewChildHeight > 0 && mState != STATE_DRAGGING) {
                        // Maps scroll to thumb over the full view height; e.g. view 1000, child
                        // 5000, scrollY 2000 gives 1000 · 2000/4000 = 500. Values past viewheight
                        // − mThumbH are then clamped.
                        mThumbY = (int) ((viewheight) * ((float) scrollY / (mScrollViewChildHeight - viewheight)));
                        if (mThumbY >= viewheight - mThumbH) {
                            mThumbY = viewheight - mThumbH;
                        }
                    }
                    
                    if(mState != STATE_DRAGGING) {
                        // setState(STATE_VISIBLE) removes any earlier fade callback first, so the
                        // fade is timed from the latest scroll.
                        setState(STATE_VISIBLE);
                        if(!mAlwaysShow) {
                            mHandler.postDelayed(mScrollFade, FADE_TIMEOUT);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the new width matters, because vertical placement comes from mThumbY at draw time.
     */
    void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if(mThumbDrawable != null) {
            switch (mPosition) {
            case 1:
                mThumbDrawable.setBounds(0, 0, mThumbW, mThumbH);
                break;
            default:
                mThumbDrawable.setBounds(w - mThumbW, 0, w, mThumbH);
                break;
            }
        }
    }

    /**
     * Returns true to consume events while dragging, so the host skips its own scrolling; false
     * hands the event back.
     */
    boolean onTouchEvent(MotionEvent me)
    {
        if(mState == STATE_NONE) {
            return false;
        }
        
        if(mScrollView == null) {
            return false;
        }

        switch(me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(isPointInside(me.getX(), me.getY())) {
                    mInitialTouchY = me.getY();
                    startPendingDrag();                
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap released before the pending delay ends jumps the content straight to the
                // tapped position.
                if(mPendingDrag) {
                    beginDrag();

                    final int viewHeight = mScrollView.getHeight();
                    int newThumbY = (int)me.getY() - mThumbH + 30;
                    if (newThumbY < 0) {
                        newThumbY = 0;
                    } else if (newThumbY + mThumbH > viewHeight) {
                        newThumbY = viewHeight - mThumbH;
                    }

                    mThumbY = newThumbY;
                    scrollTo((float)mThumbY / (viewHeight - mThumbH));
                    cancelPendingDrag();
                }
                // Ending a drag lets the parent intercept again, returns to visible, and schedules
                // the fade after 1000 ms unless always-show is on.
                if(mState == STATE_DRAGGING) {
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                    setState(STATE_VISIBLE);
                    Handler handler = mHandler;
                    handler.removeCallbacks(mScrollFade);
                    if(!mAlwaysShow) {
                        handler.postDelayed(mScrollFade, 1000);
                    }
                    mScrollView.invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past touch slop before the delay ends starts the drag at once and stops
                // the parent from stealing the gesture.
                if (mPendingDrag && Math.abs(me.getY() - mInitialTouchY) > mScaledTouchSlop) {
                    setState(STATE_DRAGGING);
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                    cancelFling();
                    cancelPendingDrag();
                }

                if(mState == STATE_DRAGGING) {
                    final int viewHeight = mScrollView.getHeight();

                    int newThumbY = (int)me.getY() - mThumbH + 30;
                    if(newThumbY < 0) {
                        newThumbY = 0;
                    } else if(newThumbY + mThumbH > viewHeight) {
                        newThumbY = viewHeight - mThumbH;
                    }

                    // Moves smaller than mFastScrollMinPixels are consumed without updating the
                    // thumb, limiting scroll calls.
                    if(Math.abs(mThumbY - newThumbY) < mFastScrollMinPixels) {
                        return true;
                    }

                    mThumbY = newThumbY;
                    // While the previous scroll is unreported, the thumb follows the finger but
                    // the content is not scrolled again.
                    if(mScrollCompleted) {
                        scrollTo((float)mThumbY / (viewHeight - mThumbH));
                    }
                    return true;
                }           
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPendingDrag();
                break;
        }
        return false;
    }

    /**
     * position is a 0–1 fraction turned into a target offset over child height minus view height,
     * capped at that length; e.g. length 4000 and 0.489 give 1956. The delta from the current
     * scroll goes to the host's yulongOverScrollBy, and old and new scroll values are then
     * reported through yulongOnScrollChanged.
     */
    void scrollTo(float position)
    {
        mScrollCompleted = false;
        
        if (mScrollView == null) {
            return;
        }

        int viewHeight = mScrollView.getHeight();
        int length = mScrollViewChildHeight - viewHeight;

        int thisScroll; 
        if (length > 0) {
            thisScroll = (int) (length * position);
            mFastScrollY = thisScroll;
            if (thisScroll > length) {
                mFastScrollY = length;
            }
        } else {
            // When the content is not taller than the view, the fraction is taken of the whole
            // child height instead.
            thisScroll = (int) (mScrollViewChildHeight * position);
            mFastScrollY = thisScroll;
        }

        final int scrollX = mScrollView.getScrollX();
        final int scrollY = mScrollView.getScrollY();
        
        int dy = mFastScrollY - scrollY;
        final int scrollRangeY = getScrollRange();
        
        if( mScrollView.yulongOverScrollBy(0, dy, 0, scrollY, 0, scrollRangeY, 0, 0, true)) {
        }

        final int newScrollX = mScrollView.getScrollX();
        final int newScrollY = mScrollView.getScrollY();

        mScrollView.yulongOnScrollChanged(newScrollX, newScrollY, scrollX, scrollY);        
    }

    /**
     * Turning it on cancels any pending fade and shows the thumb; turning it off schedules the
     * fade only if the thumb is currently visible.
     */
    public void setAlwaysShow(boolean alwaysShow) {
        mAlwaysShow = alwaysShow;
        if (mAlwaysShow) {
            mHandler.removeCallbacks(mScrollFade);
            setState(STATE_VISIBLE);
        } else {
            if (mState == STATE_VISIBLE) {
                mHandler.postDelayed(mScrollFade, FADE_TIMEOUT);
            }
        }
    }

    public void setScrollbarPosition(int position) {
        mPosition = position;
    }

    /**
     * Side effects depend on the target state and run before mState is stored, so they can still
     * compare against the old state.
     */
    public void setState(int newState)
    {
        switch(newState)
        {
          case STATE_NONE:
            mHandler.removeCallbacks(mScrollFade); 
            mScrollView.invalidate();            
            break;
          case STATE_VISIBLE:
            // Bounds and alpha are reset only when entering visible from another state; this case
            // then falls through to drop any pending fade, as dragging does.
            if(mState != STATE_VISIBLE) {
                resetThumbPos();
            }
          case STATE_DRAGGING:
            mHandler.removeCallbacks(mScrollFade); 
            break;
          case STATE_EXIT:
            // Invalidates only the right-edge thumb rectangle, in content coordinates, so the
            // first exit frame is drawn.
            int viewWidth = mScrollView.getWidth();
            int left = viewWidth - mThumbW;
            int top = mThumbY + mScrollView.getScrollY();
            int right = viewWidth;
            int bottom = mThumbY + mThumbH + mScrollView.getScrollY();
            mScrollView.invalidate(left, top, right, bottom);
            break;
        }
        mState = newState;
        refreshDrawableState();
    }

    /**
     * Posts on the scroll view rather than mHandler; the up, cancel and slop paths remove it
     * through cancelPendingDrag.
     */
    void startPendingDrag()
    {
        mPendingDrag = true;
        mScrollView.postDelayed(mDeferStartDrag, PENDING_DRAG_DELAY); 
    }    

    void stop()
    {
        setState(STATE_NONE);
    }
}
