/*
 * Shows a game's ranking rules over the game's picture. The background is first chosen from the
 * intent's game code. The game's information is then requested with the game code and the cached
 * user id, and only its icon is used, passed to setGameBg when it arrives. A failed request leaves
 * the screen as it is.
 */
package com.ralrorex.happy.module.game.presenter;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.game.response.HttpResponseGameInfo;
import com.ralrorex.happy.module.game.view.IViewGameRankRule;
import com.ralrorex.happy.network.bean.GameInfoBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * The ranking rules of one game (extra "gameCode"), shown over the game's picture.
 */
public class GameRankRulePresenter extends ProgressPresenter<IViewGameRankRule> {

    /**
     * Taken from the "gameCode" extra, 0 when absent; onStart uses it both for the local
     * background and in the request body.
     */
    private int gameCode;

    public GameRankRulePresenter(AppCompatActivity activity, IViewGameRankRule view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        gameCode = intent.getIntExtra("gameCode", 0);
    }

    @Override
    public void onStart() {
        getView().setBg(gameCode);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gameCode", gameCode);
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost(HttpUtil.ROOMRULE, jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String body) {
                GameInfoBean info = ((HttpResponseGameInfo) HttpUtil.parseData(body, HttpResponseGameInfo.class)).getDataBean();
                // When the response has no data bean, the background chosen from gameCode stays in
                // place.
                if (info != null) {
                    getView().setGameBg(info.getGameIcon());
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
