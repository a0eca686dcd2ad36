/*
 * Shows a login dialog that back presses and outside touches cannot close, with three panels:
 * account login, phone registration and username registration. A single onClick switches between
 * the panels by changing their visibility. Each submit trims the inputs into fields, runs
 * Validator checks and sends a request through HttpServiceProxy with this dialog as the first
 * argument; the refresh methods act on the returned beans. Phone registration and SMS code sending
 * share one phone-existence request, so captchaStep, set before that request, decides which
 * follow-up runs. On success, session and account data go to UserSettings, SmallNumberActivity
 * starts and the dialog is dismissed.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.utils.DeviceUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.DialogUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.HttpServiceProxy;
import com.zalbetro.sdk.juefengsdk.base.utils.IntentUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.Validator;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginBean;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginHistoryBean;
import com.zalbetro.sdk.juefengsdk.services.bean.SmsCaptchaBean;
import com.zalbetro.sdk.juefengsdk.services.history.LoginHistoryDao;
import com.zalbetro.sdk.juefengsdk.ui.activity.SmallNumberActivity;
import com.zalbetro.sdk.juefengsdk.ui.activity.WebViewActivity;
import com.zalbetro.sdk.juefengsdk.ui.adapter.LoginHistoryAdapter;

import java.util.List;

public class LoginRegisterDialog extends Dialog implements OnClickListener{

	private LinearLayout loginLayout;
	private EditText loginAccountInput;
	private EditText loginPasswordInput;
	private TextView loginCommitButton;
	private TextView fastRegisterButton;
	private RelativeLayout showAllHistoryLayout; /* 显示全部登录历史 */
	private TextView forgetPasswordButton;

	private LinearLayout phoneRegisterLayout; /* 注册界面*/
	private EditText registerPhoneInput;/* 注册手机号 */
	private EditText registerPasswordInput; /* 注册密码 */
	private EditText registerPhoneCodeInput; /* sms 验证码 */
	private TextView registerLoginButton; /* 注册登录一起 */
	private TextView backToLoginButton; /* 返回登陆 */
	private TextView getCodeButton; /* 获取验证码 */
	private ImageView agreementCheckbox; /* 用户协议是否勾选 */

	private TextView userRulesText; /* 用户协议 */


	private String registerPhone; /* 注册电话 */
	private String registerPasswordText; /* 注册密码 */
	private String registerPhoneCode; /* sms 验证码 */
	private String loginAccount; /* 登陆账号 */
	private String loginPassword; /* 登陆密码 */

	private RelativeLayout accountLayout; /* 用来确定登录弹窗位置的依赖控件 */
	private LoginHistoryDao loginHistoryStore; /* 本地登陆历史 */
	private List<LoginHistoryBean> loginHistoryList; /* 登陆历史列表 */


	private LinearLayout usernameRegisterLayout; /*注册用户名layout*/
	private EditText etRegisterUsername, etRegisterUsernamePassword;
	private EditText etRegisterUsernamePasswordConfirm;
	private TextView backToUsernameLoginButton; /* 用户名注册返回登陆框 */
	private TextView usernameRegisterButton; /* 用户名注册提交按钮 */
	private TextView accountPwdRegisterButton; /* 用户名跳转注册按钮 */
	private TextView phoneRegisterButton; /* 电话跳转注册按钮 */
	private String registerUsername, registerPassword;

	private Activity activity;
	/**
	 * Seconds left before the code button accepts clicks again; counts down from 60 to 0 and is
	 * reset to 60 when the countdown ends.
	 */
	private int countdownSeconds = 60;
	/**
	 * Chooses what refreshIsUserPhoneExist does after the phone check: 2 (set by the code button)
	 * requests an SMS code, and any other value, including 1 from the register button, registers.
	 */
	private int captchaStep = 0;
	/**
	 * Starts true, so the agreement counts as accepted until the checkbox is tapped; all three
	 * submit paths in onClick return early while it is false.
	 */
	private boolean agreedToRules = true;
	public LoginRegisterDialog(Activity context) {
		super(context, ResourceIds.getStyleId(context, "Dialog.Common"));
		this.activity = context;
		setOwnerActivity(context);
	}


	/**
	 * Runs the resend countdown by re-posting message 101 to itself once per second. Each tick
	 * lowers countdownSeconds, shows it and removes the button's listener; at 0 the label and
	 * listener come back. Example: the first message is posted with a 1000 ms delay, so the button
	 * shows 59s after one second, 0s after sixty, and is clickable again after about sixty-one.
	 */
	private Handler countdownHandler = new Handler() {
		public void handleMessage(Message msg) {
			// doing something to show count down .
			switch (msg.what) {
				case 101:
					/* discern msg what */
					if (countdownSeconds > 0) {
						countdownSeconds--;
						getCodeButton.setText(countdownSeconds + "s");
						// Cleared on every tick, so tapping the button during the countdown cannot
						// start a second request.
						getCodeButton.setOnClickListener(null);
						countdownHandler.sendEmptyMessageDelayed(101, 1000);
					} else {
						// Reset here so the next countdown starts again from 60.
						countdownSeconds = 60;
						getCodeButton.setText("获取验证码");
						getCodeButton.setOnClickListener(LoginRegisterDialog.this);
					}
					break;
				default:
					break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceIds.getLayoutId(activity, "sdk_dialog_login_layout"));
		// Together with setCancelable(false), neither a back press nor a touch outside closes the
		// dialog.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);

		// Views must be bound first, because both following calls dereference the fields that
		// bindViews sets.
		bindViews();
		bindClickListeners();
		fillSavedAccount();
	}
	/**
	 * Sends every button to onClick except accountPwdRegisterButton, whose listener
	 * fillSavedAccount sets or clears according to the username-registration setting.
	 */
	private void bindClickListeners() {
		loginCommitButton.setOnClickListener(this);/* 登陆 */
		fastRegisterButton.setOnClickListener(this);/* 跳转电话注册*/
		backToLoginButton.setOnClickListener(this); /* 返回登陆 */
		registerLoginButton.setOnClickListener(this); /*电话注册 */
		getCodeButton.setOnClickListener(this); /*验证码 */
		showAllHistoryLayout.setOnClickListener(this); /*显示历史账户*/
		forgetPasswordButton.setOnClickListener(this); /*显示忘记密码*/
		backToUsernameLoginButton.setOnClickListener(this);/*返回登陆 */
		usernameRegisterButton.setOnClickListener(this); /*账号注册 */
		phoneRegisterButton.setOnClickListener(this);/* 跳转电话注册*/

		userRulesText.setOnClickListener(this);/*用户协议*/
		agreementCheckbox.setOnClickListener(this); /*用户协议*/
	}
	/**
	 * Opens a dropdown of saved accounts under anchor. Tapping an entry copies that entry's stored
	 * username and password into the login inputs and closes the popup. The adapter also receives
	 * the history store and the popup.
	 */
	private void showLoginHistoryPopup(final View anchor) {
		final View view = View.inflate(activity,
				ResourceIds.getLayoutId(activity, "sdk_login_history_layout"), null);
		ListView listViewLoginHistory = (ListView) view.findViewById(ResourceIds
				.getViewId(activity, "sdk_list_login_history"));
		final PopupWindow popupWindow = new PopupWindow(activity, null,
				ResourceIds.getStyleId(activity,"Dialog.Loading"));
		popupWindow.setContentView(view);
		popupWindow.setWidth(anchor.getWidth()-80);
		// More than three entries caps the height at three anchor heights so the list scrolls; an
		// empty list returns without showing anything; a null list or one with one to three
		// entries wraps its content. Example: a 120 px anchor with 5 entries gives a 360 px popup.
		if (loginHistoryList != null && loginHistoryList.size() > 3) {
			popupWindow.setHeight(anchor.getHeight() * 3);
		} else if ((loginHistoryList != null && loginHistoryList.size() == 0)) {
			return;
		} else {
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(anchor, 30, 0);
		final int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]+anchor.getWidth()-100, location[1]);


		listViewLoginHistory.setAdapter(new LoginHistoryAdapter(activity,
				loginHistoryList, loginHistoryStore, popupWindow));

		listViewLoginHistory.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Guards the get calls below against a null or empty list.
				if (loginHistoryList != null && loginHistoryList.size() > 0) {
					loginAccountInput.setText(loginHistoryList.get(position)
							.getUsername());
					loginPasswordInput.setText(loginHistoryList.get(position)
							.getUserpwd());
					popupWindow.dismiss();
				}
			}
		});

	}
	/**
	 * Linear scan: returns false at the first exact, case-sensitive match and true if nothing
	 * matches or the list is empty. The list must not be null.
	 */
	private boolean isUsernameUnused(String username,
									 List<LoginHistoryBean> list) {
		for (int i = 0; i < list.size(); i++) {
			if (username.equals(list.get(i).getUsername())) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Resolves each view by its resource name through ResourceIds. The login, phone-registration
	 * and username-registration panels are all looked up in the one content view.
	 */
	private void bindViews() {
		/*登陆界面*/
		loginLayout = (LinearLayout) findViewById(ResourceIds.getViewId(activity,
				"sdk_login_ll_layout"));
		loginAccountInput = (EditText) findViewById(ResourceIds.getViewId(activity,
				"sdk_et_user_account"));
		loginPasswordInput = (EditText) findViewById(ResourceIds.getViewId(activity,
				"sdk_et_login_password"));
		loginCommitButton = (TextView) findViewById(ResourceIds.getViewId(activity,
				"sdk_tv_login_commit"));
		fastRegisterButton = (TextView) findViewById(ResourceIds.getViewId(activity,
				"sdk_tvbutton_fast_register"));
		showAllHistoryLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(activity,
				"sdk_show_all_login_history"));
		forgetPasswordButton = (TextView) findViewById(ResourceIds.getViewId(activity,
				"sdk_tv_button_forget_pwd"));
		userRulesText = (TextView) findViewById(ResourceIds
				.getViewId(activity, "sdk_login_user_rules"));
		agreementCheckbox = (ImageView) findViewById(ResourceIds
				.getViewId(activity, "sdk_agree_or_oppose_rules"));
		/*手机账号注册*/
		accountLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(activity,
				"sdk_ll_login_account_layout"));
		phoneRegisterLayout = (LinearLayout) findViewById(ResourceIds.getViewId(activity,
				"sdk_register_ll_layout"));
		registerPhoneInput = (EditText) findViewById(ResourceIds.getViewId(activity,
				"sdk_et_register_phone_number"));
		registerPasswordInput = (EditText) findViewById(ResourceIds.getViewId(activity,
				"sdk_et_register_password"));
		registerPhoneCodeInput = (EditText) findViewById(ResourceIds.getViewId(activity,
				"sdk_register_phone_code"));
		registerLoginButton = (TextView) findViewById(ResourceIds.getViewId(activity,
				"sdv_tvbutton_register_login"));
		backToLoginButton = (TextView) findViewById(ResourceIds.getViewId(activity,
				"sdk_tvbutton_back_login"));
		getCodeButton = (TextView) findViewById(ResourceIds.getViewId(activity,
				"sdc_tvbutton_get_register_code"));
		accountPwdRegisterButton = (TextView) findViewById(ResourceIds.getViewId(activity,
				"sdk_account_pwd_register"));

		/*用户名 账号注册*/
		usernameRegisterLayout = (LinearLayout) findViewById(ResourceIds.getViewId(activity,
				"sdk_register_username_layout"));
		etRegisterUsername = (EditText) findViewById(ResourceIds.getViewId(activity,
				"sdk_et_register_user_name"));
		etRegisterUsernamePassword = (EditText) findViewById(ResourceIds.getViewId(activity,
				"sdk_et_register_username_password"));
		etRegisterUsernamePasswordConfirm = (EditText) findViewById(ResourceIds.getViewId(activity,
				"sdk_et_register_username_password_confirm"));
		backToUsernameLoginButton = (TextView) findViewById(ResourceIds.getViewId(activity,
				"sdk_tvbutton_back_login_username"));
		usernameRegisterButton = (TextView) findViewById(ResourceIds.getViewId(activity,
				"sdv_tvbutton_register_login_username"));
		phoneRegisterButton = (TextView) findViewById(ResourceIds.getViewId(activity,
				"sdk_tvbutton_phone_register"));

	}

	/**
	 * Prefills the login inputs from UserSettings and shows or hides username registration
	 * according to the setting. The history store is created only once and then reused, while the
	 * history list is read again on each call.
	 */
	private void fillSavedAccount() {
		loginAccountInput.setText(UserSettings.getUserAccount());
		loginPasswordInput.setText(UserSettings.getLoginPassword());
		if (UserSettings.isUsernameRegistEnabled()){
			accountPwdRegisterButton.setVisibility(View.VISIBLE);
			accountPwdRegisterButton.setOnClickListener(this);
		}else {
			// INVISIBLE rather than GONE, so the button keeps its space in the layout.
			accountPwdRegisterButton.setVisibility(View.INVISIBLE);
			accountPwdRegisterButton.setOnClickListener(null);
		}

		if (loginHistoryStore == null) {
			loginHistoryStore = new LoginHistoryDao(activity);
		}
		loginHistoryList = loginHistoryStore.loadUsers();

	}

	/* 用户名是否已存在，不存在则用户名注册 */
	private void refreshAccountOrPhoneExist(SmsCaptchaBean bean) {
		// Code "1" means the name is taken, so only a toast appears. Any other code sends the
		// username registration with the name and password that onClick stored, a millisecond
		// timestamp, device info and device id.
		if ("1".equals(bean.getCode())) {
			ToastUtils.showToast("该账号已存在", activity);
		} else {
			HttpServiceProxy.create().registByUserName(this, "member/registByUserName/ntoken", UserSettings.getChannelId(activity), registerUsername, registerPassword, "" + System.currentTimeMillis(), DeviceUtils.getDeviceInfo(), DeviceUtils.getDeviceId(activity), "2");
		}
	}

	/* 手机号是否已绑定，未绑定则发送验证码或电话注册 */
	private void refreshIsUserPhoneExist(SmsCaptchaBean bean) {
		// Code "1" stops both flows with a toast. Otherwise captchaStep picks the next step: 2
		// starts the countdown and requests the SMS code, and any other value registers with the
		// phone, password and code that onClick stored.
		if ("1".equals(bean.getCode())) {
			ToastUtils.showToast("手机号已绑定", activity);
		} else if (captchaStep == 2) {
			// A queued tick means a countdown is already running, so no second code is requested.
			if (countdownHandler.hasMessages(101)) {
				return; /* 倒计时中，验证码已发送 */
			}
			// The countdown starts before the SMS request is sent, so the button stays locked for
			// the full minute whatever refreshSentSmsCaptcha reports.
			countdownHandler.sendEmptyMessageDelayed(101, 1000);
			HttpServiceProxy.create().sentSmsCaptcha(this, "member/sentSmsCaptcha/ntoken", registerPhone, "90");
		} else {
			HttpServiceProxy.create().regist(this, "member/regist/ntoken", UserSettings.getChannelId(activity), registerPhone, registerPasswordText, registerPhoneCode, "" + System.currentTimeMillis(), DeviceUtils.getDeviceInfo(), DeviceUtils.getDeviceId(activity), "2");
		}
	}

	/* 登陆结果 */
	private void refreshLogin(LoginBean bean) {
		// On success, stores the token, account, password and mobile. The account is added to the
		// local history only if it is not already there, so repeated logins do not create
		// duplicate entries.
		if (TextUtils.equals("1", bean.getCode())) {
			UserSettings.setSession(bean.getData().getToken());
			UserSettings.setUserAccount("" + loginAccount);
			UserSettings.setLoginPassword(loginPassword);
			UserSettings.setMobile(bean.getData().getMobile());
			if (isUsernameUnused(loginAccount, loginHistoryList)) {
				loginHistoryStore.saveUser(loginAccount, loginPassword);
			}
			UserSettings.setIsProve(bean.getData().getIsProve());
			UserSettings.setAutomaticLogin(true);
			JFSDKService.loginSuccess = true;
			IntentUtils.startActivityWithExtra(activity, SmallNumberActivity.class, "loginBean", bean.getData());
			// The dialog is dismissed 1500 ms after SmallNumberActivity starts, not at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DialogUtils.dismissLoginDialog(activity);
				}
			}, 1500);
		} else {
			// Any code other than "1" is reported to the listener with the code parsed as an int,
			// so the code must be a decimal number, and is also shown as a toast.
			JFSDKService.eventListener.onLoginFailed(new LoginErrorMsg(Integer.parseInt(bean.getCode()), bean.getMsg()));
			ToastUtils.showToast(bean.getMsg());
		}
	}

	/* 电话注册结果 */
	private void refreshRegist(LoginBean bean) {
		// The phone number becomes both the saved account and the mobile. Unlike refreshLogin,
		// this does not update the history, isProve or automatic login, and a failure goes only to
		// the listener, with no toast.
		if (TextUtils.equals("1", bean.getCode())) {
			UserSettings.setSession(bean.getData().getToken());
			UserSettings.setUserAccount(registerPhone);
			UserSettings.setLoginPassword(registerPasswordText);
			UserSettings.setMobile(registerPhone);
			JFSDKService.loginSuccess = true;
			IntentUtils.startActivityWithExtra(activity, SmallNumberActivity.class, "loginBean", bean.getData());
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DialogUtils.dismissLoginDialog(activity);
				}
			}, 1500);
		} else {
			JFSDKService.eventListener.onLoginFailed(new LoginErrorMsg(Integer.parseInt(bean.getCode()), bean.getMsg()));
		}
	}

	/* 用户名注册结果 */
	private void refreshRegistByUserName(LoginBean bean) {
		// Saves the account name from the response rather than the typed one, and clears the
		// mobile. Dismisses at once, both through DialogUtils and through dismiss() on this
		// dialog.
		if (TextUtils.equals("1", bean.getCode())) {
			UserSettings.setSession(bean.getData().getToken());
			UserSettings.setUserAccount(bean.getData().getUserName());
			UserSettings.setLoginPassword(registerPassword);
			UserSettings.setMobile("");
			JFSDKService.loginSuccess = true;
			IntentUtils.startActivityWithExtra(activity, SmallNumberActivity.class, "loginBean", bean.getData());
			DialogUtils.dismissLoginDialog(activity);
			dismiss();
		} else {
			JFSDKService.eventListener.onLoginFailed(new LoginErrorMsg(Integer.parseInt(bean.getCode()), bean.getMsg()));
		}
	}

	/* 验证码发送结果 */
	private void refreshSentSmsCaptcha(SmsCaptchaBean bean) {
		// Only reports the outcome; the countdown started before the request keeps running either
		// way.
		if ("1".equals(bean.getCode())) {
			ToastUtils.showToast("发送成功", activity);
		} else {
			ToastUtils.showToast(bean.getMsg(), activity);
		}
	}

	/**
	 * Shows the message only; the code is ignored.
	 */
	private void showErrorMessage(Integer code, String message) {
		ToastUtils.showToast(message, activity);
	}


	@Override
	public void onClick(View v) {
		// Each Validator check throws on bad input. This catch shows the message of any exception
		// as a toast, so a failed check stops the request before it is sent.
		try {
			// Compares the clicked view's id with each bound view in turn, and the first match
			// wins.
			if (loginCommitButton != null && v.getId() == loginCommitButton.getId()) {/*登录*/
				if (!agreedToRules){
					ToastUtils.showToast("请勾选用户协议后进入游戏",activity);
					return;
				}
				loginAccount = loginAccountInput.getText().toString().trim();
				loginPassword = loginPasswordInput.getText().toString().trim();
				// The password gets only an emptiness check here; the stricter password rules
				// apply only at registration.
				Validator.checkUsername(loginAccount);
				Validator.checkNotEmpty(loginPassword, "密码不能为空");
				HttpServiceProxy.create().login(this,"member/login/ntoken", UserSettings.getChannelId(activity),loginAccount,loginPassword, ""+System.currentTimeMillis(), DeviceUtils.getDeviceInfo(), DeviceUtils.getDeviceId(activity), "2");
			}else if(registerLoginButton != null && v.getId() == registerLoginButton.getId()) {/*注册登陆*/
				if (!agreedToRules){
					ToastUtils.showToast("请勾选用户协议后进入游戏",activity);
					return;
				}
				// Set before validation, so the next phone-existence answer registers instead of
				// sending a code.
				captchaStep=1;
				registerPhone = registerPhoneInput.getText().toString().trim();
				registerPasswordText = registerPasswordInput.getText().toString().trim();
				registerPhoneCode =registerPhoneCodeInput.getText().toString().trim();
				Validator.checkPhone(registerPhone);
				Validator.checkPasswordNotTrivial(registerPasswordText);
				Validator.checkPasswordNotNumeric(registerPasswordText);
				Validator.checkPasswordLength(registerPasswordText);
				Validator.checkSmsCode(registerPhoneCode);
				// This only asks whether the phone is already bound; refreshIsUserPhoneExist sends
				// the actual registration.
				HttpServiceProxy.create().isUserPhoneExist(this,"member/isUserPhoneExist/ntoken", UserSettings.getChannelId(activity), registerPhone, ""+System.currentTimeMillis());

			}else if(backToLoginButton != null && v.getId() == backToLoginButton.getId()) {/*返回登录*/
				loginLayout.setVisibility(View.VISIBLE);
				phoneRegisterLayout.setVisibility(View.GONE);
				usernameRegisterLayout.setVisibility(View.GONE);
			}else if(fastRegisterButton != null && v.getId() == fastRegisterButton.getId()) {/*注册账号*/
				loginLayout.setVisibility(View.GONE);
				phoneRegisterLayout.setVisibility(View.VISIBLE);
				usernameRegisterLayout.setVisibility(View.GONE);
			}else if(accountPwdRegisterButton != null && v.getId() == accountPwdRegisterButton.getId()) {/*用户名注册按钮*/
				loginLayout.setVisibility(View.GONE);
				phoneRegisterLayout.setVisibility(View.GONE);
				usernameRegisterLayout.setVisibility(View.VISIBLE);
			}else if (getCodeButton != null && v.getId() == getCodeButton.getId()) {/*验证码*/

				// Only the phone number is read and checked, because the password and code are not
				// needed to request an SMS.
				captchaStep=2;
				registerPhone = registerPhoneInput.getText().toString().trim();
				Validator.checkPhone(registerPhone);
				HttpServiceProxy.create().isUserPhoneExist(this,"member/isUserPhoneExist/ntoken", UserSettings.getChannelId(activity), registerPhone, ""+System.currentTimeMillis());

			} else if (showAllHistoryLayout != null && v.getId() == showAllHistoryLayout.getId()) {/*显示所有历史*/
				// The popup is placed relative to the account row, not to the tapped arrow.
				showLoginHistoryPopup(accountLayout);
			} else if (forgetPasswordButton != null && v.getId() == forgetPasswordButton.getId()) {/*忘记密码*/
				IntentUtils.startActivityWithExtra(activity, WebViewActivity.class,
						"URL", "http://api.sdkportal.example/view/html/findPwd.html?");
			}else if(backToUsernameLoginButton != null && v.getId() == backToUsernameLoginButton.getId()) {/*返回登录*/
				loginLayout.setVisibility(View.VISIBLE);
				phoneRegisterLayout.setVisibility(View.GONE);
				usernameRegisterLayout.setVisibility(View.GONE);
			}else if(phoneRegisterButton != null && v.getId() == phoneRegisterButton.getId()) {/*注册账号*/
				loginLayout.setVisibility(View.GONE);
				phoneRegisterLayout.setVisibility(View.VISIBLE);
				usernameRegisterLayout.setVisibility(View.GONE);
			}else if(usernameRegisterButton != null && v.getId() == usernameRegisterButton.getId()) {/*用户名注册*/
				if (!agreedToRules){
					ToastUtils.showToast("请勾选用户协议后进入游戏",activity);
					return;
				}
				registerUsername= etRegisterUsername.getText().toString().trim();
				registerPassword= etRegisterUsernamePassword.getText().toString().trim();
				String registerPasswordConfirm = etRegisterUsernamePasswordConfirm.getText().toString().trim();
				// Single-field rules run first; the check that both password entries match runs
				// last.
				Validator.checkNotAllNumbers(registerUsername,"用户名不能是纯数字");
				Validator.checkUsername(registerUsername);
				Validator.checkPasswordNotTrivial(registerPassword);
				Validator.checkPasswordNotNumeric(registerPassword);
				Validator.checkPasswordLength(registerPassword);
				Validator.checkPasswordMatch(registerPassword,registerPasswordConfirm);
				// refreshAccountOrPhoneExist registers only when the name is free. The timestamp
				// is passed as a long here, while the other requests send it as a string.
				HttpServiceProxy.create().accountOrPhoneExist(this,"member/accountOrPhoneExist/ntoken", UserSettings.getChannelId(activity), registerUsername, System.currentTimeMillis());

			}else if(userRulesText != null && v.getId() == userRulesText.getId()) {/*显示协议*/
				DialogUtils.showUserRules(activity);
			}else if(agreementCheckbox != null && v.getId() == agreementCheckbox.getId()) {/*勾选协议*/
				// The image follows the flag: the edit-text background drawable means unchecked,
				// and jfsdk_choosed means checked.
				if (agreedToRules){
					agreementCheckbox.setImageDrawable(activity.getResources()
							.getDrawable(ResourceIds.getDrawableId(activity, "jfsdk_login_layout_edittext_bg")));
					agreedToRules=false;
				}else {
					agreementCheckbox.setImageDrawable(activity.getResources()
							.getDrawable(ResourceIds.getDrawableId(activity, "jfsdk_choosed")));
					agreedToRules=true;
				}
			}

		} catch (Exception e) {
			ToastUtils.showToast(e.getMessage(),activity);
		}

	}

}
