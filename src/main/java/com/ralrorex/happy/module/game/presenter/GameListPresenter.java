/*
 * Loads a page of games through two chained HTTP requests. gameList first posts the cached user id
 * to the user-settings endpoint. On the activity's UI thread it then builds a GameListWriteBean
 * from the paging and filter arguments and calls getGameList, which posts that bean to the
 * game-list endpoint. The teens-mode flag in the settings reply decides whether the list request
 * asks for a game limit. A failed settings request ends the chain with a toast and no View
 * callback, while a failed list request reaches the View through gameListFail.
 */
package com.ralrorex.happy.module.game.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.game.contract.GameListContract;
import com.ralrorex.happy.network.bean.GameListWriteBean;
import com.ralrorex.happy.network.bean.game.GameListResponse;
import com.ralrorex.happy.network.bean.user.UserSetResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

/**
 * 游戏Presenter
 */
public class GameListPresenter implements GameListContract.Presenter {

    /**
     * Set in the constructor and read by the callbacks of both requests.
     */
    private GameListContract.View mView;

    public GameListPresenter(GameListContract.View view) {
        mView = view;
    }

    /**
     * pageNum, pageSize, userGrade and label are final so the anonymous callback and Runnable can
     * read them.
     */
    @Override
    public void gameList(String token, final int pageNum, final int pageSize, final int userGrade,
                         String keyword, final String label, final int status) {
        // If Integer.valueOf cannot parse the cached id, the exception is printed here and neither
        // request is sent, so the view gets no callback.
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
            // 先取用户设置，青少年模式下限制游戏列表
            HttpUtil.doPost("https://api.example/manageApi/centerService/getUserSettings", jsonObject.toString(), new BaseStringCallback() {
                @Override
                public void onSuccess(final String result) {
                    if (null != mView && null != mView.getActivity()) {
                        mView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UserSetResponse userSetResponse = HttpUtil.parseData(result, UserSetResponse.class);
                                GameListWriteBean gameListWriteBean = new GameListWriteBean();
                                gameListWriteBean.setPageNum(pageNum);
                                gameListWriteBean.setPageSize(pageSize);
                                gameListWriteBean.setUserGrade(userGrade);
                                // Only teensModel == 1 sets gameLimit to 1. For 0 or any other
                                // value, setGameLimit is never called and the bean keeps its
                                // default.
                                if (userSetResponse.getData().getTeensModel() == 1) {
                                    gameListWriteBean.setGameLimit(1);
                                }
                                // Arguments pass through unchanged: page 2 of size 20 with
                                // userGrade 3 becomes pageNum 2, pageSize 20 and userGrade 3 in
                                // the list request body.
                                gameListWriteBean.setLabel(label);
                                // The list request starts only after the settings reply has
                                // arrived, so its body reflects the teens-mode value from that
                                // reply.
                                getGameList(gameListWriteBean);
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
                                // A settings failure shows its message as a toast and never calls
                                // the View, so a screen waiting on gameListSuccess or gameListFail
                                // receives neither.
                                ToastUtil.show(errMsg);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the bean with JsonUtil.getJson and posts it. On success, the GameListResponse is
     * parsed on the UI thread and its data goes to gameListSuccess.
     */
    private void getGameList(GameListWriteBean gameListWriteBean) {
        HttpUtil.doPost("https://api.example/gameApi/home/getHomeGameList", JsonUtil.getJson(gameListWriteBean), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if (null != mView && null != mView.getActivity()) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameListResponse response = HttpUtil.parseData(result, GameListResponse.class);
                            mView.gameListSuccess(response.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errCode, final String errMsg) {
                // The failure message goes to gameListFail only when both the view and its
                // activity exist.
                if (null != mView && null != mView.getActivity()) {
                    mView.gameListFail(errMsg);
                }
            }
        });
    }
}
