/*
 * A list of games parsed straight from the body. Each entry gives the numeric gameCode, a display
 * name and a cover image URL.
 */
package com.ralrorex.happy.network.bean;

import java.util.List;

public class GameListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int gameCode;
        private String gameName;
        private String gameCover;

        public int getGameCode() {
            return gameCode;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGameCover() {
            return gameCover;
        }
    }
}
