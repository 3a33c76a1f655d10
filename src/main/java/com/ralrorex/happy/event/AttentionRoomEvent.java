package com.ralrorex.happy.event;

/**
 * EventBus event posted after the user follows the current room. It carries no data.
 */
public class AttentionRoomEvent {
}
