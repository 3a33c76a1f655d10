package com.ralrorex.happy.network.bean;

public class GameTodayExpBean {
    /**
     * EXP earned in games today.
     */
    private int exp;

    public int getExp() {
        return exp;
    }
}
