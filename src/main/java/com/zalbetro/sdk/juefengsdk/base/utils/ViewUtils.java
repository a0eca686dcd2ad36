/*
 * Returns the size of the window manager's default display in a new Point, which getScreenSize
 * fills in place.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕尺寸。
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static Point getScreenSize(WindowManager windowManager) {
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }
}
