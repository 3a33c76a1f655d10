package com.ralrorex.happy.event;

/**
 * EventBus event asking the voice room screen to reload the room info. It carries no data.
 */
public class UpdateRoomEvent {
}
