package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;

/**
 * Shows a rules picture (e.g. the VIP rules) full width.
 */
public class RuleImageActivity extends AppCompatActivity {

    private static final String KEY_URL = "url";

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, RuleImageActivity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_image);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ImageLoad.loadImage(this, getIntent().getStringExtra(KEY_URL), (ImageView) findViewById(R.id.iv_rule));
    }
}
