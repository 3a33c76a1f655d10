/*
 * Request body in which id names the item and amount is the count to use up. userId is a string,
 * and sort stays 0 unless set.
 */
package com.ralrorex.happy.network.bean;

/**
 * Uses up amount units of one backpack item.
 */
public class ConsumptionWriteBean {

    private int id;
    private String userId;
    private int amount;
    private int sort;

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
