/*
 * Builds the tab list for a game screen. onCreate starts a CommonLabelLoader, handing it this
 * presenter and a bundle whose "data" entry is JSON holding the cached user id. setCommonLabel
 * turns a label result into the page list shown by the view.
 */
package com.ralrorex.happy.activity.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.activity.view.IViewGameList;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.loader.CommonLabelLoader;
import com.ralrorex.happy.network.bean.LabelBean;
import com.google.gson.JsonObject;
import com.module.tools.network.JsonUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameListPresenter extends ProgressPresenter<IViewGameList> {

    /**
     * Reused across calls, and cleared each time so earlier results never accumulate.
     */
    private List<LabelBean.GameSortBean> mGameSort = new ArrayList<>();


    public GameListPresenter(AppCompatActivity context, IViewGameList iView){
        super(context, iView);
    }


    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);

        getLabel();
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onStart() {
    }

    private void getLabel() {

        Bundle bundle = new Bundle();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        bundle.putString("data", JsonUtil.getJson(jsonObject));

        // The loader id is drawn at random from 0 to 9999, so each call uses a fresh id.
        initLoader(new Random().nextInt(10000),bundle,new CommonLabelLoader(getContext(),this));
    }

    public void setCommonLabel(LabelBean labelBean) {
        mGameSort.clear();
        // A fixed first entry always leads the list. Server sorts follow it only when present and
        // non-empty, so a null result still shows one tab.
        LabelBean.GameSortBean games = new LabelBean.GameSortBean();
        games.setName("乐玩");
        mGameSort.add(games);
        if (labelBean != null && labelBean.getGameSort() != null && labelBean.getGameSort().size() > 0) {
            mGameSort.addAll(labelBean.getGameSort());
        }

        getView().setPageData(mGameSort);
    }
}
