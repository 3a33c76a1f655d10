/*
 * Shows one image whose URL comes in the launch intent under KEY_URL. start puts the URL there,
 * and doInitViews reads it back and hands it with the image view to ImageLoad. The back button
 * finishes the screen, and no sub views are registered.
 */
package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.RuleImagePresenter;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.game.view.IViewRuleImage;

/**
 * Shows a rules picture (e.g. the VIP rules) full width.
 */
public class RuleImageActivity extends BaseNewActivity<RuleImagePresenter> implements IViewRuleImage {

    private static final String KEY_URL = "url";

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, RuleImageActivity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_rule_image);
    }

    @Override
    public void doInitViews() {
        find_view(R.id.iv_back).setOnClickListener(v -> finish());
        // The URL is read once, during view setup. An intent without the extra passes null to the
        // loader.
        ImageLoad.loadImage(this, getIntent().getStringExtra(KEY_URL), (ImageView) find_view(R.id.iv_rule));
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new RuleImagePresenter(this, this));
    }
}
