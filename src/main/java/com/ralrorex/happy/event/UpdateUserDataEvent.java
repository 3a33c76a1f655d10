package com.ralrorex.happy.event;

/**
 * EventBus event posted after the user's own profile data changed. It carries no data.
 */
public class UpdateUserDataEvent {
}
