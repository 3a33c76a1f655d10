package com.ralrorex.happy.event;

/**
 * EventBus event posted after a bank card is bound, so the wallet screen can reload. It carries no data.
 */
public class BindCardSuccessEvent {
}
