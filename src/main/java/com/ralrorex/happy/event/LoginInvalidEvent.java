package com.ralrorex.happy.event;

/**
 * EventBus event posted when the server reports that this login is no longer valid. It carries no data.
 */
public class LoginInvalidEvent {
}
