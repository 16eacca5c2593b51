/*
 * Callback class with one empty method per kind of click, so subclasses override only the clicks
 * they need.
 */
package com.zenlalio.android.view;

import android.view.View;

public class CompositedTextOnClickListener {
    
    public void onFixedTextClick(View v) {
        
    }
    public void onInputTextClick(View v) {
        
    }
    public void onLayoutClick(View v) {
        
    }
    public void onLeftImageClick(View v) {
        
    }
    public void onRightImageClick(View v) {
        
    }
    
}
