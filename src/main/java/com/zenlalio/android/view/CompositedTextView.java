/*
 * Builds a single-row TableLayout that shows, from left to right, a left ImageView, a fixed-label
 * TextView, a stretching input TextView and a right ImageView. Constructor attributes and
 * resource-derived style values are kept in fields. internalInit throws away all four child views
 * and recreates them from those fields, so setters that affect layout (widths, bold, font mode,
 * right drawable) store a value and then rebuild. Lighter setters only touch the current child.
 * Child clicks and the DPAD centre key are routed to an optional CopoisitedTextOnClickListener and
 * to the OnClickListener kept by setOnClickListener.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.ResourceUtils;

/*
 *@Explain 包含左右图片和Fixed、Input两个文本,从左到右显示在一行中,可设置图片,文本。该类实现Fixed和Input状态的设置
 */
public class CompositedTextView extends TableLayout {

    /**
     * Read once in initStyle; the right padding starts equal to the left one, and
     * addViewToTableRow applies both to the cells.
     */
    private int mLeftPaddingSize;
    private int mRightPaddingSize;
    private int defaultFixedTextWidthMin;

    private int defaultFixedTextSizeMin;
    private int defaultTextSizeMin ;
    private int viewIndex3LeftMargin;
    private int viewIndex3RightPadding;


    /**
     * Stored by the constructor and by setInputTextGravity, but internalInit picks the input
     * gravity from the font mode and never reads this field.
     */
    private int mInputTextGravity;

    /**
     * Width given to the fixed-text cell on each rebuild. In small-font mode internalInit
     * overwrites it with defaultFixedTextWidthMin, so a width from setFixedTextWidth only holds
     * while isUseBigFont is true.
     */
    private int mFixedTextWidth;
    private int mLeftImageWidth;
    private int mRightImageWidth;
    /**
     * Text and style values are kept in fields so internalInit can apply them again to the newly
     * created children after every rebuild.
     */
    private CharSequence mFixedText;
    private float mFixedTextSize;
    private ColorStateList mFixedTextColor = null;
    private CharSequence mInputText;
    private float mInputTextSize;
    private ColorStateList mInputTextColor = null;
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;

    /**
     * All four children are replaced on each rebuild, so references from getFixedView,
     * getInputView, getLeftImage or getRightImage point to detached views after any setter that
     * calls internalInit.
     */
    private TextView mFixedView;
    private TextView mInputView;

    private ImageView mLeftImage;
    private ImageView mRightImage;

    private boolean fixTextIsBold = false;
    private boolean inputTextIsBold = false;

    /**
     * Chooses between two styles in internalInit. Big font uses the stored text sizes, with the
     * fixed text left-aligned and the input right-aligned. Small font uses the minimum sizes from
     * initStyle, swaps the two alignments and exchanges the two default colours.
     */
    private boolean isUseBigFont = true;//默认是大字体

    /**
     * Gets the per-part callback and then onLayoutClick; it is null-checked before each use, so it
     * may stay unset.
     */
    public CopoisitedTextOnClickListener mClickListener = null;
    /**
     * Set through the overridden setOnClickListener and called with this view's parent, not with
     * the clicked child.
     */
    public OnClickListener mOnClickListener = null;

    // 按键触发的view选项,默认5表示触发整体布局的点击
    private int mOnOkEventFlag = 5;

    // 不同view对应的标志位
    private static final int VIEW_INDEX_1 = 1;
    private static final int VIEW_INDEX_2 = 2;
    private static final int VIEW_INDEX_3 = 3;
    private static final int VIEW_INDEX_4 = 4;
    /**
     * Fallback sp size for both texts when the attributes omit it; initStyle fills it before any
     * attribute is read.
     */
    private float defaultTextFontSize;

    public CompositedTextView(Context context) {
        super(context);
        initStyle(context);
        internalInit();
    }

