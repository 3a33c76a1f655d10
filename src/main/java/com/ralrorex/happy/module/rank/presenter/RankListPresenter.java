/*
 * Loads one ranking list from the server and hands it to an IViewRankList. The caller sets the
 * public type, subType and isLast fields, then calls getRankList. That method builds a JSON body
 * with the cached user id, picks one of three endpoints and posts it. It then switches back to the
 * activity's UI thread before touching the view: refreshRank on success, or finishRefresh plus a
 * toast on failure.
 */
package com.ralrorex.happy.module.rank.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseRank;
import com.ralrorex.happy.module.rank.view.IViewRankList;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class RankListPresenter extends ProgressPresenter<IViewRankList> {

    /**
     * Category sent to the server; the value 4 selects the weekly-star endpoint and changes how
     * subType and isLast are sent.
     */
    public int type;
    public int subType;
    /**
     * Selects the previous period: the past ranking endpoint, or week value 2 when type is 4.
     */
    public boolean isLast;


    public RankListPresenter(AppCompatActivity activity_, IViewRankList view) {
        super(activity_, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedState, Intent intent) {
        super.onCreate(savedState, intent);
    }

    @Override
    public void onStart() {

    }

    public void getRankList(){
        // 发送请求
        JsonObject object = new JsonObject();
        object.addProperty("userId", UserCache.userId);

        String url;
        // For example, type 1, subType 2 and isLast true post type 1 and child 2 to the past
        // ranking path. Type 4 with subType 7 and isLast false posts type 1 and giftId 7 to the
        // weekly-star path.
        if (type != 4){
            object.addProperty("type", type);
            object.addProperty("child", subType);
            if (isLast){
                url = "/userApi/user/ranking/past";
            } else {
                url = "/userApi/user/ranking";
            }
        } else {
            // type 为 4 时走周星榜接口，1-本周，2-上周
            object.addProperty("type", isLast ? 2 : 1);
            object.addProperty("giftId", subType);
            url = "/userApi/user/ranking/weekStarRanking";
        }
        HttpUtil.doPost("https://api.happy.example" + url, object.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                // The callback is not assumed to run on the main thread, so both view updates are
                // posted through runOnUiThread.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新榜单列表
                        HttpResponseRank rankEntity = HttpUtil.parseData(result, HttpResponseRank.class);
                        getView().refreshRank(rankEntity.getDataBean());
                    }
                });

            }

            @Override
            public void onFailure(final String errorMsg) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().finishRefresh();
                        ToastUtil.show(errorMsg);
                    }
                });
            }
        });
    }
}
