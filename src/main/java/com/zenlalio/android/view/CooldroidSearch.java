/*
 * A FrameLayout that places a SearchLayout, inflated from a layout resource, inside this view and
 * forwards every public method to it. The methods cover text, hint, IME options, the drop-down
 * suggestion list, the right button and search-type selection. mSearchLayout is set by init(),
 * which the one-argument constructor calls directly. The attribute constructors leave init to
 * onFinishInflate, so on that path the forwarding methods need inflation to have finished first.
 * The two nested interfaces describe the search-type list and its selection callback passed
 * through to SearchLayout.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import com.zenlalio.android.utils.LayoutUtils;
import com.zenlalio.android.view.edittext.AutoCompleteTextView;
import com.zenlalio.android.view.edittext.EditTextEx;

public class CooldroidSearch extends FrameLayout {

    /**
     * Assigned only by init(); every forwarding method dereferences it.
     */
    private SearchLayout mSearchLayout;

    public CooldroidSearch(Context context) {
        super(context);
        init();
    }

    public CooldroidSearch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does not call init(); for views built from XML, onFinishInflate sets mSearchLayout instead.
     */
    public CooldroidSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view returned by LayoutUtils.setLayout is cast to SearchLayout, so the layout resource
     * must produce one.
     */
    private void init() {
        mSearchLayout = (SearchLayout) LayoutUtils.setLayout(mContext, CooldroidSearch.this,
                33685539);
    }

    public final void append(CharSequence text) {
        mSearchLayout.append(text);
    }

    public final void append(CharSequence text, int start, int end) {
        mSearchLayout.append(text, start, end);
    }
    
    public final AutoCompleteTextView getAutoEditText() {
        return mSearchLayout.getAutoEditText();
    }

    public final ImageButton getClearBtn() {
        return mSearchLayout.getClearBtn();
    }

    public Drawable getDropDownBackground() {
        return mSearchLayout.getDropDownBackground();
    }

    public int getDropDownHeight() {
        return mSearchLayout.getDropDownHeight();
    }

    public int getDropDownHorizontalOffset() {
        return mSearchLayout.getDropDownHorizontalOffset();
    }

    public int getDropDownVerticalOffset() {
        return mSearchLayout.getDropDownVerticalOffset();
    }

    public int getDropDownWidth() {
        return mSearchLayout.getDropDownWidth();
    }

    public final EditTextEx getEditText() {
        return mSearchLayout.getEditText();
    }

    public final SearchLayout.OnTextChangedListener getOnTextChangedListener() {
        return mSearchLayout.getOnTextChangedListener();
    }

    public final android.widget.Button getRightBtn() {
        return mSearchLayout.getRightBtn();
    }

    public final String getSearchText() {
        return mSearchLayout.getSearchText();
    }

    public final void hide() {
        mSearchLayout.hide();
    }

    public boolean isDropDownAlwaysVisible() {
        return mSearchLayout.isDropDownAlwaysVisible();
    }

    /**
     * Runs when inflation of this view finishes; init() comes first so mSearchLayout is set before
     * the base call.
     */
    @Override
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    /**
     * The type bound makes the caller pass an adapter that is both a ListAdapter and Filterable.
     */
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        mSearchLayout.setAdapter(adapter);
    }

    public void setDropDownAlwaysVisible(boolean dropDownAlwaysVisible) {
        mSearchLayout.setDropDownAlwaysVisible(dropDownAlwaysVisible);
    }

    public void setDropDownBackgroundDrawable(Drawable d) {
        mSearchLayout.setDropDownBackgroundDrawable(d);
    }

    public void setDropDownBackgroundResource(int id) {
        mSearchLayout.setDropDownBackgroundResource(id);
    }

    public void setDropDownHeight(int height) {
        mSearchLayout.setDropDownHeight(height);
    }

    public void setDropDownHorizontalOffset(int offset) {
        mSearchLayout.setDropDownHorizontalOffset(offset);
    }

    public void setDropDownVerticalOffset(int offset) {
        mSearchLayout.setDropDownVerticalOffset(offset);
    }

    public void setDropDownWidth(int width) {
        mSearchLayout.setDropDownWidth(width);
    }

    public final void setHint(int resid) {
        mSearchLayout.setHint(resid);
    }

    public final void setHint(String hint) {
        mSearchLayout.setHint(hint);
    }

    public final void setImeOptions(int imeOptions) {
        mSearchLayout.setImeOptions(imeOptions);
    }

    public void setListSelection(int position) {
        mSearchLayout.setListSelection(position);
    }

    public final void setMaxLength(int maxLength) {
        mSearchLayout.setMaxLength(maxLength);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mSearchLayout.setOnItemClickListener(l);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
        mSearchLayout.setOnItemSelectedListener(l);
    }

    public void setOnSearchTypeSelectedListener(SearchTypeSelectedListener listener) {
        mSearchLayout.setOnSearchTypeSelectedListener(listener);
    }

    public final void setOnTextChangedListener(SearchLayout.OnTextChangedListener listener) {
        mSearchLayout.setOnTextChangedListener(listener);
    }

    public final void setPrivateImeOptions(String private_options) {
        mSearchLayout.setPrivateImeOptions(private_options);
    }

    public final void setRightBtnBackground(int resid) {
        mSearchLayout.setRightBtnBackground(resid);
    }

    public final void setRightBtnBackground(Drawable backgroundDrawable) {
        mSearchLayout.setRightBtnBackground(backgroundDrawable);
    }

    public final void setRightBtnOnClickListener(View.OnClickListener l) {
        mSearchLayout.setRightBtnOnClickListener(l);
    }

    public final void setRightBtnText(int resid) {
        mSearchLayout.setRightBtnText(resid);
    }

    public final void setRightBtnText(String rightbuttontext) {
        mSearchLayout.setRightBtnText(rightbuttontext);
    }

    public final void setRightBtnVisible(boolean enabled) {
        mSearchLayout.setRightBtnVisible(enabled);
    }

    public void setSearchTypeAdapter(SearchTypeAdapter adapter) {
        mSearchLayout.setSearchTypeAdapter(adapter);
    }

    public void setSearchTypeSelection(int position) {
        mSearchLayout.setSearchTypeSelection(position);
    }

    public final void setText(int resid) {
        mSearchLayout.setText(resid);
    }

    public final void setText(String text) {
        mSearchLayout.setText(text);
    }

    /**
     * Sets the background of the inner SearchLayout, not of this FrameLayout.
     */
    public final void setTotalBackground(int resid) {
        mSearchLayout.setBackgroundResource(resid);
    }

    /**
     * Drawable form of setTotalBackground; it also targets the inner layout.
     */
    public final void setTotalBackground(Drawable d) {
        mSearchLayout.setBackgroundDrawable(d);
    }

    public final void show() {
        mSearchLayout.show();
    }

    /**
     * Receives the position of the search type the user chose.
     */
    public interface SearchTypeSelectedListener {
        public void onSearchTypeSelected(int position);
    }

    /**
     * Supplies, for each position, an icon, a name and whether it is enabled, plus the total
     * number of types via getTypeCount.
     */
    public interface SearchTypeAdapter {
        public Drawable getTypeIcon(int position);

        public int getTypeCount();

        public String getTypeName(int position);

        public boolean isEnable(int position);
    }
}
