/*
 * Maps a response body to a list of level entries, each with its level number, experience,
 * threshold and claim flag. Only level and isGot have setters, so those two are the only values
 * that can be changed on an entry after parsing.
 */
package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * All levels with their claim state, parsed straight from the response body.
 */
public class LevelListBean {

    /**
     * Null when the body carries no data, so callers of getData must check for null before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int level;
        private int experience;
        private int threshold;
        /**
         * 1 claimed, 0 not yet claimed.
         */
        private int isGot;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getExperience() {
            return experience;
        }

        public int getThreshold() {
            return threshold;
        }

        public int getIsGot() {
            return isGot;
        }

        public void setIsGot(int isGot) {
            this.isGot = isGot;
        }
    }
}
