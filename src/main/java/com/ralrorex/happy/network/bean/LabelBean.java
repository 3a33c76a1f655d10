package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * The common labels: game list tabs and the reasons offered for banning in a room.
 */
public class LabelBean {

    private List<GameSortBean> gameSort;
    private List<RoomBannedTypeBean> roomBannedType;

    public List<GameSortBean> getGameSort() {
        return gameSort;
    }

    public List<RoomBannedTypeBean> getRoomBannedType() {
        return roomBannedType;
    }

    public static class GameSortBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class RoomBannedTypeBean {
        /** The ban type sent back with the ban; day is its length in days (-1 for ever). */
        private int type;
        private String name;
        private int day;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public int getDay() {
            return day;
        }
    }
}
