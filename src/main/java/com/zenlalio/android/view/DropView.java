/*
 * A button-like LinearLayout that opens a ListPopupWindow anchored to itself when clicked, and
 * draws a drop-down arrow at its right edge once a popup exists. Items or an adapter are given
 * through setItems, setSingleChoiceItems, setMultiChoiceItems or setAdapter, each of which builds
 * the popup lazily through InitDropWindow. The selection is kept in mCheckedItem or mCheckedItems
 * until the popup's ListView exists. Each show() copies that state into the list, and the popup's
 * item click listener writes clicks back into it. show() also works out the popup's width and
 * height from the size settings, and several framework internals are reached by reflection.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenlalio.android.view.popupedit.PopupMultiTextAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class DropView extends LinearLayout {
    private static final String TAG = "DropView";
    
    /**
     * Null until items or an adapter are set, and reset to null by setAdapter(null); most public
     * methods do nothing when it is null.
     */
    protected DropdownPopup mDropListWnd;
    protected Drawable mArrowNormal;
    protected Drawable mArrowPressed;
    
    /**
     * Read in show(): WRAP_CONTENT measures the items, MATCH_PARENT (equal to FILL_PARENT) uses
     * this view's width, and any other value is a pixel width.
     */
    private int mDropListWidth = LayoutParams.MATCH_PARENT;
    /**
     * Passed to setHeight in show() unless the full-text wrap branch applies; after
     * setDropListWrapContentHeight() it is overwritten with a measured pixel value on every
     * show().
     */
    private int mDropListHeight = LayoutParams.WRAP_CONTENT;
    private int mDropListMinWidth = 0; // 下拉列表框的最小宽度
    private int mDropListMaxHeight = 0; // 下拉列表框的最大高度
    /**
     * Stored single-choice position, used when mList is null and copied into the list on each
     * show().
     */
    private int mCheckedItem = ListView.INVALID_POSITION;
    /**
     * Gap in pixels between the arrow's right edge and this view's right edge; Init replaces the 3
     * with 8dp.
     */
    protected int mArrowRightPadding = 3;
    protected int mArrowBottomPadding = 3;
    /**
     * Offsets requested before the popup exists; InitDropWindow applies them once and resets them
     * to 0.
     */
    private int mAdditionalXoffset = 0;
    private int mAdditionalYoffset = 0;
    
    private View.OnClickListener mBtnClickListener;
    /**
     * The popup's ListView, taken after the first show(); once it is set, the checked-state
     * queries read the list instead of the stored fields.
     */
    private ListView mList;
    private AdapterView.OnItemClickListener mItemClickListener;
    private AdapterView.OnItemSelectedListener mItemSelectedListener;
    
    private Context mContext;
    private View.OnClickListener mDefaultClickListener;
    /**
     * Refers to the caller's array from setMultiChoiceItems without copying it, so clicks and
     * clearChoices() change the caller's array in place.
     */
    private boolean[] mCheckedItems;
    /**
     * CHOICE_MODE_NONE after setItems, SINGLE or MULTIPLE after the matching setters; it decides
     * which stored state is used and whether a click closes the popup.
     */
    private int mListChoiceMode;
    
    boolean mDropDownTextWrapContentFull = false;
    CharSequence mTitle;
    CharSequence mSubTitle;
    /**
     * Set only by setDropListWrapContentHeight(); once true it stays true.
     */
    private boolean mUseWrapContentHeight = false;
    
    public static final int BACKGROUND_STYLE_TOTAL_ROUND = 1;
    public static final int BACKGROUND_STYLE_UP_ROUND = 2;
    public static final int BACKGROUND_STYLE_CENTER_ROUND = 3;
    public static final int BACKGROUND_STYLE_DOWN_ROUND = 4;
    
    public DropView(Context context) {
        this(context, null);
    }
    
    public DropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        Init(context);
    }
    
    /**
     * Loads both arrow drawables and turns 8dp into pixels for the right padding, so at density
     * 2.0 mArrowRightPadding becomes 16.
     */
    private void Init(Context context) {
        mContext = context;
        
        Resources res = context.getResources();
        
        mArrowNormal = res.getDrawable(R.drawable.ic_spinner_on_pressed_holo_dark);
        mArrowPressed = res.getDrawable(R.drawable.ic_spinner_on_pressed_holo_light);
        mArrowRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, res.getDisplayMetrics());

        // Wraps any client click listener: the list is shown first, then the listener stored in
        // mBtnClickListener is called.
        mDefaultClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                showDropList();
                if (mBtnClickListener != null) {
                    mBtnClickListener.onClick(v);
                }
            }
        };
        
        // installs the default listener that opens the drop list
        setOnClickListener(mBtnClickListener);
        
        // Applied after the listener is installed; it replaces whatever background came from
        // attributes.
        setBackgroundResource(R.drawable.color_btn_bg_background2d);
    }
    
    /**
     * Builds the popup only once, so later calls keep its settings and offsets; the one-argument
     * DropdownPopup constructor is the one used, which also sets the popup's own mContext.
     */
    protected void InitDropWindow(Context context) {
        if (mDropListWnd == null) {
            mDropListWnd = new DropdownPopup(context);
            
            if (mAdditionalXoffset != 0) {
                mDropListWnd.setHorizontalOffset(mAdditionalXoffset);
                mAdditionalXoffset = 0;
            }
            if (mAdditionalYoffset != 0) {
                mDropListWnd.setVerticalOffset(mAdditionalYoffset);
                mAdditionalYoffset = 0;
            }
            
            if (mItemSelectedListener != null) {
                mDropListWnd.setOnItemSelectedListener(mItemSelectedListener);
            }
        }
    }
    
    /**
     * Clears the live list, if one exists, and the stored state for the current mode; in NONE mode
     * only the list is touched.
     */
    public void clearChoices() {
        if (mList != null) {
            mList.clearChoices();
        }
        
        if (ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
            mCheckedItem = ListView.INVALID_POSITION;
        }
        else if (ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
            if (mCheckedItems != null) {
                for (int i=0; i < mCheckedItems.length; i++) {
                    // Cleared in place, so the caller's array passed to setMultiChoiceItems also
                    // reads all false afterwards.
                    mCheckedItems[i] = false;
                }
            }
        }
    }
    
    public void dismissDropList() {
        if (mDropListWnd != null) {
            mDropListWnd.dismiss();
        }
    }
    
    /**
     * The arrow is painted after the children so it sits on top of them, and only once a popup
     * exists.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw (canvas);
        
        if (mDropListWnd != null) {
            int right = getWidth();
            int height = getHeight ();

            // The pressed drawable is picked while the view is pressed, so the arrow changes as
            // the user touches it.
            Drawable arrow = null;
            if (isPressed()) {
                arrow = mArrowPressed;
            }
            else {
                arrow = mArrowNormal;
            }
            
            if (arrow != null) {
                // to display the arrow at right-center of the view
                int arrowHeight = arrow.getIntrinsicHeight();
                // Worked example: width 200, height 48, a 24x24 arrow and padding 16 give bounds
                // left 160, top 12, right 184, bottom 36.
                arrow.setBounds(right - arrow.getMinimumWidth() - mArrowRightPadding, height/2 - arrowHeight/2, 
                        right - mArrowRightPadding, height/2 + arrowHeight/2);
                arrow.draw(canvas);
            }
        }
    }
    
    /**
     * Uses the list's count once it exists; before that it counts the stored state, for example
     * {true,false,true} in multiple mode gives 2.
     */
    public int getCheckedItemCount() {
        int count = 0;
        
        if (mList != null) {
            count = mList.getCheckedItemCount();
        }
        else if (ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
            count = ((mCheckedItem != ListView.INVALID_POSITION) ? 1 : 0);
        }
        else if (ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
            if (mCheckedItems != null && mCheckedItems.length > 0) {
                for (int i=0; i < mCheckedItems.length; i++) {
                    if (mCheckedItems[i] == true) {
                        count ++;
                    }
                }
            }
        }
        
        return count;
    }
    
    /**
     * In multiple or NONE mode with no list yet this is INVALID_POSITION.
     */
    public int getCheckedItemPosition() {
        if (mList != null) {
            return mList.getCheckedItemPosition();
        }
        else if (ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
            return mCheckedItem;
        }
        else {
            return ListView.INVALID_POSITION;
        }
    }
    
    /**
     * Before the list exists, the map holds one entry for each index of mCheckedItems, including
     * false ones; it is null in SINGLE or NONE mode or when the array is null or empty.
     */
    public SparseBooleanArray getCheckedItemPositions() {
        
        SparseBooleanArray checkedPositions = null;
        if (mList != null) {
            checkedPositions = mList.getCheckedItemPositions();
        }
        else if (ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
            if (mCheckedItems != null && mCheckedItems.length > 0) {
                checkedPositions = new SparseBooleanArray();
                for (int i=0; i < mCheckedItems.length; i++) {
                    checkedPositions.put(i, mCheckedItems[i]);
                }
            }
        }
        
        return checkedPositions;
    }
    
    public boolean isDropListShowing() {
        if (mDropListWnd != null) {
            return mDropListWnd.isShowing();
        }
        
        return false;
    }
    
    /**
     * A negative position is never checked, and in multiple mode a position past the array's end
     * reads false.
     */
    public boolean isItemChecked(int position) {
        boolean ret = false;
        
        if (position >= 0) {
            if (mList != null) {
                ret = mList.isItemChecked(position);
            }
            else if (ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
                ret = (position == mCheckedItem) ? true : false;
            }
            else if (ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
                if (mCheckedItems != null && mCheckedItems.length > position) {
                    ret = mCheckedItems[position];
                }
            }
        }
        
        return ret;
    }
    
    /**
     * The popup is dismissed before detaching, so it is not left showing over a window that no
     * longer holds its anchor.
     */
    protected void onDetachedFromWindow () {
        dismissDropList();
        super.onDetachedFromWindow ();
    }
    
    /**
     * Returns false when there is no popup; ListPopupWindow itself performs the click only while
     * it is showing.
     */
    public boolean performItemClick(int position) {
        if (mDropListWnd != null) {
            return mDropListWnd.performItemClick(position);
        }
        
        return false;
    }
    
    /**
     * A null adapter removes the popup and list entirely, so the arrow stops drawing and
     * show/dismiss calls do nothing until items are set again.
     */
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            dismissDropList();
            mDropListWnd = null;
            mList = null;
        }
        else {
            // The choice mode and stored checks are left as they were, so an adapter set here
            // keeps the mode of earlier item setters.
            InitDropWindow(mContext);
            
            mDropListWnd.setAdapter(adapter);
        }
    }
    
    public void setArrowBottomPadding(int bottomPadding) {
        mArrowBottomPadding = bottomPadding;
    }
    
    public void setBackgroundStyle(int style) {
        switch (style) {
            case BACKGROUND_STYLE_TOTAL_ROUND:
                break;
            case BACKGROUND_STYLE_UP_ROUND:
                break;
            case BACKGROUND_STYLE_CENTER_ROUND:
                break;
            case BACKGROUND_STYLE_DOWN_ROUND:
                break;
            default:
                break;
        }
    }
    
    /**
     * Set whether the text items of the drop down list are shown in full.
     * In this case the item text does not scroll horizontally, and when the drop list height
     * is wrap content, the height is measured from the items and limited by mDropListMaxHeight
     * (call setMaximumDropListHeight()) if that is set.
     * @param full true to show the item text in full
     */
    public void setDropDownTextDisplayMode(boolean full) {
        // This must be set before the items or adapter, because DropdownPopup.setAdapter reads it
        // at that moment.
        mDropDownTextWrapContentFull = full;
    }
    
    public void setDropListHeight(int height) {
        mDropListHeight = height;
    }
    
    public void setDropListWidth(int width) {
        mDropListWidth = width;
    }
    
    /**
     * Makes every later show() measure the list rows against the space below this view and use
     * that as the height.
     */
    protected void setDropListWrapContentHeight() {
        mUseWrapContentHeight = true;
    }
    
    /**
     * The live list and the stored state are both updated, so the choice lasts past the recreation
     * of the list on the next show().
     */
    public void setItemChecked(int position, boolean value) {
        if (position >= 0) {
            if (mList != null) {
                mList.setItemChecked(position, value);
            }
            
            if (ListView.CHOICE_MODE_SINGLE == mListChoiceMode) {
                // In single mode only true is stored, so unchecking keeps the stored position
                // unchanged.
                if (value) {
                    mCheckedItem = position;
                }
            }
            else if (ListView.CHOICE_MODE_MULTIPLE == mListChoiceMode) {
                if (mCheckedItems != null && position < mCheckedItems.length) {
                    mCheckedItems[position] = value;
                }
            }
        }
    }
    
    /**
     * An empty or null array leaves everything as it was; otherwise the stored choices are cleared
     * and clicks close the popup.
     */
    public void setItems(CharSequence[] items) {
        if (items != null && items.length > 0) {
            
            InitDropWindow(mContext);
            mListChoiceMode = ListView.CHOICE_MODE_NONE; 
            mCheckedItems = null;
            mCheckedItem = ListView.INVALID_POSITION;
            
            DropdownAdapter itemsAdapter = new DropdownAdapter(mContext, R.layout.yl_simplelist_item_1, R.id.text1, items);
            mDropListWnd.setAdapter(itemsAdapter);
        }
    }

    public void setMaximumDropListHeight(int maxHeight) {
        mDropListMaxHeight = maxHeight;
    }
    
    public void setMinimumDropListWidth(int minWidth) {
        mDropListMinWidth = minWidth;
    }
    
    /**
     * The stored array is the caller's own, and listItemAttr is passed to each CheckedTextView row
     * by DropdownAdapter.getView.
     */
    public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, int listItemAttr) {
        if (items != null && items.length > 0) {
            InitDropWindow(mContext);
            
            mCheckedItems = checkedItems;
            mListChoiceMode = ListView.CHOICE_MODE_MULTIPLE;
            
            DropdownAdapter itemsAdapter = new DropdownAdapter(mContext, R.layout.yl_simplelist_multiple_choice, R.id.text1, items);
            itemsAdapter.setCheckedAttribute(listItemAttr);
            mDropListWnd.setAdapter(itemsAdapter);
        }
    }
    
    /**
     * Same as the other multi-choice setter, but rows come from PopupMultiTextAdapter with the
     * given separator set through setSplitString.
     */
    public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, String separator, int listItemAttr) {
        if (items != null && items.length > 0) {
            InitDropWindow(mContext);
            
            mCheckedItems = checkedItems;
            mListChoiceMode = ListView.CHOICE_MODE_MULTIPLE;
            
            PopupMultiTextAdapter itemsAdapter = new PopupMultiTextAdapter(mContext, R.layout.yl_simplelist_multitext_layout, R.id.text1, items);
            itemsAdapter.setSplitString(separator);
            itemsAdapter.setCheckedAttribute(listItemAttr);
            mDropListWnd.setAdapter(itemsAdapter);
        }
    }
    
    /**
     * The client listener is only stored; the one actually installed on the view is always
     * mDefaultClickListener, so a click opens the list before the client is called.
     */
    public void setOnClickListener(View.OnClickListener l) {
        mBtnClickListener = l;
        
        super.setOnClickListener(mDefaultClickListener);
    }
    
    /**
     * Has an effect only if the popup already exists, so it must be called after items or an
     * adapter are set.
     */
    public void setOnDropListDismissListener(PopupWindow.OnDismissListener l) {
        if (mDropListWnd != null) {
            mDropListWnd.setOnDismissListener(l);
        }
    }
    
    /**
     * Read when a row is clicked, so it can be set before or after the popup is built.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }
    
    /**
     * Stored as well, so a popup built later by InitDropWindow still receives it.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mItemSelectedListener = listener;
        
        if (mDropListWnd != null) {
            mDropListWnd.setOnItemSelectedListener(listener);
        }
    }
    
    /**
     * Goes straight to the popup if it exists; otherwise it is kept until InitDropWindow runs.
     */
    public void setPopWindowAddtionalXOffset(int xoffset) {
        if (mDropListWnd != null) {
            mDropListWnd.setHorizontalOffset(xoffset);
        }
        else {
            mAdditionalXoffset = xoffset;
        }
    }
    
    public void setPopWindowAddtionalYOffset(int yoffset) {
        if (mDropListWnd != null) {
            mDropListWnd.setVerticalOffset(yoffset);
        }
        else {
            mAdditionalYoffset = yoffset;
        }
    }
    
    /**
     * checkedItem is stored as given, and show() checks it in the list only when it is not
     * INVALID_POSITION.
     */
    public void setSingleChoiceItems(CharSequence[] items, int checkedItem) {
        if (items != null && items.length > 0) {
            InitDropWindow(mContext);
            
            mCheckedItem = checkedItem;
            mListChoiceMode = ListView.CHOICE_MODE_SINGLE;
            
            DropdownAdapter itemsAdapter = new DropdownAdapter(mContext, R.layout.yl_simplelist_single_choice, R.id.text1, items);
            mDropListWnd.setAdapter(itemsAdapter);
        }
    }
    
    public void showDropList() {
        if (mDropListWnd != null) {
            mDropListWnd.show();
        }
    }
    
    /**
     * Array adapter for the built-in item layouts; each row gets the checked attribute and the
     * minimum width.
     */
    private class DropdownAdapter extends ArrayAdapter<CharSequence> {
        /**
         * Replaced by setCheckedAttribute; the single-choice and plain setters keep 1.
         */
        int mListItemAttr = 1;
        
        public DropdownAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            
            if (view != null &&  view instanceof CheckedTextView) {
                CheckedTextView textView = (CheckedTextView)view;
                textView.setCheckedAttribute(mListItemAttr);
            }
            
            // A minimum width of 0 or less leaves the row's width alone.
            if (view != null && mDropListMinWidth > 0) {
                view.setMinimumWidth(mDropListMinWidth);
            }
            
            return view;
        }
        
        public void setCheckedAttribute(int attr) {
            mListItemAttr = attr;
        }
    }
    
    
    /**
     * The popup anchored to the enclosing DropView, which sizes itself in show() and keeps the
     * outer view's choice state in step with its list.
     */
    private class DropdownPopup extends ListPopupWindow {
        
        /**
         * Window sizes for row sampling: height measuring uses at most 3 rows near the selection,
         * and width measuring at most 15.
         */
        private static final int VERTICAL_MAX_ITEMS_MEASURED = 3;
        private static final int MAX_ITEMS_MEASURED = 15;
        
        private ListAdapter mAdapter;
        
        private Rect mTempRect = new Rect();
        private Context mContext;
        
        /**
         * Given to rows that come back without layout params, so they measure as WRAP_CONTENT.
         */
        private final ViewGroup.LayoutParams sLayoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        /**
         * The delegated constructor runs first, so this mContext is still null inside it, and that
         * constructor uses its context argument instead.
         */
        public DropdownPopup(Context context) {
            this(context, null, 0);
            mContext = context;
        }

        public DropdownPopup(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, 0, defStyle);
            
            // Modal, so the popup takes touches outside it; INPUT_METHOD_NOT_NEEDED below keeps
            // the soft keyboard from resizing it.
            setAnchorView(DropView.this);
            setModal(true);
            setPromptPosition(POSITION_PROMPT_ABOVE);
            
            super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                        int position, long id) {
                    
                    // Runs after the ListView has toggled the row, so the array receives the row's
                    // new checked state.
                    if (mCheckedItems != null && mListChoiceMode == ListView.CHOICE_MODE_MULTIPLE) {
                        mCheckedItems[position] = ((ListView)parent).isItemChecked(position);
                    }
                    else if (mListChoiceMode == ListView.CHOICE_MODE_SINGLE){
                        mCheckedItem = position;
                    }
                    
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(parent, v, position, id);
                    }
                    
                    // Only plain item lists close on a click; single and multiple choice keep the
                    // popup open for further picks.
                    if (mListChoiceMode == ListView.CHOICE_MODE_NONE) {
                        dismiss();
                    }
                }
            });
            
            this.setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
            this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.droplist_shape));
            
            // Separate backgrounds are set for the above-anchor and below-anchor cases by writing
            // PopupWindow's private fields; if a field is missing, the stack trace is printed and
            // that background keeps its default.
            PopupWindow popup = getPopupWindow();
            if (popup != null) {
                Drawable upBg = context.getResources().getDrawable(R.drawable.droplist_shape2);
                Drawable downBg = context.getResources().getDrawable(R.drawable.droplist_shape);
                setPopupWindowDropDownBackground(popup, "mAboveAnchorBackgroundDrawable", upBg);
                setPopupWindowDropDownBackground(popup, "mBelowAnchorBackgroundDrawable", downBg);
            }
        }
        
        /**
         * Reads ListPopupWindow's private mPopup field; returns null if the lookup throws, and the
         * constructor then skips the background setup.
         */
        private PopupWindow getPopupWindow() {
            PopupWindow popup = null;
            Class<?> clazz = this.getClass().getSuperclass();
            if (clazz != null) {
                try {
                    Field field = clazz.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    popup = (PopupWindow)field.get(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            return popup;
        }

        /**
         * Sums the measured heights of a window of at most 3 rows, plus the background's top and
         * bottom padding. With 10 items and selection 8, end is min(10,11)=10 and start is max(0,
         * 8-(3-2))=7, so rows 7 to 9 are measured. With no selection (-1), rows 0 to 2 are used.
         */
        private int measureContentHeight(ListAdapter adapter, int widthMeasureSpec, Drawable background) {
            if (adapter == null) {
                return 0;
            }
            
            int height = 0;
            View itemView = null;
            
            int itemType = 0;
            // The width parameter is a pixel size, turned here into an EXACTLY spec so wrapped
            // text is measured at the popup's width.
            final int widthSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
            final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            
            final int selectedPosition = Math.max(0, getSelectedItemPosition());
            final int end = Math.min(adapter.getCount(), selectedPosition + VERTICAL_MAX_ITEMS_MEASURED);
            final int start = Math.max(0, selectedPosition - (VERTICAL_MAX_ITEMS_MEASURED - (end - selectedPosition)));
            for (int i = start; i < end; i++) {
                final int positionType = adapter.getItemViewType(i);
                // A recycled view is reused only while the view type stays the same; on a type
                // change null is passed so the adapter makes a fresh one.
                if (positionType != itemType) {
                    itemType = positionType;
                    itemView = null;
                }
                
                itemView = adapter.getView(i, itemView, null);
                if (itemView.getLayoutParams() == null) {
                    itemView.setLayoutParams(sLayoutParam);
                }
                itemView.measure(widthSpec, heightSpec);
                height += itemView.getMeasuredHeight();
            }
            
            if (background != null) {
                mTempRect.setEmpty();
                background.getPadding(mTempRect);
                height += mTempRect.top + mTempRect.bottom;
            }
            
            return height;
        }
        
        /**
         * Returns the widest of up to 15 rows around the selection, measured with no width limit,
         * plus the background's left and right padding.
         */
        private int measureContentWidth(ListAdapter adapter, Drawable background) {
            if (adapter == null) {
                return 0;
            }
            
            int width = 0;
            View itemView = null;
            
            int itemType = 0;
            final int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            
            final int selectedPosition = Math.max(0, getSelectedItemPosition());
            final int end = Math.min(adapter.getCount(), selectedPosition + MAX_ITEMS_MEASURED);
            final int start = Math.max(0, selectedPosition - (MAX_ITEMS_MEASURED - (end - selectedPosition)));
            for (int i = start; i < end; i++) {
                final int positionType = adapter.getItemViewType(i);
                if (positionType != itemType) {
                    itemType = positionType;
                    itemView = null;
                }
                
                itemView = adapter.getView(i, itemView, null);
                if (itemView.getLayoutParams() == null) {
                    itemView.setLayoutParams(sLayoutParam);
                }
                itemView.measure(widthSpec, heightSpec);
                
                int itemWidth = itemView.getMeasuredWidth();
                // Multi-text rows get room for twice the indicator drawable's width on top of
                // their measured width.
                if (itemView instanceof CheckedMultiTextView) {
                    Drawable indicator = mContext.getResources().getDrawable(R.drawable.ic_slideswitch_holo_dark_enabled);
                    if (indicator != null) {
                        itemWidth += 2 * indicator.getIntrinsicWidth();
                    }
                }
                width = Math.max(width, itemWidth);
            }
            
            if (background != null) {
                mTempRect.setEmpty();
                background.getPadding(mTempRect);
                width += mTempRect.left + mTempRect.right;
            }
            
            return width;
        }
        
        /**
         * Works out the space below the anchor: the helpers' screen height minus status bar
         * height, minus the anchor's bottom in window coordinates. For example, 1920 - 50 - (400 +
         * 100) leaves 1370 pixels.
         */
        private int measureWrapContentHeight(int width) {
            Context context = DropView.this.getContext();
            int bottomLimit = Environment.getScreenHeight(context) - Environment.getStatusBarHeight(context);
            int location[] = new int[2];
            DropView.this.getLocationInWindow(location);
            
            int maxHeight = bottomLimit - (location[1] + DropView.this.getHeight());

            int height = 0;
            final Drawable background = getBackground();
            
            mTempRect.setEmpty();
            if (background != null) {
                background.getPadding(mTempRect);
                height += mTempRect.top + mTempRect.bottom;
            }
            
            // WRAP_CONTENT gives an AT_MOST spec and FILL_PARENT an EXACTLY spec, both sized to
            // the display width minus the background's horizontal padding; any other value is an
            // exact pixel width.
            int widthSpec = 0;
            switch (width) {
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    widthSpec = MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels - (mTempRect.left + mTempRect.right), MeasureSpec.AT_MOST);
                    break;
                case ViewGroup.LayoutParams.FILL_PARENT:
                    widthSpec = MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels - (mTempRect.left + mTempRect.right), MeasureSpec.EXACTLY);
                    break;
                default:
                    widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    break;
            }
            
            // This needs a built list, which is why show() calls buildDropDown before calling this
            // method.
            final ListView listView = getListView();
            
            try {
                // Calls ListView's non-public measureHeightOfChildren from row 0 with end -1
                // (through the last row), limited to the space left after padding. If reflection
                // fails, only the padding height is returned.
                Method method = Class.forName("android.widget.ListView").getDeclaredMethod(
                        "measureHeightOfChildren", 
                        new Class[]{ Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE });
                method.setAccessible(true);

                int measuredHeight = (Integer)method.invoke(listView, 
                        new Object[]{ widthSpec, 0, -1, maxHeight - height, -1 });
                
                height += measuredHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return height;
        }
        
        private void setPopupWindowDropDownBackground(PopupWindow window, String fieldName, Drawable drawable) {
            try {
                Field field = PopupWindow.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(window, drawable);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        
        /**
         * With full-text mode on, ListPopupWindow's private mTextScrollHorizontally is set to
         * false before the adapter is installed; the adapter is also kept for the measuring
         * helpers.
         */
        public void setAdapter(ListAdapter adapter) {
            if (mDropDownTextWrapContentFull) {
                Class<?> clazz = null;
                try {
                    clazz = Class.forName("android.widget.ListPopupWindow");
                    Field textScrollHorizontally = clazz.getDeclaredField("mTextScrollHorizontally");
                    textScrollHorizontally.setAccessible(true);
                    textScrollHorizontally.set(this, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            super.setAdapter(adapter);
            
            mAdapter = adapter;
        }
        
        @Override
        public void show() {
            final Drawable background = getBackground();
            
            // WRAP_CONTENT never makes the popup narrower than the anchor: with items measuring
            // 150 and an anchor of 200, the content width is 200.
            int width = DropView.this.getWidth();
            if (mDropListWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                final int measuredWidth = measureContentWidth(mAdapter, background);
                
                setContentWidth(Math.max(measuredWidth, width));
            } else if (mDropListWidth == ViewGroup.LayoutParams.FILL_PARENT) {
                setContentWidth(width);
            } else {
                setContentWidth(mDropListWidth);
            }
            
            if (mUseWrapContentHeight) {
                // buildDropDown creates the ListView ahead of super.show(), so
                // measureWrapContentHeight has a list to measure.
                try {
                    Method buildDropDown = ListPopupWindow.class.getDeclaredMethod("buildDropDown", new Class[0]);
                    buildDropDown.setAccessible(true);
                    buildDropDown.invoke(this, new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The result is a pixel height, never WRAP_CONTENT, so the full-text branch below
                // is skipped while wrap-content height is on.
                mDropListHeight = measureWrapContentHeight(mDropListWidth);
            }
            
            // getWidth() here is the popup's width as set above, so the rows are measured at that
            // width; the cap applies only when mDropListMaxHeight is positive.
            if (mDropDownTextWrapContentFull && mDropListHeight == ViewGroup.LayoutParams.WRAP_CONTENT && getWidth() > 0) {
                if (mDropListMaxHeight > 0) {
                    int maxHeight = Math.min(measureContentHeight(mAdapter, getWidth(), background), mDropListMaxHeight);
                    setHeight(maxHeight);
                }
                else {
                    setHeight(measureContentHeight(mAdapter, getWidth(), background));
                }
            }
            else {
                setHeight(mDropListHeight);
            }
            
            super.show();
            
            // The list can be rebuilt by super.show(), so the choice mode and checks are applied
            // again from stored state on every show.
            mList = getListView();
            
            if (mList != null) {
                mList.setChoiceMode(mListChoiceMode);
                mList.setDivider(getResources().getDrawable(R.drawable.drop_view_list_divider));
                mList.setSelector(R.drawable.drop_view_item_selector);
                mList.setFooterDividersEnabled(false);
                mList.setVerticalFadingEdgeEnabled(true);
                mList.setPadding(2, 2, 2, 2);
                
                // Stored choices go back into the fresh list; in multiple mode every index is
                // written, so rows marked false are unchecked explicitly.
                if (mListChoiceMode == ListView.CHOICE_MODE_SINGLE && mCheckedItem != ListView.INVALID_POSITION) {
                    mList.setItemChecked(mCheckedItem, true);
                }
                else if (mListChoiceMode == ListView.CHOICE_MODE_MULTIPLE && mCheckedItems != null) {
                    for (int i=0; i < mCheckedItems.length; i++) {
                        if (mCheckedItems[i]) {
                            mList.setItemChecked(i, true);
                        }
                        else {
                            mList.setItemChecked(i, false);
                        }
                    }
                }
            }
        }
    }
}
