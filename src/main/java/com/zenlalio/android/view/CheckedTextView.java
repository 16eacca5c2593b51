package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.TextView;

import com.zenlalio.android.R;

/**
 * An extension to TextView that supports the {@link android.widget.Checkable}
 * interface and draws a check mark and an optional activated background.
 * 
 * To change the checked state of this view, use {@link #setChecked(boolean)}.
 */
public class CheckedTextView extends TextView implements Checkable {
    private boolean mChecked;
    private boolean mNeedRequestlayout;
    /**
     * Bit set: CHECK_MARK_RIGHT places the mark on the right (otherwise left);
     * BACK_GROUND_ACTIVATED enables the activated background.
     */
    private int mCheckableAttr = CHECK_MARK_RIGHT;
    public final static int CHECK_MARK_RIGHT = 1;
    public final static int BACK_GROUND_ACTIVATED = 2;
    private Drawable mCheckMarkDrawable;
    private Drawable mActivatedDrawable;
    
    private int mCheckMarkResource;
    private int mCheckMarkWidth;
    private int mOrigPaddingLeft;
    private int mOrigPaddingRight;
    private int mBasePadding;
    
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    public CheckedTextView(Context context) {
        this(context, null);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.YLCheckedTextView, defStyle, 0);
        mCheckableAttr = a.getInt(1, mCheckableAttr);
        a.recycle();
    	
        a = context.obtainStyledAttributes(attrs,
                com.android.internal.R.styleable.CheckedTextView, defStyle, 0);

        // Captured from the inflated attributes before onDraw and onMeasure replace the padding;
        // both sides are later rebuilt from these.
        mOrigPaddingLeft = getPaddingLeft();
        mOrigPaddingRight = getPaddingRight();
        mBasePadding = getContext().getResources().getDimensionPixelSize(34144274);
        Drawable d = a.getDrawable(1);
        if (d == null) {
            d = context.getResources().getDrawable(34078960);
            if (d != null) {
                setCheckMarkDrawable(d);
            }
        } else {
            setCheckMarkDrawable(d);
        }

