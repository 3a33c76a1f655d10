/*
 * Fetches game information, today's game experience and the user detail record by posting JSON to
 * three HTTP endpoints, then delivers each parsed reply to a GameDetailContract2.View. Every
 * method builds a body around UserCache.userId and calls HttpUtil.doPost. In both callbacks it
 * switches to the view's activity UI thread before parsing or reporting. The view stored at
 * construction is the only state, and a reply that arrives while the view or its activity is null
 * is dropped without notice. personCenter differs from the others only in threading its type
 * argument through to the success callback.
 */
package com.ralrorex.happy.module.game.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.game.contract.GameDetailContract2;
import com.ralrorex.happy.network.bean.game.GameInfoResponse;
import com.ralrorex.happy.network.bean.game.GameTodayResponse;
import com.ralrorex.happy.network.bean.user.PersonCenterResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;

/**
 * 游戏详情Presenter
 */
public class GameDetailPresenter2 implements GameDetailContract2.Presenter {

    /**
     * Set once in the constructor and read by every callback.
     */
    private GameDetailContract2.View mView;

    public GameDetailPresenter2(GameDetailContract2.View view) {
        mView = view;
    }

    @Override
    public void gameInfo(String token, String gameId) {
        JsonObject jsonObject = new JsonObject();
        // The body holds the cached user id and the game code, as GameInManager sends them.
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        // gameId must parse as a decimal int: "7" yields the JSON number 7, while "7a" throws
        // NumberFormatException before doPost runs.
        jsonObject.addProperty("gameCode", Integer.valueOf(gameId));
        HttpUtil.doPost("https://api.example/gameApi/home/v2/getGameInformation", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                // Without an activity there is no UI thread to post to, so a missing view or
                // activity silently skips the result.
                if (null != mView && null != mView.getActivity()) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reply string is parsed on the UI thread, and only getData() is
                            // handed to the view.
                            GameInfoResponse response = HttpUtil.parseData(result, GameInfoResponse.class);
                            mView.gameInfoSuccess(response.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errCode, final String errMsg) {
                if (null != mView && null != mView.getActivity()) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.gameInfoFail(errMsg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void personCenter(String token, String userId, final int type) {
        JsonObject jsonObject = new JsonObject();
        // The body has a single userId field, taken from UserCache.
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        HttpUtil.doPost("https://api.example/userApi/user/getDetail", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if (null != mView && null != mView.getActivity()) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PersonCenterResponse response = HttpUtil.parseData(result, PersonCenterResponse.class);
                            // This echoes the caller's type: personCenter(t, u, 2) ends in
                            // personCenterSuccess(data, 2).
                            mView.personCenterSuccess(response.getData(),type);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errCode, final String errMsg) {
                if (null != mView && null != mView.getActivity()) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the message reaches the view here; neither errCode nor type is
                            // passed on.
                            mView.personCenterFail(errMsg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void gameTodayExp(String token, String userId) {
        JsonObject jsonObject = new JsonObject();
        // Today's experience is requested for the same cached user id as the other two calls.
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        HttpUtil.doPost("https://api.example/userApi/exp/game/today", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                // This uses the same guard as the other callbacks: no view or no activity means
                // the reply is ignored.
                if (null != mView && null != mView.getActivity()) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameTodayResponse response = HttpUtil.parseData(result, GameTodayResponse.class);
                            mView.gameTodayExpSuccess(response.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errCode, final String errMsg) {
                if (null != mView && null != mView.getActivity()) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.gameTodayExpFail(errMsg);
                        }
                    });
                }
            }
        });
    }
}
