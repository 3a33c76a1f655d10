/*
 * Requests the first page of a game's open rooms through a loader and forwards the result to the
 * view. onStart builds a JSON query of game code, page 1 and 30 per page. It passes the query as
 * the "data" string of a Bundle to GameRoomListLoader, which also receives this presenter.
 * setRoomList hands a room response on to refreshRoom.
 */
package com.ralrorex.happy.module.game.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.model.bean.game.response.HttpResponseGameRoom;
import com.ralrorex.happy.model.loader.GameRoomListLoader;
import com.ralrorex.happy.module.game.view.IViewGameRoom;
import com.google.gson.JsonObject;
import com.module.tools.network.JsonUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * The open rooms of one game (extra "gameCode"), loaded by GameRoomListLoader on start.
 */
public class GameRoomPresenter extends ProgressPresenter<IViewGameRoom> {

    private int gameCode;

    public GameRoomPresenter(AppCompatActivity activity, IViewGameRoom view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        gameCode = intent.getIntExtra("gameCode", 0);
    }

    @Override
    public void onStart() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("gameCode", gameCode);
        // Only the first 30 rooms are asked for; this presenter never requests a later page.
        jsonObject.addProperty("pageNum", 1);
        jsonObject.addProperty("pageSize", 30);
        Bundle bundle = new Bundle();
        bundle.putString("data", JsonUtil.getJson(jsonObject));
        restartLoader(1, bundle, new GameRoomListLoader(getContext(), this));
    }

    public void setRoomList(HttpResponseGameRoom rooms) {
        getView().refreshRoom(rooms);
    }
}
