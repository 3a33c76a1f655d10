package com.ralrorex.happy.event;

/**
 * EventBus event posted when the user was put out of the room, with the text to show.
 */
public class RoomKickOutEvent {
    public String msg;

    public RoomKickOutEvent(String msg) {
        this.msg = msg;
    }
}
