/*
 * A serializable record of one game result at a seat, with the type codes that GameManager
 * switches on.
 */
package com.ralrorex.happy.tools;

import java.io.Serializable;

public class Game implements Serializable {

    // 骰子
    public static final int TYPE_DICE = 21;
    // 摇
    public static final int TYPE_YAO = 22;
    // 灯
    public static final int TYPE_LIGHT = 20;
    /**
     * Not set by the constructor; callers assign it separately.
     */
    public String userId;

    /**
     * Stores each int as its decimal string, so Game(3, 1, 6) keeps "3", "1" and "6".
     */
    public Game(int seatIndex, int gameIndex, int resultString) {
        this.seatIndex = String.valueOf(seatIndex);
        this.gameIndex = String.valueOf(gameIndex);
        this.resultString = String.valueOf(resultString);
    }

    public String seatIndex;
    public String gameIndex;
    public String resultString;


}
