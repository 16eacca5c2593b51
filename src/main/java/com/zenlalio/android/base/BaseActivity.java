package com.zenlalio.android.base;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlalio.android.R;
import com.zenlalio.android.common.internal.app.TabBarImpl;
import com.zenlalio.android.controller.ButtonGroupProcessor;
import com.zenlalio.android.controller.TitleLayoutController;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.DropListMultiTextButton;
import com.zenlalio.android.view.DropView;
import com.zenlalio.android.view.Environment;
import com.zenlalio.android.view.TextImage;
import com.zenlalio.android.view.cooperation.DefaultLinkifySpanClickListener;
import com.zenlalio.android.view.tab.TabBar;

import java.text.NumberFormat;
import java.util.ArrayList;

public abstract class BaseActivity extends AbsActivity implements TitleLayoutController.IMenuProccessor{
    /**
     * Covers both public drop list flags (0x01 check mark right and 0x02 activated background).
     * When attrs has neither bit, the multi-choice setters fall back to the right-hand check mark.
     */
    private static final int ACTION_DROP_LIST_ATTR_MASK = 0x03;
    /**
     * When the drop list displays the Single-choice or Multi-choice items,
     * use this constant to specify that the check mark is displayed at the right of the item.
     */
    public static final int ACTION_DROP_LIST_CHECK_MARK_RIGHT = 0x01;

    /**
     * This constant indicates the bakcground is updated when the checked state is changed
     * if the drop list item implements the Checkable interface.
     * Uses can use this constant to speficy that use the activated state to
     * change ListView row's bakcground for the checked list.
     * 
     * Note: if The drop list item not implements the Checkable interface.
     * The activated state has no effect.
     */
    public static final int ACTION_DROP_LIST_BACK_GROUND_ACTIVATED = 0x02;
    
    /**
     * value Button index.
     */
    public static final int BUTTON_INDEX_1 = 1;
    public static final int BUTTON_INDEX_2 = 2;
    public static final int BUTTON_INDEX_3 = 3;
    public static final int BUTTON_INDEX_4 = 4;
    public static final int BUTTON_INDEX_5 = 5;
    
    private static final int ACTIONBAR_NO_COOPERATION = 0;
    private static final int ACTIONBAR_TITLE_COOPERATION = 0x01;
    private static final int ACTIONBAR_SUBTITLE_COOPERATION = 0x02;

    /**
     * This value indicates progress bar style its hight is small.
     */
    public static final int ACTIVITY_PROGRESS_STYLE_SMALL = 0x00;
    /**
     * This value indicates the horizontal progress bar style.
     */
    public static final int ACTIVITY_PROGRESS_STYLE_HORIZONTAL = 0x01;
    /**
     * This value indicates that no progress bar.
     */
    public static final int ACTIVITY_NO_PROGRESS_BAR = -1;
    
    private static String TAG = "BaseActivity";
    /**
     * The enum value for Action bar title text style..
     */
    public static enum ActionBarTitleStyle{
        /**
         * setActionBarTitleStyle switches over these constants; any constant it does not list
         * falls to its default and changes nothing.
         */
        ACTION_BAR_NORMAL_TITLE_STYLE,  //0
        ACTION_BAR_DROP_LIST_TEXT_STYLE,
        ACTION_BAR_OK_BUTTON_STYLE,
        ACTION_BAR_OK_CANCEL_BUTTON_STYLE,
        ACTION_BAR_COOPERATION_STYLE,
        ACTION_BAR_BATCH_EDIT_STYLE,
        ACTION_BAR_ARROW_BUTTON_STYLE,
        /**
         * you can custom the actionbar used this style.
         */
        ACTION_BAR_CUSTOM_TITLE_STYLE,   //7
    }

    /**
     * The OK or Cancel button listener. The button be clicked will call it.
     */
    public interface OnActionBarButtonClickListener{
        /**
         * Called from the OK and Cancel buttons of the two button styles; Cancel is visible only
         * in the OK/Cancel style.
         */
        public void OnOkButtonClick(View v);
        public void OnCancelButtonClick(View v);
    }
    
    /**
     * The Batch Edit button listener.
     * The button be clicked will call it.
     */
    public interface OnActionBarBatchButtonClickListener{
        /**
         * The listener to call back after completing the OnClick event.
         * @param v The button view.
         */
        public void OnBatchEditButtonClick(View v);
    }
    
    /**
     * Interface definition for a callback to be invoked when the float menu is fold or unfolded.
     * @see com.zenlalio.android.controller.ButtonGroupProcessor
     */
    public static interface OnFloatMenuFoldStateListener{
        /**
         * This method be called when the float menu is folded.
         */
        public void onFloatMenuFolded();
        /**
         * This method be called when the float menu is unfolded.
         */
        public void onFloatMenuUnFolded();
    }
    
    /**
     * Interface definition for a callback to be invoked when the BatchEdit button is clicked.
     */
    public static interface BatchEditCallBack{
        /**
         * get the items that you make visible in your ListView, the total count.
         * @return  total count in your ListView
         */
        public int getCount();
        
        /**
         * get the checked items that you make checked in your ListView. .
         * @return  checked count in your ListView
         */
        public int getCheckedItemCount();
        
        /**
         * When the select button be clicked. this method will called.
         */
        public void onSelectAllItems();
        
        /**
         * When the Cancel select button be clicked. this method will called.
         */
        public void onCancelSelectAllItems();
    }

    /**
     * Action bar title button showing a title, an optional subtitle and a drop-down arrow.
     */
    private class MultiTextArrowButton extends LinearLayout{
        TextView mTextView1;
        TextView mTextView2;
        protected Drawable mArrowNormal = null;    //normal state
        protected Drawable mArrowPressed = null;    //pressed state
        protected int mArrowRightPadding = 3;
        protected int mArrowBottomPadding = 3;
        
        public MultiTextArrowButton(Context context) { 
            this(context, null); 
        }

        public MultiTextArrowButton(Context context, AttributeSet attrs) { 
            this(context, attrs, 0); 
        } 

        public MultiTextArrowButton(Context context, AttributeSet attrs, int defStyle) {  
            super(context, attrs, defStyle); 
            init(context);
        } 
         
        private void init(Context context) {
            // Inflates the layout into this LinearLayout, so the two text views are looked up as
            // its own children.
            inflate(context, R.layout.actionbar_title_arrow_button, this);
            mTextView1 = (TextView)findViewById(R.id.actionbar_title_text);
            mTextView2 = (TextView)findViewById(R.id.actionbar_sub_title_text);
            setBackgroundResource(R.drawable.actionbar_arrow_button_bg);
            // Runs after setBackgroundResource, which may apply the drawable's own padding; this
            // clears that padding again.
            setPadding(0,0,0,0);
            mArrowNormal = context.getResources().getDrawable(R.drawable.low_down_selector);
            mArrowPressed = context.getResources().getDrawable(34078819);
            // These overwrite the field defaults of 3, so the arrow sits flush right and is raised
            // by the dimension.
            mArrowRightPadding = 0;
            mArrowBottomPadding = getResources().getDimensionPixelSize(R.dimen.ui_11_33_bottom_padding);
       }
        
        @Override
        protected void dispatchDraw(Canvas canvas) { 
            // Draw the arrow at the bottom right corner above the children.
            super.dispatchDraw(canvas); 
            final int w = getWidth();
            final int h = getHeight();
            // The pressed state is read at draw time, so the arrow follows it only when the view
            // is redrawn.
            final Drawable drawable = isPressed() ? mArrowPressed : mArrowNormal;
            if(drawable != null){
                final int intrinsicHeight = drawable.getIntrinsicHeight();
                // Example: a 200×56 view with a 20 px wide, 10 px high arrow, right padding 0 and
                // bottom padding 6 gets bounds (180, 40, 200, 50). Width comes from
                // getMinimumWidth and height from getIntrinsicHeight.
                drawable.setBounds(w - drawable.getMinimumWidth() - mArrowRightPadding, h - intrinsicHeight - mArrowBottomPadding,
                        				w - mArrowRightPadding, h - mArrowBottomPadding);
                drawable.draw(canvas); 
            }
        }  
         
        public final void setTitle(CharSequence text){
            mTextView1.setText(text);
        }
    
