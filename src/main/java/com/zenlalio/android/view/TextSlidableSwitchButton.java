/*
 * Pairs a label with a sliding on/off switch in one focusable row built from a layout resource,
 * and lets the row be toggled from the keyboard as well as by touch. Getters and setters pass
 * straight through to the inner CooldroidSwitchButton or the TextView. The only state kept here is
 * the optional extra key listener, which the key handler consults after it has flipped the switch.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 
 * 滑动开关
 * 
 * 
 */

public class TextSlidableSwitchButton extends BaseOnTouchView
{
    
    public TextView mTextView;
    
    /**
     * Found in the inflated layout during initialize; every switch method of this class delegates
     * to it.
     */
    private CooldroidSwitchButton mSwitchButton;
    
    /**
     * Optional; when it is null the row consumes Enter presses by itself.
     */
    private View.OnKeyListener mListener;
    
    public TextSlidableSwitchButton(Context context)
    {
        this(context, null);
    }
    
    public TextSlidableSwitchButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }
    
    public boolean getAnimationEx()
    {
        return mSwitchButton.getAnimationEx();
    }
    
    public final SwitchButton.ButtonType getButtonType()
    {
        return mSwitchButton.getSelectButton();
    }
    
    public boolean isOn()
    {
        return mSwitchButton.isOn();
    }
    
    private void initialize()
    {
        setViewResid(33685544);
        mTextView = (TextView)mView.findViewById(33816719);
        mSwitchButton = (CooldroidSwitchButton)mView.findViewById(R.id.TextSwitchButton_slidableSwitchbutton);
        // The inner switch is made non-focusable so that focus, and with it the key handler set
        // below, stays on the row itself.
        mSwitchButton.setFocusable(false);
        setFocusChangeListener(true);
        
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
                    if (TextSlidableSwitchButton.this.isOn())
                    {
                        mSwitchButton.setButtonType(SwitchButton.ButtonType.TYPY_OFF);
                    }
                    else
                    {
                        mSwitchButton.setButtonType(SwitchButton.ButtonType.TYPY_ON);
                    }
                    // isOn() is read again after the flip, so the switch listener receives the new
                    // state, for example true when an off switch was just turned on.
                    mSwitchButton.runSwtichChanged(TextSlidableSwitchButton.this.isOn());
                    if (mListener != null)
                    {
                        // The external listener sees only Enter or centre key-down events, and its
                        // return value decides whether the event is consumed; key-up events and
                        // other keys return false and pass on.
                        isClicked = mListener.onKey(view, keyCode, event);
                    }
                    else
                    {
                        isClicked = true;
                    }
                }
                return isClicked;
            }
        });
    }
    
    public final void setAnimation(boolean use)
    {
        mSwitchButton.setAnimation(use);
    }
    
    public final void setButtonType(SwitchButton.ButtonType type)
    {
        mSwitchButton.setButtonType(type);
    }
    
    public final void setItemKeyListener(View.OnKeyListener listener)
    {
        mListener = listener;
    }
    
    public final void setSwitchButtonListener(SlidableSwitchButton.OnSwitchListener listener)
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
