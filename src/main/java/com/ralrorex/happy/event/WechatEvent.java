package com.ralrorex.happy.event;

import com.ralrorex.happy.wxapi.bean.WXUserInfo;

/**
 * EventBus event carrying the WeChat user fetched after an OAuth request. reqState is the state
 * string the request was sent with, so each screen can keep only its own result.
 */
public class WechatEvent {
    public String reqState;
    public WXUserInfo mWXUserInfo;

    public WechatEvent(String reqState, WXUserInfo mWXUserInfo) {
        this.reqState = reqState;
        this.mWXUserInfo = mWXUserInfo;
    }
}
