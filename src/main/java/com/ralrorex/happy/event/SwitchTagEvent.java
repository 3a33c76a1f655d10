package com.ralrorex.happy.event;

/**
 * EventBus event asking the main screen to switch to another tab.
 */
public class SwitchTagEvent {
    public int tag;

    public SwitchTagEvent(int tag) {
        this.tag = tag;
    }
}
