/*
 * Stand-in for QuickSDK's names of the steps at which an adapter reports an error.
 */
package com.quicksdk.ex;

public enum ExNode {
	INIT, LOGIN, LOGOUT, PAY, EXIT
}
