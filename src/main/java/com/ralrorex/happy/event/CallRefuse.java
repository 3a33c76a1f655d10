package com.ralrorex.happy.event;

/**
 * EventBus event asking the call screen to refuse the incoming call. It carries no data.
 */
public class CallRefuse {
}
