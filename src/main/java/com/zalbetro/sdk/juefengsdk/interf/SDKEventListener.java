/*
 * The game implements this callback contract to hear the SDK's outcomes: initialization, login,
 * logout, account switching, order creation, payment and exit. Login, order and payment outcomes
 * carry result beans from the bean package, while the rest carry only a message string or nothing.
 * Its methods are independent, so the interface imposes no calling order.
 */
package com.zalbetro.sdk.juefengsdk.interf;

import com.zalbetro.sdk.juefengsdk.services.bean.CreatOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;

/**
 * SDK事件回调，由游戏（渠道适配层）在 JFSDK.init 时传入
 */
public interface SDKEventListener {

    void onInitSuccess(String msg, boolean isAutoLogin);

    void onInitFaild(String msg);

    void onLoginSuccess(LogincallBack logincallBack);

    void onLoginFailed(LoginErrorMsg errorMsg);

    void onLogoutLogin();

    void onGameSwitchAccount();

    void onPaySuccessCallback(PaySuccessInfo paySuccessInfo);

    void onPayFaildCallback(PayFaildInfo payFaildInfo);

    void onCreatedOrder(CreatOrderInfo creatOrderInfo);

    void onExit(String msg);

    void onCancleExit(String msg);
}
