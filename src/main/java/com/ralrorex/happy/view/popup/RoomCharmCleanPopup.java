/*
 * Lists each occupied seat as a checked CheckBox and turns the checked ones into a charm-reset
 * request for the room. Seats are read from NewRoomManager's mic info once, at construction.
 * mBoxes and mSeats are filled in step, so index i of one always matches index i of the other. On
 * OK, clean checks that there are seats and at least one choice, closes, and hands the room id and
 * chosen user ids to RoomActivity.ok.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.model.bean.room.request.HttpRequestCharmChean;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Clearing the seats' charm: the users on a seat, each with its charm, all chosen at first. The
 * choice goes to the room as a charm reset (RoomActivity.ok with R.id.dialog_meili), and the room
 * reloads for everyone.
 */
public class RoomCharmCleanPopup extends BasePopupWindow {

    private final List<CheckBox> mBoxes = new ArrayList<>();
    private final List<MicStatus> mSeats = new ArrayList<>();

    public RoomCharmCleanPopup(Context context) {
        super(context);
        LinearLayout llSeats = findViewById(R.id.ll_seats);
        if (NewRoomManager.getInstance().getMicIndexInfo() != null) {
            for (MicStatus status : NewRoomManager.getInstance().getMicIndexInfo().statusList) {
                // An empty or "0" user id marks a free seat, which gets no row.
                if (TextUtils.isEmpty(status.userId) || "0".equals(status.userId)) {
                    continue;
                }
                CheckBox box = new CheckBox(context);
                box.setText(status.nickName + "  " + status.charm);
                box.setTextColor(context.getResources().getColor(R.color.room_text_white));
                box.setChecked(true);
                llSeats.addView(box);
                mBoxes.add(box);
                mSeats.add(status);
            }
        }
        findViewById(R.id.tv_ok).setOnClickListener(v -> clean(context));
    }

    private void clean(Context context) {
        // Missing mic info, or no occupied seat, leaves both lists empty.
        if (mSeats.isEmpty()) {
            ToastUtil.show(context.getString(R.string.room_charm_clean_empty));
            return;
        }
        List<String> userIds = new ArrayList<>();
        for (int i = 0; i < mSeats.size(); i++) {
            // Example: seats A, B and C with B unchecked send the ids of A and C, in seat order.
            if (mBoxes.get(i).isChecked()) {
                userIds.add(mSeats.get(i).userId);
            }
        }
        if (userIds.isEmpty()) {
            ToastUtil.show(context.getString(R.string.room_charm_clean_none));
            return;
        }
        dismiss();
        // Outside a RoomActivity the popup closes and nothing is sent.
        if (context instanceof RoomActivity) {
            ((RoomActivity) context).ok(R.id.dialog_meili, new HttpRequestCharmChean(
                    NewRoomManager.getInstance().getRoomId(), userIds.toArray(new String[0])));
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_charm_clean);
    }
}