        public final void setSubTitle(CharSequence text){
            // Only null hides the second line, with GONE so the title takes the space; an empty
            // string keeps an empty line visible.
            if(text!=null){
                mTextView2.setVisibility(View.VISIBLE);
                mTextView2.setText(text);
            }else{
                mTextView2.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * This listener will be called when the Activity changes the state,
     * And the state is onResume or onPause.
     */
    public interface OnStateChangeListener{
        /**
         * onPause and onResume report these two values as the old and new state pair.
         */
        public static final int STATE_RESUMED = 0;
        public static final int STATE_PAUSED = 1;
                
        /**
         * Provides information about the state changes of the Activity .
         * When a screen Activity changes the state, this method is called,
         * Provide information about before and after the change of state.
         * @param oldState The old state.
         * @param newState The new state.
         */
        public void onStateChange(int oldState,int newState);
    }

    private TabBar mTabBar = null;
    private ActionBarTitleStyle mActionBarTitleStyle = ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE;
    private boolean mOkBtnEnable = true;
    private boolean mCancelBtnEnable = true;
    private View mCustomView;    
    private CharSequence mTitle, mSubTitle;
    private LinearLayout mButtons;
    private ImageButton mImageCancelView;
    private MultiTextArrowButton mArrowButton;
    
    private ViewGroup mBatchEditLayout;
    private ActionBar.LayoutParams mCustomParams;
    private Drawable mBtnDevider;
    private Drawable mOkBtnBackground;
    private Drawable mCancelBtnBackground;   
    private CharSequence mOkBtnText;
    private CharSequence mCancelBtnText;
    private boolean mMenuLongPress = false;
    
    // for Progress Bar
    private ProgressBar  mProgress;
    /**
     * Starts as ACTIVITY_NO_PROGRESS_BAR, so the first setProgressStyle call with small or
     * horizontal differs and builds the bar.
     */
    private int mProgressStyle = ACTIVITY_NO_PROGRESS_BAR;
    /**
     * mMax and mProgressVal hold values set before the horizontal bar exists.
     */
    private int mMax;
    private int mProgressVal;
    private CharSequence mProgressHintText;
    private String mProgressNumberFormat;
    private NumberFormat mProgressPercentFormat;
    private Handler mViewUpdateHandler;
    private View  mProgressBarSmall;
    private View  mProgressBarHorizontal;
    private TextView mProgressPercent;
    private TextView mProgressNumber;
    private TextView mProgressHint;
    private View.OnClickListener mProgressCancelBtnClickListener = null;
    
    // ActionBar DropList button Wrap Content flag.
    private boolean mActionBarDropListTextWrapContent = false;
    // cooperate button's layout position.
    private int mCooperatePostion = ACTIONBAR_NO_COOPERATION;
    private View.OnClickListener mCooperationClickListener = null;
    // cooperate button's service type.
    private int mCooperateTypeID = 0;
    
    /**
     * Stays 0 until the end of onCreate.
     */
    private int mActionBarPadding = 0;
    // ActionBar Arrow button click listener.
    private View.OnClickListener mArrowButtonClickListener = null;
    
    private OnActionBarButtonClickListener mActionBarButtonListener;
    private OnActionBarBatchButtonClickListener mBatchButtonClickListener;
    private BatchEditCallBack mBatchEditCallBack;
    
    /**
     * Guarded by synchronizing on the list itself in add, remove, onPause and onResume.
     */
    private ArrayList<OnStateChangeListener> mStateChangeListeners = new ArrayList<OnStateChangeListener>();
    
    /**
     * The listener is read at click time, so setActionBarButtonOnClickListener works before or
     * after the button style is applied.
     */
    private View.OnClickListener mOkBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mActionBarButtonListener != null){
                mActionBarButtonListener.OnOkButtonClick(v);
            }
        }
    };
    
