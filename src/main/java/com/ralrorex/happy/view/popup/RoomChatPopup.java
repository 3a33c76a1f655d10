package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.room.RoomUserInfo;
import com.ralrorex.happy.network.bean.GetChatRecordBean;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * A private conversation with one user, inside the room. Opened from the room; this is the
 * room's entry to it (issue 14), titled and empty until that area fills it.
 */
public class RoomChatPopup extends BottomPopupView {

    /** The other user's id. */
    private final int targetId;

    public RoomChatPopup(@NonNull Context context, int targetId) {
        super(context);
        this.targetId = targetId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_room_shell;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_user_chat);
    }

    /** A page of the conversation, loaded by the room. */
    public void refreshMessage(GetChatRecordBean bean) {
    }

    /** A user card opened while the conversation shows. */
    public void setUserInfo(RoomUserInfo userInfo) {
        ((TextView) findViewById(R.id.tv_title)).setText(userInfo.nickName);
    }
}
