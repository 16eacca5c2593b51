/*
 * Hosts a SlidableSwitchButton loaded from a layout into this frame and forwards state, enabled
 * and listener calls to it. Instances built in code load the child in the one-argument
 * constructor, while instances inflated from XML load it in onFinishInflate, so the child exists
 * only after one of those has run.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenlalio.android.utils.LayoutUtils;

public class CooldroidSlidableSwitchButton extends FrameLayout{

	private SlidableSwitchButton slidableSwitchButton;
	public CooldroidSlidableSwitchButton(Context context) {
		super(context);
		init();
	}

	public CooldroidSlidableSwitchButton(Context context, 
            AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CooldroidSlidableSwitchButton(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

    }
    private void init(){
		
		slidableSwitchButton = (SlidableSwitchButton)LayoutUtils.setLayout(mContext, this, R.layout.yl_cooldroid_slidable_switchbutton);
	}
    
    public SwitchButton.ButtonType getSelectButton(){
        if(slidableSwitchButton.isOn()){
            return SwitchButton.ButtonType.TYPY_ON;
        }else{
            return SwitchButton.ButtonType.TYPY_OFF;
        }
	}
	public boolean isOn(){
		return slidableSwitchButton.isOn();
	}
	
	/* (non-Javadoc)
	 * @see android.view.ViewGroup#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		// This runs for XML inflation, which is the path where the constructors skip init.
		init();
		super.onFinishInflate();
	}
	
	public void setButtonType(SwitchButton.ButtonType buttonType){
		// Any value other than TYPY_ON, including null, switches the child off.
		if(buttonType == SwitchButton.ButtonType.TYPY_ON )
		{
			slidableSwitchButton.setSwitch(true);
		}
		else 
		{
			slidableSwitchButton.setSwitch(false);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		// The enabled state is copied to the child so the child follows this frame.
		slidableSwitchButton.setEnabled(enabled);
	}
	
	public void setSwitchButtonListener(SlidableSwitchButton.OnSwitchListener listener){
		slidableSwitchButton.setOnSwitchListener(listener);
	}
	
}
