/*
 * Response holder with only a string code and message, both readable through getters.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>只有结果码和消息的接口（验证码、账号或手机号是否存在、实名认证、平台币支付）
 */
public class SmsCaptchaBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
