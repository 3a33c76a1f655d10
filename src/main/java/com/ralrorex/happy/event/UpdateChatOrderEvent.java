package com.ralrorex.happy.event;

/**
 * EventBus event posted after an order was appraised, with that order's number.
 */
public class UpdateChatOrderEvent {
    public String orderNo;

    public UpdateChatOrderEvent(String orderNo) {
        this.orderNo = orderNo;
    }
}
