package com.ralrorex.happy.event;

/**
 * EventBus event posted after the guild info was edited. It carries no data.
 */
public class RefreshGuideInforEvent {
}
