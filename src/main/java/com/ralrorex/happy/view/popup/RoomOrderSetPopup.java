/*
 * Lists my skills in a three-column grid with single selection and sends the chosen skill with an
 * optional note as a text message to the current room. The constructor wires the grid, makes a tap
 * select only that chip, and loads the skill list for my user id. send checks the role at send
 * time, finds the selected skill, closes the popup and sends the text through ChatRoomManager.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.adapter.RoomServerAdapter;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.tool.room.UserRoleUtil;
import com.ralrorex.happy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The room's order (dispatch) settings: a host picks the skill being ordered (one chip of the
 * skill list) and may add requirements; the order goes to the room's public screen.
 */
public class RoomOrderSetPopup extends BasePopupWindow {

    /**
     * Selection lives in each item's select flag, which both the adapter and send read.
     */
    private final List<AuthPlayInfo> mSkills = new ArrayList<>();
    private final RoomServerAdapter mAdapter;
    private final EditText etNote;

    public RoomOrderSetPopup(Context context) {
        super(context);
        etNote = findViewById(R.id.et_note);
        RecyclerView rvServer = findViewById(R.id.rv_server);
        rvServer.setLayoutManager(new GridLayoutManager(context, 3));
        mAdapter = new RoomServerAdapter(R.layout.item_room_server, mSkills);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Each tap sets select on the tapped item and clears it on every other one, so at most
            // one is selected; tapping index 2 of 5 leaves only index 2 true.
            for (int i = 0; i < mSkills.size(); i++) {
                mSkills.get(i).select = i == position;
            }
            mAdapter.notifyDataSetChanged();
        });
        rvServer.setAdapter(mAdapter);
        findViewById(R.id.tv_send).setOnClickListener(v -> send(context));

        JsonObject jo = new JsonObject();
        jo.addProperty("userId", UserCache.userId);
        // The skills are loaded for my user id, not for the room.
        HttpUtil.doPost("https://api.example/userApi/home/skillList", jo.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                HttpResponseAuthPlay response = HttpUtil.parseData(result, HttpResponseAuthPlay.class);
                // Clearing first means null data shows an empty grid.
                mSkills.clear();
                if (response.getDataBean() != null) {
                    mSkills.addAll(response.getDataBean());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void send(Context context) {
        // Anyone can pick a skill, but only the owner or a manager can send; the check runs at
        // send time.
        if (!UserRoleUtil.isMasterOrManager()) {
            ToastUtil.show(context.getString(R.string.room_order_only_host));
            return;
        }
        AuthPlayInfo skill = null;
        // The loop keeps the last selected item; the tap handler allows at most one.
        for (AuthPlayInfo info : mSkills) {
            if (info.select) {
                skill = info;
            }
        }
        if (skill == null) {
            ToastUtil.show(context.getString(R.string.room_order_need_skill));
            return;
        }
        // The popup closes before the message is sent.
        dismiss();
        // The whole text is trimmed again, so whitespace left at the edges by an empty note is
        // removed; the message id comes from my user id.
        ChatRoomManager.sendText(NewRoomManager.getInstance().getRoomId(), context.getString(R.string.room_order_message,
                skill.skillName, etNote.getText().toString().trim()).trim(),
                StringUtils.sendMessageId(String.valueOf(UserCache.userId)));
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_order_set);
    }
}
