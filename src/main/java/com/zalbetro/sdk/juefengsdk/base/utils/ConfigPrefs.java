/*
 * Wraps one private preferences file with static getters and setters. Every call goes through
 * prefs, so init must run first; otherwise the call throws NullPointerException.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 配置的 SharedPreferences 存储，JFSDK.init 最先调用 init，之后 UserSettings 经此读写。
 */
public class ConfigPrefs {

    private static SharedPreferences prefs;

    private ConfigPrefs() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("jfsdk_config", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the next get sees the new value at once.
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
