package com.module.tools.network;

import android.os.Handler;
import android.os.Looper;

import com.module.tools.util.ContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the envelope of an answer and reports on the main thread. HTTP 200 with code 0 (or no
 * code, as in WeChat's answers) gives onSuccess with the raw body, still encrypted: callers decode
 * it with HttpUtil.parseData or JsonUtil.getBean. Any other code gives onFailure(code, msg), and
 * 1010 also tells HttpUtil.callback. Another HTTP status gives onFailure(status, net_error text +
 * status), a body that is not JSON onFailure(status, response_error text), and a failed
 * connection onFailure(NET_FAILURE, net_error text).
 */
public abstract class BaseStringCallback implements Callback {
    private static final int NET_FAILURE = 10000;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(String body);

    public abstract void onFailure(int code, String message);

    @Override
    public void onFailure(Call call, IOException e) {
        postFailure(NET_FAILURE, ContextHolder.get().getString(R.string.net_error));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final int status = response.code();
        if (status != 200) {
            response.close();
            String message = ContextHolder.get().getString(R.string.net_error);
            postFailure(status, NetWorkUtil.isNetworkAvailable() ? message + status : message);
            return;
        }
        final String body = response.body().string();
        final int code;
        final String msg;
        try {
            JSONObject json = new JSONObject(body);
            code = json.optInt("code", 0);
            msg = json.isNull("msg") ? "" : json.optString("msg");
        } catch (JSONException e) {
            postFailure(status, ContextHolder.get().getString(R.string.response_error));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    onSuccess(body);
                    return;
                }
                if (code == 1010 && HttpUtil.callback != null) {
                    HttpUtil.callback.loginInvalid();
                }
                onFailure(code, msg);
            }
        });
    }

    private void postFailure(final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(code, message);
            }
        });
    }
}
