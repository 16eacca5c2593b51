/*
 * Combines an auto-complete edit field, a clear button, a right-hand button and an optional
 * search-type selector into one search bar, and finds those child views in the layout it was
 * inflated from. After inflation, init wires them: typing shows or hides the clear button and is
 * passed on to an OnTextChangedListener, and by default the right button hides the bar. Most
 * public methods pass straight through to the edit field. Setting a search-type adapter fills a
 * popup grid of types. A tap in that grid goes through the popup's click listener, the outer
 * selection listener and setSearchTypeSelection, which updates the icon shown beside the field.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.view.edittext.AutoCompleteTextView;
import com.zenlalio.android.view.edittext.EditTextEx;

public class SearchLayout extends LinearLayout {
    private static final String TAG = "SearchLayout";
    
    /**
     * Declared as AutoCompleteTextView but also returned as EditTextEx by getEditText, so both
     * getters hand out the same instance.
     */
    private AutoCompleteTextView mEdit;
    private ImageButton mClearBtn;
    private android.widget.Button mRightBtn;
    private OnTextChangedListener mOnTextChangedListener;
    /**
     * Empty filter array that setMaxLength uses to remove every input filter when it is given a
     * negative length.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];
    
    private CooldroidSearch.SearchTypeAdapter mSearchTypeAdapter; 
    private ImageButton mResultTypeImg = null;
    private LinearLayout mTypeContainer;
    /**
     * Outer listener that is told about each accepted type pick before the shown icon changes.
     */
    private CooldroidSearch.SearchTypeSelectedListener mSelListener;
    private SearchTypePopupWindow mPopWnd = null;
    private LinearLayout mContentView; 
    private ImageView mArrowImage;
    /**
     * Index of the type whose icon is shown in mResultTypeImg; it is -1 until
     * setSearchTypeSelection first accepts a position and is not reset when a new adapter is set.
     */
    private int mSelectedPosition = -1;
    
    /**
     * Kept apart from the edit field's own flag so that showDropDown can apply it again along with
     * its height and animation settings.
     */
    private boolean mDropDownAlwaysVisible = true;
    
    /**
     * Neither constructor calls init: the child views are looked up only in onFinishInflate, so
     * this bar must be inflated from a layout that contains them before any other method is used.
     */
    public SearchLayout(Context context) {
        super(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the popup on first use and reuses it afterwards. Its selection listener ignores
     * positions at or beyond the type count; for the others it notifies mSelListener and then
     * updates the shown icon through setSearchTypeSelection.
     */
    private SearchTypePopupWindow getTypePopupWindow() {
    	if (mPopWnd == null) {
    		mPopWnd = new SearchTypePopupWindow(mContext, mSearchTypeAdapter, null);
    		mPopWnd.setItemSelectedListener(new CooldroidSearch.SearchTypeSelectedListener() {

				@Override
				public void onSearchTypeSelected(int position) {
					if (position < mPopWnd.getAdapter().getTypeCount()) {
						if (mSelListener != null) {
							mSelListener.onSearchTypeSelected(position);
						}
						setSearchTypeSelection(position);
					}
				}

			});
    	}
    	return mPopWnd;
    }

    /**
     * Each id looked up here must be among the inflated children, because the clear button, edit
     * field, right button and type container are used right away to attach listeners.
     */
    private void init() {
        mContentView = (LinearLayout) findViewById(R.id.search_layout_content);
        mTypeContainer = (LinearLayout) findViewById(R.id.gn_type_container);
        mRightBtn = (android.widget.Button) findViewById(R.id.search_layout_right_button);
        mClearBtn = (ImageButton) findViewById(R.id.gn_clear_button);
        mEdit = (AutoCompleteTextView) findViewById(R.id.search_layout_left_edit);
        mResultTypeImg = (ImageButton) findViewById(R.id.gn_type_icon);
        mArrowImage = (ImageView) findViewById(R.id.gn_type_arrow);
        
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with empty text, and that hides the clear
                // button again.
                mEdit.getText().clear();
                mEdit.invalidate();
            }
        });
        
        mEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The clear button is visible only while there is text to clear.
                if(TextUtils.isEmpty(text)){
                    mClearBtn.setVisibility(View.GONE);
                }else{
                    mClearBtn.setVisibility(View.VISIBLE);
                }
                
                if(mOnTextChangedListener != null)
                    mOnTextChangedListener.onTextChanged(text, start, before, count);
            }
            
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable editable) {     
            }
        });
        
        // This default label and click action make the right button a cancel button that hides the
        // bar; setRightBtnOnClickListener replaces the listener, so a caller's listener must hide
        // the bar itself if that is still wanted.
        mRightBtn.setText(R.string.cooldroid_layout_search_cancel);
        
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        
        // Links keyboard focus between the field and the right button in both directions.
        mEdit.setNextFocusRightId(R.id.search_layout_right_button);
        mRightBtn.setNextFocusLeftId(R.id.search_layout_left_edit);
        
        mTypeContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.d(TAG, "Type linearlayout clicked! show popwnd");
				// With no types there is nothing to pick, so the popup stays closed; mPopWnd
				// exists whenever an adapter has been set, because setSearchTypeAdapter creates
				// it.
				if (mSearchTypeAdapter == null || mSearchTypeAdapter.getTypeCount() < 1) {
					LogUtil.d(TAG, "mSearchTypeAdapter is null or mSearchTypeAdapter.getTypeCount() < 1, return");
					return;
				}
				if (mPopWnd != null && !mPopWnd.isShowing()) {
					mPopWnd.show();
				}
			}
        	
        });
    }

    /**
     * Acts only when the field has an adapter. The vertical offset is half the height difference:
     * a bar 56 px tall around a 40 px field gives (56 - 40) / 2 = 8 px. When the list must stay
     * visible, the WRAP_CONTENT height is replaced by MATCH_PARENT and the animation is switched
     * off.
     */
    private void showDropDown() {
    	if (mEdit.getAdapter() != null) {
    		mEdit.setDropDownAlwaysVisible(mDropDownAlwaysVisible);
    		mEdit.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    		mEdit.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        	// centered within the SearchLayout
    		mEdit.setDropDownVerticalOffset((getHeight() - mEdit.getHeight())/2);
    		if (mDropDownAlwaysVisible) {
				// always visible and without animation
    			mEdit.setDropDownHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				mEdit.setDropDownAnimationStyle(0);
    			mEdit.showDropDown();
    		}
    	}
    }

    public final void append(CharSequence text) {
        mEdit.append(text);
    }

    public final void append(CharSequence text, int start, int end) {
        mEdit.append(text, start, end);
    }

    /**
     * If the auto complete abilities are used, all properties of the AutoCompleteTextView are available.
     * @return the edit text of the search layout.
     */
    public final AutoCompleteTextView getAutoEditText(){
        return mEdit;
    }
    
    public final ImageButton getClearBtn() {
        return mClearBtn;
    }

    public Drawable getDropDownBackground() {
        return mEdit.getDropDownBackground();
    }

    public int getDropDownHeight() {
        return mEdit.getDropDownHeight();
    }

    public int getDropDownHorizontalOffset() {
        return mEdit.getDropDownHorizontalOffset();
    }

    public int getDropDownVerticalOffset() {
        return mEdit.getDropDownVerticalOffset();
    }

    public int getDropDownWidth() {
        return mEdit.getDropDownWidth();
    }

    /**
     * If the internal view is used, all properties of the EditTextEx are available.
     * @return the edit text of the search layout.
     */
    public final EditTextEx getEditText() {
        return mEdit;
    }

    public final OnTextChangedListener getOnTextChangedListener() {
        return mOnTextChangedListener;
    }
    
    public final android.widget.Button getRightBtn() {
        return mRightBtn;
    }

    /**
     * Get the searching text.
     * @return The text of searcher but transfer to string class.
     */
    public final String getSearchText() {
        // Returns an empty string instead of null when the field has no Editable.
        Editable text = mEdit.getText();
        return text != null ? text.toString() : "";
    }

    /**
     * Also closes the type popup, which would otherwise stay on screen over a hidden bar.
     */
    public final void hide() {
        setVisibility(View.GONE);
        if (mPopWnd != null && mPopWnd.isShowing()) {
			mPopWnd.dismiss();
		}
    }
    
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only once inflation has finished, so the lookups and wiring happen
		// here.
		init();
	}

	@Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Closes the soft keyboard when this bar or one of its ancestors becomes GONE; INVISIBLE
        // leaves the keyboard open.
        if (visibility == GONE){
            mEdit.hideInputMethod();
        }
    }

	/**
     * Add one adapter for auto complete function.
     * 
     * @param adapter
     *            auto complete adapter.
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        mEdit.setAdapter(adapter);
        // Each call installs a new focus listener, replacing any earlier one, that moves the
        // cursor to the end of the text whenever the field gains focus.
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mEdit.setSelection(mEdit.getText().length());
            }
        });
    }

    /**
     * Get the value of always visible for the drop down.
     * @see #setDropDownAlwaysVisible(boolean)
     */
    public boolean isDropDownAlwaysVisible() {
        // Reads the field's own setting rather than mDropDownAlwaysVisible, so the two match only
        // after setDropDownAlwaysVisible has been called.
        return mEdit.isDropDownAlwaysVisible();
    }
    
    /**
     * Set the value of always visible for the drop down.
     * @see #isDropDownAlwaysVisible()
     * @param dropDownAlwaysVisible
     */
    public void setDropDownAlwaysVisible(boolean dropDownAlwaysVisible) {
        mDropDownAlwaysVisible = dropDownAlwaysVisible;
        mEdit.setDropDownAlwaysVisible(mDropDownAlwaysVisible);
    }

    public void setDropDownBackgroundDrawable(Drawable d) {
        mEdit.setDropDownBackgroundDrawable(d);
    }

    public void setDropDownBackgroundResource(int id) {
        mEdit.setDropDownBackgroundResource(id);
    }

    public void setDropDownHeight(int height) {
        mEdit.setDropDownHeight(height);
    }

    public void setDropDownHorizontalOffset(int offset) {
        mEdit.setDropDownHorizontalOffset(offset);
    }

    public void setDropDownVerticalOffset(int offset) {
        mEdit.setDropDownVerticalOffset(offset);
    }

    public void setDropDownWidth(int width) {
        mEdit.setDropDownWidth(width);
    }

    public final void setHint(int resid) {
        mEdit.setHint(resid);
    }

    public final void setHint(String hint) {
        mEdit.setHint(hint);
    }
    
    public final void setImeOptions(int imeOptions) {
        mEdit.setImeOptions(imeOptions);
    }
    
    /**
     * Used the send the passed position to the list. If the list is in touch mode, the selection will not be displayed
     * in the view.
     * @param position index of the item to be selected.
     */
    public void setListSelection(int position) {
        mEdit.setListSelection(position);
    }
    
    /**
     * Set the maximum number of characters can be input.
     * @param maxLength the maximum length.
     */
    public final void setMaxLength(int maxLength){
        // A negative value clears every input filter on the field, not only a length filter.
        if (maxLength >= 0) {
            mEdit.setMaxLength(maxLength);
        } else {
            mEdit.setFilters(NO_FILTERS);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mEdit.setOnItemClickListener(l);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        mEdit.setOnItemSelectedListener(l);
    }
    
    /**
     * Set the listener for changing the search result type when the search type menu is opened
     * @param listener callback interface of changing the search result type
     */
    public void setOnSearchTypeSelectedListener(CooldroidSearch.SearchTypeSelectedListener listener) {
    	mSelListener = listener;
    }

    /**
     * Set text change listener for the internal each view.
     * @param listener the listener will be called when text changed.
     */
    public final void setOnTextChangedListener(OnTextChangedListener listener) {
        mOnTextChangedListener = listener;
       
    }
    
    public final void setPrivateImeOptions(String type){
        mEdit.setPrivateImeOptions(type);
    }

    /**
     * Set background resource for the Right button.
     * @param resId The background resource.
     */
    public final void setRightBtnBackground(int resId) {
        mRightBtn.setBackgroundResource(resId);
    }

    /**
     * Set background drawable for the right button.
     * 
     * @param drawable
     */
    public final void setRightBtnBackground(Drawable drawable) {
        mRightBtn.setBackground(drawable);
    }
        
    /**
     * Set click listener for the right button.
     * @param lsn the listener to be called when the button clicked.
     */
    public final void setRightBtnOnClickListener(View.OnClickListener lsn) {
        mRightBtn.setOnClickListener(lsn);
    }

    /**
     * Set text for the Right button.
     * @param resId The text content resource.
     */
    public final void setRightBtnText(int resId) {
        mRightBtn.setText(resId);
    }
    
    /**
     * Set text for the Right button.
     * @param resId The text content.
     */
    public final void setRightBtnText(String resId) {
        mRightBtn.setText(resId);
    }

    /**
     * Set if right button will be displayed to user.
     * @param visible true if the view will be displayed, false if the right button is hide.
     */
    public final void setRightBtnVisible(boolean visible) {
        LayoutUtils.setViewVisible(mRightBtn, visible);
    }

    /**
     * Must run after inflation because it uses mTypeContainer. A null or empty adapter hides the
     * type selector and puts the search icon at the left of the field; otherwise the selector is
     * shown and the field's left icon is removed. The popup's setAdapter also resets the popup's
     * highlighted cell.
     */
    public void setSearchTypeAdapter(CooldroidSearch.SearchTypeAdapter adapter) {
    	mSearchTypeAdapter = adapter;
    	getTypePopupWindow().setAdapter(adapter);
    	if (mSearchTypeAdapter == null || mSearchTypeAdapter.getTypeCount() <= 0) {
			mTypeContainer.setVisibility(View.GONE);
			mEdit.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.gn_base_item_icon_search), null, null, null);
		}
		else {
			mTypeContainer.setVisibility(View.VISIBLE);
			mEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
    }
    
    /**
     * Does nothing before an adapter is set or when the position is already selected. An
     * out-of-range index falls back to the first type: with three types, position 5 or -1 stores
     * 0. updateTypeImage can use mPopWnd here because setting the adapter created it.
     */
    public void setSearchTypeSelection(int position) {
    	if (mSearchTypeAdapter != null && mSelectedPosition != position) {
        	mSelectedPosition = position;
        	if (mSearchTypeAdapter.getTypeCount() <= position || position < 0) {
        		mSelectedPosition = 0;
			}
        	
        	updateTypeImage(mSelectedPosition);
        	
        	// If the popup is open, the unclamped position is clicked in it. That highlights the
        	// cell, closes the popup and calls back through the popup listener, which notifies
        	// mSelListener. The nested call to this method then stops at the equality check if the
        	// position was in range.
        	if (mPopWnd != null && mPopWnd.isShowing()) {
        		mPopWnd.performItemClick(position);
        	}
        	
		}
    }
    
    /**
     * Shows a new drawable made from the icon's constant state, so the selected state set on it
     * does not change the drawable the adapter returned. An icon without a constant state is
     * replaced by the default search drawable, and a null icon shows the magnifier.
     */
    private void updateTypeImage(int position) {
    	Drawable resultTypeIcon = mPopWnd.getAdapter().getTypeIcon(position);
		if (resultTypeIcon != null) {
            Drawable.ConstantState cs = resultTypeIcon.getConstantState();
            Drawable d = cs != null ? cs.newDrawable() : null;
            if (d == null) {
                d = mContext.getResources().getDrawable(R.drawable.default_search_drawable);
            } else if (resultTypeIcon.isStateful()) {
                d.setState(View.SELECTED_STATE_SET);
            }
            mResultTypeImg.setImageDrawable(d);
		    mResultTypeImg.setSelected(true);
		}else{// when resultTypeIcon is null, show magnifier icon
		    mResultTypeImg.setImageResource(R.drawable.gn_base_item_icon_search);
		}
    }
    
    /*
     * Modify the view's text to the given content.
     */
    public final void setText(int resid) {
        mEdit.setText(resid);
    }

    /*
     * Set view's text to the given content.
     */
    public final void setText(String text) {
        mEdit.setText(text);
    }
    
    /**
     * Show the search layout.
     */
    public final void show() {
        setVisibility(View.VISIBLE);
    }
    
    /**
     * Search layout editText change listener.
     */
    public interface OnTextChangedListener {
        public void onTextChanged(CharSequence text, int start, int before, int count);
    }
    
    /**
     * Popup grid of search types that opens below the arrow image at full screen width; its cells
     * are fixed views, up to four per line on two lines, and are filled from the adapter.
     */
    private class SearchTypePopupWindow extends PopupWindow {
    	private DividerLinearLayout mSecondLayout;
        private CooldroidSearch.SearchTypeAdapter mAdapter;
        private CooldroidSearch.SearchTypeSelectedListener mSelecteListener;
        private DividerLinearLayout mContentLayout;
        /**
         * Index of the highlighted cell, or -1 when no cell is highlighted; setAdapter resets it.
         */
        private int mCurSelected = -1;
        private TextImage[] mItemView = new TextImage[MAX_ITEM_COUNT];
        
        /**
         * Cell ids in grid order; the position of an id in this array is the type index that cell
         * reports when clicked.
         */
        private final int[] ITEM_VIEW_IDS = { R.id.tab1, R.id.tab2, R.id.tab3,
                R.id.tab4, R.id.tab5, R.id.tab6, R.id.tab7, R.id.tab8 };
        
    	protected LayoutInflater mInflater = null;
        
        private final static int MAX_ITEM_COUNT = 8;
        private final static int MAX_LINE_ITEM = 4;
        private int[] mLocation = new int[2];
        
        /**
         * Finds the clicked cell's index from its id, highlights that cell, closes the popup and
         * reports the index. If no id matches, -1 clears the highlight and nothing is reported.
         */
        private View.OnClickListener  mItemClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = -1;
				int id = v.getId();
				for (int i = 0; i < MAX_ITEM_COUNT; ++i) {
					if (ITEM_VIEW_IDS[i] == id) {
						index = i;
						break;
					}
				}
				setSelection(index);
				dismiss();
				if (index != -1 && mSelecteListener != null) {
					mSelecteListener.onSearchTypeSelected(index);
				}
			}
        };
        
		public SearchTypePopupWindow(Context context) {
			super(context);
	    	// The inflater comes from the outer view's context, not from the context argument.
	    	mInflater = (LayoutInflater) SearchLayout.this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	init();
		}
		
		public SearchTypePopupWindow(Context context,
				CooldroidSearch.SearchTypeAdapter adapter, CooldroidSearch.SearchTypeSelectedListener l) {
			// Calls the first constructor first so that the cells exist before setAdapter fills
			// them.
			this(context);
			setAdapter(adapter);
			setItemSelectedListener(l);
		}

		private void init() {
	        // Inflated without a parent; setContentView then makes the popup its container.
	        mContentLayout = (DividerLinearLayout) mInflater.inflate(R.layout.search_full_type_list, null);
	        mSecondLayout = (DividerLinearLayout) mContentLayout.findViewById(R.id.line2);
	        
	        // All eight ids must be present in search_full_type_list, because each cell gets the
	        // shared click listener.
	        for (int i = 0; i < MAX_ITEM_COUNT; ++i) {
	        	mItemView[i] = (TextImage) mContentLayout.findViewById(ITEM_VIEW_IDS[i]);
	        	mItemView[i].setOnClickListener(mItemClickListener);
	        }
	        
	        setContentView(mContentLayout);
	        setFocusable(true);
	        setOutsideTouchable(false);
	        
	        setBackgroundDrawable(SearchLayout.this.getResources().getDrawable(R.drawable.bg_24));
		}
		
		/**
		 * Does nothing when no adapter is set. For example, six types fill cells 0 to 5, show the
		 * second line because six is more than four, and clear and hide cells 6 and 7; any types
		 * past the eighth are never shown.
		 */
		private void setupContent() {
			if (mAdapter != null) {
				int count = mAdapter.getTypeCount();
				if (count > MAX_ITEM_COUNT) {
					count = MAX_ITEM_COUNT;
				}
				
				// the second line is only shown when the first one is full
				if (count <= MAX_LINE_ITEM) {
					mSecondLayout.setVisibility(View.GONE);
				}
				else {
					mSecondLayout.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < count; ++i) {
					Drawable icon = mAdapter.getTypeIcon(i);
					String name = mAdapter.getTypeName(i);
					mItemView[i].setVisibility(View.VISIBLE);
					mItemView[i].setText(name);
					mItemView[i].setIcon(icon, TextImage.ICON_POSITION_TOP);
				}
				// Clearing the text and icon of unused cells removes content left over from an
				// earlier adapter that had more types.
				for (int i = count; i < MAX_ITEM_COUNT; ++i) {
					mItemView[i].setText("");
					mItemView[i].setIcon(null, TextImage.ICON_POSITION_TOP);
					mItemView[i].setVisibility(View.GONE);
				}
			}
		}

		public CooldroidSearch.SearchTypeAdapter getAdapter() {
			return mAdapter;
		}
		
		public boolean performItemClick(int position) {
			// The index is checked against the eight cells rather than the type count; an index
			// outside them returns false without clicking anything.
			if (position >= 0 && mItemView.length > position) {
				return mItemView[position].performClick();
			}
			return false;
		}

		public void setAdapter(CooldroidSearch.SearchTypeAdapter adapter) {
			// The old highlight is cleared before the cells are refilled, because the old index
			// may not be valid for the new adapter.
			if (mCurSelected != -1) {
				mItemView[mCurSelected].setSelected(false);
			}
			mAdapter = adapter;
			setupContent();
			mCurSelected = -1;
		}

		public void setItemSelectedListener(CooldroidSearch.SearchTypeSelectedListener l) {
			mSelecteListener = l;
		}
		
		/**
		 * A cell's selected state changes only for indexes inside the adapter's type count, so -1
		 * or a too-large index just drops the old highlight.
		 */
		public void setSelection(int position) {
			if (mCurSelected != position && mAdapter != null) {
				// unselect the old selected
				if (mCurSelected >= 0 && mCurSelected < mAdapter.getTypeCount()) {
					mItemView[mCurSelected].setSelected(false);
				}
				mCurSelected = position;
				if (mCurSelected >= 0 && mCurSelected < mAdapter.getTypeCount()) {
					mItemView[mCurSelected].setSelected(true);
				}
			}
		}
		
		public void show() {
			LogUtil.d(TAG, "show popupwindow");
			// Measuring at exactly the screen width with an unspecified height gives the grid's
			// natural height.
			int widthSpec = MeasureSpec.makeMeasureSpec(Environment.getScreenWidth(SearchLayout.this.mContext), MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mContentLayout.measure(widthSpec, heightSpec);
			int width = mContentLayout.getMeasuredWidth();
			setWidth(width);
			
			int height = mContentLayout.getMeasuredHeight();
			Drawable background = getBackground();
			if (background != null) {
				Rect rect = new Rect();
				background.getPadding(rect);
				// The background padding is added to the window height: content 200 px tall with
				// 10 px top and 12 px bottom padding gives 222 px.
				height = height + rect.top + rect.bottom;
			}
			
			setHeight(height);
			LogUtil.d(TAG, "width = " + width + ", height=" + height);
			
			mArrowImage.getLocationOnScreen(mLocation);
			// Puts the popup's top edge at the bottom of the arrow image on screen, with x fixed
			// at 0.
			int yPos = mLocation[1] + mArrowImage.getMeasuredHeight();
			showAtLocation(mArrowImage, Gravity.NO_GRAVITY, 0, yPos);
		}
    }
    
}
