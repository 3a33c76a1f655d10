package com.ralrorex.happy.base;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.LoginInvalidCallback;
import com.module.tools.util.ContextHolder;
import com.ralrorex.happy.module.splash.SplashActivity;
import com.ralrorex.happy.utils.SharedPreferenceUtils;

/**
 * The application. onCreate hands the application context to the library and to HttpUtil; a
 * server answer that the login is no longer valid clears the stored token and returns to login
 * (backToLogin).
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    /**
     * The keep-alive ("white") service, while one is running. Nothing in the app starts one yet,
     * so it stays null until something does.
     */
    private Intent mWhiteService;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ContextHolder.init(this);
        HttpUtil.init(this, new LoginInvalidCallback() {
            @Override
            public void loginInvalid() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        backToLogin();
                    }
                });
            }
        });
    }

    /**
     * Stops the keep-alive service if one runs.
     */
    public void stopWhiteService() {
        if (mWhiteService != null) {
            stopService(mWhiteService);
            mWhiteService = null;
        }
    }

    /**
     * Clears the stored login token and restarts at the splash screen as the only screen of a new
     * task; without a token the splash screen goes on to the login screen. Does nothing when no
     * token is stored, so several invalid-login answers in a row restart once.
     */
    public void backToLogin() {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(this);
        if (TextUtils.isEmpty(prefs.getString("login_token"))) {
            return;
        }
        prefs.put("login_token", "");
        HttpUtil.token = null;
        UserCache.mToken = null;
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
