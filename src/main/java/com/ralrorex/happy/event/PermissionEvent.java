package com.ralrorex.happy.event;

/**
 * EventBus event asking screens to check the floating window permission for a live room. It carries no data.
 */
public class PermissionEvent {
}
