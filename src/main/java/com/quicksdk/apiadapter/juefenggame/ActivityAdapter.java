/*
 * Bridges the host's activity and application lifecycle callbacks to the JFSDK singleton, logging
 * each one under a channel tag. onApplicationInit must run first, because it stores the
 * application context that getResId needs and builds the TAG that the other adapters copy.
 * onCreate keeps the activity for onNewIntent, and onDestroy clears both stored references. The
 * floating view is shown on resume only when UserAdapter returns user info, and it is removed
 * again on stop.
 */
package com.quicksdk.apiadapter.juefenggame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {
	public static String TAG = "";
	private Activity activity;
	private static Context appContext;
	private ActivityAdapter() {

	}

	public static ActivityAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	/**
	 * Resolves a resource id by name and type within the app's own package. It only works after
	 * onApplicationInit and before onDestroy, because appContext is null outside that window.
	 */
	public static int getResId(String name, String type) {
		Resources resources = appContext.getResources();
		return resources.getIdentifier(name, type,
				appContext.getPackageName());
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		JFSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onApplicationInit(Context context) {
		appContext = context;
		TAG = "channel."+AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(TAG, "onApplicationInit");
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
		this.activity = activity;
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
		// After this, getResId and onNewIntent have no stored context or activity until
		// onApplicationInit and onCreate run again.
		appContext = null;
		this.activity = null;
		JFSDK.getInstance().onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
		JFSDK.getInstance().onNewIntent(activity, intent);
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
		JFSDK.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
		JFSDK.getInstance().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
		JFSDK.getInstance().onResume(activity);
		if (UserAdapter.getInstance().getUserInfo(activity) != null) {
			JFSDK.getInstance().showFloatView(activity);
		}
	}

	@Override
	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
		JFSDK.getInstance().onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
		JFSDK.getInstance().onStop(activity);
		JFSDK.getInstance().removeFloatView();
	}

	/**
	 * The holder class delays building the single instance until the first getInstance call, and
	 * JVM class initialization runs that construction once.
	 */
	private static class AdapterHolder {
		private static final ActivityAdapter INSTANCE = new ActivityAdapter();
	}
}
