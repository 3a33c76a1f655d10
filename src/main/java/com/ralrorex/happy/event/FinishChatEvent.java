package com.ralrorex.happy.event;

/**
 * EventBus event posted when a voice room is entered, so an open chat screen can close. It carries no data.
 */
public class FinishChatEvent {
}
