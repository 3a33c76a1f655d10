package com.ralrorex.happy.event;

/**
 * EventBus event asking the voice room screen to close. It carries no data.
 */
public class FinishRoomViewEvent {
}
