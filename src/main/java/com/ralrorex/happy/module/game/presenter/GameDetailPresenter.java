/*
 * Fetches game information and the current user's experience for today by posting JSON bodies to
 * two HTTP endpoints, then hands each reply to a GameDetailContract.View. Both methods follow the
 * same path: build a body around UserCache.userId, call HttpUtil.doPost, and in each callback
 * switch to the view's activity UI thread before parsing the reply and calling the success or
 * failure method. The only state is the view stored at construction. If the view or its activity
 * is null when a reply arrives, the reply is dropped and the view is not told.
 */
package com.ralrorex.happy.module.game.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.game.contract.GameDetailContract;
import com.ralrorex.happy.network.bean.game.GameInfoResponse;
import com.ralrorex.happy.network.bean.game.GameTodayResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;

/**
 * 游戏详情Presenter
 */
public class GameDetailPresenter implements GameDetailContract.Presenter {

    /**
     * Set once in the constructor and read by every callback below.
     */
    private GameDetailContract.View mView;

    public GameDetailPresenter(GameDetailContract.View view) {
        mView = view;
    }

    @Override
    public void gameInfo(String token, String gameId) {
        // The body holds the cached user id and the game code, as GameInManager sends them.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        // Integer.valueOf parses gameId as a decimal int, so "42" becomes the JSON number 42,
        // while "4a" throws NumberFormatException before doPost is reached.
        jsonObject.addProperty("gameCode", Integer.valueOf(gameId));
        HttpUtil.doPost("https://api.example/gameApi/home/v2/getGameInformation", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                // Both the view and its activity must exist, because runOnUiThread is called on
                // the activity; otherwise the result is discarded.
                if (null != mView && null != mView.getActivity()) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing happens inside the UI-thread task, and the view receives
                            // only the response's data payload.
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
    public void gameTodayExp(String token, String userId) {
        JsonObject jsonObject = new JsonObject();
        // Experience is looked up for UserCache.userId, the same id that the game-info request
        // sends.
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        HttpUtil.doPost("https://api.example/userApi/exp/game/today", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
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
                // Only the message reaches the view; errCode is not passed on.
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
