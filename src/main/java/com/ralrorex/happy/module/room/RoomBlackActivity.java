/*
 * Lists the room's users and lets a host mute or kick one of them, with the mode taken from the
 * launching intent. Loading runs in two steps. The common labels are fetched first to fill
 * mBannedTypes, and only then are the users fetched through RoomManagerAddActivity.fetchUsers.
 * Because of this order, any user on the list can open the popup with the ban lengths already set.
 * Choosing a length posts a relation write and closes the screen on success.
 */
package com.ralrorex.happy.module.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseCommLabel;
import com.ralrorex.happy.module.room.adapter.RoomManagerAdapter;
import com.ralrorex.happy.network.bean.LabelBean;
import com.ralrorex.happy.network.bean.RoomRelationWriteBean;
import com.ralrorex.happy.network.bean.RoomUserListBean;
import com.ralrorex.happy.tool.room.UserRoleUtil;
import com.ralrorex.happy.view.popup.RoomStopSaidPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * A host picks a user of the room to mute (mode RoomStopSaidPopup.MODE_STOP_SAID) or to kick out
 * (MODE_KICK_OUT), for one of the room's ban lengths. The owner is not listed.
 */
public class RoomBlackActivity extends AppCompatActivity {

    private static final String EXTRA_ROOM_ID = "roomId";
    private static final String EXTRA_MODE = "mode";

    private final List<RoomUserListBean.DataBean> mUsers = new ArrayList<>();
    private List<LabelBean.RoomBannedTypeBean> mBannedTypes;
    private RoomManagerAdapter mAdapter;
    private String roomId;
    private int mode;

    public static void start(Activity activity, String roomId, int mode) {
        activity.startActivity(new Intent(activity, RoomBlackActivity.class)
                .putExtra(EXTRA_ROOM_ID, roomId).putExtra(EXTRA_MODE, mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manage_pick);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        // A missing mode falls back to muting.
        mode = getIntent().getIntExtra(EXTRA_MODE, RoomStopSaidPopup.MODE_STOP_SAID);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_black_title);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        RecyclerView rvUser = findViewById(R.id.rv_user);
        rvUser.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mUsers, so edits to that list show after notifyDataSetChanged.
        mAdapter = new RoomManagerAdapter(this, mUsers, 3);
        rvUser.setAdapter(mAdapter);
        JsonObject jo = new JsonObject();
        jo.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/userApi/common/label", jo.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                HttpResponseCommLabel label = HttpUtil.parseData(result, HttpResponseCommLabel.class);
                // If this request fails, mBannedTypes stays null, but no users are fetched either,
                // so no popup can open.
                mBannedTypes = label.getDataBean().getRoomBannedType();
                // the users are listed once the ban lengths are known
                RoomManagerAddActivity.fetchUsers(roomId, mUsers, () -> {
                    // Walks backwards so that a removal does not shift entries still to be
                    // checked; every entry with the master role is dropped. Example: [guest,
                    // master, guest] becomes [guest, guest].
                    for (int i = mUsers.size() - 1; i >= 0; i--) {
                        if (mUsers.get(i).getRole() == UserRoleUtil.ROLE_MASTER) {
                            mUsers.remove(i);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    /** Asks how long for the user at pos, then mutes or kicks them. */
    public void showForbiddenPopup(int pos) {
        // Captured now, so the write below targets this user even if the list changes before the
        // popup answers.
        RoomUserListBean.DataBean user = mUsers.get(pos);
        RoomStopSaidPopup popup = new RoomStopSaidPopup(this, mode, mBannedTypes);
        popup.setListener((day, type) -> {
            RoomRelationWriteBean bean = new RoomRelationWriteBean();
            bean.setFromId(roomId);
            bean.setToId(String.valueOf(user.getUserId()));
            // Kick-out mode writes relation 3 and any other mode writes 2; the type chosen in the
            // popup is passed along unchanged.
            bean.setRelation(mode == RoomStopSaidPopup.MODE_KICK_OUT ? 3 : 2);
            bean.setType(type);
            bean.setUserId(UserCache.userId);
            // Success closes the screen; a failure only toasts, and the screen stays open.
            HttpUtil.doPost(HttpUtil.HOST_VOICE + "/voiceApi/room/relation", JsonUtil.getJson(bean), new BaseCallback() {
                @Override
                public void onSuccess(String result) {
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.show(message);
                }
            });
        });
        popup.showPopupWindow();
    }
}
