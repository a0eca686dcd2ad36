/*
 * Downloads an image on a new thread for each call and hands the decoded bitmap to the main
 * thread, because views may only be touched there.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载图片，在主线程设置到 ImageView。url 为空时不处理。
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static void loadBitmap(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // One raw thread per call, with no cache or pool, so loading the same url twice downloads
        // it twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode; that null is then set
                    // on the view and clears its image.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    UiThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, whether from the network or a bad URL, is only logged, and the
                    // view keeps its old image.
                    Log.e("ImageLoader", "load " + url + " failed: " + e);
                }
            }
        }).start();
    }
}
