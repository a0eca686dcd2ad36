package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.utils.DialogUtils;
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

	private void refreshLogin(final LoginBean bean) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.equals("1", bean.getCode()) && UserSettings.isAutomaticLogin()){
					JFSDKService.isLoggedIn=true;
					UserSettings.setSession(bean.getData().getToken());
					JFSDK.getInstance().showFloatView(activity);
					UserSettings.setAutomaticLogin(true);
					UserSettings.setMobile(bean.getData().getMobile());
					JFSDKService.loginListener.onLoginSuccess(new LogincallBack(bean.getData().getUserId(), bean.getData().getUserName(),bean.getData().getToken()));
					dismissDialog();
					if (StringUtils.isEmpty(UserSettings.getMobile()) && UserSettings.isShowTip()){
						DialogUtils.showBindPhoneTip(activity,true,"close",null);
					}
				}else if (!UserSettings.isAutomaticLogin()){
					dismissDialog();
				}else {
					JFSDKService.loginListener.onLoginFailed(new LoginErrorMsg(0,bean.getMsg()));
					dismissDialog();
					JFSDK.getInstance().doLogin(activity);
				}
			}
		},2000);


	}

	private void showErrorMessage(Integer code,String message) {
		JFSDKService.loginListener.onLoginFailed(new LoginErrorMsg(code,message));
		ToastUtils.showToast(message);
		dismissDialog();
		JFSDK.getInstance().doLogin(activity);
	}

	public void dismissDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
}