        boolean checked = a.getBoolean(0, false);
        setChecked(checked);
        a.recycle();
        // The activated drawable is read from a third attribute set, on the View styleable.
        a = context.obtainStyledAttributes(attrs, com.android.internal.R.styleable.View, defStyle, 0);
        d = a.getDrawable(12);
        if (d == null) {
            d = getResources().getDrawable(34078952);
            if (d != null) {
                setActivatedDrawable(d);
            }
        } else {
            setActivatedDrawable(d);
        }
        a.recycle();
    }

    /**
     * <p>
     * Changes the checked state of this text view.
     * </p>
     * 
     * @param checked
     *            True to check the text, false to uncheck it.
     */
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    /**
     * Set the attribute of the checked view.
     * 
     * @param attribute
     * @see #CHECK_MARK_RIGHT
     * @see #BACK_GROUND_ACTIVATED
     */
    public void setCheckedAttribute(int attribute) {
        mCheckableAttr = attribute;
    }

    /**
     * <p>
     * Returns the checked state of the text.
     * </p>
     * 
     * @return True if the text is checked, false otherwise.
     */
    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * <p>
     * Toggle the checked state of the text view.
     * </p>
     */
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Exposes the checked state to accessibility services, since TextView itself has none.
        event.setChecked(mChecked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setChecked(mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot leaves room to merge state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final int[] myDrawableState = getDrawableState();

        if (mActivatedDrawable != null) {
            mActivatedDrawable.setState(myDrawableState);
        }

        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setState(myDrawableState);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((mCheckableAttr & BACK_GROUND_ACTIVATED) == BACK_GROUND_ACTIVATED) {
            if (mActivatedDrawable != null) {
                mActivatedDrawable.setBounds(0, 0, getWidth(), getHeight());
                mActivatedDrawable.draw(canvas);
            }
        }
        final Drawable checkMarkDrawable = mCheckMarkDrawable;
        if (checkMarkDrawable != null) {
            // Only BOTTOM and CENTER_VERTICAL move the mark; any other vertical gravity leaves it
            // at the top, y = 0.
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int height = checkMarkDrawable.getIntrinsicHeight();

            int paddLeft = mOrigPaddingLeft;
            final int paddTop = getPaddingTop();
            int paddRight = mOrigPaddingRight;
            final int paddBottom = getPaddingBottom();
            if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
                // Example: mark width 48, original right padding 16, base padding 8 give right
                // padding 72 for the text.
                paddRight = (mCheckMarkWidth + mOrigPaddingRight + mBasePadding);
            } else {
                paddLeft = (mCheckMarkWidth + mOrigPaddingLeft + mBasePadding);
            }
            // Padding is rebuilt from the original values on every draw, so it never grows across
            // draws.
            super.setPadding(paddLeft, paddTop, paddRight, paddBottom);

            super.onDraw(canvas);

            int y = 0;

            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
            }

            final int width = getWidth();

            if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
                checkMarkDrawable.setBounds(width - mOrigPaddingRight - mCheckMarkWidth, y, width
                        - mOrigPaddingRight, y + height);
            } else {
                checkMarkDrawable.setBounds(mOrigPaddingLeft, y, mOrigPaddingLeft + mCheckMarkWidth, y
                        + height);
            }
            checkMarkDrawable.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Set the checkmark to a given Drawable, identified by its resource id.
     * This will be drawn when {@link #isChecked()} is true.
     * 
     * @param resid
     *            The identifier of the resource.
     * @see #setCheckMarkDrawable(android.graphics.drawable.Drawable)
     */
    public void setCheckMarkDrawable(int resid) {
        if (resid != 0 && resid == mCheckMarkResource) {
            return;
        }

        mCheckMarkResource = resid;

        Drawable d = null;
        if (mCheckMarkResource != 0) {
            d = getResources().getDrawable(mCheckMarkResource);
        }
        setCheckMarkDrawable(d);
    }

    /**
     * Set the checkmark to a given Drawable. This will be drawn when
     * {@link #isChecked()} is true.
     * 
     * @param d The Drawable to use for the checkmark.
     * @see #setCheckMarkDrawable(int)
     */
    public void setCheckMarkDrawable(Drawable d) {
        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setCallback(null);
            unscheduleDrawable(mCheckMarkDrawable);
        }
        mNeedRequestlayout = (d != mCheckMarkDrawable);
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            d.setState(CHECKED_STATE_SET);
            // Minimum height is raised to the drawable's height so the mark is not clipped.
            setMinHeight(d.getIntrinsicHeight());
            mCheckMarkWidth = d.getIntrinsicWidth();
            d.setState(getDrawableState());
        } else {
            mCheckMarkWidth = 0;
        }
        mCheckMarkDrawable = d;
        // The overridden resolvePadding also requests layout, so the new mark width is measured.
        resolvePadding();
    }

    /**
     * Returns the drawable used to indicate the checked state.
     * 
     * @return The drawable use for the checkmark. May be <code>null</code> if
     *         none has been set.
     * @see #setCheckMarkDrawable(android.graphics.drawable.Drawable)
     * @see #setCheckMarkDrawable(int)
     */
    public Drawable getCheckMarkDrawable() {
        return mCheckMarkDrawable;
    }

    /**
     * Returns the intrinsic width of the check mark drawable.
     */
    public int getCheckMarkDrawableWidth() {
        return mCheckMarkWidth;
    }

    /**
     * Changes the activated drawable of this text view.
     * 
     * @param activatedDrawable The activated drawable
     */
    public void setActivatedDrawable(Drawable activatedDrawable) {
        if (mActivatedDrawable != null) {
            mActivatedDrawable.setCallback(null);
            unscheduleDrawable(mActivatedDrawable);
        }

        if (activatedDrawable != null) {
            activatedDrawable.setCallback(this);
            activatedDrawable.setVisible(getVisibility() == VISIBLE, false);
            activatedDrawable.setState(CHECKED_STATE_SET);
            activatedDrawable.setState(getDrawableState());
        }

        mActivatedDrawable = activatedDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width the view size is kept and the right padding matches the one set
        // in onDraw.
        if (widthMode == MeasureSpec.EXACTLY) {
            if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
                mPaddingRight = mCheckMarkWidth + mOrigPaddingRight + mBasePadding;
            } else {
                mPaddingRight = mOrigPaddingRight;
            }
        } else {
            int heightSize = getMeasuredHeightAndState();
            int widthSizeAndState = getMeasuredWidthAndState();
            // Example: measured width 200, mark 48, base padding 8 give a wanted width of 256.
            int addedPadding = getPaddingLeft() + getPaddingRight() - mOrigPaddingLeft
                    - mOrigPaddingRight;
            int wantedWidth = mCheckMarkWidth + widthSizeAndState + mBasePadding - addedPadding;

            // Example: limit 240 against 256 gives overflow 16, so the width stays 240 and the
            // right padding becomes 8 + 16 = 24; the overflow is capped at the mark width.
            if (widthMode == MeasureSpec.AT_MOST) {
                if (widthSize >= wantedWidth) {
                    widthSize = wantedWidth;
                } else {
                    // shrink the check mark area by the overflow, at most the check mark width
                    int overflow = wantedWidth - widthSize;
                    mPaddingRight = mBasePadding
                            + (overflow > mCheckMarkWidth ? mCheckMarkWidth : overflow);
                }
            } else {
                // With no limit the full wanted width is always used.
                widthSize = wantedWidth;
            }
            // Height keeps the measured state bits from the base measure.
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    public void resolvePadding() {
        super.resolvePadding();
        // Every padding resolve also triggers a layout request.
        requestLayout();
    }
}
