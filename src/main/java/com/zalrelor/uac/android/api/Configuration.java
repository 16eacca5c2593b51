package com.zalrelor.uac.android.api;

/**
 * Display settings the kit's screens follow.
 */
public class Configuration {

  private boolean landscape = false;

  public boolean isLandscape() {
    return landscape;
  }
}
