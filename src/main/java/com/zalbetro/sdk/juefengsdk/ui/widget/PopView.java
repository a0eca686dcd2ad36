/*
 * Logs in silently with the account saved in UserSettings while a loading dialog is shown, then
 * waits two seconds before acting on the answer. Success with automatic login enabled stores the
 * session, shows the float view, notifies the listener and may prompt to bind a phone. A failed
 * answer or a request error reports to the listener and falls back to the full login through
 * doLogin.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.utils.DeviceUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.DialogUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.HttpServiceProxy;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginBean;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * 弹窗
 */

public class PopView {
	private Activity activity;
	private Dialog loginDialog;

	/**
	 * Shows the loading dialog and logs in with the saved account; refreshLogin or
	 * showErrorMessage receives the answer.
	 */
	public PopView(Activity activity) {
		this.activity = activity;
		loginDialog = DialogUtils.createDialog(activity, ResourceIds.getStyleId(activity, "Dialog.Loading"));
		loginDialog.setContentView(ResourceIds.getLayoutId(activity, "dialog_loading"));
		loginDialog.show();
		HttpServiceProxy.create().login(this, "member/login/ntoken", UserSettings.getChannelId(activity), UserSettings.getUserAccount(), UserSettings.getLoginPassword(), ""+System.currentTimeMillis(), DeviceUtils.getDeviceInfo(), DeviceUtils.getDeviceId(activity), "2");
	}

	/**
	 * Three outcomes: success with auto-login still on; auto-login switched off, which only closes
	 * the dialog whatever the result; otherwise failure, reported with code 0 and followed by the
	 * full login.
	 */
	private void refreshLogin(final LoginBean bean) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.equals("1", bean.getCode()) && UserSettings.isAutomaticLogin()){
					JFSDKService.loginSuccess = true;
					UserSettings.setSession(bean.getData().getToken());
					JFSDK.getInstance().showFloatView(activity);
					UserSettings.setAutomaticLogin(true);
					UserSettings.setMobile(bean.getData().getMobile());
					JFSDKService.eventListener.onLoginSuccess(new LogincallBack(bean.getData().getUserId(), bean.getData().getUserName(),bean.getData().getToken()));
					dismissDialog();
					// The bind-phone tip appears only when the mobile just saved is empty and tips
					// are enabled.
					if (StringUtils.isEmpty(UserSettings.getMobile()) && UserSettings.isShowTip()){
						DialogUtils.showBindPhoneTip(activity,true,"close",null);
					}
				}else if (!UserSettings.isAutomaticLogin()){
					dismissDialog();
				}else {
					JFSDKService.eventListener.onLoginFailed(new LoginErrorMsg(0,bean.getMsg()));
					dismissDialog();
					JFSDK.getInstance().doLogin(activity);
				}
			}
		},2000);


	}

	/**
	 * Unlike a failed answer, this passes on the real error code before reopening the login.
	 */
	private void showErrorMessage(Integer code,String message) {
		JFSDKService.eventListener.onLoginFailed(new LoginErrorMsg(code,message));
		ToastUtils.showToast(message);
		dismissDialog();
		JFSDK.getInstance().doLogin(activity);
	}

	public void dismissDialog() {
		// Null check before dismissing the loading dialog.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
}
