/*
 * Builds and shows the SDK's modal dialogs: an ad popup, a bind-phone prompt, permission prompts,
 * payment confirm and result dialogs, sub-account dialogs, a rules dialog, a no-network notice and
 * tagged loading spinners. Each show method follows the same steps: create a Dialog with a style
 * resolved by name through ResourceIds, inflate a layout resolved the same way, set it as content,
 * set cancel behaviour, wire button listeners, then show it. Results leave a dialog in three ways:
 * Handler messages carrying PayActivity constants, started activities or intents, and calls to
 * JFSDK.mSdkInitInterface and JFSDKService.eventListener. Only loading dialogs outlive the show
 * call in this class; showLoading stores them in the static dialogs map by tag, where
 * dismissLoading and isLoading find them.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.ui.activity.InitdataActivity;
import com.zalbetro.sdk.juefengsdk.ui.activity.PayActivity;
import com.zalbetro.sdk.juefengsdk.ui.activity.SmallNumberActivity;
import com.zalbetro.sdk.juefengsdk.ui.activity.WebViewActivity;
import com.zalbetro.sdk.juefengsdk.ui.widget.LoginRegisterDialog;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 提供各种弹出框 Dialog;
 *
 */
public class DialogUtils {

    /**
     * Loading dialogs keyed by the caller's tag. A ConcurrentHashMap lets put, get and remove run
     * from different threads without a lock, and it rejects null keys. A second showLoading with a
     * tag already present overwrites the entry, so dismissLoading(tag) then reaches only the newer
     * dialog.
     */
    private static ConcurrentHashMap<String, Dialog> dialogs = new ConcurrentHashMap<>();
    /**
     * Every dialog in this class is built here. styleId is a theme resource id that the callers
     * resolve by name, such as "Dialog.Common" or "Dialog.Loading".
     */
    public static Dialog createDialog(Context context, int styleId) {

        return new Dialog(context, styleId);
    }

