/*
 * Stand-in for QuickSDK's error collector: it logs what the adapters report.
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {

	public static void reportError(Throwable throwable, ExNode node) {
		Log.e("QuickSDK", "error at " + node, throwable);
	}
}
