/*
 * Extension-hook adapter that reports no extra functions: isFunctionSupported returns false for
 * every id, and callFunction logs the id and returns an empty string.
 */
package com.quicksdk.apiadapter.juefenggame;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter {

	private String TAG = "";

	private ExtendAdapter() {
		// TAG is copied once, when the single instance is built, so it keeps whatever
		// ActivityAdapter.TAG held at the first getInstance call.
		TAG = ActivityAdapter.TAG;
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	@Override
	public String callFunction(Activity activity, int function) {
		Log.d(TAG, "callFunction:" + function);
		switch (function) {
		default:
			return "";
		}
	}
	
	@Override
	public boolean isFunctionSupported(int function) {
		switch (function) {
		default:
			return false;
		}

	}

	private static class AdapterHolder {
		private static final ExtendAdapter INSTANCE = new ExtendAdapter();
	}
}
