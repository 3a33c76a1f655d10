/*
 * Decides once, at construction, which buttons of the card to show from three flags and from the
 * user's ban, mic and lock states. Every click then goes through a single onClick, which closes
 * the card and dispatches to the listener by view id. The mic, lock and ban labels reflect the
 * current states, and onClick sends the matching new or current value. The card therefore acts on
 * a snapshot of userInfo taken when it was built.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.room.RoomUserInfo;
import com.ralrorex.happy.tool.room.UserRoleUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * A user's card in the room. Everyone may look at the profile, add the user, @ them, send a gift,
 * chat privately and, when the user is seated, play an interaction. On myself only leaving my
 * seat is offered. Hosts (owner, managers, officials) also get the seat and moderation tools for
 * anyone but the owner. Each button closes the card and calls the listener.
 */
public class RoomUserPopup extends BasePopupWindow implements View.OnClickListener {

    public interface onListener {
        void addFriend(String userId);

        void lookUser(String userId);

        void aTa(String userId, String nickName);

        void sendGift(RoomUserInfo userInfo);

        void interact(String userId);

        void downMc(int seatIndex, String userId);

        void roomleavelSeat(int seatIndex, String userId);

        void upMc(int seatIndex, String userId);

        void stopMc(int seatIndex, int muted);

        void stopSaid(String userId, int muted);

        void locationOperator(int seatIndex, String userId, int muted);

        void kickOut(String userId);

        void showChatMsg(int lastIndex);
    }

    private final RoomUserInfo userInfo;
    private onListener mListener;

    public RoomUserPopup(Context context, RoomUserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
        ImageLoad.loadImageCircle(context, userInfo.thumbIconUrl, (ImageView) findViewById(R.id.iv_user_avatar), R.drawable.room_seat_empty);
        ((TextView) findViewById(R.id.tv_user_name)).setText(userInfo.nickName);
        ((TextView) findViewById(R.id.tv_user_id)).setText("ID：" + userInfo.userId);

        // The cached id is turned into a String so it can be compared with userInfo.userId, which
        // is a String.
        boolean self = String.valueOf(UserCache.userId).equals(userInfo.userId);
        // A negative seatIndex means the user has no seat; 0 is a real seat.
        boolean seated = userInfo.seatIndex >= 0;
        // host is false whenever the target is the room owner, so even a manager or official sees
        // no moderation buttons on the owner's card.
        boolean host = (UserRoleUtil.isMasterOrManager() || UserRoleUtil.isSystem()) && userInfo.role != UserRoleUtil.ROLE_MASTER;

        // Every button gets the click listener, whether shown or not; hidden ones are GONE, so
        // they take no space and cannot be tapped.
        show(R.id.tv_user_look, true);
        // Add friend is offered only when isFriend is 0; any other value hides it.
        show(R.id.tv_user_add_friend, !self && userInfo.isFriend == 0);
        show(R.id.tv_user_at, !self);
        show(R.id.tv_user_gift, !self);
        show(R.id.tv_user_chat, !self);
        show(R.id.tv_user_interact, !self && seated);
        show(R.id.tv_user_leave_seat, self && seated);
        // Taking down and inviting up exclude each other through seated, so a host sees exactly
        // one of them on another user's card.
        show(R.id.tv_user_down_mc, !self && host && seated);
        show(R.id.tv_user_up_mc, !self && host && !seated);
        show(R.id.tv_user_stop_mc, !self && host && seated);
        show(R.id.tv_user_lock_seat, !self && host && seated);
        // Banning and kicking do not depend on whether the user has a seat.
        show(R.id.tv_user_stop_said, !self && host);
        show(R.id.tv_user_kick, !self && host);

        ((TextView) findViewById(R.id.tv_user_stop_mc)).setText(userInfo.isBanMic == 1 ? R.string.room_unban_mic : R.string.room_popup_stop_mc);
        ((TextView) findViewById(R.id.tv_user_lock_seat)).setText(userInfo.isLock == 1 ? R.string.room_open_position : R.string.room_popup_close_location);
        ((TextView) findViewById(R.id.tv_user_stop_said)).setText(userInfo.isBanned == 1 ? R.string.room_user_unban_said : R.string.room_user_stop_said);
    }

    private void show(int id, boolean visible) {
        View view = findViewById(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_user);
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The card closes before the listener check, so a tap with no listener still dismisses it.
        dismiss();
        if (mListener == null) {
            return;
        }
        String userId = userInfo.userId;
        int id = v.getId();
        if (id == R.id.tv_user_look) {
            mListener.lookUser(userId);
        } else if (id == R.id.tv_user_add_friend) {
            mListener.addFriend(userId);
        } else if (id == R.id.tv_user_at) {
            mListener.aTa(userId, userInfo.nickName);
        } else if (id == R.id.tv_user_gift) {
            mListener.sendGift(userInfo);
        } else if (id == R.id.tv_user_chat) {
            // The listener gets the user id as an int; parseInt throws NumberFormatException if
            // userId is not a decimal number.
            mListener.showChatMsg(Integer.parseInt(userId));
        } else if (id == R.id.tv_user_interact) {
            mListener.interact(userId);
        } else if (id == R.id.tv_user_leave_seat) {
            mListener.roomleavelSeat(userInfo.seatIndex, userId);
        } else if (id == R.id.tv_user_down_mc) {
            mListener.downMc(userInfo.seatIndex, userId);
        } else if (id == R.id.tv_user_up_mc) {
            // -1 stands for no seat index, since this button shows only for users without a seat.
            mListener.upMc(-1, userId);
        } else if (id == R.id.tv_user_stop_mc) {
            // The new state of the seat's mic: mute an open one, open a muted one.
            mListener.stopMc(userInfo.seatIndex, userInfo.isBanMic == 1 ? 0 : 1);
        } else if (id == R.id.tv_user_lock_seat) {
            // The seat's current lock; the room flips it.
            mListener.locationOperator(userInfo.seatIndex, userId, userInfo.isLock);
        } else if (id == R.id.tv_user_stop_said) {
            // 0 lifts a ban at once; otherwise the room asks for how long to ban.
            mListener.stopSaid(userId, userInfo.isBanned == 1 ? 0 : 1);
        } else if (id == R.id.tv_user_kick) {
            mListener.kickOut(userId);
        }
    }
}
