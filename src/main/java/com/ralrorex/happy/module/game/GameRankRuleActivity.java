/*
 * Shows the ranking rules for the game passed in as the gameCode extra. setBg and setGameBg are
 * view callbacks: one sets the screen background, the other loads the game's picture into iv_game.
 */
package com.ralrorex.happy.module.game;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.game.presenter.GameRankRulePresenter;
import com.ralrorex.happy.module.game.view.IViewGameRankRule;

/**
 * How one game's ranking is made, over the game's picture.
 */
public class GameRankRuleActivity extends BaseNewActivity<GameRankRulePresenter> implements IViewGameRankRule {

    public static void start(Activity activity, int gameCode) {
        // The gameCode extra is the only input this screen takes from its caller.
        activity.startActivity(new Intent(activity, GameRankRuleActivity.class).putExtra("gameCode", gameCode));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_game_rank_rule);
    }

    @Override
    public void doInitViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new GameRankRulePresenter(this, this));
    }

    @Override
    public void setBg(int gameCode) {
        // The background is the same drawable for every game code.
        findViewById(R.id.root).setBackgroundResource(R.drawable.game_bg);
    }

    @Override
    public void setGameBg(String iconPath) {
        ImageLoad.loadImage(this, iconPath, (ImageView) findViewById(R.id.iv_game));
    }
}
