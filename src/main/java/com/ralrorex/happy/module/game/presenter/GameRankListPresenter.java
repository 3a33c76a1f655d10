/*
 * Loads one game's ranking for the current user and hands it to the view. The game code comes from
 * the launching intent, and the background is set from it at once. A POST carrying the game code
 * and the cached user id then fetches the ranking, and its data bean goes to the view. A failure
 * only shows the server's message as a toast.
 */
package com.ralrorex.happy.module.game.presenter;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.game.response.HttpResponseGameRank;
import com.ralrorex.happy.module.game.view.IViewGameRankList;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * The ranking of one game (extra "gameCode"): my own row and the ranked players.
 */
public class GameRankListPresenter extends ProgressPresenter<IViewGameRankList> {

    /**
     * Read from the "gameCode" extra; when the extra is missing it is 0, and 0 is what the request
     * then sends.
     */
    public int gameCode;

    public GameRankListPresenter(AppCompatActivity activity, IViewGameRankList view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        gameCode = intent.getIntExtra("gameCode", 0);
    }

    @Override
    public void onStart() {
        getView().setBgView(gameCode);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gameCode", gameCode);
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost(HttpUtil.GAMERANKING, jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String body) {
                HttpResponseGameRank response = HttpUtil.parseData(body, HttpResponseGameRank.class);
                // The data bean goes to the view exactly as parsed, with no null check on this
                // side.
                getView().setData(response.getDataBean());
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }
}
