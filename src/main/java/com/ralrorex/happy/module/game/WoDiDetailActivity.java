/*
 * Detail screen for one game; when loadDetail runs, it loads the game's info by its code and
 * today's EXP for the cached user id.
 */
package com.ralrorex.happy.module.game;

import android.app.Activity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.game.presenter.GameDetailPresenter;
import com.ralrorex.happy.utils.SharedPreferenceUtils;

/**
 * The game screen of game 30051: its info and today's EXP.
 */
public class WoDiDetailActivity extends GameDetailActivity {

    public static void start(Activity activity, int gameCode, int gameMode) {
        activity.startActivity(intent(activity, WoDiDetailActivity.class, gameCode, gameMode));
    }

    @Override
    protected void loadDetail() {
        // Each call builds its own presenter, and both requests send the same login token from
        // preferences.
        GameDetailPresenter presenter = new GameDetailPresenter(this);
        String token = SharedPreferenceUtils.getInstance(this).getString("login_token");
        presenter.gameInfo(token, String.valueOf(gameCode));
        presenter.gameTodayExp(token, String.valueOf(UserCache.userId));
    }
}
