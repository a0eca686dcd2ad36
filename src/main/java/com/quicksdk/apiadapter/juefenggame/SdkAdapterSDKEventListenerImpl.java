package com.quicksdk.apiadapter.juefenggame;

import android.app.Activity;
import android.util.Log;

import com.zalbetro.sdk.juefengsdk.interf.SDKEventListener;
import com.zalbetro.sdk.juefengsdk.services.bean.CreatOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Reports each SDK event to the game through the adapters. SdkAdapter.init hands in its Activity;
 * the reports do not need it.
 */
public class SdkAdapterSDKEventListenerImpl implements SDKEventListener {

	private String TAG = "";

	public SdkAdapterSDKEventListenerImpl(Activity activity) {
		TAG = ActivityAdapter.TAG;
	}

	@Override
	public void onInitSuccess(String msg, boolean isAutoLogin) {
		SdkAdapter.getInstance().initSuccessed();
	}

	@Override
	public void onInitFaild(String msg) {
		SdkAdapter.getInstance().initFailed(msg);
	}

	/**
	 * The id, name and token are the small account's when it comes from the small-account list.
	 */
	@Override
	public void onLoginSuccess(LogincallBack logincallBack) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUID(logincallBack.getUserId());
		userInfo.setUserName(logincallBack.getUserName());
		userInfo.setToken(logincallBack.getToken());
		UserAdapter.getInstance().loginSuccessed(userInfo);
	}

	@Override
	public void onLoginFailed(LoginErrorMsg errorMsg) {
		UserAdapter.getInstance().loginFailed(errorMsg.getMsg());
	}

	@Override
	public void onLogoutLogin() {
		UserAdapter.getInstance().logoutSuccessed();
	}

	/**
	 * The game is told the player is out, and logs in again.
	 */
	@Override
	public void onGameSwitchAccount() {
		UserAdapter.getInstance().logoutSuccessed();
	}

	@Override
	public void onPaySuccessCallback(PaySuccessInfo paySuccessInfo) {
		PayAdapter.getInstance().paySuccessed();
	}

	/**
	 * Code "300" ("放弃支付") is the player giving up, reported as a cancel.
	 */
	@Override
	public void onPayFaildCallback(PayFaildInfo payFaildInfo) {
		if ("300".equals(payFaildInfo.getCode())) {
			PayAdapter.getInstance().payCanceled();
		} else {
			PayAdapter.getInstance().payFailed(payFaildInfo.getMsg());
		}
	}

	@Override
	public void onCreatedOrder(CreatOrderInfo creatOrderInfo) {
		Log.d(TAG, "onCreatedOrder");
	}

	@Override
	public void onExit(String msg) {
		SdkAdapter.getInstance().exitSuccessed();
	}

	@Override
	public void onCancleExit(String msg) {
		Log.d(TAG, "onCancleExit:" + msg);
	}
}
