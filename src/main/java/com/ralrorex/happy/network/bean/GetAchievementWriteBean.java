/*
 * Request body for claiming an achievement; achievementId takes the id from AchievementListBean's
 * ListBean.
 */
package com.ralrorex.happy.network.bean;

public class GetAchievementWriteBean {
    private int userId;
    private int achievementId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAchievementId(int achievementId) {
        this.achievementId = achievementId;
    }
}
