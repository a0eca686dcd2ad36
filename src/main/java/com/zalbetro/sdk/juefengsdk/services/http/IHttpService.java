/*
 * Declares each server request as an annotated void method for a proxy whose handler sends it. The
 * first parameter of each method is the object that gets the callback named by refreshMethod, and
 * the second is a path joined to the default baseURL. Each later parameter is sent under the name
 * at the same position in arguments, so the two lists must keep the same length and order. Keys
 * are sent exactly as spelled and are case-sensitive.
 */
package com.zalbetro.sdk.juefengsdk.services.http;

import com.zalbetro.sdk.juefengsdk.services.bean.AddSmallNumBean;
import com.zalbetro.sdk.juefengsdk.services.bean.ConponInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.InitBean;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginBean;
import com.zalbetro.sdk.juefengsdk.services.bean.OrderInfoBean;
import com.zalbetro.sdk.juefengsdk.services.bean.PtbOutInInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.SmsCaptchaBean;
import com.zalbetro.sdk.juefengsdk.services.bean.SyncGameInfoBean;

/**
 * Http请求接口服务，通过代理的方式代理此类
 * 此类的每一个方法对应一个请求方法和响应结果
 * <p/>
 * 所有回调方法的定义中，第一个回调方法的参数
 * resultObjects是http请求结果的java对象，第二个类型是
 * 这个结果的Class对象
 */
public interface IHttpService {

    /**
     * Sends mobile, pwd and smsCaptcha with device details; the reply parses as LoginBean, as for
     * info, login and registByUserName.
     */
    @HttpRequest(
            arguments = {"appInfo", "mobile", "pwd", "smsCaptcha", "timestamp", "device", "imei", "from"},
            resultClass = LoginBean.class, refreshMethod = "refreshRegist")
    void regist(Object refreshObject, String url, String appInfo, String mobile, String pwd, String smsCaptcha,
            String timestamp, String device, String imei, String from);

    /**
     * Sends only mobile and sentType, with no timestamp or appInfo.
     */
    @HttpRequest(
            arguments = {"mobile", "sentType"},
            resultClass = SmsCaptchaBean.class, refreshMethod = "refreshSentSmsCaptcha")
    void sentSmsCaptcha(Object refreshObject, String url, String mobile, String sentType);

    /**
     * timestamp is a long here; its decimal text is what gets encoded and sent.
     */
    @HttpRequest(
            arguments = {"appInfo", "userInfo", "timestamp"},
            resultClass = SmsCaptchaBean.class, refreshMethod = "refreshAccountOrPhoneExist")
    void accountOrPhoneExist(Object refreshObject, String url, String appInfo, String userInfo, long timestamp);

    /**
     * Sends just the token and timestamp; refreshInfo receives a LoginBean.
     */
    @HttpRequest(
            arguments = {"token", "timestamp"},
            resultClass = LoginBean.class, refreshMethod = "refreshInfo")
    void info(Object refreshObject, String url, String token, String timestamp);

    /**
     * The key here is username, while registByUserName sends userName; the two are different keys.
     */
    @HttpRequest(
            arguments = {"appInfo", "username", "pwd", "timestamp", "device", "imei", "from"},
            resultClass = LoginBean.class, refreshMethod = "refreshLogin")
    void login(Object refreshObject, String url, String appInfo, String username, String pwd, String timestamp,
            String device, String imei, String from);

    /**
     * The only request whose result parses as InitBean; it sends no timestamp.
     */
    @HttpRequest(
            arguments = {"appInfo", "appKey", "gameVersion", "gameVersionCode"},
            resultClass = InitBean.class, refreshMethod = "refreshInit")
    void init(Object refreshObject, String url, String appInfo, String appKey, String gameVersion,
            String gameVersionCode);

    /**
     * Same parameters as login apart from the userName key, with the result delivered to
     * refreshRegistByUserName.
     */
    @HttpRequest(
            arguments = {"appInfo", "userName", "pwd", "timestamp", "device", "imei", "from"},
            resultClass = LoginBean.class, refreshMethod = "refreshRegistByUserName")
    void registByUserName(Object refreshObject, String url, String appInfo, String userName, String pwd,
            String timestamp, String device, String imei, String from);

    /**
     * Parsed as SmsCaptchaBean, like accountOrPhoneExist and sentSmsCaptcha.
     */
    @HttpRequest(
            arguments = {"appInfo", "mobile", "timestamp"},
            resultClass = SmsCaptchaBean.class, refreshMethod = "refreshIsUserPhoneExist")
    void isUserPhoneExist(Object refreshObject, String url, String appInfo, String mobile, String timestamp);

