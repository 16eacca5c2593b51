/*
 * Provides a list-row view that inflates a two-line text layout with a text image and mark view,
 * keeps a checked flag through the Checkable interface, and paints a check-mark drawable beside
 * the content. Checking goes setChecked, then refreshDrawableState, then onCreateDrawableState,
 * which adds state_checked, then drawableStateChanged. That last step pushes the new state into
 * the check-mark and activated drawables and invalidates. onDraw widens the left or right padding
 * by the mark's width and then draws the mark centred vertically in that strip. setText splits a
 * raw string at its last separator into the first and second lines, tinting the first match of a
 * search string on each line.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.view.TextImage;

public class CheckedLayout extends RelativeLayout implements Checkable {
    /**
     * Single-entry state list that is merged into the drawable state while checked, and that is
     * briefly applied to a new drawable before its real state is set.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mChecked;
    /**
     * Resource id of the current check mark, remembered so setCheckMarkDrawable(int) can skip
     * reloading the same id; 0 means none was loaded by id.
     */
    private int mCheckMarkResource;
    private Drawable mCheckMarkDrawable;
    /**
     * Intrinsic width of the check mark in its checked state; onDraw reserves this many pixels of
     * padding on the mark's side.
     */
    private int mCheckMarkWidth;
    /**
     * Receives the same state updates as the check mark in drawableStateChanged.
     */
    private Drawable mActivatedDrawable;
    private String mText;
    /**
     * Text colour for highlighted matches, loaded once in the constructor and handed to each
     * ColorSpan.
     */
    private int mHighlightColor;

    /**
     * Padding as it stood before any draw; onDraw rebuilds the padding from these on each pass, so
     * the mark width is added once rather than growing with every redraw.
     */
    private int mOrigPaddingLeft;
    private int mOrigPaddingRight;

    /**
     * Bit flags for mCheckableAttr; only the CHECK_MARK_RIGHT bit is tested, in onDraw, so any
     * value without bit 1 (such as BACK_GROUND_ACTIVATED, 2) puts the mark on the left.
     */
    public static final int CHECK_MARK_RIGHT = 1;
    public static final int BACK_GROUND_ACTIVATED = 2;

    private int mCheckableAttr = CHECK_MARK_RIGHT;

    /**
     * The mark image view.
     */
    private ImageView mMarkView;

    /**
     * The first text view.
     */
    private TextView firstTextView;

    /**
     * The second text view.
     */
    private TextView secondTextView;

    /**
     * The text image.
     */
    private TextImage mImageView;

    public CheckedLayout(Context context) {
        this(context, null);
    }

    public CheckedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated into this view itself, so the findViewById lookups below depend
        // on this running first.
        inflate(context, 33685566, this);
        mHighlightColor = getContext().getResources().getColor(33882124);
        firstTextView = (TextView)findViewById(R.id.firstTextView);
        secondTextView = (TextView)findViewById(R.id.secondTextView);
        mImageView = (TextImage)findViewById(R.id.text_image);
        mMarkView = (ImageView)findViewById(R.id.markView);
        // Captured after inflation and before any draw, because onDraw later overwrites the
        // padding.
        mOrigPaddingLeft = getPaddingLeft();
        mOrigPaddingRight = getPaddingRight();


        // Each drawable is installed only when the lookup returns one; otherwise its field stays
        // null.
        Drawable d = context.getResources().getDrawable(34078960);
        if (d != null) {
            setCheckMarkDrawable(d);
        }
        d = getResources().getDrawable(34078952);
        if (d != null) {
            setActivatedDrawable(d);
        }

        setChecked(false);

        // The check mark is drawn in onDraw, so drawing must stay enabled.
        setWillNotDraw(false);
    }

    /**
     * Adds the checked flag only when the superclass did not report the event as populated, and
     * returns the superclass result unchanged.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        final boolean populated = super.dispatchPopulateAccessibilityEvent(event);
        if (!populated) {
            event.setChecked(mChecked);
        }
        return populated;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] myDrawableState = getDrawableState();

        // Set the state of the Drawable
        // Drawable may be null when checked state is set from XML, from super
        // constructor
        if (mActivatedDrawable != null) {
            mActivatedDrawable.setState(myDrawableState);
        }
        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setState(myDrawableState);
        }

        invalidate();
    }

    public TextView getFirstTextView() {
        return firstTextView;
    }

    public ImageView getMarkView() {
        return mMarkView;
    }


    public TextView getSecondTextView() {
        return secondTextView;
    }

    public String getText() {
        return mText;
    }

    public TextImage getTextImageView() {
        return mImageView;
    }

    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so state_checked can be merged without overflowing the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mCheckMarkDrawable != null) {
            int left = mOrigPaddingLeft;
            int top = getPaddingTop();
            int right = mOrigPaddingRight;
            int bottom = getPaddingBottom();
            // Example: original padding 10 and 10, mark width 48, attr CHECK_MARK_RIGHT gives
            // right padding 58 with left still 10; otherwise left becomes 58 instead.
            if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
                right = right + mCheckMarkWidth;
            } else {
                left = left + mCheckMarkWidth;
            }

            // Padding is applied during the draw pass; because it is rebuilt from the original
            // values, repeated draws give the same result.
            super.setPadding(left, top, right, bottom);
            super.onDraw(canvas);


            // Example: row height 100 and mark height 40 give y = 30, so the mark spans 30 to 70.
            final int height = mCheckMarkDrawable.getIntrinsicHeight();

            // Center the check mark vertically
            int y = (getHeight() - height) / 2;

            // With width 300 and mark width 48, the mark sits at x 252 to 300 on the right, or at
            // 0 to 48 on the left.
            if ((mCheckableAttr & CHECK_MARK_RIGHT) == CHECK_MARK_RIGHT) {
                // Lines up mCheckMarkDrawable
                mCheckMarkDrawable.setBounds(getWidth() - mCheckMarkWidth, y, getWidth(), y + height);
            } else {
                mCheckMarkDrawable.setBounds(0, y, mCheckMarkWidth, y + height);
            }
            mCheckMarkDrawable.draw(canvas);
        } else {
            super.onDraw(canvas);
        }

    }


    /**
     * Swaps the activated drawable: the old one is detached so it no longer calls back into this
     * view, and the new one is attached, made visible to match this view and given the current
     * drawable state. Passing null just detaches.
     */
    public void setActivatedDrawable(Drawable d) {
        if (mActivatedDrawable != null) {
            mActivatedDrawable.setCallback(null);
            unscheduleDrawable(mActivatedDrawable);
        }
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            // Checked state is applied first; the view's real state then replaces it.
            d.setState(CHECKED_STATE_SET);
            d.setState(getDrawableState());
        }
        mActivatedDrawable = d;
    }

    /**
     * Set the checkmark to a given Drawable, identified by its resourece id.
     *
     * @param resid The Drawable to use for the checkmark.
     */
    public void setCheckMarkDrawable(int resid) {
        // The same nonzero id returns early; 0 always falls through and clears the mark, because
        // no drawable is loaded for it.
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
     * Set the checkmark to a given Drawable.
     *
     * @param d The Drawable to use for the checkmark.
     */
    public void setCheckMarkDrawable(Drawable d) {
        // The old mark is detached so it stops invalidating this view, and its scheduled frames
        // are dropped.
        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setCallback(null);
            unscheduleDrawable(mCheckMarkDrawable);
        }
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == VISIBLE, false);
            d.setState(CHECKED_STATE_SET);
            // Width is read while the drawable shows its checked state, so a state-list mark
            // reserves room for the checked image even when unchecked. With null the old width is
            // kept, but onDraw skips the mark.
            mCheckMarkWidth = d.getIntrinsicWidth();
            d.setState(getDrawableState());
        }
        mCheckMarkDrawable = d;

        // Layout is requested because the mark width changes how much room the content gets.
        requestLayout();
    }

    /**
     * Set the checked state of this view.
     *
     * @param checked The new checked state.
     */
    public void setChecked(boolean checked) {
        // Only a real change refreshes drawable state, which in turn runs onCreateDrawableState
        // and drawableStateChanged.
        if (mChecked != checked) {
            mChecked = checked;

            refreshDrawableState();
        }
    }

    /**
     * Takes the CHECK_MARK_RIGHT and BACK_GROUND_ACTIVATED flags; nothing is invalidated here, so
     * the new side shows at the next draw.
     */
    public void setCheckedAttribute(int type) {
        mCheckableAttr = type;
    }

    /**
     * Set the first line text.
     *
     * @param text the text.
     */
    public void setFirstLineText(String text, String highlightText) {
        // Only the first occurrence of highlightText is coloured, and matching is case-sensitive.
        // For example, "Anna Ann" with "Ann" colours 0 to 3. An empty highlightText matches at 0
        // and gives an empty span.
        SpannableString spanable = new SpannableString(text);
        if (highlightText != null && text.contains(highlightText)) {
            int start = text.indexOf(highlightText);
            int end = start + highlightText.length();
            spanable.setSpan(new ColorSpan(mHighlightColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // findViewById may have found no such view, in which case the text is dropped.
        if (firstTextView != null) {
            firstTextView.setText(spanable);
        }
    }

    /**
     * Set the second line text.
     *
     * @param text the text.
     */
    public void setSecondLineText(String text, String highlightText) {
        // Same highlighting rule as setFirstLineText, applied to the second-line view.
        SpannableString spanable = new SpannableString(text);
        if (highlightText != null && text.contains(highlightText)) {
            int start = text.indexOf(highlightText);
            int end = start + highlightText.length();
            spanable.setSpan(new ColorSpan(mHighlightColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (secondTextView != null) {
            secondTextView.setText(spanable);
        }
    }

    /**
     * Set the text.
     *
     * @param text the text.
     */
    public void setText(String text, String highlightText, String unitSeparator) {
        // A null separator falls back to a tab.
        if (unitSeparator == null) {
            unitSeparator = "\t";
        }
        mText = text;
        // text must be non-null, since its length is read directly.
        int textCount = mText.length();
        if (mText.contains(unitSeparator)) {
            // Only the last separator splits the text, so "a\tb\tc" gives first line "a\tb" and
            // second line "c".
            int unitSeparatorPos = mText.lastIndexOf(unitSeparator);
            // Trailing separator, e.g. "Anna\t" (length 5, separator at 4): the whole text,
            // separator included, goes to the first line and the second line is blanked.
            if (unitSeparatorPos + 1 == textCount) {
                setFirstLineText(text, highlightText);
                setSecondLineText("", "");
            } else {
                // Example: "Anna\t555" splits at 4 into "Anna" and "555", both highlighted with
                // the same search string.
                String name = mText.substring(0, unitSeparatorPos);
                String number = mText.substring(unitSeparatorPos + 1);
                setFirstLineText(name, highlightText);
                setSecondLineText(number, highlightText);
            }
        } else {
            // With no separator, the whole text goes on the first line and the second line is
            // cleared.
            setFirstLineText(text, highlightText);
            setSecondLineText("", "");
        }
    }

    /**
     * Toggle the checked state of this view.
     */
    public void toggle() {
        setChecked(!mChecked);
    }


}
