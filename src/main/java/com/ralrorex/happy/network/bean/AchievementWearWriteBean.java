/*
 * Write-only request body pairing a user id with the badge id that user will wear.
 */
package com.ralrorex.happy.network.bean;

public class AchievementWearWriteBean {
    private int userId;
    private int badgeId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }
}