    /**
     * Sends realName and cardId with the token; the reply also parses as SmsCaptchaBean.
     */
    @HttpRequest(
            arguments = {"token", "realName", "cardId", "timestamp"},
            resultClass = SmsCaptchaBean.class, refreshMethod = "refreshRealName")
    void realName(Object refreshObject, String url, String token, String realName, String cardId, String timestamp);

    /**
     * Looks up by cpOrderNo; refreshIsPaySucess receives a SyncGameInfoBean.
     */
    @HttpRequest(
            arguments = {"token", "cpOrderNo", "timestamp"},
            resultClass = SyncGameInfoBean.class, refreshMethod = "refreshIsPaySucess")
    void isPaySucess(Object refreshObject, String url, String token, String cpOrderNo, String timestamp);

    /**
     * Sends couponFaceValue with the order; the result is SyncGameInfoBean.
     */
    @HttpRequest(
            arguments = {"token", "orderId", "amount", "couponFaceValue", "timestamp"},
            resultClass = SyncGameInfoBean.class, refreshMethod = "refreshCompleteOrderDjq")
    void completeOrderDjq(Object refreshObject, String url, String token, String orderId, String amount,
            String couponFaceValue, String timestamp);

    /**
     * Sends ptbNum instead of couponFaceValue, and unlike completeOrderDjq its result parses as
     * SmsCaptchaBean.
     */
    @HttpRequest(
            arguments = {"token", "orderId", "amount", "ptbNum", "timestamp"},
            resultClass = SmsCaptchaBean.class, refreshMethod = "refreshCompleteOrderPtb")
    void completeOrderPtb(Object refreshObject, String url, String token, String orderId, String amount,
            String ptbNum, String timestamp);

    /**
     * Nine values, all sent as strings, and no timestamp.
     */
    @HttpRequest(
            arguments = {"token", "level", "appInfo", "roleId", "roleName", "serverId", "serverName", "experience", "attach"},
            resultClass = SyncGameInfoBean.class, refreshMethod = "refreshSyncGameData")
    void syncGameData(Object refreshObject, String url, String token, String level, String appInfo, String roleId,
            String roleName, String serverId, String serverName, String experience, String attach);

    /**
     * Sends from, device and imei as login does, with timestamp last.
     */
    @HttpRequest(
            arguments = {"token", "from", "device", "imei", "timestamp"},
            resultClass = SyncGameInfoBean.class, refreshMethod = "refreshLoginOut")
    void loginOut(Object refreshObject, String url, String token, String from, String device, String imei,
            String timestamp);

    /**
     * Sends token and timestamp; the result parses as PtbOutInInfo.
     */
    @HttpRequest(
            arguments = {"token", "timestamp"},
            resultClass = PtbOutInInfo.class, refreshMethod = "refreshGetPtbNum")
    void getPtbNum(Object refreshObject, String url, String token, String timestamp);

    /**
     * pageSize and gotopage go out as strings like every other value; the result shares
     * PtbOutInInfo with getPtbNum.
     */
    @HttpRequest(
            arguments = {"token", "type", "pageSize", "gotopage", "timestamp"},
            resultClass = PtbOutInInfo.class, refreshMethod = "refreshGetOutInList")
    void getOutInList(Object refreshObject, String url, String token, String type, String pageSize, String gotopage,
            String timestamp);

    /**
     * Fourteen values and no timestamp; the callback is refreshRechargeOnlinePay rather than a
     * name built from createOrder.
     */
    @HttpRequest(
            arguments = {
                    "token", "money", "payway", "from",
                    "remark", "appInfo", "imei", "device",
                    "gameRole", "gameArea", "productName",
                    "productDesc", "cpOrderNo", "otherInfo"
            },
            resultClass = OrderInfoBean.class, refreshMethod = "refreshRechargeOnlinePay")
    void createOrder(Object refreshObject, String url, String token, String money, String payway, String from,
            String remark, String appInfo, String imei, String device, String gameRole, String gameArea,
            String productName, String productDesc, String cpOrderNo, String otherInfo);


    /**
     * Sends money with token and appInfo; the result parses as ConponInfo.
     */
    @HttpRequest(
            arguments = {"token", "timestamp", "appInfo", "money"},
            resultClass = ConponInfo.class, refreshMethod = "refreshCashCouponList")
    void cashCouponList(Object refreshObject, String url, String token, String timestamp, String appInfo,
            String money);



    /**
     * Sends userName with token and appInfo; the result parses as AddSmallNumBean.
     */
    @HttpRequest(
            arguments = {"token", "appInfo", "userName"},
            resultClass = AddSmallNumBean.class, refreshMethod = "refreshAddAccount")
    void addAccount(Object refreshObject, String url, String token, String appInfo, String userName);


}
