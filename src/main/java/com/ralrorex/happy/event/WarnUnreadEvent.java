package com.ralrorex.happy.event;

/**
 * EventBus event posted when a warning or notice push arrives, so unread marks can refresh. It carries no data.
 */
public class WarnUnreadEvent {
}
