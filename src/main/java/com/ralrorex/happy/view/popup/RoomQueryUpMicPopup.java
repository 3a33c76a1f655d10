/*
 * Asks the current user to accept or refuse a request to go on the mic, showing the sender's
 * nickname, sex icon and round avatar from the SocketRoomUpMic. Tapping ok or cancel reports the
 * answer through ChatRoomManager.roomUpMicAgree, with 1 or 0, and closes the popup. Tapping the
 * avatar asks the RoomActivity presenter for that sender's user info.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.socket.SocketRoomUpMic;
import com.ralrorex.happy.tool.room.ChatRoomManager;

import razerdp.basepopup.BasePopupWindow;

public class RoomQueryUpMicPopup extends BasePopupWindow implements View.OnClickListener{

    private Context mContext;
    private SocketRoomUpMic socketRoomUpMic;

    private ImageView iv_icon,iv_sex;
    private TextView tv_name;
    private TextView cancel,ok;


    public RoomQueryUpMicPopup(Context ctx, SocketRoomUpMic socketRoomUpMic) {
        super(ctx);
        this.mContext = ctx;
        this.socketRoomUpMic = socketRoomUpMic;
        // socketRoomUpMic must be assigned before this call, because onCreate reads it to fill the
        // views.
        onCreate();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_query_up_mic_popup);
    }

    protected void onCreate() {
        iv_icon = findViewById(R.id.iv_icon);
        iv_sex = findViewById(R.id.iv_sex);
        tv_name = findViewById(R.id.tv_name);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        iv_icon.setOnClickListener(this);

        tv_name.setText(socketRoomUpMic.sendNickName);
        // Only sendUserSex 1 gets the male icon; any other value, 0 included, shows the female
        // icon.
        if (socketRoomUpMic.sendUserSex == 1){
            iv_sex.setImageResource(R.mipmap.ic_sex_man);
        }else {
            iv_sex.setImageResource(R.mipmap.ic_sex_woman);
        }
        ImageLoad.loadImageCircle(mContext, socketRoomUpMic.thumbIconURL, iv_icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                dismiss();
                ChatRoomManager.roomUpMicAgree(socketRoomUpMic,1);
                break;
            case R.id.cancel:
                ChatRoomManager.roomUpMicAgree(socketRoomUpMic,0);
                dismiss();
                break;
            case R.id.iv_icon:
                // The avatar tap does nothing, and the popup stays open, unless the popup was
                // built with a RoomActivity context.
                if (mContext instanceof RoomActivity){
                    RoomActivity activity = (RoomActivity) mContext;
                    activity.getPresenter().roomUserInfo(""+socketRoomUpMic.sendUserId);
                    dismiss();
                }
                break;
        }
    }
}
