/*
 * This holder has only a result code and nested data with the new account's id, name and token.
 * All fields have getters only, so code can read them but never set them.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>添加小号接口
 */
public class AddSmallNumBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String amallAccountId;
        private String amallAccountName;
        private String token;

        public String getAmallAccountId() {
            return amallAccountId;
        }

        public String getAmallAccountName() {
            return amallAccountName;
        }

        public String getToken() {
            return token;
        }
    }
}
