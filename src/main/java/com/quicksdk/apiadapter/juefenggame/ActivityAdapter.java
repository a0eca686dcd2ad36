package com.quicksdk.apiadapter.juefenggame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

/**
 * A single instance is created lazily through the holder class.
 */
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
	 * Needs onApplicationInit to have run, and not onDestroy after it; otherwise appContext is
	 * null and this throws. Returns 0 when no resource has that name.
	 */
	public static int getResId(String name, String type) {
		Resources resources = appContext.getResources();
		return resources.getIdentifier(name, type,
				appContext.getPackageName());
	}

	@Override
	public void onActivityResult(Activity paramActivity, int paramInt1,
			int paramInt2, Intent paramIntent) {
		Log.i(TAG, "onActivityResult");
		JFSDK.getInstance().onActivityResult(paramActivity, paramInt1, paramInt2, paramIntent);
	}

	@Override
	public void onApplicationInit(Context context) {
		appContext = context;
		// The other adapters copy TAG when they are created, so they only get the channel name if
		// they are created after this line.
		TAG = "channel."+AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(TAG, "onApplicationInit");
	}

	@Override
	public void onCreate(Activity paramActivity) {
		Log.i(TAG, "onCreate");
		activity = paramActivity;
	}

	@Override
	public void onDestroy(Activity paramActivity) {
		Log.i(TAG, "onDestroy");
		appContext = null;
		activity = null;
		JFSDK.getInstance().onDestroy(paramActivity);
	}

	@Override
	public void onNewIntent(Intent paramIntent) {
		Log.i(TAG, "onNewIntent");
		// Uses the activity kept from onCreate, which is null after onDestroy.
		JFSDK.getInstance().onNewIntent(activity, paramIntent);
	}

	@Override
	public void onPause(Activity paramActivity) {
		Log.i(TAG, "onPause");
		JFSDK.getInstance().onPause(paramActivity);
	}

	@Override
	public void onRestart(Activity paramActivity) {
		Log.i(TAG, "onRestart");
		JFSDK.getInstance().onRestart(paramActivity);
	}

	@Override
	public void onResume(Activity paramActivity) {
		Log.i(TAG, "onResume");
		JFSDK.getInstance().onResume(paramActivity);
		// The floating view is shown only for a logged-in user. onStop removes it again.
		if (UserAdapter.getInstance().getUserInfo(paramActivity) != null) {
			JFSDK.getInstance().showFloatView(paramActivity);
		}
	}

	@Override
	public void onStart(Activity paramActivity) {
		Log.i(TAG, "onStart");
		JFSDK.getInstance().onStart(paramActivity);
	}

	@Override
	public void onStop(Activity paramActivity) {
		Log.i(TAG, "onStop");
		JFSDK.getInstance().onStop(paramActivity);
		JFSDK.getInstance().removeFloatView();
	}

	private static class AdapterHolder {
		private static final ActivityAdapter INSTANCE = new ActivityAdapter();
	}
}
