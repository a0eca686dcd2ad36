/*
 * Modal dialog that offers a game update described by an InitBean and reports each user choice to
 * the owning activity's Handler as an InitdataActivity message code. The layout and all views are
 * looked up by resource name at runtime. onCreate builds the views, then binds the clicks, then
 * fills in the tip text; any step run before the views exist would find null fields. The update
 * button checks storage permission and then the network type, and switches between three panels in
 * one layout: the update tip, a network warning and a storage permission tip. When InitBean marks
 * the update as forced, the options to postpone or skip are hidden.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.DeviceUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.PermissionUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.services.bean.InitBean;
import com.zalbetro.sdk.juefengsdk.ui.activity.InitdataActivity;

/**
 * @describe 该类是游戏更新管理类
 *
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
	private Activity activity;
	private InitBean initBean;
	/**
	 * 更新时的游戏提示信息
	 */
	private TextView updateInfoView;
	/**
	 * 下次更新
	 */
	private TextView nextUpdateView;
	/**
	 * 游戏更新
	 */
	private TextView updateButton;
	/**
	 * 游戏大小
	 */
	private TextView sizeView;
	/**
	 * 继续下载该游戏
	 */
	private TextView continueDownloadView;
	/**
	 * 放弃下载
	 */
	private TextView giveUpView;
	/**
	 * 开始游戏
	 */
	private TextView playGameView;
	/**
	 * 设置开启权限
	 */
	private TextView openJurisdictionView;
	private Handler handler;
	/**
	 * These three panels share the dialog; each switch in this class shows one of them and sets
	 * the other two to GONE.
	 */
	private LinearLayout gameUpdateTipLayout;
	private LinearLayout netStateTipLayout;
	private LinearLayout storagePermissionTipLayout;
	/**
	 * 下载失败提示
	 */
	private TextView downloadFailTipView;

	/**
	 * Messages go to this handler with InitdataActivity's what codes; some carry this dialog as obj
	 * so the receiver can act on it. The dialog style is looked up by name at runtime.
	 */
	public UpdateDialog(Activity activity, Handler handler,
			InitBean initBean) {
		super(activity, ResourceIds.getStyleId(activity, "Dialog.Common"));
		this.activity = activity;
		this.handler = handler;
		this.initBean = initBean;
	}
	
	private void initViews(){
		updateInfoView = (TextView) findViewById(ResourceIds.getViewId(activity, "game_update_info"));
		downloadFailTipView = (TextView) findViewById(ResourceIds.getViewId(activity, "sdk_download_faild_tip"));
		nextUpdateView = (TextView) findViewById(ResourceIds.getViewId(activity, "sdk_next_update"));
		updateButton = (TextView) findViewById(ResourceIds.getViewId(activity, "sdk_update"));
		sizeView = (TextView) findViewById(ResourceIds.getViewId(activity, "jfsdk_game_size"));
		continueDownloadView = (TextView) findViewById(ResourceIds.getViewId(activity, "continue_download_game"));
		giveUpView = (TextView) findViewById(ResourceIds.getViewId(activity, "give_up_download"));
		playGameView = (TextView) findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_play_game"));
		openJurisdictionView = (TextView) findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_to_open_jurisdiction"));
		gameUpdateTipLayout = (LinearLayout) findViewById(ResourceIds.getViewId(activity, "sdk_game_update_tip"));
		netStateTipLayout = (LinearLayout) findViewById(ResourceIds.getViewId(activity, "sdk_net_state_tip"));
		storagePermissionTipLayout = (LinearLayout) findViewById(ResourceIds.getViewId(activity, "sdk_storange_permission_tip"));
		// A forced update hides the next-update option, so the user cannot postpone from the first
		// panel.
		if(initBean.getData().isUpdateForceFlag()){
			nextUpdateView.setVisibility(View.GONE);
		}
	}
	private void showUpdateInfo(){
		updateInfoView.setText(initBean.getData().getUpdateTipInfo());
	}
	
	/**
	 * Must run after initViews, because the listener targets are only assigned there.
	 */
	private void setClickListeners(){
		nextUpdateView.setOnClickListener(this);
		giveUpView.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		continueDownloadView.setOnClickListener(this);
		playGameView.setOnClickListener(this);
		openJurisdictionView.setOnClickListener(this);
	}
	/**
	 * Network type 0 swaps in the network warning layout and starts nothing. Type 1 posts
	 * SDK_GAME_UPDATE with this dialog attached. Type -1 only shows a toast, and any other value
	 * does nothing.
	 */
	private void handleNetworkState() {
		switch (DeviceUtils.getNetworkType(activity)) {
		case 0:
			gameUpdateTipLayout.setVisibility(View.GONE);
			storagePermissionTipLayout.setVisibility(View.GONE);
			netStateTipLayout.setVisibility(View.VISIBLE);
			break;
		case 1:
			Message msg = new Message();
			msg.what = InitdataActivity.SDK_GAME_UPDATE;
			msg.obj = UpdateDialog.this;
			handler.sendMessage(msg);
			break;
		case -1:
			ToastUtils.showToast("请检查您的网络连接", activity);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked id with an id looked up by name again on every click.
		// The next-update, give-up and play choices dismiss the dialog before posting their code,
		// while open-permission leaves it open.
		if(v.getId() ==ResourceIds.getViewId(activity, "sdk_next_update")){
			dismiss();
			handler.sendEmptyMessage(InitdataActivity.SDK_NEXT_UPDATE);
		}else if(v.getId() ==ResourceIds.getViewId(activity, "give_up_download")){
			dismiss();
			handler.sendEmptyMessage(InitdataActivity.GIBE_UP_DOWNLOAD);
		} else if (v.getId() == ResourceIds.getViewId(activity, "sdk_tvbutton_play_game")) {
			dismiss();
			handler.sendEmptyMessage(InitdataActivity.PLEY_GAME);
		} else if (v.getId() == ResourceIds.getViewId(activity, "sdk_tvbutton_to_open_jurisdiction")) {
			handler.sendEmptyMessage(InitdataActivity.GOTO_OPEN_PERMISSION);
		} else if (v.getId() == ResourceIds.getViewId(activity, "sdk_update")) {
			try {
				// A target SDK of 23 (M) or higher uses the runtime WRITE_EXTERNAL_STORAGE check,
				// and lower targets rely on hasStoragePermission. If the package info lookup
				// fails, the error is only printed and the dialog stays unchanged.
				int target = activity.getPackageManager().getPackageInfo(
						activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
				if (target >= Build.VERSION_CODES.M) {
					if (PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						handleNetworkState();
					} else {
						// Uses request code 1. The result goes to the activity's
						// onRequestPermissionsResult rather than to this dialog, and no panel
						// changes here.
						ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
					}
				} else if(PermissionUtils.hasStoragePermission(activity)) {
					handleNetworkState();
				} else {
					// Without storage permission, the permission tip panel replaces the others; a
					// forced update also hides the play button there.
					gameUpdateTipLayout.setVisibility(View.GONE);
					netStateTipLayout.setVisibility(View.GONE);
					storagePermissionTipLayout.setVisibility(View.VISIBLE);
					if(initBean.getData().isUpdateForceFlag()){
						playGameView.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == ResourceIds.getViewId(activity, "continue_download_game")) {
			// Posts CONTINUE_DOWNLOAD with this dialog attached, then switches the view back to the
			// update tip layout.
			Message msg = new Message();
			// The same dialog instance rides along as obj, as in the SDK_GAME_UPDATE message, so
			// the receiver can act on it.
			msg.what = InitdataActivity.CONTINUE_DOWNLOAD;
			msg.obj = UpdateDialog.this;
			handler.sendMessage(msg);
			gameUpdateTipLayout.setVisibility(View.VISIBLE);
			netStateTipLayout.setVisibility(View.GONE);
			storagePermissionTipLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getLayoutId(activity, "sdk_dialog_update_tip"));
		// Neither a back press nor an outside touch closes the dialog, so only the buttons that
		// call dismiss can end it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// 初始化布局
		initViews();
		// 设置点击事件监听
		setClickListeners();
		// 显示更新信息
		showUpdateInfo();
	}

}
