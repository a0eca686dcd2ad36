package com.quicksdk.apiadapter.juefenggame;

import android.content.Context;
import android.widget.Toast;

/**
 * show without a Context needs init to be called first, or appContext is null.
 */
public class ToastUtils {

	private static Context appContext;
	private ToastUtils() {
	}

	public static void init(Context context) {
		appContext = context;
	}

	public static void show(CharSequence charSequence) {
		Toast.makeText(appContext, charSequence, Toast.LENGTH_SHORT).show();
	}

	public static void show(CharSequence charSequence, Context context) {
		Toast.makeText(context, charSequence, Toast.LENGTH_SHORT).show();
	}
}