    public CompositedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the CompositedText styleable by index, stores the values and then builds the children.
     * initStyle has to run first because defaultTextFontSize is the fallback for both text sizes.
     */
    public CompositedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initStyle(context);
        TypedArray arrayAtt = context.obtainStyledAttributes(attrs, R.styleable.CompositedText, defStyleAttr, 0);

        mFixedText = arrayAtt.getText(3);
        mFixedTextSize = arrayAtt.getFloat(4, defaultTextFontSize);
        mFixedTextColor = arrayAtt.getColorStateList(5);

        mInputText = arrayAtt.getText(7);
        mInputTextSize = arrayAtt.getFloat(9, defaultTextFontSize);
        mInputTextColor = arrayAtt.getColorStateList(10);

        // The right-aligned, vertically centred default is only stored; the view gets this value
        // only when the attribute is present.
        mInputTextGravity = arrayAtt.getInt(0, Gravity.CENTER_VERTICAL
                | Gravity.RIGHT);
        // Checked before recycle, because the TypedArray can no longer be read after that.
        boolean hasInputGravity = arrayAtt.hasValue(0);

        mDrawableLeft = arrayAtt.getDrawable(13);
        mDrawableRight = arrayAtt.getDrawable(14);

        // 没有设置右箭头就默认设置该箭头
        if (mDrawableRight == null) {
            // Because of this fallback, views inflated from XML always show a right image, while
            // the one-argument constructor leaves mDrawableRight null and the image hidden.
            mDrawableRight = mContext.getResources().getDrawable(34078855);
        }

