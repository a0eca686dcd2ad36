/*
 * Each public method builds an explicit intent for the given activity class, optionally with
 * extras. Every method except startActivityForResult starts the intent through start.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.List;

/**
 * 打开 SDK 的界面。Context 不是 Activity 时加 FLAG_ACTIVITY_NEW_TASK。
 */
public class IntentUtils {

    private IntentUtils() {
    }

    public static void startActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, String value) {
        start(context, new Intent(context, cls).putExtra(key, value));
    }

    public static void startActivityWithExtra(Context context, Class<?> cls, String key, Parcelable value) {
        start(context, new Intent(context, cls).putExtra(key, value));
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, List<ParamsBuilder.Param> params) {
        Intent intent = new Intent(context, cls);
        for (ParamsBuilder.Param param : params) {
            // Extras are added in list order, so when a key repeats, the last value wins.
            intent.putExtra(param.key, param.value);
        }
        start(context, intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, String key, String value, int requestCode) {
        // Takes an Activity because only an activity can receive a result; no task flag is added
        // here.
        activity.startActivityForResult(new Intent(activity, cls).putExtra(key, value), requestCode);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without a new task throws
        // AndroidRuntimeException, which is why the flag is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
