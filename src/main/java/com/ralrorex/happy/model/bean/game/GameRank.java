/*
 * Plain data holder for one ranking row: position, user details and victories.
 */
package com.ralrorex.happy.model.bean.game;

public class GameRank {
    public int onRanking;
    public int serialNo;
    public String thumbIconUrl;
    public int userId;
    public String userName;
    public int victories;
}
