/*
 * Supplies default hooks for a button group: every init method returns null and every click
 * handler does nothing.
 */
package com.zenlalio.android.controller;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ButtonGroupProcessor
{
	/**
	 * Caps the group at five buttons, though click handlers are declared for positions one through
	 * eight.
	 */
	public static final int MAX_BUTTON_COUNT = 5; 
	
    /**
     * Returns null, as do the other five init methods, so none of them supply any arrays.
     */
    public int[] initButtonsBitmapByResid()
    {
        return null;
    }
    
    public Drawable[] initButtonsIconDrawable()
    {
        return null;
    }
    
    public int[] initButtonsIconResId()
    {
        return null;
    }
    
    public int[] initButtonsSelectedBitmapByResid()
    {
        return null;
    }
    
    public int[] initButtonsTitleByResid()
    {
        return null;
    }
    
    public String[] initButtonsTitleByString()
    {
        return null;
    }
    
    /**
     * These eight handlers all have empty bodies and ignore the clicked view.
     */
    public void onEighthButtonClick(View view)
	{
	}
    
	public void onFifthButtonClick(View view)
	{
	}
	
	public void onFirstButtonClick(View view)
	{
	}
	
	public void onFourthButtonClick(View view)
	{
	}
	
	public void onSecondButtonClick(View view)
	{
	}
	
	public void onSeventhButtonClick(View view)
	{
	}
	
	public void onSixthButtonClick(View view)
	{
	}
	
	public void onThirdButtonClick(View view)
	{
	}
}
