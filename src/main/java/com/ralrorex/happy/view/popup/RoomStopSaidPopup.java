/*
 * Builds one clickable row for each ban type at construction, and each row keeps that type's day
 * and type values. A tap on a row closes the popup and passes both values to the listener set
 * through setListener, while cancel only closes it. The mode picks only the title, so both modes
 * share the same rows and the same callback.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.network.bean.LabelBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Picks how long to ban a user from the public screen (mode 1) or to keep a kicked user out
 * (mode 2), from the room's ban types. The choice goes to the listener.
 */
public class RoomStopSaidPopup extends BasePopupWindow {

    public static final int MODE_STOP_SAID = 1;
    public static final int MODE_KICK_OUT = 2;

    public interface onListener {
        void onClick(int day, int type);
    }

    private onListener mListener;

    public RoomStopSaidPopup(Context context, int mode, List<LabelBean.RoomBannedTypeBean> bannedTypes) {
        super(context);
        TextView tvTitle = findViewById(R.id.tv_title);
        // Any mode other than MODE_KICK_OUT gets the stop-said title.
        tvTitle.setText(mode == MODE_KICK_OUT ? R.string.room_kick_title : R.string.room_stop_said_title);
        LinearLayout llTypes = findViewById(R.id.ll_types);
        // A null list, like an empty one, leaves only the cancel button in the popup.
        if (bannedTypes != null) {
            for (final LabelBean.RoomBannedTypeBean bean : bannedTypes) {
                // The row is inflated with ll_types as parent but not attached, so it gets that
                // container's layout params; addView attaches it below.
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_room_stop_said, llTypes, false);
                item.setText(bean.getName());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // mListener is read at tap time, so setListener may be called after
                        // construction; with no listener a tap only closes the popup.
                        if (mListener != null) {
                            mListener.onClick(bean.getDay(), bean.getType());
                        }
                    }
                });
                llTypes.addView(item);
            }
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_stop_said);
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }
}
