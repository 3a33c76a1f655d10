/*
 * Runs the home tab's network requests and hands each parsed response to GameContract.View. Most
 * methods post a JSON body keyed by the cached user id, and every callback that touches the view
 * first checks viewGone, so a result that arrives after the view has lost its activity is dropped.
 * getUserSet chains into playGame and, depending on the settings, into roomList; the other
 * requests start independently and may finish in any order. Several failure callbacks do nothing,
 * leaving that section as it was.
 */
package com.ralrorex.happy.module.game.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.main.reponse.HttpResponseBusinessEntry;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.module.game.contract.GameContract;
import com.ralrorex.happy.network.bean.game.GameListResponse;
import com.ralrorex.happy.network.bean.home.CommLabelResponse;
import com.ralrorex.happy.network.bean.home.GetActivityResponse;
import com.ralrorex.happy.network.bean.home.TopicListResponse;
import com.ralrorex.happy.network.bean.RoomListBean;
import com.ralrorex.happy.network.bean.CommendFriendBean;
import com.ralrorex.happy.network.bean.user.UserSetResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;

/**
 * Presenter of the home tab (GameFragment). Every result reaches the view on the main thread and
 * only while the view still has its activity.
 */
public class GamePresenter implements GameContract.Presenter {

    /**
     * Set once in the constructor and never cleared here; viewGone is what guards against a
     * finished screen.
     */
    private GameContract.View mView;

    public GamePresenter(GameContract.View view) {
        mView = view;
    }

    /**
     * True when there is no view or its activity is gone. Callbacks return early on true, so no
     * view method runs on a destroyed screen.
     */
    private boolean viewGone() {
        return mView == null || mView.getActivity() == null;
    }