        arrayAtt.recycle();
        internalInit();
        // Applied after internalInit, which sets the input gravity from the font mode and would
        // otherwise override the attribute.
        if (hasInputGravity) {
            mInputView.setGravity(mInputTextGravity);
        }
    }

    /*
     * addView时设置图片宽度,文本宽度,左右Padding等
     */
    private void addViewToTableRow(TableRow tableRow, View item, int width, int viewIndex) {
        // The caller supplies the width (a fixed value or WRAP_CONTENT) and the height always
        // wraps content; viewIndex decides the padding and margins of the cell.
        TableRow.LayoutParams params = new TableRow.LayoutParams(width, TableRow.LayoutParams.WRAP_CONTENT);

        switch (viewIndex) {
            case VIEW_INDEX_1:
                // 左边有图片
                if (mDrawableLeft != null) {
                    params.leftMargin = 0;
                }
                LayoutUtils.setPaddingLeft(item, mLeftPaddingSize);
                break;
            case VIEW_INDEX_2:
                // 左边没图片
                if (mDrawableLeft == null) {
                    params.leftMargin = 0;
                    // With no left image the label is the first visible cell, so it gets 3 extra
                    // left padding; for example, a padding of 10 becomes 13.
                    LayoutUtils.setPaddingLeft(item, mLeftPaddingSize + 3);
                } else {
                    LayoutUtils.setPaddingLeft(item, mLeftPaddingSize);
                }

                LayoutUtils.setPaddingRight(item, mRightPaddingSize);
                break;

            // input占满整行
            case VIEW_INDEX_3:
                // Input cell in column 2, which internalInit makes stretchable and shrinkable. Its
                // right padding drops to 0 when a right image sits beside it.
                params.leftMargin = viewIndex3LeftMargin;
                if (mDrawableRight == null) {
                    LayoutUtils.setPaddingLeft(item, mLeftPaddingSize);
                    LayoutUtils.setPaddingRight(item, viewIndex3RightPadding); // 右边没图片
                } else {
                    LayoutUtils.setPaddingLeft(item, mLeftPaddingSize);
                    LayoutUtils.setPaddingRight(item, 0); // 右边有图片
                }
                break;

            case VIEW_INDEX_4:
                params.rightMargin = 0;

                item.setPadding(0, 0, 0, 0);
                LayoutUtils.setPaddingLeft(item, 0);
                LayoutUtils.setPaddingRight(item, 0);
                break;
            default:
                break;
        }
        // 垂直居中显示
        params.gravity = Gravity.CENTER_VERTICAL;
        item.setLayoutParams(params);
        // 清除背景
        item.setBackgroundDrawable(null);
        // 加入视图中
        tableRow.addView(item);
    }

    /**
     * Each child passes its click to the matching callback, then to onLayoutClick, then to
     * mOnClickListener. Calling getParent three times goes child, TableRow, this view, its
     * container, which is the same view onKeyDown passes through getParent.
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
     * Loads the default sizes, paddings and widths through ResourceUtils. Both constructors call
     * it before attribute parsing and layout, so the fallback fields are set by then.
     */
    private void initStyle(Context ctx) {
        defaultTextFontSize = (float) ResourceUtils.getInt(34275329, ctx);
        mLeftPaddingSize = ResourceUtils.getInt(34275332, ctx);
        mRightPaddingSize = mLeftPaddingSize;
        mLeftImageWidth = ResourceUtils.getInt(34275333, ctx);
        mRightImageWidth = ResourceUtils.getInt(34275334, ctx);
        mFixedTextWidth = ResourceUtils.getInt(34275335, ctx);
        defaultFixedTextWidthMin = ResourceUtils.getInt(34275336, ctx);
        defaultFixedTextSizeMin = ResourceUtils.getInt(34275330, ctx);
        defaultTextSizeMin  = ResourceUtils.getInt(34275331, ctx);
        viewIndex3LeftMargin = ResourceUtils.getInt(34275337, ctx);
        viewIndex3RightPadding =ResourceUtils.getInt(34275338, ctx);
    }

    /*
     * 实现布局界面
     */
    private void internalInit() {
        // Each rebuild starts from an empty table, so the old children and anything set directly
        // on them are dropped: appended text, max widths, password mode and image click listeners.
        // Only the field values carry over.
        this.removeAllViews();
        // The columns are 0 left image, 1 fixed text, 2 input and 3 right image. A stretchable,
        // shrinkable column 2 lets the input take the leftover width and give it back when space
        // runs short.
        this.setColumnShrinkable(2, true);
        this.setColumnStretchable(2, true);
        TableRow row = new TableRow(mContext);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(layoutParams);

        mLeftImage = new ImageView(mContext);
        mLeftImage.setImageDrawable(mDrawableLeft);
        addViewToTableRow(row, mLeftImage, mLeftImageWidth, VIEW_INDEX_1);

        mFixedView = new TextView(mContext);
        mFixedView.setText(mFixedText);
        mFixedView.setSingleLine();

        if (isUseBigFont) {

            if (mFixedTextColor != null) {
                mFixedView.setTextColor(mFixedTextColor);
            } else {
                mFixedView.setTextColor( getColorStateListById(33882205) );
            }
            mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mFixedTextSize);
            mFixedView.setGravity(Gravity.LEFT);
        } else {

            if (mFixedTextColor != null) {
                mFixedView.setTextColor(mFixedTextColor);
            } else {
                mFixedView.setTextColor(getColorStateListById(33882206));
            }
            mFixedView.setGravity(Gravity.RIGHT);
            mFixedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultFixedTextSizeMin);
            // Overwrites the stored width, so switching back to big font keeps this minimum until
            // setFixedTextWidth is called again.
            mFixedTextWidth = defaultFixedTextWidthMin;
        }

        if (fixTextIsBold) {
            mFixedView.getPaint().setFakeBoldText(true);
        } else {
            mFixedView.getPaint().setFakeBoldText(false);
        }

        addViewToTableRow(row, mFixedView, mFixedTextWidth, VIEW_INDEX_2);

        mInputView = new TextView(mContext);
        mInputView.setText(mInputText);

        if (isUseBigFont) {

            if (mInputTextColor != null) {
                mInputView.setTextColor(mInputTextColor);
            } else {
                mInputView.setTextColor(getColorStateListById(33882206));
            }

            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mInputTextSize);
            mInputView.setGravity(Gravity.RIGHT);
        } else {

            if (mInputTextColor != null) {
                mInputView.setTextColor(mInputTextColor);
            } else {
                mInputView.setTextColor(getColorStateListById(33882205));
            }
            mInputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSizeMin);
            mInputView.setGravity(Gravity.LEFT);

        }

        int inputResid = 34078827;
        mInputView.setBackgroundResource(inputResid);

        if (inputTextIsBold) {
            mInputView.getPaint().setFakeBoldText(true);
        } else {
            mInputView.getPaint().setFakeBoldText(false);
        }

        // WRAP_CONTENT is only the starting width; because column 2 stretches, the table sets the
        // final width.
        addViewToTableRow(row, mInputView, LayoutParams.WRAP_CONTENT, VIEW_INDEX_3);

        mRightImage = new ImageView(mContext);
        mRightImage.setImageDrawable(mDrawableRight);
        addViewToTableRow(row, mRightImage, mRightImageWidth, VIEW_INDEX_4);

        // Has to follow the creation of all four views, because the listeners attach to the new
        // instances.
        initClickListener();

        // Visibility follows the fields: each image hides when its drawable is null, and the label
        // hides when its text is null or empty; the input is always shown.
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

        addView(row);
    }

    private void setVisible(View view, boolean b) {
        LayoutUtils.setViewVisible(view, b);
    }

    /*
     * 追加InputText文本内容的设置
     */
    public final void append(CharSequence text) {
        // Changes only the view. mInputText stays as it was, so a later rebuild shows the last
        // text given to setInputText without the appended part.
        mInputView.append(text);
    }

    /*
     * 根据资源id获取颜色列表
     */
    public final ColorStateList getColorStateListById(int id) {
        // Resources.getColorStateList throws NotFoundException for an id that does not exist.
        return this.mContext.getResources().getColorStateList(id);
    }

    public final Drawable getDrawableLeft() {
        return mDrawableLeft;
    }

    public final Drawable getDrawableRight() {
        return mDrawableRight;
    }

    public final CharSequence getFixedText() {
        return mFixedText;
    }

    public final ColorStateList getFixedTextColor() {
        return mFixedTextColor;
    }

    public final float getFixedTextSize() {
        return mFixedTextSize;
    }

    public final int getFixedTextWidth() {
        return mFixedTextWidth;
    }

    public final TextView getFixedView() {
        return mFixedView;
    }

    public final CharSequence getInputText() {
        return mInputText;
    }

    public final ColorStateList getInputTextColor() {
        return mInputTextColor;
    }

    public final int getInputTextGravity() {
        return mInputTextGravity;
    }

    public final float getInputTextSize() {
        return mInputTextSize;
    }

    public final TextView getInputView() {
        return mInputView;
    }

    public final ImageView getLeftImage() {
        return mLeftImage;
    }

    public final int getLeftImageWidth() {
        return mLeftImageWidth;
    }

    public final ImageView getRightImage() {
        return mRightImage;
    }

    public final int getRightImageWidth() {
        return mRightImageWidth;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Cases 1 to 3 have no break. Each returns when mClickListener is set; otherwise
            // control falls through to case 4's break and then into the layout-click code. Flag 5,
            // or any other value, goes straight to the layout click.
            switch (mOnOkEventFlag) {
                case VIEW_INDEX_1:
                    if (mClickListener != null) {
                        mClickListener.onLeftImageClick(mLeftImage);
                        return true;
                    }
                case VIEW_INDEX_2:
                    if (mClickListener != null) {
                        mClickListener.onFixedTextClick(mFixedView);
                        return true;
                    }
                case VIEW_INDEX_3:
                    if (mClickListener != null) {
                        mClickListener.onInputTextClick(mInputView);
                        return true;
                    }
                case VIEW_INDEX_4:
                    if (mClickListener != null) {
                        mClickListener.onRightImageClick(mRightImage);
                        return true;
                    }
                    break;
                default:
                    break;
            }

            // 整体布局的点击
            boolean handled = false;
            if (mClickListener != null) {
                mClickListener.onLayoutClick((View) this.getParent());
                handled = true;
            }
            if (mOnClickListener != null) {
                mOnClickListener.onClick((View) this.getParent());
                handled = true;
            }
            if (handled) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /*
     * 刷新布局
     */
    public final void refresh() {
        requestLayout();
        invalidate();
    }

    /*
     * 设置控件的点击监听
     */
    public final void setClickListener(CopoisitedTextOnClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Ids of 0 or less are ignored, so this overload cannot clear the drawable; pass null to the
     * Drawable overload for that.
     */
    public final void setDrawableLeft(int resid) {
        if (resid > 0) {
            setDrawableLeft(mContext.getResources().getDrawable(resid));
        }
    }

    /*
     * 设置左侧图片的Drawable
     */
    public final void setDrawableLeft(Drawable drawable) {

        // Unlike setDrawableRight, this does not rebuild, so the label keeps the left padding that
        // the last rebuild chose for the earlier left-image state.
        mDrawableLeft = drawable;

        mLeftImage.setImageDrawable(mDrawableLeft);

        if (mDrawableLeft == null) {
            setVisible(mLeftImage, false);
        } else {
            setVisible(mLeftImage, true);
        }
    }

    public final void setDrawableRight(int resid) {
        if (resid > 0 ) {
            setDrawableRight(mContext.getResources().getDrawable(resid));
        }
    }

    /*
     * 设置右侧图片的Drawable
     */
    public final void setDrawableRight(Drawable drawable) {
        mDrawableRight = drawable;
        mRightImage.setImageDrawable(mDrawableRight);
        if (mDrawableRight == null) {
            setVisible(mRightImage, false);
        } else {
            setVisible(mRightImage, true);
        }
        // Rebuilds so the input cell's right padding matches whether a right image exists;
        // internalInit then sets visibility again on the new views.
        internalInit();
    }

    public void setFixTextBold(boolean isBold) {
        fixTextIsBold = isBold;
        internalInit();
    }

    public final void setFixedText(int resid) {
        if (resid > 0) {
            setFixedText(mContext.getString(resid));
        }
    }

    /*
     * 设置固定显示的文本内容
     */
    public final void setFixedText(CharSequence text) {
        mFixedText = text;
        mFixedView.setText(mFixedText);
        if (TextUtils.isEmpty(mFixedText)) {
            setVisible(mFixedView, false);
        } else {
            setVisible(mFixedView, true);
        }
    }

    public final void setFixedTextColor(int resid) {
        if (resid > 0) {
            setFixedTextColor(getColorStateListById(resid));
        }
    }

    /*
     * 设置固定显示文本内容的颜色
     */
    public final void setFixedTextColor(ColorStateList color) {
        mFixedTextColor = color;
        mFixedView.setTextColor(mFixedTextColor);
    }

    /*
     * 手动设置Fixed的长度
     */
    public final void setFixedTextLength(int length) {
        // Applies to the current view only and is lost on the next rebuild.
        mFixedView.setMaxWidth(length);
        mFixedView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /*
     * 设置固定显示的文本大小
     */
    public final void setFixedTextSize(float size) {
        mFixedTextSize = size;
        // TextView.setTextSize(float) uses sp, the same unit internalInit uses; the stored value
        // is reapplied on rebuild only in big-font mode.
        mFixedView.setTextSize(mFixedTextSize);
    }

    /*
     * 设置固定文本框的宽度
     */
    public final void setFixedTextWidth(int width) {
        // A width of zero or less becomes WRAP_CONTENT, so the cell sizes itself to its text.
        mFixedTextWidth = width;
        if (mFixedTextWidth <= 0) {
            mFixedTextWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    /*
     * 根据id来设置显示的内容
     */
    public final void setInputText(int resid) {
        if (resid > 0) {
            setInputText(mContext.getString(resid));
        }
    }

    /*
     * 设置输入文本框中显示的内容
     */
    public final void setInputText(CharSequence text) {
        // Stored so that later rebuilds show the same text.
        mInputText = text;
        mInputView.setText(mInputText);
    }

    public void setInputTextBold(boolean isBold) {
        inputTextIsBold = isBold;
        internalInit();
    }

    public final void setInputTextColor(int resid) {
        if (resid > 0) {
            setInputTextColor(getColorStateListById(resid));

        }
    }

    /*
     * 设置输入文本的颜色
     */
    public final void setInputTextColor(ColorStateList color) {
        mInputTextColor = color;
        mInputView.setTextColor(mInputTextColor);
    }

    /*
     * 设置文字显示的位置
     */
    public final void setInputTextGravity(int gravity) {
        // Only an exact LEFT (3), CENTER_VERTICAL|LEFT (19) or CENTER (17) is recognised. Other
        // values fall to the default and give right-aligned, vertically centred text.
        switch (gravity) {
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
        // Applies to the current view only. internalInit does not read mInputTextGravity, so the
        // next rebuild resets the gravity from the font mode.
        mInputView.setGravity(mInputTextGravity);
    }

    /*
     * 手动设置Input的长度
     */
    public final void setInputTextLength(int length) {
        mInputView.setMaxWidth(length);
        mInputView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /*
     * 设置输入文本的大小
     */
    public final void setInputTextSize(float size) {
        mInputTextSize = size;
        mInputView.setTextSize(mInputTextSize);
    }

    /**
     * Needs a rebuild because the font mode decides the sizes, colours, alignment and fixed width
     * of the new views.
     */
    public void setIsUseBigFont(boolean isBigFont) {
        isUseBigFont = isBigFont;
        internalInit();
    }

    public final void setLayoutTouch(OnTouchListener listener) {
    }

    /**
     * Replaces the listener set by initClickListener, so left-image clicks stop reaching
     * mClickListener and mOnClickListener until a rebuild restores it. Passing null leaves the
     * image with no listener and not clickable.
     */
    public final void setLeftImageClickListener(OnClickListener listener) {
        if (listener != null) {
            mLeftImage.setClickable(true);
            mLeftImage.setOnClickListener(listener);
        } else {
            mLeftImage.setClickable(false);
            mLeftImage.setOnClickListener(null);
        }
    }

    public final void setLeftImageWidth(int width) {
        mLeftImageWidth = width;
        if (mLeftImageWidth <= 0) {
            mLeftImageWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

    /**
     * Does not call super, so the TableLayout itself gets no click listener; the stored listener
     * is reached only through child clicks and the DPAD centre key.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * Values 1 to 4 make the DPAD centre key fire the callback for the left image, fixed text,
     * input text or right image; any other value fires the layout click.
     */
    public final void setOnOkEvent(int flag) {
        mOnOkEventFlag = flag;
    }

    /*
     * 设置密码形式
     */
    public final void setPassword() {
        // Masks the text of the current input view only; a rebuild creates an input view without
        // this transformation.
        mInputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Works like setLeftImageClickListener, but for the right image; it also replaces the default
     * listener until the next rebuild.
     */
    public final void setRightImageClickListener(OnClickListener listener) {
        if (listener != null) {
            mRightImage.setClickable(true);
            mRightImage.setOnClickListener(listener);
        } else {
            mRightImage.setClickable(false);
            mRightImage.setOnClickListener(null);
        }
    }

    public final void setRightImageWidth(int width) {
        mRightImageWidth = width;
        if (mRightImageWidth <= 0) {
            mRightImageWidth = LayoutParams.WRAP_CONTENT;
        }
        internalInit();
    }

}
