/*
 * Builds a one-row table that shows, left to right, an optional image, an optional fixed label, a
 * stretchable text input and an optional image, and offers setters for each part. Both
 * constructors load default sizes and paddings from integer resources, fill the fields (from XML
 * attributes when given) and then call internalInit, which discards any existing row and creates
 * fresh child views from the fields. Setters for row-wide values such as widths, boldness or font
 * mode store the field and rebuild through internalInit, while the other setters update the live
 * child view directly. By default a click on any of the four children goes to the optional
 * callback object and then to the plain click listener.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.ResourceUtils;
import com.zenlalio.android.view.edittext.EditTextEx;

public class CompositedEditText extends TableLayout {
    /**
     * Shared empty filter array; setting it on the input removes every input filter, which is how
     * a negative max length means no limit.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];

    /**
     * Slot numbers of the four children, starting at 1 for the left image; addViewToTableRow picks
     * each child's padding by this value.
     */
    private static final int VIEW_INDEX_1 = 1;
    private static final int VIEW_INDEX_2 = 2;
    private static final int VIEW_INDEX_3 = 3;
    private static final int VIEW_INDEX_4 = 4;

    /**
     * Input paddings used by addViewToTableRow: the offset applies when nothing sits left of the
     * input, the margin when a left image or fixed text exists, and the right padding only when
     * there is no right image.
     */
    private int viewIndex3RightPadding;

    private int viewIndex3LeftMargin;

    private int viewIndex3LeftOffset;

    /**
     * Padding given to the left image and the fixed label, and counted on both sides by
     * measureFixedTextWidth.
     */
    private int paddingSize;

    /**
     * Font sizes in sp read by initStyle; defaultTextFontSize is the starting size for both texts,
     * while internalInit uses the Min values for the fixed text in small-font mode and for the
     * input in both modes.
     */
    private float defaultTextFontSize;
    private float defaultTextFontSizeMin;
    private float defaultInputFontSizeMin;

    /**
     * Explicit text colors; null means internalInit picks a resource color according to
     * isUseBigFont.
     */
    private ColorStateList mFixedTextColor = null;
    private ColorStateList mInputTextColor = null;

    /**
     * Optional per-part callback object; when set, each child's internal click handler calls its
     * specific method and then onLayoutClick.
     */
    CopoisitedTextOnClickListener mClickListener = null;
    /**
     * Set through the overridden setOnClickListener; only the child click handlers call it.
     */
    OnClickListener mOnClickListener = null;
    /**
     * Selects font sizes and default colors in internalInit; changing it through setIsUseBigFont
     * rebuilds the row.
     */
    private boolean isUseBigFont = true;
    /**
     * Zero means no minimum; stored so that a rebuilt input view keeps the height given to
     * setMinimumHeight.
     */
    private int mInputViewMinHeight = 0;
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    private CharSequence mFixedText;
    private float mFixedTextSize;
    private TextView mFixedView;
    /**
     * Column width of the fixed label; setFixedTextWidth turns values of zero or less into
     * WRAP_CONTENT.
     */
    private int mFixedTextWidth;
    /**
     * Last text given through XML or setInputText; internalInit puts it into the new input, so
     * text typed by the user but never set here is lost on a rebuild.
     */
    private CharSequence mInputText;
    private float mInputTextSize;
    private CharSequence mInputHintText;
    private EditTextEx mInputView;
    private int mImeOptions;
    private int mInputType;
    private int mInputTextGravity;
    /**
     * Any negative value means no length limit.
     */
    private int mInputMaxLength;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    /**
     * Column widths of the two images; their setters turn values of zero or less into
     * WRAP_CONTENT.
     */
    private int mLeftImageWidth;
    private int mRightImageWidth;
    /**
     * Applied as fake bold on the text paint; measureFixedTextWidth also reads fixTextIsBold so
     * its measurement matches the drawn label.
     */
    private boolean fixTextIsBold = false;
    private boolean inputTextIsBold = false;

    /**
     * Code-only constructor: sets the same defaults the XML constructor falls back to, then builds
     * the row.
     */
    public CompositedEditText(Context context) {
        super(context);
        initStyle(context);
        mFixedTextSize = defaultTextFontSize;
        mInputTextSize = defaultTextFontSize;
        mInputType = InputType.TYPE_CLASS_TEXT;
        mImeOptions = EditorInfo.IME_ACTION_NEXT;
        mInputTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        mInputMaxLength = -1;
        internalInit();
    }

    public CompositedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initStyle(context);
        // get the attr set in xml
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CompositedText, defStyle, 0);
        // Attributes are read by their position in the CompositedText styleable array; a missing
        // one yields null or the given default.
        mFixedText = typedArray.getText(3);
        mFixedTextSize = typedArray.getFloat(4, defaultTextFontSize);
        mFixedTextColor = typedArray.getColorStateList(5);

        mInputText = typedArray.getText(7);
        mInputTextSize = typedArray.getFloat(9, defaultTextFontSize);
        mInputTextColor = typedArray.getColorStateList(10);

        mDrawableLeft = typedArray.getDrawable(13);
        mDrawableRight = typedArray.getDrawable(14);
        mInputType = typedArray.getInt(1, InputType.TYPE_CLASS_TEXT);
        mImeOptions = typedArray.getInt(2, EditorInfo.IME_ACTION_NEXT);
        mInputTextGravity = typedArray.getInt(0, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mInputHintText = typedArray.getText(8);
        mInputMaxLength = typedArray.getInt(12, -1);

        // Recycled before internalInit because every needed value is already copied into fields.
        typedArray.recycle();
        internalInit();
    }

    /**
     * Wraps a child in row layout params of the given width, sets its paddings by slot and appends
     * it to the row, so the call order in internalInit fixes the column order. For the input slot:
     * nothing on either side gives offset and right padding; only a right image gives offset and
     * no right padding; a left image or fixed text without a right image gives margin and right
     * padding; left content plus a right image gives margin and no right padding.
     */
    private void addViewToTableRow(TableRow row, View v, int width, int viewIndex) {
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        switch (viewIndex) {
        case VIEW_INDEX_3:
            if (mDrawableRight == null && mDrawableLeft == null && mFixedText == null) {
                LayoutUtils.setPaddingLeft(v, viewIndex3LeftOffset);
                LayoutUtils.setPaddingRight(v, viewIndex3RightPadding);
            } else if (mDrawableRight != null && mDrawableLeft == null && mFixedText == null) {
                LayoutUtils.setPaddingLeft(v, viewIndex3LeftOffset);
                LayoutUtils.setPaddingRight(v, 0);
            } else if (mDrawableRight == null && (mDrawableLeft != null || mFixedText != null)) {
                LayoutUtils.setPaddingLeft(v, viewIndex3LeftMargin);
                LayoutUtils.setPaddingRight(v, viewIndex3RightPadding);
            } else {
                LayoutUtils.setPaddingLeft(v, viewIndex3LeftMargin);
                LayoutUtils.setPaddingRight(v, 0);
            }
            break;
        case VIEW_INDEX_1:
            if (mDrawableLeft != null) {
                layoutParams.leftMargin = 0;
            }
            LayoutUtils.setPaddingLeft(v, paddingSize);
            break;
        case VIEW_INDEX_2:
            // Without a left image the label starts the row, so it gets 3 more units of left
            // padding.
            if (mDrawableLeft == null) { // no left image
                layoutParams.leftMargin = 0;
                LayoutUtils.setPaddingLeft(v, paddingSize + 3);
            } else {
                LayoutUtils.setPaddingLeft(v, paddingSize);
            }
            LayoutUtils.setPaddingRight(v, paddingSize);
            break;
        case VIEW_INDEX_4:
            LayoutUtils.setPaddingRight(v, 0);
            LayoutUtils.setPaddingLeft(v, 0);
            break;
        }
        // Every child is vertically centered in the row.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        v.setLayoutParams(layoutParams);
        row.addView(v);
    }

    private Drawable getDrawableByResId(int resId) {
        return mContext.getResources().getDrawable(resId);
    }

    /**
     * Installs one handler per child that calls the part-specific callback, then onLayoutClick,
     * then the plain listener. It runs on every rebuild because internalInit creates new child
     * views.
     */
    private void initClickListener() {
        mLeftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onLeftImageClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((View) v.getParent().getParent().getParent());
                }
            }
        });

        mFixedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onFixedTextClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((View) v.getParent().getParent().getParent());
                }
            }
        });

        mInputView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onInputTextClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((View) v.getParent().getParent().getParent());
                }
            }
        });

        mRightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onRightImageClick(v);
                    mClickListener.onLayoutClick(v);
                }
                if (mOnClickListener != null) {
                    mOnClickListener.onClick((View) v.getParent().getParent().getParent());
                }
            }
        });
    }

    /**
     * Constructors call this before any field below is read; internalInit does not call it, so
     * values later changed by setters survive a rebuild.
     */
    private void initStyle(Context context) {
        defaultTextFontSize = ResourceUtils.getInt(R.integer.yl_composited_view_fix_text_size, mContext);
        defaultTextFontSizeMin = ResourceUtils.getInt(R.integer.yl_composited_view_fix_text_min_size, mContext);
        defaultInputFontSizeMin = ResourceUtils.getInt(R.integer.yl_composited_view_fix_input_size, mContext);

        paddingSize = ResourceUtils.getInt(R.integer.yl_composited_view_padding_value, mContext);
        mLeftImageWidth = ResourceUtils.getInt(R.integer.yl_composited_view_left_image_width, mContext);
        mRightImageWidth = ResourceUtils.getInt(R.integer.yl_composited_view_right_image_size, mContext);
        mFixedTextWidth = ResourceUtils.getInt(34275335, mContext);

        viewIndex3LeftMargin = ResourceUtils.getInt(R.integer.yl_composited_view_index3_left_margin, mContext);
        viewIndex3LeftOffset = ResourceUtils.getInt(R.integer.yl_composited_view_index3_left_offset, mContext);
        viewIndex3RightPadding = ResourceUtils.getInt(R.integer.yl_composited_view_index3_right_padding, mContext);
    }

    /**
     * Rebuilds the whole row from the current fields, first removing the previous row since
     * several setters rerun it and rows would otherwise pile up. Anything set only on the old
     * child views, such as text watchers, a password transformation, private IME options,
     * long-click state or custom image click listeners, is not carried over.
     */
    private void internalInit() {
        this.removeAllViews();
        // TableLayout column indexes start at 0, so index 2 is the third child added below, the
        // input view, which takes the row's spare width and can shrink when space is short.
        setColumnShrinkable(VIEW_INDEX_2, true);
        setColumnStretchable(VIEW_INDEX_2, true);

        TableRow row = new TableRow(mContext);
        TableRow.LayoutParams lpRow = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lpRow.gravity = Gravity.CENTER;
        row.setLayoutParams(lpRow);

        mLeftImage = new ImageView(mContext);
        mLeftImage.setImageDrawable(mDrawableLeft);
        addViewToTableRow(row, mLeftImage, mLeftImageWidth, VIEW_INDEX_1);

        mFixedView = new TextView(mContext);
        mFixedView.setText(mFixedText);

        // Big-font mode uses the configured fixed size and the ui2 color; small-font mode uses the
        // minimum size and the ui1 color. An explicit mFixedTextColor wins in both.
        if (isUseBigFont) {
            if (mFixedTextColor != null) {
                mFixedView.setTextColor(mFixedTextColor);
            } else {
                mFixedView.setTextColor(getColorStateListById(R.color.yl_composite_view_ui2_fix_textcolor));
            }
            mFixedView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFixedTextSize);
        } else {
            if (mFixedTextColor != null) {
                mFixedView.setTextColor(mFixedTextColor);
            } else {
                mFixedView.setTextColor(getColorStateListById(R.color.yl_composite_view_ui1_fix_textcolor));
            }
            mFixedView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextFontSizeMin);
        }

        if (fixTextIsBold) {
            mFixedView.getPaint().setFakeBoldText(true);
        } else {
            mFixedView.getPaint().setFakeBoldText(false);
        }
        addViewToTableRow(row, mFixedView, mFixedTextWidth, VIEW_INDEX_2);

        mInputView = new EditTextEx(mContext);

        // Reapplies a minimum height stored by setMinimumHeight, which may have been called before
        // this input existed.
        if (mInputViewMinHeight != 0) {
            mInputView.setMinHeight(mInputViewMinHeight);
        }

        mInputView.setText(mInputText);
        mInputView.setHint(mInputHintText);

        mInputView.setHintTextColor(ResourceUtils.getControlsFontColorValue(mContext,
                R.color.yl_composite_view_hint_textcolor));
        // A non-negative limit goes to the input's own length setter; a negative one clears all
        // filters.
        if (mInputMaxLength >= 0) {
            mInputView.setMaxLength(mInputMaxLength);
        } else {
            mInputView.setFilters(NO_FILTERS);
        }

        // The default colors are swapped relative to the label: ui1 in big-font mode and ui2
        // otherwise. Both modes use defaultInputFontSizeMin.
        if (isUseBigFont) {
            if (mInputTextColor != null) {
                mInputView.setTextColor(mInputTextColor);
            } else {
                mInputView.setTextColor(getColorStateListById(R.color.yl_composite_view_ui1_fix_textcolor));
            }
            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultInputFontSizeMin);
            mInputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            if (mInputTextColor != null) {
                mInputView.setTextColor(mInputTextColor);
            } else {
                mInputView.setTextColor(getColorStateListById(R.color.yl_composite_view_ui2_fix_textcolor));
            }
            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultInputFontSizeMin);
            mInputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        if (inputTextIsBold) {
            mInputView.getPaint().setFakeBoldText(true);
        } else {
            mInputView.getPaint().setFakeBoldText(false);
        }
        mInputView.setInputType(mInputType);
        mInputView.setImeOptions(mImeOptions);
        mInputView.setBackgroundResource(R.drawable.yl_composited_view_test_bg);
        // MATCH_PARENT plus the stretchable column lets the input fill the space between the label
        // and the right image.
        addViewToTableRow(row, mInputView, LayoutParams.MATCH_PARENT, VIEW_INDEX_3);

        mRightImage = new ImageView(mContext);
        mRightImage.setImageDrawable(mDrawableRight);
        addViewToTableRow(row, mRightImage, mRightImageWidth, VIEW_INDEX_4);

        // Listeners go on after all four children exist, since initClickListener touches each of
        // them.
        initClickListener();
        // Parts without content are hidden; TextUtils.isEmpty treats both a null and an empty
        // label as missing.
        if (mDrawableLeft == null) {
            setVisible(mLeftImage, false);
        } else {
            setVisible(mLeftImage, true);
        }
        if (TextUtils.isEmpty(mFixedText)) {
            setVisible(mFixedView, false);
        } else {
            setVisible(mFixedView, true);
        }
        if (mDrawableRight == null) {
            setVisible(mRightImage, false);
        } else {
            setVisible(mRightImage, true);
        }
        this.addView(row);
    }

    public void initialize() {
    }

    private void setVisible(View v, boolean visible) {
        LayoutUtils.setViewVisible(v, visible);
    }

    /**
     * Appends to the input's current text, including what the user typed, without updating
     * mInputText.
     */
    public final void append(CharSequence text) {
        mInputView.append(text);
    }

    /**
     * @return the drawableLeft
     */
    public final Drawable getDrawableLeft() {
        return mDrawableLeft;
    }

    /**
     * @return the drawableRight
     */
    public final Drawable getDrawableRight() {
        return mDrawableRight;
    }

    /**
     * @return the fixedText
     */
    public final CharSequence getFixedText() {
        return mFixedView.getText();
    }

    /**
     * @return the fixedTextColor
     */
    public final ColorStateList getFixedTextColor() {
        return mFixedTextColor;
    }

    /**
     * @return the fixedTextSize
     */
    public final float getFixedTextSize() {
        return mFixedTextSize;
    }

    /**
     * @return the fixedTextWidth
     */
    public final int getFixedTextWidth() {
        return mFixedTextWidth;
    }

    public final TextView getFixedView() {
        return mFixedView;
    }

    /**
     * @return the imeOptions
     */
    public final int getImeOptions() {
        return mImeOptions;
    }

    /**
     * @return the inputHintText
     */
    public final CharSequence getInputHintText() {
        return mInputHintText;
    }

    /**
     * @return the inputMaxLength
     */
    public final int getInputMaxLength() {
        return mInputMaxLength;
    }

    /**
     * @return the inputText
     */
    public final CharSequence getInputText() {
        // Returns the live content of the input, which may differ from mInputText after typing.
        return mInputView.getText();
    }

    /**
     * @return the inputTextColor
     */
    public final ColorStateList getInputTextColor() {
        return mInputTextColor;
    }

    /**
     * @return the inputTextGravity
     */
    public final int getInputTextGravity() {
        return mInputTextGravity;
    }

    /**
     * @return the inputTextSize
     */
    public final float getInputTextSize() {
        return mInputTextSize;
    }

    /**
     * @return the inputType
     */
    public final int getInputType() {
        return mInputType;
    }

    public final EditTextEx getInputView() {
        return mInputView;
    }

    /**
     * @return the leftImage
     */
    public final ImageView getLeftImage() {
        return mLeftImage;
    }

    public final int getLeftImageWidth() {
        return mLeftImageWidth;
    }

    /**
     * @return the rightImage
     */
    public final ImageView getRightImage() {
        return mRightImage;
    }

    /**
     * @return the rightImageWidth
     */
    public final int getRightImageWidth() {
        return mRightImageWidth;
    }

    public final ColorStateList getColorStateListById(int resId) {
        return mContext.getResources().getColorStateList(resId);
    }

    /**
     * Returns the width the fixed label needs for the given text, counting paddingSize on both
     * sides. A fresh Paint gets the same bold flag and font size internalInit would choose,
     * converted from sp by the scaled density. Example: paddingSize 10, size 16 and scaled density
     * 2 give a 32 px paint; if the text measures 57.6 px the result is 10 + 10 + 58 = 78. A null
     * text returns 0.
     */
    public int measureFixedTextWidth(String text) {
        int fixedTextWidth = 0;
        Paint paint = new Paint();
        if (text != null) {
            if (fixTextIsBold) {
                paint.setFakeBoldText(true);
            }
            float fontSize = isUseBigFont ? mFixedTextSize : defaultTextFontSizeMin;
            paint.setTextSize(fontSize * ResourceUtils.getScaledDensity(mContext));
            fixedTextWidth += paddingSize;
            fixedTextWidth += paddingSize;
            fixedTextWidth += Math.round(paint.measureText(text));
        }
        return fixedTextWidth;
    }

    /**
     * Asks for a new layout pass and a redraw after direct changes to the children.
     */
    public final void refresh() {
        requestLayout();
        invalidate();
    }

    public final void setClickListener(CopoisitedTextOnClickListener l) {
        mClickListener = l;
    }

    /**
     * @param drawableLeft
     *            the drawableLeft to set
     */
    public final void setDrawableLeft(int drawableLeft) {
        // Resource ids of zero or less are ignored, so this overload cannot clear the image; pass
        // null to the Drawable overload instead.
        if (drawableLeft > 0) {
            this.setDrawableLeft(getDrawableByResId(drawableLeft));
        }
    }

    /**
     * @param drawableLeft
     *            the drawableLeft to set
     */
    public final void setDrawableLeft(Drawable drawableLeft) {
        // Only the image and its visibility change; the input paddings chosen by addViewToTableRow
        // stay as they were until the next rebuild.
        mDrawableLeft = drawableLeft;
        mLeftImage.setImageDrawable(drawableLeft);
        if (mDrawableLeft != null) {
            setVisible(mLeftImage, true);
        } else {
            setVisible(mLeftImage, false);
        }
    }

    /**
     * @param drawableRight
     *            the drawableRight to set
     */
    public final void setDrawableRight(int drawableRight) {
        // Same rule as the int overload of setDrawableLeft: ids of zero or less are ignored.
        if (drawableRight > 0) {
            this.setDrawableRight(getDrawableByResId(drawableRight));
        }
    }

    /**
     * @param drawableRight
     *            the drawableRight to set
     */
    public final void setDrawableRight(Drawable drawableRight) {
        mDrawableRight = drawableRight;
        mRightImage.setImageDrawable(mDrawableRight);
        if (mDrawableRight != null) {
            setVisible(mRightImage, true);
        } else {
            setVisible(mRightImage, false);
        }
    }

    /**
     * set Fix View Bold
     *
     * @param isBold
     */
    public void setFixTextBold(boolean isBold) {
        // Rebuilds the row, since boldness is applied when the label is created.
        fixTextIsBold = isBold;
        internalInit();
    }

    /**
     * @param fixedText
     *            the fixedText to set
     */
    public final void setFixedText(int fixedText) {
        // Ids of zero or less are ignored; the text is resolved through the context.
        if (fixedText > 0) {
            this.setFixedText(mContext.getString(fixedText));
        }
    }

    /**
     * @param fixedText
     *            the fixedText to set
     */
    public final void setFixedText(CharSequence fixedText) {
        // Empty or null text hides the label.
        mFixedText = fixedText;
        mFixedView.setText(fixedText);
        if (!TextUtils.isEmpty(fixedText)) {
            setVisible(mFixedView, true);
        } else {
            setVisible(mFixedView, false);
        }
    }

    /**
     * @param fixedTextColor
     *            the fixedTextColor to set
     */
    public final void setFixedTextColor(int fixedTextColor) {
        if (fixedTextColor > 0) {
            this.setFixedTextColor(getColorStateListById(fixedTextColor));
        }
    }

    /**
     * @param fixedTextColor
     *            the fixedTextColor to set
     */
    public final void setFixedTextColor(ColorStateList fixedTextColor) {
        // Storing null here makes a later rebuild fall back to the resource color.
        mFixedTextColor = fixedTextColor;
        mFixedView.setTextColor(mFixedTextColor);
    }

    /**
     * @param fixedTextSize
     *            the fixedTextSize to set
     */
    public final void setFixedTextSize(float fixedTextSize) {
        // TextView.setTextSize(float) takes sp, the same unit internalInit uses.
        mFixedTextSize = fixedTextSize;
        mFixedView.setTextSize(fixedTextSize);
    }

    /**
     * @param fixedTextWidth
     *            the fixedTextWidth to set
     */
    public final void setFixedTextWidth(int fixedTextWidth) {
        // Values of zero or less mean WRAP_CONTENT; the rebuild applies the width to a new label.
        mFixedTextWidth = fixedTextWidth;
        if (mFixedTextWidth <= 0) {
            mFixedTextWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    /**
     * @param imeOptions
     *            the imeOptions to set
     */
    public final void setImeOptions(int imeOptions) {
        mImeOptions = imeOptions;
        mInputView.setImeOptions(imeOptions);
    }

    /**
     * @param inputHintText
     *            the inputHintText to set
     */
    public final void setInputHintText(CharSequence inputHintText) {
        mInputHintText = inputHintText;
        mInputView.setHint(inputHintText);
    }

    /**
     * @param inputMaxLength
     *            the inputMaxLength to set
     */
    public final void setInputMaxLength(int inputMaxLength) {
        mInputMaxLength = inputMaxLength;
        if (inputMaxLength >= 0) {
            mInputView.setMaxLength(inputMaxLength);
        } else {
            mInputView.setFilters(NO_FILTERS);
        }
    }

    /**
     * @param inputText
     *            the inputText to set
     */
    public final void setInputText(int inputText) {
        if (inputText > 0) {
            this.setInputText(mContext.getString(inputText));
        }
    }

    /**
     * @param inputText
     *            the inputText to set
     */
    public final void setInputText(CharSequence inputText) {
        // Replaces whatever the user typed and becomes the text a later rebuild restores.
        mInputText = inputText;
        mInputView.setText(inputText);
    }

    /**
     * set Input View Bold
     *
     * @param isBold
     */
    public void setInputTextBold(boolean isBold) {
        // Rebuilds the row to apply the new bold flag.
        inputTextIsBold = isBold;
        internalInit();
    }

    /**
     * @param inputTextColor
     *            the inputTextColor to set
     */
    public final void setInputTextColor(int inputTextColor) {
        if (inputTextColor > 0) {
            this.setInputTextColor(getColorStateListById(inputTextColor));
        }
    }

    /**
     * @param inputTextColor
     *            the inputTextColor to set
     */
    public final void setInputTextColor(ColorStateList inputTextColor) {
        mInputTextColor = inputTextColor;
        mInputView.setTextColor(mInputTextColor);
    }

    /**
     * @param inputTextGravity
     *            the inputTextGravity to set
     */
    public final void setInputTextGravity(int inputTextGravity) {
        // Only exact LEFT, CENTER_VERTICAL | LEFT or CENTER values are recognised. Any other value
        // right-aligns the text.
        switch (inputTextGravity) {
        case Gravity.LEFT:
        case Gravity.CENTER_VERTICAL | Gravity.LEFT:
            mInputTextGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            break;
        case Gravity.CENTER:
            mInputTextGravity = Gravity.CENTER;
            break;
        default:
            mInputTextGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            break;
        }
        mInputView.setGravity(mInputTextGravity);
    }

    /**
     * @param inputTextSize
     *            the inputTextSize to set
     */
    public final void setInputTextSize(float inputTextSize) {
        mInputTextSize = inputTextSize;
        mInputView.setTextSize(inputTextSize);
    }

    /**
     * @param inputType
     *            the inputType to set
     */
    public final void setInputType(int inputType) {
        mInputType = inputType;
        mInputView.setInputType(inputType);
    }

    /**
     * @param isUseBigFont
     */
    public void setIsUseBigFont(boolean isUseBigFont) {
        // Rebuilds the row so font sizes and default colors follow the new mode.
        this.isUseBigFont = isUseBigFont;
        internalInit();
    }

    public final void setLayoutTouch(OnTouchListener onTouchListener) {
    }

    /**
     * Replaces the internal handler from initClickListener, so the callback object and plain
     * listener no longer hear clicks on this image; null makes it unclickable. A later rebuild
     * restores the internal handler.
     */
    public final void setLeftImageClickListener(OnClickListener l) {
        if (l != null) {
            mLeftImage.setClickable(true);
            mLeftImage.setOnClickListener(l);
        } else {
            mLeftImage.setClickable(false);
            mLeftImage.setOnClickListener(null);
        }
    }

    /**
     * @param leftImageWidth
     *            the leftImageWidth to set
     */
    public final void setLeftImageWidth(int leftImageWidth) {
        mLeftImageWidth = leftImageWidth;
        if (mLeftImageWidth <= 0) {
            mLeftImageWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        mInputView.setLongClickable(longClickable);
    }

    @Override
    public void setMinimumHeight(int minimumHeight) {
        super.setMinimumHeight(minimumHeight);
        mInputViewMinHeight = minimumHeight;

        if (mInputView != null) {
            mInputView.setMinHeight(minimumHeight);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public final void setPassword() {
        mInputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public final void setPrivateImeOptions(String option) {
        mInputView.setPrivateImeOptions(option);
    }

    /**
     * Same rule as setLeftImageClickListener, for the right image.
     */
    public final void setRightImageClickListener(OnClickListener l) {
        if (l != null) {
            mRightImage.setClickable(true);
            mRightImage.setOnClickListener(l);
        } else {
            mRightImage.setClickable(false);
            mRightImage.setOnClickListener(null);
        }
    }

    /**
     * @param rightImageWidth
     *            the rightImageWidth to set
     */
    public final void setRightImageWidth(int rightImageWidth) {
        mRightImageWidth = rightImageWidth;
        if (mRightImageWidth <= 0) {
            mRightImageWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    /**
     * Null is ignored; each call adds another watcher alongside earlier ones.
     */
    public final void setTextWatcher(TextWatcher textWatcher) {
        if (textWatcher != null) {
            mInputView.addTextChangedListener(textWatcher);
        }
    }
}
