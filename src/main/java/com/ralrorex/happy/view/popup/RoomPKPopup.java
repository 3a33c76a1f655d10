package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.room.request.HttpRequestPk;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.network.socket.SocketPkInfo;
import com.ralrorex.happy.tool.room.UserRoleUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * The PK battle: while one runs, the teams' scores and the countdown (mirrored from the room's PK
 * bar); otherwise the owner or a manager starts one for the typed number of seconds. Seats 1-4
 * are the left team, 5-8 the right; gifts to them score (the server tallies, 20002/15 tells).
 */
public class RoomPKPopup extends BasePopupWindow {

    /** The countdown mirrored from the room's PK bar. */
    public TextView tv_pk_time;

    public RoomPKPopup(Context context, SocketPkInfo pkInfo) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_more_pk);
        tv_pk_time = findViewById(R.id.tv_pk_time);
        boolean running = pkInfo != null && pkInfo.pkStatus == 1;
        if (running) {
            ((TextView) findViewById(R.id.tv_pk_score)).setText(pkInfo.teamA + " : " + pkInfo.teamB);
        }
        findViewById(R.id.ll_pk_start).setVisibility(!running && UserRoleUtil.isMasterOrManager() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_pk_start).setOnClickListener(v -> start());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_pk);
    }

    private void start() {
        String typed = ((EditText) findViewById(R.id.et_pk_time)).getText().toString().trim();
        if (!typed.matches("\\d{1,4}") || Integer.parseInt(typed) < 10 || Integer.parseInt(typed) > 3600) {
            ToastUtil.show(getContext().getString(R.string.room_pk_time_wrong));
            return;
        }
        HttpRequestPk request = new HttpRequestPk();
        request.roomId = Integer.parseInt(NewRoomManager.getInstance().getRoomId());
        request.userId = UserCache.userId;
        request.type = HttpRequestPk.PK_MEILI;
        request.time = Integer.parseInt(typed);
        HttpUtil.doPost(HttpUtil.CREATEPK, JsonUtil.getJson(request), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(() -> dismiss());
            }

            @Override
            public void onFailure(String message) {
                getContext().runOnUiThread(() -> ToastUtil.show(message));
            }
        });
    }
}
