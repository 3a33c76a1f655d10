package com.ralrorex.happy.event;

/**
 * EventBus event posted after the guild member list changed. It carries no data.
 */
public class RefreshGuideMemberEvent {
}
