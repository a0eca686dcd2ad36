package com.zalbetro.sdk.juefengsdk.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.utils.DeviceUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.DialogUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.HttpServiceProxy;
import com.zalbetro.sdk.juefengsdk.base.utils.PermissionUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.services.bean.DownloadInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.InitBean;
import com.zalbetro.sdk.juefengsdk.services.download.DownloadHelper;
import com.zalbetro.sdk.juefengsdk.ui.base.BaseActivity;
import com.zalbetro.sdk.juefengsdk.ui.widget.UpdateDialog;

/**
 * 游戏初始化界面
 */
public class InitdataActivity extends BaseActivity implements View.OnClickListener, DownloadHelper.DownloadListener {
    private static final String TAG = "InitdataActivity";
    private static final Uri CONTENT_URI = Uri.parse("content://xy.game.logininfoprovide/logininfo");
    private InitBean mInitBean;
    private LinearLayout mStorangePermissionTip, mSdkNetStateTip, mSdkGameUpdateTip, mJfsdkDownloadProgress;
    private TextView mSdkNextUpdate, mSdkUpdate, mDownloadFaildTip, mSdkDownloadSpeed, mSdkCurrentProgress;
    private ProgressBar mBarGameUpdate;
    private UpdateDialog dialog;
    private int internetSpeed;
    private int mProgress;
    public static final int SDK_NEXT_UPDATE = 101;
    public static final int SDK_GAME_UPDATE = 102;
    public static final int GOTO_OPEN_PERMISSION = 105;
    public static final int GIBE_UP_DOWNLOAD = 103;
    public static final int CONTINUE_DOWNLOAD = 104;
    public static final int PLEY_GAME = 106;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLEY_GAME:
                    alertPermissionJudge(mInitBean);
                    break;
                case SDK_NEXT_UPDATE:


                case GIBE_UP_DOWNLOAD:
                    if (mInitBean.getData().isUpdateForceFlag()) {
                        exitGame();
                        return;
                    }
                    alertPermissionJudge(mInitBean);

                    break;
                case SDK_GAME_UPDATE:

                case CONTINUE_DOWNLOAD:
                    dialog = (UpdateDialog) msg.obj;
                    mSdkNextUpdate = (TextView) dialog.findViewById(ResourceIds.getViewId(InitdataActivity.this, "sdk_next_update"));
                    mSdkUpdate = (TextView) dialog.findViewById(ResourceIds.getViewId(InitdataActivity.this, "sdk_update"));
                    mDownloadFaildTip = (TextView) dialog.findViewById(ResourceIds.getViewId(InitdataActivity.this, "sdk_download_faild_tip"));
                    mSdkGameUpdateTip = (LinearLayout) dialog.findViewById(ResourceIds.getViewId(
                            InitdataActivity.this, "sdk_game_update_tip"));
                    mSdkNetStateTip = (LinearLayout) dialog.findViewById(ResourceIds.getViewId(
                            InitdataActivity.this, "sdk_net_state_tip"));
                    mStorangePermissionTip = (LinearLayout) dialog.findViewById(ResourceIds.getViewId(
                            InitdataActivity.this, "sdk_storange_permission_tip"));
                    mBarGameUpdate.setVisibility(View.VISIBLE);
                    mJfsdkDownloadProgress.setVisibility(View.VISIBLE);
                    startDownload();