    private View.OnClickListener mCancelBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mActionBarButtonListener != null){
                mActionBarButtonListener.OnCancelButtonClick(v);
            }
        }
    };
    
    // Toggles between selecting all items and clearing the selection.
    private View.OnClickListener mSelectBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mBatchEditCallBack != null){
                // When every item is checked the click clears the selection, otherwise it selects
                // all. For example, 3 of 5 selects all, while 5 of 5 and 0 of 0 clear.
                if(mBatchEditCallBack.getCheckedItemCount() != mBatchEditCallBack.getCount()){
                    mBatchEditCallBack.onSelectAllItems();
                }else{
                    mBatchEditCallBack.onCancelSelectAllItems();
                }
            }
        }
    };
    
    /**
     *  init Progress Format
     */
    private void initFormats() {      
        // Only fills in formats that are still null, so formats passed to the setters before the
        // bar is built are kept.
        if (mProgressNumberFormat == null) {
            // Each digit is a minimum field width. Progress 3 of max 9 renders as "3/ 9", and 30
            // of 100 as "30/100".
            mProgressNumberFormat = "%1d/%2d";
        }
        if (mProgressPercentFormat == null) {
            mProgressPercentFormat = NumberFormat.getPercentInstance();
            // No fraction digits, so 0.256 is shown as "26%".
            mProgressPercentFormat.setMaximumFractionDigits(0);     
        }
    }
    
    /**
     *  init Progress Bar
     */
    private void initProgressBar() {
         ViewGroup mProgressLayout = (ViewGroup)getProgressLayout().findViewById(R.id.progress_bar_view);
        
        // init progress cancel button
        if(mImageCancelView == null) {
            // Looked up once. The listener attached here is whatever was set so far, possibly
            // null; later changes go through setProgressCancelListener.
            mImageCancelView = (ImageButton)findViewById(R.id.image_progress_cancle);            
            mImageCancelView.setOnClickListener(mProgressCancelBtnClickListener);
        }      
        
        // Any style other than horizontal builds the small bar. This is only reached from
        // setProgressStyle with the small or horizontal style.
        if (mProgressStyle == ACTIVITY_PROGRESS_STYLE_HORIZONTAL) {
            // Create the view updating handler
            if(mViewUpdateHandler == null){
                // Handler() binds to the looper of the thread that first calls setProgressStyle
                // with the horizontal style, so that thread must have a looper. All text refreshes
                // then run on that thread.
                mViewUpdateHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Messages queued before a switch away from the horizontal style, or
                        // before the bar exists, are dropped here.
                        if (mProgressStyle != ACTIVITY_PROGRESS_STYLE_HORIZONTAL
                            || mProgressBarHorizontal == null) {
                            // OUt Of Date Message.
                            return;
                        }

                        // Reads back from the widget rather than from mMax or mProgressVal, so the
                        // text shows whatever the ProgressBar actually holds after it clamps
                        // values.
                        final int progress = mProgress.getProgress();
                        final int max = mProgress.getMax();
                        if (mProgressNumberFormat != null) {
                            final String format = mProgressNumberFormat;
                            mProgressNumber.setText(String.format(format, progress, max));
                        } else {
                            mProgressNumber.setText("");
                        }
                        if (mProgressPercentFormat != null) {
                            // Example: progress 30 with max 120 gives 0.25, formatted as "25%".
                            // With a max of 0 the double division gives NaN or infinity instead of
                            // throwing.
                            final double percent = (double) progress / (double) max;
                            final SpannableString tmp = 
                                new SpannableString(mProgressPercentFormat.format(percent));
                            tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mProgressPercent.setText(tmp);
                        } else {
                            mProgressPercent.setText("");
                        }
                    }
                };
            }
            
            // Inflated once and kept. Later style switches only toggle visibility between the two
            // bars.
            if (mProgressBarHorizontal == null) {
                //Horizontal Progress Bar 
                View view = mInflater.inflate(R.layout.progress_horizontal, null);
                mProgressNumber = (TextView)view.findViewById(R.id.progress_number);
                mProgressPercent = (TextView)view.findViewById(R.id.progress_percent);   
                mProgressBarHorizontal = view;
                mProgress = (ProgressBar)view.findViewById(R.id.progress);
                // Values cached before the bar existed are applied only when positive. A cached 0
                // leaves the widget's own default, which is a max of 100 for ProgressBar.
                if (mMax > 0) {
                    mProgress.setMax(mMax);
                }
                if (mProgressVal > 0) {
                    mProgress.setProgress(mProgressVal);
                }
                initFormats();
                mProgressLayout.addView(mProgressBarHorizontal);
            }
            mProgressBarHorizontal.setVisibility(View.VISIBLE);
            if(mProgressBarSmall != null){
                mProgressBarSmall.setVisibility(View.GONE);
            }
            // Runs after the views exist, so the number and percent text match the bar right away.
            onProgressChanged();
        } else {
            //Small Progress Bar
            if (mProgressBarSmall == null) {
                View view = mInflater.inflate(R.layout.progress_small , null);
                mProgressHint = (TextView)view.findViewById(R.id.progress_waiting_txt);
                mProgressBarSmall = view;
                // A hint set before the small bar was inflated is applied here.
                if (mProgressHintText != null) {
                    mProgressHint.setText(mProgressHintText);
                }
                mProgressLayout.addView(mProgressBarSmall);
            }
            mProgressBarSmall.setVisibility(View.VISIBLE);
            if(mProgressBarHorizontal != null){
                mProgressBarHorizontal.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Added the tabbar.
     * 
     */  
    private void initTabBar() {
        // Created lazily on the first getTabBar call, which also shows the top line image when the
        // layout has one.
        if (mTabBar == null) {
            ImageView bar = (ImageView) findViewById(R.id.image_top_line);
            if (bar != null) {
                bar.setVisibility(View.VISIBLE);
            }
            ViewGroup viewTablist = (ViewGroup) findViewById(R.id.tablist_layout);       
            mTabBar = new TabBarImpl(this, viewTablist);
        }
    }
    
    
    /**
     * When the list items checked state or count is changed. this method will call back.
     * When this method be called the title text will be changed.
     *
     */
    public void onActionBarListCheckedStateChanged(){
        // Does nothing outside the batch edit style, or before its layout has been inflated.
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE
                || mBatchEditLayout == null){
            return;
        }
        
        final String title_selected = getResources().getString(R.string.batch_edit_title_selected);
        final String title_all_items = getResources().getString(R.string.batch_edit_title_all_items);
        final String title_item = getResources().getString(R.string.batch_edit_title_item);
        final String title_items = getResources().getString(R.string.batch_edit_title_items);
        
        TextView textView1 = (TextView)mBatchEditLayout.findViewById(R.id.batch_title_selected);
        int checkedCount = 0;
        if(mBatchEditCallBack != null){
            checkedCount = mBatchEditCallBack.getCheckedItemCount();
        }
        
        // Resource strings are joined without separators, so any spacing must be part of the
        // strings. A count of 0 or 1 uses the singular form and 2 or more the plural, for example
        // "3" + items + selected.
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(checkedCount));
        if(checkedCount > 1){
            sb.append(title_items);
        }else{
            sb.append(title_item);
        }
        sb.append(title_selected);
        textView1.setText(sb.toString());
        
        TextView textView2 = (TextView)mBatchEditLayout.findViewById(R.id.batch_title_all_items);
        int size = 0;
        if(mBatchEditCallBack != null){
            size = mBatchEditCallBack.getCount();
        }
        sb = new StringBuffer();
        sb.append(title_all_items);
        sb.append(String.valueOf(size));
        if(size > 1){
            sb.append(title_items);
        }else{
            sb.append(title_item);
        }
        textView2.setText(sb.toString());
        
        TextImage selectButton = (TextImage)mBatchEditLayout.findViewById(R.id.batch_btn_select);
        // Mirrors the toggle in mSelectBtnClickListener: the select-all look is shown unless every
        // item is checked.
        if(size != checkedCount){
            selectButton.setIcon(getResources().getDrawable(R.drawable.ic_batch_edit_select_all), TextImage.ICON_POSITION_TOP);
            selectButton.setText(getResources().getString(R.string.batch_edit_btn_select));
        }else{
            selectButton.setIcon(getResources().getDrawable(R.drawable.ic_batch_edit_cancle_select_all), TextImage.ICON_POSITION_TOP);
            selectButton.setText(getResources().getString(R.string.batch_edit_btn_cancel_select));
        }
    }
    
    /**
     * Check whether the home icon is shown in the action bar.
     * @return
     */
    private boolean isHomeVisible(ActionBar actionBar){
        return (actionBar.getDisplayOptions()&ActionBar.DISPLAY_SHOW_HOME) != 0;
    }
    
    private void onProgressChanged(){
        if(mProgressStyle == ACTIVITY_PROGRESS_STYLE_HORIZONTAL){
            if(mViewUpdateHandler != null
                    && !mViewUpdateHandler.hasMessages(0)){
                mViewUpdateHandler.sendEmptyMessage(0);
            }
        }  
    }
    
    /**
     * Sets a custom view for the action bar.
     *
     * @param resId the layout resource to inflate into the action bar
     */
    private final void setActionBarCustomView(int resId) {
        // Every action bar helper throws RuntimeException when the window has no action bar, as
        // with a theme that has none.
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        actionBar.setCustomView(resId);
        // With the mask set to DISPLAY_SHOW_CUSTOM, only that bit changes; all other display
        // options are kept.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM
                , ActionBar.DISPLAY_SHOW_CUSTOM);
    }
    
    /**
     * Sets a custom view for the action bar.
     *
     * @param view the custom view to set above the standard action bar items
     */
    private final void setActionBarCustomView(View view) {
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        actionBar.setCustomView(view);
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM
                , ActionBar.DISPLAY_SHOW_CUSTOM);
    }
    
    /**
     * Sets a custom view for the action bar.
     *
     * @param view the custom view to set above the standard action bar items
     */
    private final void setActionBarCustomView(View view, ActionBar.LayoutParams layoutParams) {
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        actionBar.setCustomView(view, layoutParams);
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM
                , ActionBar.DISPLAY_SHOW_CUSTOM);
    }
    
    /**
     * The drop list, cooperation and arrow button styles get a left inset for the title
     * when the home icon is not shown.
     */
    private void updateCustomViewLeftMargin(){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        if(mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE
                && mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
            return;
        }
        // The arrow style keeps its title in mArrowButton; the drop list and cooperation styles
        // keep it in mCustomView.
        final View v = mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE ? mArrowButton : mCustomView;
        if(v == null){
            return;
        }
        boolean changed = false;
        final boolean home = isHomeVisible(actionBar);
        // The view must already have been set as the action bar custom view, so that its params
        // are ActionBar.LayoutParams.
        ActionBar.LayoutParams params = (ActionBar.LayoutParams)v.getLayoutParams();
        if(home){
            // With the home icon shown the title sits at margin 0. Without it the title is inset
            // by mActionBarPadding, for example 16 px if the dimension resolves to that.
            if(params.leftMargin != 0){
                changed = true;
                params.leftMargin = 0;
            }
        }else{
            if(params.leftMargin != mActionBarPadding){
                changed = true;
                params.leftMargin = mActionBarPadding;
            }
        }
        // setLayoutParams is called only on a real change, so an unchanged margin does not trigger
        // a relayout.
        if(changed){
            v.setLayoutParams(params);
        }
    }
    
    /**
     * Add a listener that will be called when the activity state changes.
     * @param listener a listener.
     * @see OnStateChangeListener
     */
    public void addOnStateChangeListener(OnStateChangeListener listener){
        // Null is ignored. Duplicates are kept, and such a listener is called once per entry.
        synchronized (mStateChangeListeners) {
            if(listener != null){
                mStateChangeListeners.add(listener);
            }
        }
    }
    /**
     * Get the Back ImageButton view.
     * @return Always null.
     */
    public ImageButton getBackButton() {
        //TODO:To be defined!
        return null;
    }
    
    /**
     * Get the whole button group view.
     * @return The LinearLayout include all the buttons.
     */
    public final View getBottomButtonGroup() {
        return mButtonLayoutController.getBottomButtonGroup();
    }
    
    /**
     * Get the layout style of the bottom row Buttons.
     * 
     * @return The style of the layout of the bottom row Buttons.
     * 
     */
    public final BottomButtonType getBottomButtonType() {
        return mButtonLayoutController.getBottomButtonType();
    }
    
        
    /**
     * Get a button view from bottom row of the screen.
     * Note:Valid button index values are 1-5.
     * @param index button index in the bottom row.
     * @return Return the button View which the index mapping.
     */
    public final View getButton(int index) {
        // Valid indexes are BUTTON_INDEX_1 through BUTTON_INDEX_5.
        return mButtonLayoutController.getButton(index);
    }
    
    /**
     * Get the specified button's Enable state.
     * @param index Button index.
     * @return Return the specified button's Enable.
     */
    public final boolean getButtonEnable(int index) {
        return mButtonLayoutController.getButtonEnable(index);
    }
    
    /**
     * Return the width in pixels of the main menu.
     * @return Return the width in pixels of the main menu.
     */
    public int getMainMenuWidth() {
        return mTitleLayoutController.getMainMenuWidth();
    }
    
    /**
     * Get the Menu ImageButton view.
     * @return Always null.
     */
    public ImageButton getMenuButton() {
        //TODO:To be defined!
        return null;
    }
    /**
     * Gets the current max value of the progress bar.
     * @return progress max value.
     */
    public int getProgressMax() {
        // Before the horizontal bar is inflated, this returns the value cached by setProgressMax.
        if(mProgress != null){
            return mProgress.getMax();
        }
        return mMax;
    }
    /**
     * Gets the current progress.
     * @return progress value.
     * @see #setProgressValue(int)
     * @see #getProgressMax()
     */
    public int getProgressValue() {
        // Before the horizontal bar is inflated, this returns the value cached by
        // setProgressValue.
        if(mProgress != null){
            return mProgress.getProgress();
        }
        return mProgressVal;
    }
    
    /**
     * Return the width in pixels of the sub menu.
     * @return Return the width in pixels of the sub menu.
     */
    public int getSubMenuWidth() {
        //TODO:To be defined!
        return 0;
    }
    
    /**
     * If you use the Tab view, you can get them.
     * @return return TabBar
     * @see TabBar
     */
    public TabBar getTabBar() {
        initTabBar();
        return mTabBar;
    }

    /**
     * Check if the ActionBar is visible.
     */
    public final boolean isActionBarVisible() {
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        return actionBar.isShowing();
    }
    
    //TODO:To be defined!
    public final boolean isBackEqulas() {
        return false;
    }

    public final boolean isFloatMenuFold() {
        return mButtonLayoutController.isFloatMenuFold();
    }
    //TODO:To be defined!
    public final boolean isMenuEqulas() {
        return false;
    }
    
    //TODO:To be defined!
    public final void needMoreButtonTypes(boolean isNeed){
        
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The main menu is closed on every configuration change. The button panel is set again
        // only in the two button styles.
        mTitleLayoutController.closeMainMenu();
        if(mButtons != null
                && (mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                        || mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)){
            final ActionBar actionBar = getActionBar();
            // mButtons is non-null only after setActionBarTitleStyle, which throws without an
            // action bar, so no null check is needed here.
            actionBar.setCustomView(mButtons);
        }
        LogUtil.d(TAG, "onConfigurationChanged!, Activity = " + this.getClass().getName());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate, Activity = " + this.getClass().getName());
        //defalut main menu proccessor method.
        mTitleLayoutController.setMenuProccessor(this);
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        setActionBarTitleDefalutStyle();
        
        setActionBarHeight(getResources().getDimensionPixelSize(R.dimen.ui_1_40_title_height));
        setWindowBackground(false);
        
        // Read last, so any title view created earlier in onCreate gets a left inset of 0; styles
        // applied after onCreate get this padding.
        mActionBarPadding = getResources().getDimensionPixelOffset(R.dimen.actionbar_padding_left_for_down);
    }
    
    /**
     * Note:This method not be called by default, just invoke by Menu Proccessor.
     */
    //TODO:To be defined!
    @Override
    public void onCreateMenu(Menu menu){
        //do user self defined menu.
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is always consumed. A long press only sets the flag that makes onKeyUp skip
        // the menu toggle.
        if (keyCode == KeyEvent.KEYCODE_MENU){
            if((event.getFlags()&KeyEvent.FLAG_LONG_PRESS) != 0){
                mMenuLongPress = true;
            }
        }else{
            // Back is passed to Activity, which starts tracking it, so onKeyUp sees a tracked
            // event.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts only on a tracked back release that was not canceled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                && !event.isCanceled()){
            if(mBackOnClickListener != null){
                // The back listener receives a null view.
                mBackOnClickListener.onClick(null);
            }else{
                // If user don't set the Back button OnClick listener. it will do a finish() operation
                // and setResult by defualt.
                setResult(RESULT_CANCELED);
                finish();
            }
        }else if (keyCode == KeyEvent.KEYCODE_MENU){
            // The flag is cleared on every menu release, so only the press that was held long
            // skips the toggle.
            if(!mMenuLongPress){
                mTitleLayoutController.toggleShowMainMenu();
            }
            mMenuLongPress = false;
        }else{
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    
    /**
     * Note:This method not be called by default, just invoke by Menu Proccessor.
     */
  //TODO:To be defined!
    @Override
    public boolean onMenuItemSelected(MenuItem item, MenuItem sub){
        return false;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause, Activity = " + this.getClass().getName());
        // Callbacks run while the list is locked, and the size is read once before the loop, so a
        // callback must not add or remove listeners.
        synchronized (mStateChangeListeners) {
            final int size = mStateChangeListeners.size();
            if(size > 0){
                for (int i = 0; i < size; i++) {
                    mStateChangeListeners.get(i).onStateChange(OnStateChangeListener.STATE_RESUMED, OnStateChangeListener.STATE_PAUSED);
                }
            }
        }
    }
    
    /**
     * Note:This method not be called by default, just invoke by Menu Proccessor.
     */
  //TODO:To be defined!
    @Override
    public void onPrepareMenu(Menu menu){
        //do user self defined menu.
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume, Activity = " + this.getClass().getName());
        // Every listener gets PAUSED to RESUMED, including on the first resume after onCreate.
        synchronized (mStateChangeListeners) {
            final int size = mStateChangeListeners.size();
            if(size > 0){
                for (int i = 0; i < size; i++) {
                    mStateChangeListeners.get(i).onStateChange(OnStateChangeListener.STATE_PAUSED, OnStateChangeListener.STATE_RESUMED);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop, Activity = " + this.getClass().getName());
        //onStop, the menu should hide.
        mTitleLayoutController.closeMainMenu();
    }
    
    /**
     * Remove listener that will be called when the activity state changes.
     * @param listener a listener.
     * @see OnStateChangeListener
     */
    public void removeOnStateChangeListener(OnStateChangeListener listener){
        synchronized (mStateChangeListeners) {
            if(listener != null){
                // Removes only the first matching entry.
                mStateChangeListeners.remove(listener);
            }
        }
    }
        
    /**
     * Set the action bar to be visible or invisible.
     * @param arg The visible state value.
     */
    public final void setAcionBarVisible(boolean arg){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        if(arg){
            actionBar.show();
        }else{
            actionBar.hide();
        }
        
    }
    
    /**
     * Set the Arrow Button click listener.
     * @param listener The listener to call back after completing the OnClick event.
     */
    public final void setActionBarArrowButtonOnClickListener(View.OnClickListener listener){
        this.mArrowButtonClickListener = listener;
        // The listener is always stored and is attached when the arrow style is next applied.
        if(mArrowButton != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
            mArrowButton.setOnClickListener(listener);
        }
    }
    
    /**
     * Set the ActionBar Background Drawable
     * @param drawable The Drawable for the actionbar.
     */
    public final void setActionBarBackgroundDrawable(Drawable drawable) {
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        actionBar.setBackgroundDrawable(drawable);
    }
    
    /**
     * Set the ActionBar Background Drawable resouce
     * @param resId The Drawable resouce id defined in R or equivalent resouce.
     */
    public final void setActionBarBackgroundDrawableResource(int resId) {
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        // getDrawable throws Resources.NotFoundException for an unknown id.
        actionBar.setBackgroundDrawable(getResources().getDrawable(resId));
    }
    
    /**
     * Set the Batch Edit button click listener.
     * @param listener The listener when the OnClikc event happens.
     * @see OnActionBarBatchButtonClickListener
     */
    public final void setActionBarBatchButtonOnClickListener(OnActionBarBatchButtonClickListener listener){
        this.mBatchButtonClickListener = listener;
    }
    
    /**
     * Set the Batch Edit button call back listener.
     * @param callBack The CallBack Interface.
     * @see BatchEditCallBack
     */
    public void setActionBarBatchEditCallBack(BatchEditCallBack callBack){
        this.mBatchEditCallBack = callBack;
    }
    
    /**
     * Set Action bar Button Background.
     * @param okBackground The background of the OK button in action bar.
     * @param cancelBackground The background of the Cancel button in action bar.
     * @param devider The devider drawable between OK button and Cancel button.
     */
    public final void setActionBarButtonBackground(Drawable okBackground, Drawable cancelBackground, Drawable devider){
        this.mOkBtnBackground = okBackground;
        this.mCancelBtnBackground = cancelBackground;
        this.mBtnDevider = devider;
        // Drawables are always stored. They are applied now only when the button panel is showing;
        // otherwise the next button style switch applies them.
        if(mButtons != null
                && (mActionBarTitleStyle ==  ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                    || mActionBarTitleStyle ==  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)){
            // A null argument leaves the button's current background as it is.
            if(okBackground != null){
                final TextImage ok = (TextImage)mButtons.findViewById(R.id.btn_ok);
                ok.setBackground(okBackground);
            }
            if(cancelBackground != null){
                final TextImage cancel = (TextImage)mButtons.findViewById(R.id.btn_cancel);
                cancel.setBackground(cancelBackground);
            }
            if(devider != null){
                mButtons.setDividerDrawable(devider);
            }
            
        }
    }
    
    /**
     * Set action bar Ok button and Cancle button whether they are Enabled.
     * @param okBtnEnable OK button whether it is clickable.
     * @param cancelBtnEnable Cancel button whether it is clickable.
     */
    public final void setActionBarButtonEnable(boolean okBtnEnable, boolean cancelBtnEnable){
        this.mOkBtnEnable = okBtnEnable;
        this.mCancelBtnEnable = cancelBtnEnable;
        // The flags are always stored and applied the next time a button style is set.
        if(mButtons != null
                && (mActionBarTitleStyle ==  ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                    || mActionBarTitleStyle ==  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)){
            mButtons.findViewById(R.id.btn_ok).setEnabled(okBtnEnable);
            mButtons.findViewById(R.id.btn_cancel).setEnabled(cancelBtnEnable);
        }
    }
    
    /**
     * Set Action bar Ok button or Cancel button event listener.
     * @param listener The event listener.
     * @see OnActionBarButtonClickListener
     */
    public final void setActionBarButtonOnClickListener(OnActionBarButtonClickListener listener){
        this.mActionBarButtonListener = listener;
    }

    /**
     * Set OK button or Cancel button title text.
     * @param okText title text for OK button
     * @param cancelText title text for Cancle button
     */
    public final void setActionBarButtonText(CharSequence okText,CharSequence cancelText){
        this.mOkBtnText = okText;
        this.mCancelBtnText = cancelText;
        // The texts are always stored; a null text is skipped when the style is applied again.
        if(mButtons != null
                && (mActionBarTitleStyle ==  ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                    || mActionBarTitleStyle ==  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)){
            final TextImage ok = (TextImage)mButtons.findViewById(R.id.btn_ok);
            ok.setText(mOkBtnText);
            final TextImage cancel = (TextImage)mButtons.findViewById(R.id.btn_cancel);
            cancel.setText(mCancelBtnText);
        }
    }
    /**
     * Set cooperate button's click listener.
     * @param listener the listener.
     * @see android.view.View.OnClickListener
     * @see #setActionBarCooperationType
     */
    public final void setActionBarCooperationOnClickListener(View.OnClickListener listener){
        this.mCooperationClickListener = listener;
        // The listener is always stored. It reaches the view now only in the cooperation style,
        // where mCustomView is a DropListMultiTextButton.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
           final DropListMultiTextButton custom = (DropListMultiTextButton)mCustomView;
           custom.setOnClickListener(listener);
        }
    }
    
    /**
     * Set the cooperation service type of the title or subtitle.
     * 
     * @param isSubTitle : ture is for service on the subTile area,
     *              while false is for tiltle.
     * @param cooperationType : the service type id, must be between 1 and 13.
     */     
    public final void setActionBarCooperationType(boolean isSubTitle, int cooperationType) {
        // check if the type legality.
        if(cooperationType <= 0 || cooperationType >= 14){
            throw new RuntimeException
                ("cooperationType is a bad value, please see com.zenlalio.android.cooperation.CooperationConstants " +
                "for the Type id define.");
        }
        // The position and type are always stored. The cooperation style applies them when it is
        // selected later.
        mCooperatePostion = isSubTitle ? ACTIONBAR_SUBTITLE_COOPERATION : ACTIONBAR_TITLE_COOPERATION;
        this.mCooperateTypeID = cooperationType;
        //refresh cooperate ui layout.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
            final DropListMultiTextButton custom = (DropListMultiTextButton)mCustomView;
            if(mCooperatePostion == ACTIONBAR_SUBTITLE_COOPERATION){
                // Without a listener, a default one is created from the current subtitle. An
                // existing default listener has its popup dismissed and its type updated. A
                // caller's own listener is left as it is.
                if(mCooperationClickListener == null){
                    mCooperationClickListener = new DefaultLinkifySpanClickListener(this,mSubTitle != null ? mSubTitle.toString() : "", mCooperateTypeID);
                    custom.setOnClickListener(mCooperationClickListener);
                }else{
                    if(mCooperationClickListener instanceof DefaultLinkifySpanClickListener){
                        ((DefaultLinkifySpanClickListener)mCooperationClickListener).dismiss();
                        ((DefaultLinkifySpanClickListener)mCooperationClickListener).setLinkifyType(mCooperateTypeID);
                    }
                }
                // Only the subtitle underline is set here; the title underline keeps its previous
                // state.
                custom.setSubTitleUnderLine(true);
            }else {
                if(mCooperationClickListener == null){
                    mCooperationClickListener = new DefaultLinkifySpanClickListener(this,mTitle != null ? mTitle.toString() : "", mCooperateTypeID);
                    custom.setOnClickListener(mCooperationClickListener);
                }else{
                    if(mCooperationClickListener instanceof DefaultLinkifySpanClickListener){
                        ((DefaultLinkifySpanClickListener)mCooperationClickListener).dismiss();
                        ((DefaultLinkifySpanClickListener)mCooperationClickListener).setLinkifyType(mCooperateTypeID);
                    }
                }
                // Only the title underline is set here; the subtitle underline keeps its previous
                // state.
                custom.setTitleUnderLine(true);
            }
        }

    }
    
    /**
     * If set this value is true, an affordance for application navigation will be displayed in the action bar in place of the usual home icon.<br>
     * If enabled, this option also affects the visual presentation of the action bar.<br>
     * It indicates that the action bar will attempt to dock itself as an embedded child screen of the parent application rather than a discrete top-level screen.<br>
     * For example, with this option enabled some themes may choose to hide the application icon and title in an embedded action bar.
     * @param arg the value of whether enable back button.
     * @see ActionBar#DISPLAY_HOME_AS_UP
     */
    public final void setActionBarDisplayHomeAsUpEnabled(boolean arg){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        // Ignored in the OK, OK/Cancel and batch edit styles, whose display options show only the
        // custom view. The left margin is rechecked after each change that may affect the home
        // icon.
        if ((mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE)
                && (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)
                && (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE)) {
            actionBar.setDisplayHomeAsUpEnabled(arg);
            // Rechecks the title inset, since the home area may have changed.
            updateCustomViewLeftMargin();
        }
    }
    
    /**
     * Like {@link #setActionBarDisplayShowHomeEnabled(boolean)}, if set this value is true,
     * an affordance for application navigation will be displayed in the action bar in place of the usual home icon.<br>
     * And this option also affects the visual presentation of the action bar.<br>
     * It indicates that the action bar will attempt to dock itself as an embedded child screen of the parent application rather than a discrete top-level screen.<br>
     * For example, with this option enabled some themes may choose to hide the application icon and title in an embedded action bar.<br>
     * Note: if set to true, it will hid the back button by default.
     * @param arg
     */
    public final void setActionBarDisplayLargeUpEnable(boolean arg){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        if ((mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE)
                && (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE)
                && (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE)) {
            if(arg){
                // Large-up replaces the up arrow with the home area showing the library logo.
                // Passing false only turns the logo off.
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayUseLogoEnabled(true);
                final int defaultLogo = com.zenlalio.android.R.drawable.yllogo_transparent;
                actionBar.setLogo(defaultLogo);
            }else{
                actionBar.setDisplayUseLogoEnabled(false);
            }
            updateCustomViewLeftMargin();
        }
    }
    

    /**
     * If set this value is true, this view should be treated as a home affordance.<br>
     * You should use it with {@link #setActionBarDisplayHomeAsUpEnabled(boolean)}
     * @param arg Whether the home button should be part of the containing ActionBar's action menu.
     * @see ActionBar#DISPLAY_SHOW_HOME
     */
    public final void setActionBarDisplayShowHomeEnabled(boolean arg) {
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        // Ignored in the OK, OK/Cancel and batch edit styles. Toggling the home icon changes the
        // left inset of the title in the drop list, cooperation and arrow styles.
        if (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE) {
            actionBar.setDisplayShowHomeEnabled(arg);
             updateCustomViewLeftMargin();
        }
    }

    /**
     * Set Display show tiltle button.
     * @param arg True to set the title button visible or false to hide it.
     * @see ActionBar#DISPLAY_SHOW_TITLE
     */
    public final void setActionBarDisplayShowTitleEnabled(boolean arg){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        // Ignored in the OK, OK/Cancel and batch edit styles, which show only the custom view.
        if (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE) {
            actionBar.setDisplayShowTitleEnabled(arg);
        }
    }
    
    /**
     * Set Display Use Logo.
     * @param arg True to user the logo in actionbar, otherwise false.
     * @see ActionBar#DISPLAY_USE_LOGO
     */
    public final void setActionBarDisplayUseLogoEnabled(boolean arg){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        // Ignored in the OK, OK/Cancel and batch edit styles.
        if (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE) {
            actionBar.setDisplayUseLogoEnabled(arg);
        }
    }
    
    /**
     * Sets the data behind this DropView.
     * The DropView is a pop list by click the edit button of the ActionBar,
     * then show a list with the @param adapter.
     * 
     * @param adapter The ListAdapter to use to create items
     *            for the DropView.
     *            Set this value NULL will just edit button display.
     * @see #setActionBarDropListItems(CharSequence[] items)
     */
    public final void setActionBarDropListAdapter(ListAdapter adapter){
        // A null adapter is ignored and the current list is kept. Outside the drop list style the
        // call does nothing.
        if(mCustomView != null
                && adapter != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            DropView spinner = (DropView)mCustomView;
            spinner.setAdapter(adapter);
            // Setting data resets the list width to WRAP_CONTENT, so call
            // setActionBarDropListWidth after setting items.
            spinner.setDropListWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    
    /**
     * Set DropListe Button's background Drawable.
     * When the Style is Drop List. the DropListMultiTexrButton can set the button backgound.
     * this method will set the background of the button 
     * and this method is in order to set the cooperation button's back ground
     * @param background the Drawable.
     */
    public final void setActionBarDropListButtonBackground(Drawable background){
        // Outside the drop list style this does nothing, including in the cooperation style.
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            DropListMultiTextButton spinner = (DropListMultiTextButton)mCustomView;
            spinner.setBackground(background);
        }
    }
    
    /**
     * Sets the DropView list height.
     * @param height the  height Pixel value.
     * @see #setActionBarDropListMaximumHeight(int)
     */
    public final void setActionBarDropListHeight(int height){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            DropView spinner = (DropView)mCustomView;
            spinner.setDropListHeight(height);
        }
    }

    /**
     * When the ActionBar display mode is DropList, this method used to add the items.
     * The CharSequence[] items  elements are displayed in its original order.
     * By default, the CharSequence is displayed on one line,
     * If you want to change it to multiple lines to display,
     * you can set it by called the setActionBarDropListTextDisplayMode function.
     * 
     * @param items The CharSequence array be used the items for the DropListMultiTextView.
     *              it can set to any multiple lines or one line string,
     *              but note: only display one line by default.
     * @see #setActionBarDropListTextDisplayMode(boolean)
     */
    public final void setActionBarDropListItems(CharSequence[] items){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            
            DropView spinner = (DropView)mCustomView;
            // The wrap flag is read only here. After calling setActionBarDropListTextDisplayMode,
            // set the items again for it to take effect.
            spinner.setDropDownTextDisplayMode(mActionBarDropListTextWrapContent);
            spinner.setItems(items);
            spinner.setDropListWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    
    /**
     * Sets DropView list maximum height in pixels.
     *
     * @param maxHeight The maximum height that the drop
     *            down will have.
     * @see #setActionBarDropListHeight(int)
     */
    public final void setActionBarDropListMaximumHeight(int maxHeight) {
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){

            DropView spinner = (DropView)mCustomView;
            spinner.setMaximumDropListHeight(maxHeight);
        }
    }
    
    /**
     * Sets the data behind this DropView.
     * The DropView is a pop list by click the edit button of the ActionBar,
     * when the list items is Coordination, DropView can use to display them.
     * 
     * @param multiChoiceItems The CharSequence for the items in the
     *            DropView.
     * @param checkedItems 
     *            Whether each item is checked.
     * @param attrs
     *           DropView template.
     *           FLAG_CHECK_MARK_RIGHT - display the check mark at Right of the list item.
     *           FLAG_BACK_GROUND_ACTIVATED - update the background of the row when checked.
     * @see  #ACTION_DROP_LIST_CHECK_MARK_RIGHT
     * @see  #ACTION_DROP_LIST_BACK_GROUND_ACTIVATED
     */
    public final void setActionBarDropListMultiChoiceItems(CharSequence[] multiChoiceItems
            , boolean[] checkedItems, int attrs){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            // With no flag from the 0x03 mask set, the check mark is forced to the right. For
            // example, attrs 0 becomes 0x01, attrs 0x02 stays 0x02, and attrs 0x04 becomes 0x05,
            // because 0x04 & 0x03 is 0.
            if((attrs&ACTION_DROP_LIST_ATTR_MASK) == 0){
                attrs |= ACTION_DROP_LIST_CHECK_MARK_RIGHT;
            }
            DropView spinner = (DropView)mCustomView;
            spinner.setMultiChoiceItems(multiChoiceItems, checkedItems, attrs);
            spinner.setDropListWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    
    /**
     * Sets the data behind this DropView.
     * The DropView is a pop list by click the edit button of the ActionBar,
     * when the list items is Coordination, DropView can use to display them.
     * 
     * @param multiChoiceItems The CharSequence for the items in the
     *            DropView.
     * @param checkedItems Whether each item is checked.
     * @param listTipTitle Tip of the list.
     * @param attrs
     *           DropView template.
     *           FLAG_CHECK_MARK_RIGHT - display the checke mark at Right of the list item.
     *           FLAG_BACK_GROUND_ACTIVATED - update the background of the row when checked.
     * @see  #ACTION_DROP_LIST_CHECK_MARK_RIGHT
     * @see  #ACTION_DROP_LIST_BACK_GROUND_ACTIVATED
     */
    public final void setActionBarDropListMultiChoiceItems(CharSequence[] multiChoiceItems
            , boolean[] checkedItems, String listTipTitle, int attrs){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){

            // Same default as the two-argument form: if neither drop list flag is set,
            // ACTION_DROP_LIST_CHECK_MARK_RIGHT is added and any other bits are kept.
            if((attrs&ACTION_DROP_LIST_ATTR_MASK) == 0){
                attrs |= ACTION_DROP_LIST_CHECK_MARK_RIGHT;
            }
            
            DropView spinner = (DropView)mCustomView;
            spinner.setMultiChoiceItems(multiChoiceItems, checkedItems, listTipTitle, attrs);
            spinner.setDropListWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    
    /**
     * Register a callback to be invoked when a drop list item  is clicked.
     *
     * @param listener The callback that will run
     */
    public final void setActionBarDropListOnItemClickListener(AdapterView.OnItemClickListener listener){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){
            
            DropView spinner = (DropView)mCustomView;
            spinner.setOnItemClickListener(listener);
        }
    }
    
    /**
     * Sets the data behind this DropView.
     * The DropView is a pop list by click the edit button of the ActionBar,
     * when the list items is Coordination, DropView can use to display them.
     * 
     * @param singleChoiceItems The CharSequence for the items in the
     *            DropView.
     * @param checkedItem 
     *            The check item.
     * @see  #ACTION_DROP_LIST_CHECK_MARK_RIGHT
     * @see  #ACTION_DROP_LIST_BACK_GROUND_ACTIVATED
     */
    public final void setActionBarDropListSingleChoiceItems(CharSequence[] singleChoiceItems
            , int checkedItem){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){

            DropView spinner = (DropView)mCustomView;
            spinner.setSingleChoiceItems(singleChoiceItems, checkedItem);
            spinner.setDropListWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    
    /**
     * set ActionBar Drop List Text Display Mode Wether Wrap Content.
     * Set the display mode of the drop list, wether use a multiple line mode.
     * @param wrap_content
     * @see #setActionBarDropListItems(CharSequence[] items)
     */
    public final void setActionBarDropListTextDisplayMode(boolean wrap_content){
        // Stored only; it is applied on the next setActionBarDropListItems call.
        this.mActionBarDropListTextWrapContent = wrap_content;
    }
    
    /**
     * Sets DropView list with display width in pixels.
     *
     * @param width The width that the drop
     *            down with will have.
     */
    public final void setActionBarDropListWidth(int width){
        if(mCustomView != null
                && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE){

            DropView spinner = (DropView)mCustomView;
            spinner.setDropListWidth(width);
        }
    }
    

    /**
     * Set Home button whether it is clickable.
     * @param arg True to enable the home button false to disable it.
     */
    public final void setActionBarHomeButtonEnable(boolean arg){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        // Ignored in the OK, OK/Cancel and batch edit styles.
        if (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE) {
            actionBar.setHomeButtonEnabled(arg);
        }
    }
    
    /**
     * Change action bar icon drawable.
     * @param arg The icon drawable.
     */
    public final void setActionBarIcon(Drawable arg){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        // Ignored in the OK, OK/Cancel and batch edit styles; the setters for icon resource, logo
        // drawable and logo resource follow the same rule.
        if (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE) {
            actionBar.setIcon(arg);
        }
    }

    /**
     * Change action bar icon resource.
     * @param arg resource value.
     */
    public final void setActionBarIconResource(int arg){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        if (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE) {
            actionBar.setIcon(arg);
        }
    }

    /**
     * Change action bar logo drawable.
     * @param arg drawable value.
     */
    public final void setActionBarLogoDrawable(Drawable arg){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        if (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE) {
            actionBar.setLogo(arg);
        }
    }
    
    /**
     * Change action bar logo resource.
     * @param arg resource value.
     */
    public final void setActionBarLogoResource(int arg){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }

        if (mActionBarTitleStyle != ActionBarTitleStyle.ACTION_BAR_OK_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE
                && mActionBarTitleStyle !=  ActionBarTitleStyle.ACTION_BAR_BATCH_EDIT_STYLE) {
            actionBar.setLogo(arg);
        }
    }
    
    /**
     * Set the action bar subtitle from resouce.
     * @param resId The string id of the subtitle in the string.xml.
     */
    public final void setActionBarSubtitle(int resId){
        // getString throws Resources.NotFoundException for an unknown id.
        setActionBarSubtitle(getString(resId));
    }

    /**
     * Set ActionBar subtitle text.
     * @param subtitle The actionbar subtitle text.
     */
    public final void setActionBarSubtitle(CharSequence subtitle){
        
        this.mSubTitle = subtitle;
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        // The text is always stored, so a later style switch shows it. The normal style passes it
        // to the ActionBar, the drop list and cooperation styles to the custom view, and the arrow
        // style to mArrowButton. Other styles only store it.
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE){
            actionBar.setSubtitle(subtitle);
        }else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE
                || mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
           final DropListMultiTextButton custom = (DropListMultiTextButton)mCustomView;
           custom.setSubTitle(subtitle);
           // An empty or null subtitle keeps the previous linked string on the cooperation
           // listener.
           if (subtitle != null && subtitle.length() > 0 
                   && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE 
                   && mCooperatePostion == ACTIONBAR_SUBTITLE_COOPERATION // check cooperation button is on the subTitle.
                   && mCooperationClickListener != null
                   && mCooperationClickListener instanceof DefaultLinkifySpanClickListener) {
               DefaultLinkifySpanClickListener listener = 
                   (DefaultLinkifySpanClickListener)mCooperationClickListener;
               listener.dismiss();
               listener.setLinkifyString(subtitle.toString());
           }
        }else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
            // mArrowButton is non-null here, since the arrow style creates it.
            mArrowButton.setSubTitle(subtitle);
        }

    }

    /**
     * Set the action bar title from resouce.
     * @param resId The string id of the title in the string.xml.
     * @see #setActionBarTitle(CharSequence title)
     */
    public final void setActionBarTitle(int resId){
        setActionBarTitle(getString(resId));
    }

    /**
     * Set ActionBar title text.
     * @param title The actionbar title text.
     * @see #setActionBarSubtitle(CharSequence title)
     */
    public final void setActionBarTitle(CharSequence title){

        this.mTitle = title;
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_NORMAL_TITLE_STYLE){
            actionBar.setTitle(title);
        }else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_DROP_LIST_TEXT_STYLE
                || mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE){
            final DropListMultiTextButton custom = (DropListMultiTextButton)mCustomView;
            custom.setTitle(title);
            // An empty or null title keeps the previous linked string on the cooperation listener.
            if (title != null && title.length() > 0 
                    && mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_COOPERATION_STYLE 
                    && mCooperatePostion == ACTIONBAR_TITLE_COOPERATION // check cooperation button's on the title.
                    && mCooperationClickListener != null
                    && mCooperationClickListener instanceof DefaultLinkifySpanClickListener) {
                DefaultLinkifySpanClickListener listener = 
                    (DefaultLinkifySpanClickListener)mCooperationClickListener;
                listener.dismiss();
            listener.setLinkifyString(title.toString());
            }
        }else if(mActionBarTitleStyle == ActionBarTitleStyle.ACTION_BAR_ARROW_BUTTON_STYLE){
            mArrowButton.setTitle(title);
        }
    }

    /**
     * This method must be call if you want to change the actionbar style.
     * @param titleStyle
     * @see ActionBarTitleStyle
     */
    public final void setActionBarTitleStyle(ActionBarTitleStyle titleStyle){
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            throw new RuntimeException("can not getActionBar");
        }
        // The style is stored before the switch, because helpers called inside it, such as
        // onActionBarListCheckedStateChanged, check mActionBarTitleStyle and would return early
        // otherwise.
        mActionBarTitleStyle = titleStyle;
        switch (mActionBarTitleStyle) {
        case ACTION_BAR_BATCH_EDIT_STYLE:{
            // The mask clears logo, home, up and title and sets only custom. This is why the home,
            // logo and icon setters ignore the batch and button styles.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_USE_LOGO
                    | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
            
            if(mBatchEditLayout == null){
                mBatchEditLayout = (ViewGroup)mInflater.inflate(R.layout.actionbar_title_batch_edit, null);
            }
            View backBtn = mBatchEditLayout.findViewById(R.id.batch_btn_back);
            // A new back listener is attached on each switch. It reads mBatchButtonClickListener
            // at click time, so the listener may be set before or after the style.
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mBatchButtonClickListener != null){
                        mBatchButtonClickListener.OnBatchEditButtonClick(v);
                    }
                }
            } );
            TextImage selectBtn = (TextImage)mBatchEditLayout.findViewById(R.id.batch_btn_select);
            selectBtn.setIcon(getResources().getDrawable(R.drawable.ic_batch_edit_select_all), TextImage.ICON_POSITION_TOP);
            selectBtn.setOnClickListener(mSelectBtnClickListener);
            // Must run after the style is stored and mBatchEditLayout exists, or it returns
            // without filling in the counts.
            onActionBarListCheckedStateChanged();
            actionBar.setCustomView(mBatchEditLayout);
            break;
        }
        case ACTION_BAR_NORMAL_TITLE_STYLE:{
            actionBar.setDisplayShowTitleEnabled(true);
            // Removes the custom view and turns the title on. Other display options are left
            // untouched, so home, logo and up bits cleared by a batch or button style stay
            // cleared.
            actionBar.setCustomView(null);
            // Only stored non-null text is pushed back; null leaves the ActionBar's current title
            // or subtitle.
            if(mTitle != null){
                actionBar.setTitle(mTitle);
            }
            if(mSubTitle != null){
                actionBar.setSubtitle(mSubTitle);
            }
            //for user generated menu.
            mTitleLayoutController.setMenuVisible(View.VISIBLE);
            break;
        }
        case ACTION_BAR_OK_BUTTON_STYLE:
        case ACTION_BAR_OK_CANCEL_BUTTON_STYLE:{
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_USE_LOGO
                    | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                    | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
            // mButtons is built once and reused by both button styles. The default divider is set
            // only at creation.
            if(mButtons == null){
                mButtons = (LinearLayout)mInflater.inflate(R.layout.actionbar_title_button, null);
                mButtons.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                mButtons.setDividerDrawable(getResources().getDrawable(R.drawable.actionbar_button_panel_devide));
            }
            //set okbutton
            final TextImage ok = (TextImage)mButtons.findViewById(R.id.btn_ok);
            ok.setOnClickListener(mOkBtnClickListener);
            ok.setEnabled(mOkBtnEnable);
            ok.setFocusable(false);
            if(mOkBtnText != null){
                ok.setText(mOkBtnText);
            }
            if(mOkBtnBackground != null){
                ok.setBackground(mOkBtnBackground);
            }
            //set cancel button
            final TextImage cancel = (TextImage)mButtons.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(mCancelBtnClickListener);
            cancel.setEnabled(mCancelBtnEnable);
            cancel.setFocusable(false);
            if(mCancelBtnText != null){
                cancel.setText(mCancelBtnText);
            }
            if(mCancelBtnBackground != null){
                cancel.setBackground(mCancelBtnBackground);
            }
            if (ActionBarTitleStyle.ACTION_BAR_OK_CANCEL_BUTTON_STYLE == mActionBarTitleStyle) {
                mTitleLayoutController.setMenuVisible(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                // The minimum width is computed when the style is applied. On a 720 px wide screen
                // that is 720 px here and 360 px for the single OK style.
                int width = Environment.getScreenWidth(this);
                mButtons.setMinimumWidth(width);
             // if user has set the Divider before.reset it to the old pattern.
                if(mBtnDevider != null){
                    mButtons.setDividerDrawable(mBtnDevider);
                }
            } else {
                mTitleLayoutController.setMenuVisible(View.VISIBLE);
                int width = Environment.getScreenWidth(this)/2;
                mButtons.setMinimumWidth(width);
                cancel.setVisibility(View.GONE);
                ok.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
            actionBar.setCustomView(mButtons);

            break;
        }
        case ACTION_BAR_DROP_LIST_TEXT_STYLE:{
            actionBar.setDisplayShowTitleEnabled(false);
            // The drop list and cooperation styles share mCustomView and mCustomParams. The left
            // margin is fixed here at creation and afterwards kept in step by
            // updateCustomViewLeftMargin.
            if(mCustomView == null){
                mCustomView = getLayoutInflater().inflate(R.layout.actionbar_title_cooperaion, null);
                mCustomParams = 
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
                // The inset is decided once here from the current home visibility; later changes
                // go through updateCustomViewLeftMargin.
                if(!isHomeVisible(actionBar)){
                    mCustomParams.leftMargin = mActionBarPadding;
                }
            }
            // mCustomView is cast both to DropListMultiTextButton and to DropView, so the root of
            // R.layout.actionbar_title_cooperaion must satisfy both types.
            DropListMultiTextButton custom = (DropListMultiTextButton)mCustomView;
            custom.setTitleUnderLine(false);
            custom.setSubTitleUnderLine(false);
            // Clears any cooperation listener and underline left over from the cooperation style,
            // so a click opens the drop list.
            custom.setOnClickListener(null);
            custom.setFocusable(false);
            // Uses the same bottom padding dimension as the arrow in MultiTextArrowButton.
            final int bottomPadding = getResources().getDimensionPixelSize(R.dimen.ui_11_33_bottom_padding);
            custom.setArrowBottomPadding(bottomPadding);
            if(mTitle != null){
                custom.setTitle(mTitle);
            }
            if(mSubTitle != null){
                custom.setSubTitle(mSubTitle);
            }
            setActionBarCustomView(mCustomView, mCustomParams);
            break;
        }
        case ACTION_BAR_COOPERATION_STYLE: {
            actionBar.setDisplayShowTitleEnabled(false);
            if(mCustomView == null){
                mCustomView = getLayoutInflater().inflate(R.layout.actionbar_title_cooperaion, null);
                mCustomParams = 
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
                if(!isHomeVisible(actionBar)){
                    mCustomParams.leftMargin = mActionBarPadding;
                }
            }
            DropListMultiTextButton custom = (DropListMultiTextButton)mCustomView;
            custom.setFocusable(false);
            // Drops any adapter from the drop list style, so a click runs the cooperation listener
            // instead of opening the list.
            custom.setAdapter(null);
            if(mTitle != null){
                custom.setTitle(mTitle);
            }
            if(mSubTitle != null){
                custom.setSubTitle(mSubTitle);
            }
            
            // With no cooperation position set (ACTIONBAR_NO_COOPERATION), neither branch runs and
            // the listener and underlines keep their previous state.
            if(mCooperatePostion == ACTIONBAR_SUBTITLE_COOPERATION){
                if(mCooperationClickListener == null){
                    // A default listener is created only when none is stored. It captures the
                    // current subtitle text, which later setActionBarSubtitle calls keep updated.
                    mCooperationClickListener = new DefaultLinkifySpanClickListener(this,mSubTitle != null ? mSubTitle.toString() : "", mCooperateTypeID);
                }
                custom.setOnClickListener(mCooperationClickListener);
                custom.setSubTitleUnderLine(true);
                custom.setTitleUnderLine(false);
            }else if(mCooperatePostion == ACTIONBAR_TITLE_COOPERATION){
                if(mCooperationClickListener == null){
                    mCooperationClickListener = new DefaultLinkifySpanClickListener(this,mTitle != null ? mTitle.toString() : "", mCooperateTypeID);
                }
                custom.setOnClickListener(mCooperationClickListener);
                custom.setTitleUnderLine(true);
                custom.setSubTitleUnderLine(false);
            }
            
            setActionBarCustomView(mCustomView, mCustomParams);
            break;
        }
        case ACTION_BAR_ARROW_BUTTON_STYLE:{
            actionBar.setDisplayShowTitleEnabled(false);
            // The arrow button is created once and reused. Its layout params are built only at
            // creation and place it at the left, centered vertically.
            if(mArrowButton == null){
                mArrowButton = new MultiTextArrowButton(this);
                mCustomParams = 
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
                if(!isHomeVisible(actionBar)){
                    mCustomParams.leftMargin = mActionBarPadding;
                }
                mCustomParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            }
            // Applies the listener stored by setActionBarArrowButtonOnClickListener, which may be
            // null.
            mArrowButton.setOnClickListener(mArrowButtonClickListener);
            mArrowButton.setFocusable(false);
            
            if(mTitle != null){
                mArrowButton.setTitle(mTitle);
            }
            if(mSubTitle != null){
                mArrowButton.setSubTitle(mSubTitle);
            }
            setActionBarCustomView(mArrowButton, mCustomParams);
            break;
        }
        default:
            // ACTION_BAR_CUSTOM_TITLE_STYLE lands here and changes nothing; the caller installs
            // its own view.
            break;
        }
    }

    //TODO:To be defined!
    public final void setBackBackground(int resId) {
        
    }
    
    //TODO:To be defined!
    public final void setBackBackground(Drawable drawable) {
        
    }

    //TODO:To be defined!
    public final void setBackBackgroundByArgb(int argb) {
        
    }
    
    //TODO:To be defined!
    public final void setBackButtonGone() {
        
    }
    
    //TODO:To be defined!
    public final void setBackButtonVisible(boolean arg) {
        
    }
    
    //TODO:To be defined!
    public final void setBackEnabled(boolean arg) {
        
    }
    
    //TODO:To be defined!
    public final void setBackEqulas(boolean arg) {
        
    }
    
    
    /**
     * Set the layout style of the bottom row Buttons.
     * @param type The layout style of the bottom row Buttons.
     * @see #getBottomButtonType
     */
    public final void setBottomButtonType(BottomButtonType type) {
        mButtonLayoutController.setBottomButtonType(type);
    }
    
    public final void setButtonCount(int count) {
        mButtonLayoutController.setButtonCount(count);
    }
    
    /**
     * Set the specified button's Enable.
     * Note:Valid button index values are 1-5.
     * @param index Button index.
     * @param enable Whether the button is clickable.
     * @see #getButtonEnable
     */    
    public final void setButtonEnable(int index, boolean enable) {
        mButtonLayoutController.setButtonEnable(index, enable);
    }
    
    /**
     * Set bottom button processor, developer could handle the button index by hisself.
     * @param processor The button group processor which Interface is {@link ButtonGroupProcessor}.
     */
    public final void setButtonGroupProcessor(ButtonGroupProcessor processor) {
        mButtonLayoutController.setButtonGroupProcessor(processor);
    }
    
    public final void setButtonIcon(int index, int iconId) {
        mButtonLayoutController.setButtonIcon(index, iconId);
    }
    
    
    public final void setButtonIcon(int index, Drawable icon) {
        mButtonLayoutController.setButtonIcon(index, icon);
    }
    
    /**
     * Inflate from a layout resource id and set the layout to the right side of the bottom row.
     * Note: only the GeneralBottomButton Style support the right button. 
     * if the Bottom row Button style is Float Style this method not eanble.
     * @param layoutResID Resource ID to be inflated.
     * @return  View the added View from inflating the resource.
     * @see #setBottomButtonType
     */
    public final View setButtonRightLayout(int layoutResID){
        return mButtonLayoutController.setButtonRightLayout(layoutResID);
    }

    /**
     * Add the View to the right side of the bottom row.
     * Note: only the GeneralBottomButton Style support the right button. 
     * if the Bottom row Button style is Float Style this method not eanble.
     * @param view The specified View to be added.
     * @return Return the provided view.
     */
    public final View setButtonRightLayout(View view){
        return mButtonLayoutController.setButtonRightLayout(view);
    }
    
    /**
     * Set the right bade title text.
     */
    public final void setButtonRightText(int resID) {
        mButtonLayoutController.setButtonRightText(resID);
    }

    /**
     * Set the specified button's text string
     * @see #setButtonRightText(int)
     */
    public final void setButtonRightText(String string) {
        mButtonLayoutController.setButtonRightText(string);
        
    }

    /**
     * Set the specified button's text string.
     * Note:Valid button index values are 1-5.
     * @param index Button index.
     * @param resID Resource ID from which text will be loaded
     * @see #setButtonRightText(int)
     */
    public final void setButtonText(int index, int resID) {
        mButtonLayoutController.setButtonText(index, resID);
    }
    
    /**
     * Set the specified button's text string
     * @see #setButtonText(int, int)
     */
    public final void setButtonText(int index, String string) {
        mButtonLayoutController.setButtonText(index, string);
    }
    
    /**
     * Fold or expand the float menu.
     * @param fold true the menu will be folded. other the menu will expand.
     */
    public final void setFloatMenuFold(boolean fold) {
        mButtonLayoutController.setFloatMenuFold(fold);
    }
    
    /**
     * Set the float menu position.<br>
     * The float menu only be settled in left or right side.<br>
     * @param onLeft if true the menu will be settled left side. otherwise right side.
     */
    public final void setFloatMenuPosition(boolean onLeft) {
        mButtonLayoutController.setFloatMenuPosition(onLeft);
    }
    
    public final void setFloatMenuStateListener(OnFloatMenuFoldStateListener listener) {
        mButtonLayoutController.setFloatMenuStateListener(listener);
    }
    
    /**
     * For the float menu, This method can set the default bubble text,
     * other than the default one, it should be custom.<br>
     * @param resId The hint text resource id.
     * @return void
     */
    public void setHintBubbleText(int resId) {
        mButtonLayoutController.setHintBubbleText(resId);
    }
    
    /**
     * For the float menu, This method can set the default bubble text,
     * other than the default one, it should be custom.<br>
     * @param text The hint text content.
     * @return void
     */
    public void setHintBubbleText(String text) {
        mButtonLayoutController.setHintBubbleText(text);
    }
    
    /**
     * For the float menu, This method can set the visibility of the Hint Text.
     * @param visible the text visibility.
     * @return void
     */   
    public void setHintBubbleVisible(boolean visible) {
        mButtonLayoutController.setHintBubbleVisible(visible);
    }
   
    /**
     * Links focus navigation between the given view and the first bottom button.
     * @param v The view to link.
     */
    protected void setKeyMap(View v){
        // Links focus both ways: up from button 1 goes to v, right from v goes to button 1. v
        // needs a valid id for this to resolve.
        if(v != null 
                && mButtonLayoutController != null){
            final View btn = mButtonLayoutController.getButton(BUTTON_INDEX_1);
            if(btn != null){
                btn.setNextFocusUpId(v.getId());
                v.setNextFocusRightId(btn.getId());
            }
        }
    }
    
    /**
     * Sets the width in pixels of the maing menu.
     * @param width the width in pixels of the menu.
     */
    public void setMainMenuWidth(int width) {
        mTitleLayoutController.setMainMenuWidth(width);
    }
    
    /**
     * Set the Amin menu backgound image.
     * @param resId The drawable resouce id which defined in R in res folder.
     * @see #updateMenuBackground(int)
     */
    public final void setMenuBackground(int resId) {
        mTitleLayoutController.setMenuBackground(resId);
    }
    
    /**
     * Set the Amin menu backgound image.
     * @param drawable The drawable which is defined in JAVA code.
     * @see #updateMenuBackground(Drawable)
     */
    public final void setMenuBackground(Drawable drawable) {
        mTitleLayoutController.setMenuBackground(drawable);
    }
    
    //TODO:To be defined!
    public final void setMenuBackgroundByArgb(int argb) {
        
    }
    
    //TODO:To be defined!
    public final void setMenuButtonGone() {
        
    }
    
    //TODO:To be defined!
    public final void setMenuButtonVisible(boolean arg) {
        
    }
    
    /**
     * Set Menu button whether in on the title.
     * @param arg true will enable the button otherwise disable it.
     */
    public final void setMenuEnabled(boolean arg) {
        mTitleLayoutController.setMenuEnabled(arg);
    }
    
    
    //TODO:To be defined!
    public final void setMenuEqulas(boolean arg) {
        
    }
    
    /**
     * Change Menu buttton icon.
     * @param icon button icon drawable.
     */
    public final void setMenuIcon(Drawable icon) {
        mTitleLayoutController.setMenuIcon(icon);
    }
    
    
    //TODO:To be defined!
    public final void setMenuOnClickListener(View.OnClickListener listener) {
        
    }
    
    
    /**
     * to set progress bar hiden , and the screen will be full. 
     * @return void
     */ 
    public void setProgressBarHide() {
        // Hides the whole progress layout, whichever bar style is in it.
        getProgressLayout().setVisibility(View.GONE);
    }

    /**
     * to set progress bar show.
     * @return void
     */ 
    public void setProgressBarShow() {
       getProgressLayout().setVisibility(View.VISIBLE);
    }
    
    /**
     * Set the progress cancell button listerner.
     * @param lisenter the lisenter for listening user click the cancell button.
     */
    public void setProgressCancelListener(View.OnClickListener lisenter){
        this.mProgressCancelBtnClickListener = lisenter;
        // The listener is stored first so that a cancel button found later gets it; null is passed
        // through as well.
        if(mImageCancelView != null){
            mImageCancelView.setOnClickListener(lisenter);
        }
    }
    
    /**
     * Set the hint text display in the small progress style. 
     * @param hintText the hint text content.
     */ 
    public void setProgressHintText(CharSequence hintText){
        this.mProgressHintText = hintText;
        // Before the small bar exists the text is only stored; initProgressBar applies it.
        if (mProgressHint != null) {
            mProgressHint.setText(hintText);
        }
    }
    
    /**
     * Set the maximum progress.
     * @param max the maximum progress displyed in the progress bar.
     * @see #getProgressMax()
     */
    public void setProgressMax(int max){
        mMax = max;
        // The value is always cached. It reaches the widget only once the horizontal bar exists
        // and the value differs, and a refresh is posted only in that case.
        if (mProgress != null && max != mProgress.getMax()) {
            mProgress.setMax(max);
            onProgressChanged();
        }
    }
    
    /**
     * Set the progress number format.
     * @param format number format
     */  
    public void setProgressNumberFormat(String format) {
        mProgressNumberFormat = format;
        // A null format makes the refresh show empty number text. The new format is applied on the
        // next handler pass.
        onProgressChanged();
    }

    /**
     * Set the percent number format.
     * @param format number format
     */ 
    public void setProgressPercentFormat(NumberFormat format) {
        mProgressPercentFormat = format;
        // A null format makes the refresh show empty percent text.
        onProgressChanged();
    }
    
    /**
     * set the progress bar style. it defines the look of the progress bar that users see.
     * <ul>
     * <li>{@link #ACTIVITY_NO_PROGRESS_BAR}</li>
     * <li>{@link #ACTIVITY_PROGRESS_STYLE_SMALL}</li>
     * <li>{@link #ACTIVITY_PROGRESS_STYLE_HORIZONTAL}</li>
     * </ul>
     * @param style the ProgressBar Style name.
     */ 
    public void setProgressStyle(int style){
        // Setting the current style again does nothing. Any value other than small or horizontal
        // hides the whole progress layout but keeps the inflated views.
        if (mProgressStyle != style) {
            mProgressStyle = style;
            if (mProgressStyle == ACTIVITY_PROGRESS_STYLE_HORIZONTAL
                    || mProgressStyle == ACTIVITY_PROGRESS_STYLE_SMALL) {
                setProgressBarShow();
                // Formats are prepared before initProgressBar, whose handler and first refresh
                // depend on them.
                initFormats();
                initProgressBar();
            } else {
                setProgressBarHide();
            }
        }
    }

    /**
     * Sets the current progress.
     *
     * @param value The new progress value.
     * @see #setProgressMax(int)
     */
    public void setProgressValue(int value){
        mProgressVal = value;
        // ProgressBar clamps to the range 0..max, so once the bar exists getProgressValue may
        // return a clamped value, while before that it returns the raw cached one.
        if (mProgress != null && value != mProgress.getProgress()) {
            mProgress.setProgress(value);
            onProgressChanged();
        }
    }
    
    /**
     * Set the width in pixels of the sub menu.
     * @param width The width in pixels of the sub menu.
     */
    public void setSubMenuWidth(int width) {

    }

    public final View setTitleContentLayout(int layoutResID){
        return null;
    }

    public final View setTitleContentLayout(View view){
        return null;
    }
    
    
    /**
     * Set titleContent whether it is visible.
     * @param arg true to set the titleContent visible, otherwise false.
     */
    public final void setTitleContentLayoutVisible(boolean arg){
        
    }
    
    /**
     * Set Title divider drawable. display in the title bottom. 
     * Used to divdie the title bar from the following part in the screen. 
     * @param drawable the specific title divider drawable.
     * @see #setTitleDividerVisible(boolean)
     */ 
    public void setTitleDividerDrawable(Drawable drawable){
        mTitleLayoutController.setTitleDividerDrawable(drawable);
    }
    
    
    
    /**
     * Set Title divider visible, display in the title bottom. 
     * Used to divdie the title bar from the following part in the screen. <br>
     * this method is in order to add or remove the divider.
     * @param visible if display this divider.
     * @see #setTitleDividerDrawable(Drawable drawable)
     */
    public void setTitleDividerVisible(boolean visible){
        mTitleLayoutController.setTitleDividerVisible(visible);
    }
    
    //TODO:To be defined!
    public final void setTitleStyle(int nTitleStyle) {
        
    }
    
    /**
     * Sets the Activity Window background to the default window background color.
     * The argument is ignored.
     */
    public final void setWindowBackground(boolean enableTransparent) {
        // The argument is ignored; the color is always R.color.settings_window_background.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.settings_window_background));
    }
    /**
     * Sets A Option Panel background color.
     * <br>Affects the entire Activity window.
     * <br>Note:You can also call this method in onCreate of each Activity.
     * @param argb ver color
     */
    public final void setWindowBackgroundByArgb(int argb) {
        getWindow().getDecorView().setBackgroundColor(argb);
    }
    /**
     * Sets A Option Panel background color.
     * <br>Affects the entire Activity window.
     * <br>Note:You can also call this method in onCreate of each Activity.
     * @param color ver color.
     */
    public final void setWindowBackgroundByColor(int color) {
        // Takes a color resource id, not an ARGB value; use setWindowBackgroundByArgb for raw
        // colors.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(color));
    }
    /**
     * Sets A Option Panel background image.
     * <br>Affects the entire Activity window.
     * <br>Note:You can also call this method in onCreate of each Activity.
     * @param drawable name of the drawable resource.
     */
    public final void setWindowBackgroundByDrawable(int drawable) {
        // Takes a drawable resource id and sets it on the window itself, not on the decor view.
        getWindow().setBackgroundDrawableResource(drawable);
    }

    //TODO:To be defined!
    public final void updateBackBackground(int resId) {
        
    }
    
    //TODO:To be defined!
    public final void updateBackBackground(Drawable drawable) {
        
    }
    
    /**
     * Change main menu icon.
     * @param resId resource value
     */
    public final void updateMenuBackground(int resId) {
        mTitleLayoutController.updateMenuBackground(resId);
    }
    
    /**
     * Change main menu icon.
     * @param icon button icon drawable.
     */
    public final void updateMenuBackground(Drawable icon) {
        mTitleLayoutController.updateMenuBackground(icon);
    }
    
    /**
     * The layout style of the bottom row buttons.
     */
    public static enum BottomButtonType {

        /**
         * The bottom General mode button.
         */
        GENERAL_BUTTON(0),

        /**
         * The float menu button style.
         */
        FLOAT_BUTTON(1);

        /**
         * Numeric code per constant: 0 for GENERAL_BUTTON, 1 for FLOAT_BUTTON.
         */
        final int nativeInt;
        BottomButtonType(int ni)
        {
            nativeInt = ni;
        }
    }
}
