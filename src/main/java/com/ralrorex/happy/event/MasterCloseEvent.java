package com.ralrorex.happy.event;

/**
 * EventBus event posted when the room owner dissolved the room while the user was outside it. It carries no data.
 */
public class MasterCloseEvent {
}
