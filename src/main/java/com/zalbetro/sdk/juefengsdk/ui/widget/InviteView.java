/*
 * A translucent image view that serves as a small floating button. It measures its drawable once
 * at construction and exposes that size through configuredWidth and configuredHeight. When the
 * finger lifts, it reports the window position in its layout params to the FloatWindowController.
 * setParams must be called before the first touch, because onTouchEvent reads layoutParams.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalbetro.sdk.juefengsdk.base.utils.DrawableManager;
import com.zalbetro.sdk.juefengsdk.interf.TouchListener;

//功能  悬浮球闲置后换上的半透明小球，点一下恢复小悬浮窗
public class InviteView extends ImageView {
    public int configuredWidth;
    public int configuredHeight;
    private TouchListener touchListener;
    private WindowManager.LayoutParams layoutParams;

    public InviteView(Activity activity, FloatWindowController controller) {
        super(activity);
        touchListener = controller;
        setImageDrawable(DrawableManager.getInstance(activity).getDrawable("sdk_floatpoint_logo", false,
                activity.getResources().getDisplayMetrics().densityDpi));
        setAlpha(0.5F);
        // UNSPECIFIED specs let the view take its drawable's natural size before it is attached to
        // any window.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        configuredWidth = getMeasuredWidth();
        configuredHeight = getMeasuredHeight();
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Passes the window's x and y rather than the touch point, so the controller learns
            // where the view sits.
            touchListener.onUp(layoutParams.x, layoutParams.y);
        }
        // Consumes every event, so down and move are swallowed and only the lift does anything.
        return true;
    }
}
