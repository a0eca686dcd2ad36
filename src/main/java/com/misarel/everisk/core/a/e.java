package com.misarel.everisk.core.a;

/**
 * Only the shape a needs (a field type); the body lives in the native library behind JniLib1555934733.
 */
final class e
{
}
