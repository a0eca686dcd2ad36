/*
 * Stand-in for QuickSDK, the host program that loads this channel adapter inside a game.
 * It only keeps the notifiers that the game sets, so that the adapters' reports reach the game.
 */
package com.quicksdk;

import com.quicksdk.entity.UserInfo;

public class QuickSDK {

	public interface InitNotifier {
		void onSuccess();

		void onFailed(String message, String trace);
	}

	public interface LoginNotifier {
		void onSuccess(UserInfo userInfo);

		void onFailed(String message, String trace);
	}

	public interface LogoutNotifier {
		void onSuccess();

		void onFailed(String message, String trace);
	}

	public interface PayNotifier {
		void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

		void onCancel(String cpOrderID);

		void onFailed(String cpOrderID, String message, String trace);
	}

	public interface ExitNotifier {
		void onSuccess();

		void onFailed(String message, String trace);
	}

	private static final QuickSDK INSTANCE = new QuickSDK();
	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private PayNotifier payNotifier;
	private ExitNotifier exitNotifier;

	public static QuickSDK getInstance() {
		return INSTANCE;
	}

	public InitNotifier getInitNotifier() {
		return initNotifier;
	}

	public QuickSDK setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
		return this;
	}

	public LoginNotifier getLoginNotifier() {
		return loginNotifier;
	}

	public QuickSDK setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
		return this;
	}

	public LogoutNotifier getLogoutNotifier() {
		return logoutNotifier;
	}

	public QuickSDK setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
		return this;
	}

	public PayNotifier getPayNotifier() {
		return payNotifier;
	}

	public QuickSDK setPayNotifier(PayNotifier notifier) {
		payNotifier = notifier;
		return this;
	}

	public ExitNotifier getExitNotifier() {
		return exitNotifier;
	}

	public QuickSDK setExitNotifier(ExitNotifier notifier) {
		exitNotifier = notifier;
		return this;
	}
}
