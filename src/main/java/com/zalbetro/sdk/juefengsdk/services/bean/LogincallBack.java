/*
 * Carries the account data passed to SDKEventListener.onLoginSuccess: id, name and token, plus an
 * optional birthday and the isProve flag.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>登录成功回调给游戏的账号信息
 */
public class LogincallBack {
    private String userId;
    private String userName;
    private String token;
    private String birthday;
    private boolean isProve;

    /**
     * Leaves birthday null and isProve false.
     */
    public LogincallBack(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    /**
     * Delegates to the three-argument form, then sets the two extra fields.
     */
    public LogincallBack(String userId, String userName, String token, String birthday, boolean isProve) {
        this(userId, userName, token);
        this.birthday = birthday;
        this.isProve = isProve;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isProve() {
        return isProve;
    }
}
