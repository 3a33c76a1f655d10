package com.ralrorex.happy.event;

/**
 * EventBus event asking the voice tab to switch to another page.
 */
public class SwitchVoiceEvent {
    public int index;

    public SwitchVoiceEvent(int index) {
        this.index = index;
    }
}
