/*
 * Shows one user's recent game results as plain text rows. The user id comes in through the start
 * intent, the presenter fetches the games, and commonPlaySuccess rebuilds the list. Of the
 * presenter's view callbacks, only the game one does anything here; the gift wall and badge
 * callbacks are empty.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.user.WarRecorderInfo;
import com.ralrorex.happy.model.bean.user.WearBg;
import com.ralrorex.happy.module.mine.presenter.PersionPresenter;
import com.ralrorex.happy.module.mine.view.IViewPersion;
import com.ralrorex.happy.network.bean.RoomGiftListBean;

import java.util.List;

/**
 * A user's recent games (the profile's "often played" entry): game, result and time of each.
 */
public class WarRecordActivity extends BaseNewActivity<PersionPresenter> implements IViewPersion {

    /**
     * Intent extra holding the user id as a string; start writes it and doSetPresenter reads it.
     */
    private static final String KEY_USER_ID = "userId";

    private LinearLayout llGame;
    private TextView tvEmpty;

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, WarRecordActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_war_record);
    }

    @Override
    public void doInitViews() {
        llGame = findViewById(R.id.ll_game);
        tvEmpty = findViewById(R.id.tv_empty);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new PersionPresenter(this, this));
        // The presenter keeps the id as a number while commonPlay gets the same string, so the
        // extra must hold a decimal integer.
        getPresenter().userId = Integer.parseInt(getIntent().getStringExtra(KEY_USER_ID));
        getPresenter().commonPlay(getIntent().getStringExtra(KEY_USER_ID));
    }

    @Override
    public void commonPlaySuccess(List<WarRecorderInfo> list) {
        // Cleared first so that each result replaces the earlier rows instead of being appended to
        // them.
        llGame.removeAllViews();
        if (list != null) {
            for (WarRecorderInfo info : list) {
                TextView row = new TextView(this);
                row.setTextColor(getResources().getColor(R.color.mine_text));
                // Each row joins game name, result and time with two spaces. A userResult of 1
                // reads as a win and any other value as a loss, so 0 and 2 both show the loss
                // label.
                row.setText(info.gameName + "  " + getString(info.userResult == 1 ? R.string.mine_game_win : R.string.mine_game_lose)
                        + "  " + info.createTime);
                llGame.addView(row);
            }
        }
        // The empty label shows when no row was added, which covers both a null list and an empty
        // one.
        tvEmpty.setVisibility(llGame.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshGiftWall(RoomGiftListBean bean) {
    }

    @Override
    public void refreshHuiZhang(List<WearBg> list) {
    }
}
