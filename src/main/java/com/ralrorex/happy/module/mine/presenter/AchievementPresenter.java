/*
 * Loads the two counters shown on the achievement summary: the badge count and the achievement
 * count. Each is a separate POST keyed by the cached userId. Both report through the same
 * refreshNum, whose second argument tags the kind: 1 for badges, 0 for achievements. Results are
 * delivered on the activity's UI thread, and failures show a toast.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseBageNum;
import com.ralrorex.happy.module.mine.contract.AchievementContract;
import com.ralrorex.happy.network.bean.AchievementFinishNumBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

public class AchievementPresenter implements AchievementContract.Presenter {

    private AchievementContract.View mView;

    public AchievementPresenter(AchievementContract.View mineView) {
        mView = mineView;
    }

    //获取勋章数量
    public void getHuiZhangNum(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        // The badge reply is mapped with JsonUtil.getBean, and the number comes from the num field
        // of getDataBean(). The view always receives tag 1 with it.
        HttpUtil.doPost("https://app.example/userApi/badge/num", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String json) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseBageNum bean= JsonUtil.getBean(json, HttpResponseBageNum.class);
                        mView.refreshNum(bean.getDataBean().num,1);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    public void getAchievementNum() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://app.example/userApi/achievement/num", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String json) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The achievement reply goes through HttpUtil.parseData and
                        // getData().getNum(), tagged 0. The two methods are independent, so the
                        // caller may invoke them in any order and their replies can land in either
                        // order.
                        AchievementFinishNumBean bean = HttpUtil.parseData(json, AchievementFinishNumBean.class);
                        mView.refreshNum(bean.getData().getNum(),0);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

}
