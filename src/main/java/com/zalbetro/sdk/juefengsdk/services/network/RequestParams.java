/*
 * Collects form fields in insertion order and turns them into a URL-encoded body for HttpClient.
 * Putting an existing key replaces its value but keeps its original position.
 */
package com.zalbetro.sdk.juefengsdk.services.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数，保持加入顺序。
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * application/x-www-form-urlencoded 的请求体，UTF-8 编码。
     */
    String encode() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are encoded separately, so {a: "x y", b: "1&2"} gives a=x+y&b=1%262.
            // A null value throws NullPointerException.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
