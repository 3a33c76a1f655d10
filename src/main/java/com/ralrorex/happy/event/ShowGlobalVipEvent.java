package com.ralrorex.happy.event;

import com.ralrorex.happy.model.bean.room.VipGlobal;

/**
 * EventBus event carrying a global VIP arrival message.
 */
public class ShowGlobalVipEvent {
    public VipGlobal vipGlobal;

    public ShowGlobalVipEvent(VipGlobal vipGlobal) {
        this.vipGlobal = vipGlobal;
    }
}
