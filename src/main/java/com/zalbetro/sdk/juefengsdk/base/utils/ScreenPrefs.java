/*
 * Lazy singleton over its own preferences file. Only the first caller's context is used, and only
 * its application context is kept, so no activity is held.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 悬浮窗在屏幕上的位置，单独的 SharedPreferences 文件。
 */
public class ScreenPrefs {

    private static ScreenPrefs instance;
    private final SharedPreferences prefs;

    private ScreenPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("jfsdk_screen", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized ScreenPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenPrefs(context);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
