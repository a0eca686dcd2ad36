/*
 * Holds a mutable username and password pair whose fields match the two columns of the users table
 * in the login history database.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>登录历史中的一个账号
 */
public class LoginHistoryBean {
    private String username;
    private String userpwd;

    public String getUsername() {
        return username;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }
}
