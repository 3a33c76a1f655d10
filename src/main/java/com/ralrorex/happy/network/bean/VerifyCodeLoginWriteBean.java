/*
 * Fields are only written here, through setters, and never read, so any field whose setter is not
 * called keeps null or 0.
 */
package com.ralrorex.happy.network.bean;

/**
 * Request body of a login with an SMS code.
 */
public class VerifyCodeLoginWriteBean {

    private String phone;
    private String code;
    private String deviceNumber;
    /**
     * 2 for Android.
     */
    private int loginDevice;
    /**
     * Latitude and longitude stay 0.0 unless set, and 0.0 is also a valid coordinate.
     */
    private double latitude;
    private double longitude;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setLoginDevice(int loginDevice) {
        this.loginDevice = loginDevice;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
