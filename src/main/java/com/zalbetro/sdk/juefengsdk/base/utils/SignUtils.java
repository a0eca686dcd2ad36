/*
 * Signs requests by joining "name=value" pairs with "&" and hashing the UTF-8 bytes.
 * signArrayParams keeps the call order and uses MD5. signParamsWithKey sorts by key and uses MD5
 * when no key is given, or RSA otherwise.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名。
 */
public class SignUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private SignUtils() {
    }

    /**
     * 接口参数签名：按参数顺序拼接 "name=value"（原值，未编码），以 "&" 连接，取 MD5 小写十六进制。
     * 同 HttpProxyInvocation，参数值从 args[2] 开始。
     */
    public static String signArrayParams(String[] names, Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            // args must hold at least names.length + 2 entries, or this throws
            // ArrayIndexOutOfBoundsException; a null value prints as "null". Example: names
            // {"a","b"} with args {x, y, 1, 2} signs the MD5 of "a=1&b=2".
            sb.append(names[i]).append('=').append(args[i + 2]);
        }
        return md5(sb.toString());
    }

    /**
     * 按键名排序拼接 "key=value"，以 "&" 连接后签名。key 为空时取 MD5 小写十六进制；
     * 否则 key 是 base64 的 PKCS#8 RSA 私钥，以 SHA256withRSA 签名，返回 base64。
     */
    public static String signParamsWithKey(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts in String order, so "B" comes before "a"; a null key throws
        // NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (TextUtils.isEmpty(key)) {
            return md5(sb.toString());
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            // A malformed key throws InvalidKeySpecException, which is wrapped below. Bad base64
            // makes Base64.decode throw IllegalArgumentException, which is not wrapped.
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
            signature.update(sb.toString().getBytes(UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))) {
                // b & 0xff makes the byte unsigned, so each byte gives exactly two hex digits; for
                // example, -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Rethrown as an unchecked exception so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