                    break;
                case GOTO_OPEN_PERMISSION:
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, 107);
                    break;
                default:

                    break;
            }

        }
    };

    private void alertPermissionJudge(final InitBean initBean)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)//判断系统，大于6.0的系统才去判断权限
        {

            if (DeviceUtils.isOpPermitted(InitdataActivity.this))
            {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        JFSDK.mSdkInitInterface.onComplete();
                        JFSDKService.eventListener.onInitSuccess(initBean.getMsg(), (TextUtils.isEmpty(UserSettings.getUserAccount()) ? false : UserSettings.isAutomaticLogin()));
                        InitdataActivity.this.finish();
                    }
                }, 2000);

            } else
            {
                DialogUtils.showJurisdictionOne(InitdataActivity.this);
            }
        } else
        {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    JFSDK.mSdkInitInterface.onComplete();
                    JFSDKService.eventListener.onInitSuccess(initBean.getMsg(), (TextUtils.isEmpty(UserSettings.getUserAccount()) ? false : UserSettings.isAutomaticLogin()));
                    InitdataActivity.this.finish();
                }
            }, 2000);
        }
    }

    private void exitGame() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        System.exit(0);
    }

    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void initDownload() {
        try {
            if (mInitBean.getData().getAppId() != null) {
                DownloadInfo info = DownloadHelper.getInstance().downloads.get(mInitBean.getData().getAppId());
                if (info == null) {
                    info = DownloadInfo.createFromAppInfo(mInitBean);
                }
                upDateUi(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshInit(InitBean initBean) {
        if (TextUtils.equals("1", initBean.getCode())) {
            this.mInitBean = initBean;
            UserSettings.setRealFlag(initBean.getData().getCaName());
            UserSettings.setAliSeller(initBean.getData().getAppUsername());
            UserSettings.setAliRsaPrivate(initBean.getData().getAppKey());
            UserSettings.setBbsTag(initBean.getData().getBbsSwitch());
            UserSettings.setOfficialUrl(initBean.getData().getOfficialUrl());
            UserSettings.setAppDownloadUrl(initBean.getData().getAppDownloadUrl());
            UserSettings.setUsernameRegistFlag(initBean.getData().isUsernameRegistFlag());
            UserSettings.setAdImg(initBean.getData().getAdImg());
            UserSettings.setAdFlag(initBean.getData().getAdFlag());
            UserSettings.setAdInfo(initBean.getData().getAdInfo());

            if (initBean.getData().isUpdateFlag()) {
                dialog = new UpdateDialog(this, mHandler, initBean);
                dialog.show();
                // A download that is already running or done is shown in the dialog's views.
                mSdkNextUpdate = (TextView) dialog.findViewById(ResourceIds.getViewId(this, "sdk_next_update"));
                mSdkUpdate = (TextView) dialog.findViewById(ResourceIds.getViewId(this, "sdk_update"));
                mDownloadFaildTip = (TextView) dialog.findViewById(ResourceIds.getViewId(this, "sdk_download_faild_tip"));
                initDownload();
            } else {
                alertPermissionJudge(initBean);

            }
        } else {
            Log.e("JFSDK", "=====");
            JFSDKService.eventListener.onInitFaild(initBean.getMsg());
            ToastUtils.showToast("初始化失败");
        }
    }

    private void startDownload() {
        DownloadInfo info = DownloadHelper.getInstance().downloads.get(mInitBean.getData().getAppId());
        if (info == null) {
            info = DownloadInfo.createFromAppInfo(mInitBean);
        }
        switch (info.currentState) {
            case 0:
                // 开始下载
                DownloadHelper.getInstance().startDownload(mInitBean, this);
                break;
            case 1:
                // 停止下载
                DownloadHelper.getInstance().pauseDownload(mInitBean);
                break;
            case 2:
                DownloadHelper.getInstance().pauseDownload(mInitBean);
                break;
            case 3:
                DownloadHelper.getInstance().startDownload(mInitBean, this);
                break;
            case 4:
                DownloadHelper.getInstance().installApk(info.filePath, this);
                break;
            case 5:
                mDownloadFaildTip.setVisibility(View.GONE);
                DownloadHelper.getInstance().startDownload(mInitBean, this);
                break;
            default:
                break;
        }
    }

    /**
     * 更新界面
     */
    private void upDateUi(DownloadInfo info) {
        // 获取状态
        int currentState = info.currentState;
        mBarGameUpdate.setMax(Integer.parseInt(info.size));

        // 下载进度和网速
        internetSpeed = info.currentPosition - mProgress;
        mProgress = info.currentPosition;

        switch (currentState) {
            case 0:
                mBarGameUpdate.setProgress(0);
                break;
            case 2:
                mSdkNextUpdate.setVisibility(View.GONE);
                mSdkUpdate.setText("更新中...");
                mSdkUpdate.setBackgroundResource(ResourceIds.getDrawableId(this, "jfsdk_tvbutton_bg_gray"));
                mDownloadFaildTip.setVisibility(View.GONE);
                mSdkUpdate.setOnClickListener(null);
                mSdkDownloadSpeed.setText("下载速度" + DownloadHelper.getInstance().formatSpeed(internetSpeed));
                mSdkCurrentProgress.setText("当前更新" + DownloadHelper.getInstance().formatProgress(mProgress, info.size));
                mBarGameUpdate.setProgress(mProgress);
                break;
            case 4:
                mSdkUpdate.setText("安装");
                mSdkUpdate.setOnClickListener(dialog);
                mSdkUpdate.setBackgroundResource(ResourceIds.getDrawableId(this, "jfsdk_tvbutton_bg"));
                DownloadHelper.getInstance().installApk(info.filePath, this);
                break;
            case 5:
                mDownloadFaildTip.setVisibility(View.VISIBLE);
                mSdkUpdate.setOnClickListener(dialog);
                mSdkUpdate.setBackgroundResource(ResourceIds.getDrawableId(this, "jfsdk_tvbutton_bg"));
                mSdkUpdate.setText("更新");
                break;
            default:
                break;
        }
    }

    @Override
    protected void asyncRetrive() {

        try {
            Log.e("JF_APPKEY", UserSettings.getChannelId(this));
            Log.e("JF_APPKEY", DeviceUtils.getVersionName(this));
            HttpServiceProxy.create().init(this, "member/init/ntoken", UserSettings.getChannelId(this),
                    DeviceUtils.getMetaDataString("JF_APPKEY", this), DeviceUtils.getVersionName(this),
                    DeviceUtils.getVersionCode(this));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("初始化失败");
            Log.e("Jfsdk", "未配置JF_APPID或者JF_APPKEY");
            JFSDKService.eventListener.onInitFaild("未配置JF_APPID或者JF_APPKEY");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            exitGame();
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    protected void findWidgets() {
        mBarGameUpdate = (ProgressBar) findViewById(ResourceIds.getViewId(this, "jfsdk_progress_bar_game_update"));
        mSdkCurrentProgress = (TextView) findViewById(ResourceIds.getViewId(this, "sdk_current_progress"));
        mSdkDownloadSpeed = (TextView) findViewById(ResourceIds.getViewId(this, "sdk_download_speed"));
        mJfsdkDownloadProgress = (LinearLayout) findViewById(ResourceIds.getViewId(this, "jfsdk_download_progress"));
        DownloadHelper.getInstance().addListener(this);

    }

    @Override
    protected void initComponent() {
        super.initComponent();
        Cursor cursor = null;
        try {
            cursor = this.getContentResolver().query(CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && UserSettings.getUserAccount().length() == 0) {
                cursor.moveToLast();
                UserSettings.setUserAccount(cursor.getString(1));
                UserSettings.setLoginPassword(cursor.getString(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {

            if (DeviceUtils.isOpPermitted(this)) {
                JFSDK.mSdkInitInterface.onComplete();
                JFSDKService.eventListener.onInitSuccess("初始化成功", (TextUtils.isEmpty(UserSettings.getUserAccount()) ? false : UserSettings.isAutomaticLogin()));
                finish();
            } else {
                DialogUtils.showJurisdictionDialog(this);
            }
        } else if (requestCode == 107) {
            if (PermissionUtils.hasStoragePermission(this)) {
                mSdkGameUpdateTip.setVisibility(View.VISIBLE);
                mSdkNetStateTip.setVisibility(View.GONE);
                mStorangePermissionTip.setVisibility(View.GONE);
            } else {
                mSdkGameUpdateTip.setVisibility(View.GONE);
                mSdkNetStateTip.setVisibility(View.GONE);
                mStorangePermissionTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreateView(ResourceIds.getLayoutId(this, "sdk_dialog_sdk_init"));
        hideNavigationBar();
    }

    @Override
    protected void onDestroy() {
        DownloadHelper.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDownloadProgressChanged(final DownloadInfo downloadInfo) {
        if (downloadInfo.id.equals(mInitBean.getData().getAppId())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    upDateUi(downloadInfo);
                }
            });
        }
    }

    @Override
    public void onDownloadStateChanged(final DownloadInfo downloadInfo) {
        if (downloadInfo.id.equals(mInitBean.getData().getAppId())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    upDateUi(downloadInfo);
                }
            });
        }

    }

    public void openSetting() {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 100);
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String reason) {

        JFSDKService.eventListener.onInitFaild(reason);
        Log.e("JFSDK", errorCode + reason);
        if (errorCode == 444) {
            DialogUtils.showInternetError(InitdataActivity.this);
            return;
        }
    }
}
