/*
 * Wraps a ListPopupWindow anchored under the edit box and drives it from typing: each text change,
 * unless blocked, runs the adapter's Filter on the text, and the filter's callback shows or hides
 * the popup. A click on a popup row goes to performCompletion, which writes the row's string into
 * the box with filtering blocked, moves the cursor to the end, calls the client's click listener
 * and may close the list. mAdapter and mFilter are set together by setAdapter, and
 * mBlockCompletion is the shared flag that lets setText change the text without reopening the
 * list.
 */
package com.zenlalio.android.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

/**
 * An EditTextEx that offers completions while typing, as the framework's AutoCompleteTextView
 * does: the adapter (usually Filterable) is filtered by the text, and its rows show in a drop-down
 * list under the box; a picked row replaces the text.
 */
public class AutoCompleteTextView extends EditTextEx {
    private final ListPopupWindow mPopup;
    private ListAdapter mAdapter;
    private Filter mFilter;
    /**
     * Shortest text that is filtered; with 2, a single typed character closes the list instead of
     * filtering, unless the list is always visible.
     */
    private int mThreshold = 2;
    /**
     * When true, the list is shown after each filter pass even with no matches or without focus,
     * and neither refreshDropDown nor a completion closes it.
     */
    private boolean mDropDownAlwaysVisible;
    private boolean mDropDownDismissedOnCompletion = true;
    /**
     * True only for the length of setText(text, false); the text watcher reads it to skip
     * filtering text the code itself wrote.
     */
    private boolean mBlockCompletion;
    private AdapterView.OnItemClickListener mItemClickListener;

    public AutoCompleteTextView(Context context) {
        this(context, null);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Built with the box's own attributes and style, so drop-down styling from XML or the
        // theme applies to the list.
        mPopup = new ListPopupWindow(context, attrs, defStyle, 0);
        mPopup.setAnchorView(this);
        // The popup is marked as needing the input method, so typing into the box can go on while
        // the list is open.
        mPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performCompletion(parent, view, position, id);
            }
        });
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, including those made by setText, so the flag is what keeps
            // programmatic text from being filtered.
            public void afterTextChanged(Editable s) {
                if (!mBlockCompletion) {
                    refreshDropDown(s);
                }
            }
        });
    }

    /**
     * Filter.filter works off the UI thread and calls the listener back on this thread with the
     * match count. Example with threshold 2: "a" skips filtering and dismisses; "ab" with 3
     * matches while focused shows the list, and with 0 matches dismisses it.
     */
    private void refreshDropDown(CharSequence text) {
        if (mFilter != null && text.length() >= mThreshold) {
            mFilter.filter(text, new Filter.FilterListener() {
                public void onFilterComplete(int count) {
                    // Reads as (count > 0 && hasFocus()) || always-visible: matches show the list
                    // only while the box has focus, since the result can arrive after focus has
                    // moved.
                    if (count > 0 && hasFocus() || mDropDownAlwaysVisible) {
                        showDropDown();
                    } else {
                        dismissDropDown();
                    }
                }
            });
        } else if (!mDropDownAlwaysVisible) {
            dismissDropDown();
        }
    }

    /**
     * A null item leaves the text unchanged, but the client listener still hears the click and the
     * dismiss rule still applies.
     */
    private void performCompletion(AdapterView<?> parent, View view, int position, long id) {
        Object item = mAdapter.getItem(position);
        if (item != null) {
            // Uses the filter's string form so the text matches what the filter compares against;
            // passing false keeps this write from filtering again and reopening the list.
            setText(mFilter != null ? mFilter.convertResultToString(item) : item.toString(), false);
            Editable text = getText();
            setSelection(text.length());
        }
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(parent, view, position, id);
        }
        if (mDropDownDismissedOnCompletion && !mDropDownAlwaysVisible) {
            dismissDropDown();
        }
    }

    /** Sets the text; with filter false, no completion is offered for it. */
    public void setText(CharSequence text, boolean filter) {
        // With filter true the flag stays clear, so the new text is filtered like typed input.
        mBlockCompletion = !filter;
        try {
            setText(text);
        } finally {
            // Cleared in finally so a throwing setText cannot leave completion blocked for later
            // typing.
            mBlockCompletion = false;
        }
    }

    /**
     * The bound makes the adapter both listable and filterable; a null adapter clears the filter,
     * after which refreshDropDown only dismisses the list.
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        mAdapter = adapter;
        mFilter = adapter != null ? adapter.getFilter() : null;
        mPopup.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mPopup.setOnItemSelectedListener(listener);
    }

    public void showDropDown() {
        mPopup.show();
    }

    public void dismissDropDown() {
        mPopup.dismiss();
    }

    public boolean isPopupShowing() {
        return mPopup.isShowing();
    }

    public boolean isPopupWindowShowing() {
        return isPopupShowing();
    }

    /** The window that shows the drop-down list (the list popup's own window). */
    public PopupWindow getPopupWindow() {
        try {
            // Reads ListPopupWindow's private field named mPopup through reflection; any failure
            // to find or read it yields null, so callers must check the result.
            Field field = ListPopupWindow.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            return (PopupWindow) field.get(mPopup);
        } catch (Exception e) {
            return null;
        }
    }

    /** Hands a touch to the drop-down's window; true when it took the touch. */
    protected boolean dispatchPointerToPopupWindow(MotionEvent event) {
        // Here nothing is taken, so touches always reach the box; a subclass overrides this to
        // route pointer events to the popup.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The hook is asked only while the list is showing; when it takes the event, the box
        // itself never sees it.
        if (isPopupShowing() && dispatchPointerToPopupWindow(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void hideInputMethod() {
        // A null manager is skipped; flags 0 puts no condition on hiding the keyboard.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void setDropDownDismissedOnCompletion(boolean dismissed) {
        mDropDownDismissedOnCompletion = dismissed;
    }

    public boolean isDropDownAlwaysVisible() {
        return mDropDownAlwaysVisible;
    }

    public void setDropDownAlwaysVisible(boolean alwaysVisible) {
        mDropDownAlwaysVisible = alwaysVisible;
    }

    public void setListSelection(int position) {
        mPopup.setSelection(position);
    }

    public Drawable getDropDownBackground() {
        return mPopup.getBackground();
    }

    public void setDropDownBackgroundDrawable(Drawable d) {
        mPopup.setBackgroundDrawable(d);
    }

    public void setDropDownBackgroundResource(int id) {
        mPopup.setBackgroundDrawable(getContext().getDrawable(id));
    }

    public int getDropDownHeight() {
        return mPopup.getHeight();
    }

    public void setDropDownHeight(int height) {
        mPopup.setHeight(height);
    }

    public int getDropDownWidth() {
        return mPopup.getWidth();
    }

    public void setDropDownWidth(int width) {
        mPopup.setWidth(width);
    }

    public int getDropDownHorizontalOffset() {
        return mPopup.getHorizontalOffset();
    }

    public void setDropDownHorizontalOffset(int offset) {
        mPopup.setHorizontalOffset(offset);
    }

    public int getDropDownVerticalOffset() {
        return mPopup.getVerticalOffset();
    }

    public void setDropDownVerticalOffset(int offset) {
        mPopup.setVerticalOffset(offset);
    }

    public void setDropDownAnimationStyle(int animationStyle) {
        mPopup.setAnimationStyle(animationStyle);
    }
}
