package com.ralrorex.happy.module.room.adapter;

import android.content.Context;

import com.ralrorex.happy.network.bean.RoomWheelListBean;

import java.util.List;

/**
 * My wheel draw records: each prize won, with how many, shown as the bottle draw's records.
 */
public class WheelRecorderAdapter extends BottleRecorderAdapter {

    public WheelRecorderAdapter(Context context, List<RoomWheelListBean.DataBean> data) {
        super(context, data);
    }
}
