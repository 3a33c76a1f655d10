/*
 * Reads the current room's notice once, at construction, and shows it, or a placeholder string
 * when there is no room or no notice.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.network.bean.RoomInfoBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * The notice of the room I am in, as its owner set it in the room settings.
 */
public class RoomNoticePopup extends BasePopupWindow {

    public RoomNoticePopup(Context context) {
        super(context);
        RoomInfoBean room = NewRoomManager.getInstance().getCurrentRoomInfo();
        // A missing room counts as no notice; TextUtils.isEmpty sends both null and empty text to
        // the placeholder.
        String notice = room == null ? null : room.getNoticeContent();
        ((TextView) findViewById(R.id.tv_notice_content)).setText(TextUtils.isEmpty(notice)
                ? context.getString(R.string.room_notice_empty) : notice);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_notice);
    }
}
