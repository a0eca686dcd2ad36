/*
 * Keeps the application context set by setAppContext. showToast without a context uses it, so it
 * fails until setAppContext has run.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * SDK 的提示，不传 Context 时使用 JFSDK.init 设置的 Context。
 */
public class ToastUtils {

    private static Context appContext;

    private ToastUtils() {
    }

    public static void setAppContext(Context context) {
        // Only the application context is kept, so no activity is held for the life of the
        // process.
        appContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        showToast(msg, appContext);
    }

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
