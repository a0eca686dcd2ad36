/*
 * Holds SDK-wide static state that other classes read and write directly: the game's listener and
 * the logged-in flag, which UserAdapter.logout resets.
 */
package com.zalbetro.sdk.juefengsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalbetro.sdk.juefengsdk.interf.SDKEventListener;

/**
 * SDK后台服务，JFSDK.init 启动，退出游戏时停止；保存游戏的事件回调和登录状态
 */
public class JFSDKService extends Service {

    /**
     * 游戏传入的事件回调，JFSDK.init 设置
     */
    public static SDKEventListener eventListener;
    /**
     * 是否已登录
     */
    public static boolean loginSuccess;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service can only be started.
        return null;
    }
}
