/*
 * Screen that reads gameCode and gameMode from its intent, wires buttons to the game's other
 * screens, and asks a presenter for game info, today's EXP and the balance. Success callbacks fill
 * the title, EXP and balance texts; failures show a toast. onCreate finds every view before
 * calling loadDetail, which subclasses override to change what is requested.
 */
package com.ralrorex.happy.module.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.SubjectDelActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.game.contract.GameDetailContract;
import com.ralrorex.happy.module.game.contract.GameDetailContract2;
import com.ralrorex.happy.module.game.presenter.GameDetailPresenter2;
import com.ralrorex.happy.network.bean.GameInfoBean;
import com.ralrorex.happy.network.bean.GameTodayExpBean;
import com.ralrorex.happy.network.bean.PersonCenterBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.module.tools.util.ToastUtil;

/**
 * A downloaded game's screen, where GameInManager hands off: the game's info, today's EXP and
 * my balance, with the game's store, bag, rooms, ranking, rules and (for the word games) the
 * question submission.
 */
public class GameDetailActivity extends AppCompatActivity implements GameDetailContract.View, GameDetailContract2.View {

    /**
     * Read from the intent in onCreate, and 0 when the extra is missing; subclasses send it in
     * loadDetail.
     */
    protected int gameCode;
    protected int gameMode;
    private TextView tvTitle;
    private TextView tvExp;
    private TextView tvBalance;

    public static void start(Activity activity, int gameCode, int gameMode) {
        activity.startActivity(intent(activity, GameDetailActivity.class, gameCode, gameMode));
    }

    /**
     * Package-private so that subclasses such as DiZhuDetailActivity build their intent with the
     * same two extras.
     */
    static Intent intent(Activity activity, Class<?> screen, int gameCode, int gameMode) {
        return new Intent(activity, screen).putExtra("gameCode", gameCode).putExtra("gameMode", gameMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        gameCode = getIntent().getIntExtra("gameCode", 0);
        gameMode = getIntent().getIntExtra("gameMode", 0);
        tvTitle = findViewById(R.id.tv_title);
        tvExp = findViewById(R.id.tv_exp);
        tvBalance = findViewById(R.id.tv_balance);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_store).setOnClickListener(v -> StoreGameActivity.start(this, gameCode));
        findViewById(R.id.tv_package).setOnClickListener(v -> PackageGameActivity.start(this, gameCode));
        findViewById(R.id.tv_rooms).setOnClickListener(v -> GameRoomActivity.start(this, gameCode));
        findViewById(R.id.tv_rank).setOnClickListener(v -> GameRankListActivity.start(this, gameCode));
        findViewById(R.id.tv_rule).setOnClickListener(v -> GameRuleActivity.start(this, gameCode));
        // A subject type above 0 shows the question button; otherwise the button is gone, though
        // its listener is still set.
        int subjectType = SubjectDelActivity.typeOf(gameCode);
        View subject = findViewById(R.id.tv_subject);
        subject.setVisibility(subjectType > 0 ? View.VISIBLE : View.GONE);
        subject.setOnClickListener(v -> SubjectDelActivity.start(this, subjectType));
        // The numeric code stays as the title until gameInfoSuccess replaces it with the game
        // name; for example, 30101 shows until the info arrives.
        tvTitle.setText(String.valueOf(gameCode));
        // Called last, so every view that the callbacks write into has already been found; a
        // subclass override runs here as well.
        loadDetail();
    }

    /**
     * Game info, today's EXP and my balance.
     */
    protected void loadDetail() {
        GameDetailPresenter2 presenter = new GameDetailPresenter2(this);
        // All three requests use the login token from shared preferences; the EXP and balance
        // requests are keyed on UserCache.userId.
        String token = SharedPreferenceUtils.getInstance(this).getString("login_token");
        presenter.gameInfo(token, String.valueOf(gameCode));
        presenter.gameTodayExp(token, String.valueOf(UserCache.userId));
        presenter.personCenter(token, String.valueOf(UserCache.userId), 0);
    }

    @Override
    public void gameInfoSuccess(GameInfoBean data) {
        // Null data leaves the numeric title in place.
        if (data != null) {
            tvTitle.setText(data.getGameName());
        }
    }

    @Override
    public void gameInfoFail(String fail) {
        // Each failure callback only shows a toast; the views keep their previous text.
        ToastUtil.show(fail);
    }

    @Override
    public void gameTodayExpSuccess(GameTodayExpBean data) {
        if (data != null) {
            // game_today_exp is a format string that takes the EXP value.
            tvExp.setText(getString(R.string.game_today_exp, data.getExp()));
        }
    }

    @Override
    public void gameTodayExpFail(String fail) {
        ToastUtil.show(fail);
    }

    @Override
    public void personCenterSuccess(PersonCenterBean data, int type) {
        if (data != null) {
            // game_balance takes two arguments: diamonds, then gold.
            tvBalance.setText(getString(R.string.game_balance, data.getDiamond(), data.getGold()));
        }
    }

    @Override
    public void personCenterFail(String fail) {
        ToastUtil.show(fail);
    }

    @Override
    public Activity getActivity() {
        // Returns this activity to presenters that need one.
        return this;
    }
}