    /**
     * Shows nothing when the stored ad image URL is empty. The close button dismisses the dialog.
     * Tapping the image acts on the stored ad flag and leaves the dialog open in every branch:
     * "h5_page" opens WebViewActivity with the stored ad info as its "URL" extra, and "open_ppw"
     * launches a fixed app package or, if that package is absent, opens a web page and shows a
     * toast. Any other flag does nothing.
     */
    public static void showAdvertisement(final Activity activity){
        // 判断广告图片是否为空，如果为空，则不弹框
        if(!StringUtils.isEmpty(UserSettings.getAdImg()))
        {
            final Dialog dialog = createDialog(activity, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
            View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_advertisement"), null);
            dialog.setContentView(view);
            // Outside touches are ignored, but the back key still closes the dialog because
            // setCancelable keeps its default of true.
            dialog.setCanceledOnTouchOutside(false);
            ImageView imageView = (ImageView) view.findViewById(ResourceIds.getViewId(activity, "sdk_adverrstiment_image"));
            // The URL passed here is the one already checked as non-empty above.
            ImageLoader.loadBitmap(UserSettings.getAdImg(), imageView);

            view.findViewById(ResourceIds.getViewId(activity, "sdk_close_adverrstiment")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read on each tap, not when the dialog is built, so a setting
                    // changed while the dialog is open applies to the next tap.
                    if("h5_page".equals(UserSettings.getAdFlag())) {
                        IntentUtils.startActivityWithExtra(activity, WebViewActivity.class, "URL", UserSettings.getAdInfo());
                    }else if("open_ppw".equals(UserSettings.getAdFlag())) {
                        // When the package is not installed, an ACTION_VIEW intent opens a fixed
                        // web page, and a toast asks the user to install the app.
                        if(DeviceUtils.isAppInstalled(activity, "com.zalbetro.game.xiaoyi")) {
                            DeviceUtils.launchApp(activity, "com.zalbetro.game.xiaoyi");
                        }else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("http://www.gamebox.example");
                            intent.setData(content_url);
                            activity.startActivity(intent);
                            ToastUtils.showToast("请安装GameBox");
                        }
                    }
                }
            });
            // 如果该dialog还没有显示就显示出来
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

    }

    /**
     * isShowBox decides whether the "don't remind again" checkbox is visible. The exit button
     * dismisses the dialog, saves setShowTip(false) if the box is checked, and then messages the
     * handler. The bind button dismisses the dialog and opens WebViewActivity with a fixed
     * bind-phone page and closeTag as extras. The back key still closes the dialog, because
     * cancelable keeps its default, and it neither saves the checkbox nor sends a message.
     */
    public static void showBindPhoneTip(Context context, boolean isShowBox, final String closeTag, final Handler handler){

        final Dialog dialog = createDialog(context, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_bind_phone_tip"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // The checkbox state is read only when exit is pressed, not when it is toggled.
        final CheckBox checkBox = (CheckBox) view.findViewById(ResourceIds.getViewId(context, "sdk_cb_is_or_not_tip"));
        if(isShowBox){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }

        view.findViewById(ResourceIds.getViewId(context, "sdk_tvbutton_exit_game")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //选中之后不再提示
                if(checkBox.isChecked()){
                    UserSettings.setShowTip(false);
                }
                if (handler != null) {
                    // SDK_TO_PAY_FLAG reports the exit button. A null handler gets nothing.
                    Message msg = new Message();
                    msg.what = PayActivity.SDK_TO_PAY_FLAG;
                    handler.sendMessage(msg);
                }
            }
        });

        view.findViewById(ResourceIds.getViewId(context, "sdk_tvbutton_immediately_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The URL and closeTag reach WebViewActivity as a key/value list. closeTag is
                // passed through unchanged for that activity to use.
                List<ParamsBuilder.Param> params = ParamsBuilder.create()
                        .put("URL", "http://api.gamebox.example/view/html/bindPhoneFirst.html?")
                        .put("closeTag", closeTag)
                        .getParams();
                // context here is the method parameter, not the dialog's own context.
                IntentUtils.startActivityWithExtras(context, WebViewActivity.class, params);
            }
        });
        // 如果该dialog还没有显示就显示出来
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * A permission prompt that neither back nor an outside touch can close. "Open" sends the user
     * to this app's system settings page through startActivityForResult and leaves the dialog
     * showing. "Play" dismisses the dialog, completes SDK init through the init callback and the
     * init-success event, and then finishes the activity.
     */
    public static void showJurisdictionDialog(final InitdataActivity activity){
        final Dialog dialog = createDialog(activity,
                ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_get_jurisdiction"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_to_open_jurisdiction")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                // Request code 100 is the value InitdataActivity's onActivityResult receives for
                // this settings screen.
                activity.startActivityForResult(intent,100);
            }
        });
        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_play_game")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                JFSDK.mSdkInitInterface.onComplete();
                // The auto-login flag reported is false whenever no account is stored; otherwise
                // it is the saved automatic-login setting. For example, an empty account gives
                // false even when automatic login is on.
                JFSDKService.eventListener.onInitSuccess("初始化成功", TextUtils.isEmpty(UserSettings.getUserAccount()) ? false : UserSettings.isAutomaticLogin());
                activity.finish();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * An information-only notice. Back and outside touches are disabled, so the confirm button is
     * its only way out, and nothing is reported back to the activity.
     */
    public static void showWxPayTip(final PayActivity activity){
        final Dialog dialog = createDialog(activity, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_wxpay_tip"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * The pay button sends SDK_TO_PAY_DJQ_CONFIRM to a non-null handler. Cancel or an outside
     * touch only closes the dialog.
     */
    public static void showDjqPayTip(final PayActivity activity,final String djqCode,final Handler handler){
        final Dialog dialog = createDialog(activity, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_pay_djq_tip"), null);
        dialog.setContentView(view);
        // Unlike most dialogs here, an outside touch or the back key closes this one, and neither
        // sends a message.
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = PayActivity.SDK_TO_PAY_DJQ_CONFIRM;
                    handler.sendMessage(msg);
                }
            }
        });
        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_cancle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * A payment confirmation that shows the amount, the order number and the stored account. For
     * example, payThreshold "6" reads "成功支付6元". Back and outside touches are disabled; the go-back
     * button is the only exit, and it also finishes the PayActivity.
     */
    public static void showPaySuccess(final PayActivity activity,String payThreshold,String ordernumber){

        final Dialog dialog = createDialog(activity, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_pay_success_layout"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView moneyView = (TextView)view.findViewById(ResourceIds.getViewId(activity, "sdk_pay_success_money"));
        TextView accountView = (TextView)view.findViewById(ResourceIds.getViewId(activity, "sdk_tv_user_account"));
        TextView orderIdView = (TextView)view.findViewById(ResourceIds.getViewId(activity, "sdk_tv_order_id"));
        moneyView.setText("成功支付"+payThreshold+"元");
        orderIdView.setText(ordernumber);
        accountView.setText(UserSettings.getUserAccount());
        view.findViewById(ResourceIds.getViewId(activity, "sdv_tv_button_goback_game")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The pay button sends SDK_TO_PAY_PTB_CONFIRM to a non-null handler. payMoneyId is shown after
     * "您的账号:".
     */
    public static void showPayPtbTip(final PayActivity activity,String paymoney,String payMoneyId,final Handler handler){
        final Dialog dialog = createDialog(activity, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_pay_ptb_tip"), null);
        dialog.setContentView(view);
        // An outside touch or the back key closes the dialog without messaging the handler.
        dialog.setCanceledOnTouchOutside(true);
        TextView moneyView = (TextView)view.findViewById(ResourceIds.getViewId(activity, "sdk_how_much"));
        TextView accountView = (TextView)view.findViewById(ResourceIds.getViewId(activity, "sdk_user_account"));
        // For example, paymoney "30" reads "确认支付30元". The value is inserted as given, with no
        // formatting.
        moneyView.setText("确认支付"+paymoney+"元");
        accountView.setText("您的账号:"+payMoneyId);
        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = PayActivity.SDK_TO_PAY_PTB_CONFIRM;
                    handler.sendMessage(msg);
                }
            }
        });
        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_cancle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关于小号系统说明信息
     * @param activity
     */
    public static void showSmallNumberExplain(SmallNumberActivity activity){
        final Dialog dialog = createDialog(activity,
                ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_small_number_explain"), null);
        dialog.setContentView(view);
        // Outside touches are ignored, but back still closes the dialog because cancelable keeps
        // its default.
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(ResourceIds.getViewId(activity, "xysdk_close_small_number_explain")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * owner must be a LoginRegisterDialog or an Activity. Otherwise nothing is shown or recorded,
     * and dismissLoading(tag) does nothing.
     */
    public static void showLoading(Object owner, String tag) {
        Dialog dialog;
        if(isLoginRegisterDialog(owner)) {
            // A LoginRegisterDialog owner gets the spinner on that dialog's context, styled from
            // the SDK's stored context. An Activity owner uses the activity for both.
            dialog = createDialog(((LoginRegisterDialog) owner).getContext(),
                    ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Loading"));
        } else if(isActivity(owner)) {
            dialog = createDialog(((Activity) owner),
                    ResourceIds.getStyleId((Activity) owner, "Dialog.Loading"));
        } else {
            return;
        }
        View view = View.inflate(dialog.getContext(),
                ResourceIds.getLayoutId(JFSDK.getInstance().context, "dialog_loading"), null);
        Animation rotateAnimation = AnimationUtils.loadAnimation(dialog.getContext(),
                ResourceIds.getAnimId(JFSDK.getInstance().context, "sdk_loading_dialog_progressbar"));
        View progress = view.findViewById(ResourceIds.getViewId(JFSDK.getInstance().context, "jfsdk_progress"));
        progress.setAnimation(rotateAnimation);
        // The tag is recorded before the dialog is shown, so isLoading(tag) is already true when
        // show() runs. A null tag throws NullPointerException here, because ConcurrentHashMap
        // rejects null keys.
        dialogs.put(tag, dialog);

        dialog.setContentView(view);
        // The back key still cancels the spinner, since cancelable keeps its default, but the tag
        // then stays in dialogs until dismissLoading(tag) is called.
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * An unknown tag does nothing. The entry is removed before dismiss is attempted, so
     * isLoading(tag) turns false even when dismiss throws; that exception is caught and only
     * printed.
     */
    public static void dismissLoading(String tag) {
        Dialog dialog = dialogs.get(tag);
        if(dialog != null) {
            dialogs.remove(tag);
            try {

                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whether showLoading(owner, tag) has run and dismissLoading(tag) has not since, that is, whether
     * the request shown under that tag has not finished yet.
     */
    public static boolean isLoading(String tag) {
        return dialogs.containsKey(tag);
    }

    /**
     * 关闭 JFSDK 持有的登录注册对话框。
     */
    public static void dismissLoginDialog(Activity activity) {
        LoginRegisterDialog dialog = JFSDK.getInstance().getLoginRegisterDialog();
        // Does nothing when JFSDK holds no login dialog or when that dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static boolean isLoginRegisterDialog(Object owner) {
        return owner instanceof LoginRegisterDialog;
    }

    /**
     * 添加小号，弹出对话框
     * @param activity
     * @return
     */
    public static Dialog showAddSmallNumber(final SmallNumberActivity activity){
        // Cancel dismisses the dialog. Confirm trims the entered name and calls addAccount with
        // the session and channel id, but leaves the dialog open, so the returned reference is the
        // caller's handle for closing it. For example, "  " trims to "", which the empty check
        // rejects.
        final Dialog dialog = createDialog(activity, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_add_small_number"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        final EditText sdk_small_num_name = (EditText) view.findViewById(ResourceIds.getViewId(activity, "sdk_small_num_name"));

        view.findViewById(ResourceIds.getViewId(activity, "xysdk_cancle_add_small_number")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_confirm_add")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    String account = sdk_small_num_name.getText().toString().trim();

                    // Any exception from this check or from the request call reaches the catch
                    // below and is shown as a toast of its message.
                    Validator.checkNotEmpty(account, "请输入账号");

                    HttpServiceProxy.create().addAccount(activity, "member/account/addAccount",
                            UserSettings.getSession(), UserSettings.getChannelId(activity), account);
                }catch(Exception e){
                    ToastUtils.showToast(e.getMessage());
                }

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 适用规则对话框
     * @param activity
     */
    public static void showUserRules(Activity activity){
        // A rules dialog with a single confirm button. Outside touches are ignored, but back still
        // closes it.
        final Dialog dialog = createDialog(activity, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_user_rules_layout"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(ResourceIds.getViewId(activity, "sdk_tv_button_rules_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 没有网络连接提示
     * @param activity
     */
    public static void showInternetError(final InitdataActivity activity){
        // A blocking no-network notice. Back and outside touches are disabled, and its only button
        // exits the game entirely.
        final Dialog dialog = createDialog(activity, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_internet_state"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_exit_game")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出程序
                Intent i = new Intent(Intent.ACTION_MAIN);
                // The steps run in order: bring the home screen forward, finish the activity, then
                // end the process with System.exit(0), after which no further code runs.
                i.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(i);
                activity.finish();
                System.exit(0);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 支付失败信息
     * @param activity
     */
    public static void showPayFailed(final PayActivity activity,String faild,String reason){
        // Shows faild and reason exactly as given. Back and outside touches are disabled; the
        // go-back button is the only exit, and it finishes the PayActivity as the success dialog
        // does.
        final Dialog dialog = createDialog(activity, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_pay_faild_layout"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView sdk_pay_faild = (TextView)view.findViewById(ResourceIds.getViewId(activity, "sdk_pay_faild"));
        TextView sdk_tv_reason = (TextView)view.findViewById(ResourceIds.getViewId(activity, "sdk_tv_reason"));
        sdk_pay_faild.setText(faild);
        sdk_tv_reason.setText(reason);
        view.findViewById(ResourceIds.getViewId(activity, "sdv_tv_button_goback_game")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * instanceof is false for null, so a null owner falls through to the early return in
     * showLoading.
     */
    private static boolean isActivity(Object owner) {
        return owner instanceof Activity;
    }

    /**
     * The same prompt as showJurisdictionDialog, but built from the "_one" layout, and its open
     * button dismisses the dialog before launching the settings page with request code 100.
     */
    public static void showJurisdictionOne(final InitdataActivity activity){

        final Dialog dialog = createDialog(activity, ResourceIds.getStyleId(JFSDK.getInstance().context, "Dialog.Common"));
        View view = View.inflate(dialog.getContext(), ResourceIds.getLayoutId(JFSDK.getInstance().context, "sdk_dialog_get_jurisdiction_one"), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_to_open_jurisdiction")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, 100);
            }
        });
        view.findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_play_game")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The same completion sequence as showJurisdictionDialog's play button: the init
                // callback, then the init-success event, then finish.
                JFSDK.mSdkInitInterface.onComplete();
                JFSDKService.eventListener.onInitSuccess("初始化成功", TextUtils.isEmpty(UserSettings.getUserAccount()) ? false : UserSettings.isAutomaticLogin());
                activity.finish();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
