/*
 * Manages the floating assistant windows added over the activity through the application
 * WindowManager: a small draggable icon, a larger menu that opens beside it, and an invite view
 * that takes the icon's place. Each window is created lazily and added with its own LayoutParams.
 * Each is removed by nulling both the view and its params, so a later show rebuilds sizes from
 * fresh measurements. The controller is the TouchListener for the views it creates, and a tap on
 * the icon reaches onMove, which opens the menu anchored to the icon. A HideTimer countdown is
 * restarted when the icon is shown or touched, and the icon and invite view share the saved
 * xInScreen/yInScreen position.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.zalbetro.sdk.juefengsdk.base.utils.ScreenPrefs;
import com.zalbetro.sdk.juefengsdk.base.utils.ViewUtils;
import com.zalbetro.sdk.juefengsdk.interf.TouchListener;
import com.zalbetro.sdk.juefengsdk.services.bean.GameAssistContant;

//功能  floatview controller 
public class FloatWindowController
    implements TouchListener
{
  private SmallFloatView smallView;
  /**
   * Null whenever smallView is null; rebuilt from a fresh measurement on each show.
   */
  private WindowManager.LayoutParams smallParams;
  private Activity activity;
  private FloatBigMenu bigView;
  private WindowManager.LayoutParams bigParams;
  private HideTimer hideTimer;
  private InviteView inviteView;
  private WindowManager.LayoutParams inviteParams;
  private WindowManager windowManager;
  /**
   * Bound to the main looper; HideTimer posts its callback here so it runs on the UI thread.
   */
  private volatile Handler mainHandler;
  
  public FloatWindowController(Activity activity) {
    this.activity = activity;
    windowManager = ((WindowManager)this.activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
    Point point = ViewUtils.getScreenSize(windowManager);
    // Screen size goes into shared static fields read by the placement code here and in
    // SmallFloatView, so it is set before any view is built.
    GameAssistContant.screenWidth = point.x;
    GameAssistContant.screenHeight = point.y;

    mainHandler = new Handler(Looper.getMainLooper());
  }
  
  /**
   * GameAssistManager uses this to avoid adding a second icon while any of the three windows is
   * up.
   */
  public boolean isAnyViewShown() {
    return smallView != null || bigView != null || inviteView != null;
  }
  
  /**
   * Reads inviteView's size, so it must run after inviteView is constructed; the params live until
   * hideInviteView clears them.
   */
  private void initInviteParams() {
    if (inviteParams == null) {
      inviteParams = new WindowManager.LayoutParams();
      inviteParams.type = WindowManager.LayoutParams.TYPE_PHONE;
      inviteParams.format = PixelFormat.RGBA_8888;
      inviteParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      inviteParams.gravity = Gravity.LEFT | Gravity.TOP;
      inviteParams.width = inviteView.configuredWidth;
      inviteParams.height = inviteView.configuredHeight;
      // Falls back to the right edge and mid-height when no position has been saved.
      inviteParams.x = ScreenPrefs.getInstance(activity).getInt("xInScreen", GameAssistContant.screenWidth);
      inviteParams.y = ScreenPrefs.getInstance(activity).getInt("yInScreen", GameAssistContant.screenHeight / 2);
    }
  }
  
  public void showInviteView() {
    // The invite view takes the icon's saved spot, so the icon window is removed first.
    hideSmallView();
    if (inviteView == null) {
      inviteView = new InviteView(activity, this);
      initInviteParams();
      inviteView.setParams(inviteParams);
      windowManager.addView(inviteView, inviteParams);
      inviteView.invalidate();
    }
  }

  private void initSmallParams() {
    if (smallParams == null) {
      smallParams = new WindowManager.LayoutParams();
      smallParams.type = WindowManager.LayoutParams.TYPE_PHONE;
      smallParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      smallParams.format = PixelFormat.RGBA_8888;
      // Copied from the new view's measurement, so smallView must already exist.
      smallParams.width = smallView.measuredWidth;
      smallParams.height = smallView.measuredHeight;
      smallParams.gravity = Gravity.LEFT | Gravity.TOP;
      smallParams.x = ScreenPrefs.getInstance(activity).getInt("xInScreen", GameAssistContant.screenWidth);
      smallParams.y = ScreenPrefs.getInstance(activity).getInt("yInScreen", GameAssistContant.screenHeight / 2);
    }
  }
  
  public void showSmallView() {
    if (smallView == null) {
    	smallView = new SmallFloatView(activity, this);
    	initSmallParams();
    	smallView.setParams(smallParams);
    	windowManager.addView(smallView, smallParams);
    	smallView.setOnTouchEventSmall(this);
    	smallView.measureView();
    }
    // stopTimer shuts the executor down, and a shut-down executor cannot schedule again, so the
    // timer is dropped and a new one is built to restart the countdown.
    hideHideTimer();
    startHideTimer();
  }
  
  /**
   * Reads smallView and smallParams, so the icon must be shown. The menu goes beside the icon when
   * it fits on either side; otherwise it goes above or below. Example: screenWidth 1080, posX 100,
   * icon width 120, menu width 600: 1080-100-120=860 > 600 and 1080-100=980 > 600, so the menu
   * goes right at x = 100+120-configuredWidth, which is 220 with configuredWidth at its initial 0.
   */
  private void updateBigViewPosition(float posX, float posY) {
    if (bigParams == null) {
      bigParams = new WindowManager.LayoutParams();
      bigParams.type = WindowManager.LayoutParams.TYPE_PHONE;
      bigParams.format = PixelFormat.RGBA_8888;
      bigParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      bigParams.gravity = Gravity.LEFT | Gravity.TOP;
      bigParams.width = bigView.measuredWidth;
      bigParams.height = bigView.measuredHeight;
    }
    // Horizontal placement when there is room for the menu right of the icon or left of it.
    if ((GameAssistContant.screenWidth - posX - smallView.measuredWidth > bigParams.width) || (posX > bigParams.width)) {
      if (GameAssistContant.screenWidth - posX > bigParams.width) {
        bigParams.x = (int)(posX + smallView.measuredWidth - smallView.configuredWidth);
        // Keeps the menu's left edge from starting inside the icon's width from the screen's left.
        if (bigParams.x < smallView.measuredWidth) {
          bigParams.x = smallView.measuredWidth - smallView.configuredWidth;
        }
        bigView.setBigLayoutMargins(true);
      } else {
        // Pulls an icon lying partly past the right edge back to where it fits before aligning the
        // menu's right side to it.
        if (posX > GameAssistContant.screenWidth - smallView.measuredWidth) {
          posX = GameAssistContant.screenWidth - smallView.measuredWidth + smallView.configuredWidth;
        }
        bigView.setBigLayoutMargins(false);
        bigParams.x = ((int)(posX - bigView.measuredWidth + smallView.configuredWidth));
      }
      // Centres the menu vertically on the icon; for example, posY 400, icon height 100 and menu
      // height 300 give 400+50-150=300.
      bigParams.y = ((int)(posY + smallParams.height / 2 - bigParams.height / 2));
    } else if (smallView.measuredHeight / 2 + posY < GameAssistContant.screenHeight / 2) {
      // Icon centre left of the screen middle aligns left edges; otherwise the right edges align.
      if (GameAssistContant.screenWidth - posX - smallView.measuredWidth / 2 > GameAssistContant.screenWidth / 2) {
        bigParams.x = ((int)posX);
      } else {
        bigParams.x = ((int)(posX - bigView.measuredWidth + smallView.measuredWidth));
      }
      bigParams.y = ((int)(smallView.measuredHeight + posY));
    } else {
      if (GameAssistContant.screenWidth - posX - smallView.measuredWidth / 2 > GameAssistContant.screenWidth / 2) {
        bigParams.x = ((int)posX);
      } else {
        bigParams.x = ((int)(posX - bigView.measuredWidth + smallView.measuredWidth));
      }
      bigParams.y = ((int)(posY - bigView.measuredHeight));
    }
  }
  
  private void showBigView(float posX, float posY)
  {
    // Only one menu at a time; repeated taps while it is open do nothing.
    if (bigView == null)
    {
      bigView = new FloatBigMenu(activity, this);
      updateBigViewPosition(posX, posY);
      windowManager.addView(bigView, bigParams);
      bigView.invalidate();
      bigView.setOnTouchEventBig(this);
    }
  }
  
  public void startHideTimer() {
    if (hideTimer == null) {
      hideTimer = new HideTimer(this);
    }
    hideTimer.scheduleHide(mainHandler);
  }
  
  /**
   * Dropping bigParams makes the next open re-measure the menu; the icon is then snapped to a
   * side, which also saves its position.
   */
  public void hideBigView() {
    if (bigView != null)
    {
      windowManager.removeView(bigView);
      bigView = null;
      bigParams = null;
    }
    if (smallView != null) {
      smallView.snapToEdge();
    }
  }
  
  public void hideSmallView()
  {
    if (smallView != null) {
      windowManager.removeView(smallView);
      smallView = null;
      smallParams = null;
    }
  }
  
  public void hideInviteView() {
    if (inviteView != null) {
      windowManager.removeView(inviteView);
      inviteView = null;
      inviteParams = null;
    }
    if (hideTimer != null) {
      hideTimer.stopTimer();
    }
  }
  
  public void hideHideTimer() {
    if (hideTimer != null) {
      hideTimer.stopTimer();
      hideTimer = null;
    }
  }
  
  @Override
  public void onDown(float x, float y) {
    // hideBigView nulls bigView, so the countdown is restarted here.
    hideBigView();
    hideHideTimer();
    if (bigView == null) {
      startHideTimer();
    }
  }
  
  @Override
  public void onMove(float x, float y) {
    // Opens the menu at the icon's top-left and keeps the icon's measurements current.
    showBigView(x, y);
    if (smallView != null) {
      smallView.refreshMeasure();
    }
    hideHideTimer();
    // After showBigView the menu exists, so the timer stays stopped while the menu is open.
    if (bigView == null) {
      startHideTimer();
    }
  }
  
  @Override
  public void onUp(float x, float y) {
    // Releasing the invite view brings the icon back in its place.
    hideInviteView();
    if (smallView == null) {
      showSmallView();
    }
  }
  
}
