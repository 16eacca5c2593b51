/*
 * Draws one text string over the view's background image and splits releases into a left area and
 * a right area. In FORK_STYLE, an ACTION_UP inside the view posts, after 100 ms, a call to the
 * right-area listener if the point is in the rightmost HIT_RECT_WIDTH pixels, and otherwise to the
 * left-area listener. NO_FORK_STYLE leaves touches to ImageView. refreshState passes the text and
 * info strings to an OnContentCheck and maps the answer to a background through setButtonState,
 * which chooses the drawable from the current style. onMeasure pins the height to the background's
 * intrinsic height.
 */
package com.zenlalio.android.view.popupedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ResourceUtils;

/**
 * PopupButton is a button which shows a text and reports clicks on its left
 * and right areas separately.
 */
public class PopupButton extends ImageView {

    /**
     * Chooses both the layout and the input model. NO_FORK_STYLE centres the text and treats the
     * whole view as one ordinary click. FORK_STYLE draws the text from the left and reports the
     * left and right areas separately. The style also selects the pair of backgrounds used by
     * setButtonState.
     */
    public static enum BUTTON_STYLE {
        /**
         * the NO_FORK_STYLE style
         */
        NO_FORK_STYLE,
        /**
         * the FORK_STYLE style
         */
        FORK_STYLE,
    }

    /**
     * Appended to truncated text. Its measured width is kept in mSuspensionWidth so that room is
     * reserved for it.
     */
    private static final String SUSPENSION_POINT = "...";

    private static final int TEXT_LEFT_OFFSET = 6;

    private static final int POPUP_WIDTH_MINUS = 5;

    /**
     * setButtonState tests these values as bits with &, so 1 and 2 are separate flags. A value
     * holding both bits takes the normal branch, because that branch is tested first.
     */
    static final int NORMAL_STATE = 1;

    static final int ERROR_STATE = 2;

    // width of the right-hand hit area
    static final int HIT_RECT_WIDTH = 60;

    private static final String TAG = "PopupButton";

    /**
     * Static, so every instance shares it and each constructor call reassigns it.
     */
    private static int mDefaultTextSize;

    /**
     * Full line height from the font metrics (bottom minus top), used to centre the text
     * vertically.
     */
    private float mTextHeight = 0.0f;

    private Paint mPaint;

    /**
     * Scratch bounds that are reused. The constructor fills them with the bounds of "...", and
     * onDraw refills them with the text bounds on each draw.
     */
    private Rect mRect;

    /**
     * The same object is returned by every getButtonRect call and is overwritten each time.
     */
    private Rect mButtonRect;

    /**
     * Holds the right-hand hit area and is recomputed on every ACTION_UP.
     */
    private Rect mHitRect = new Rect();

    private String mText;

    private String mInfo;

    /**
     * Pixel width of "..." at the default text size.
     */
    private int mSuspensionWidth;

    private OnContentCheck mCheckError;

    private int mPopupButtonState;

    private BUTTON_STYLE mStyle = BUTTON_STYLE.FORK_STYLE;
    /**
     * A value of 1 makes FORK_STYLE drawing use an 8dp inset on both sides instead of half the
     * background width.
     */
    private int mThemeResourceStyle = 0;
    /**
     * Both default listeners only log, so clicks are harmless until real listeners are set.
     */
    OnButtonLeftAreaClickListener mButtonLeftClickListener = new OnButtonLeftAreaClickListener() {

        @Override
        public void onClick(View button) {
            LogUtil.v(TAG, "PopupButton, click left");
        }
    };

    onButtonRightAreaClickListener mButtonRightListener = new onButtonRightAreaClickListener() {

        @Override
        public void onClick(View button) {
            LogUtil.v(TAG, "PopupButton, click right");
        }
    };

    /**
     * PopupButton constructor
     * 
     * @param context
     */
    public PopupButton(Context context) {
        super(context);
        // The paint is configured before "..." is measured, so mSuspensionWidth matches the size
        // used when drawing.
        mDefaultTextSize = getContext().getResources().getDimensionPixelSize(34144265);
        mRect = new Rect();
        mButtonRect = new Rect();
        mPaint = new Paint();
        mPaint.setColor(getContext().getResources().getColor(33882160));
        mPaint.setTextSize(mDefaultTextSize);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.getTextBounds(SUSPENSION_POINT, 0, SUSPENSION_POINT.length(), mRect);
        mSuspensionWidth = mRect.width();
        mTextHeight = mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top;
        // Makes the ImageView touch handling that is called from onTouchEvent track the press and
        // click.
        setClickable(true);

        mThemeResourceStyle = ResourceUtils.getThemeResourceStyle(context);
    }

