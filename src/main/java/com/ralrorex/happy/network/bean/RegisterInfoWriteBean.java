/*
 * Builds the registration request: setters fill the account source, the third-party ids, the
 * device and the location, plus an optional nested UserPO profile. Nothing is read back, since
 * there are no getters. Fields left unset keep their Java defaults, so registType stays 0 and the
 * String fields stay null.
 */
package com.ralrorex.happy.network.bean;

/**
 * Request body that registers a new account from a WeChat (registType 1) or QQ (registType 2)
 * login, or from a phone whose SMS login found no account (registType 0, with phone).
 */
public class RegisterInfoWriteBean {

    private int registType;
    private String openId;
    private String unionId;
    private String deviceNumber;
    /**
     * "2" for Android.
     */
    private String loginDevice;
    /**
     * Latitude and longitude travel as text, not numbers, so a caller must format the coordinates
     * before setting them.
     */
    private String latitude;
    private String longitude;
    /**
     * Null until setUser is called; it holds the profile fields for the new account.
     */
    private UserPO user;
    /**
     * Only meaningful with registType 0, per the types listed on the class.
     */
    private String phone;

    public void setRegistType(int registType) {
        this.registType = registType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setLoginDevice(String loginDevice) {
        this.loginDevice = loginDevice;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUser(UserPO user) {
        this.user = user;
    }

    /**
     * Profile of the new user.
     */
    public static class UserPO {
        private String nickName;
        /**
         * birth is a plain string; no format is checked here.
         */
        private String birth;
        /**
         * 1 male, 2 female.
         */
        private int sex;
        private String iconUrl;
        private String thumbIconUrl;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setThumbIconUrl(String thumbIconUrl) {
            this.thumbIconUrl = thumbIconUrl;
        }
    }
}
