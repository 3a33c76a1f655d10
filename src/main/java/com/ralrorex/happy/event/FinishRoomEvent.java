package com.ralrorex.happy.event;

/**
 * EventBus event asking the voice room screen to quit the room and close. It carries no data.
 */
public class FinishRoomEvent {
}
