// Stands in for the Java face of the native library behind com.misarel.everisk (it cannot be had).
// The bodies live in that library; nothing here decodes or replaces them: they do nothing.
package com.misarel.andJni;

public class JniLib1555934733 {

    /** Native call that returns a value; without the library it returns null. */
    public static Object cL(Object... args) {
        return null;
    }

    /** Native call without a result; without the library it does nothing. */
    public static void cV(Object... args) {
    }
}
