/*
 * A singleton facade that a game calls from its Application and Activity lifecycle and for login,
 * account switching, exit, payment and role sync. init must run first: it stores the Activity,
 * sets up preferences, toasts and device info, creates the shared Handler, starts JFSDKService,
 * gives the game's listener to that service and opens the init screen. Most lifecycle hooks only
 * log, but onResume shows the float view and onStop removes it. Payment and the float view depend
 * on two login flags set elsewhere: JFSDKService.loginSuccess and UserSettings.isLoggedIn().
 */
package com.zalbetro.sdk.juefengsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalbetro.sdk.juefengsdk.base.utils.ConfigPrefs;
import com.zalbetro.sdk.juefengsdk.base.utils.DeviceUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.IntentUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.NetworkUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ParamsBuilder;
import com.zalbetro.sdk.juefengsdk.base.utils.SyncGameData;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.interf.CompletionListener;
import com.zalbetro.sdk.juefengsdk.interf.SDKEventListener;
import com.zalbetro.sdk.juefengsdk.services.bean.SyncGameInfoBean;
import com.zalbetro.sdk.juefengsdk.ui.activity.InitdataActivity;
import com.zalbetro.sdk.juefengsdk.ui.activity.PayActivity;
import com.zalbetro.sdk.juefengsdk.ui.widget.ExitGameDialog;
import com.zalbetro.sdk.juefengsdk.ui.widget.FloatWidget;
import com.zalbetro.sdk.juefengsdk.ui.widget.GameAssistManager;
import com.zalbetro.sdk.juefengsdk.ui.widget.LoginRegisterDialog;
import com.zalbetro.sdk.juefengsdk.ui.widget.PopView;

import java.util.Map;

public class JFSDK {


    /**
     * Used for every log line in this class except those in refreshSyncGameData and
     * showErrorMessage, which pass their own tags.
     */
    private String TAG = "PPWSDK";
    private LoginRegisterDialog mLoginRegisterDialog;

    private static JFSDK instance;
    // 发送消息
    private static Handler mHandler;
    //sdk初始化回调
    public static  CompletionListener mSdkInitInterface;
    //服务端的intent
    private Intent mJfsdkServiceIntent;
    /**
     * Assigned only in init; syncInfo and getContext read it, so both get null if called before
     * init.
     */
    public Activity context;
    /**
     * removeFloatView sets this back to null, so the next showFloatView asks
     * FloatWidget.getInstance again for the current Activity.
     */
    FloatWidget mFloatWidget;
    /**
     * removeFloatView releases this manager but keeps the reference, so a later showFloatView
     * reuses the same object rather than building a new one.
     */
    private GameAssistManager mGameAssistManager;


    private JFSDK() {
    }


    /**
     * Creates the instance lazily on the first call, with no locking around the null check.
     */
    public static JFSDK getInstance() {
        if (instance == null) {
            instance = new JFSDK();
        }
        return instance;
    }

    /**
     * Application 的attachBaseContext
     *
     * @param context context
     */
    public void appAttachBaseContext(Context context) {
        Log.d(TAG, "appAttachBaseContext() called with: context = [" + context + "]");
    }

    /**
     * Application 的 onCreate
     *
     * @param application Application
     * @param context     Context
     */
    public void appOnCreate(Application application, Context context) {
        Log.d(TAG, "appOnCreate() called with: application = [" + application + "], context = [" + context + "]");
    }

    public void onCreate(Activity context) {
        Log.d(TAG, "onCreate() called with: context = [" + context + "]");
    }

    public void onStart(Activity context) {
        Log.d(TAG, "onStart() called with: context = [" + context + "]");
    }

    public void onRestart(Activity context) {
        Log.d(TAG, "onRestart() called with: context = [" + context + "]");
    }

    /**
     * 显示悬浮窗
     *
     * @param context Activity
     */
    public void onResume(Activity context) {
        // Shows the widget only when both login flags are set, so resuming before login leaves the
        // screen unchanged.
        showFloatView(context);
        Log.d(TAG, "onResume() called with: context = [" + context + "]");
    }

    public void onNewIntent(Activity context, Intent intent) {
        Log.d(TAG, "onNewIntent() called with: context = [" + context + "], intent = [" + intent + "]");
    }

    /**
     * 移除悬浮窗
     *
     * @param context  Activity
     */
    public void onStop(Activity context) {
        Log.d(TAG, "onStop() called with: context = [" + context + "]");
        // Pairs with onResume, so the floating widget exists only while an Activity is in the
        // foreground.
        removeFloatView();
    }

