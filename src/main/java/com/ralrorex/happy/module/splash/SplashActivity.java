package com.ralrorex.happy.module.splash;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.module.login.PhoneLoginActivity;
import com.ralrorex.happy.utils.SharedPreferenceUtils;

/**
 * Launcher screen: opens the login screen when no login token is stored, otherwise the main
 * screen, then closes itself.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        String token = SharedPreferenceUtils.getInstance(this).getString("login_token");
        if (TextUtils.isEmpty(token)) {
            PhoneLoginActivity.start(this);
        } else {
            MainActivity.start(this);
        }
        finish();
    }
}
