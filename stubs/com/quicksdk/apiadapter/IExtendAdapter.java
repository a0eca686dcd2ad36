/*
 * Stand-in for QuickSDK's interface for a channel's extended functions.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface IExtendAdapter {

	boolean isFunctionSupported(int function);

	String callFunction(Activity activity, int function);
}
