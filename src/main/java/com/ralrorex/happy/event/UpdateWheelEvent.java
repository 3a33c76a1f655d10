package com.ralrorex.happy.event;

/**
 * EventBus event posted after draw chances were bought, so the draw popups reload their count. It carries no data.
 */
public class UpdateWheelEvent {
}
