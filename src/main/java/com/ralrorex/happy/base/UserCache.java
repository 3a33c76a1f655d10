package com.ralrorex.happy.base;

import com.ralrorex.happy.network.bean.UserBaseInfoBean;

/**
 * Session values shared by the whole app. userId is 0 until it is read from the stored "user_id".
 */
public class UserCache {

    public static int userId;

    public static UserBaseInfoBean userInfo;

    public static int role;

    public static String mToken;
}
