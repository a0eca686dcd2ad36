/*
 * Holds an immutable code and message passed to SDKEventListener.onPayFaildCallback. Unlike
 * LoginErrorMsg, its code is a String.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>支付失败的结果码和消息
 */
public class PayFaildInfo {
    private String code;
    private String msg;

    public PayFaildInfo(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
