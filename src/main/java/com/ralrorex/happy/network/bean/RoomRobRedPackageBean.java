package com.ralrorex.happy.network.bean;

/**
 * Holder of the red packet grab result type.
 */
public class RoomRobRedPackageBean {

    /**
     * Result of grabbing a red packet: the sender and the amount won.
     */
    public static class DataBean {
        private String nickName;
        private String thumbIconUrl;
        /**
         * Amount won.
         */
        private int rp;
        /**
         * 3 gold, otherwise diamonds.
         */
        private int rpType;

        public String getNickName() {
            return nickName;
        }

        public String getThumbIconUrl() {
            return thumbIconUrl;
        }

        public int getRp() {
            return rp;
        }

        public int getRpType() {
            return rpType;
        }
    }
}
