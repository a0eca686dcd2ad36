package com.misarel.everisk.core.a;

/**
 * Only the shape a needs; the body lives in the native library behind JniLib1555934733.
 */
final class c
{
    c(a owner, byte unused) {
    }
}
