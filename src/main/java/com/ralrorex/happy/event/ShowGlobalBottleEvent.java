package com.ralrorex.happy.event;

import com.ralrorex.happy.model.bean.room.BottleAnimationInfo;

/**
 * EventBus event carrying a global bottle-draw or custom marquee message.
 */
public class ShowGlobalBottleEvent {
    public BottleAnimationInfo info;

    public ShowGlobalBottleEvent(BottleAnimationInfo info) {
        this.info = info;
    }
}
