/*
 * Holds a ptb record response: a code, a message and a Data payload with a count, the current ptb
 * balance string and a list of PtbItemInfo entries, each with a time, an amount and a remark.
 * Every String getter returns "" for null and getDataList returns an empty list for null, but
 * getData itself can still return null. Both nested types are inner classes and need an enclosing
 * PtbOutInInfo to be created directly.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

import java.util.ArrayList;
import java.util.List;

public class PtbOutInInfo {
    private String code;
    private Data data;
    private String msg;

    public String getCode() {
        return code == null ? "" : code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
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


    public class PtbItemInfo {
        private String createTime;
        private String optPtbNum;
        private String optRemark;

        public String getCreateTime() {
            return createTime == null ? "" : createTime;
        }

        public String getOptPtbNum() {
            return optPtbNum == null ? "" : optPtbNum;
        }

        public String getOptRemark() {
            return optRemark == null ? "" : optRemark;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setOptPtbNum(String optPtbNum) {
            this.optPtbNum = optPtbNum;
        }

        public void setOptRemark(String optRemark) {
            this.optRemark = optRemark;
        }
    }

    public class Data {
        /**
         * Set separately from dataList, so it need not equal getDataList().size().
         */
        private int count;
        private List<PtbItemInfo> dataList;
        private String ptbNum;

        public int getCount() {
            return count;
        }

        public List<PtbItemInfo> getDataList() {
            // The empty list is new on each call and not stored, so items added to it are lost.
            return dataList == null ? new ArrayList<PtbItemInfo>() : dataList;
        }

        public String getPtbNum() {
            return ptbNum == null ? "" : ptbNum;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDataList(List<PtbItemInfo> dataList) {
            this.dataList = dataList;
        }

        public void setPtbNum(String ptbNum) {
            this.ptbNum = ptbNum;
        }
    }
}
