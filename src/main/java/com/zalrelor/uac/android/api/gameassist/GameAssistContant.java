package com.zalrelor.uac.android.api.gameassist;

/**
 * The screen size the float windows place themselves in; GameAssistWindowManager fills it.
 */
public class GameAssistContant {

  public static int screenWidth;
  public static int screenHeight;
}
