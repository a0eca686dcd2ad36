/*
 * Bridges QuickSDK's user calls to JFSDK and reports the results back through QuickSDK's login and
 * logout notifiers. login only asks JFSDK to log in; the outcome comes back into loginSuccessed or
 * loginFailed from SdkAdapterSDKEventListenerImpl. logout clears the stored session, turns off
 * auto-login, marks JFSDKService as logged out and fires the SDK listener's onLogoutLogin, which
 * returns here through logoutSuccessed. A single instance is shared and created lazily by the
 * holder class.
 */
package com.quicksdk.apiadapter.juefenggame;

import android.app.Activity;
import android.util.Log;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.constant.SDKParamKey;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the user reported by loginSuccessed until logoutSuccessed, so getUserInfo is null while
 * nobody is logged in.
 */
public class UserAdapter implements IUserAdapter {

	private String TAG = "";
	private UserInfo userInfo;

	private UserAdapter() {
		TAG = ActivityAdapter.TAG;
	}

	public static UserAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	@Override
	public void login(Activity activity) {
		Log.d(TAG, "login");
		try {
			JFSDK.getInstance().autoLogin(activity);
		} catch (Exception e) {
			// A thrown exception is turned into a login failure, so the game's login notifier
			// hears about it either way.
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e.getMessage());
		}
	}

	/**
	 * The same steps as the float menu's logout item; the SDK listener then reports
	 * logoutSuccessed.
	 */
	@Override
	public void logout(Activity activity) {
		Log.d(TAG, "logout");
		try {
			// The listener call at the end is what reaches logoutSuccessed, so userInfo is only
			// cleared if every earlier step succeeds.
			UserSettings.clearSession();
			UserSettings.setAutomaticLogin(false);
			JFSDKService.loginSuccess = false;
			JFSDK.getInstance().removeFloatView();
			JFSDKService.eventListener.onLogoutLogin();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			// On this path userInfo is kept, so getUserInfo still returns the old user.
			if (QuickSDK.getInstance().getLogoutNotifier() != null)
				QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
		}
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	/**
	 * Experience and attach are not in GameRoleInfo, so SyncGameData sends "0" for them. The type
	 * (1 for a new role, 0 otherwise) only reaches JFSDK's log.
	 */
	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		Log.d(TAG, "setGameRoleInfo");
		try {
			// The role is stored before the map is built, so it is kept even if a getter or
			// syncInfo throws.
			CheckGameRoleInfo.setGameRoleInfo(roleInfo);
			Map<String, String> map = new HashMap<String, String>();
			map.put(SDKParamKey.LEVEL, roleInfo.getGameUserLevel());
			map.put(SDKParamKey.ROLEID, roleInfo.getGameRoleID());
			map.put(SDKParamKey.ROLENAME, roleInfo.getGameRoleName());
			map.put(SDKParamKey.SERVERID, roleInfo.getServerID());
			map.put(SDKParamKey.SERVERNAME, roleInfo.getServerName());
			JFSDK.getInstance().syncInfo(map, isCreateRole ? 1 : 0);
		} catch (Exception e) {
			// Failures are only reported under the LOGIN node; no notifier is told.
			ExCollector.reportError(e, ExNode.LOGIN);
		}
	}

	public void loginSuccessed(UserInfo userInfo) {
		Log.d(TAG, "login successed");
		// Stored before notifying, so a notifier that calls getUserInfo already sees the new user.
		this.userInfo = userInfo;
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
	}

	public void loginFailed(String msg) {
		Log.e(TAG, "login failed:" + msg);
		if (QuickSDK.getInstance().getLoginNotifier() != null)
			QuickSDK.getInstance().getLoginNotifier().onFailed(msg == null ? "" : msg, "");
	}

	public void logoutSuccessed() {
		Log.d(TAG, "logout successed");
		// Cleared before the notifier runs, so getUserInfo returns null inside onSuccess.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null)
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
	}

	/**
	 * The holder is first loaded when getInstance touches it, so INSTANCE is built once under the
	 * JVM's class-initialisation lock.
	 */
	private static class AdapterHolder {
		private static final UserAdapter INSTANCE = new UserAdapter();
	}
}
