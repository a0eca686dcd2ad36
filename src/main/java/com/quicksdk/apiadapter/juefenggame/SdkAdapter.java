/*
 * Starts and exits the channel SDK through JFSDK and forwards results to QuickSDK's init and exit
 * notifiers; when a notifier is absent, the callback is skipped. A failure inside init or exit is
 * reported to ExCollector under the matching node before the failure callback fires.
 * printThrowableInfo is shared with PayAdapter to log full stack traces.
 */
package com.quicksdk.apiadapter.juefenggame;

import android.app.Activity;
import android.util.Log;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

	/**
	 * This static copy is made when the class is first initialized, so it does not follow later
	 * changes to ActivityAdapter.TAG.
	 */
	private static String TAG = ActivityAdapter.TAG;
	
	/**
	 * Returned by isShowExitDialog; nothing in this class changes it from true.
	 */
	private boolean showExitDialog = true;

	private SdkAdapter() {
	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	/**
	 * Writes the stack trace into a StringWriter so it goes out as a single error log entry
	 * between begin and end markers.
	 */
	public static void printThrowableInfo(Throwable throwable) {
		Log.e(TAG, "====printThrowableInfo begin====");
		StringWriter sw = new StringWriter();

		throwable.printStackTrace(new PrintWriter(sw));

		Log.e(TAG, sw.toString());

		Log.e(TAG, "====printThrowableInfo end====");
	}

	@Override
	public void checkUpdate(Activity activity) {

	}

	@Override
	public void exit(Activity activity) {
		Log.d(TAG, "exit");
		try {
			JFSDK.getInstance().exitLogin(activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	public void exitFailed(String msg) {
		Log.e(TAG, "exit failed :" + msg);
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK
					.getInstance()
					.getExitNotifier()
					.onFailed(msg == null ? "" : msg, "");
	}

	public void exitFailed(Throwable throwable) {
		Log.e(TAG, "exit failed");
		printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(throwable.getMessage(), "");
	}

	public void exitSuccessed() {
		Log.d(TAG, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onSuccess();
	}

	@Override
	public String getChannelSdkVersion() {
		return "4.0.1";
	}

	@Override
	public String getSdkSubVersion() {
		return "3";
	}

	@Override
	public void init(Activity activity) {
		Log.d(TAG, "init");
		try {
			// The inner catch only prints a failing JFSDK.onCreate, so JFSDK.init is still
			// attempted. Only failures from building the listener or from init itself reach
			// initFailed.
			try {
				JFSDK.getInstance().onCreate(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SdkAdapterSDKEventListenerImpl sdkAdapterSDKEventListenerImpl = new SdkAdapterSDKEventListenerImpl(activity);
			// The listener is built with the same activity that is passed to init.
			JFSDK.getInstance().init(activity, sdkAdapterSDKEventListenerImpl, true);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}
	
	public void initFailed(String msg)
	  {
	    Log.e(TAG, "init failed:" + msg);
	    if (QuickSDK.getInstance().getInitNotifier() != null) {
	      QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
	    }
	  }

	  public void initFailed(Throwable throwable)
	  {
	    Log.e(TAG, "init failed");
	    printThrowableInfo(throwable);
	    if (QuickSDK.getInstance().getInitNotifier() != null) {
	      QuickSDK.getInstance().getInitNotifier().onFailed(throwable.getMessage(), "");
	    }
	  }

	public void initSuccessed() {
		Log.d(TAG, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onSuccess();
	}

	@Override
	public boolean isShowExitDialog() {
		return showExitDialog;
	}

	private static class AdapterHolder {
		private static final SdkAdapter INSTANCE = new SdkAdapter();
	}
}
