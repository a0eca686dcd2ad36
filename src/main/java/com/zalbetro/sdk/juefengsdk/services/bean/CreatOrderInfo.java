/*
 * Holds the order details handed to SDKEventListener.onCreatedOrder: the order id plus role, area,
 * product name, product description and remark. The constructor stores its values as given, nulls
 * included, and they are only read back through getters.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>订单创建后回调给游戏的订单信息
 */
public class CreatOrderInfo {
    private String orderId;
    private String gameRole;
    private String gameArea;
    private String productName;
    private String productDesc;
    private String remark;

    /**
     * The argument order is the same as PaySuccessInfo's constructor, so one set of values can
     * build both objects.
     */
    public CreatOrderInfo(String orderId, String gameRole, String gameArea, String productName, String productDesc, String remark) {
        this.orderId = orderId;
        this.gameRole = gameRole;
        this.gameArea = gameArea;
        this.productName = productName;
        this.productDesc = productDesc;
        this.remark = remark;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGameRole() {
        return gameRole;
    }

    public String getGameArea() {
        return gameArea;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRemark() {
        return remark;
    }
}
