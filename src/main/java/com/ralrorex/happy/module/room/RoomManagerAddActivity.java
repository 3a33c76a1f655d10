/*
 * Shows the room's other users and lets the owner make one of them a manager. fetchUsers is shared
 * with RoomBlackActivity: it fills a caller's list from the room user endpoint, drops the current
 * user and runs a callback. Here that callback is a plain notifyDataSetChanged. Tapping a user who
 * has no role posts a role write. On success, the chat room is told through ChatRoomManager and
 * the screen closes.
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
import com.ralrorex.happy.module.room.adapter.RoomManagerAdapter;
import com.ralrorex.happy.network.bean.RoomManagerAddDeleteWriteBean;
import com.ralrorex.happy.network.bean.RoomUserListBean;
import com.ralrorex.happy.tool.room.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner picks a user of the room to make a manager: the room's users with their role tags; a
 * tap on one without a role names them, and the room is told (20002/9).
 */
public class RoomManagerAddActivity extends AppCompatActivity {

    private static final String EXTRA_ROOM_ID = "roomId";

    private final List<RoomUserListBean.DataBean> mUsers = new ArrayList<>();
    private RoomManagerAdapter mAdapter;
    private String roomId;

    public static void start(Activity activity, String roomId) {
        activity.startActivity(new Intent(activity, RoomManagerAddActivity.class).putExtra(EXTRA_ROOM_ID, roomId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manage_pick);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_manage_add_title);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        RecyclerView rvUser = findViewById(R.id.rv_user);
        rvUser.setLayoutManager(new LinearLayoutManager(this));
        // Backed by mUsers, which fetchUsers fills in place.
        mAdapter = new RoomManagerAdapter(this, mUsers, 2);
        rvUser.setAdapter(mAdapter);
        fetchUsers(roomId, mUsers, mAdapter::notifyDataSetChanged);
    }

    /** The other users in the room now (room users of type 0), into users; then done runs. */
    static void fetchUsers(String roomId, List<RoomUserListBean.DataBean> users, Runnable done) {
        JsonObject jo = new JsonObject();
        jo.addProperty("roomId", roomId);
        // Type 0 and one page of 50 are requested, so users beyond the first 50 are not fetched.
        jo.addProperty("type", 0);
        jo.addProperty("pageNum", 1);
        jo.addProperty("pageSize", 50);
        HttpUtil.doPost("https://voice.example/voiceApi/room/getRoomUserList", jo.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                RoomUserListBean bean = HttpUtil.parseData(result, RoomUserListBean.class);
                // The caller's list is cleared even when the reply holds no list, so done then
                // shows an empty list.
                users.clear();
                if (bean.getData() != null && bean.getData().list != null) {
                    for (RoomUserListBean.DataBean user : bean.getData().list) {
                        // Leaves out the current user, so they never appear as a choice.
                        if (user.getUserId() != UserCache.userId) {
                            users.add(user);
                        }
                    }
                }
                // Runs only on success; on failure, users keeps its old contents and done is
                // skipped.
                done.run();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    /** Makes the user at pos a manager; one who already has a role is left as they are. */
    public void addManage(int pos) {
        RoomUserListBean.DataBean user = mUsers.get(pos);
        // A role other than 0 means the user already holds one; they get a toast and nothing is
        // sent.
        if (user.getRole() != 0) {
            ToastUtil.show(getString(R.string.room_manage_already));
            return;
        }
        RoomManagerAddDeleteWriteBean bean = new RoomManagerAddDeleteWriteBean();
        bean.setRoomId(roomId);
        // The acting user id is sent as text, converted here by string concatenation.
        bean.setUserId(UserCache.userId + "");
        bean.setTargetUserId(String.valueOf(user.getUserId()));
        bean.setTargetNickName(user.getNickName());
        // 1 add, role 2 manager
        bean.setType(1);
        bean.setRole(2);
        HttpUtil.doPost("https://app.example/voiceApi/room/role", JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // The values are read back from bean, so the room hears exactly what was sent to
                // the server.
                ChatRoomManager.managerAddDelete(bean.getRoomId(), bean.getTargetUserId(), bean.getTargetNickName(),
                        bean.getRole(), 1);
                // Closes only after both the server write and the room notice.
                finish();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }
}
