/*
 * Pairs a text label with a multi-select button group, both looked up in the view set by
 * setViewResid. Button texts, click listeners, enabled states and selected states all collect in
 * one MultiButtonListener, which reaches the group when refresh passes it over. Button spacing
 * specs go straight to the group.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * 文本多选按钮类
 */
public class TextMultiChoiceButton extends BaseOnTouchView {

    private ButtonMultiSelect mMultiSelect;
    private MultiButtonLayout.MultiButtonListener mButtonListener;
    private float buttonFontSize;
    private TextView mTextView;

    public TextMultiChoiceButton(Context context) {
        this(context, null);
    }

    /**
     * initStyle runs first so that the font size has been read when initialize passes it to the
     * multi-select.
     */
    public TextMultiChoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
        initialize();
    }

    private void initStyle(Context context) {

        buttonFontSize = ResourceUtils.getInt(34275375, context);

    }

    /**
     * The view lookups follow setViewResid. The listener created here is the one that every
     * setBtn* method, setSelectedBtnIndex and refresh share.
     */
    private void initialize() {

        mButtonListener = new MultiButtonLayout.MultiButtonListener();
        this.setViewResid(33685542);

        mTextView = (TextView) mView
                .findViewById(com.zenlalio.android.internal.R.id.textbutton_text);
        mMultiSelect = (ButtonMultiSelect) mView
                .findViewById(com.zenlalio.android.internal.R.id.mi_multi_select);

        mMultiSelect.setButtonFontSize(buttonFontSize);
        setFocusChangeListener(false);
    }

    /**
     * 返回多选按钮对象
     */
    public final ButtonMultiSelect getButtonMultiSelect() {
        return mMultiSelect;
    }

    /**
     * 返回选中的按钮索引数组
     */
    public final ArrayList<Integer> getSelectedBtnIndex() {
        return mMultiSelect.getSelectedBtns();
    }

    /**
     * 返回文本对象
     */
    public final TextView getText() {
        return mTextView;
    }

    /**
     * 刷新
     */
    public final void refresh() {
        // The setBtn* methods and setSelectedBtnIndex only update the listener, so this step
        // passes their values to the group.
        mMultiSelect.setMultiBtnListener(mButtonListener);
    }

    /**
     * 设置按钮状态是否可用
     * 
     * @param enable not null
     */
    public final void setBtnClickableStates(boolean[] enable) {
        mButtonListener.setBtnClickableStates(enable);
    }

    /**
     * 设置按钮监听器
     * 
     * @param onClickListener
     */
    public final void setBtnOnClickListener(View.OnClickListener[] onClickListener) {
        mButtonListener.setBtnOnClickListener(onClickListener);
    }

    /**
     * 设置按钮状态
     * 
     * @param select not null
     */
    public final void setBtnSelectedStates(boolean[] select) {
        mButtonListener.setBtnSelectedStates(select);
    }

    /**
     * 利用资源文件设置文本按钮
     * 
     * @param textArrayID
     */
    public final void setBtnTextResids(int[] textArrayID) {
        mButtonListener.setBtnTextResids(textArrayID);
    }

    /**
     * 设置按钮间隔参数
     * 
     * @param index
     * @param spec
     */
    public final void setButtonSpec(int index, MultiButtonLayout.MultiButtonSpec spec) {
        // Unlike the listener-based setters, the spec goes straight to the group without waiting
        // for refresh.
        mMultiSelect.setButtonSpec(index, spec);
    }

    /**
     * 设置选中的按钮索引
     * 
     * @param index
     */
    public final void setSelectedBtnIndex(int index) {
        mButtonListener.setSelectedBtnIndex(index);
    }

    /**
     * 设置文本
     * 
     * @param resid
     */
    public final void setText(int resid) {
        mTextView.setText(resid);
    }

    /**
     * 设置文本
     * 
     * @param text
     */
    public final void setText(String text) {
        mTextView.setText(text);
    }
}
