package com.ralrorex.happy.event;

/**
 * EventBus event asking guild screens to close. It carries no data.
 */
public class FinishGuideViewEvent {
}