    public void onBackPressed(Activity context) {
        Log.d(TAG, "onBackPressed() called with: context = [" + context + "]");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
    }

    public void onPause(Activity context) {
        Log.d(TAG, "onPause() called with: context = [" + context + "]");
    }

    public void onConfigurationChanged(Application application, Configuration configuration) {
        Log.d(TAG, "onConfigurationChanged() called with: application = [" + application + "], configuration = [" + configuration + "]");
    }

    public void onDestroy(Activity context) {
        Log.d(TAG, "onDestroy() called with: context = [" + context + "]");
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: context = [" + context + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
    }

    /**
     * 初始化SDK，启动服务并打开初始化界面
     *
     * @param context context
     * @param sdkEventListener sdkEventListener
     * @param isAutoLogin boolean
     */
    public void init(Activity context, SDKEventListener sdkEventListener ,boolean isAutoLogin) {
        Log.d(TAG, "init() called with: context = [" + context + "], sdkEventListener = [" + sdkEventListener + "], isAutoLogin = [" + isAutoLogin + "]");
        this.context = context;
        ConfigPrefs.init(context);
        // Stores the calling thread's id, so the saved value is the main thread's id only when
        // init runs on the main thread.
        UserSettings.setMainThreadId(android.os.Process.myTid());
        ToastUtils.setAppContext(context);
        DeviceUtils.readSdkInfo(context);
        // 发送消息
        mHandler = new Handler();
        // 服务端的intent
        mJfsdkServiceIntent = new Intent(context, JFSDKService.class);
        context.startService(mJfsdkServiceIntent);
        // Kept in a static field that switchAccount later calls into, so passing null here makes
        // switchAccount throw.
        JFSDKService.eventListener = sdkEventListener;
        // The completion callback does nothing, so the end of SDK initialization triggers no
        // action from this class.
        mSdkInitInterface = new CompletionListener() {
            @Override
            public void onComplete() {
            }
        };
        // Opens the init screen last, after the service is started and the listener is in place.
        IntentUtils.startActivity(context, InitdataActivity.class);
    }

    /**
     * 显示登录注册界面
     *
     * @param context Activity
     */
    public void doLogin(Activity context) {
        // 判断是否有网络,没有给出提示
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // 登录注册界面,判断是否在显示状态
        // A dialog made for an earlier Activity, since recreated, is replaced by one for this Activity.
        if (mLoginRegisterDialog == null || mLoginRegisterDialog.getOwnerActivity() != context) {
            mLoginRegisterDialog = new LoginRegisterDialog(context);
        }
        // Reusing the dialog and checking isShowing keeps repeated calls from stacking two login
        // dialogs.
        if (!mLoginRegisterDialog.isShowing()) {
            mLoginRegisterDialog.show();
        }
    }

    /**
     * 有保存的账号且开启自动登录时自动登录，否则显示登录注册界面
     *
     * @param context Activity
     */
    public void autoLogin(Activity context) {
        // Both a non-empty saved account and the auto-login flag are required; otherwise the user
        // gets the full login dialog. The PopView created here is not kept.
        if (!TextUtils.isEmpty(UserSettings.getUserAccount()) && UserSettings.isAutomaticLogin()) {
            new PopView(context);
        } else {
            doLogin(context);
        }
    }

    /**
     * 通知游戏切换账号
     *
     * @param context Activity
     */
    public void switchAccount(Activity context) {
        // Clearing auto-login before notifying the game means the next autoLogin goes to doLogin
        // instead of the PopView path.
        UserSettings.setAutomaticLogin(false);
        JFSDKService.eventListener.onGameSwitchAccount();
        Log.d(TAG, "switchAccount() called with: context = [" + context + "]");
    }

    /**
     * 显示退出游戏界面
     *
     * @param context Activity
     */
    public void exitLogin(Activity context) {
        try {
            // Any exception from building or showing the dialog is only logged. Appending an empty
            // string turns a null message into the text null before it reaches Log.e.
            new ExitGameDialog(context).show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * 显示充值界面
     *
     * @param context Activity
     */
    public void showPay(Activity context, String productName, String productDesc, String money, String gameArea,
                        String gameRole, String remark, String cpOrderNo) {
        Log.d(TAG, "showPay() called with: context = [" + context + "], productName = [" + productName + "], productDesc = [" + productDesc + "], money = [" + money + "], gameArea = [" + gameArea + "], gameRole = [" + gameRole + "], remark = [" + remark + "], cpOrderNo = [" + cpOrderNo + "]");
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both flags must be true; if either is false, the pay screen is skipped and a
        // please-log-in toast is shown.
        if (JFSDKService.loginSuccess && UserSettings.isLoggedIn()) {
            try {
                // The extras use the parameter names as keys and pass every value through
                // unchanged, so money stays a string, for example "6.00".
                IntentUtils.startActivityWithExtras(context, PayActivity.class,
                        ParamsBuilder.create()
                                .put("cpOrderNo", cpOrderNo)
                                .put("gameRole", gameRole)
                                .put("remark", remark)
                                .put("productName", productName)
                                .put("productDesc", productDesc)
                                .put("money", money)
                                .put("gameArea", gameArea)
                                .getParams());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage() + "");
            }
        } else {
            ToastUtils.showToast("请先登录", context);
        }
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatView(Activity context) {
        try {
            // 检查权限，6.0以下不需要检查
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (DeviceUtils.isOpPermitted(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        if (mFloatWidget == null) {
                            mFloatWidget = FloatWidget.getInstance(context);
                        }
                        //是否登陆成功
                        if (JFSDKService.loginSuccess) {
                            //判断是否已经登陆
                            if (UserSettings.isLoggedIn()) {
                                mFloatWidget.showFloat();
                            }
                        }
                    } else {
                        if (mGameAssistManager == null) {
                            mGameAssistManager = new GameAssistManager(context);
                        }
                        if (JFSDKService.loginSuccess) {
                            //判断是否已经登陆
                            if (UserSettings.isLoggedIn()) {
                                mGameAssistManager.show();
                            }
                        }
                    }
                }
            } else {
                // Below API 23 there is no permission check, and the widget type depends on the
                // version: API 21 uses FloatWidget, while API 16, being below JELLY_BEAN_MR2 (18),
                // uses GameAssistManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (mFloatWidget == null) {
                        mFloatWidget = FloatWidget.getInstance(context);
                    }
                    //是否登陆成功
                    if (JFSDKService.loginSuccess) {
                        //判断是否已经登陆
                        if (UserSettings.isLoggedIn()) {
                            mFloatWidget.showFloat();
                        }
                    }
                } else {
                    if (mGameAssistManager == null) {
                        mGameAssistManager = new GameAssistManager(context);
                    }
                    if (JFSDKService.loginSuccess) {
                        //判断是否已经登陆
                        if (UserSettings.isLoggedIn()) {
                            mGameAssistManager.show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * 同步角色信息
     * @param info Map
     * @param type int
     */
    public void syncInfo(Map<String, String> info, int type) {
        // type is only logged; the sync uses the Activity saved by init, not a parameter.
        Log.d(TAG, "syncInfo() called with: map = [" + info + "], type = [" + type + "]");
        try {
            // Failures in building or running the sync are logged and swallowed, so the caller
            // gets no sign of an error.
            new SyncGameData(info).sync(context);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage()+"");
        }
    }

    /**
     * 移除悬浮窗
     */
    public void removeFloatView() {
        try {
            // Uses the same API 18 split as showFloatView, so it removes whichever widget kind
            // that method created on this device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mFloatWidget != null) {
                    mFloatWidget.removeFloat();
                    mFloatWidget = null;
                }
            } else {
                if (mGameAssistManager != null) {
                    mGameAssistManager.release();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage()+"" );
        }
    }

    public Activity getContext() {
        return context;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public LoginRegisterDialog getLoginRegisterDialog() {
        return mLoginRegisterDialog;
    }

    public void setLoginRegisterDialog(LoginRegisterDialog mLoginRegisterDialog) {
        this.mLoginRegisterDialog = mLoginRegisterDialog;
    }


    /**
     * 获取同步消息后
     *
     * @param syncGameInfoBean SyncGameInfoBean
     */
    private void refreshSyncGameData(SyncGameInfoBean syncGameInfoBean) {
        // Only the code "1" goes to the first tag; every other code, including null, goes to the
        // second tag.
        if ("1".equals(syncGameInfoBean.getCode())) {
            Log.e("SyncGameDatajfsdk", syncGameInfoBean.getMsg());
        } else {
            Log.e("SyncGameDatajfsdk0", syncGameInfoBean.getMsg());
        }
    }
    /**
     * 显示错误消息
     *
     * @param code Integer
     * @param message message
     */
    private void showErrorMessage(Integer code, String message) {
        // code is ignored; only the message is logged.
        Log.e("JFSDL", message);
    }
}
