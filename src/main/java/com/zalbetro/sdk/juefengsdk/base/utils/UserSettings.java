/*
 * Named, typed accessors over ConfigPrefs for the session, account, login and feature flags, and
 * the ad and payment settings; ConfigPrefs.init must have run before any of them. Unset strings
 * read as "" and unset booleans as false, except showTip, which defaults to true. String flags are
 * compared with "1", so any other value, including "", means off. getChannelId reads the manifest
 * instead.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 用户与初始化配置，经 ConfigPrefs 保存。
 */
public class UserSettings {

    private static final String SESSION = "session";
    private static final String USER_ACCOUNT = "userAccount";
    private static final String LOGIN_PASSWORD = "loginPassword";
    private static final String MOBILE = "mobile";
    private static final String AUTOMATIC_LOGIN = "automaticLogin";
    private static final String SHOW_TIP = "showTip";
    private static final String REAL_FLAG = "realFlag";
    private static final String BBS_TAG = "bbsTag";
    private static final String USERNAME_REGIST_FLAG = "usernameRegistFlag";
    private static final String OFFICIAL_URL = "officialUrl";
    private static final String APP_DOWNLOAD_URL = "appDownloadUrl";
    private static final String AD_IMG = "adImg";
    private static final String AD_FLAG = "adFlag";
    private static final String AD_INFO = "adInfo";
    private static final String ALI_SELLER = "aliSeller";
    private static final String ALI_RSA_PRIVATE = "aliRsaPrivate";

    private static int mainThreadId;

    private UserSettings() {
    }

    /**
     * 游戏的 appId，取自 manifest 的 meta-data JF_APPID，未配置时为 null。
     */
    public static String getChannelId(Context context) {
        // Reads the manifest, not ConfigPrefs, so it works before ConfigPrefs.init.
        // DeviceUtils.readSdkInfo logs the same lookup.
        return DeviceUtils.getMetaDataString("JF_APPID", context);
    }

    public static void setMainThreadId(int tid) {
        mainThreadId = tid;
    }

    public static String getSession() {
        return ConfigPrefs.getString(SESSION, "");
    }

    public static void setSession(String session) {
        // Storing null removes the key, which then reads back here as "".
        ConfigPrefs.putString(SESSION, session);
    }

    public static void clearSession() {
        // Writes "" instead of removing the key; isLoggedIn treats "" as logged out.
        setSession("");
    }

    public static boolean isLoggedIn() {
        // A stored session is the persisted login signal. JFSDKService.loginSuccess is tracked
        // separately, and UserAdapter.logout resets both.
        return !TextUtils.isEmpty(getSession());
    }

    public static String getUserAccount() {
        return ConfigPrefs.getString(USER_ACCOUNT, "");
    }

    public static void setUserAccount(String account) {
        ConfigPrefs.putString(USER_ACCOUNT, account);
    }

    public static String getLoginPassword() {
        return ConfigPrefs.getString(LOGIN_PASSWORD, "");
    }

    public static void setLoginPassword(String password) {
        ConfigPrefs.putString(LOGIN_PASSWORD, password);
    }

    public static String getMobile() {
        return ConfigPrefs.getString(MOBILE, "");
    }

    public static void setMobile(String mobile) {
        ConfigPrefs.putString(MOBILE, mobile);
    }

    public static boolean isAutomaticLogin() {
        // A fresh install does not auto-login until something stores true; UserAdapter.logout
        // stores false.
        return ConfigPrefs.getBoolean(AUTOMATIC_LOGIN, false);
    }

    public static void setAutomaticLogin(boolean automaticLogin) {
        ConfigPrefs.putBoolean(AUTOMATIC_LOGIN, automaticLogin);
    }

    /**
     * 绑定手机提示，玩家选择不再提示之前一直显示。
     */
    public static boolean isShowTip() {
        return ConfigPrefs.getBoolean(SHOW_TIP, true);
    }

    public static void setShowTip(boolean showTip) {
        ConfigPrefs.putBoolean(SHOW_TIP, showTip);
    }

    /**
     * 实名标记："1" 为已实名。初始化(caName)、登录(isProve)和实名认证成功都写这一项，以最后一次为准。
     */
    public static void setRealFlag(String realFlag) {
        ConfigPrefs.putString(REAL_FLAG, realFlag);
    }

    public static void setIsProve(String isProve) {
        setRealFlag(isProve);
    }

    public static boolean isRealNameNotVerified() {
        // Unset ("") or any value other than "1", such as "0", means not verified.
        return !"1".equals(ConfigPrefs.getString(REAL_FLAG, ""));
    }

    /**
     * 论坛开关，"1" 为打开。
     */
    public static void setBbsTag(String bbsTag) {
        ConfigPrefs.putString(BBS_TAG, bbsTag);
    }

    public static boolean isBbsEnabled() {
        // Same "1" rule as the real-name flag: unset means the forum is off.
        return "1".equals(ConfigPrefs.getString(BBS_TAG, ""));
    }

    /**
     * 是否开放用户名注册。
     */
    public static void setUsernameRegistFlag(boolean flag) {
        ConfigPrefs.putBoolean(USERNAME_REGIST_FLAG, flag);
    }

    public static boolean isUsernameRegistEnabled() {
        // Off until true is stored; kept as a boolean, unlike the string flags above.
        return ConfigPrefs.getBoolean(USERNAME_REGIST_FLAG, false);
    }

    public static String getOfficialUrl() {
        return ConfigPrefs.getString(OFFICIAL_URL, "");
    }

    public static void setOfficialUrl(String url) {
        ConfigPrefs.putString(OFFICIAL_URL, url);
    }

    public static String getAppDownloadUrl() {
        return ConfigPrefs.getString(APP_DOWNLOAD_URL, "");
    }

    public static void setAppDownloadUrl(String url) {
        ConfigPrefs.putString(APP_DOWNLOAD_URL, url);
    }

    public static String getAdImg() {
        return ConfigPrefs.getString(AD_IMG, "");
    }

    public static void setAdImg(String adImg) {
        ConfigPrefs.putString(AD_IMG, adImg);
    }

    public static String getAdFlag() {
        return ConfigPrefs.getString(AD_FLAG, "");
    }

    public static void setAdFlag(String adFlag) {
        ConfigPrefs.putString(AD_FLAG, adFlag);
    }

    public static String getAdInfo() {
        return ConfigPrefs.getString(AD_INFO, "");
    }

    public static void setAdInfo(String adInfo) {
        ConfigPrefs.putString(AD_INFO, adInfo);
    }

    /**
     * 初始化不下发 partner，始终为空。
     */
    public static String getAliPartner() {
        return "";
    }

    public static String getAliSeller() {
        return ConfigPrefs.getString(ALI_SELLER, "");
    }

    public static void setAliSeller(String seller) {
        ConfigPrefs.putString(ALI_SELLER, seller);
    }

    /**
     * 支付宝 RSA 私钥（base64 的 PKCS#8）。
     */
    public static String getAliRsaPrivate() {
        // When unset this returns "", and passing "" to SignUtils.signParamsWithKey selects MD5
        // rather than RSA.
        return ConfigPrefs.getString(ALI_RSA_PRIVATE, "");
    }

    public static void setAliRsaPrivate(String rsaPrivate) {
        ConfigPrefs.putString(ALI_RSA_PRIVATE, rsaPrivate);
    }
}
