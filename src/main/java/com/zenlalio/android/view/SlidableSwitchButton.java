/*
 * Draws a two-state slide switch by painting a state-dependent bitmap at a horizontal offset
 * inside the padding, using the child image button's width as the size of the moving part. Touches
 * on this view, or on any view passed to addTouchView, drag that offset, and on release the half
 * of the free width it sits in decides the new state. The listener is told of each change. Between
 * touches onDraw eases the offset toward the state's end (0 for on, the full free width for off)
 * at a fixed speed, posting redraws until it gets there. init must have found the child button
 * before drawing or touch handling.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class SlidableSwitchButton extends FrameLayout implements View.OnTouchListener {
    /**
     * The boolean returned by the listener is not read by either caller in this class.
     */
    public interface OnSwitchListener {
        /**
         * Called when the switch state changes.
         * 
         * @param switcher
         * @param on
         */
        boolean onSwitchChanged(SlidableSwitchButton switcher, boolean on);
    }

    /**
     * Easing speed in pixels per second: 50 ms of elapsed time moves the offset by 200 * 50 / 1000
     * = 10 pixels.
     */
    private static final int ANIMATION_SPEED = 200;
    /**
     * Sentinel for mAnimationStartTime meaning no easing is running, so onDraw snaps the offset to
     * the current state's end.
     */
    private static final long NO_ANIMATION = -1;
    private ImageButton switchBtn;
    private Bitmap btnBackGround;
    private boolean mSwitch = false;
    /**
     * Horizontal offset in pixels, kept in 0..available, where available is the view width minus
     * both paddings minus the button width.
     */
    private int mPosition = 0;
    private long mAnimationStartTime = 0;
    /**
     * When false, a touch-driven state change does not restart the easing clock.
     */
    private boolean mbAnimation = true;
    private OnSwitchListener mListener;
    private Paint paint;

    public SlidableSwitchButton(Context context, AttributeSet attr) {
        super(context, attr);

        // switchBtn is still null here, so nothing is decoded; the bitmap is first loaded in
        // onDraw, after onFinishInflate has run init.
        setDrawableResource();
    }

    public SlidableSwitchButton(Context context) {
        super(context);
        // Made in code, it builds the button that its layout gives an inflated switch.
        ImageButton button = new ImageButton(context);
        button.setId(R.id.switchbtn);
        button.setImageResource(R.drawable.ic_slideswitch_holo_dark_enabled);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        init();

        setDrawableResource();
    }

    /**
     * Picks the bitmap for the current state, but only once init has found the button.
     */
    private void setDrawableResource() {
        if (switchBtn != null) {
            if (mSwitch)
                btnBackGround = BitmapFactory
                        .decodeResource(getResources(), 34078852);
            else
                btnBackGround = BitmapFactory
                        .decodeResource(getResources(), 34078851);
        }
    }

    /**
     * Sets the reference time from which onDraw measures each easing step.
     */
    private void startParkingAnimation() {
        mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();
    }

    private void trackTouchEvent(MotionEvent event) {
        final int width = switchBtn.getWidth();
        final int available = getWidth() - this.mPaddingLeft - this.mPaddingRight - width;
        final int x = (int) event.getX();
        // Centres the moving part under the finger: with left padding 10, button width 60 and x
        // 100, the offset is 100 - 10 - 30 = 60, then clamped to 0..available.
        mPosition = x - this.mPaddingLeft - width / 2;

        if (mPosition < 0)
            mPosition = 0;
        if (mPosition > available)
            mPosition = available;
        invalidate();
    }

    /**
     * Acts only on a real change, and catches anything the listener throws so touch handling
     * carries on.
     */
    private void tryToSetSwitch(boolean enable) {
        if (mSwitch != enable) {
            mSwitch = enable;
            if (mbAnimation)
                startParkingAnimation();
            try {
                if (null != mListener) {
                    mListener.onSwitchChanged(this, enable);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    public void addTouchView(View v) {
        v.setOnTouchListener(this);
    }

    public boolean getAnimationEx() {
        return mbAnimation;
    }

    public boolean isOn() {
        return mSwitch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reloaded on every draw so the bitmap follows mSwitch after both touches and setSwitch.
        setDrawableResource();

        final int height = switchBtn.getHeight();
        final int width = switchBtn.getWidth();
        // Before layout the button has no size, so nothing is drawn.
        if (width == 0 || height == 0) {
            return;
        }

        final int available = getWidth() - this.mPaddingLeft - this.mPaddingRight - width;
        if (mAnimationStartTime != NO_ANIMATION) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            // Elapsed time is negated when on so the offset moves toward 0, and left positive when
            // off so it moves toward available.
            long amount = time - mAnimationStartTime;
            if (mSwitch)
                amount = -amount;
            mPosition += (ANIMATION_SPEED * amount) / 1000;
            mAnimationStartTime = time;

            if (mPosition < 0) {
                mPosition = 0;
            }
            if (mPosition > available) {
                mPosition = available;
            }

            // Easing ends at either end; otherwise another frame is requested.
            if ((mPosition == 0) || (mPosition == available)) {
                mAnimationStartTime = NO_ANIMATION;
            } else {
                postInvalidate();
            }
        } else {
            mPosition = available;

            if (mSwitch) {
                mPosition = 0;
            } else {
                mPosition = available;
            }
        }

        final int left = mPaddingRight + mPosition;
        // Saving and restoring to the earlier count keeps the translation from affecting later
        // drawing on the canvas.
        final int sc = canvas.getSaveCount();
        canvas.save();
        canvas.translate(left, 0);
        canvas.drawBitmap(btnBackGround, 0, 0, paint);
        canvas.restoreToCount(sc);
    }

    @Override
    protected void onFinishInflate() {
        // Looks up the inflated child so switchBtn is set before any draw or touch.
        init();
        super.onFinishInflate();
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Lets views registered through addTouchView drive the switch, always consuming the event.
        onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        if (isEnabled()) {
            // Despite its name this holds the button width, as in trackTouchEvent.
            int height = switchBtn.getWidth();
            int available = getWidth() - this.mPaddingLeft - this.mPaddingRight - height;
            boolean isLeft = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops any easing so the finger alone controls the offset while dragging.
                    this.mAnimationStartTime = NO_ANIMATION;
                    setPressed(true);
                    trackTouchEvent(event);
                    ret = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    trackTouchEvent(event);
                    ret = true;
                    break;
                case MotionEvent.ACTION_UP:
                    trackTouchEvent(event);
                    // A release left of the midpoint turns the switch on: with available 120, an
                    // offset of 59 means on and 60 means off.
                    isLeft = mPosition < (available / 2);
                    tryToSetSwitch(isLeft);
                    setPressed(false);
                    ret = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel passes the current state, so tryToSetSwitch changes nothing and the
                    // listener is not called.
                    isLeft = mSwitch;
                    tryToSetSwitch(isLeft);
                    setPressed(false);
                    ret = true;
                    break;
                default:
                    ret = true;
                    break;
            }
        }
        return ret;
    }

    /**
     * Notifies the listener of the given value without changing the state or the offset.
     */
    public void runSwtichChanged(boolean on) {
        if (null != mListener) {
            mListener.onSwitchChanged(this, on);
        }
    }

    public void setAnimation(boolean enable) {
        mbAnimation = enable;
    }

    public void setOnSwitchListener(OnSwitchListener l) {
        mListener = l;
    }

    /**
     * Changes state and redraws without calling the listener or restarting the easing clock.
     */
    public void setSwitch(boolean enable) {
        if (mSwitch != enable) {
            mSwitch = enable;
            invalidate();
        }
    }

    private void init() {
        paint = new Paint();
        // If no child carries this id the result is null and the next call throws.
        switchBtn = (ImageButton) findViewById(R.id.switchbtn);
        switchBtn.setOnClickListener(null);
    }
}
