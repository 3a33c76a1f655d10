/*
 * Handles the intent WeChat sends back after an authorization request, turning a granted
 * authorization code into a user profile through two chained HTTP GETs. handleIntent dispatches
 * the intent to onReq or onResp. onResp starts getAccessToken, whose success callback calls
 * getUserInfo, whose success posts the event. Every path that begins in onResp ends in finish(),
 * so the activity stays open only for the length of the exchange.
 */
package com.ralrorex.happy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrorex.happy.event.WechatEvent;
import com.ralrorex.happy.wxapi.bean.WXUserInfo;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen with the result of an OAuth request. A granted request's code is
 * traded for an access token, then for the user's profile, which is posted as a WechatEvent with
 * the request's state.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false result means the intent was not dispatched to this handler, so the otherwise
        // blank screen closes at once.
        if (!WXManager.getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a running instance is reused, setIntent keeps getIntent() pointing at the latest
        // result. Unlike onCreate, a false result here does not close the screen.
        setIntent(intent);
        WXManager.getApi().handleIntent(intent, this);
    }

    /**
     * Requests that start on WeChat's side are ignored; only responses drive this screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response goes on. A cancel, a denial or a response of another
        // type closes the screen without posting any event, so subscribers hear nothing for a
        // refused login.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            getAccessToken(authResp.code, authResp.state);
        } else {
            finish();
        }
    }

    /**
     * The one-time code plus WXManager's app id and secret buy the token. The reply is parsed into
     * WXUserInfo, whose access_token and openid fields receive it. state is final so the callback
     * can pass it on.
     */
    private void getAccessToken(String code, final String state) {
        String url = HttpUtil.HOST_WX + "/sns/oauth2/access_token?appid=" + WXManager.APP_ID + "&secret="
                + WXManager.APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
        HttpUtil.doGet(url, new BaseStringCallback() {
            @Override
            public void onSuccess(String body) {
                WXUserInfo token = JsonUtil.getBean(body, WXUserInfo.class);
                // A body that does not parse, or that has no access_token, ends the flow silently.
                // onFailure, by contrast, shows the message first.
                if (token == null || token.access_token == null) {
                    finish();
                    return;
                }
                getUserInfo(token.access_token, token.openid, state);
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
                finish();
            }
        });
    }

    private void getUserInfo(final String accessToken, String openId, final String state) {
        // The second call uses the token and openid from the first to read the profile.
        String url = HttpUtil.HOST_WX + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        HttpUtil.doGet(url, new BaseStringCallback() {
            @Override
            public void onSuccess(String body) {
                WXUserInfo info = JsonUtil.getBean(body, WXUserInfo.class);
                // A profile without unionid posts nothing. The token is copied onto the profile so
                // subscribers can reuse it later.
                if (info != null && info.unionid != null) {
                    info.access_token = accessToken;
                    EventBus.getDefault().post(new WechatEvent(state, info));
                }
                // The screen closes whether or not an event was posted.
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
                finish();
            }
        });
    }
}
