/*
 * Runs HttpUtil end to end against TestServer in three forms: the asynchronous doPost with a
 * callback, the synchronous doPost that parses into a class, and getResponse, which sends the
 * stored login token. The first test walks a phone login in order (SMS code, code check,
 * registration, saved token, then the user's own data), and each step uses values from the step
 * before it. The second test shows how getResponse reports a server failure code.
 */
package com.module.tools.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import server.TestServer;

/** The app's HTTP transport against the stand-in backend (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilServerTest {

    @BeforeClass
    public static void startServer() {
        // Starts the server once, before either test runs, so both tests share it.
        TestServer.start();
    }

    @Test
    public void requestsReachTheServerAndTheAppDecodesTheAnswers() throws Exception {
        // Builds "86139" plus a number from 10000000 to 99999999, so each run normally uses a
        // fresh phone. The assertions below treat it as not yet registered.
        String phone = "86139" + (10000000 + new Random().nextInt(90000000));
        // doPost with a callback: the SMS code comes back encrypted in data
        final String[] body = new String[1];
        // The callback writes the raw body, or a failure string, into a one-element array so the
        // test thread can read it.
        HttpUtil.doPost("https://backend.example/userApi/login/sendSMS", "{\"phone\":\"" + phone + "\"}", new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                body[0] = result;
            }

            @Override
            public void onFailure(int code, String message) {
                body[0] = "failed: " + code + " " + message;
            }
        });
        // Waits up to 30 seconds. Each pass drains the Robolectric main looper, where the callback
        // is delivered, then sleeps briefly. If time runs out, body[0] stays null.
        long deadline = System.currentTimeMillis() + 30_000;
        while (body[0] == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // parseData decrypts data with the response's signature. The plaintext must be a six-digit
        // code, and the assertion prints it on failure.
        VerifyCodeBean sms = HttpUtil.parseData(body[0], VerifyCodeBean.class);
        assertTrue(sms.getData(), sms.getData().matches("\\d{6}"));

        // synchronous doPost: that code is accepted; the new phone registers and gets a token
        VerifyCodeResponse first = HttpUtil.doPost("https://backend.example/userApi/login/loginWithSMS",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + sms.getData() + "\"}", VerifyCodeResponse.class);
        // The test expects 50003 for this phone after a correct code, then registers the phone
        // explicitly.
        assertEquals(50003, first.code);
        VerifyCodeResponse login = HttpUtil.doPost("https://backend.example/userApi/account/regist",
                "{\"registType\":0,\"phone\":\"" + phone + "\"}", VerifyCodeResponse.class);
        assertEquals(0, login.code);
        // getResponse reads the token from "login_token". Without this save, the getBase call
        // would not carry the new user's token.
        SharedPreferenceUtil.saveString("login_token", login.getData().getToken());

        // getResponse sends the stored token; the server answers that user's data
        HttpResponseUserBase base = HttpUtil.getResponse("/userApi/user/getBase",
                "{\"userId\":" + login.getData().getUserId() + "}", HttpResponseUserBase.class);
        // The registration reply holds userId as a string, so it is parsed before it is compared
        // with the int from getBase.
        assertEquals(Integer.parseInt(login.getData().getUserId()), base.getDataBean().getUserId());
    }

    @Test
    public void aFailureCodeIsShownAsAToast() {
        // Clears any token the other test saved, so the result does not depend on test order.
        SharedPreferenceUtil.saveString("login_token", "");
        // On a failure code, getResponse returns null and shows the server's msg as a toast.
        assertNull(HttpUtil.getResponse("/userApi/no/such/path", "{}", BaseHttpResponse.class));
        assertEquals("Unknown request: /userApi/no/such/path", ShadowToast.getTextOfLatestToast());
    }
}
