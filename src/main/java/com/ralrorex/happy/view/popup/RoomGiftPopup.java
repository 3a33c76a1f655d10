package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.room.RoomUserInfo;
import com.ralrorex.happy.network.bean.RoomGiveGiftWriteBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * The room's gift panel for a receiver (null: the seated users). Opened from the room; this is
 * the room's entry to it (issue 13), titled and empty until that area fills it: the gift list,
 * sending, and the balance.
 */
public class RoomGiftPopup extends BasePopupWindow {

    public interface onListener {
        void giveGiftNotify(RoomGiveGiftWriteBean bodyParams);
    }

    private final String roomId;
    private RoomUserInfo userInfo;
    private onListener mListener;

    public RoomGiftPopup(Context context, String roomId, RoomUserInfo userInfo) {
        super(context);
        this.roomId = roomId;
        setViewData(userInfo);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_shell);
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    /** The receiver the panel is opened for; null means the seated users. */
    public void setViewData(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
        ((TextView) findViewById(R.id.tv_title)).setText(userInfo == null ? getContext().getString(R.string.room_user_gift)
                : getContext().getString(R.string.room_user_gift) + " · " + userInfo.nickName);
    }

    /** Sends a gift again, as the room's "send again" button asks. */
    public void sendGift(RoomGiveGiftWriteBean bean) {
    }

    /** Reloads the user's balance. */
    public void getUserData() {
    }
}
