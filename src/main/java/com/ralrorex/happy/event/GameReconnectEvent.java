package com.ralrorex.happy.event;

/**
 * EventBus event about the game socket: status 0 when it closed, 1 when it logged in again.
 */
public class GameReconnectEvent {
    public int status;

    public GameReconnectEvent(int status) {
        this.status = status;
    }
}
