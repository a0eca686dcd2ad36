/*
 * Response holder for order creation, whose data carries an order id, remark and amount as
 * strings. These are the same three values that AlipayPayment.pay takes.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>创建订单接口
 */
public class OrderInfoBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;
        private String remark;
        private String amount;

        public String getOrderId() {
            return orderId;
        }

        public String getRemark() {
            return remark;
        }

        public String getAmount() {
            return amount;
        }
    }
}
