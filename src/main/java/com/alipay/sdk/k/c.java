package com.alipay.sdk.k;

/**
 * Dismisses a's loading dialog when it is showing.
 */
final class c implements Runnable
{
    final a a;

    c(a parent)
    {
        this.a = parent;
    }

    @Override
    public final void run() {
        if (a.a()) {
            a.b.dismiss();
        }
    }
}
