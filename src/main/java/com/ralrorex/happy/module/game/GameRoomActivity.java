/*
 * Lists the open rooms of the game given by the gameCode extra in a vertical list. refreshRoom
 * replaces the rooms, and a tap hands the game code and that room's id to GameInManager to join
 * it.
 */
package com.ralrorex.happy.module.game;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.game.GameRoom;
import com.ralrorex.happy.model.bean.game.response.HttpResponseGameRoom;
import com.ralrorex.happy.module.game.adapter.GameRoomAdapter;
import com.ralrorex.happy.module.game.presenter.GameRoomPresenter;
import com.ralrorex.happy.module.game.view.IViewGameRoom;
import com.ralrorex.happy.tools.GameInManager;

import java.util.ArrayList;

/**
 * The open rooms of one game; a tap joins that room through GameInManager.
 */
public class GameRoomActivity extends BaseNewActivity<GameRoomPresenter> implements IViewGameRoom {

    private GameRoomAdapter mAdapter;
    /**
     * Read once in doInitViews. It is 0 when the extra is missing, and that 0 is then passed on
     * every room tap.
     */
    private int gameCode;

    public static void start(Activity activity, int gameCode) {
        activity.startActivity(new Intent(activity, GameRoomActivity.class).putExtra("gameCode", gameCode));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_game_room);
    }

    @Override
    public void doInitViews() {
        gameCode = getIntent().getIntExtra("gameCode", 0);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv_room);
        mAdapter = new GameRoomAdapter(R.layout.item_game_room, new ArrayList<>());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The room is taken from the adapter's current data at the tapped position, so it
            // matches what the latest refreshRoom put on screen.
            GameRoom room = mAdapter.getData().get(position);
            GameInManager.getInstance(this).getGameInfo("GameRoomActivity", gameCode, room.roomId, null);
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new GameRoomPresenter(this, this));
    }

    @Override
    public void refreshRoom(HttpResponseGameRoom gameRoomData) {
        // A null response or null list shows an empty list, dropping the rooms from the previous
        // refresh.
        mAdapter.setNewData(gameRoomData == null || gameRoomData.list == null ? new ArrayList<>() : gameRoomData.list);
    }
}
