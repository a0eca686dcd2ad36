/*
 * Collects a real name and an ID card number, validates both, and sends them with the session
 * through HttpServiceProxy, passing the dialog itself as the first argument. refreshRealName
 * treats a response code of "1" as success: it records the real-name flag and closes the dialog,
 * and any other code shows the server message. onCreate must run findViews before bindListeners,
 * because the click handler reads the fields that findViews fills.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.HttpServiceProxy;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.base.utils.Validator;
import com.zalbetro.sdk.juefengsdk.services.bean.SmsCaptchaBean;

public class RealNameDialog extends Dialog {

    private EditText realNameInput;
    private EditText cardNumberInput;
    private TextView commitButton;

    private Context context;

    public RealNameDialog(Context context) {
        super(context, ResourceIds.getStyleId(context, "Dialog.Common"));
        this.context = context;
    }

    private void findViews() {
        realNameInput = (EditText) findViewById(ResourceIds.getViewId(context, "sdk_et_user_realname"));
        cardNumberInput = (EditText) findViewById(ResourceIds.getViewId(context, "sdk_et_user_cardnumber"));
        commitButton = (TextView) findViewById(ResourceIds.getViewId(context, "sdk_tvbutton_realname_commit"));
    }

    private void bindListeners() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Input is trimmed first, so a name made only of spaces counts as empty.
                    String realName = realNameInput.getText().toString().trim();
                    String cardNumber = cardNumberInput.getText().toString().trim();

                    // Validation runs before the request, so when a check throws, nothing is sent
                    // and the exception message is shown as a toast.
                    Validator.checkNotEmpty(realName, "姓名不能为空");
                    Validator.checkIdCard(cardNumber);

                    // The last argument is the current time in milliseconds as a decimal string.
                    HttpServiceProxy.create()
                            .realName(RealNameDialog.this, "member/realName", UserSettings.getSession(),
                                    realName, cardNumber, System.currentTimeMillis() + "");
                } catch (Exception e) {
                    ToastUtils.showToast(e.getMessage(), context);
                }
            }
        });
    }

    private void showErrorMessage(Integer code, String message) {
        ToastUtils.showToast(message, context);
    }

    private void refreshRealName(SmsCaptchaBean bean) {
        // Only the exact string "1" counts as success; any other code, including null, leaves the
        // dialog open and shows the message.
        if (TextUtils.equals("1", bean.getCode())) {
            ToastUtils.showToast("实名认证成功", context);
            UserSettings.setRealFlag("1");
            dismiss();
        } else {
            ToastUtils.showToast(bean.getMsg(), context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayoutId(context, "sdk_dialog_anti_addiction"));
        // Only outside touches are blocked; the dialog keeps the default cancelable setting.
        setCanceledOnTouchOutside(false);
        findViews();
        bindListeners();
    }
}
