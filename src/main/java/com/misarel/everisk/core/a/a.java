/*
 * Every method body hands its work to a native library call, passing an integer index together
 * with the receiver or argument. The constructor is private, so the only instance source here is
 * what the native call in a() returns.
 */
package com.misarel.everisk.core.a;

import com.misarel.andJni.JniLib1555934733;

public final class a
{
    private static String b = "Controller -UncaughtException";
    private static a g = null;
    public int a = 60000;
    Thread.UncaughtExceptionHandler c = null;
    private e d = null;
    private boolean f = false;
    c e = new c(this, (byte) 0);

    /**
     * Synchronized on the class; it casts whatever object the native call returns, so an object of
     * another type would fail with ClassCastException.
     */
    public static final synchronized a a() {
        return (a)JniLib1555934733.cL(13);
    }

    private a() {
    }

    public static void a(Throwable throwable) {
        JniLib1555934733.cV(throwable, 14);
    }

    public final synchronized void b() {
        JniLib1555934733.cV(this, 12);
    }
}
