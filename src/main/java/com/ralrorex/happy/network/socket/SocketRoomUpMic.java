package com.ralrorex.happy.network.socket;

/**
 * An invitation to go on the mic, with the inviting user and the seat offered.
 */
public class SocketRoomUpMic {
    public long sendUserId;
    /**
     * 1 male, otherwise female.
     */
    public int sendUserSex;
    public String sendNickName;
    public String thumbIconURL;
    public int seatId;

    public SocketRoomUpMic(long sendUserId, int sendUserSex, String sendNickName, String thumbIconURL, int seatId) {
        this.sendUserId = sendUserId;
        this.sendUserSex = sendUserSex;
        this.sendNickName = sendNickName;
        this.thumbIconURL = thumbIconURL;
        this.seatId = seatId;
    }
}
