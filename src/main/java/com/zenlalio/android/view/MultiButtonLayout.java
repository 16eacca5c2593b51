/*
 * Lays out a horizontal row of Buttons whose backgrounds depend on position (first, last or
 * middle) and on selected state. Selection works either by independent toggling or through a
 * single selected index. Per-button data sits in parallel arrays indexed by button position:
 * initButtons reallocates those arrays and fills them from a MultiButtonListener holder or from
 * defaults, and addButtons restyles and reattaches every button from them. Setters for count,
 * holder, mode and selected index rebuild through reset, while styling setters and setButtonSpec
 * only rerun addButtons. Clicks pass through MultiOnClickListener, which updates selection state
 * before calling the per-button listener.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 
 * <p>
 * File:MultiButtonLayout.java
 * </p>
 * <p>
 * Description: 多个按钮的布局类，支持多选和单选.
 * </p>
 * 
 */
public class MultiButtonLayout extends LinearLayout
{
    /**
     * MULTI_MODE lets each button toggle on its own through mBtnSelectedStates. Any other value
     * takes the single-selection path driven by mSelectedBtnIndex, because every switch in the
     * layout branches only on MULTI_MODE and default.
     */
    public static enum SelectMode
    {
        MULTI_MODE, SINGLE_MODE
    }

    /**
     * 这个id在APP中要避免被占用.
     */
    private static final int        BASE_ID                = 0x02042000;

    // 布局绑定数据
    /**
     * 布局容纳的Button个数.
     */
    private int                     mBtnCount;

    /**
     * 按钮文本数组.
     */
    private String[]                mBtnTitles;

    /**
     * 按钮ID数组.
     */
    private int[]                   mBtnIds;

    /**
     * 按钮是否被选中的数组.
     */
    private boolean[]               mBtnSelectedStates;

    /**
     * 按钮是否可选的的数组.
     */
    private boolean[]               mBtnClickableStates;

    /**
     * 按钮单击监听数组.
     */
    private OnClickListener[]       mBtnOnClickListener;

    /**
     * Per-button override for the selected background; a null slot falls back to the position
     * drawable chosen in setButtonBackground. Only setButtonSpec fills it, and every initButtons
     * resets it to all null.
     */
    private Drawable[]              mSelectBackground;

    /**
     * Unselected counterpart of mSelectBackground, with the same null fallback and the same reset
     * on reinitialisation.
     */
    private Drawable[]              mUnselectBackground;

    /**
     * 选择的模式，多选还是单选.
     */
    protected SelectMode            mSelectMode = SelectMode.MULTI_MODE;

    /**
     * 按钮数组.
     */
    private Button[]                mButtons;

    /**
     * 按钮文字是否自变大小的数组.
     */
    private boolean[]               mAutoSetTextSize;

    /**
     * 按钮的宽度.
     */
    private int                     mBtnWidth;

    /**
     * 按钮的高度.
     */
    protected int                   mBtnHeight;

    /**
     * 按钮文字大小.
     */
    protected float                 mBtnFontSize;

    /**
     * 被选中按钮文字的颜色.
     */
    protected int                   mBtnSelectedTextColor;

    /**
     * 未被选中按钮文字的颜色.
     */
    protected int                   mBtnUnselectedTextColor;

    /**
     * 按钮文字自变大小的文字大小.
     */
    protected int                   mAutoBtnFontSize;

    /**
     * 按钮左侧间距.
     */
    private int                     mBtnMarginLeft         = 0;

    /**
     * 按钮最小宽度.
     */
    private int                     mBtnMinWidth;

    // 选中/未选中布局背景
    protected Drawable              mDrawableLeftSelected;

    protected Drawable              mDrawableLeftUnselected;

    protected Drawable              mDrawableCenterSelected;

    protected Drawable              mDrawableCenterUnselected;

    /**
     * Kept alongside mDrawableCenterUnselected because unselected middle buttons without an
     * override are drawn from this id through setBackgroundResource, not from the cached drawable.
     */
    protected int                   mCenterUnselectedId;

    protected Drawable              mDrawableRightSelected;

    protected Drawable              mDrawableRightUnselected;

    /**
     * Data holder read by every init step. While it is null, titles are empty, ids start at
     * BASE_ID + 1, and all buttons are clickable but have no user callbacks.
     */
    private MultiButtonListener     mMultiBtnListener;

    /**
     * Applied to each button only when addButtons runs; setButtonEnable alone does not touch
     * existing buttons. When false, setButtonBackground also forces the unselected text color.
     */
    private boolean                 mEnabled               = true;

    /**
     * 被选中按钮的索引.
     */
    private int                     mSelectedBtnIndex      = -1;

