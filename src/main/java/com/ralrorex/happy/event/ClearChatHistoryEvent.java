package com.ralrorex.happy.event;

/**
 * EventBus event posted after a chat's history was cleared on the server. It carries no data.
 */
public class ClearChatHistoryEvent {
}
