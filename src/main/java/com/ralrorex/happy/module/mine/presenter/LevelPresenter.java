/*
 * Backs a level screen through LevelContract. Each method posts a small JSON body, then, on the
 * view's activity thread, hands the parsed bean or the error string to the matching success or
 * fail callback on the view. Three methods take userId as a string and parse it to an int before
 * sending, while levelGetAwardAll reads UserCache.userId instead; the token arguments are accepted
 * but never sent. The presenter keeps only the view reference and has no lifecycle hooks.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.mine.contract.LevelContract;
import com.ralrorex.happy.network.bean.LevelAwardBean;
import com.ralrorex.happy.network.bean.LevelListBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

public class LevelPresenter implements LevelContract.Presenter {

    /**
     * Supplies the activity used for runOnUiThread and receives every result; it is set once in
     * the constructor.
     */
    private LevelContract.View mView;

    public LevelPresenter(LevelContract.View view) {
        this.mView = view;
    }

    @Override
    public void levelList(String token, String userId) {
        JsonObject jsonObject = new JsonObject();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id such as
        // "12a", so no request is sent in that case.
        jsonObject.addProperty("userId", Integer.parseInt(userId));
        HttpUtil.doPost("https://api.example/userApi/level/bar", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LevelListBean levelListBean = JsonUtil.getBean(result, LevelListBean.class);
                        mView.levelListSuccess(levelListBean);

                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.levelListFail(error);
                    }
                });
            }
        });
    }

    @Override
    public void levelAward(String token, String userId, int level) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.parseInt(userId));
        jsonObject.addProperty("level", level);
        HttpUtil.doPost("https://api.example/userApi/level/reward", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LevelAwardBean levelAwardBean = JsonUtil.getBean(result, LevelAwardBean.class);
                        mView.levelAwardSuccess(levelAwardBean);

                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.levelAwardFail(error);
                    }
                });
            }
        });
    }

    @Override
    public void levelGetAward(String token, String userId, int level) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.parseInt(userId));
        jsonObject.addProperty("level", level);
        HttpUtil.doPost("https://api.example/userApi/level/toGet", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.levelGetAwardSuccess();

                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.levelGetAwardFail(error);
                    }
                });
            }
        });
    }

    @Override
    public void levelGetAwardAll() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/userApi/level/toGetAll", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(mView.getActivity().getString(R.string.success));
                        mView.hideGetAll();
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

}
