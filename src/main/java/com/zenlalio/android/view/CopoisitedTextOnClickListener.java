/*
 * Click-callback base whose five handlers do nothing, so a subclass overrides only the events it
 * needs.
 */
package com.zenlalio.android.view;

import android.view.View;

public class CopoisitedTextOnClickListener
{
  public void onFixedTextClick(View view) {}
  
  public void onInputTextClick(View view) {}
  
  public void onLayoutClick(View view) {}
  
  public void onLeftImageClick(View view) {}
  
  public void onRightImageClick(View view) {}
}
