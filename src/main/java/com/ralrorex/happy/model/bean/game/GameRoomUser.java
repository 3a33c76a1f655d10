/*
 * Plain data holder for one user shown inside a game room.
 */
package com.ralrorex.happy.model.bean.game;

public class GameRoomUser {
    public String thumbIconUrl;
    public int userId;
}
