/*
 * Lays out a horizontal row of toggle buttons whose titles, ids, clickable and selected states and
 * per-button click listeners are held in parallel arrays, filled in bulk from a
 * MultiButtonLayout.MultiButtonListener or one button at a time through setButtonSpec.
 * setButtonCount creates, reuses or hides Button views, and initButton applies the stored arrays
 * and the shared size, margin and enabled settings to each one. Every button shares one click
 * listener that flips the button's selected state and then forwards the click to that button's own
 * listener, found through the index stored in the view's tag. Because shrinking hides buttons
 * instead of removing them, mButtons can be longer than mBtnCount.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ButtonMultiSelect extends LinearLayout {

    /**
     * Button's base id
     */
    private static final int BASE_ID = 0x02041000;

    /**
     * The listener of button to use when set button's title
     */
    private MultiButtonLayout.MultiButtonListener mMultiBtnListener = null;

    /**
     * Button's count
     */
    private int mBtnCount;

    /**
     * Button's guide of clickable states
     */
    private boolean[] mBtnClickableStates;

    /**
     * Button's guide of listener
     */
    private OnClickListener[] mBtnOnClickListener;
    
    /**
     * Button's guide of selected states
     */
    private boolean[] mBtnSelectedStates;

    /**
     * Button's guide of ids
     */
    private int[] mBtnIds;

    /**
     * Button's guide of titles
     */
    private String[] mBtnTitles;

    /**
     * All buttons of layout
     */
    private Button[] mButtons;

    /**
     * Button's font size
     */
    protected float mBtnFontSize;

    /**
     * Button's height
     */
    protected int mBtnHeight;

    /**
     * Button's margin left
     */
    private int mBtnMarginLeft;

    /**
     * Button's min width
     */
    private int mBtnMinWidth;

    /**
     * Button's width
     */
    private int mBtnWidth;

    /**
     * The listener to use when be clicked
     */
    private OnClickListener mAllClickListener;

    /**
     * The resources
     */
    private Resources mResources;

    /**
     * Status of the layout
     */
    private boolean mEnabled = true;

    /**
     * setSelectMode here accepts only MULTI_MODE, but the field is protected, so a subclass can
     * assign another mode directly.
     */
    protected MultiButtonLayout.SelectMode mSelectMode = MultiButtonLayout.SelectMode.MULTI_MODE;

    /**
     * -1 means no selection; setSelectedBtnIndex stores whatever value it is given, even one out
     * of range.
     */
    private int mSelectedBtnIndex = -1;

    /**
     * Backgrounds for the first and last visible buttons; the buttons between them keep the
     * default background that initButton sets.
     */
    private Drawable mLeftBtnBackground = null;
    private Drawable mRightBtnBackground = null;

    public ButtonMultiSelect(Context context) {
        this(context, null);
    }

    public ButtonMultiSelect(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    /**
     * Each array entry is used only when its array exists and is long enough; otherwise the
     * defaults are an empty title, id BASE_ID + index + 1, clickable and not selected. The
     * background is always reset to the middle style, so callers reapply the end backgrounds
     * afterwards, as setButtonCount and setMultiBtnListener do.
     */
    private void initButton(Button button, int btnIndex) {
        
        String text = "";
        if (mBtnTitles != null && mBtnTitles.length  > btnIndex) {
            text = mBtnTitles[btnIndex];
        }
        button.setText(text);

        int id = BASE_ID + (btnIndex + 1);
        if (mBtnIds != null && mBtnIds.length  > btnIndex) {
            id = mBtnIds[btnIndex];
        }
        button.setId(id);

        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBtnFontSize);
        button.setTextColor(mContext.getResources().getColorStateList(33882213));
        button.setMinWidth(mBtnMinWidth);
        button.setMinimumWidth(mBtnMinWidth);
        button.setBackgroundDrawable(mContext.getResources().getDrawable(34079180));
        button.setEnabled(mEnabled);
        boolean clickable = true;
        if (mBtnClickableStates != null && mBtnClickableStates.length  > btnIndex) {
            clickable = mBtnClickableStates[btnIndex];
        }
        button.setClickable(clickable);
        boolean selected = false;
        if (mBtnSelectedStates != null && mBtnSelectedStates.length  > btnIndex) {
            selected = mBtnSelectedStates[btnIndex];
        }
        button.setSelected(selected);
        button.setFocusable(true);
        button.setOnClickListener(mAllClickListener);
        // The shared click listener reads this index back to find the per-button listener.
        button.setTag(Integer.valueOf(btnIndex));
        LinearLayout.LayoutParams params;
        // Width and height can be WRAP_CONTENT, because the width and height setters turn
        // non-positive values into it.
        params = new LayoutParams(mBtnWidth, mBtnHeight);
        params.leftMargin = mBtnMarginLeft;
        button.setLayoutParams(params);
    }

    public final int getButtonCount() {
        return mBtnCount;
    }

    public final float getButtonFontSize() {
        return mBtnFontSize;
    }
    
    public final int getButtonHeight() {
        return mBtnHeight;
    }

    public final int getButtonMarginLeft() {
        return mBtnMarginLeft;
    }

    public final int getButtonWidth() {
        return mBtnWidth;
    }
    
    public final MultiButtonLayout.MultiButtonListener getMultiBtnListener() {
        return mMultiBtnListener;
    }
    
    /**
     * The layout is always horizontal
     */
    public final int getOrientation() {
        return HORIZONTAL;
    }

    public final MultiButtonLayout.SelectMode getSelectMode() {
        return mSelectMode;
    }

    public final int getSelectedBtnIndex() {
        return mSelectedBtnIndex;
    }

    /**
     * Returns null when there are no buttons or fewer than mBtnCount of them. Otherwise it lists
     * the indexes among the first mBtnCount buttons whose views are currently selected, so hidden
     * buttons past the count are ignored.
     */
    public final ArrayList<Integer> getSelectedBtns() {
        ArrayList<Integer> selectedBtns = null;
        if (mButtons == null || mButtons.length == 0 || mButtons.length < mBtnCount) {
            return null;
        }
        selectedBtns = new ArrayList<Integer>();
        for (int btnIndex = 0; btnIndex < mBtnCount; btnIndex++) {
            if (mButtons[btnIndex].isSelected()) {
                selectedBtns.add(Integer.valueOf(btnIndex));
            }
        }
        return selectedBtns;
    }

    /**
     * The initialize function of the layout
     */
    protected void initialize() {
        // Calls the superclass directly because this class's own setOrientation is final and
        // ignores its argument.
        super.setOrientation(HORIZONTAL);

        mResources = mContext.getResources();
        
        mLeftBtnBackground = mResources.getDrawable(34079181);
        mRightBtnBackground = mResources.getDrawable(34079182);
        
        mBtnWidth = LayoutParams.WRAP_CONTENT;
        mBtnMinWidth = getContext().getResources().getDimensionPixelSize(34144309);
        mBtnHeight = getContext().getResources().getDimensionPixelSize(34144308);
        // Read as an integer and later applied as a dip text size in initButton.
        mBtnFontSize = mResources.getInteger(34275376);
        mBtnMarginLeft = 0;
        
        mAllClickListener = new OnClickListener() {

            public void onClick(View button) {
                int btnIndex = (Integer) button.getTag();
                // The toggle happens before forwarding, so a per-button listener sees the new
                // state. Only the view changes: mBtnSelectedStates is not updated, and other
                // buttons stay selected.
                button.setSelected(!button.isSelected());
                if (null == mBtnOnClickListener) {
                    return;
                }
                // The listener array can be longer than mBtnCount because setMultiBtnListener
                // sizes it to the larger of the two, so both bounds are checked.
                if (btnIndex < mBtnOnClickListener.length && btnIndex < mBtnCount
                        && mBtnOnClickListener[btnIndex] != null) {
                    mBtnOnClickListener[btnIndex].onClick(button);
                }
            }
        };
    }

    /**
     * A count equal to the current one, or a non-positive count, is ignored. The first build
     * creates every button; a larger count extends the array; otherwise surplus buttons are hidden
     * and reused later.
     */
    public final void setButtonCount(int count) {
        if (mBtnCount == count || count <= 0) {
            return;
        }
        if (mButtons == null || mButtons.length <= 0) {
            mButtons = new Button[count];
            for (int btnIndex = 0; btnIndex < count; btnIndex++) {
                mButtons[btnIndex] = new Button(mContext);
                initButton(mButtons[btnIndex], btnIndex);
                addView(mButtons[btnIndex]);
            }
            // With count 1 both ends are button 0, so the right background set next is the one
            // that stays.
            mButtons[0].setBackgroundDrawable(mLeftBtnBackground);
            mButtons[count - 1].setBackgroundDrawable(mRightBtnBackground);
        } else if (mButtons.length < count) {
            Button[] buttons = new Button[count];
            for (int btnIndex = 0; btnIndex < mButtons.length; btnIndex++) {
                buttons[btnIndex] = mButtons[btnIndex];
                buttons[btnIndex].setVisibility(VISIBLE);
            }
            for (int btnIndex = mButtons.length; btnIndex < count; btnIndex++) {
                buttons[btnIndex] = new Button(mContext);
                initButton(buttons[btnIndex], btnIndex);
                addView(buttons[btnIndex]);
            }
            // Moves the new last button's middle background onto the previous last button and
            // gives the new last button the right background. For example, growing from 2 to 4
            // turns button 1 into a middle button and button 3 into the right end.
            Drawable background = buttons[count-1].getBackground();
            buttons[count-1].setBackgroundDrawable(null);
            buttons[mBtnCount-1].setBackgroundDrawable(background);
            buttons[count-1].setBackgroundDrawable(mRightBtnBackground);
            mButtons = buttons;
        } else {
            // This branch also handles growing within the existing array: after shrinking 4 to 2,
            // a count of 3 makes button 2 visible again.
            for (int btnIndex = mButtons.length- 1; btnIndex >= count; btnIndex--) {
                mButtons[btnIndex].setVisibility(GONE);
            }
            for (int btnIndex = count -1; btnIndex >=0; btnIndex--) {
                mButtons[btnIndex].setVisibility(VISIBLE);
            }
            // Same end-background swap as the growth path. For example, shrinking 4 to 2 gives
            // hidden button 3 button 1's middle background, and button 1 becomes the right end.
            Drawable background = mButtons[count-1].getBackground();
            mButtons[count-1].setBackgroundDrawable(null);
            mButtons[mBtnCount-1].setBackgroundDrawable(background);
            mButtons[count-1].setBackgroundDrawable(mRightBtnBackground);
        }
        // Updated last because both branches above use the old mBtnCount to find the previous last
        // button.
        mBtnCount = count;
    }

    /**
     * The state is stored so that buttons created later get it through initButton; every button in
     * the array is updated, including hidden ones.
     */
    public final void setButtonEnable(boolean enable) {
        mEnabled = enable;
        if (mButtons == null || mButtons.length <= 0) {
            return;
        }
        for (int btnIndex = 0; btnIndex < mButtons.length; btnIndex++) {
            mButtons[btnIndex].setEnabled(mEnabled);
        }
    }

    /**
     * Zero, negative and unchanged sizes are ignored.
     */
    public final void setButtonFontSize(float size) {
        if (size <= 0 || size == mBtnFontSize) {
            return;
        }
        mBtnFontSize = size;
        if (mButtons == null || mButtons.length <= 0) {
            return;
        }
        for (int btnIndex = 0; btnIndex < mButtons.length; btnIndex++) {
            mButtons[btnIndex].setTextSize(TypedValue.COMPLEX_UNIT_DIP, mBtnFontSize);
        }
    }

    /**
     * A non-positive height means WRAP_CONTENT, and an unchanged height returns early. Each
     * button's existing params are edited and set back on it.
     */
    public final void setButtonHeight(int height) {
        if (height <= 0) {
            height = LayoutParams.WRAP_CONTENT;
        }
        if (mBtnHeight != height) {
            mBtnHeight = height;
        } else {
            return;
        }
        if (mButtons == null || mButtons.length <= 0) {
            return;
        }
        LayoutParams params;
        for (int btnIndex = 0; btnIndex < mButtons.length; btnIndex++) {
            params = (LayoutParams)mButtons[btnIndex].getLayoutParams();
            params.height = mBtnHeight;
            mButtons[btnIndex].setLayoutParams(params);
        }
    }

    /**
     * Negative margins are ignored. The loop starts at 1, so button 0 keeps its current margin
     * here, although initButton gives every new button, including button 0, the stored margin.
     */
    public final void setButtonMarginLeft(int marginLeft) {
        if (marginLeft < 0) {
            return;
        }
        if (mBtnMarginLeft != marginLeft) {
            mBtnMarginLeft = marginLeft;
        } else {
            return;
        }
        if (mButtons == null || mButtons.length <= 0) {
            return;
        }
        LayoutParams params;
        for (int btnIndex = 1; btnIndex < mButtons.length; btnIndex++) {
            params = (LayoutParams)mButtons[btnIndex].getLayoutParams();
            params.leftMargin = mBtnMarginLeft;
            mButtons[btnIndex].setLayoutParams(params);
        }
    }
    
    /**
     * Applies only to indexes below the current count. The title, clickable, listener and selected
     * arrays must already be allocated, as setMultiBtnListener does when the listener supplies
     * each one. A null or empty label becomes "", and any other label is trimmed.
     */
    public final void setButtonSpec(int btnIndex, MultiButtonLayout.MultiButtonSpec spec) {
        if (spec == null || btnIndex < 0 || btnIndex >= mBtnCount) {
            return;
        }
        String title = spec.getLabel();
        if (TextUtils.isEmpty(title)) {
            title = "";
        } else {
            title = title.trim();
        }
        mBtnTitles[btnIndex] = title;
        mBtnClickableStates[btnIndex] = spec.isClickableStates();
        mBtnOnClickListener[btnIndex] = spec.getOnClickListener();
        mBtnSelectedStates[btnIndex] = spec.isSelectedStates();
        // The arrays are updated even when the button does not exist yet, so initButton applies
        // them when it is created.
        if (mButtons == null || mButtons.length <= btnIndex) {
            return;
        }
        mButtons[btnIndex].setText(mBtnTitles[btnIndex]);
        mButtons[btnIndex].setSelected(mBtnSelectedStates[btnIndex]);
        mButtons[btnIndex].setClickable(mBtnClickableStates[btnIndex]);
    }

    public final void setButtonTextColor(int color) {
    }

    public final void setButtonUnselectedTextColor(int color) {
    }

    /**
     * Same rules as setButtonHeight: a non-positive width means WRAP_CONTENT, and an unchanged
     * width returns early.
     */
    public final void setButtonWidth(int width) {
        if (width <= 0) {
            width = LayoutParams.WRAP_CONTENT;
        }
        if (mBtnWidth != width) {
            mBtnWidth = width;
        } else {
            return;
        }
        if (mButtons == null || mButtons.length <= 0) {
            return;
        }
        LayoutParams params;
        for (int btnIndex = 0; btnIndex < mButtons.length; btnIndex++) {
            params = (LayoutParams)mButtons[btnIndex].getLayoutParams();
            params.width = mBtnWidth;
            mButtons[btnIndex].setLayoutParams(params);
        }
    }

    /**
     * A null listener is ignored. Each supplied array is copied into one sized to the larger of
     * its own length and mBtnCount. Only the title array can raise the button count.
     */
    public final void setMultiBtnListener(MultiButtonLayout.MultiButtonListener listener) {
        if (listener == null) {
            return;
        }
        mMultiBtnListener = listener;
        String title;
        int btnCount = 0;

        int[] btnIds;
        int[] btnTextResIds;
        boolean[] btnSelectedStates;
        boolean[] btnClickableStates;
        OnClickListener[] onClickListener;
        
        // For example, 3 text resource ids with mBtnCount 2 give btnCount 3 and three titles. An
        // id that is not found leaves that title as "".
        btnTextResIds = mMultiBtnListener.getBtnTextResids();
        if(btnTextResIds != null && btnTextResIds.length > 0) {
            int textResIdSize = btnTextResIds.length;
            if (textResIdSize > mBtnCount) {
                btnCount = textResIdSize;
            } else {
                btnCount = mBtnCount;
            }
            mBtnTitles = new String[btnCount];
            int i;
            for (i = 0; i < textResIdSize; i++) {
                title = "";
                try {
                    title = mResources.getString(btnTextResIds[i]);
                } catch (Resources.NotFoundException e) {
                }
                
                mBtnTitles[i] = title;
            }
            // Pads the titles only when mBtnCount exceeds the number of resource ids; otherwise i
            // is already past mBtnCount and the loop does nothing.
            for(; i < mBtnCount; i++) {
                mBtnTitles[i] = "";
            }
        }
        
        btnIds = mMultiBtnListener.getBtnIds();
        if (btnIds != null && btnIds.length > 0) {
            int idSize = btnIds.length;
            if (idSize > mBtnCount) {
                mBtnIds = new int[idSize];
            } else {
                mBtnIds = new int[mBtnCount];
            }
            int i;
            for (i = 0; i < idSize; i++) {
                mBtnIds[i] = btnIds[i];
            }
            for (; i < mBtnCount; i++) {
                // For example, 2 supplied ids with mBtnCount 4 give index 2 BASE_ID + 1 and index
                // 3 BASE_ID + 2.
                mBtnIds[i] = BASE_ID + (i + 1) - idSize;
            }
        }
        
        btnSelectedStates = mMultiBtnListener.getBtnSelectedStates();
        if (btnSelectedStates != null && btnSelectedStates.length > 0) {
            int selectedStateSize = btnSelectedStates.length;
            if (selectedStateSize > mBtnCount) {
                mBtnSelectedStates = new boolean[selectedStateSize];
            } else {
                mBtnSelectedStates = new boolean[mBtnCount];
            }
            int i;
            for (i = 0; i < selectedStateSize; i++) {
                mBtnSelectedStates[i] = btnSelectedStates[i];
            }
            for (; i < mBtnCount; i++) {
                // Padding matches initButton's defaults: not selected here and clickable below.
                mBtnSelectedStates[i] = false;
            }
        }
        
        btnClickableStates = mMultiBtnListener.getBtnClickableStates();
        if (btnClickableStates != null && btnClickableStates.length > 0) {
            int clickableStateSize = btnClickableStates.length;
            if (clickableStateSize > mBtnCount) {
                mBtnClickableStates = new boolean[clickableStateSize];
            } else {
                mBtnClickableStates = new boolean[mBtnCount];
            }
            int i;
            for (i = 0; i < clickableStateSize; i++) {
                mBtnClickableStates[i] = btnClickableStates[i];
            }
            for (; i < mBtnCount; i++) {
                mBtnClickableStates[i] = true;
            }
        }
        
        onClickListener = mMultiBtnListener.getBtnOnClickListener();
        OnClickListener alllistener = mMultiBtnListener.getTotalOnClickListener();
        if(onClickListener != null && onClickListener.length > 0) {
            int onClickListenerSize = onClickListener.length;
            if (onClickListenerSize > mBtnCount) {
                mBtnOnClickListener = new OnClickListener[onClickListenerSize];
            } else {
                mBtnOnClickListener = new OnClickListener[mBtnCount];
            }
            
            int i;
            for (i = 0; i < onClickListenerSize; i++) {
                mBtnOnClickListener[i] = onClickListener[i];
            }
            for (; i < mBtnCount; i++) {
                // Slots past the supplied listeners fall back to the total listener, which may
                // itself be null.
                mBtnOnClickListener[i] = alllistener;
            }
        }
        
        // Reinitialising every existing button, hidden ones included, resets all backgrounds to
        // the middle style, so the left end is restored first. When the count is unchanged or no
        // titles were supplied, the right end goes to button mBtnCount - 1 only if that index is
        // above 0; otherwise setButtonCount grows the row and sets the ends.
        if(mButtons != null && mButtons.length > 0) {
            for (int i = 0; i < mButtons.length; i++) {
                initButton(mButtons[i], i);
            }
            mButtons[0].setBackgroundDrawable(mLeftBtnBackground);
            if (btnCount <= 0 || btnCount == mBtnCount) {
                int index = mBtnCount - 1;
                if (index < mButtons.length && index > 0) {
                    mButtons[index].setBackgroundDrawable(mRightBtnBackground);
                }
            } else {
                setButtonCount(btnCount);
            }
        } else {
            // When no buttons exist yet, they are created only if titles were supplied.
            if (btnCount > 0) {
                setButtonCount(btnCount);
            }
        }
    }

    /**
     * The argument is ignored, so the row stays horizontal.
     */
    public final void setOrientation(int orientation) {
        super.setOrientation(HORIZONTAL);
    }
    
    public final void setSelectMode(MultiButtonLayout.SelectMode selectMode) {
        // Any mode other than MULTI_MODE leaves the current mode unchanged.
        if (selectMode == MultiButtonLayout.SelectMode.MULTI_MODE) {
            mSelectMode = selectMode;
        }
    }

    /**
     * The listener is told the index before the range check, so it also hears out-of-range values.
     * An in-range index marks both the stored state and the button as selected without clearing
     * other buttons.
     */
    public final void setSelectedBtnIndex(int index) {
        mSelectedBtnIndex = index;
        if (mMultiBtnListener != null) {
            mMultiBtnListener.setSelectedBtnIndex(mSelectedBtnIndex);
        }
        if (mSelectedBtnIndex < 0 || mSelectedBtnIndex >= mBtnCount) {
            return;
        }
        if (mBtnSelectedStates != null && mBtnSelectedStates.length  > mSelectedBtnIndex) {
            mBtnSelectedStates[mSelectedBtnIndex] = true;
        }
        if (mButtons != null && mButtons.length > mSelectedBtnIndex) {
            mButtons[mSelectedBtnIndex].setSelected(true);
        }
    }
    
}
