package com.ralrorex.happy.event;

/**
 * EventBus event asking the call screen to give up the call and close. It carries no data.
 */
public class CallFinishCallActivity {
}
