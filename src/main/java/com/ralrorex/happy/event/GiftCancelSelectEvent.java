package com.ralrorex.happy.event;

/**
 * EventBus event asking every gift page to drop its highlighted gift. It carries no data.
 */
public class GiftCancelSelectEvent {
}
