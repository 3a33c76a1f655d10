package com.ralrorex.happy.event;

/**
 * EventBus event asking the voice room screen to reload the unread chat count. It carries no data.
 */
public class RoomUnReadNum {
}
