package com.alipay.sdk.k;

import android.app.ProgressDialog;

/**
 * Shows a's loading dialog with the given message, creating it on first use.
 */
final class b implements Runnable
{
    final a a;
    final String b;

    b(a parent, String message)
    {
        this.a = parent;
        this.b = message;
    }

    @Override
    public final void run() {
        if (a.b == null) {
            a.b = new ProgressDialog(a.a);
        }
        a.b.setMessage(b);
        a.b.show();
    }
}
