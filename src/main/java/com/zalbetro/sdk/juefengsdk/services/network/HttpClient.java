/*
 * Sends a form-encoded POST on a new thread and hands the outcome to a JsonResponseHandler through
 * UiThreadUtils.runOnUiThread. onStart is handed to runOnUiThread before the worker starts. The
 * worker encodes the RequestParams, reads the whole body through post and parses it as a
 * JSONObject. A second UI-thread task then calls onSuccess or onFailure, followed by onFinish in
 * both cases. No state is shared between calls, so several requests can run at once.
 */
package com.zalbetro.sdk.juefengsdk.services.network;

import com.zalbetro.sdk.juefengsdk.base.utils.UiThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 在后台线程 POST 表单，把响应解析为 JSONObject 交回主线程的 JsonResponseHandler。
 */
public class HttpClient {

    /**
     * This limit of 15 seconds applies separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    public void send(final String url, final RequestParams params, final JsonResponseHandler handler) {
        UiThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                JSONObject response = null;
                // A JSON parse failure keeps the received body, so onFailure gets the text that
                // was not valid JSON. A connection failure leaves body null.
                Exception error = null;
                try {
                    body = post(url, params.encode());
                    response = new JSONObject(body);
                } catch (Exception e) {
                    error = e;
                }
                // Copied into final locals because the anonymous Runnable can only capture
                // effectively final variables.
                final String errorResponse = body;
                final JSONObject result = response;
                final Exception failure = error;
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(failure, errorResponse);
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // Written as UTF-8 to match both the charset declared in the header and the encoding
            // RequestParams.encode uses.
            out.write(form.getBytes("UTF-8"));
            out.close();
            // getInputStream throws for HTTP error statuses, so those responses reach onFailure
            // with a null body.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The whole response is buffered in memory and decoded as UTF-8, whatever charset the
            // server declares.
            return bytes.toString("UTF-8");
        } finally {
            // disconnect runs on every path, including when the write or read throws.
            conn.disconnect();
        }
    }
}
