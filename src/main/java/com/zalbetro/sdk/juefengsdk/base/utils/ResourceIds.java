/*
 * Finds resources by name at runtime through getIdentifier instead of generated R constants. Each
 * typed method only fixes the type string.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;

/**
 * 按名字在 Context 的包中查找资源 id，找不到为 0。样式名可带点，如 "Dialog.Common"。
 */
public class ResourceIds {

    private ResourceIds() {
    }

    private static int getId(Context context, String name, String type) {
        // Searches in the context's own package. A result of 0 means not found, and for example
        // inflating layout 0 throws Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }
}
