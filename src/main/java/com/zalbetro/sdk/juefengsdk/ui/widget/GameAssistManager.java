/*
 * Owns one FloatWindowController for the activity, creating it on first show and discarding it on
 * release so the next show starts fresh; show adds the icon only when no floating window is
 * already up.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GameAssistManager
{
  private FloatWindowController controller;
  private Activity activity;
  public final String apiTag = "GameAssistApi";
  private boolean enabled = true;
  private Handler handler;
  
  public GameAssistManager(Activity activity)
  {
    this.activity = activity;
    this.handler = new Handler(Looper.getMainLooper());
  }
  
  /**
   * Removes all three windows before dropping the controller.
   */
  public void release()
  {
    if (controller != null)
    {
      controller.hideBigView();
      controller.hideSmallView();
      controller.hideInviteView();
      controller = null;
    }
    System.gc();
  }
  
  public void show() {
    if (!enabled) {
      return;
    }
    if (controller == null) {
    	controller = new FloatWindowController(activity);
    }
    if (!controller.isAnyViewShown()) {
    	controller.showSmallView();
    }
  }
}
