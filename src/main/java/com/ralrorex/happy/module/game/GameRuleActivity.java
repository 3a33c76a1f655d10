/*
 * Shows one game's name and rule text over its picture. The game is named by the gameCode extra,
 * and setBg, setGameBg and setData are the view callbacks that fill the screen.
 */
package com.ralrorex.happy.module.game;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.game.presenter.GameRulePresenter;
import com.ralrorex.happy.module.game.view.IViewGameRule;
import com.ralrorex.happy.network.bean.GameInfoBean;

/**
 * One game's rules: its name and rule text over the game's picture.
 */
public class GameRuleActivity extends BaseNewActivity<GameRulePresenter> implements IViewGameRule {

    public static void start(Activity activity, int gameCode) {
        activity.startActivity(new Intent(activity, GameRuleActivity.class).putExtra("gameCode", gameCode));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_game_rule);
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
        setPresenter(new GameRulePresenter(this, this));
    }

    @Override
    public void setBg(int gameCode) {
        // The same drawable is used for any game code; the parameter does not change it.
        findViewById(R.id.root).setBackgroundResource(R.drawable.game_bg);
    }

    @Override
    public void setGameBg(String iconPath) {
        ImageLoad.loadImage(this, iconPath, (ImageView) findViewById(R.id.iv_game));
    }

    /**
     * Title and rules both come from one GameInfoBean, so they always belong to the same game.
     */
    @Override
    public void setData(GameInfoBean gameInfoBean) {
        ((TextView) findViewById(R.id.tv_title)).setText(gameInfoBean.getGameName());
        ((TextView) findViewById(R.id.tv_rule)).setText(gameInfoBean.getGameRule());
    }
}
