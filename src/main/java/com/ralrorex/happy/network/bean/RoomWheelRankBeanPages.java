package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * Holder of the draw ranking row type.
 */
public class RoomWheelRankBeanPages {

    /**
     * One ranked user, with the gap to the row above and the gifts won.
     */
    public static class DataBean {
        private long difference;
        private List<GiftBean> gift;
        private UserInfoBean userInfo;

        public long getDifference() {
            return difference;
        }

        public List<GiftBean> getGift() {
            return gift;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }
    }

    public static class GiftBean {
        public String giftUrl;
        public int giftNum;
    }

    public static class UserInfoBean {
        public String userId;
        public String nickName;
        public String iconUrl;
        /**
         * 1 male, otherwise female.
         */
        public int sex;
        /**
         * null when unknown.
         */
        public String level;
    }
}
