package com.ralrorex.happy.module.room.adapter;

import android.content.Context;

import com.ralrorex.happy.network.bean.RoomWheelListBean;

import java.util.List;

/**
 * A prize pool of the wheel and the star draw, shown as the bottle draw's pool.
 */
public class WheelPoolAdapter extends BottlePoolAdapter {

    public WheelPoolAdapter(Context context, List<RoomWheelListBean.DataBean> data) {
        super(context, data);
    }
}
