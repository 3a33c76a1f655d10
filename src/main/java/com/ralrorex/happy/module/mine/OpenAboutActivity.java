package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;

/**
 * Shown when the user asks for their own room but has none yet (room check codes 201 / 30614):
 * explains how a room is opened.
 */
public class OpenAboutActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OpenAboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_about);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
