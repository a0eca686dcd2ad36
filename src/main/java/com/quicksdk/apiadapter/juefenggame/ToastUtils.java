package com.quicksdk.apiadapter.juefenggame;

import android.content.Context;
import android.widget.Toast;

/**
 * show without a Context needs init to be called first, or appContext is null. A duration of 0 is
 * Toast.LENGTH_SHORT.
 */
public class ToastUtils {

	private static Context appContext;
	private ToastUtils() {
	}

	public static void init(Context paramContext) {
		appContext = paramContext;
	}

	public static void show(CharSequence charSequence) {
		Toast.makeText(appContext, charSequence, 0).show();
	}

	public static void show(CharSequence charSequence, Context context) {
		Toast.makeText(context, charSequence, 0).show();
	}
}
