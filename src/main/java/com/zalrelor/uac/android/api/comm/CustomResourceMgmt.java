package com.zalrelor.uac.android.api.comm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Loads the kit's layouts and art by name from the app's resources.
 */
public class CustomResourceMgmt {

  private static CustomResourceMgmt instance = null;

  private Context context = null;

  private CustomResourceMgmt(Context context) {
    this.context = context;
  }

  public static synchronized CustomResourceMgmt getInstance(Context context) {
    if (instance == null) {
      instance = new CustomResourceMgmt(context.getApplicationContext());
    }
    return instance;
  }

  private int getId(String name, String type) {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  /**
   * The layout named name, or its landscape form name_land where the kit has one.
   */
  public View getLayout(String name, boolean landscape) {
    int id = landscape ? getId(name + "_land", "layout") : 0;
    if (id == 0) {
      id = getId(name, "layout");
    }
    return LayoutInflater.from(context).inflate(id, null);
  }

  /**
   * The drawable named name. The art is one image a name, which stretches as a nine-patch would,
   * so ninePatch changes nothing.
   */
  public Drawable getDrawable(String name, boolean ninePatch) {
    return context.getResources().getDrawable(getId(name, "drawable"), null);
  }

  /**
   * As getDrawable(name, ninePatch), at the given screen density (dpi).
   */
  public Drawable getDrawable(String name, boolean ninePatch, int density) {
    return context.getResources().getDrawableForDensity(getId(name, "drawable"), density, null);
  }

  /**
   * The normal art, and the other one while pressed or checked.
   */
  public Drawable getStatusDrawable(String normal, String pressed, boolean ninePatch) {
    StateListDrawable drawable = new StateListDrawable();
    Drawable other = getDrawable(pressed, ninePatch);
    drawable.addState(new int[] {android.R.attr.state_pressed}, other);
    drawable.addState(new int[] {android.R.attr.state_checked}, other);
    drawable.addState(new int[] {}, getDrawable(normal, ninePatch));
    return drawable;
  }

  /**
   * Text colours: the first while disabled, the second otherwise.
   */
  public ColorStateList createSelector(String disabled, String enabled) {
    return new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, {}},
        new int[] {Color.parseColor(disabled), Color.parseColor(enabled)});
  }
}
