/*
 * Holds the initialization response: a code, a message and a Data payload with app identity,
 * download and official URLs, ad content, update flags and other switches. Data is an inner
 * (non-static) class, so creating one directly needs an enclosing InitBean. Only getAdFlag,
 * getAdImg, getAdInfo, getAppDownloadUrl and getOfficialUrl turn null into an empty string; every
 * other String getter returns its field as is, so callers must null-check those.
 * DownloadInfo.createFromAppInfo reads downUrl, gameName, appId and gamePackageSize from here.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

/**
 * <p>初始化接口
 */
public class InitBean {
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

    public class Data {
        private String adFlag;
        private String adImg;
        private String adInfo;
        private String appDownloadUrl;
        private String appId;
        private String appKey;
        private String appUsername;
        /**
         * Kept as a string, unlike updateFlag and the other boolean flags, so tests on it are
         * string comparisons.
         */
        private String bbsSwitch;
        private String caName;
        private String createTime;
        /**
         * downUrl and appDownloadUrl are separate fields; createFromAppInfo uses downUrl, and only
         * the appDownloadUrl getter replaces null with "".
         */
        private String downUrl;
        private String gameName;
        private String gameNewVersion;
        /**
         * Copied unparsed into DownloadInfo.packageSize.
         */
        private String gamePackageSize;
        private String officialUrl;
        private String rowId;
        /**
         * Booleans stay false when their setter is never called, so an unset flag reads as no
         * update and no forced update.
         */
        private boolean updateFlag;
        private boolean updateForceFlag;
        private String updateTipInfo;
        private String userFlag;
        private boolean usernameRegistFlag;
        private String wxPayDomain;


        public String getAdFlag() {
            // Returns "" for null so the ad fields can be checked with equals or isEmpty without a
            // null check.
            return adFlag == null ? "" : adFlag;
        }

        public String getAdImg() {
            return adImg == null ? "" : adImg;
        }

        public String getAdInfo() {
            return adInfo == null ? "" : adInfo;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl == null ? "" : appDownloadUrl;
        }

        public String getAppId() {
            // Can return null; createFromAppInfo copies it straight into DownloadInfo.id.
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppUsername() {
            return appUsername;
        }

        public String getBbsSwitch() {
            return bbsSwitch;
        }

        public String getCaName() {
            return caName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getGameName() {
            // Used both as DownloadInfo.name and as the file name in getFilePath, so a null name
            // gives a path ending in null.apk.
            return gameName;
        }

        public String getGameNewVersion() {
            return gameNewVersion;
        }

        public String getGamePackageSize() {
            return gamePackageSize;
        }

        public String getOfficialUrl() {
            return officialUrl == null ? "" : officialUrl;
        }

        public String getRowId() {
            return rowId;
        }

        public String getUpdateTipInfo() {
            return updateTipInfo;
        }

        public String getUserFlag() {
            return userFlag;
        }

        public String getWxPayDomain() {
            return wxPayDomain;
        }

        public boolean isUpdateFlag() {
            return updateFlag;
        }

        public boolean isUpdateForceFlag() {
            // Independent of updateFlag; nothing here ties the two together, so they may be true
            // or false in any combination.
            return updateForceFlag;
        }

        public boolean isUsernameRegistFlag() {
            return usernameRegistFlag;
        }

        public void setAdFlag(String adFlag) {
            this.adFlag = adFlag;
        }

        public void setAdImg(String adImg) {
            this.adImg = adImg;
        }

        public void setAdInfo(String adInfo) {
            this.adInfo = adInfo;
        }

        public void setAppDownloadUrl(String appDownloadUrl) {
            this.appDownloadUrl = appDownloadUrl;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setAppUsername(String appUsername) {
            this.appUsername = appUsername;
        }

        public void setBbsSwitch(String bbsSwitch) {
            this.bbsSwitch = bbsSwitch;
        }

        public void setCaName(String caName) {
            this.caName = caName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGameNewVersion(String gameNewVersion) {
            this.gameNewVersion = gameNewVersion;
        }

        public void setGamePackageSize(String gamePackageSize) {
            this.gamePackageSize = gamePackageSize;
        }

        public void setOfficialUrl(String officialUrl) {
            this.officialUrl = officialUrl;
        }

        public void setRowId(String rowId) {
            this.rowId = rowId;
        }

        public void setUpdateFlag(boolean updateFlag) {
            this.updateFlag = updateFlag;
        }

        public void setUpdateForceFlag(boolean updateForceFlag) {
            this.updateForceFlag = updateForceFlag;
        }

        public void setUpdateTipInfo(String updateTipInfo) {
            this.updateTipInfo = updateTipInfo;
        }

        public void setUserFlag(String userFlag) {
            this.userFlag = userFlag;
        }

        public void setUsernameRegistFlag(boolean usernameRegistFlag) {
            this.usernameRegistFlag = usernameRegistFlag;
        }

        public void setWxPayDomain(String wxPayDomain) {
            this.wxPayDomain = wxPayDomain;
        }
    }
}
