/*
 * Holds a coupon response made of a code, a message and a Data payload. Data carries the coupon
 * list, a coupon count, the current discount text, whether any coupon is usable and two float
 * amounts, and each list entry is a CouponList describing one coupon. Both nested types are inner
 * (non-static) classes, so building one directly needs an enclosing ConponInfo instance.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

import java.util.List;

/**
 * <p>展示信息
 */

public class ConponInfo {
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

  public void setCode(String code) {
    this.code = code;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * One coupon entry; its amount and validity time are kept as strings, so callers must parse them
   * before doing arithmetic or date checks.
   */
  public class CouponList {
    private String couponId;
    private String couponMoney;
    private String couponName;
    private boolean isUsable;
    private String tipInfo;
    private String validateTime;

    public String getCouponId() {
      return couponId;
    }

    public String getCouponMoney() {
      return couponMoney;
    }

    public String getCouponName() {
      return couponName;
    }

    public String getTipInfo() {
      return tipInfo;
    }

    public String getValidateTime() {
      return validateTime;
    }

    public boolean isUsable() {
      return isUsable;
    }

    public void setCouponId(String couponId) {
      this.couponId = couponId;
    }

    public void setCouponMoney(String couponMoney) {
      this.couponMoney = couponMoney;
    }

    public void setCouponName(String couponName) {
      this.couponName = couponName;
    }

    public void setTipInfo(String tipInfo) {
      this.tipInfo = tipInfo;
    }

    public void setUsable(boolean usable) {
      isUsable = usable;
    }

    public void setValidateTime(String validateTime) {
      this.validateTime = validateTime;
    }
  }

  public class Data {
    /**
     * May be null when never set; getCouponList returns it as is, unlike getCouponNums, which
     * turns null into an empty string.
     */
    private List<CouponList> couponList;
    private String couponNums;
    private String gameCurrentDiscount;
    private boolean isHasUsableCoupon;
    /**
     * Both amounts are floats, so a decimal value such as 0.1 is stored only approximately; round
     * before display or comparison.
     */
    private float moneyAfterDiscount;
    private float remain;

    public List<CouponList> getCouponList() {
      return couponList;
    }

    public String getCouponNums() {
      // Returns "" instead of null so callers can show or compare the count without a null check.
      return couponNums == null ? "" : couponNums;
    }

    public String getGameCurrentDiscount() {
      return gameCurrentDiscount;
    }

    public float getMoneyAfterDiscount() {
      return moneyAfterDiscount;
    }

    public float getRemain() {
      return remain;
    }

    public boolean isHasUsableCoupon() {
      return isHasUsableCoupon;
    }

    public void setCouponList(List<CouponList> couponList) {
      this.couponList = couponList;
    }

    public void setCouponNums(String couponNums) {
      this.couponNums = couponNums;
    }

    public void setGameCurrentDiscount(String gameCurrentDiscount) {
      this.gameCurrentDiscount = gameCurrentDiscount;
    }

    public void setHasUsableCoupon(boolean hasUsableCoupon) {
      isHasUsableCoupon = hasUsableCoupon;
    }

    public void setMoneyAfterDiscount(float moneyAfterDiscount) {
      this.moneyAfterDiscount = moneyAfterDiscount;
    }

    public void setRemain(float remain) {
      this.remain = remain;
    }
  }
}
