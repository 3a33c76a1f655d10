package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * The rewards of one level, parsed straight from the response body.
 */
public class LevelAwardBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * LevelPopup shows number before the name for 2 and 5, and uses number as the picture
         * suffix for 100.
         */
        private int categoryId;
        private String rewardName;
        private int number;
        private String url;
        /**
         * Seconds the reward lasts; 0 or less shows no duration.
         */
        private int life;

        public int getCategoryId() {
            return categoryId;
        }

        public String getRewardName() {
            return rewardName;
        }

        public int getNumber() {
            return number;
        }

        public String getUrl() {
            return url;
        }

        public int getLife() {
            return life;
        }
    }
}
