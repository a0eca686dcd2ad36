/*
 * Holds a recharge number, an order description and a pay fee as strings, with a toString that
 * prints all three.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

public class RechargeBean {
    private String rechargeNo;
    private String oderDes;
    private String payFee;

    public String getOderDes() {
        return oderDes;
    }

    public String getPayFee() {
        return payFee;
    }

    public String getRechargeNo() {
        return rechargeNo;
    }

    public void setOderDes(String oderDes) {
        this.oderDes = oderDes;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

    @Override
    public String toString() {
        // The label reads orderDes although the field and its accessors are named oderDes, so
        // logged output shows orderDes for that field.
        return "RechargeBean{" +
                "rechargeNo='" + rechargeNo + '\'' +
                ", orderDes='" + oderDes + '\'' +
                ", payFee='" + payFee + '\'' +
                '}';
    }
}
