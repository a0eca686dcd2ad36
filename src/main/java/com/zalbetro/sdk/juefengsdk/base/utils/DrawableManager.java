/*
 * Resolves a drawable by name, first as a packaged app resource and otherwise as an image file
 * under assets/drawable. DrawableManager and its nested AssetDrawableLoader are each process-wide
 * singletons built from the application context on the first getInstance call; the context passed
 * on later calls is ignored. The loader decodes an asset stream at a caller-given density and
 * returns null on any failure.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;

import java.io.InputStream;

public class DrawableManager {

    public static boolean initialized = false;
    private Context context;
    private LayoutInflater inflater;
    private AssetDrawableLoader assetLoader;
    private Resources resources;
    private String packageName;
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    protected static volatile DrawableManager instance;

    private DrawableManager(Context context) {
        // Only the application context is kept, so the singleton holds no reference to an
        // Activity.
        this.context = context.getApplicationContext();
        this.assetLoader = AssetDrawableLoader.getInstance(this.context);
        this.resources = this.context.getResources();
        this.packageName = this.context.getApplicationInfo().packageName;
        this.inflater = LayoutInflater.from(this.context);
    }

    public static DrawableManager getInstance(Context context) {

        if (instance == null) {
            synchronized (DrawableManager.class) {
                if (instance == null) {
                    instance = new DrawableManager(context);
                }
            }
        }
        return instance;

    }


    /**
     * drawableName carries no extension. For example, "btn_bg" with is9Img true becomes the asset
     * path "drawable/btn_bg.9.png", and with is9Img false becomes "drawable/btn_bg.png". An id of
     * 0 from getIdentifier means there is no such resource, and densityDpi is used only on the
     * asset path. The result is null if neither source yields a drawable.
     */
    public Drawable getDrawable(String drawableName, boolean is9Img, int densityDpi) {
        Drawable drawable = null;
        int drawableId = resources.getIdentifier(drawableName, "drawable", packageName);
        if (drawableId == 0) {
            drawable = this.assetLoader.loadDrawable("drawable/" + drawableName + (is9Img ? ".9.png" : ".png"), densityDpi);
        } else {
            drawable = resources.getDrawable(drawableId);
        }

        return drawable;
    }

    /**
     * 从 assets 目录读取图片资源
     */
    static class AssetDrawableLoader {
        Context context;
        AssetManager assets;
        Resources resources;

        private final static String TAG = DrawableManager.class.getSimpleName();

        private AssetDrawableLoader(Context context) {
            this.context = context;

            this.resources = this.context.getResources();
            this.assets = this.resources.getAssets();
        }

        private static AssetDrawableLoader instance;

        /**
         * Once the loader is set, it is returned without taking the lock. context is used only on
         * the call that creates the loader.
         */
        public static AssetDrawableLoader getInstance(Context context) {
            AssetDrawableLoader result;
            if (instance != null) {
                result = instance;
            } else {
                synchronized (AssetDrawableLoader.class) {
                    if (instance == null) {
                        instance = new AssetDrawableLoader(context);
                    }
                    result = instance;
                }
            }

            return result;
        }

        public Drawable loadDrawable(String assetPath, int densityDpi) {
            Drawable drawable = null;
            InputStream inputStream = null;

            try {
                inputStream = this.assets.open(assetPath);
                TypedValue typedValue = new TypedValue();
                // The bitmap is treated as drawn at densityDpi and scaled from that density to the
                // screen.
                typedValue.density = densityDpi;

                drawable = Drawable.createFromResourceStream(this.resources, typedValue, inputStream, null);

            } catch (Exception e) {
                // 读取失败时返回 null
            } finally {
                // The stream is closed whether decoding succeeded or not, and any error from close
                // is ignored.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {

                }
            }

            return drawable;
        }

    }
}
