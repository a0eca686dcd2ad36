/*
 * Response holder with a code, a message and nested data, which carries an order id and
 * paySuccessFlag. The flag reads false unless it is set.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>同步游戏数据、代金券支付、查询订单是否支付成功接口
 */
public class SyncGameInfoBean {
    private String code;
    private Data data;
    private String msg;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class Data {
        private boolean paySuccessFlag;
        private String orderId;

        public boolean isPaySuccessFlag() {
            return paySuccessFlag;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
