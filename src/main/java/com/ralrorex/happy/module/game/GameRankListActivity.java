/*
 * Lists one game's players by victories, with the user's own standing in a header line. The game
 * code travels as the gameCode extra. setBgView and setData are the view callbacks that fill the
 * screen, and the rule link opens the rule screen for the presenter's game code.
 */
package com.ralrorex.happy.module.game;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.game.GameRank;
import com.ralrorex.happy.model.bean.game.GameRankResult;
import com.ralrorex.happy.module.game.presenter.GameRankListPresenter;
import com.ralrorex.happy.module.game.view.IViewGameRankList;

import java.util.ArrayList;

/**
 * One game's ranking by victories: my own row on top, then the ranked players.
 */
public class GameRankListActivity extends BaseNewActivity<GameRankListPresenter> implements IViewGameRankList {

    private TextView tvMine;
    private BaseQuickAdapter<GameRank, BaseViewHolder> mAdapter;

    public static void start(Activity activity, int gameCode) {
        activity.startActivity(new Intent(activity, GameRankListActivity.class).putExtra("gameCode", gameCode));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_game_rank_list);
    }

    @Override
    public void doInitViews() {
        tvMine = findViewById(R.id.tv_mine);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Uses the code held by the presenter rather than reading the intent again.
        findViewById(R.id.tv_rule).setOnClickListener(v -> GameRankRuleActivity.start(this, getPresenter().gameCode));
        RecyclerView rv = findViewById(R.id.rv_rank);
        mAdapter = new BaseQuickAdapter<GameRank, BaseViewHolder>(R.layout.item_game_rank, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, GameRank item) {
                // Rows are shown in list order with the server's serialNo as the rank; nothing
                // here sorts them.
                holder.setText(R.id.index, String.valueOf(item.serialNo));
                holder.setText(R.id.tv_name, item.userName);
                holder.setText(R.id.tv_num, String.valueOf(item.victories));
                ImageLoad.loadImageCircle(mContext, item.thumbIconUrl, (ImageView) holder.getView(R.id.iv_icon));
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new GameRankListPresenter(this, this));
    }

    @Override
    public void setBgView(int gameCode) {
        findViewById(R.id.root).setBackgroundResource(R.drawable.game_bg);
    }

    @Override
    public void setData(GameRankResult result) {
        // A null result leaves both the header and the list as they were.
        if (result == null) {
            return;
        }
        // An onRanking of 1 shows the rank number and any other value shows a dash. For example,
        // serialNo 7 with 12 victories fills the format with "7" and 12, while an unranked user
        // with 3 victories gets "-" and 3.
        if (result.personal != null) {
            tvMine.setText(getString(R.string.game_rank_mine, result.personal.onRanking == 1
                    ? String.valueOf(result.personal.serialNo) : "-", result.personal.victories));
        }
        // A null ranking empties the list instead of keeping older rows.
        mAdapter.setNewData(result.ranking == null ? new ArrayList<>() : result.ranking);
    }
}
