package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GameAssistManager
{
  private FloatWindowController floatView;
  private Activity activity;
  public final String apiTag = "GameAssistApi";
  private boolean enabled = true;
  private Handler handler;
  
  public GameAssistManager(Activity activity)
  {
    this.activity = activity;
    this.handler = new Handler(Looper.getMainLooper());
  }
  
  public void release()
  {
    if (floatView != null)
    {
      floatView.hideBigView();
      floatView.hideSmallView();
      floatView.hideInviteView();
      floatView = null;
    }
    System.gc();
  }
  
  public void show() {
    if (!enabled) {
      return;
    }
    if (floatView == null) {
    	floatView = new FloatWindowController(activity);
    }
    if (!floatView.isAnyViewShown()) {
    	floatView.showSmallView();
    }
  }
}
