/*
 * Loads a room's music library from the server and adds tracks to a user's music list.
 * roomMusicLibrary sends a request the caller has already built. roomMusicLibraryNative builds its
 * own paged request for the room's native list. Both parse the reply into a RoomMusicLibraryBean
 * and pass it to the same setData method, so the view cannot tell which request produced it. Each
 * callback moves to the UI thread with runOnUiThread before it touches the view or shows a toast,
 * because the callback thread is not assumed to be the main thread. Failures only show the server
 * message.
 */
package com.ralrorex.happy.module.room.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.view.IViewRoomMusic;
import com.ralrorex.happy.network.bean.RoomAddOrDeleteMusicWriteBean;
import com.ralrorex.happy.network.bean.RoomMusicLibraryBean;
import com.ralrorex.happy.network.bean.RoomMusicLibraryWriteBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class RoomMusicPresenter extends ProgressPresenter<IViewRoomMusic> {
    /**
     * Page size sent by roomMusicLibraryNative, so its callers choose only the page number. For
     * example, pageNum 2 asks for the second block of 15 items.
     */
    private final int pageSize = 15;

    public int type;
    public int mAllSquarePages;

    public RoomMusicPresenter(AppCompatActivity mContext, IViewRoomMusic mView) {
        super(mContext, mView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    /**
     * The write bean is serialized as it is, so paging and filter values must already be set on it
     * by the caller.
     */
    public void roomMusicLibrary(RoomMusicLibraryWriteBean writeBean) {
        HttpUtil.doPost("https://voice.example/voiceApi/music/getMusics", JsonUtil.getJson(writeBean), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {

                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on the UI thread, and the parsed bean goes to the view
                        // without any check of its content or status.
                        RoomMusicLibraryBean libraryBean = HttpUtil.parseData(result, RoomMusicLibraryBean.class);
                        getView().setData(libraryBean);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * roomId is parsed to an int before any request is built, so a non-numeric id throws
     * NumberFormatException and nothing is sent.
     */
    public void roomMusicLibraryNative(int pageNum, String roomId) {
        JsonObject jo = new JsonObject();
        jo.addProperty("roomId", Integer.parseInt(roomId));
        jo.addProperty("userId", UserCache.userId);
        jo.addProperty("pageNum", pageNum);
        jo.addProperty("pageSize", pageSize);
        // Every native-list request carries an audit status of 1, and the caller cannot change it.
        jo.addProperty("auditStatus", 1);
        HttpUtil.doPost("https://voice.example/voiceApi/music/getNativeMusics", jo.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {

                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoomMusicLibraryBean libraryBean = HttpUtil.parseData(result, RoomMusicLibraryBean.class);
                        getView().setData(libraryBean);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * Only the success or failure of the call is reported. The response body is ignored, and the
     * library is not reloaded afterwards.
     */
    public void addMusic(RoomAddOrDeleteMusicWriteBean writeBean) {
        HttpUtil.doPost("https://voice.example/voiceApi/music/addUserMusics", JsonUtil.getJson(writeBean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast text comes from a fixed string resource, not from the server
                        // reply.
                        ToastUtil.show(getContext().getString(R.string.message_add_friend_success));
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * Lifecycle hook left empty. Nothing loads automatically when the screen starts, so the view
     * must call one of the load methods itself.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }
}
