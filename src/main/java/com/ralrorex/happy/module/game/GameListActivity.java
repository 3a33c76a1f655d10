/*
 * Shows games in a three-column grid, filtered by a row of label tabs. When setPageData is called
 * with the labels, it rebuilds the tab row and selects the first tab. Every tab selection sends a
 * new game-list request through a second presenter, whose result replaces the grid or, on failure,
 * shows a toast. Tapping a game hands its code to GameInManager.
 */
package com.ralrorex.happy.module.game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.GameListPresenter;
import com.ralrorex.happy.activity.view.IViewGameList;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.game.contract.GameListContract;
import com.ralrorex.happy.network.bean.GameListBean;
import com.ralrorex.happy.network.bean.LabelBean;
import com.ralrorex.happy.tools.GameInManager;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The game list: tabs from the game labels (the first tab lists every game), the games of the
 * chosen tab in a grid. A game opens through GameInManager (download, then its screen).
 */
public class GameListActivity extends BaseNewActivity<GameListPresenter> implements IViewGameList, GameListContract.View {

    private LinearLayout llTabs;
    private RecyclerView rvGame;
    /**
     * Starts empty, and gameListSuccess swaps its list whole, so an item position indexes the
     * latest result.
     */
    private BaseQuickAdapter<GameListBean.ListBean, BaseViewHolder> mAdapter;
    /**
     * A second presenter, separate from the one passed to setPresenter, used only for the
     * game-list request in selectTab.
     */
    private com.ralrorex.happy.module.game.presenter.GameListPresenter mListPresenter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GameListActivity.class));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_game_list);
    }

    @Override
    public void doInitViews() {
        llTabs = findViewById(R.id.ll_tabs);
        rvGame = findViewById(R.id.rv_game);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mAdapter = new BaseQuickAdapter<GameListBean.ListBean, BaseViewHolder>(R.layout.item_game_list, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, GameListBean.ListBean item) {
                holder.setText(R.id.tv_name, item.getGameName());
                ImageLoad.loadImage(mContext, item.getGameCover(), (ImageView) holder.getView(R.id.iv_icon));
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> GameInManager.getInstance(this)
                .getGameInfo("GameListActivity", mAdapter.getData().get(position).getGameCode(), null));
        rvGame.setLayoutManager(new GridLayoutManager(this, 3));
        rvGame.setAdapter(mAdapter);
        mListPresenter = new com.ralrorex.happy.module.game.presenter.GameListPresenter(this);
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new GameListPresenter(this, this));
    }

    /**
     * One tab per label; the first is chosen and its games are loaded.
     */
    @Override
    public void setPageData(List<LabelBean.GameSortBean> gameSort) {
        // Clearing first stops a repeated call from stacking a second set of tabs.
        llTabs.removeAllViews();
        for (int i = 0; i < gameSort.size(); i++) {
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_game_tab, llTabs, false);
            tab.setText(gameSort.get(i).getName());
            // the fixed first tab has no label: it lists every game
            final String label = i == 0 ? "" : gameSort.get(i).getName();
            tab.setOnClickListener(v -> selectTab(v, label));
            llTabs.addView(tab);
        }
        // Runs once the row is built. With an empty label list getChildAt returns null, so no tab
        // is highlighted, but the request for all games is still sent.
        selectTab(llTabs.getChildAt(0), "");
    }

    private void selectTab(View tab, String label) {
        // The clicked tab is selected and every other one is cleared in the same pass, so
        // switching tabs needs no record of the previous choice.
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            llTabs.getChildAt(i).setSelected(llTabs.getChildAt(i) == tab);
        }
        int level = SharedPreferenceUtils.getInstance(this).getInt("LEVEL");
        // Requests page 1 with 50 games for the stored user level and the tab's label; an empty
        // label asks for the unfiltered list. Nothing here loads further pages.
        mListPresenter.gameList(SharedPreferenceUtils.getInstance(this).getString("login_token"), 1, 50, level, null, label, 0);
    }

    @Override
    public void gameListSuccess(GameListBean data) {
        // A null response or null list clears the grid rather than leaving the previous tab's
        // games in place.
        mAdapter.setNewData(data == null || data.getList() == null ? new ArrayList<>() : data.getList());
    }

    @Override
    public void gameListFail(String fail) {
        ToastUtil.show(fail);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
