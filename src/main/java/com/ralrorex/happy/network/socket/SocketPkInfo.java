package com.ralrorex.happy.network.socket;

/**
 * PK state of a room, pushed on the room socket and also returned by the PK info request.
 */
public class SocketPkInfo {
    /**
     * 1 while the PK runs; any other value means it ended.
     */
    public int pkStatus;
    public long roomId;
    /**
     * Scores of the left (A) and right (B) team.
     */
    public long teamA;
    public long teamB;
    /**
     * Time left, as passed to the room's countdown.
     */
    public long remainingTime;
    /**
     * 0 draw, 1 left team won, 2 right team won.
     */
    public int teamWinner;

    public SocketPkInfo(int pkStatus, long roomId, long teamA, long teamB, long remainingTime, int teamWinner) {
        this.pkStatus = pkStatus;
        this.roomId = roomId;
        this.teamA = teamA;
        this.teamB = teamB;
        this.remainingTime = remainingTime;
        this.teamWinner = teamWinner;
    }
}
