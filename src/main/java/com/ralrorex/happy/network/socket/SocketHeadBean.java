package com.ralrorex.happy.network.socket;

/**
 * Header written in front of every frame sent on a socket: channel (int), child (short) and the
 * sender's user id (long).
 */
public class SocketHeadBean {

    private int channel;
    private short child;
    private long userId;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public short getChild() {
        return child;
    }

    public void setChild(short child) {
        this.child = child;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
