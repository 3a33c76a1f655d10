/*
 * Login request bean that fills deviceNo from the device UUID on construction and can persist
 * username and loginType to shared preferences.
 */
package com.ralrorex.happy.model.bean.user.request;

import com.module.tools.util.DeviceUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.SharedPreferenceUtil;

import java.io.Serializable;

public class Login implements Serializable {
    public String nickName;
    public String ico;
    public int sex;
    public String code;
    public String username;
    public String deviceId;
    public String password;

    public String deviceNo;
    public int loginType;

    public static final int LOGIN_TYPE_DEVICE = 1; //设备登录
    public static final int LOGIN_TYPE_WX = 2; //微信登录
    public static final int LOGIN_TYPE_QQ = 3; //qq登录

    public Login(int loginType) {
        deviceNo=DeviceUtil.getUUID();
        Logger.e("deviceNo："+deviceNo);
        // For device login the UUID also serves as username; for other login types username stays
        // null until the caller sets it.
        if (loginType == LOGIN_TYPE_DEVICE) {
            username = deviceNo;
        }
        this.loginType = loginType;
    }

    /**
     * Persists only username and loginType.
     */
    public void save(){
        SharedPreferenceUtil.saveString("username", username);
        SharedPreferenceUtil.saveInt("loginType", loginType);

    }
}
