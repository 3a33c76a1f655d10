/*
 * Paged request for the game list, filtered by the user's grade and a label string. All int fields
 * stay 0 unless set, so gameLimit means no teen limit by default.
 */
package com.ralrorex.happy.network.bean;

public class GameListWriteBean {

    private int pageNum;
    private int pageSize;
    private int userGrade;
    private String label;
    /**
     * 1 limits the list for teens mode; 0 otherwise.
     */
    private int gameLimit;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setGameLimit(int gameLimit) {
        this.gameLimit = gameLimit;
    }
}
