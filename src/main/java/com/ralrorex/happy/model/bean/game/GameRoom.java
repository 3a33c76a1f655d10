/*
 * Plain data holder for a game room, carrying its settings, status and the list of users currently
 * placed in it.
 */
package com.ralrorex.happy.model.bean.game;

import java.util.List;

public class GameRoom {

    public int gameCode;
    public String roomColor;
    public String roomIcon;
    public int roomId;
    public String roomName;
    public int roomStatus;
    public String roomType;
    public List<GameRoomUser> list;

}
