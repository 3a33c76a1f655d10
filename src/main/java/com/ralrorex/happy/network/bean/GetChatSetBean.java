/*
 * Holds three int settings of a conversation, flagTop, notDisturb and isBlack, which have getters
 * and no setters.
 */
package com.ralrorex.happy.network.bean;

public class GetChatSetBean {
    private int flagTop;
    private int notDisturb;
    private int isBlack;

    public int getFlagTop() {
        return flagTop;
    }

    public int getNotDisturb() {
        return notDisturb;
    }

    public int getIsBlack() {
        return isBlack;
    }
}
