package com.ralrorex.happy.event;

/**
 * EventBus event posted after guild data changed, so guild screens can reload. It carries no data.
 */
public class RefreshGuideDataEvent {
}
