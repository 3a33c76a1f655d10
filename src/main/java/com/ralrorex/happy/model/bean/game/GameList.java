/*
 * Plain data holder for one game entry: its numeric code, cover and name.
 */
package com.ralrorex.happy.model.bean.game;

public class GameList {
    public int gameCode;
    public String gameCover;
    public String gameName;
}
