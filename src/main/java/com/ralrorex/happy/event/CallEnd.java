package com.ralrorex.happy.event;

/**
 * EventBus event posted when a voice call is ended from outside the call screen. It carries no data.
 */
public class CallEnd {
}
