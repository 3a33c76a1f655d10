package com.ralrorex.happy.wxapi;

import com.ralrorex.happy.base.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信 SDK 入口：授权登录请求。授权结果由 WXEntryActivity 收到。
 */
public class WXManager {

    public static final String APP_ID = "wx5a3c7e21b94d8f60";
    public static final String APP_SECRET = "3f9b2c7d1e8a4f6b0c5d9e2a7b1f4c8d";

    private static IWXAPI api;

    public static IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }

    public static boolean isWXAppInstalled() {
        return getApi().isWXAppInstalled();
    }

    /**
     * state comes back unchanged in the response, so the screen that asked can recognise its own
     * result.
     */
    public static void sendOauthRequest(String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        getApi().sendReq(req);
    }
}
