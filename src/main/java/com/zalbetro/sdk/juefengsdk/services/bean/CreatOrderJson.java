/*
 * Carries the coupon id, the actual pay amount and the ptb count for an order as strings; the
 * amount and count getters turn null into "", while getCouponId can still return null.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

public class CreatOrderJson {
    private String couponId;
    private String factPayMoney;
    private String ptbNum;

    public String getCouponId() {
        return couponId;
    }

    public String getFactPayMoney() {
        return factPayMoney == null ? "" : factPayMoney;
    }

    public String getPtbNum() {
        return ptbNum == null ? "" : ptbNum;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setFactPayMoney(String factPayMoney) {
        this.factPayMoney = factPayMoney;
    }

    public void setPtbNum(String ptbNum) {
        this.ptbNum = ptbNum;
    }
}
