/*
 * Request bean holding an action code, a user id and an optional int array selectList.
 */
package com.ralrorex.happy.model.bean.user.request;

public class FootPrinterDel {
    public int action;
    public int userId;
    public int[] selectList;

    public FootPrinterDel(int action, int userId, int[] selectList) {
        this.action = action;
        this.userId = userId;
        this.selectList = selectList;
    }

    /**
     * selectList stays null with this constructor.
     */
    public FootPrinterDel(int action, int userId) {
        this.action = action;
        this.userId = userId;
    }
}
