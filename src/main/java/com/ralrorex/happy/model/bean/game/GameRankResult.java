/*
 * Ranking payload holding the caller's own row in personal alongside the full ranked list.
 */
package com.ralrorex.happy.model.bean.game;

import java.util.List;

public class GameRankResult {

    public GameRank personal;

    public List<GameRank> ranking;

}
