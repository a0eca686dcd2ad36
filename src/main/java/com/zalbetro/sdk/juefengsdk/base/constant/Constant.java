/*
 * Fixed base addresses for the SDK's web pages and API, with page and payment URLs built from them
 * at class load.
 */
package com.zalbetro.sdk.juefengsdk.base.constant;

public class Constant {

    public static final String from = "2";
    public static final String BASE_H5_URL = "https://sdk.example";
    public static final String BASE_SERVICE_URL = "https://sdk.example/api/";

    /**
     * Each page URL ends in a question mark, so query parameters can be appended straight after
     * it.
     */
    public static final String USER_CENTER = BASE_H5_URL + "/view/html/userCenter.html?";//用户中心
    public static final String SDK_RECHARGE_EXPLAIN = BASE_H5_URL + "/view/html/helpCenter.html?";//帮助中心
    /**
     * LUN_TAN has no page path; it is just the base address followed by a question mark.
     */
    public static final String LUN_TAN = BASE_H5_URL + "?";
    public static final String CLIENT_SEVICE_CENTER = BASE_H5_URL + "/view/html/serviceCenter.html?";//客服中心
    public static final String FORGET_PWD = BASE_H5_URL + "/view/html/findPwd.html?";//找回密码
    public static final String PAY_RECORD = BASE_H5_URL + "/view/html/costRecord.html?";//消费记录
    public static final String UPDATE_PAY_PWD = BASE_H5_URL + "/view/html/setPayPwd.html?";//修改支付密码
    public static final String GIFT_CENTER = BASE_H5_URL + "/view/html/giftCenter.html?";//礼包中心
    public static final String BIND_MOBILE = BASE_H5_URL + "/view/html/bindPhoneFirst.html?";//绑定手机号
    /**
     * BASE_SERVICE_URL ends with a slash and this path starts without one, so the two join with a
     * single slash.
     */
    public static final String WX_PAY_H5 = BASE_SERVICE_URL + "finance/wx/createOrder?";//wx h5支付
}
