/*
 * Variant of GameDetailActivity that loads through GameDetailPresenter. It asks for the game info
 * and today's EXP but, unlike the base screen, not the balance.
 */
package com.ralrorex.happy.module.game;

import android.app.Activity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.game.presenter.GameDetailPresenter;
import com.ralrorex.happy.utils.SharedPreferenceUtils;

/**
 * The game screen of game 30101: its info and today's EXP.
 */
public class DiZhuDetailActivity extends GameDetailActivity {

    public static void start(Activity activity, int gameCode) {
        // This screen always passes gameMode 0.
        activity.startActivity(intent(activity, DiZhuDetailActivity.class, gameCode, 0));
    }

    @Override
    protected void loadDetail() {
        GameDetailPresenter presenter = new GameDetailPresenter(this);
        String token = SharedPreferenceUtils.getInstance(this).getString("login_token");
        // Both requests use the stored login token; the EXP request is keyed on the cached user
        // id.
        presenter.gameInfo(token, String.valueOf(gameCode));
        presenter.gameTodayExp(token, String.valueOf(UserCache.userId));
    }
}
