/*
 * Activity base that installs a slide-menu layout and lets subclasses add their content inside it.
 * onCreate sets the immersive status bar and the content view, which triggers onContentChanged to
 * look up slidMenu.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.SlidMenu;

public class BaseSlidMenuActivity extends FragmentActivity
{
  protected SlidMenu slidMenu;

  public void setContentLayout(int layoutId)
  {
	
    // Before onCreate has set the content, slidMenu is null and nothing is inflated; afterwards
    // the layout becomes a child of the menu.
    if (this.slidMenu != null)
      getLayoutInflater().inflate(layoutId, this.slidMenu, true);
  }

  public void toggleMenu()
  {
    slidMenu.toggle();
  }

  @Override
  public void onContentChanged()
  {
    super.onContentChanged();
    this.slidMenu = ((SlidMenu)findViewById(R.id.slideMenu));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ShopUtil.setImmersiveStatusBar(this);
    setContentView(R.layout.coolshow_activity_slidemenu);
  }  
}
