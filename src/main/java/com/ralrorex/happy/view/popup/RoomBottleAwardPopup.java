/*
 * Shows one draw's prizes in a three-column grid, handing the list straight to
 * BottleRecorderAdapter; the popup only builds the grid and keeps no state of its own.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.adapter.BottleRecorderAdapter;
import com.ralrorex.happy.network.bean.RoomWheelListBean;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The prizes of one "magic divination" draw, as a grid; a tap outside closes it.
 */
public class RoomBottleAwardPopup extends BasePopupWindow {

    public RoomBottleAwardPopup(Context context, List<RoomWheelListBean.DataBean> awards) {
        super(context);
        RecyclerView rv = findViewById(R.id.rv_awards);
        // Three prizes per row; a fourth prize starts the next row.
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        rv.setAdapter(new BottleRecorderAdapter(context, awards));
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_awards);
    }
}
