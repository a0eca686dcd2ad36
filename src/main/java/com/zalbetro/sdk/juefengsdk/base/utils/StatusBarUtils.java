/*
 * A single helper that acts on the activity's window.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏颜色，5.0 以下不处理。
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * @param color ARGB 颜色值，如 -1 为白色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must be flagged to draw system bar backgrounds, or setStatusBarColor has
            // no visible effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
