package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.utils.ResourceUtils;

/**
 * A row pairing a text label with a single-choice button group. Enter or D-pad center on the
 * focused row moves the selection to the next button, wrapping from the last back to the first.
 */
public class TextSingleChoiceButton extends BaseOnTouchView {
    protected ButtonSingleSelect mSingleSelect;
    private MultiButtonLayout.MultiButtonListener mButtonListener;
    private TextView mTextView;
    private float buttonFontSize;

    /**
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     */
    public TextSingleChoiceButton(Context context) {
        this(context, null);
    }

    /**
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public TextSingleChoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initStyle must run before initialize, which passes buttonFontSize to mSingleSelect.
        // Reversing the two calls would hand the group an unset size of 0.
        initStyle(context);
        initialize();
    }

    /**
     * 初始化显示风格参数<br/>
     * @see #buttonFontSize
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     */
    private void initStyle(Context context) {
        buttonFontSize = ResourceUtils.getInt(34275374, context);
    }

    /**
     * 初始化布局内部包含的控件, 初始化选择按钮组监听器以及替单个控件设置回车键监听
     */
    private void initialize() {
        this.mButtonListener = new MultiButtonLayout.MultiButtonListener();
        this.setViewResid(33685543);

        mTextView = (TextView) mView.findViewById(R.id.TextSingleChoiceButton_Text);
        mSingleSelect = (ButtonSingleSelect) mView.findViewById(R.id.TextSingleChoiceButton_ButtonSingleSelect);
        mSingleSelect.setButtonFontSize(buttonFontSize);

        // The row itself takes focus and the group is made non-focusable, so Enter and center key
        // presses reach the row's key listener below.
        this.setFocusChangeListener(true);
        mSingleSelect.setFocusable(false);

        this.setOnKeyListener(new OnKeyListener() {
            /**
             * 按回车键的时候直接切换至下一个选项按钮
             */
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean isClicked = false;
                // 回车键
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With no buttons, the selection is left alone but the key is still consumed.
                    int count = mSingleSelect.getButtonCount();
                    if (count > 0) {
                        // An index outside 0..count-1, such as -1, leaves the selection unchanged.
                        // Otherwise it advances with wrap-around: with 3 buttons, 0 goes to 1, 1
                        // to 2, and 2 back to 0.
                        int index = mSingleSelect.getSelectedBtnIndex();
                        // 单个选项按钮组的索引从0开始
                        if (index >= 0 && index < count) {
                            /* 循环从按钮组的最后移动到最前 */
                            index = (index + 1) >= count ? 0 : (index + 1);
                            mSingleSelect.setSelectedBtnIndex(index);
                        }
                    }
                    // Any Enter or center ACTION_DOWN is consumed, even when the selection did not
                    // move. ACTION_UP and other keys return false.
                    isClicked = true;
                }
                return isClicked;
            }
        });
    }

    /**
     * @see #mSingleSelect
     * @return 单个选项按钮组的控件集合
     */
    public final ButtonSingleSelect getButtonSingleSelect() {
        return this.mSingleSelect;
    }

    /**
     * @return 当前选中的按钮的索引
     */
    public final int getSelectedBtnIndex() {
        return this.mSingleSelect.getSelectedBtnIndex();
    }

    /**
     * @see #mTextView
     * @return 存放文本框, 即TextView控件的集合
     */
    public final TextView getText() {
        return this.mTextView;
    }

    /**
     * 将按钮组监听器设置到单个选项按钮组
     */
    public final void refresh() {
        // The setBtn* setters and setSelectedBtnIndex only write into mButtonListener. This call
        // is what hands that listener to mSingleSelect.
        this.mSingleSelect.setMultiBtnListener(this.mButtonListener);
    }

    /**
     * @param btnClickableStates The click states of buttons
     * @see MultiButtonLayout.MultiButtonListener#setBtnClickableStates(boolean[])
     */
    public final void setBtnClickableStates(boolean[] btnClickableStates) {
        this.mButtonListener.setBtnClickableStates(btnClickableStates);
    }

    /**
     * @param btnOnClickListener An array of the buttons on click listener
     * @see MultiButtonLayout.MultiButtonListener#setBtnOnClickListener(OnClickListener[])
     */
    public final void setBtnOnClickListener(OnClickListener[] btnOnClickListener) {
        this.mButtonListener.setBtnOnClickListener(btnOnClickListener);
    }

    /**
     * @param btnSelectedStates The selected states of button
     * @see MultiButtonLayout.MultiButtonListener#setBtnSelectedStates(boolean[])
     */
    public final void setBtnSelectedStates(boolean[] btnSelectedStates) {
        this.mButtonListener.setBtnSelectedStates(btnSelectedStates);
    }

    /**
     * @param btnTextResids 按钮文本的资源ID
     */
    public final void setBtnTextResids(int[] btnTextResids) {
        this.mButtonListener.setBtnTextResids(btnTextResids);
    }

    /**
     * @param buttonIndex 控件的索引
     * @param spec 单个按钮的属性配置对象例如文本和高度等属性
     */
    public final void setButtonSpec(int buttonIndex, MultiButtonLayout.MultiButtonSpec spec) {
        // Unlike the other setters, this goes straight to mSingleSelect and needs no refresh.
        this.mSingleSelect.setButtonSpec(buttonIndex, spec);
    }

    /**
     * @param index 按钮的索引
     */
    public final void setSelectedBtnIndex(int index) {
        // This writes to the listener, not the group, so getSelectedBtnIndex keeps returning the
        // group's current index until refresh is called.
        this.mButtonListener.setSelectedBtnIndex(index);
    }

    /**
     * @param resId 文本控件字符串的资源ID
     * @see #mTextView
     * @see TextView#setText(int)
     */
    public final void setText(int resId) {
        this.mTextView.setText(resId);
    }

    /**
     * @param text 文本控件的显示内容
     * @see #mTextView
     * @see TextView#setText(CharSequence)
     */
    public final void setText(String text) {
        this.mTextView.setText(text);
    }
}
