package com.ralrorex.happy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonParser;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.ralrorex.happy.R;
import com.ralrorex.happy.module.mine.AccountSafeActivity;
import com.ralrorex.happy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Account security, from the mine tab, shows the phone the account logged in with and its
 * verification state; its WeChat row binds a WeChat account, which then logs in to this user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeTest {

    @Test
    public void boundPhoneIsShownAndWeChatIsBoundFromItsRow() throws Exception {
        int userId = MineTests.login();
        AccountSafeActivity safe = MineTests.open(MineTests.mineTab().get(), R.id.tv_mine_account_safe, AccountSafeActivity.class);
        TextView phone = safe.findViewById(R.id.tv_phone);
        TextView weChat = safe.findViewById(R.id.tv_wx);
        MineTests.waitUntil(() -> phone.length() > 0);
        assertTrue(phone.getText().toString().matches("86\\d{11}"));
        assertEquals(safe.getString(R.string.mine_not_authenticated), ((TextView) safe.findViewById(R.id.tv_auth)).getText().toString());
        assertEquals(safe.getString(R.string.mine_wechat_unbound), weChat.getText().toString());

        // no WeChat on this device: the tap only says so; WeChat's answer (code = the account's name) binds it
        safe.findViewById(R.id.rl_wx).performClick();
        assertEquals(safe.getString(R.string.wechat_not_yet), ShadowToast.getTextOfLatestToast());
        String account = "wx" + System.nanoTime() % 1000000;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = account;
        resp.state = AccountSafeActivity.reqState;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        MineTests.waitUntil(() -> account.equals(weChat.getText().toString()));

        BaseHttpResponse login = HttpUtil.doPost("https://backend.example/userApi/login/loginWithWeChat",
                "{\"unionId\":\"u_" + account + "\"}", BaseHttpResponse.class);
        assertEquals(login.msg, 0, login.code);
        assertEquals(userId, JsonParser.parseString(login.data).getAsJsonObject().get("userId").getAsInt());
    }
}
