package com.ralrorex.happy.event;

import com.module.tools.im.chat_room.bean.PresentAnimationInfo;

/**
 * EventBus event carrying a global gift message.
 */
public class ShowGlobalEvent {
    public PresentAnimationInfo info;

    public ShowGlobalEvent(PresentAnimationInfo info) {
        this.info = info;
    }
}