    /**
     * Get the BOUNDS for popup button.
     * 
     * @return Rect
     */
    public Rect getButtonRect() {
        // Bounds are in local coordinates with the origin at 0,0, which matches event.getX and
        // getY in onTouchEvent.
        mButtonRect.set(0, 0, getRight() - getLeft(), getBottom() - getTop());
        return mButtonRect;
    }

    /**
     * Get the state of PopupButton.
     * 
     * @return int
     */
    public int getButtonState() {
        return mPopupButtonState;
    }

    /**
     * Get the information which is used as pupoup list's datas from the popup
     * button
     * 
     * @return String
     */
    public String getInfo() {
        return mInfo;
    }

    /**
     * Get the text from the popup button
     * 
     * @return String
     */
    public String getText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout the height can be 0, so the background's intrinsic height is used instead.
        if (height == 0) {
            height = getBackground().getIntrinsicHeight();
        }
        mRect.setEmpty();

        if (mText != null && mText.length() > 0) {
            mPaint.getTextBounds(mText.toString(), 0, mText.length(), mRect);
            // Places the baseline so the line box is centred. For example, height 48, mTextHeight
            // 20 and a descent of 4 give (48-20)/2+20-4 = 30. If the text is taller than the view,
            // the baseline stays at the middle.
            float start = height / 2;
            if (mTextHeight <= height) {
                start = (height - mTextHeight) / 2.0f + mTextHeight
                        - mPaint.getFontMetrics().bottom;
            }

            // The width of the background drawable is subtracted when deciding whether the text
            // fits.
            int buttonWidth = getBackground().getIntrinsicWidth();

            if (mStyle == BUTTON_STYLE.NO_FORK_STYLE) {
                if (mRect.width() + buttonWidth > width) {

                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Truncation uses the average character width. For example, text 200 px wide
                    // with 20 characters gives 10 px per character. With a width of 150, "..." of
                    // 12 and a button of 40, that gives (150-12-40)/10 = 9 characters plus "...".
                    // If the count is not between 1 and length-1, the full text is drawn.
                    int pixelPerChar = mRect.width() / mText.length();
                    int curNumChars = (width - mSuspensionWidth - buttonWidth) / pixelPerChar;
                    if (curNumChars > 0 && curNumChars < mText.length()) {
                        canvas.drawText(mText.toString().substring(0, curNumChars)
                                + SUSPENSION_POINT, width / 2, start, mPaint);
                    } else {
                        mPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(mText.toString(), width / 2, start, mPaint);
                    }
                } else {
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(mText.toString(), width / 2, start, mPaint);
                }
            } else {
                if (mThemeResourceStyle == 1) {
                    // 8dp converted to pixels. The text starts at px, and the fit test subtracts
                    // 2*px for both sides.
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                            getResources().getDisplayMetrics());
                    if (mRect.width() + buttonWidth + px * 2 > width) {
                        mPaint.setTextAlign(Paint.Align.LEFT);

                        int pixelPerChar = mRect.width() / mText.length();
                        int curNumChars = (width - mSuspensionWidth - buttonWidth - px * 2)
                                / pixelPerChar;
                        if (curNumChars > 0 && curNumChars < mText.length()) {
                            canvas.drawText(mText.toString().substring(0, curNumChars)
                                    + SUSPENSION_POINT, px, start, mPaint);
                        } else {
                            mPaint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(mText.toString(), px, start, mPaint);
                        }
                    } else {
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(mText.toString(), px, start, mPaint);
                    }
                } else {
                    // For other themes the text starts at half the background width.
                    int off = buttonWidth / 2;
                    if (mRect.width() + buttonWidth > width) {
                        mPaint.setTextAlign(Paint.Align.LEFT);

                        int pixelPerChar = mRect.width() / mText.length();
                        int curNumChars = (width - mSuspensionWidth - buttonWidth) / pixelPerChar;
                        if (curNumChars > 0 && curNumChars < mText.length()) {
                            canvas.drawText(mText.toString().substring(0, curNumChars)
                                    + SUSPENSION_POINT, off, start, mPaint);
                        } else {
                            mPaint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(mText.toString(), off, start, mPaint);
                        }
                    } else {
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(mText.toString(), off, start, mPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable background = getBackground();
        if (background != null) {
            int bgHeight = background.getIntrinsicHeight();
            // The height becomes the background's intrinsic height, and the height spec is rebuilt
            // as EXACTLY so that super.onMeasure sees the same height.
            setMeasuredDimension(widthMeasureSpec, bgHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(bgHeight, MeasureSpec.EXACTLY);
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsumed = true;

        // The whole view acts as one ImageView click, with no split into areas.
        if (mStyle == BUTTON_STYLE.NO_FORK_STYLE) {
            isConsumed = super.onTouchEvent(event);
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // DOWN and UP are passed to super for press and click handling, but this method
            // returns true for them regardless, so the view keeps receiving the gesture. Other
            // actions return super's result.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                super.onTouchEvent(event);
                // On release inside the button, notify the right or left area listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // The hit strip spans the full height and the last HIT_RECT_WIDTH pixels. For
                    // example, a width of 300 gives x from 240 to 300.
                    Rect rect = getButtonRect();
                    mHitRect.set(rect.right - HIT_RECT_WIDTH, rect.top, rect.right, rect.bottom);

                    // A release outside the bounds, after dragging away, fires neither listener.
                    if (rect.contains(x, y)) {
                        if (mHitRect.contains(x, y)) {
                            // The listener runs 100 ms later on the view's message queue, after
                            // super's click handling. The null checks exist because the setters
                            // accept null.
                            this.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (null != mButtonRightListener) {
                                        mButtonRightListener.onClick(PopupButton.this);
                                    }
                                }
                            }, 100);
                        } else {
                            this.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (null != mButtonLeftClickListener) {
                                        mButtonLeftClickListener.onClick(PopupButton.this);
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            } else {
                isConsumed = super.onTouchEvent(event);
            }
        }
        return isConsumed;
    }

    /**
     * Refresh the state of popup button using the checker set by
     * {@link #setOnContentCheckListener(OnContentCheck)}.
     */
    public void refreshState() {

        // A null text or info is handed to the checker as "".
        String oldText = mText != null ? mText.toString() : "";
        String oldInfoText = mInfo != null ? mInfo.toString() : "";
        // With no checker set, the state is always normal.
        if (mCheckError != null) {
            if (!mCheckError.onCheckCorrect(oldText, oldInfoText)) {
                setButtonState(ERROR_STATE);
            } else {
                setButtonState(NORMAL_STATE);
            }
        } else {
            setButtonState(NORMAL_STATE);
        }
    }

    /**
     * Set the state of popup button.
     * 
     * @param state NORMAL_STATE or ERROR_STATE
     */
    public void setButtonState(int state) {
        // The drawable depends on both style and state, so setButtonStyle has to come first. A
        // state with neither bit set leaves the background unchanged.
        if (mStyle == BUTTON_STYLE.NO_FORK_STYLE) {
            if ((state & NORMAL_STATE) == NORMAL_STATE) {
                setBackgroundResource(34078982);
            } else if ((state & ERROR_STATE) == ERROR_STATE) {
                setBackgroundResource(34078981);
            }
        } else if (mStyle == BUTTON_STYLE.FORK_STYLE) {
            if ((state & NORMAL_STATE) == NORMAL_STATE) {
                setBackgroundResource(34078979);
            } else if ((state & ERROR_STATE) == ERROR_STATE) {
                setBackgroundResource(34078980);
            }
        } else {
            // Reached only when mStyle is null, for example after setButtonStyle(null). It uses
            // the fork-style normal background.
            setBackgroundResource(34078979);
        }
    }

    /**
     * Changes neither the background nor the drawing by itself. setButtonState has to be called
     * afterwards to pick the matching drawable.
     */
    void setButtonStyle(BUTTON_STYLE style) {
        mStyle = style;
    }

    /**
     * Set the information which is used as popup lisbox's datas from the popup
     * button
     * 
     * @param info
     */
    public void setInfo(String info) {
        mInfo = info;
    }

    /**
     * Set an action which will be invoked when the left area of button clicked.
     * 
     * @param l OnButtonLeftAreaClickListener
     */
    public void setOnButtonLeftAreaClickListener(OnButtonLeftAreaClickListener l) {
        mButtonLeftClickListener = l;
    }

    /**
     * Set an action which will be invoked when the right area of button
     * clicked.
     * 
     * @param l onButtonRightAreaClickListener
     */
    public void setOnButtonRightAreaClickListener(onButtonRightAreaClickListener l) {
        mButtonRightListener = l;
    }

    /**
     * Set an action which will be invoked when you want check text isRight by
     * content
     * 
     * @param checkError OnContentCheck
     */
    public void setOnContentCheckListener(OnContentCheck checkError) {
        mCheckError = checkError;
    }

    /**
     * Set the specified text string into PopupButton
     * 
     * @param text
     */
    public void setText(String text) {
        // Only stores the string and does not request a redraw. onDraw reads it on the next draw.
        mText = text;
    }

    /**
     * Interface definition for a callback to be invoked when the popup button's
     * left area clicked.
     */
    public interface OnButtonLeftAreaClickListener {
        /**
         * Called when the popup button's left area clicked.
         * 
         * @param view
         */
        void onClick(View view);
    }

    /**
     * Interface definition for a callback to be invoked when the popup button's
     * right area clicked.
     */
    public interface onButtonRightAreaClickListener {
        /**
         * Called when the popup button's right area clicked.
         * 
         * @param view
         */
        void onClick(View view);
    }
}
