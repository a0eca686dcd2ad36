/*
 * Holds an immutable int result code and message, passed to SDKEventListener.onLoginFailed.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>登录失败的结果码和消息
 */
public class LoginErrorMsg {
    private int code;
    private String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
