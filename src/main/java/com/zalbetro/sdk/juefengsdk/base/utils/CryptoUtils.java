/*
 * One helper that base64-encodes the UTF-8 bytes of a string on a single line; for example, "ab"
 * becomes "YWI=".
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 请求参数编码。
 */
public class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * UTF-8 字节的 base64，不换行。
     */
    public static String base64Encode(String s) {
        return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
