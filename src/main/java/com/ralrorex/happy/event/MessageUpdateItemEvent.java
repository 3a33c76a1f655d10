package com.ralrorex.happy.event;

/**
 * EventBus event posted after a chat setting changed, so the message list can reload. It carries no data.
 */
public class MessageUpdateItemEvent {
}
