/*
 * Shows a label beside a two-state SwitchButton in one focusable row built from a layout resource,
 * with Enter or DPAD centre toggling the switch. Most methods forward to the inner SwitchButton or
 * TextView. The public mListener may be set directly or through setItemKeyListener, and it is
 * called only after a toggle attempt.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 
 * 切换开关类<br>
 * SwitchButton<br>
 * 
 * 
 */
public class TextSwitchButton extends BaseOnTouchView
{
    private TextView mTextView;
    
    private SwitchButton mSwitchButton;

    /**
     * Null by default, in which case the handler consumes the Enter press by itself.
     */
    public View.OnKeyListener mListener = null;
    
    public TextSwitchButton(Context context)
    {
        this(context, null);
    }
    
    public TextSwitchButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }
    
    public final SwitchButton.ButtonType getButtonType()
    {
        return mSwitchButton.getSelectButton();
    }
    
    /**
     * Exposes the inner switch itself, so callers can change it without going through these
     * wrappers.
     */
    public final SwitchButton getSwitchButton()
    {
        return mSwitchButton;
    }
    
    private void initialize()
    {
        setViewResid(33685545);
        mTextView = (TextView)mView.findViewById(R.id.TextSwitchButton_Text);
        mSwitchButton = (SwitchButton)mView.findViewById(R.id.TextSwitchButton_SwitchButton);
        setFocusChangeListener(true);
        // The inner switch cannot take focus, so focus and the Enter handling below stay on this
        // row.
        mSwitchButton.setFocusable(false);
        
        this.setOnKeyListener(new OnKeyListener()
        {
            /**
             * 按回车键的时候切换开关状态
             */
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event)
            {
                boolean isClicked = false;
                // 回车键
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                    && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    // getSelectButton is compared against both values, so a state other than
                    // TYPY_ON or TYPY_OFF is left unchanged, yet the event is still consumed or
                    // passed to mListener below.
                    if(mSwitchButton.getSelectButton() == SwitchButton.ButtonType.TYPY_ON) {
                        mSwitchButton.setSelectButton(SwitchButton.ButtonType.TYPY_OFF);
                    }else if(mSwitchButton.getSelectButton() == SwitchButton.ButtonType.TYPY_OFF) {
                        mSwitchButton.setSelectButton(SwitchButton.ButtonType.TYPY_ON);
                    }
                    if(mListener != null) {
                        // Whatever mListener returns decides whether the key event is consumed;
                        // key-up events and other keys fall through with false.
                        isClicked = mListener.onKey(view, keyCode, event);
                    }else {
                        isClicked = true;
                    }
                }
                return isClicked;
            }
        });
    }

    
    public final void setBtnTextResids(int[] btnTextResids)
    {
        mSwitchButton.setBtnTextResids(btnTextResids);
    }
    
    public final void setButtonFontsize(float fontsize)
    {
        mSwitchButton.setButtonFontSize(fontsize);
        
    }
    
    public final void setButtonType(SwitchButton.ButtonType type)
    {
        mSwitchButton.setSelectButton(type);
    }
    

    public final void setItemKeyListener(View.OnKeyListener listener)
    {
        mListener = listener;
    }

    
    public final void setSwitchButtonListener(SwitchButton.SwitchButtonListener listener)
    {
        mSwitchButton.setSwitchButtonListener(listener);
    }
    
    public final void setText(int resId)
    {
        mTextView.setText(resId);
    }
    
    public final void setText(String text)
    {
        mTextView.setText(text);
    }
    
    public final void setTextSize(int unit, float size)
    {
        mTextView.setTextSize(unit, size);
    }
}
