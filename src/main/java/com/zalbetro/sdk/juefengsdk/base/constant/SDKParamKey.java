/*
 * String keys for SDK parameters covering user identity, token, product and payment, role and
 * server, plus attach, experience and appInfo. PRODUCT_NAME, PRODUCT_DESC, MONEY and REMARK have
 * the same text as the literal keys showPay puts into its extras.
 */
package com.zalbetro.sdk.juefengsdk.base.constant;

public class SDKParamKey {
    public static final String USER_NAME = "userName";
    public static final String TOKEN = "token";
    public static final String USER_ID = "userId";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_DESC = "productDesc";
    public static final String MONEY = "money";
    public static final String REMARK = "remark";
    public static final String ROLENAME = "roleName";
    public static final String SERVERNAME = "serverName";
    public static final String SERVERID = "serverId";
    public static final String ROLEID = "roleId";
    public static final String LEVEL = "level";
    public static final String ATTACH = "attach";
    public static final String EXPERIENCE = "experience";
    public static final String APPINFO = "appInfo";
}
