/*
 * Wraps an Activity and a ProgressDialog field; b() runs c() and then posts a second task carrying
 * a loading message, both through runOnUiThread, while a() reports whether the dialog is showing.
 */
package com.alipay.sdk.k;

import android.app.Activity;
import android.app.ProgressDialog;

public final class a
{
    ProgressDialog b;
    Activity a;

    public a(Activity activity)
    {
        this.a = activity;
    }

    /**
     * A dialog that was never assigned counts as not showing, so this returns false rather than
     * failing.
     */
    public final boolean a() {
        if (b != null) {
            return b.isShowing();
        }
        return false;
    }

    public final void b() {
        // c() is called first, so its task reaches runOnUiThread before the task built on the next
        // line.
        c();
        Runnable task = new b(this, "正在加载");
        a.runOnUiThread(task);
    }

    public final void c() {
        Runnable task = new c(this);
        a.runOnUiThread(task);
    }
}