    /**
     * Wraps one button's user listener together with that button's fixed position. A click first
     * updates selection state and background, then forwards to the user listener if there is one.
     * Views that are not Buttons are ignored entirely.
     */
    private class MultiOnClickListener implements OnClickListener
    {
        private int             mIndex;
        private OnClickListener mOnClickListener;

        public MultiOnClickListener(int index, OnClickListener onClick)
        {
            mIndex = index;
            mOnClickListener = onClick;
        }

        @Override
        public void onClick(View view)
        {
            if (view instanceof Button)
            {
                Button btn = (Button) view;
                switch (mSelectMode)
                {
                case MULTI_MODE:
                    // Flips the stored flag and redraws only this button; other buttons keep their
                    // state.
                    mBtnSelectedStates[mIndex] = mBtnSelectedStates[mIndex] ? false : true;
                    setButtonBackground(btn, mIndex, mBtnSelectedStates[mIndex]);
                    if (mOnClickListener != null)
                    {
                        mOnClickListener.onClick(view);
                    }
                    break;
                default:
                    // A lone button toggles: with mSelectedBtnIndex 0 a click clears it to -1, and
                    // with -1 a click sets it to 0. Unlike the multi-button path, this path does
                    // not tell the holder about the change.
                    if (mBtnCount == 1)
                    {
                        if (mSelectedBtnIndex == 0)
                        { // unselected it so it can be selceted hereafter
                            setButtonBackground(mButtons[mSelectedBtnIndex], mSelectedBtnIndex, false);
                            mSelectedBtnIndex = -1;
                        }
                        else
                        {
                            setButtonBackground(btn, mIndex, true);
                            mSelectedBtnIndex = 0;
                        }
                        if (mOnClickListener != null)
                        {
                            mOnClickListener.onClick(view);
                        }
                    }
                    else
                    {
                        // Clears the previous highlight before moving the index. Clicking the
                        // button already selected, say index 2, first draws it unselected and then
                        // selected again, so it stays selected and the user listener still fires.
                        if (mSelectedBtnIndex >= 0)
                        {
                            setButtonBackground(mButtons[mSelectedBtnIndex], mSelectedBtnIndex, false);
                        }
                        mSelectedBtnIndex = mIndex;
                        if (mMultiBtnListener != null)
                        {
                            // Keeps the holder's index in step, because initBtnSelectedStates
                            // copies it back on the next reset and would otherwise restore the old
                            // selection.
                            mMultiBtnListener.setSelectedBtnIndex(mSelectedBtnIndex);
                        }
                        setButtonBackground(btn, mIndex, true);
                        if (mOnClickListener != null)
                        {
                            mOnClickListener.onClick(view);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 添加布局.
     */
    private void addButtons()
    {
        // Buttons in mButtons are reused across calls, so existing children are removed first;
        // adding a view that still has a parent throws IllegalStateException.
        this.removeAllViews();

        // mBtnWidth and mBtnHeight are WRAP_CONTENT unless setButtonWidth or setButtonHeight gave
        // a positive value.
        LayoutParams lp = new LayoutParams(mBtnWidth, mBtnHeight);
        Button btn;
        for (int i = 0; i < mBtnCount; i++)
        {
            btn = mButtons[i];
            btn.setGravity(Gravity.CENTER);
            btn.setText(mBtnTitles[i]);
            btn.setId(mBtnIds[i]);
            btn.setEnabled(mEnabled);
            // A title of exactly two characters that takes six bytes uses the separate integer
            // size. One example is two characters that each encode to three bytes in the default
            // charset. Every other title, and every slot past the holder's title ids, uses
            // mBtnFontSize. Both sizes are applied in dip.
            if (!mAutoSetTextSize[i])
            {
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBtnFontSize);
            }
            else
            {
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mAutoBtnFontSize);
            }
            btn.setPadding(0, 0, 0, 0);
            btn.setHeight(mBtnHeight);
            btn.setMinWidth(mBtnMinWidth);
            btn.setMinimumWidth(mBtnMinWidth);

            // The selected look comes from the flag array in MULTI_MODE but from mSelectedBtnIndex
            // otherwise, so in single mode the flag array does not affect drawing.
            switch (mSelectMode)
            {
            case MULTI_MODE:
                setButtonBackground(btn, i, mBtnSelectedStates[i]);
                break;
            default:
                setButtonBackground(btn, i, i == mSelectedBtnIndex);
                break;
            }
            if (i > 0)
            {
                lp.setMargins(mBtnMarginLeft, 0, 0, 0);
            }
            else
            {
                lp.setMargins(2, 0, 0, 0); // 靠边处设置2个像素的边距，
            }
            this.addView(btn, lp);
        }

        // Listeners are reattached after every rebuild as fresh MultiOnClickListener wrappers,
        // built from mBtnOnClickListener and the clickable flags.
        setButtonClickListener(mBtnOnClickListener);
    }

    /**
     * Allocates one new Button per slot. Its only caller, initButtons, resizes mButtons first, so
     * every index up to mBtnCount - 1 is filled.
     */
    private void createButtons()
    {
        for (int i = 0; i < mBtnCount; i++)
        {
            mButtons[i] = new Button(mContext);
        }
    }

    /**
     * 初始化布局的按钮对象.
     */
    private void initButtons()
    {
        // The count may grow to the holder's title count but is never lowered by it. With a count
        // of zero nothing is rebuilt, and the previous buttons and arrays stay as they are.
        mBtnCount = getBtnCount();
        if (mBtnCount > 0)
        {
            mButtons = null;
            mButtons = new Button[mBtnCount];
            createButtons();

            mAutoSetTextSize = null;
            // Every initButtons starts these flags at false; initBtnTitles sets only the slots it
            // has titles for.
            mAutoSetTextSize = new boolean[mBtnCount];

            mBtnTitles = null;
            mBtnTitles = new String[mBtnCount];
            initBtnTitles();

            mBtnIds = null;
            mBtnIds = new int[mBtnCount];
            initBtnIds();

            mBtnSelectedStates = null;
            mBtnSelectedStates = new boolean[mBtnCount];
            initBtnSelectedStates();

            mBtnClickableStates = null;
            mBtnClickableStates = new boolean[mBtnCount];
            initBtnClickableStates();

            mBtnOnClickListener = null;
            mBtnOnClickListener = new OnClickListener[mBtnCount];
            initBtnOnClickListener();

            mSelectBackground = null;
            mSelectBackground = new Drawable[mBtnCount];
            // Both background init calls leave every slot null in either branch because the arrays
            // are fresh, so overrides from setButtonSpec do not survive a reset.
            initBtnSelectBackground();

            mUnselectBackground = null;
            mUnselectBackground = new Drawable[mBtnCount];
            initBtnUnselectBackground();

            // Runs last because it reads every array filled above.
            addButtons();
        }
    }

    /**
     * Loads the selected and unselected drawables for the left, middle and right positions once,
     * in the constructor. setButtonBackground then reuses these same objects on every later call.
     */
    private void initBackground()
    {
        Resources res = mContext.getResources();
        mDrawableLeftSelected = res.getDrawable(R.drawable.multi_button_left_hl);
        mDrawableCenterSelected = res.getDrawable(R.drawable.multi_button_middle_hl);
        mDrawableRightSelected = res.getDrawable(R.drawable.multi_button_right_hl);
        mDrawableLeftUnselected = res.getDrawable(R.drawable.multi_button_left_normal);
        mDrawableCenterUnselected = res.getDrawable(R.drawable.multi_button_middle);
        mCenterUnselectedId = R.drawable.multi_button_middle;
        mDrawableRightUnselected = res.getDrawable(R.drawable.multi_button_right_normal);

    }

    /**
     * Copies the holder's clickable flags position by position and treats each missing position as
     * clickable. For example, flags {false} with three buttons give false, true, true.
     */
    private void initBtnClickableStates()
    {
        if (mMultiBtnListener != null)
        {
            boolean[] btnClickableStates = mMultiBtnListener.getBtnClickableStates();
            if (btnClickableStates != null)
            {
                final int STATE_COUNT = btnClickableStates.length;
                int i = 0;
                for (; i < STATE_COUNT; i++)
                {
                    mBtnClickableStates[i] = btnClickableStates[i];
                }
                for (; i < mBtnCount; i++)
                {
                    mBtnClickableStates[i] = true; // 初始化剩余按钮状态
                }
            }
            else
            {
                for (int i = 0; i < mBtnCount; i++)
                {
                    mBtnClickableStates[i] = true;
                }
            }
        }
        else
        {
            for (int i = 0; i < mBtnCount; i++)
            {
                mBtnClickableStates[i] = true;
            }
        }
    }

    /**
     * Uses the holder's ids first, then continues from BASE_ID for the remaining slots. With two
     * given ids and four buttons, slots 2 and 3 get BASE_ID + 2 + 1 - 2 = BASE_ID + 1 and BASE_ID
     * + 2. Without given ids, slot i gets BASE_ID + i + 1.
     */
    private void initBtnIds()
    {
        if (mMultiBtnListener != null)
        {
            int[] ids = mMultiBtnListener.getBtnIds();
            if (ids != null)
            {
                final int ID_COUNT = ids.length;
                int i = 0;
                for (; i < ID_COUNT; i++)
                {
                    mBtnIds[i] = ids[i];
                }
                for (; i < mBtnCount; i++)
                {
                    mBtnIds[i] = BASE_ID + i + 1 - ID_COUNT;
                }
            }
            else
            {
                for (int i = 0; i < mBtnCount; i++)
                {
                    mBtnIds[i] = BASE_ID + i + 1;
                }
            }
        }
        else
        {
            for (int i = 0; i < mBtnCount; i++)
            {
                mBtnIds[i] = BASE_ID + i + 1;
            }
        }
    }

    /**
     * Given listeners fill the leading slots and the holder's shared listener fills the rest. If
     * the holder has no array, every slot gets the shared one, which may itself be null. Without a
     * holder all slots are null, and setButtonClickListener then wraps null so clicks still change
     * selection.
     */
    private void initBtnOnClickListener()
    {
        if (mMultiBtnListener != null)
        {
            OnClickListener[] l = mMultiBtnListener.getBtnOnClickListener();
            OnClickListener ocl = mMultiBtnListener.getTotalOnClickListener();
            if (l != null)
            {
                final int LISTENER_COUNT = l.length;
                int i = 0;
                for (; i < LISTENER_COUNT; i++)
                {
                    mBtnOnClickListener[i] = l[i];
                }
                for (; i < mBtnCount; i++)
                {
                    mBtnOnClickListener[i] = ocl;
                }
            }
            else
            {
                for (int i = 0; i < mBtnCount; i++)
                {
                    mBtnOnClickListener[i] = ocl;
                }
            }
        }
        else
        {
            for (int i = 0; i < mBtnCount; i++)
            {
                mBtnOnClickListener[i] = null;
            }
        }
    }

    private void initBtnSelectBackground()
    {
        if (null == mMultiBtnListener)
        {
            for (int i = 0; i < mBtnCount; i++)
            {
                mSelectBackground[i] = null;
            }
        }
    }

    private void initBtnUnselectBackground()
    {
        if (null == mMultiBtnListener)
        {
            for (int i = 0; i < mBtnCount; i++)
            {
                mUnselectBackground[i] = null;
            }
        }
    }

    /**
     * 初始化文字.
     */
    private void initBtnTitles()
    {
        // Resolves each title resource id to a string; an id that is not found yields an empty
        // title instead of an exception. Positions past the id list, or all positions when there
        // are no ids, get empty titles.
        if (mMultiBtnListener != null)
        {
            int[] titles = mMultiBtnListener.getBtnTextResids();
            if (titles != null)
            {
                final int TITLE_COUNT = titles.length;
                String title;
                int i = 0;
                for (; i < TITLE_COUNT; i++)
                {
                    title = "";
                    try
                    {
                        title = mContext.getResources().getString(titles[i]);
                    }
                    catch (Resources.NotFoundException nfe)
                    {
                    }
                    // getBytes uses the platform default charset, so this byte count depends on
                    // it.
                    int byteLength = title.getBytes().length;
                    int length = title.length();
                    if ((6 == byteLength) && (2 == length))
                    {
                        mAutoSetTextSize[i] = true;
                    }
                    else
                    {
                        mAutoSetTextSize[i] = false;
                    }
                    mBtnTitles[i] = title;
                }
                for (; i < mBtnCount; i++)
                {
                    mBtnTitles[i] = ""; // 初始化剩余按钮文字为空
                }
            }
            else
            {
                for (int i = 0; i < mBtnCount; i++)
                {
                    mBtnTitles[i] = ""; // 初始化所有按钮文字为空
                }
            }
        }
        else
        {
            for (int i = 0; i < mBtnCount; i++)
            {
                mBtnTitles[i] = ""; // 初始化所有按钮文字为空
            }
        }
    }

    /**
     * In MULTI_MODE this copies the holder's flags and sets missing positions to false. In any
     * other mode it copies only the index, leaving the fresh flag array all false. Without a
     * holder in single mode, mSelectedBtnIndex keeps whatever value it had, such as one passed to
     * setSelectedBtnIndex.
     */
    private void initBtnSelectedStates()
    {
        if (mMultiBtnListener != null)
        {
            switch (mSelectMode)
            {
            case MULTI_MODE:
                boolean[] btnSelectedStates = mMultiBtnListener.getBtnSelectedStates();
                if (btnSelectedStates != null)
                {
                    final int STATE_COUNT = btnSelectedStates.length;
                    int i = 0;
                    for (; i < STATE_COUNT; i++)
                    {
                        mBtnSelectedStates[i] = btnSelectedStates[i];
                    }
                    for (; i < mBtnCount; i++)
                    {
                        mBtnSelectedStates[i] = false; // 初始化剩余按钮状态
                    }
                }
                else
                {
                    for (int i = 0; i < mBtnCount; i++)
                    {
                        mBtnSelectedStates[i] = false; // 初始化所有按钮状态
                    }
                }
                break;
            default:
                mSelectedBtnIndex = mMultiBtnListener.getSelectedBtnIndex();
                break;
            }
        }
        else if (mSelectMode == SelectMode.MULTI_MODE)
        {
            for (int i = 0; i < mBtnCount; i++)
            {
                mBtnSelectedStates[i] = false; // 初始化所有按钮状态
            }
        }
    }

    /**
     * Font sizes come from integer resources and are later applied as dip, while minimum width and
     * height are pixel sizes. The two text colors hold color resource ids, not color values,
     * because setButtonBackground resolves them through getColorStateList.
     */
    private void internalInit()
    {
        super.setOrientation(HORIZONTAL);
        mBtnFontSize = getContext().getResources().getInteger(R.integer.multi_buttons_font_size);
        mBtnSelectedTextColor = R.color.widget_label_white;
        mBtnUnselectedTextColor = R.color.widget_label_gray;
        mAutoBtnFontSize = getContext().getResources().getInteger(R.integer.unified_button_min_textsize);
        mBtnWidth = LayoutParams.WRAP_CONTENT;
        mBtnMinWidth = getContext().getResources().getDimensionPixelSize(R.dimen.unified_button_min_width);
        mBtnHeight = getContext().getResources().getDimensionPixelSize(R.dimen.unified_button_height);
        mBtnMarginLeft = 0;
    }

    /**
     * 初始化成员变量的.
     */
    protected void initialize()
    {
    }

    /**
     * setButtonBackground calls this on every background change, so both stored text colors must
     * be valid color resource ids.
     */
    private ColorStateList getColorStateListById(int resId)
    {
        return mContext.getResources().getColorStateList(resId);
    }

    public MultiButtonLayout(Context context)
    {
        this(context, null);
    }

    /**
     * Drawables and defaults are set before the subclass hook initialize runs, so a subclass can
     * replace the defaults there. No buttons exist yet, because mBtnCount is 0 and no holder is
     * set.
     */
    public MultiButtonLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initBackground();
        internalInit();
        initialize();
    }

    /**
     * Returns the larger of the current count and the holder's title id count, storing it in
     * mBtnCount. With a count of 2 and three ids the result is 3; with 5 and three ids it stays 5,
     * and the extra two get empty titles.
     */
    private int getBtnCount()
    {
        if (mMultiBtnListener != null)
        {
            int[] btnTitles = mMultiBtnListener.getBtnTextResids();
            if (btnTitles != null)
            {
                mBtnCount = Math.max(mBtnCount, btnTitles.length); // 按标题个数确定按钮个数
            }
        }
        return mBtnCount;
    }

    /**
     * 取得布局中按钮的个数.
     * 
     * @return 布局中按钮的个数.
     */
    public final int getButtonCount()
    {
        return mBtnCount;
    }

    /**
     * 获取按钮文字大小.
     * 
     * @return the mBtnFontSize
     */
    public final float getButtonFontSize()
    {
        return mBtnFontSize;
    }

    /**
     * 按钮高度.
     * 
     * @return 按钮高度.
     */
    public final int getButtonHeight()
    {
        return mBtnHeight;
    }

    /**
     * 取得按钮的左边距.
     * 
     * @return the mBtnMarginLeft
     */
    public final int getButtonMarginLeft()
    {
        return mBtnMarginLeft;
    }

    /**
     * 按钮的宽度.
     * 
     * @return 按钮的宽度.
     */
    public final int getButtonWidth()
    {
        return mBtnWidth;
    }

    /**
     * Despite the float return type, the value is a whole pixel size.
     */
    protected float getDimension(int resid)
    {
        return mContext.getResources().getDimensionPixelSize(resid);
    }

    protected final Drawable getDrawableById(int drawableId)
    {
        return mContext.getResources().getDrawable(drawableId);
    }

    /**
     * 获取MultiButtonListener.
     * 
     * @return the mMultiBtnListener
     */
    public final MultiButtonListener getMultiBtnListener()
    {
        return mMultiBtnListener;
    }

    /**
     * Always HORIZONTAL, matching setOrientation, which ignores its argument.
     */
    @Override
    public final int getOrientation()
    {
        return HORIZONTAL;
    }

    /**
     * 取得布局的选择模式.
     * 
     * @return 布局的选择模式.
     */
    public final SelectMode getSelectMode()
    {
        return mSelectMode;
    }

    /**
     * 取得被选中的按钮的索引.
     * 
     * @return 被选中的按钮的索引.
     */
    public final int getSelectedBtnIndex()
    {
        return mSelectedBtnIndex;
    }

    /**
     * 取得被选中的所有按钮的索引.
     * 
     * @return 被选中的所有按钮的索引的集合.
     */
    public final ArrayList<Integer> getSelectedBtns()
    {
        // Reads mBtnSelectedStates, which single-mode clicks never change. In SINGLE_MODE the list
        // therefore shows only flags set through setButtonSpec, while the clicked button is held
        // in getSelectedBtnIndex.
        ArrayList<Integer> selectedState = new ArrayList<Integer>();
        for (int i = 0; i < mBtnCount; i++)
        {
            if (mBtnSelectedStates[i])
            {
                selectedState.add(i);
            }
        }
        return selectedState;
    }

    /**
     * Full rebuild: reallocates every per-button array and every Button, discarding earlier
     * setButtonSpec changes and the old Button objects.
     */
    private void reset()
    {
        initButtons();
    }

    /**
     * Index 0 uses the left pair, index mBtnCount - 1 the right pair, and all others the middle
     * pair. With one button, index 0 matches first and gets the left pair. A null button is
     * skipped.
     */
    private void setButtonBackground(Button button, int index, boolean isSelected)
    {
        if (button != null)
        {
            if (index == 0)
            {
                setButtonBackground(button, index, isSelected, mDrawableLeftSelected, mDrawableLeftUnselected);
            }
            else if (index == (mBtnCount - 1))
            {
                setButtonBackground(button, index, isSelected, mDrawableRightSelected, mDrawableRightUnselected);
            }
            else
            {
                setButtonBackground(button, index, isSelected, mDrawableCenterSelected, mDrawableCenterUnselected);
            }
        }
    }

    /**
     * A per-button override from setButtonSpec wins over the position drawable. Unselected middle
     * buttons without an override load from mCenterUnselectedId instead of the passed drawable.
     * Text color follows selection, but a disabled layout always shows the unselected color.
     */
    private void setButtonBackground(Button button, int index, boolean isSelected, Drawable selected, Drawable unselected)
    {
        Drawable drawable = null;
        if (isSelected)
        {
            drawable = mSelectBackground[index];
            if (drawable != null)
            {
                button.setBackgroundDrawable(drawable);
            }
            else
            {
                button.setBackgroundDrawable(selected);
            }
            button.setTextColor(getColorStateListById(mBtnSelectedTextColor));
        }
        else
        {
            drawable = mUnselectBackground[index];
            if (drawable != null)
            {
                button.setBackgroundDrawable(drawable);
            }
            else
            {
                if ((index != 0) && (index != (mBtnCount - 1)))
                {
                    button.setBackgroundResource(mCenterUnselectedId);
                }
                else
                {
                    button.setBackgroundDrawable(unselected);
                }
            }
            button.setTextColor(getColorStateListById(mBtnUnselectedTextColor));
        }
        // 如果按钮被禁用，使用灰色的文字
        if (mEnabled == false)
        {
            button.setTextColor(getColorStateListById(mBtnUnselectedTextColor));
        }
    }

    /**
     * 为按钮设置单击监听.
     * 
     * @param l
     *            监听的数组.
     */
    private void setButtonClickListener(OnClickListener[] l)
    {
        Button btn = null;
        boolean enable = false;
        if (mButtons != null)
        {
            for (int i = 0; i < mBtnCount; i++)
            {
                // Positions missing from a shorter clickable array are treated as clickable
                // through the caught exception.
                try
                {
                    enable = mBtnClickableStates[i];
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    enable = true;
                }

                // Clickable buttons always get a wrapper, even without a user listener, so
                // selection still works. Non-clickable ones have their listener removed, so
                // tapping them changes no state.
                if (enable)
                {
                    btn = mButtons[i];
                    if (btn != null)
                    {
                        btn.setOnClickListener((l == null || l[i] == null) ? new MultiOnClickListener(i, null)
                                : new MultiOnClickListener(i, l[i]));
                    }
                }
                else if (mButtons[i] != null)
                {
                    mButtons[i].setOnClickListener(null);
                }
            }
        }
    }

    /**
     * 设置按钮个数.
     * 
     * @param count
     *            按钮个数.
     */
    public final void setButtonCount(int count)
    {
        // Stores the count; reset may then raise it to the holder's title count, as getBtnCount
        // does.
        mBtnCount = count;
        reset();
    }

    /**
     * Takes effect only on the next addButtons or reset, for example a later setButtonFontSize or
     * setSelectMode call.
     */
    public final void setButtonEnable(boolean b)
    {
        mEnabled = b;
    }

    /**
     * 按钮文字大小.
     * 
     * @param mBtnFontSize
     *            the mBtnFontSize to set
     */
    public final void setButtonFontSize(float mBtnFontSize)
    {
        this.mBtnFontSize = mBtnFontSize;
        addButtons();
    }

    /**
     * 设置单个按钮的高度.
     * 
     * @param btnHeight
     *            单个按钮的高度.
     */
    public final void setButtonHeight(int btnHeight)
    {
        // Zero or negative heights become WRAP_CONTENT before the buttons are re-added.
        this.mBtnHeight = btnHeight;
        if (this.mBtnHeight <= 0)
        {
            this.mBtnHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        addButtons();
    }

    /**
     * 按钮左侧间距.
     * 
     * @param margin
     *            按钮左侧间距数值.
     */
    public final void setButtonMarginLeft(int margin)
    {
        // Negative margins are clamped to 0.
        mBtnMarginLeft = margin;
        if (mBtnMarginLeft < 0)
            this.mBtnMarginLeft = 0;
        addButtons();
    }

    /**
     * 设置Button的Spec,标题，状态，style等.
     * 
     * @param index
     *            Button的索引.
     * @param spec
     *            Button的Spec.
     */
    public final void setButtonSpec(int index, MultiButtonSpec spec)
    {
        // Out-of-range indexes and null specs are ignored silently, so a spec applied before
        // setButtonCount or setMultiBtnListener has no effect while the count is 0.
        if ((spec == null) || (index < 0) || (index >= mBtnCount))
        {
            return;
        }
        // Blank or null labels become empty and others are trimmed. The title is stored directly,
        // so the two-character font rule from initBtnTitles is not re-evaluated.
        String title = spec.getLabel();
        if (TextUtils.isEmpty(title))
        {
            title = "";
        }
        else
        {
            title = title.trim();
        }
        mBtnTitles[index] = title;
        // In SINGLE_MODE this flag is stored but drawing uses mSelectedBtnIndex, so there it does
        // not change the button's look.
        mBtnSelectedStates[index] = spec.isSelectedStates();
        mBtnClickableStates[index] = spec.isClickableStates();
        mBtnOnClickListener[index] = spec.getOnClickListener();
        mSelectBackground[index] = spec.getSelectBackground();
        mUnselectBackground[index] = spec.getUnselectBackground();
        addButtons();
    }

    /**
     * 被选中状态，文字的颜色.
     * 
     * @param mBtnTextColor
     *            the mBtnTextColor to set
     */
    public final void setButtonTextColor(int mBtnTextColor)
    {
        // Expects a color resource id, since setButtonBackground passes it to getColorStateList.
        this.mBtnSelectedTextColor = mBtnTextColor;
        addButtons();
    }

    /**
     * 未被选中状态，文字的颜色.
     * 
     * @param mBtnTextColor
     *            the mBtnTextColor to set
     */
    public final void setButtonUnselectedTextColor(int mBtnTextColor)
    {
        // Same rule as setButtonTextColor: the argument is a color resource id.
        this.mBtnUnselectedTextColor = mBtnTextColor;
        addButtons();
    }

    /**
     * 设置单个按钮的宽度.
     * 
     * @param btnWidth
     *            单个按钮的宽度.
     */
    public final void setButtonWidth(int btnWidth)
    {
        // Same clamp as setButtonHeight: widths of zero or below become WRAP_CONTENT.
        this.mBtnWidth = btnWidth;
        if (this.mBtnWidth <= 0)
        {
            this.mBtnWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        addButtons();
    }

    /**
     * Setting the listener rebuilds everything, in MULTI_MODE unless a select mode was set.
     */
    public final void setMultiBtnListener(MultiButtonListener listener)
    {
        mMultiBtnListener = listener;
        reset();
    }

    @Override
    public final void setOrientation(int orientation)
    {
        // The orientation of this widget is always HORIZONTAL, so it can't be set other orientation.
        super.setOrientation(HORIZONTAL);
    }

    /**
     * 设置布局的选择模式.
     * 
     * @param mode
     *            布局的选择模式.
     */
    public final void setSelectMode(SelectMode mode)
    {
        // A mode change triggers a full rebuild; a holder supplies its flags in MULTI_MODE and its
        // index in any other mode.
        mSelectMode = mode;
        reset();
    }

    /**
     * 设置选中按钮的索引.
     * 
     * @param index
     *            选中按钮的索引.
     */
    public final void setSelectedBtnIndex(int index)
    {
        // The index is pushed to the holder before reset because, with a holder in single mode,
        // reset reads the index back from it; without a holder the field value survives. In
        // MULTI_MODE the index does not affect drawing.
        mSelectedBtnIndex = index;
        if (mMultiBtnListener != null)
        {
            mMultiBtnListener.setSelectedBtnIndex(mSelectedBtnIndex);
        }
        reset();
    }

    /**
     * 每个按钮属性.
     * 
     */
    public static final class MultiButtonSpec
    {
        /**
         * All fields start null or false. A spec with only a label therefore makes the button
         * unselected and removes its click listener, since its clickable flag is false.
         */
        private String           mLabel;

        private boolean          mSelectedStates;

        private boolean          mClickableStates;

        private OnClickListener  mOnClickListener;

        private Drawable         mSelectBackground;

        private Drawable         mUnselectBackground;

        public String getLabel()
        {
            return mLabel;
        }

        public OnClickListener getOnClickListener()
        {
            return mOnClickListener;
        }

        public Drawable getSelectBackground()
        {
            return mSelectBackground;
        }

        public Drawable getUnselectBackground()
        {
            return mUnselectBackground;
        }

        public boolean isClickableStates()
        {
            return mClickableStates;
        }

        public boolean isSelectedStates()
        {
            return mSelectedStates;
        }

        public void setClickableStates(boolean clickableStates)
        {
            mClickableStates = clickableStates;
        }

        public void setLabel(String label)
        {
            mLabel = label;
        }

        public void setOnClickListener(OnClickListener listener)
        {
            mOnClickListener = listener;
        }

        public void setSelectBackground(Drawable drawable)
        {
            mSelectBackground = drawable;
        }

        public void setSelectedStates(boolean selectedStates)
        {
            mSelectedStates = selectedStates;
        }

        public void setUnselectBackground(Drawable drawable)
        {
            mUnselectBackground = drawable;
        }
    }

    /**
     * 每个按钮的需要绑定的基本数据.
     * 
     */
    public static final class MultiButtonListener
    {
        // resource id for mutibutton's texts
        private int[]               mBtnTextResids;
        /**
         * Each array is kept by reference and read only during initButtons, which copies the
         * values into the layout. Editing an array afterwards changes nothing until the next
         * reset.
         */
        private int[]               mBtnIds;
        private boolean[]           mBtnSelectedStates;
        private boolean[]           mBtnClickableStates;
        private OnClickListener[]   mBtnOnClickListener;
        /**
         * Fallback listener for positions past mBtnOnClickListener, or for every position when
         * that array is null.
         */
        private OnClickListener     mTotalOnClickListener;
        /**
         * Defaults to 0, so in SINGLE_MODE a fresh holder selects the first button on the next
         * reset.
         */
        private int                 mSelectedBtnIndex;

        public boolean[] getBtnClickableStates()
        {
            return mBtnClickableStates;
        }

        public int[] getBtnIds()
        {
            return mBtnIds;
        }

        public OnClickListener[] getBtnOnClickListener()
        {
            return mBtnOnClickListener;
        }

        public boolean[] getBtnSelectedStates()
        {
            return mBtnSelectedStates;
        }

        public int[] getBtnTextResids()
        {
            // the count of resources show the button's count clearly
            return mBtnTextResids;
        }

        public int getSelectedBtnIndex()
        {
            return mSelectedBtnIndex;
        }

        public OnClickListener getTotalOnClickListener()
        {
            return mTotalOnClickListener;
        }

        public void setBtnClickableStates(boolean[] clickableStates)
        {
            mBtnClickableStates = clickableStates;
        }

        public void setBtnIds(int[] ids)
        {
            mBtnIds = ids;
        }

        public void setBtnOnClickListener(OnClickListener[] l)
        {
            mBtnOnClickListener = l;
        }

        public void setBtnSelectedStates(boolean[] selectedStates)
        {
            mBtnSelectedStates = selectedStates;
        }

        public void setBtnTextResids(int[] textResids)
        {
            // the count of textResids show the button's count clearly
            mBtnTextResids = textResids;
        }

        /**
         * Also written by multi-button single-mode clicks and by the layout's setSelectedBtnIndex,
         * keeping it in step with the layout.
         */
        public void setSelectedBtnIndex(int index)
        {
            mSelectedBtnIndex = index;
        }

        public void setTotalOnClickListener(OnClickListener onClickListener)
        {
            mTotalOnClickListener = onClickListener;
        }
    }
}
