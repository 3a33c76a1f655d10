package com.ralrorex.happy.event;

import com.ralrorex.happy.network.bean.RoomGiftListBean;

/**
 * EventBus event posted when a gift is picked on one of the gift pages.
 */
public class GiftSelectEvent {
    /**
     * Gift list type of the page the gift was picked on.
     */
    public int type;
    /**
     * How many of the gift to send.
     */
    public int number;
    public RoomGiftListBean.DataBean dataBean;

    public GiftSelectEvent(int type, int number, RoomGiftListBean.DataBean dataBean) {
        this.type = type;
        this.number = number;
        this.dataBean = dataBean;
    }
}
