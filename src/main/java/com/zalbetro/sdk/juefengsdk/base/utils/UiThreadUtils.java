/*
 * Lets background work, such as ImageLoader's download thread, update views. On the main thread
 * the runnable runs at once; from other threads it runs later, in queue order.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行：已在主线程时直接执行，否则投递到主线程。
 */
public class UiThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
