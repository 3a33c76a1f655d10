package com.ralrorex.happy.network.socket;

/**
 * An accepted mic invitation: the user to put on the mic and the seat, -1 for any free seat.
 */
public class SocketRoomUpMicAgree {
    public int seatId;
    public long targetUserId;
}
