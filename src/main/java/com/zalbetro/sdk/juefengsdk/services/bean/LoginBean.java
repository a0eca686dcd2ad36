/*
 * Holds the login response (code, message, Data) and makes it Parcelable so it can be put into an
 * Intent or Bundle. Data carries the token, user and profile fields plus a list of SmallAccounts,
 * and each SmallAccounts carries one sub-account's id, token and name. Each Parcel constructor
 * reads fields in exactly the order its writeToParcel writes them; the outer bean writes Data with
 * writeParcelable, and Data writes its list with writeTypedList, read back through
 * SmallAccounts.CREATOR. Adding, removing or reordering a field needs the same change in both the
 * constructor and writeToParcel of that class.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LoginBean implements Parcelable {

    /**
     * Reads code, msg, then data, matching the write order in writeToParcel; readParcelable uses
     * Data's class loader to locate Data.CREATOR.
     */
    protected LoginBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
        data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild a LoginBean and newArray
     * to size arrays of them.
     */
    public static final Creator<LoginBean> CREATOR = new Creator<LoginBean>() {
        @Override
        public LoginBean createFromParcel(Parcel in) {
            return new LoginBean(in);
        }

        @Override
        public LoginBean[] newArray(int size) {
            return new LoginBean[size];
        }
    };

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

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        // writeParcelable records the class name before the fields, and a null data is written as
        // a null marker and read back as null.
        dest.writeParcelable(data, flags);
    }

    /**
     * Static nested class, unlike the inner classes in the other beans, so Parcel code can create
     * it without a LoginBean instance.
     */
    public static class Data implements Parcelable {
        private String token;
        private String userId;
        private String userName;
        private String mobile;
        /**
         * The balance is a string here, while ConponInfo.Data keeps remain as a float.
         */
        private String remain;
        private String isProve;
        private String realName;
        private String cardId;
        private String portrait;
        private String hasPayPwd;
        private String activeTime;
        private String loginSuccessData;
        private String birthday;
        private List<SmallAccounts> smallAccounts;

        /**
         * The only constructor Data declares, so code here can only create one from a Parcel.
         * Field order must mirror writeToParcel: thirteen strings, then the typed list; one
         * mismatch shifts every later value.
         */
        protected Data(Parcel in) {
            token = in.readString();
            userId = in.readString();
            userName = in.readString();
            mobile = in.readString();
            remain = in.readString();
            isProve = in.readString();
            realName = in.readString();
            cardId = in.readString();
            portrait = in.readString();
            hasPayPwd = in.readString();
            activeTime = in.readString();
            loginSuccessData = in.readString();
            birthday = in.readString();
            // createTypedArrayList returns null when a null list was written, which
            // getSmallAccounts then hides.
            smallAccounts = in.createTypedArrayList(SmallAccounts.CREATOR);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public String getActiveTime() {
            return activeTime;
        }


        public String getBirthday() {
            // Returns "" for null; every other Data getter except getSmallAccounts returns its
            // field as is.
            return birthday == null ? "" : birthday;
        }

        public String getCardId() {
            return cardId;
        }

        public String getHasPayPwd() {
            return hasPayPwd;
        }

        public String getIsProve() {
            return isProve;
        }

        public String getLoginSuccessData() {
            return loginSuccessData;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getRealName() {
            return realName;
        }

        public String getRemain() {
            return remain;
        }

        public List<SmallAccounts> getSmallAccounts() {
            // For a null list, a fresh empty ArrayList is returned on each call and not stored, so
            // adding to it does not change this Data; call setSmallAccounts to keep a list.
            return smallAccounts == null ? new ArrayList<SmallAccounts>() : smallAccounts;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setHasPayPwd(String hasPayPwd) {
            this.hasPayPwd = hasPayPwd;
        }

        public void setIsProve(String isProve) {
            this.isProve = isProve;
        }

        public void setLoginSuccessData(String loginSuccessData) {
            this.loginSuccessData = loginSuccessData;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setRemain(String remain) {
            this.remain = remain;
        }

        public void setSmallAccounts(List<SmallAccounts> smallAccounts) {
            this.smallAccounts = smallAccounts;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(token);
            dest.writeString(userId);
            dest.writeString(userName);
            dest.writeString(mobile);
            dest.writeString(remain);
            dest.writeString(isProve);
            dest.writeString(realName);
            dest.writeString(cardId);
            dest.writeString(portrait);
            dest.writeString(hasPayPwd);
            dest.writeString(activeTime);
            dest.writeString(loginSuccessData);
            dest.writeString(birthday);
            // writeTypedList writes the count and then each SmallAccounts through its
            // writeToParcel; a null list is written as a null marker.
            dest.writeTypedList(smallAccounts);
        }
    }

    /**
     * One sub-account; unlike Data it has a public no-arg constructor, so it can also be built in
     * code and filled by its setters.
     */
    public static class SmallAccounts implements Parcelable {
        private String smallAccountId;
        private String token;
        private String smallAccountName;

        /**
         * Reads id, token, then name, the same order writeToParcel writes them.
         */
        public SmallAccounts(Parcel in) {
            smallAccountId = in.readString();
            token = in.readString();
            smallAccountName = in.readString();
        }

        public SmallAccounts() {
        }

        public static final Creator<SmallAccounts> CREATOR = new Creator<SmallAccounts>() {
            @Override
            public SmallAccounts createFromParcel(Parcel in) {
                return new SmallAccounts(in);
            }

            @Override
            public SmallAccounts[] newArray(int size) {
                return new SmallAccounts[size];
            }
        };

        /**
         * All three getters return "" instead of null.
         */
        public String getSmallAccountId() {
            return smallAccountId == null ? "" : smallAccountId;
        }

        public String getSmallAccountName() {
            return smallAccountName == null ? "" : smallAccountName;
        }

        public String getToken() {
            return token == null ? "" : token;
        }

        public void setSmallAccountId(String smallAccountId) {
            this.smallAccountId = smallAccountId;
        }

        public void setSmallAccountName(String smallAccountName) {
            this.smallAccountName = smallAccountName;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(smallAccountId);
            dest.writeString(token);
            dest.writeString(smallAccountName);
        }
    }
}
