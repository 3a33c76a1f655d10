package com.ralrorex.happy.network.bean;

import java.io.Serializable;

/**
 * Request body of a WeChat login. Serializable so it can be handed to the phone binding screen in
 * an Intent.
 */
public class WeChatLoginWriteBean implements Serializable {

    private String unionId;
    private String deviceNumber;
    /**
     * 2 for Android.
     */
    private int loginDevice;
    private double latitude;
    private double longitude;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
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
