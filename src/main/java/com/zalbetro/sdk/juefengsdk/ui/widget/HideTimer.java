/*
 * Delays an auto-hide callback by ten seconds on a one-thread scheduled executor, then hands it to
 * the given Handler so the callback runs on that handler's thread. stopTimer cancels pending work
 * by shutting the executor down.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.os.Handler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

//自动隐藏
public class HideTimer{
    private volatile FloatWindowController controller;
    private ScheduledThreadPoolExecutor executor = null;
    private volatile Runnable hideTask;
    private volatile ListenerDispatcher hideCallback = null;

    public HideTimer(FloatWindowController controller) {
        executor = new ScheduledThreadPoolExecutor(1);
        this.controller = controller;
    }

    public void scheduleHide(final Handler handler) {
        hideCallback = new ListenerDispatcher();
        hideTask = new Runnable() {
            @Override
            public void run() {
                // Hops from the executor thread to the handler's looper before touching the
                // controller.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideCallback.dispatch(controller);
                    }
                });
            }
        };
        this.executor.schedule(hideTask, 10L, TimeUnit.SECONDS);
    }

    public void stopTimer() {
        // shutdownNow drops the pending task; a shut-down executor rejects later schedules.
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }
    }
}
