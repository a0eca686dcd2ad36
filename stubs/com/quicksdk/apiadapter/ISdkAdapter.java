/*
 * Stand-in for QuickSDK's interface through which the host initialises a channel SDK and exits.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {

	void init(Activity activity);

	void checkUpdate(Activity activity);

	void exit(Activity activity);

	boolean isShowExitDialog();

	String getChannelSdkVersion();

	String getSdkSubVersion();
}
