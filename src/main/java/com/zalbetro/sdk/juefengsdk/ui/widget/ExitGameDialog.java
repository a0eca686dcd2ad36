/*
 * Shows an exit prompt that cannot be cancelled, with an ad image. Confirming exit stops
 * JFSDKService and reports onExit to the shared event listener, while the other button reports
 * onCancleExit and closes the dialog. onCreate must set the layout before initViews looks up the
 * buttons and image, and bindListeners relies on those lookups having filled the fields. The ad
 * image takes both its source and its click action from values in UserSettings, and falls back to
 * a fixed image address when none is stored.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.utils.DeviceUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ImageLoader;
import com.zalbetro.sdk.juefengsdk.base.utils.IntentUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.ui.activity.WebViewActivity;
import com.ta.utdid2.android.utils.StringUtils;

public class ExitGameDialog extends Dialog {
    /**
     * Used for resource lookups, stopping the service and starting ad targets; the constructor
     * also uses it to resolve the dialog theme.
     */
    private Activity activity;

    private TextView exitButton;
    private TextView playLaterButton;
    private ImageView adImage;

    public ExitGameDialog(Activity activity) {
        super(activity, ResourceIds.getStyleId(activity, "Dialog.Common"));
        this.activity = activity;
    }

    private void initViews() {
        exitButton = (TextView) findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_exit_game"));
        playLaterButton = (TextView) findViewById(ResourceIds.getViewId(activity, "sdk_tvbutton_play_sometime"));
        adImage = (ImageView) findViewById(ResourceIds.getViewId(activity, "sdk_adverrstiment_image"));


        // An empty stored ad image address falls back to a built-in default image; otherwise the
        // stored address is loaded into adImage.
        if (StringUtils.isEmpty(UserSettings.getAdImg())) {
            ImageLoader.loadBitmap("https://imgcdn.sdkvendor.example/other/sdkfileUpload20190220140159418401.png", adImage);
        } else {
            ImageLoader.loadBitmap(UserSettings.getAdImg(), adImage);
        }

    }

    private void bindListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path does not dismiss the dialog; it stops the service and then hands the
                // exit to JFSDKService.eventListener, which must be set before the button is
                // pressed.
                Intent serviceIntent = new Intent(activity, JFSDKService.class);
                activity.stopService(serviceIntent);
                JFSDKService.eventListener.onExit("请关闭游戏");
            }
        });

        playLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the cancel before dismissing, so the listener hears of it even though
                // the dialog then goes away.
                JFSDKService.eventListener.onCancleExit("取消退出");
                dismiss();
            }
        });

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The ad flag picks the action: "h5_page" opens the stored ad info as a URL in
                    // WebViewActivity, while "open_ppw" starts a fixed app package or, when that
                    // package is absent, opens a web page and shows an install hint; any other
                    // flag makes the click do nothing.
                    if ("h5_page".equals(UserSettings.getAdFlag())) {
                        IntentUtils.startActivityWithExtra(activity, WebViewActivity.class, "URL", UserSettings.getAdInfo());//打开广告H5界面
                    } else if ("open_ppw".equals(UserSettings.getAdFlag())) {
                        if (DeviceUtils.isAppInstalled(activity, "com.zalbetro.game.xiaoyi")) {
                            DeviceUtils.launchApp(activity, "com.zalbetro.game.xiaoyi");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse("http://www.gameportal.example");
                            intent.setData(content_url);
                            activity.startActivity(intent);
                            ToastUtils.showToast("请安装皮皮玩");
                        }
                    }
                } catch (Exception e) {
                    // Failures while starting an activity, such as no handler for the view intent,
                    // are only logged, so a bad ad setting does not crash the dialog.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(activity, "sdk_dialog_exit_game"));
        setCanceledOnTouchOutside(false);
        // With both cancel paths off, neither the back key nor an outside touch closes the dialog;
        // only the play-later button dismisses it.
        setCancelable(false);
        initViews();
        bindListeners();
    }
}