    /**
     * User settings start the page: the view refreshes its sections on success. The recently
     * played games come with them, and the voice rooms unless teen mode (1) is on. A failure
     * shows the no-network view.
     */
    @Override
    public void getUserSet(String token, String userId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/manageApi/centerService/getUserSettings", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (viewGone()) {
                    return;
                }
                // The settings reach the view first. Only then are the recent games requested
                // (page 1, 10 per page) and, when settings exist and teen mode is off, the first
                // four rooms of room type 0.
                UserSetResponse response = HttpUtil.parseData(result, UserSetResponse.class);
                mView.getUserSetSuccess(response.getData());
                playGame(token, UserCache.userId, 0, 1, 10);
                // Null settings data skip the room request, just as teen mode being on does.
                if (response.getData() != null && response.getData().getTeensModel() != 1) {
                    roomList(token, String.valueOf(UserCache.userId), "0", 1, 4);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (viewGone()) {
                    return;
                }
                // Loading is hidden before the empty view is shown. No follow-up requests are
                // made, so recent games and rooms stay unloaded after this failure.
                mView.hideLoading();
                mView.getNetEmptyView();
            }
        });
    }

    @Override
    public void commonLabel() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost(HttpUtil.COMMONLABEL, jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (!viewGone()) {
                    // Labels reach the view only on success; a failure passes the server message
                    // to commonLabelFail.
                    CommLabelResponse response = HttpUtil.parseData(result, CommLabelResponse.class);
                    mView.commonLabelSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (!viewGone()) {
                    mView.commonLabelFail(message);
                }
            }
        });
    }

    /**
     * The home banner: activities with the given status and type.
     */
    @Override
    public void getActivity(String token, int status, int type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("status", status);
        jsonObject.addProperty("type", type);
        // Posted to a path under the voice host; on success the parsed data goes to
        // getActivitySuccess.
        HttpUtil.doPost(HttpUtil.HOST_VOICE + "/activityApi/home/banner", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (!viewGone()) {
                    GetActivityResponse response = HttpUtil.parseData(result, GetActivityResponse.class);
                    mView.getActivitySuccess(response.getData());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (!viewGone()) {
                    mView.getActivityFail(message);
                }
            }
        });
    }

    /**
     * The server sections of the home tab: the skill tiles, the companion cards and the shortcut
     * entries, one request each.
     */
    public void getServers() {
        // All three posts share one body, and each post serializes it when called, so the same
        // user id goes to all three.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        // The three requests run independently and may answer in any order. Each fills its own
        // section through refreshServers, refreshServerList or refreshJumpData.
        HttpUtil.doPost("https://api.example/userApi/home/skillList", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (!viewGone()) {
                    HttpResponseAuthPlay response = HttpUtil.parseData(result, HttpResponseAuthPlay.class);
                    mView.refreshServers(response.getDataBean());
                }
            }

            // Failures are ignored, so a section whose request fails keeps whatever it showed
            // before.
            @Override
            public void onFailure(int code, String message) {
            }
        });
        HttpUtil.doPost("https://api.example/userApi/home/serverList", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (!viewGone()) {
                    HttpResponseAuthPlay response = HttpUtil.parseData(result, HttpResponseAuthPlay.class);
                    mView.refreshServerList(response.getDataBean());
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        HttpUtil.doPost("https://api.example/userApi/home/businessEntry", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (!viewGone()) {
                    HttpResponseBusinessEntry response = HttpUtil.parseData(result, HttpResponseBusinessEntry.class);
                    mView.refreshJumpData(response.getDataBean());
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    @Override
    public void topicListWithPage(String token, int gameId, int level, int userId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("pageNum", level);
        jsonObject.addProperty("pageSize", userId);
        HttpUtil.doPost(HttpUtil.TOPICLIST, jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (!viewGone()) {
                    TopicListResponse response = HttpUtil.parseData(result, TopicListResponse.class);
                    mView.topicListWithPageSuccess(response.getData());
                }
            }

            // A topic failure is dropped without telling the view.
            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    @Override
    public void getRecommendFriend(String token, int pageNum, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("pageNum", pageNum);
        jsonObject.addProperty("pageSize", pageSize);
        HttpUtil.doPost(HttpUtil.NERABYLIST, jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                // This response is parsed with JsonUtil.getBean and cast, while the other methods
                // go through HttpUtil.parseData.
                if (!viewGone()) {
                    mView.commendFriendSuccess((CommendFriendBean) JsonUtil.getBean(result, CommendFriendBean.class));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A friend failure reaches the view through commendFriendFail, unlike the topic
                // and server requests.
                if (!viewGone()) {
                    mView.commendFriendFail(message);
                }
            }
        });
    }

    /**
     * The games this user played last, for the home game strip.
     */
    @Override
    public void playGame(String token, int userId, int groupId, int pageNum, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        // Unlike most requests here, the user id in the body comes from the argument rather than
        // from UserCache.
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("pageNum", pageNum);
        jsonObject.addProperty("pageSize", pageSize);
        HttpUtil.doPost(HttpUtil.GAMERECENT, jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (!viewGone()) {
                    GameListResponse response = HttpUtil.parseData(result, GameListResponse.class);
                    mView.playGameSuccess(response.getData());
                }
            }

            // A failure is silent: the game strip keeps its earlier content.
            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    @Override
    public void roomList(String token, String userId, String data, int pageNum, int pageSize) {
        JsonObject jsonObject = new JsonObject();
        // Both string arguments go through Integer.parseInt before anything is sent, so a
        // non-numeric userId or room type throws NumberFormatException in the caller. getUserSet
        // passes the cached user id and "0".
        jsonObject.addProperty("userId", Integer.parseInt(userId));
        jsonObject.addProperty("roomType", Integer.parseInt(data));
        jsonObject.addProperty("pageSize", pageSize);
        jsonObject.addProperty("pageNum", pageNum);
        HttpUtil.doPost("https://api.app.example/voiceApi/room/getList", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                // The whole RoomListBean goes to the view, not just its data, so the view does its
                // own unpacking.
                if (!viewGone()) {
                    mView.roomListSuccess((RoomListBean) HttpUtil.parseData(result, RoomListBean.class));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (!viewGone()) {
                    mView.roomListFail(message);
                }
            }
        });
    }
}
